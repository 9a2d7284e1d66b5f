/*
 * Shows a boolean table cell as a combo box holding Boolean.TRUE and then Boolean.FALSE, built on
 * the base renderer's combo. Its list renderer is wrapped so the default label keeps its look and
 * only its text changes.
 */
package de.javasoft.combobox.table;

import de.javasoft.combobox.JYComboBox;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * An special renderer for boolean values. This renderer has a combo box model
 * with the items Boolean.TRUE and Boolean.FALSE. The borders will be
 * removed for rendering. 
 * 
 * 
 */
public class BooleanComboBoxTableCellRenderer extends JYComboBoxTableCellRenderer<Boolean> {
    public BooleanComboBoxTableCellRenderer(final TableCellRenderer renderer) {
	super(renderer);
    }

    @Override
    protected JYComboBox<Boolean> createRendererComponent() {
	final JYComboBox<Boolean> combo = super
		.createRendererComponent();
	combo.addItem(Boolean.TRUE);
	combo.addItem(Boolean.FALSE);	

	// Captured before setRenderer replaces it, so the wrapper can delegate to it; it must return a
	// JLabel, or the cast below throws.
	final ListCellRenderer defaultRenderer = combo.getRenderer();
	combo.setRenderer(new ListCellRenderer<Boolean>() {
	    @Override
	    public Component getListCellRendererComponent(final JList<? extends Boolean> list, final Boolean value, final int index, 
			final boolean isSelected, final boolean cellHasFocus) {
		final JLabel component = (JLabel) defaultRenderer
			.getListCellRendererComponent(list, value, index,
				isSelected, cellHasFocus);
		// Null gives empty text, for example for an unset cell; any other value is read as a
		// Boolean.
		if (value == null) {
		    component.setText("");
		} else if (value) {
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
