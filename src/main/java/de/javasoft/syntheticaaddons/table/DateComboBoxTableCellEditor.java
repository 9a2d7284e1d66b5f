/*
 * Edits a Date cell with a date combo box; an action event from the combo ends the edit, and a
 * null date is refused with the error border unless acceptNullValue is true.
 */
package de.javasoft.syntheticaaddons.table;

import de.javasoft.syntheticaaddons.DateComboBox;
import de.javasoft.syntheticaaddons.ui.datecombobox.DateComboBoxEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class DateComboBoxTableCellEditor extends AbstractTableCellEditor<DateComboBox> {
	
	public DateComboBoxTableCellEditor(TableCellEditor delegate) {
		// The single-argument form gives a non-editable combo that refuses null dates.
		this(delegate, false, false);
	}
	
	public DateComboBoxTableCellEditor(TableCellEditor delegate, boolean editable, boolean acceptNullValue) {
		super(delegate, acceptNullValue);
		editorComponent.setEditable(editable);
		this.acceptNullValue = acceptNullValue;
	}

	public DateComboBox createEditorComponent() {
		DateComboBox field = new DateComboBox();
		// custom date combo box editor which does nothing
		// when component focus was lost
		field.setEditor(new DateComboBoxEditor(field, field.getPopup()) {
			@Override
			public void focusLost(FocusEvent e) { }
		});
		field.putClientProperty("Synthetica.opaque", false);
		field.putClientProperty("JComboBox.isTableCellEditor", true);
		field.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();
			}
		});
		return field;
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		final Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// Deferred so focus is requested once the table has placed the editor; an editable combo
		// focuses its text field.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if(editorComponent.isEditable())
					editorComponent.getEditor().getEditorComponent().requestFocusInWindow();
				else editorComponent.requestFocusInWindow();
			}
		});
		return comp;
	}
	
	public void setCellEditorValue(Object value) {
		editorComponent.setDate((Date)value);
	}
	
	public Object getCellEditorValue() {
		// The result is read back from the combo, so it reflects any change made while editing.
		return editorComponent.getDateTime();
	}
}
