/*
 * Registers which delegate class serves "JYTextField" components, choosing it by the look and feel
 * in use when the defaults are added.
 */
package de.javasoft.textfield.ui.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYTextFieldAddon extends AbstractComponentAddon {
    
    /**
     * Default constructor
     */
    public JYTextFieldAddon() {
        super("JYTextField");
    }
    
    @Override
    public void uninitialize(LookAndFeelAddons addon) {
        super.uninitialize(addon);
    }
    
    @Override
    protected void addBasicDefaults(LookAndFeelAddons addons, DefaultsList defaults) {
        super.addBasicDefaults(addons, defaults);
        // Under SyntheticaLookAndFeel the Synthetica delegate is registered; any other look and
        // feel gets the basic delegate.
        if(UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel) {
            defaults.add("JYTextFieldUI", "de.javasoft.textfield.ui.SyntheticaJYTextFieldUI");
        } else {
            defaults.add("JYTextFieldUI", "de.javasoft.textfield.ui.BasicJYTextFieldUI");
        }
    }
}
