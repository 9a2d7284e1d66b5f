package de.javasoft.propertytable.table;

import javax.swing.table.AbstractTableModel;

/**
 * The model used by the {@link JYPropertyTable} to store properties
 * 
 * @hidden
 */
public abstract class PropertyTableModel extends AbstractTableModel {

	/**
	 * Subclasses decide how rows map to keys and values; setProperty is also used to append when
	 * the row equals the current row count.
	 */
	private static final long serialVersionUID = -4019457306479449252L;

	/**
	 * Add the specified property to the model
	 * 
	 * @param row
	 *            the row to add the property to
	 * @param key
	 *            the property key
	 * @param value
	 *            the property value
	 */
	public abstract void setProperty(int row, Object key, Object value);

	/**
	 * Remove the property at the specified row from the model
	 * 
	 * @param row
	 *            the row of the property to delete
	 */
	public abstract void removeProperty(int row);

	/**
	 * Get the property key at the specified row
	 * 
	 * @param row
	 *            the row to get the key from
	 * @return the property key
	 */
	public abstract Object getPropertyKey(int row);

	/**
	 * Get the property at the specified row
	 * 
	 * @param row
	 *            the row to get the value from
	 * @return the property value
	 */
	public abstract Object getPropertyValue(int row);

	/**
	 * Get the row belonging to the property at the speciofied key
	 * 
	 * @param key
	 *            the key of the property to look for
	 * @return the row of the property or <code>-1</code> if property is not in the
	 *         model
	 */
	public abstract int getPropertyRow(Object key);

}
