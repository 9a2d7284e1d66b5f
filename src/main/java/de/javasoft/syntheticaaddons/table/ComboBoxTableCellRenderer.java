package de.javasoft.syntheticaaddons.table;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.table.TableCellRenderer;

/**
 * A ComboBoxModel value is shown directly; any other value only sets the selection on the current
 * model.
 */
public class ComboBoxTableCellRenderer extends AbstractTableCellRenderer<JComboBox<?>> {

    public ComboBoxTableCellRenderer(TableCellRenderer delegate) {
        super(delegate);
    }

    protected JComboBox<?> createRendererComponent() {
        final JComboBox<?> combo = new JComboBox<>();
        combo.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true));
        combo.putClientProperty("Synthetica.opaque", false);
        return combo;
    }

    protected void setValue(JComboBox<?> rendererComponent2, Object value) {
        if(value instanceof ComboBoxModel) {
            // Uses the cell's model itself, not a copy.
            rendererComponent2.setModel((ComboBoxModel)value);
        } else {
            rendererComponent2.setSelectedItem(value);
        }
    }

}
