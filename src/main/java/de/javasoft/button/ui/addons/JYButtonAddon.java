/*
 * Registers the UI delegate class for the "JYButton" component through the SwingX look-and-feel
 * addon mechanism. It picks a Synthetica-specific delegate when Synthetica is the current look and
 * feel, and a basic one otherwise.
 */
package de.javasoft.button.ui.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYButtonAddon extends AbstractComponentAddon {

    public JYButtonAddon() {
        super("JYButton"); //$NON-NLS-1$

    }

    @Override
    public void uninitialize(LookAndFeelAddons addon) {
        super.uninitialize(addon);
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults) {
        super.addBasicDefaults(addon, defaults);

        // The delegate is chosen from the look and feel installed at the moment these defaults are
        // added.
        if (UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel) {
            defaults.add("JYButtonUI", "de.javasoft.button.ui.SyntheticaJYButtonUI"); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            defaults.add("JYButtonUI", "de.javasoft.button.ui.BasicJYButtonUI"); //$NON-NLS-1$ //$NON-NLS-2$
        }

    }

}
