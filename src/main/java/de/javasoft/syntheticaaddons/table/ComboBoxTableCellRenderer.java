/*
 * Paints a cell as a borderless, non-opaque combo box that switches between each cell's
 * ComboBoxModel and its own model.
 */
package de.javasoft.syntheticaaddons.table;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.table.TableCellRenderer;

/**
 * A ComboBoxModel value is shown directly; any other value only sets the selection on the renderer's
 * own model.
 */
public class ComboBoxTableCellRenderer extends AbstractTableCellRenderer<JComboBox<?>> {

    /**
     * Client property key under which the combo keeps its original model, so it can be restored
     * after a cell's own model was shown.
     */
    private static final String OWN_MODEL_KEY = "ComboBoxTableCellRenderer.ownModel";

    public ComboBoxTableCellRenderer(TableCellRenderer delegate) {
        super(delegate);
    }

    protected JComboBox<?> createRendererComponent() {
        final JComboBox<?> combo = new JComboBox<>();
        combo.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true));
        combo.putClientProperty("Synthetica.opaque", false);
        combo.putClientProperty(OWN_MODEL_KEY, combo.getModel());
        return combo;
    }

    protected void setValue(JComboBox<?> combo, Object value) {
        if(value instanceof ComboBoxModel) {
            combo.setModel((ComboBoxModel)value);
        } else {
            Object ownModel = combo.getClientProperty(OWN_MODEL_KEY);
            // Otherwise a model-valued cell painted before would still be installed, and
            // setSelectedItem would change that cell's model.
            if(ownModel instanceof ComboBoxModel && combo.getModel() != ownModel) {
                combo.setModel((ComboBoxModel)ownModel);
            }
            combo.setSelectedItem(value);
        }
    }

}
