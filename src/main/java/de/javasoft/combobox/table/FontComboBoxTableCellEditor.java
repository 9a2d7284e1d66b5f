/*
 * Edits a Font table cell through the base combo box, with a font popup panel and a font-aware
 * list renderer. When editable, a font text editor is put over the default editor. Values go in
 * and out through setItem and getItem. Stopping commits typed text first and keeps editing with an
 * error border if parsing fails.
 */
package de.javasoft.combobox.table;

import de.javasoft.combobox.JYComboBox;
import de.javasoft.combobox.controls.FontComboBoxEditor;
import de.javasoft.combobox.controls.FontComboBoxRenderer;
import de.javasoft.combobox.controls.FontPopupPanel;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.table.TableCellEditor;

/**
 * An special font editor for {@link java.awt.Font}s based on a font combo box.
 * A {@link FontComboBoxEditor} is set if the combo box is editable.
 * 
 * 
 */
public class FontComboBoxTableCellEditor extends JYComboBoxTableCellEditor {

	public FontComboBoxTableCellEditor(final TableCellEditor editor) {
		this(editor, false, false);
	}
	
	public FontComboBoxTableCellEditor(final TableCellEditor editor, final boolean editable, final boolean acceptNullValue) {
		super(editor, editable, acceptNullValue);
		// This relies on editorComponent being set by the base constructor. The font editor wraps
		// the existing editor and is given the null-accepting flag.
		if (editable) {
			editorComponent.setEditor(new FontComboBoxEditor(editorComponent.getEditor(), this, acceptNullValue));
		}
	}

	@Override
	public JYComboBox createEditorComponent() {
		final JYComboBox combo = super.createEditorComponent();
		combo.setPopupResizable(true);

		final FontPopupPanel fontPanel = new FontPopupPanel(combo);
		combo.setPopupComponent(fontPanel);

		combo.setRenderer(new FontComboBoxRenderer(combo.getRenderer()));

		return combo;
	}
	
	@Override
	public void setCellEditorValue(final Object value) {
	    // Uses setItem, so a ComboBoxModel value is not treated as a model.
	    editorComponent.setItem(value);
	}

	@Override
	public Object getCellEditorValue() {
		return editorComponent.getItem();
	}

	@Override
	public boolean stopCellEditing() {
		// A ParseException from commitEdit keeps the editor open and marks it. Otherwise the base
		// check for empty text decides.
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
