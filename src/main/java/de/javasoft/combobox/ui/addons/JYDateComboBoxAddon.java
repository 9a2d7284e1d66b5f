package de.javasoft.combobox.ui.addons;

import de.javasoft.widgets.util.WidgetUtils;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * Supplies the texts of the today and clear buttons of JYDateComboBox and shows both buttons
 * unless the theme says otherwise. Its month header has the arrows beside the month and the year
 * spinner. JYDateComboBox sets its UI delegate itself.
 */
public class JYDateComboBoxAddon extends AbstractComponentAddon {

    public JYDateComboBoxAddon() {
        super("JYDateComboBox");
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults) {
        super.addBasicDefaults(addon, defaults);
        // Both buttons are shown by default; a theme that gives its own value for these keys hides
        // them.
        defaults.add("JYDateComboBox.todayButton.visible", Boolean.TRUE);
        defaults.add("JYDateComboBox.clearButton.visible", Boolean.TRUE);
        // Keeps the arrows of the popup's month header beside the month and the year spinner.
        defaults.add("SpinningCalendarHeader.arrowsSurroundMonth", Boolean.TRUE);
        WidgetUtils.addResourceBundleToDefaults("de.javasoft.combobox.ui.resources.jyDateComboBox", defaults);
    }
}
