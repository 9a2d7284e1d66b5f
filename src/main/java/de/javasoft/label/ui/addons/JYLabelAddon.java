package de.javasoft.label.ui.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * Component addon for the JYLabel.
 * <p>
 * This addon installs the SyntheticaJYLabelUI as label ui when a Synthetica look and feel is used,
 * otherwise the BasicJYLabelUI.
 */
public class JYLabelAddon extends AbstractComponentAddon {

    public JYLabelAddon() {
        super("JYLabel");
    }

    /**
     * {@inheritDoc}
     */
    public void uninitialize(LookAndFeelAddons addon) {
        super.uninitialize(addon);
    }

    /**
     * {@inheritDoc}
     */
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults) {
        super.addBasicDefaults(addon, defaults);
        
        // The UI class is chosen from the look and feel that is active when defaults are added, so
        // switching between Synthetica and another look and feel needs the defaults rebuilt to
        // pick the other class.
        if(UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel) {
            defaults.add("JYLabelUI", "de.javasoft.label.ui.SyntheticaJYLabelUI");
        } else {
            defaults.add("JYLabelUI", "de.javasoft.label.ui.BasicJYLabelUI");
        }
    }
}
