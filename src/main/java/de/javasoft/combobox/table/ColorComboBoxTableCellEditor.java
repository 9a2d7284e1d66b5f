/*
 * Edits a Color table cell through the base combo box, with a color popup panel and a color-aware
 * list renderer. When editable, a color text editor is put over the default editor. Values go in
 * and out through setItem and getItem. Stopping first commits any typed text.
 */
package de.javasoft.combobox.table;

import de.javasoft.combobox.JYComboBox;
import de.javasoft.combobox.controls.ColorComboBoxEditor;
import de.javasoft.combobox.controls.ColorComboBoxRenderer;
import de.javasoft.combobox.controls.ColorPopupPanel;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.table.TableCellEditor;

/**
 * An special color editor for {@link java.awt.Color}s based on a color combo box. A
 * {@link ColorComboBoxEditor} is set if the combo box is editable.
 * 
 * 
 */
public class ColorComboBoxTableCellEditor extends JYComboBoxTableCellEditor {

	public ColorComboBoxTableCellEditor(final TableCellEditor editor) {
		this(editor, false, false, false);
	}
	
	public ColorComboBoxTableCellEditor(final TableCellEditor editor, final boolean editable, final boolean extendedEditor, final boolean acceptNullValue) {
		super(editor, editable, acceptNullValue);
		// This relies on editorComponent being set by the base constructor. The new editor wraps
		// the existing one and gets this cell editor and both flags.
		if (editable) {
			editorComponent.setEditor(new ColorComboBoxEditor(editorComponent.getEditor(), this, extendedEditor, acceptNullValue));
		}
	}

	@Override
	public JYComboBox createEditorComponent() {
		final JYComboBox combo = super.createEditorComponent();
		combo.setPopupResizable(false);

		final ColorPopupPanel colorPanel = new ColorPopupPanel(combo);
		colorPanel.setNonColorButtonVisible(false);
		combo.setPopupComponent(colorPanel);

		combo.setRenderer(new ColorComboBoxRenderer(combo.getRenderer()));

		return combo;
	}
	
	@Override
	public void setCellEditorValue(final Object value) {
	    // Uses setItem, not the base method, so a ComboBoxModel value is not treated as a model
	    // here.
	    editorComponent.setItem(value);
	}

	@Override
	public Object getCellEditorValue() {
		return editorComponent.getItem();
	}

	@Override
	public boolean stopCellEditing() {
		// commitEdit parses the typed text into the field's value. If parsing fails, editing stays
		// open with an error border and false tells the table to keep the editor. Otherwise the
		// base check for empty text runs.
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
