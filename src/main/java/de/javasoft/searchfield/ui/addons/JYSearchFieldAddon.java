package de.javasoft.searchfield.ui.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.widgets.util.WidgetUtils;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * Addon class for the {@link de.javasoft.searchfield.JYSearchField} component. 
 */
public class JYSearchFieldAddon extends AbstractComponentAddon {

    /**
     * Creates a new JYSearchFieldAddon object.
     */
    public JYSearchFieldAddon() {
        super("JYSearchField");
    }

    /**
     * Called to remove all resources associated with it.
     *
     * @param addon The manager for all addons
     */
    public void uninitialize(LookAndFeelAddons addon) {
        super.uninitialize(addon);
    }
    /* (non-Javadoc)
     * @see org.jdesktop.swingx.plaf.AbstractComponentAddon#addBasicDefaults(org.jdesktop.swingx.plaf.LookAndFeelAddons, org.jdesktop.swingx.plaf.DefaultsList)
     */
    protected void addBasicDefaults(LookAndFeelAddons addon, 
            DefaultsList list) {
        super.addBasicDefaults(addon, list);
        // The delegate is chosen from the look and feel installed when these defaults are built.
        // Synthetica gets its own UI class, and any other look and feel gets the basic one.
        if (UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel) {
            list.add("JYSearchFieldUI", 
                    "de.javasoft.searchfield.ui.SyntheticaJYSearchFieldUI");
        } else {
            list.add("JYSearchFieldUI", 
                    "de.javasoft.searchfield.ui.BasicJYSearchFieldUI");
        }
        // The localized strings go into the same defaults list, so the UIManager lookups made by
        // the button factory, such as the tooltip keys, can find them.
        WidgetUtils.addResourceBundleToDefaults("de.javasoft.searchfield.ui.resources.searchField", list);
    }
}
