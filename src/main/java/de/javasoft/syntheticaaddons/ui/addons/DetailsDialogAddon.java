/*
 * Maps the details dialog's UI class ID to its delegate class through one basic entry, which
 * applies under every look and feel.
 */
package de.javasoft.syntheticaaddons.ui.addons;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class DetailsDialogAddon extends AbstractComponentAddon {

   public DetailsDialogAddon() {
      // This is the addon name given to SwingX.
      super("DetailsDialog");
   }

   /* (non-Javadoc)
    * @see org.jdesktop.swingx.plaf.AbstractComponentAddon#addBasicDefaults(org.jdesktop.swingx.plaf.LookAndFeelAddons, org.jdesktop.swingx.plaf.DefaultsList)
    */
   @Override
   protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList list) {
      // The key must match the UI class ID that the dialog component reports.
      list.add("DetailsDialogUI", "de.javasoft.syntheticaaddons.ui.DetailsDialogUI");
   }
}
