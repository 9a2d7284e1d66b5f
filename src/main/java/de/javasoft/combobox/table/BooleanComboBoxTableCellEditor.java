package de.javasoft.combobox.table;

import de.javasoft.combobox.JYComboBox;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellEditor;

/**
 * An special editor for boolean values. This editor has a combo box model
 * with the items Boolean.FALSE and Boolean.TRUE.
 * 
 * 
 */
public class BooleanComboBoxTableCellEditor extends JYComboBoxTableCellEditor {

	public BooleanComboBoxTableCellEditor(final TableCellEditor editor) {
		super(editor, false, false);
	}

	@Override
	public JYComboBox createEditorComponent() {
		final JYComboBox combo = super.createEditorComponent();
		combo.setPopupResizable(false);

		// Items are added FALSE first, so "False" is the top entry of the popup.
		combo.addItem(Boolean.FALSE);
		combo.addItem(Boolean.TRUE);

		// The existing renderer is wrapped so its look is kept and only the label text changes; it
		// must return a JLabel or the cast fails.
		final ListCellRenderer<Object> defaultRenderer = combo.getRenderer();
		combo.setRenderer(new ListCellRenderer<Object>() {
			@Override
			public Component getListCellRendererComponent(
					final JList<?> list, final Object value, final int index,
					final boolean isSelected, final boolean cellHasFocus) {
				final JLabel component = (JLabel) defaultRenderer
						.getListCellRendererComponent(list, value, index,
								isSelected, cellHasFocus);
				// The value is unboxed, so every item shown must be a Boolean or null.
				if (value == null) {
					component.setText("");
				} else if ((Boolean) value) {
					component.setText("True");
				} else {
					component.setText("False");
				}
				return component;
			}
		});

		return combo;
	}
}
