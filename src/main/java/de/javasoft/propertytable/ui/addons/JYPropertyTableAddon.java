/*
 * Registers JYPropertyTable defaults with the SwingX look-and-feel addon system.
 */
package de.javasoft.propertytable.ui.addons;

import de.javasoft.widgets.util.WidgetUtils;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYPropertyTableAddon extends AbstractComponentAddon {

	public JYPropertyTableAddon() {
		super("JYPropertyTable");
	}

	protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults) {
		super.addBasicDefaults(addon, defaults);
		// Adds entries from the resource bundle to the basic defaults, after the superclass adds
		// its own.
		WidgetUtils.addResourceBundleToDefaults("de.javasoft.propertytable.ui.resources.jyPropertyTable", defaults);
	}

}
