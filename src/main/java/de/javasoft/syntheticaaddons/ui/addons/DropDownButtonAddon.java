/*
 * Registers the drop-down button's delegate class under its UI class ID as a basic default, so it
 * applies under every look and feel.
 */
package de.javasoft.syntheticaaddons.ui.addons;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class DropDownButtonAddon extends AbstractComponentAddon {

   public DropDownButtonAddon() {
      super("DropDownButton");
   }

   @Override
   protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList list) {
      list.add("DropDownButtonUI", "de.javasoft.syntheticaaddons.ui.DropDownButtonUI");
   }

}
