/*
 * Shows a Font cell as the base combo box with a font popup panel and a font-aware list renderer.
 * The value is set as the combo's item, so cells must hold a Font or null.
 */
package de.javasoft.combobox.table;

import de.javasoft.combobox.JYComboBox;
import de.javasoft.combobox.controls.FontComboBoxRenderer;
import de.javasoft.combobox.controls.FontPopupPanel;

import java.awt.Font;

import javax.swing.table.TableCellRenderer;

/**
 * A special font renderer based on a font combo box.
 * 
 * 
 */
public class FontComboBoxTableCellRenderer extends JYComboBoxTableCellRenderer<Font> {

    public FontComboBoxTableCellRenderer(final TableCellRenderer defaultRenderer) {
	super(defaultRenderer);
    }

    @Override
    protected JYComboBox<Font> createRendererComponent() {
	final JYComboBox<Font> combo = super
		.createRendererComponent();

	combo.setPopupComponent(new FontPopupPanel(combo));

	combo.setRenderer(new FontComboBoxRenderer(combo.getRenderer()));

	return combo;
    }

    @Override
    protected void setValue(final JYComboBox<Font> combo, final Object value) {
	combo.setItem((Font) value);
    }

}
