/*
 * Registers the multi-level bar's delegate class under its UI class ID as a single basic default,
 * which applies under every look and feel.
 */
package de.javasoft.syntheticaaddons.ui.addons;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * Defines the {@link de.javasoft.syntheticaaddons.ui.MultiLevelBarUI}.
 */
public class MultiLevelBarAddon extends AbstractComponentAddon {

   /**
    * Creates a new instance for {@link de.javasoft.syntheticaaddons.ui.MultiLevelBarUI}.
    */
   public MultiLevelBarAddon() {
      // This is the addon name given to SwingX.
      super("MultiLevelBar");
   }

   @Override
   protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList list) {
      // The key must match the UI class ID that the bar component reports.
      list.add("MultiLevelBarUI", "de.javasoft.syntheticaaddons.ui.MultiLevelBarUI");
   }

}
