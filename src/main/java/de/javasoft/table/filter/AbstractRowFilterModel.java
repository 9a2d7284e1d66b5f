/*
 * Bean that holds a column index, a match rule and a match value, and derives a RowFilter from
 * them. Setting the rule or the value stores it and rebuilds the filter through the subclass's
 * createRowFilter. It then fires a "rowFilter" change, followed by the "matchRule" or "matchValue"
 * change.
 */
package de.javasoft.table.filter;

import java.util.Collections;
import java.util.List;

import javax.swing.RowFilter;

import org.jdesktop.beans.AbstractBean;

public abstract class AbstractRowFilterModel<M> extends AbstractBean implements IRowFilterModel<M> {
    private int columnIndex;
    private Object matchRule;
    private Object matchValue;
    private RowFilter<? super M, ? super Integer> rowFilter;

    protected AbstractRowFilterModel() {
        this(0);
    }

    protected AbstractRowFilterModel(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public RowFilter<? super M, ? super Integer> getRowFilter() {
        return rowFilter;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    /**
     * The default list is empty, so setMatchRule rejects every rule until a subclass overrides
     * this method.
     */
    public List<?> getMatchRules() {
        return Collections.emptyList();
    }

    public void setMatchRule(Object rule) {
        if (!getMatchRules().contains(rule)) {
            throw new IllegalArgumentException("unknown match rule: " + rule);
        }
        // Rules are compared by identity here, whereas match values are compared with areEqual.
        if (getMatchRule() == rule)
            return;
        Object oldValue = getMatchRule();
        // The field is assigned before createRowFilter so that the new filter is built from the
        // new rule.
        matchRule = rule;
        setRowFilter(createRowFilter());
        firePropertyChange("matchRule", oldValue, getMatchRule());
    }

    public Object getMatchRule() {
        return matchRule;
    }

    public void setMatchValue(Object matchValue) {
        if (areEqual(matchValue, getMatchValue())) {
            return;
        }
        Object oldValue = getMatchValue();
        this.matchValue = matchValue;
        // As with the rule, the value is stored first so that createRowFilter sees it.
        setRowFilter(createRowFilter());
        firePropertyChange("matchValue", oldValue, getMatchValue());
    }

    public Object getMatchValue() {
        return matchValue;
    }

    protected final void setRowFilter(RowFilter<? super M, ? super Integer> rowFilter) {
        RowFilter<? super M, ? super Integer> old = getRowFilter();
        this.rowFilter = rowFilter;
        firePropertyChange("rowFilter", old, getRowFilter());
    }

    protected abstract RowFilter<? super M, ? super Integer> createRowFilter();

    /**
     * Null-safe equality: two nulls match, and null never matches non-null. Otherwise
     * value2.equals(value1) decides.
     */
    protected boolean areEqual(Object value1, Object value2) {
        if (value1 == null && value2 == null)
            return true;
        if (value2 != null) {
            return value2.equals(value1);
        }
        return false;
    }
    
    /**
     * Picks the preferred rule when it is listed and the first rule otherwise. With rules [A, B],
     * preferring B gives B and preferring C gives A. An empty list leaves the rule unset.
     */
    protected void setInitialMatchRule(Object preferedRule) {
        List rules = getMatchRules();
        if (rules.size() == 0)
            return;
        Object rule = rules.get(0);
        if (rules.contains(preferedRule)) {
            rule = preferedRule;
        }
        setMatchRule(rule);
    }

}
