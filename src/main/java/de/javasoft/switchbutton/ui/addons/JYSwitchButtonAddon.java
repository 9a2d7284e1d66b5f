/*
 * Registers the switch button's UI class through the SwingX addon mechanism. The Synthetica
 * delegate is picked when the installed look and feel is Synthetica, and the basic delegate
 * otherwise. The switch button's resource bundle is added to the same defaults list.
 */
package de.javasoft.switchbutton.ui.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.widgets.util.WidgetUtils;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYSwitchButtonAddon extends AbstractComponentAddon {

	public JYSwitchButtonAddon() {
		super("JYSwitchButton");
	}

	@Override
	public void uninitialize(LookAndFeelAddons addon) {
		super.uninitialize(addon);
	}

	@Override
	protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults) {
		super.addBasicDefaults(addon, defaults);
		// The look and feel is checked when basic defaults are added, so the choice follows
		// whatever is installed at that moment.
		if (UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel) {
			defaults.add("JYSwitchButtonUI", "de.javasoft.switchbutton.ui.SyntheticaJYSwitchButtonUI");
		} else {
			defaults.add("JYSwitchButtonUI", "de.javasoft.switchbutton.ui.BasicJYSwitchButtonUI");
		}
		WidgetUtils.addResourceBundleToDefaults("de.javasoft.switchbutton.ui.resources.switchButton", defaults);
	}


}
