/*
 * Shows a Date cell in a date combo box with an empty border and the Synthetica.opaque flag set to
 * false. This replaces the base renderer's plain combo. setValue casts the cell value to Date, so
 * a ComboBoxModel value is never used as a model, and any value other than a Date or null fails
 * the cast.
 */
package de.javasoft.combobox.table;

import de.javasoft.combobox.JYComboBox;
import de.javasoft.combobox.JYDateComboBox;
import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.util.Date;

import javax.swing.table.TableCellRenderer;

/**
 * A special {@link JYComboBox} based renderer for dates. The combo box border
 * is removed for rendering.
 * 
 * 
 */
public class DateComboBoxTableCellRenderer extends JYComboBoxTableCellRenderer<Object> {

    public DateComboBoxTableCellRenderer(final TableCellRenderer defaultRenderer) {
	    super(defaultRenderer);
    }

    @Override
    protected JYComboBox<Object> createRendererComponent() {
	JYDateComboBox combo = new JYDateComboBox();
	combo.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0,0,0,0,true));
	combo.putClientProperty("Synthetica.opaque", Boolean.FALSE);
	return combo;
    }

    @Override
    protected void setValue(final JYComboBox<Object> combo, final Object object) {
	((JYDateComboBox) combo).setDate((Date) object);
    }

}
