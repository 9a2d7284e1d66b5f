/*
 * Makes a combo box editor whose text component is a JFormattedTextField. Items pass to and from
 * text through the formatter each subclass returns from createFormatter. setItem and getItem work
 * on the field's value, not its raw text.
 */
package de.javasoft.combobox.controls;

import java.awt.event.KeyEvent;

import javax.swing.CellEditor;
import javax.swing.ComboBoxEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.text.DefaultFormatterFactory;

/**
 * AbstractComboBoxEditor
 */
public abstract class AbstractComboBoxEditor extends BasicComboBoxEditor {

	private CellEditor cellEditor;

	public AbstractComboBoxEditor(ComboBoxEditor defaultEditor, CellEditor cellEditor) {
		this.cellEditor = cellEditor;
		// Replaces the component the BasicComboBoxEditor constructor made. createFormatter
		// therefore runs inside this constructor, before any subclass constructor body has run.
		editor = createComboBoxEditorComponent();
	}

	protected JTextField createComboBoxEditorComponent() {
		JFormattedTextField textField = new JFormattedTextField() {
			@Override
			protected boolean processKeyBinding(KeyStroke ks,
				KeyEvent e, int condition, boolean pressed) {
				boolean res = super.processKeyBinding(ks, e, condition, pressed);
				
				CellEditor editor = cellEditor;
				if (editor != null) {
					// Enter ends cell editing only when the field handled the key itself. An
					// Escape the field handled is reported as unhandled, so bindings further up
					// the component tree still receive it.
					if (ks == KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)
						&& isEnabled() && res) {
						editor.stopCellEditing();
					}
					if (ks == KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)
						&& isEnabled() && res) {
						return false;
					}
				}
				return res;
			}
		};

		textField.setFormatterFactory(new DefaultFormatterFactory(createFormatter()));
		textField.setName("ComboBox.textField");
		return textField;
	}

	public void setItem(Object anObject) {
		((JFormattedTextField)editor).setValue(anObject);
	}

	public Object getItem() {
		return ((JFormattedTextField)editor).getValue();
	}

	protected abstract JFormattedTextField.AbstractFormatter createFormatter();
}
