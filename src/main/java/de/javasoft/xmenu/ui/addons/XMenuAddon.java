package de.javasoft.xmenu.ui.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * The SwingX AddOn class for a {@link XMenu}.
 * <p>
 * The addon is responsible for registering the {@link XMenuUI} class with the
 * UIManager.
 */
public class XMenuAddon extends AbstractComponentAddon{
    /**
     * Create a new XMenuAddon.
     * Registers the addons on the {@link XMenu} class.
     */
    public XMenuAddon() {
        // The name given here is the component name SwingX uses for this addon.
        super("XMenu");
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void uninitialize(LookAndFeelAddons laf){
        super.uninitialize(laf);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void addBasicDefaults(final LookAndFeelAddons addon, final DefaultsList list) {
        super.addBasicDefaults(addon, list);
        
        // The delegate class is chosen from the look and feel installed when the defaults are
        // built, so the Synthetica UI is registered only if Synthetica is active at that moment.
        if(UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel){
            list.add("XMenuUI", "de.javasoft.xmenu.ui.SyntheticaXMenuUI");
        }else{
            list.add("XMenuUI", "de.javasoft.xmenu.ui.BasicXMenuUI");
        }
    }
}
