/*
 * Creates a configured ColumnFilter for one table column index.
 */
package de.javasoft.table.filter;

public interface IColumnFilterFactory<M> {

	ColumnFilter<M> createColumnFilter(int columnIndex);
	
}
