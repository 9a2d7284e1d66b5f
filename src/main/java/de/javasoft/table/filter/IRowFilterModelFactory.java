/*
 * Creates a row-filter model for one column index, as the column filter factories use it.
 */
package de.javasoft.table.filter;

public interface IRowFilterModelFactory<M> {

	IRowFilterModel<M> createRowFilterModel(int columnIndex);
	
}
