/*
 * Paints a Boolean or ButtonModel cell as a borderless check box inside the base renderer's label.
 */
package de.javasoft.syntheticaaddons.table;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JCheckBox;
import javax.swing.table.TableCellRenderer;

public class CheckBoxTableCellRenderer extends AbstractTableCellRenderer<JCheckBox> {

    public CheckBoxTableCellRenderer(TableCellRenderer delegate) {
        super(delegate);
    }

    protected JCheckBox createRendererComponent() {
        JCheckBox check = new JCheckBox();
        check.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true));
        return check;
    }

    protected void setValue(JCheckBox checkBox, Object value) {
        // Resetting to a fresh model first keeps setSelected for a Boolean cell from changing the
        // ButtonModel of a cell painted earlier, since one check box paints every cell.
        checkBox.setModel(new DefaultButtonModel());
        if(value instanceof ButtonModel) {
            checkBox.setModel((ButtonModel)value);
        } else {
            checkBox.setSelected((Boolean)value);
        }
    }
}
