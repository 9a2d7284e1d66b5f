/*
 * Supplies defaults for the Synthetica file chooser and its file operation and properties dialogs.
 * The basic step names only the delegate. The Metal step copies every key from a resource bundle,
 * then adds the delegate, sort arrow images, colors and title layout. The Windows step runs the
 * whole Metal step first, then adds a different header grid color and a home folder icon. Image
 * entries go through registerImage, which stores each path as the value and also registers it with
 * the Synthetica instance. The name constructor lets subclasses reuse all of this under their own
 * addon name.
 */
package de.javasoft.syntheticaaddons.ui.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class ExtendedFileChooserAddon extends AbstractComponentAddon {

   public ExtendedFileChooserAddon() {
      super("ExtendedFileChooser");
   }

   /**
    * Subclasses call this constructor to reuse these defaults under another addon name.
    */
   public ExtendedFileChooserAddon(String name) {
      super(name);
   }

   @Override
   protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList list) {
      list.add("ExtendedFileChooserUI", "de.javasoft.plaf.synthetica.filechooser.SyntheticaFileChooserUI");
   }

   @Override
   protected void addMetalDefaults(LookAndFeelAddons addon, DefaultsList list) {
      // The bundle keys are added first, so the explicit entries below come after any bundle key
      // with the same name. If the bundle cannot be found, getBundle throws
      // MissingResourceException and no further defaults are added.
      addResource(list, "de/javasoft/plaf/synthetica/resources/synthetica");
      list.add("ExtendedFileChooserUI", "de.javasoft.plaf.synthetica.filechooser.SyntheticaFileChooserUI");
      
      registerImage(list, "Synthetica.fileChooser.tableView.arrowUp", "/de/javasoft/syntheticaaddons/ui/resources/arrow8x8Up.png");
      registerImage(list, "Synthetica.fileChooser.tableView.arrowDown", "/de/javasoft/syntheticaaddons/ui/resources/arrow8x8Down.png");
      // The int is a packed RGB value, as in new Color(int).
      list.add("Synthetica.fileChooser.tableView.sortColumnColor", new javax.swing.plaf.ColorUIResource(0xF7F7F7));
      // These sizes and positions are stored as autoboxed Integers without scaling.
      list.add("Synthetica.fileOperationDialog.title.size", 20);
      list.add("Synthetica.fileOperationDialog.title.color", new javax.swing.plaf.ColorUIResource(0x606060));
      list.add("Synthetica.fileOperationDialog.title.xPos", 10);
      list.add("Synthetica.fileOperationDialog.title.yPos", 30);
      registerImage(list, "Synthetica.fileOperationDialog.title.copyBackground", "/de/javasoft/syntheticaaddons/ui/resources/copyOperationDialog.png");
      registerImage(list, "Synthetica.fileOperationDialog.title.moveBackground", "/de/javasoft/syntheticaaddons/ui/resources/moveOperationDialog.png");
      registerImage(list, "Synthetica.fileOperationDialog.title.deleteBackground", "/de/javasoft/syntheticaaddons/ui/resources/deleteOperationDialog.png");
      list.add("Synthetica.filePropertiesDialog.title.size", 20);
      list.add("Synthetica.filePropertiesDialog.title.color", new javax.swing.plaf.ColorUIResource(0x606060));
      list.add("Synthetica.filePropertiesDialog.title.xPos", 10);
      list.add("Synthetica.filePropertiesDialog.title.yPos", 27);
      registerImage(list, "Synthetica.filePropertiesDialog.title.background", "/de/javasoft/syntheticaaddons/ui/resources/filePropertiesDialog.png");
      // This reads the current Table.gridColor when defaults are built, and adds null if that key
      // is unset.
      list.add("Synthetica.tableHeader.gridColor", UIManager.get("Table.gridColor"));
   }

   /**
    * The value stored is the path string, not a loaded image. getClass() is the runtime class, so
    * a subclass such as the directory chooser addon is registered as the resource base for its own
    * images.
    */
   private void registerImage(DefaultsList list, String key, String path) {
      list.add(key, path);
      SyntheticaLookAndFeel.getInstance().registerImageResourceBase(getClass(), path);
   }

   @Override
   protected void addWindowsDefaults(LookAndFeelAddons addon, DefaultsList list) {
      // Reusing the Metal step means the Windows list contains all Metal entries, plus a later
      // gridColor entry taken from controlShadow.
      addMetalDefaults(addon, list);
      list.add("Synthetica.tableHeader.gridColor", UIManager.get("controlShadow"));
      // The icon is loaded from an absolute classpath path relative to SyntheticaLookAndFeel's
      // class. If the resource is missing, getResource returns null and the ImageIcon constructor
      // fails.
      list.add("FileChooser.homeFolderIcon", new javax.swing.plaf.IconUIResource(new javax.swing.ImageIcon(SyntheticaLookAndFeel.class.getResource("/de/javasoft/syntheticaaddons/ui/resources/homeFolderIcon.png"))));
   }

   @Override
   protected boolean isWindows(LookAndFeelAddons addon) {
      // The test checks the ID string, so any look and feel that reports "Windows" qualifies.
      return "Windows".equals(UIManager.getLookAndFeel().getID());
   }

   @Override
   protected boolean isMetal(LookAndFeelAddons addon) {
      return UIManager.getLookAndFeel() instanceof javax.swing.plaf.metal.MetalLookAndFeel;
   }

   /**
    * Copies each key of the bundle into the list with the bundle's own value object, which means
    * keys inherited from parent bundles are included too.
    */
   private void addResource(DefaultsList list, String bundleString) {
      final ResourceBundle rb = ResourceBundle.getBundle(bundleString);
      for (final Enumeration e = rb.getKeys(); e.hasMoreElements();) {
         // ResourceBundle keys are always Strings, so this cast holds.
         final String key = (String) e.nextElement();
         list.add(key, rb.getObject(key));
      }
   }
}
