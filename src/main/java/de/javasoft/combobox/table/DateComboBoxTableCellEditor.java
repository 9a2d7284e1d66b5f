/*
 * Edits a Date cell with a date combo box built here rather than by the base factory. It sets the
 * same table-editor client properties and ends editing on each action. Values enter through
 * setDate and leave through getDateTime. stopCellEditing parses the pending text first and refuses
 * to stop if it fails.
 */
package de.javasoft.combobox.table;

import de.javasoft.combobox.JYComboBox;
import de.javasoft.combobox.JYDateComboBox;
import de.javasoft.combobox.controls.DateComboBoxEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.table.TableCellEditor;

/**
 * A date time editor based on a {@link JYDateComboBox} with optional editing
 * support.
 * 
 * 
 */
public class DateComboBoxTableCellEditor extends JYComboBoxTableCellEditor {

	public DateComboBoxTableCellEditor(final TableCellEditor editor) {
		this(editor, false, false);
	}

	public DateComboBoxTableCellEditor(final TableCellEditor outerEditor,
			final boolean editable, final boolean isEditorNullable) {
		super(outerEditor, editable, isEditorNullable);
		editorComponent.setEditable(editable);
	}

	@Override
	public JYComboBox createEditorComponent() {
		final JYDateComboBox combo = new JYDateComboBox();
		combo.putClientProperty("Synthetica.opaque", Boolean.valueOf(false));
		combo.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);

		// The date editor is tied to this cell editor. Its focusLost is left empty, so losing
		// focus does no work in the editor, and text is only committed in stopCellEditing.
		combo.setEditor(new DateComboBoxEditor(combo, combo.getEditor(), this) {
			@Override
			public void focusLost(final FocusEvent e) {
				// empty
			}
		});

		combo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Calls this class's stopCellEditing, so each action commits and parses the typed
				// text before editing ends.
				DateComboBoxTableCellEditor.this.stopCellEditing();
			}
		});

		return combo;
	}

	@Override
	public void setCellEditorValue(final Object value) {
		((JYDateComboBox) editorComponent).setDate((Date) value);
	}

	@Override
	public Object getCellEditorValue() {
		// Returns the combo's date and time, not its selected item.
		return ((JYDateComboBox) editorComponent).getDateTime();
	}

	@Override
	public boolean stopCellEditing() {
		// On a ParseException the editor stays open with an error border. Otherwise the base check
		// for empty text runs and editingStopped is fired.
		try {
			final Component component = editorComponent
					.getEditor().getEditorComponent();
			if (component instanceof JFormattedTextField) {
				((JFormattedTextField) component).commitEdit();
			}
		} catch (final ParseException e) {
			applyErrorBorder();
			return false;
		}
		return super.stopCellEditing();
	}
}
