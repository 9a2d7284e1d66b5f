package de.javasoft.combobox.ui.addons;

import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;
import org.jdesktop.swingx.plaf.MonthViewAddon;

/**
 * Extends the standard month-view addon to register the delegate of the month view in the popup of
 * JYDateComboBox.
 */
public class ComboBoxMonthViewAddon extends MonthViewAddon {

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList list) {
        // The superclass's basic defaults are replaced rather than extended, so this is the only
        // key this override registers.
        list.add("ComboBoxMonthViewUI", "de.javasoft.combobox.ui.SyntheticaComboBoxMonthViewUI");
    }
}
