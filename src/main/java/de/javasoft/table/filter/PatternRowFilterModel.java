package de.javasoft.table.filter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.RowFilter;

import org.jdesktop.swingx.search.PatternModel;
import org.jdesktop.swingx.sort.RowFilters;

/**
 * 
 * {@link de.javasoft.table.filter.IRowFilterModel RowFilterModel} using a
 * {@link java.util.regex.Pattern Pattern} constructed from raw text values.
 * <p>
 * 
 * Implementation detail: it uses the {@link org.jdesktop.swingx.search.PatternModel 
 * PattternModel} to create/cache the Pattern and as such allows sub-class
 * to extend/hook "middle-way".
 * <p>
 * 
 * Hack-alert: model's matchvalue is in fact the rawText of the PatterModel and
 * the match rule is the constructed as it would be set on the PatternModel.
 * Only exception to this is "containsNot" to invert the Pattern constructed by
 * PatterModel with "contains" rule. 
 * 
 * 
 */
public class PatternRowFilterModel<M> extends AbstractRowFilterModel<M> {

    /**
     * Rule name that getMatchRule reports while inverted is set.
     */
    public static final String MATCH_RULE_CONTAINS_NOT = "containsNot";

    /**
     * When true, createRowFilter wraps the regex filter in RowFilter.notFilter, and getMatchRule
     * reports localMatchRule instead of the PatternModel's rule.
     */
    private boolean inverted;
    /** The magic local, shadowing the PatternModel's matchRule .*/
    private Object localMatchRule;

    private PatternModel patternModel;
    private PropertyChangeListener patternModelListener;

    /**
     * Instantiates a PatternRowFilterModel with column index 0 and no initial
     * match rule.
     */
    public PatternRowFilterModel() {
        this(0);
    }

    /**
     * Instantiates a PatternRowFilterModel with given column index and no
     * initial match rule.
     * 
     * @param columnIndex
     *            the column index.
     */
    public PatternRowFilterModel(int columnIndex) {
        this(columnIndex, (Object) null);
    }

    /**
     * Instantiates a PatternRowFilterModel with given column index and given
     * initial match rule.
     * 
     * @param columnIndex
     *            the column index.
     * @param initialMatchRule the initial match rule
     */
    public PatternRowFilterModel(int columnIndex, Object initialMatchRule) {
        super(columnIndex);
        // init must run before setInitialMatchRule, because getMatchRule, getMatchRules and
        // setMatchRule all go through patternModel.
        init();
        setInitialMatchRule(initialMatchRule);
    }

    /**
     * Initializes internals.
     */
    private void init() {
        // Called from the constructor, so overrides of createPatternModel and
        // createPatternModelChangeListener run before subclass fields are initialised.
        patternModel = createPatternModel();
        patternModelListener = createPatternModelChangeListener();
        getPatternModel().addPropertyChangeListener(patternModelListener);
    }

    /**
     * Returns the PatternModel.
     * 
     * @return the PatternModel used by this model.
     */
    protected PatternModel getPatternModel() {
        return patternModel;
    }

    /**
     * Factory method to create the PatternModel. Must not be null. Subclasses
     * might override to modify the pre-configured model.
     * 
     * @return a new instance of PatternModel.
     */
    protected PatternModel createPatternModel() {
        return new PatternModel();
    }

    /**
     * Factory method to create a ChangeListener for the pattern model.
     * 
     * @return a new ChangeListener for the pattern model.
     */
    protected PropertyChangeListener createPatternModelChangeListener() {
        return new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                // Re-publishes PatternModel changes under this model's names. A new pattern
                // rebuilds the row filter, "rawText" is fired as "matchValue", and "matchRule"
                // keeps its name. Other properties are ignored.
                if ("pattern".equals(evt.getPropertyName())) {
                    setRowFilter(createRowFilter());
                } else if ("matchRule".equals(evt.getPropertyName())) {
                    firePropertyChange("matchRule", evt.getOldValue(), evt.getNewValue());
                } else if ("rawText".equals(evt.getPropertyName())) {
                    firePropertyChange("matchValue", evt.getOldValue(), evt.getNewValue());
                }

            }
        };
    }
    /**
     * {@inherited} <p>
     * 
     * Creates a regex filter from the PatternModel's pattern, inverted if
     * required, or returns null if there is no pattern.
     */
    @Override
    protected RowFilter<? super M, ? super Integer> createRowFilter() {
        RowFilter<? super M, ? super Integer> rowFilter = null;
        // Without a pattern there is no row filter and null is returned.
        if (getPatternModel().getPattern() != null) {
            // The regex is tested only against this model's column.
            rowFilter = RowFilters.regexFilter(getPatternModel().getPattern(), getColumnIndex());
            if (inverted) {
                rowFilter = RowFilter.notFilter(rowFilter);
            }
        }
        return rowFilter;
    }

    /**
     * {@inherited} <p>
     * 
     * Updates the rawText of the patternModel.
     */
    @Override
    public void setMatchValue(Object matchValue) {
        // Values other than String are dropped without notice. Null passes through and clears the
        // raw text.
        if (matchValue != null && !(matchValue instanceof String))
            return;
        getPatternModel().setRawText((String) matchValue);
    }
    
    /**
     * 
     * {@inherited} <p>
     * 
     * This implementation
     * 
     * <ul>
     * <li> throws an IllegalArgumentException for rules not contained in the
     * match rules.
     * <li> does nothing if equal to the current rule.
     * <li> switches to and from "containsNot" by inverting "contains".
     * <li> otherwise sets the rule on the PatternModel.
     * </ul>
     */
    @Override
    public void setMatchRule(Object rule) {
    	// getMatchRules holds only Strings, so passing this check also makes the String cast below
    	// succeed.
    	if (!getMatchRules().contains(rule)) {
    		throw new IllegalArgumentException("unknown match rule: " + rule);
        }
        if (areEqual(rule, getMatchRule())) {
            return;
        }
        // "containsNot" inverts "contains", so any other rule reaches or leaves it through "contains".
        if (!hasToForceUpdate(rule) && (inverted || MATCH_RULE_CONTAINS_NOT.equals(rule))) {
            setMatchRule(PatternModel.MATCH_RULE_CONTAINS);
        }
        if (hasToForceUpdate(rule)) {
            forceUpdate(rule);
            return;
        }
        // this will fire a change event using the standard api
        getPatternModel().setMatchRule((String) rule);
    }
    
    /**
     * 
     * Here: returns the rawText of the patternModel.
     */
    @Override
    public Object getMatchValue() {
        // The match value is the PatternModel's raw text, not the compiled pattern.
        return getPatternModel().getRawText();
    }

    /**
     * @inherited <p>
     * 
     * This implementation returns a list equivalent to PatternModel's set of
     * match rules, followed by "containsNot".
     */
    @Override
    public List<String> getMatchRules() {
        // Returns a fresh copy on each call, so callers can modify it without touching the
        // PatternModel.
        List<String> rules = new ArrayList<String>(getPatternModel().getMatchRules());
        rules.add(MATCH_RULE_CONTAINS_NOT);
        return rules;
    }

    /**
     * 
     * Returns the configured matchRule.
     * 
     * Implementation detail: returns the local match rule if inverted, else
     * the PatternModel's match rule.
     */
    @Override
    public Object getMatchRule() {
        if (inverted) {
            return localMatchRule;
        }
        return getPatternModel().getMatchRule();
    }

    /**
     * Switches between the inverted and the plain "contains" rule, updates the
     * row filter and fires a matchRule change.
     */
    private void forceUpdate(Object newRule) {
        Object oldMatchRule = getMatchRule();

        inverted = MATCH_RULE_CONTAINS_NOT.equals(newRule);
        localMatchRule = inverted ? MATCH_RULE_CONTAINS_NOT : PatternModel.MATCH_RULE_CONTAINS;

        setRowFilter(createRowFilter());
        firePropertyChange("matchRule", oldMatchRule, getMatchRule());
    }

    /**
     * Returns true if the change is between "contains" and "containsNot".
     * 
     * @param newRule the new match rule
     * @return true if a forced update is needed
     */
    private boolean hasToForceUpdate(Object newRule) {
        if (PatternModel.MATCH_RULE_CONTAINS.equals(getMatchRule())
        		&& MATCH_RULE_CONTAINS_NOT.equals(newRule)) {
            return true;
        }
        if (MATCH_RULE_CONTAINS_NOT.equals(getMatchRule())
        		&& PatternModel.MATCH_RULE_CONTAINS.equals(newRule)) {
            return true;
        }
        return false;
    }

}
