/*
 * Builds on the extended file chooser addon and adds the directory chooser delegate on top of its
 * Basic and Metal defaults, passing its own addon name through the parent's name constructor. The
 * Windows defaults are inherited, and the parent's Windows hook calls addMetalDefaults, which
 * dispatches to the override here, so the directory entry is added on Windows as well.
 */
package de.javasoft.syntheticaaddons.ui.addons;

import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class DirectoryChooserAddon extends ExtendedFileChooserAddon {

   public DirectoryChooserAddon() {
      super("DirectoryChooser");
   }

   @Override
   protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList list) {
      // Calling the parent first keeps the file chooser delegate entry in the list.
      super.addBasicDefaults(addon, list);
      list.add("DirectoryChooserUI", "de.javasoft.syntheticaaddons.ui.DirectoryChooserUI");
   }

   @Override
   protected void addMetalDefaults(LookAndFeelAddons addon, DefaultsList list) {
      // The parent's Metal step also loads the resource bundle and registers images using this
      // class as the base.
      super.addMetalDefaults(addon, list);
      list.add("DirectoryChooserUI", "de.javasoft.syntheticaaddons.ui.DirectoryChooserUI");
   }
}
