/*
 * Paints a Date cell as a borderless, non-opaque date combo box inside the base renderer's label.
 */
package de.javasoft.syntheticaaddons.table;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.syntheticaaddons.DateComboBox;

import java.util.Date;

import javax.swing.table.TableCellRenderer;

public class DateComboBoxTableCellRenderer extends AbstractTableCellRenderer<DateComboBox> {

    public DateComboBoxTableCellRenderer(TableCellRenderer delegate) {
        super(delegate);
    }

    protected DateComboBox createRendererComponent() {
        DateComboBox comboBox = new DateComboBox();
        comboBox.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true));
        comboBox.putClientProperty("Synthetica.opaque", false);
        return comboBox;
    }

    protected void setValue(DateComboBox comboBox, Object value) {
        // The value is cast to Date, so any other type in the column fails with
        // ClassCastException.
        comboBox.setDate((Date)value);
    }

}
