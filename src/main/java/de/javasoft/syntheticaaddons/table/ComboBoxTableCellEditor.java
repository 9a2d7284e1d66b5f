/*
 * Edits a cell with a combo box whose item list comes either from a ComboBoxModel cell value or
 * from the items left by the previous edit. Choosing an item fires the action listener, which ends
 * editing at once.
 */
package de.javasoft.syntheticaaddons.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class ComboBoxTableCellEditor extends AbstractTableCellEditor<JComboBox<Object>> {
	
	public ComboBoxTableCellEditor(TableCellEditor delegate) {
		this(delegate, false);
	}
	
	public ComboBoxTableCellEditor(TableCellEditor delegate, boolean editable) {
		super(delegate);
		editorComponent.setEditable(editable);
	}

	public JComboBox<Object> createEditorComponent() {
		JComboBox<Object> cb = new JComboBox<>();
		cb.putClientProperty("Synthetica.opaque", false);
		cb.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		// Any action event, such as choosing an item, ends the edit; the superclass may refuse a
		// null selection and show the error border instead.
		cb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();
			}
		});
		return cb;
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		final Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// Focus is requested later, after the table has added the returned component; an editable
		// combo focuses its text editor so typed keys land there.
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
		modelDriven = value instanceof ComboBoxModel;
		DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>();
		if(modelDriven) {
			ComboBoxModel<?> m = (ComboBoxModel<?>)value;
			for(int i = 0; i < m.getSize(); i++) {
				model.addElement(m.getElementAt(i));
			}
			model.setSelectedItem(m.getSelectedItem());
		} else {
			// For a plain value the item list is carried over from the previous edit, so such a
			// cell only changes which item is selected.
			ComboBoxModel<?> m = editorComponent.getModel();
			for(int i = 0; i < m.getSize(); i++) {
				model.addElement(m.getElementAt(i));
			}
			model.setSelectedItem(value);
		}
		editorComponent.setModel(model);
	}
	
	public Object getCellEditorValue() {
		if(modelDriven) {
			return editorComponent.getModel();
		} else {
			return editorComponent.getSelectedItem();
		}
	}
}
