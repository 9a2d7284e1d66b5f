/*
 * Registers the about dialog's UI delegate with the SwingX addon mechanism. Only basic defaults
 * are given, so the same delegate class is used whatever look and feel is installed.
 */
package de.javasoft.syntheticaaddons.ui.addons;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * Defines the {@link de.javasoft.syntheticaaddons.ui.AboutDialogUI}.
 */
public class AboutDialogAddon extends AbstractComponentAddon {

   /**
    * Creates a new instance for {@link de.javasoft.syntheticaaddons.ui.AboutDialogUI}.
    */
   public AboutDialogAddon() {
      // The name passed up identifies this addon to SwingX.
      super("AboutDialog");
   }

   /* (non-Javadoc)
    * @see org.jdesktop.swingx.plaf.AbstractComponentAddon#addBasicDefaults(org.jdesktop.swingx.plaf.LookAndFeelAddons, org.jdesktop.swingx.plaf.DefaultsList)
    */
   @Override
   protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList list) {
      // The key is the UI class ID that UIManager maps to this delegate class name, so it must
      // equal what the component reports as its UI class ID.
      list.add("AboutDialogUI", "de.javasoft.syntheticaaddons.ui.AboutDialogUI");
   }

}
