/*
 * Chooses the date combo box delegate by look and feel. The basic defaults set a generic delegate
 * along with month-view zoom and spinning calendar header settings. The Metal and Windows hooks
 * then add the delegate key again, after the basic entries, with a platform variant. Which hook
 * runs is decided by the two detection overrides, which inspect the look and feel currently
 * installed in UIManager.
 */
package de.javasoft.syntheticaaddons.ui.addons;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * Defines the {@link de.javasoft.syntheticaaddons.ui.datecombobox.DateComboBoxUI}.
 */
public class DateComboBoxAddon extends AbstractComponentAddon {

   /**
    * Creates a new instance for {@link de.javasoft.syntheticaaddons.ui.datecombobox.DateComboBoxUI}.
    */
   public DateComboBoxAddon() {
      super("DateComboBox");
   }

   @Override
   protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList list) {
      // The Metal and Windows hooks add this same key again with their own class names.
      list.add("DateComboBoxUI", "de.javasoft.syntheticaaddons.ui.datecombobox.DateComboBoxUI");
      list.add("JXDatePicker.forceZoomable", Boolean.TRUE);
      // The value is a class name string, not a handler instance.
      list.add("CalendarHeaderHandler", "org.jdesktop.swingx.plaf.basic.SpinningCalendarHeaderHandler");
      list.add("SpinningCalendarHeader.arrowsSurroundMonth", Boolean.TRUE);
   }

   @Override
   protected void addMetalDefaults(LookAndFeelAddons addon, DefaultsList list) {
      list.add("DateComboBoxUI", "de.javasoft.syntheticaaddons.ui.datecombobox.MetalDateComboBoxUI");
   }

   @Override
   protected void addWindowsDefaults(LookAndFeelAddons addon, DefaultsList list) {
      // Only the delegate changes on Windows; the zoom and header entries from the basic step stay
      // as they are.
      list.add("DateComboBoxUI", "de.javasoft.syntheticaaddons.ui.datecombobox.WindowsDateComboBoxUI");
   }

   @Override
   protected boolean isWindows(LookAndFeelAddons addon) {
      // The test checks the look and feel ID, not its class, so any look and feel that reports the
      // ID "Windows" counts as Windows.
      return "Windows".equals(UIManager.getLookAndFeel().getID());
   }

   @Override
   protected boolean isMetal(LookAndFeelAddons addon) {
      // Because instanceof is used, subclasses of MetalLookAndFeel also take the Metal path.
      return UIManager.getLookAndFeel() instanceof MetalLookAndFeel;
   }

}
