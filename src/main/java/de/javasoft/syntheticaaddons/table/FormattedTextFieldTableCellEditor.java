/*
 * Edits a cell with a formatted text field whose text is parsed into the cell value when editing
 * stops; unparsable text keeps the editor open with the error border.
 */
package de.javasoft.syntheticaaddons.table;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class FormattedTextFieldTableCellEditor extends AbstractTableCellEditor<JFormattedTextField> {
	
	public FormattedTextFieldTableCellEditor(TableCellEditor delegate) {
		super(delegate);
	}

	public JFormattedTextField createEditorComponent() {
		JFormattedTextField tf = new JFormattedTextField() {
			@Override
			protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
				boolean ret = super.processKeyBinding(ks, e, condition, pressed);
				// Enter ends the edit only after the field's own Enter binding has run.
				if(ks == KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0) && isEnabled() && ret) {
					stopCellEditing();
				}
				// Escape is reported as unhandled even after the field's binding runs, so the key
				// goes on to bindings of ancestors such as the table.
				if(ks == KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0) && isEnabled() && ret) {
					return false;
				}
				return ret;
			}
		};
		tf.putClientProperty("Synthetica.opaque", false);
		return tf;
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		final Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				editorComponent.requestFocusInWindow();
			}
		});
		return comp;
	}
	
	public Object getCellEditorValue() {
		return editorComponent.getValue();
	}
	
	public void setCellEditorValue(Object value) {
		editorComponent.setValue(value);
	}
	
    @Override
	public boolean stopCellEditing() {
		try {
			// Parsing first means the null check in the superclass sees the committed value, not
			// the one from before typing.
			editorComponent.commitEdit();
		} catch (ParseException e) {
			applyErrorBorder();
			return false;
		}
		return super.stopCellEditing();
	}
}
