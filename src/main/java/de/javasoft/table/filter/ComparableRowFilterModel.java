/*
 * Turns a column's match rule and match value into a RowFilters filter for comparable values. It
 * offers every ComparisonTypeExt rule followed by every RangeType rule. createRowFilter returns
 * null when the value does not fit the rule: a non-Comparable value for a comparison rule, or
 * anything other than Boundaries with two Comparable ends for a range rule. For example,
 * Boundaries(5, null) under a range rule yields no filter, because instanceof is false for null.
 */
package de.javasoft.table.filter;

import de.javasoft.table.sort.RowFilters;

import java.util.ArrayList;
import java.util.List;

import javax.swing.RowFilter;

public class ComparableRowFilterModel<M> extends AbstractRowFilterModel<M> {

	public ComparableRowFilterModel() {
		// With no arguments the model targets column 0.
		this(0);
	}
	public ComparableRowFilterModel(int columnIndex) {
		this(columnIndex, null);
	}
	public ComparableRowFilterModel(int columnIndex, Object initialMatchRule) {
		super(columnIndex);
		setInitialMatchRule(initialMatchRule);
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected RowFilter<? super M, ? super Integer> createRowFilter() {
		RowFilter<? super M, ? super Integer> rowFilter = null;
		Object value = getMatchValue();
		if(getMatchRule() instanceof RowFilters.ComparisonTypeExt) {
			if(value instanceof Comparable<?>) 
				rowFilter = RowFilters.compareToFilter((RowFilters.ComparisonTypeExt)getMatchRule(), (Comparable)getMatchValue(), getColumnIndex());
		} else if(getMatchRule() instanceof RowFilters.RangeType) {
			if(value instanceof Boundaries) {
				Boundaries b = (Boundaries) value;
				if(b.from instanceof Comparable<?> && b.to instanceof Comparable<?>)
					rowFilter = RowFilters.rangeFilter((RowFilters.RangeType)getMatchRule(), (Comparable)b.from, (Comparable)b.to, getColumnIndex());
			}
		}
		return rowFilter;
	}

	@Override
	public List<?> getMatchRules() {
		List<Object> list = new ArrayList<Object>();
		// The order of this list is the order of the offered rules, with comparison rules before
		// range rules.
		for(RowFilters.ComparisonTypeExt c : RowFilters.ComparisonTypeExt.values()) list.add(c);
		for(RowFilters.RangeType c : RowFilters.RangeType.values()) list.add(c);
		return list;
	}
	
}
