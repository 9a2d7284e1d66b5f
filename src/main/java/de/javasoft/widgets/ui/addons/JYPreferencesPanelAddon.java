/*
 * Adds look-and-feel defaults for the preferences panel's tabbed pane: the inherited tabbed-pane
 * defaults, then three keys suffixed with JYPreferencesPanel.
 */
package de.javasoft.widgets.ui.addons;

import de.javasoft.tabpane.ui.addons.JYTabbedPaneAddon;


import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * Configuration of LookAndFeel-Parameter
 */
public class JYPreferencesPanelAddon extends JYTabbedPaneAddon
{
	
	@Override
	protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList list)
	{
		// The inherited tabbed-pane defaults go into the list before the panel-specific keys
		// below.
		super.addBasicDefaults(addon, list);

		list.add("JYTabbedPane.tab.selectedBold.JYPreferencesPanel", false);
		// Tab minimum size is given as a plain number, 75.
		list.add("JYTabbedPane.tab.minimumSize.JYPreferencesPanel", 75);
		list.add("JYTabbedPane.tabStyle.JYPreferencesPanel", "TABS_ON_HOVER");
	}
	
}
