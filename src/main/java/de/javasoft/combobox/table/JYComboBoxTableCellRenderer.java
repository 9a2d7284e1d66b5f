package de.javasoft.combobox.table;

import de.javasoft.combobox.JYComboBox;
import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.syntheticaaddons.table.AbstractTableCellRenderer;

import javax.swing.ComboBoxModel;
import javax.swing.table.TableCellRenderer;

/**
 * A {@link TableCellRenderer table cell renderer} for {@link JYComboBox resizable
 * combo boxes} with model driven mode if the cell value is a
 * {@link ComboBoxModel}.
 * 
 * 
 */
public class JYComboBoxTableCellRenderer<T> extends
		AbstractTableCellRenderer<JYComboBox<T>> {

	private static final String OWN_MODEL_KEY = "JYComboBoxTableCellRenderer.ownModel";

	public JYComboBoxTableCellRenderer(final TableCellRenderer defaultRenderer) {
		super(defaultRenderer);
	}

	@Override
	protected JYComboBox<T> createRendererComponent() {
	    JYComboBox<T> combo = new JYComboBox<T>();
		combo.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true)); // remove
																					// combo
																					// box's
																					// border
		combo.putClientProperty("Synthetica.opaque", Boolean.valueOf(false));
		combo.putClientProperty(OWN_MODEL_KEY, combo.getModel());
		return combo;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void setValue(final JYComboBox<T> combo, final Object value) {
		// A ComboBoxModel value is set as the model itself, uncopied, unlike in the editor. Any
		// other value is selected in the renderer's own model.
		if (value instanceof ComboBoxModel) {
		    ComboBoxModel<T> comboBoxModel = (ComboBoxModel<T>) value;
			combo.setModel(comboBoxModel);
		} else {
			Object ownModel = combo.getClientProperty(OWN_MODEL_KEY);
			if (ownModel instanceof ComboBoxModel && combo.getModel() != ownModel) {
				combo.setModel((ComboBoxModel<T>) ownModel);
			}
			combo.setSelectedItem(value);
		}
	}
}
