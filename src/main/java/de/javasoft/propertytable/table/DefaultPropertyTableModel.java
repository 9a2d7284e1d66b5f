/*
 * Stores key/value properties in two parallel lists, where index i of each list forms table row i,
 * column 0 showing the key and column 1 the value. addProperty calls setProperty with the current
 * row count, which sends the key and then the value through setValueAt as appends. Header names
 * are read from UIManager strings.
 */
package de.javasoft.propertytable.table;

import java.util.ArrayList;

import javax.swing.UIManager;

public class DefaultPropertyTableModel extends PropertyTableModel {

	private static final long serialVersionUID = 92589018500656650L;

	/**
	 * Both lists must keep the same length, since getRowCount reads only keyList and a key stored
	 * without its value breaks getValueAt on that row.
	 */
	private ArrayList<Object> keyList;
	private ArrayList<Object> valueList;

	public DefaultPropertyTableModel() {
		this.keyList = new ArrayList<Object>();
		this.valueList = new ArrayList<Object>();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the value column is editable; keys can change only through setValueAt or
		// setProperty.
		if (columnIndex == 1) {
			return true;
		}
		return false;
	}

	public Class<?> getColumnClass(int columnIndex) {
		return Object.class;
	}

	public String getColumnName(int column) {
		if (column == 0) {
			return UIManager.getString("JYPropertyTable.key.text");
		}
		return UIManager.getString("JYPropertyTable.value.text");
	}

	/**
	 * A row index at or past the end appends instead of replacing, which is how addProperty grows
	 * the model; an index further past the end still appends at the end. An appended row is
	 * announced as inserted once both its key and its value are stored.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Computed before the list changes, because an append grows the size it is checked
		// against.
		boolean appended = rowIndex >= (columnIndex == 0 ? keyList : valueList).size();
		if (columnIndex == 0) {
			if (rowIndex < keyList.size()) {
				keyList.remove(rowIndex);
				keyList.add(rowIndex, aValue);
			} else {
				keyList.add(aValue);
			}
		} else {
			if (rowIndex < valueList.size()) {
				valueList.remove(rowIndex);
				valueList.add(rowIndex, aValue);
			} else {
				valueList.add(aValue);
			}
		}
		// With 2 rows, addProperty stores the key (sizes 3 and 2, no event), then the value (sizes
		// 3 and 3), firing rowsInserted(2, 2).
		if (!appended)
			fireTableCellUpdated(rowIndex, columnIndex);
		else if (keyList.size() == valueList.size())
			fireTableRowsInserted(keyList.size() - 1, keyList.size() - 1);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			return keyList.get(rowIndex);
		} else {
			return valueList.get(rowIndex);
		}
	}

	public int getRowCount() {
		return keyList.size();
	}

	public int getColumnCount() {
		return 2;
	}

	public void setProperty(int row, Object key, Object value) {
		setValueAt(key, row, 0);
		setValueAt(value, row, 1);
	}

	public Object getPropertyKey(int row) {
		return getValueAt(row, 0);
	}

	public Object getPropertyValue(int row) {
		return getValueAt(row, 1);
	}

	public void removeProperty(int row) {
		// Both lists lose the row so they stay aligned.
		keyList.remove(row);
		valueList.remove(row);
		fireTableRowsDeleted(row, row);
	}

	public void addProperty(Object key, Object value) {
		setProperty(getRowCount(), key, value);
	}

	public void removeProperty(Object key) {
		// An absent key yields -1, and ArrayList.remove(-1) throws IndexOutOfBoundsException.
		removeProperty(getPropertyRow(key));
	}

	public int getPropertyRow(Object key) {
		// Matches by equals and returns the first matching row.
		return keyList.indexOf(key);
	}

}
