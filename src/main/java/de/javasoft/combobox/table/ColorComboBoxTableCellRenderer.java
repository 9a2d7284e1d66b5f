/*
 * Shows a Color cell as the base combo box with a color popup panel and a color-aware list
 * renderer. The cell value is set as the combo's item, so a cell-supplied model is never used
 * here.
 */
package de.javasoft.combobox.table;

import de.javasoft.combobox.JYComboBox;
import de.javasoft.combobox.controls.ColorComboBoxRenderer;
import de.javasoft.combobox.controls.ColorPopupPanel;

import java.awt.Color;

import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * A special color renderer based on a color combo box.
 * 
 * 
 */
public class ColorComboBoxTableCellRenderer extends JYComboBoxTableCellRenderer<Color> {

    public ColorComboBoxTableCellRenderer(final TableCellRenderer defaultRenderer) {
	super(defaultRenderer);
    }

    @Override
    protected JYComboBox<Color> createRendererComponent() {
	final JYComboBox<Color> combo = super
		.createRendererComponent();

	combo.setPopupComponent(new ColorPopupPanel(combo));

	combo.setRenderer(new ColorComboBoxRenderer((ListCellRenderer<Object>)combo.getRenderer()));

	return combo;
    }

    @Override
    protected void setValue(final JYComboBox<Color> combo, final Object value) {
	// Any value other than a Color or null fails this cast.
	combo.setItem((Color) value);
    }

}
