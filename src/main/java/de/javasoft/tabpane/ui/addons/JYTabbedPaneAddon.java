/*
 * Registers UI defaults for JYTabbedPane through the SwingX addon mechanism. The UI delegate
 * depends on the look and feel active when defaults are added. Under Synthetica it is the
 * Synthetica delegate; otherwise it is the basic delegate plus a basic tabbed pane painter. The
 * tabbedPane resource bundle is added in both cases.
 */
package de.javasoft.tabpane.ui.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.widgets.util.WidgetUtils;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYTabbedPaneAddon extends AbstractComponentAddon {

	public JYTabbedPaneAddon() {
    	super("JYTabbedPane");
	}

	@Override
	protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList list) {
		super.addBasicDefaults(addon, list);
		if (UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel) {
			list.add("JYTabbedPaneUI",
					"de.javasoft.tabpane.ui.SyntheticaJYTabbedPaneUI");
		} else {
			list.add("JYTabbedPaneUI",
					"de.javasoft.tabpane.ui.BasicJYTabbedPaneUI");
			list.add("Synthetica.TabbedPanePainter",
					"de.javasoft.tabpane.ui.painter.BasicJYTabbedPanePainter");
		}
		WidgetUtils.addResourceBundleToDefaults(
				"de.javasoft.tabpane.ui.resources.tabbedPane", list);
	}

}
