/*
 * Registers the "JYTable" component's look-and-feel defaults with the SwingX addon mechanism: a
 * flag that turns on alternate row background handling in the table cell context, plus every entry
 * of the table's resource bundle.
 */
package de.javasoft.table.ui.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.widgets.util.WidgetUtils;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYTableAddon extends AbstractComponentAddon {

	public JYTableAddon() {
		// The name passed to super identifies this addon among those that LookAndFeelAddons
		// installs.
		super("JYTable");
	}
	
    @Override
	public void uninitialize(LookAndFeelAddons addon) {
        super.uninitialize(addon);

    }

	@Override
	protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults) {
		super.addBasicDefaults(addon, defaults);
		
		defaults.add("TableCellContext.handleAlternateRowBackground", Boolean.TRUE);
		WidgetUtils.addResourceBundleToDefaults("de.javasoft.table.ui.resources.jyTable", defaults);
	}
	
	private boolean isSynthetica() {
		return UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel;
	}
	
}
