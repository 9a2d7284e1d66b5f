/*
 * Overrides the basic step of the SwingX month view addon for the month view shown inside the date
 * combo box. It registers a delegate under its own class ID, light gray foregrounds for days of
 * the previous and next months, and padding around each day box. The override does not call the
 * parent's basic step, so only these five entries are added at that stage.
 */
package de.javasoft.syntheticaaddons.ui.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Color;

import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;
import org.jdesktop.swingx.plaf.MonthViewAddon;

public class DateComboBoxMonthViewAddon extends MonthViewAddon {

   /* (non-Javadoc)
    * @see org.jdesktop.swingx.plaf.AbstractComponentAddon#addBasicDefaults(org.jdesktop.swingx.plaf.LookAndFeelAddons, org.jdesktop.swingx.plaf.DefaultsList)
    */
   @Override
   protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList list) {
      // This class ID is separate from the standard month view's, so the two delegates do not
      // replace each other.
      list.add("DateComboBoxMonthViewUI", "de.javasoft.syntheticaaddons.ui.MonthViewUI");
      list.add("JXMonthView.leadingDayForeground", new javax.swing.plaf.ColorUIResource(Color.LIGHT_GRAY));
      list.add("JXMonthView.trailingDayForeground", new javax.swing.plaf.ColorUIResource(Color.LIGHT_GRAY));
      // The padding goes through the Synthetica instance's scaleInteger, which means that instance
      // must be available whenever these defaults are built.
      list.add("JXMonthView.boxPaddingX", SyntheticaLookAndFeel.getInstance().scaleInteger(3));
      list.add("JXMonthView.boxPaddingY", SyntheticaLookAndFeel.getInstance().scaleInteger(3));
   }

}
