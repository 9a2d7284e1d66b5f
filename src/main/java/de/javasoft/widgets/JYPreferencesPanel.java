/*
 * A tabbed pane for preference dialogs in which every tab label is centred with its text placed
 * under the icon. Loading the class registers its addon once, and the constructor renames the pane
 * and its content panel.
 */
package de.javasoft.widgets;

import de.javasoft.syntheticaaddons.SyntheticaAddons;
import de.javasoft.tabpane.JYTabbedPane;
import de.javasoft.widgets.ui.addons.JYPreferencesPanelAddon;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class JYPreferencesPanel extends JYTabbedPane {
  private static final long serialVersionUID = 8592453836921747207L;
  
  static {
    SyntheticaAddons.contribute(new JYPreferencesPanelAddon());
  }

  public JYPreferencesPanel() {
    super();
    setName("JYPreferencesPanel");
    JPanel contentPanel = getContentPanel();
    // The content panel's name is the inherited one with "JYTabbedPane" replaced by this pane's
    // name.
    contentPanel.setName(contentPanel.getName().replace("JYTabbedPane", getName()));
  }

  @Override
  public void insertTab(String title, Icon icon, Component component, String tip, int index) {
    super.insertTab(title, icon, component, tip, index);
    // Settings are applied again to every tab after each insert, so tabs added at any index get
    // the same layout.
    applyTabSettings();
  }

  private void applyTabSettings() {
    for (int i = 0; i < getTabCount(); i++) {
      getTabLabelAt(i).setHorizontalAlignment(SwingConstants.CENTER);
    }
    for (int i = 0; i < getTabCount(); i++) {
      getTabLabelAt(i).setHorizontalTextPosition(SwingConstants.CENTER);
    }
    for (int i = 0; i < getTabCount(); i++) {
      getTabLabelAt(i).setVerticalTextPosition(SwingConstants.BOTTOM);
    }
  }
}
