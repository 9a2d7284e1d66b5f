package de.javasoft.table.renderer;

import de.javasoft.table.sort.RowFilters;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jdesktop.swingx.action.AbstractActionExt;
import org.jdesktop.swingx.plaf.UIManagerExt;
import org.jdesktop.swingx.renderer.LocalizableStringValue;
import org.jdesktop.swingx.renderer.StringValue;

/**
 * StringValues with predefined lookups.
 * 
 */
public class StringValues {
    
    //---------------------- StringValue with default lookups for boolean values

private static Map<Object, String> yesNoLookup;

private static Map<Object, String> trueFalseLookup;

private static Map<Object, String> lookup;

private static Map<Object, String> search;

static {
    // HashMap allows the null key, used for the "all" choice of a three-state boolean filter. The
    // values are UIManager keys that LocalizableStringValue resolves per locale, not display
    // texts.
    yesNoLookup = new HashMap<>();
    yesNoLookup.put(null, "FilterOption.allText");
    yesNoLookup.put(true, "OptionPane.yesButtonText");
    yesNoLookup.put(false, "OptionPane.noButtonText");

    trueFalseLookup = new HashMap<Object, String>();
    trueFalseLookup.put(null, "FilterOption.allText");
    trueFalseLookup.put(true, "FilterOption.trueText");
    trueFalseLookup.put(false, "FilterOption.falseText");

    // Keys mix enum constants and plain strings; lookups use equals, so string rules must match
    // exactly.
    lookup = new HashMap<>();

    // filter ops
    lookup.put(RowFilters.ComparisonTypeExt.BEFORE, "FilterOption.less");
    lookup.put(RowFilters.ComparisonTypeExt.BEFORE_EQUAL, "FilterOption.lessEqual");
    lookup.put(RowFilters.ComparisonTypeExt.AFTER, "FilterOption.greater");
    lookup.put(RowFilters.ComparisonTypeExt.AFTER_EQUAL, "FilterOption.greaterEqual");
    lookup.put(RowFilters.ComparisonTypeExt.EQUAL, "FilterOption.equal");
    lookup.put(RowFilters.ComparisonTypeExt.NOT_EQUAL, "FilterOption.unequal");
    // range
    lookup.put(RowFilters.RangeType.ALL_INCLUSIVE, "FilterOption.allInclusive");
    lookup.put(RowFilters.RangeType.FROM_INCLUSIVE, "FilterOption.fromInclusive");
    lookup.put(RowFilters.RangeType.TO_INCLUSIVE, "FilterOption.toInclusive");
    lookup.put(RowFilters.RangeType.NONE_INCLUSIVE, "FilterOption.noneInclusive");
    // string
    lookup.put("contains", "FilterOption.contains");
    lookup.put("endsWith", "FilterOption.endsWith");
    lookup.put("equals", "FilterOption.equals");
    lookup.put("startsWith", "FilterOption.startsWith");
    // negative search
    lookup.put("containsNot", "FilterOption.containsNot");

    // search predicates
    search = new HashMap<>();
    search.put("contains", "Search.contains");
    search.put("endsWith", "Search.endsWith");
    search.put("equals", "Search.equals");
    search.put("startsWith", "Search.startsWith");
}
    
//---------------------YesNo/TrueFalse lookups
    /**
     * Returns a LocalizableStringValue with the default yes/no lookup and default
     * locale.
     * 
     * @return a LocalizableStringValue with the default lookup table and
     *         default locale.
     */
    public static LocalizableStringValue createYesNoLookup() {
        return createYesNoLookup(null);
    }

    /**
     * Returns a LocalizableStringValue with the default yes/no lookup and given
     * locale.
     * 
     * @param locale the locale to localize to, may be null.
     * @return a a LocalizableStringValue with the default lookup table and given
     *         locale.
     */
    public static LocalizableStringValue createYesNoLookup(Locale locale) {
        return new LocalizableStringValue(yesNoLookup, locale);
    }

    /**
     * Returns a LocalizableStringValue with the default true/false lookup and default locale.
     * @return a LocalizableStringValue with the default lookup table and default locale.
     */
    public static LocalizableStringValue createTrueFalseLookup() {
        return createTrueFalseLookup(null);
    }

    /**
     * Returns a LocalizableStringValue with the default true/false lookup and given
     * locale.
     * @param locale the locale to localize to, may be null.
     * @return a a LocalizableStringValue with the default lookup table and given
     * locale.
     */
    public static LocalizableStringValue createTrueFalseLookup(Locale locale) {
        return new LocalizableStringValue(trueFalseLookup, locale);
    }

//--------------------- Matchrule-----------    
    
    public static String getMatchRuleTextKey(Object matchRule) {
        // Resolution order: search key as-is, then lookup key plus "Text", then toString.
        // Examples: "contains" gives "Search.contains", "containsNot" gives
        // "FilterOption.containsNotText", BEFORE gives "FilterOption.lessText". A null rule ends
        // in NullPointerException.
        String text = search.get(matchRule);
        if (text == null) {
            text = lookup.get(matchRule);
            if (text != null) {
                text += "Text";
            }
        }
        if (text == null) {
            text = matchRule.toString();
        }
        return text;
    }
    
    /**
     * Ignores search, so "contains" gives "FilterOption.containsIcon". Unknown rules give their
     * toString plus "Icon".
     */
    public static String getMatchRuleIconKey(Object matchRule) {
        String text = lookup.get(matchRule);
        if (text == null) {
            text = matchRule.toString();
        }
        return text + "Icon";
    }
    
    public static StringValue createMatchRuleStringValue(List<?> rules) {
        // Local map shadowing the static one. Equal rules collapse into one entry. No locale is
        // passed here.
        Map<Object, String> lookup = new HashMap<>();
        for (Object rule : rules) {
            lookup.put(rule, getMatchRuleTextKey(rule));
        }
        return new LocalizableStringValue(lookup);
    }
    
    public static List<AbstractActionExt> createMatchRuleActions(List<?> matchRules, Locale locale) {
        List<AbstractActionExt> actions = new ArrayList<>();
        for (Object matchRule : matchRules) {
            actions.add(createMatchRuleAction(matchRule, locale));
        }
        return actions;
    }
    
    public static AbstractActionExt createMatchRuleAction(Object matchRule, Locale locale) {
        String key = getMatchRuleTextKey(matchRule);
        // With no UIManager entry, the key itself becomes the action name.
        String text = UIManagerExt.getString(key, locale);
        AbstractActionExt action = new AbstractActionExt(text != null ? text : key.toString()) {
            public void actionPerformed(ActionEvent e) {
            }
        };
        // All rule actions share the "matchRule" group as state actions. The rule is stored under
        // "matchRule" so whoever handles the selection can read it; actionPerformed does nothing.
        action.setStateAction();
        action.setGroup("matchRule");
        action.putValue("matchRule", matchRule);
        return action;
    }
    
    private StringValues() {
        // stop me.
    }
}
