/*
 * Extends the column filter with a drop-down button for choosing the match rule, whose popup is
 * managed by a lazily built PopupSupport. Rule changes from either side run through
 * updateMatchValueAfterMatchRuleChanged, which re-pushes the match value only when the rule's
 * class changes. Activation installs the popup and syncs the value component, and release
 * uninstalls it.
 */
package de.javasoft.table.filter;

import de.javasoft.syntheticaaddons.SimpleDropDownButton;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

public abstract class AbstractComparableColumnFilter<M> extends ColumnFilter<M> {

    @SuppressWarnings("unused")
    private static final Logger LOG = Logger.getLogger(AbstractComparableColumnFilter.class.getName());
    private SimpleDropDownButton ruleComponent;
    private PopupSupport popupSupport;

    public AbstractComparableColumnFilter(int columnIndex) {
        super(columnIndex);
    }

    protected AbstractComparableColumnFilter(int columnIndex, IRowFilterModel<M> model) {
        super(columnIndex, model);
    }

    @Override
    protected void matchRuleChanged(Object matchRule) {
        // The old rule is read before the super call, so the later comparison sees the rule as it
        // was on entry.
        Object oldRule = getRowFilterModel().getMatchRule();
        super.matchRuleChanged(matchRule);
        updateMatchValueAfterMatchRuleChanged(oldRule);
    }

    /**
     * The check compares classes, not equality. A switch between two rule instances of the same
     * class leaves the value alone, while a switch to a rule of another class calls
     * matchValueChanged. oldRule must be non-null because getClass is called on it.
     */
    protected void updateMatchValueAfterMatchRuleChanged(Object oldRule) {
        if (oldRule.getClass() != getRowFilterModel().getMatchRule().getClass()) {
            matchValueChanged();
        }
    }

    @Override
    protected void matchRuleChanged(Object oldValue, Object newValue) {
        // The return value is dropped; this call is made before the rule button's popup menu is
        // used.
        getFilteringComponent();
        // The value is resynced only when the popup reports that it performed the action for the
        // new rule.
        boolean performed = getPopupSupport().selectMatchRuleAction(getMatchRuleComponent().getPopupMenu(), newValue);
        if (performed) {
            updateMatchValueAfterMatchRuleChanged(oldValue);
        }
    }

    @Override
    protected void updateComponentsAfterMatchRuleChanged(Object newValue) {
        // The rule's name goes into the tooltip text of the button's action.
        getMatchRuleComponent().getAction().putValue(AbstractAction.SHORT_DESCRIPTION, getMatchRuleName(newValue));
    }

    @Override
    protected IRowFilterModel<? extends M> createRowFilterModel(int columnIndex) {
        return new ComparableRowFilterModel<M>(columnIndex);
    }

    @Override
    protected void doRelease() {
        getPopupSupport().uninstallMatchRulePopup(getMatchRuleComponent().getPopupMenu());
    }

    @Override
    protected void installActivated(JComponent comp) {
        getPopupSupport().installMatchRulePopup(getMatchRuleComponent());
        // Passing null as the old value makes the value component catch up with the model's
        // current match value.
        matchValueChanged(null, getRowFilterModel().getMatchValue());
    }

    protected PopupSupport getPopupSupport() {
        // Built on first use so that subclasses can supply their own instance through
        // createPopupSupport.
        if (popupSupport == null)
            popupSupport = createPopupSupport();
        return popupSupport;
    }

    protected PopupSupport createPopupSupport() {
        return new PopupSupport();
    }

    protected SimpleDropDownButton getMatchRuleComponent() {
        if (ruleComponent == null)
            ruleComponent = createMatchRuleComponent();
        return ruleComponent;
    }

    protected SimpleDropDownButton createMatchRuleComponent() {
        // The action does nothing itself; it gives the button an Action whose tooltip text can be
        // updated.
        AbstractAction action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            }
        };
        return new FilterButton(action);
    }

}
