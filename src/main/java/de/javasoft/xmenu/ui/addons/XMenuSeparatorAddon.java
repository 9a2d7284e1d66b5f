/*
 * Registers the UI delegate class name for the "XMenuSeparator" component with SwingX's
 * look-and-feel addon mechanism. It picks the Synthetica delegate when the installed look and feel
 * is Synthetica and the basic delegate otherwise; uninitialize only passes through to the
 * superclass.
 */
package de.javasoft.xmenu.ui.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class XMenuSeparatorAddon extends AbstractComponentAddon{
    /**
     * Create a new XMenuSeparatorAddon.
     * Registers the addons on the {@link XMenuSeparator} class.
     */
    public XMenuSeparatorAddon() {
        super("XMenuSeparator");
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
        
        // The look and feel is read at the moment defaults are added, so the delegate follows
        // whatever is installed then; both branches use the same "XMenuSeparatorUI" key.
        if(UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel){
            list.add("XMenuSeparatorUI", "de.javasoft.xmenu.ui.SyntheticaXMenuSeparatorUI");
        }else{
            list.add("XMenuSeparatorUI", "de.javasoft.xmenu.ui.BasicXMenuSeparatorUI");
        }
    }
}
