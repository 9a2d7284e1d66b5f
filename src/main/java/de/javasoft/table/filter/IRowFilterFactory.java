/*
 * Builds a RowFilter from a match value for one or more columns.
 */
package de.javasoft.table.filter;

import javax.swing.RowFilter;

public interface IRowFilterFactory<M> {

	RowFilter<? super M, ? super Integer> createRowFilter(Object value, int... columnIndex);
	
}
