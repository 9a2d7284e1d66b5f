/*
 * Reads both bounds with getDateTime instead of getDate, so the time of day becomes part of the
 * match value; writing still goes through the inherited setDate-based setters.
 */
package de.javasoft.table.filter;

import java.util.Date;

public class DateTimeColumnFilter<M> extends DateColumnFilter<M> {

	public DateTimeColumnFilter(int columnIndex) {
		super(columnIndex);
	}

	public DateTimeColumnFilter(int columnIndex, IRowFilterModel<M> rowFilterModel) {
		super(columnIndex, rowFilterModel);
	}
	@Override
	protected Date getFrom() {
		return filterField.getDateTime();
	}
	@Override
	protected Date getTo() {
		return toField.getDateTime();
	}

}
