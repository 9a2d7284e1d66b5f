/*
 * Edits a Boolean or ButtonModel cell with a check box and returns the result in the same form it
 * arrived in.
 */
package de.javasoft.syntheticaaddons.table;

import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;
import javax.swing.table.TableCellEditor;

public class CheckBoxTableCellEditor extends AbstractTableCellEditor<JCheckBox> {
	
	public CheckBoxTableCellEditor(TableCellEditor delegate) {
		super(delegate);
	}

	public JCheckBox createEditorComponent() {
		JCheckBox rb = new JCheckBox();
		rb.setFocusPainted(false);
		rb.setBorderPainted(true);
		return rb;
	}

	public void setCellEditorValue(Object value) {
		modelDriven = value instanceof ButtonModel;
		// A fresh model per edit copies only the selection, so clicks never change the table's own
		// ButtonModel until this copy is returned.
		ButtonModel model = new JToggleButton.ToggleButtonModel();
		if(modelDriven) {
			model.setSelected(((ButtonModel)value).isSelected());
		} else {
			model.setSelected((Boolean)value);
		}
		editorComponent.setModel(model);
	}
	
	public Object getCellEditorValue() {
		if(modelDriven) {
			return editorComponent.getModel();
		} else {
			return editorComponent.isSelected();
		}
	}
}
