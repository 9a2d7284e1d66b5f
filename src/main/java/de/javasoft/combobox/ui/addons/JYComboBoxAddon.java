package de.javasoft.combobox.ui.addons;

import de.javasoft.widgets.util.WidgetUtils;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * Supplies the texts of the colour and font popups of JYComboBox. JYComboBox sets its UI delegate
 * itself, so no UI class is registered here.
 */
public class JYComboBoxAddon extends AbstractComponentAddon {

    public JYComboBoxAddon() {
        super("JYComboBox");
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults) {
        // Keeps the defaults every component addon adds; the bundle's texts are added on top of
        // them.
        super.addBasicDefaults(addon, defaults);
        // The base name must match the bundle's package path, or the popup texts are never found.
        WidgetUtils.addResourceBundleToDefaults("de.javasoft.combobox.ui.resources.jyComboBox", defaults);
    }
}
