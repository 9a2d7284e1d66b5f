/*
 * A JSeparator that reports "XMenuSeparatorUI" as its UI class ID; the static block registers its
 * addon when the class loads, before any instance asks for a UI delegate.
 */
package de.javasoft.xmenu;

import de.javasoft.syntheticaaddons.SyntheticaAddons;
import de.javasoft.xmenu.ui.addons.XMenuSeparatorAddon;

import javax.swing.JSeparator;

public class XMenuSeparator extends JSeparator {

    public static final String uiClassID = "XMenuSeparatorUI";

    
    static {
        SyntheticaAddons.contribute(new XMenuSeparatorAddon());
    }
    
    public XMenuSeparator(int orientation) {
        super(orientation);
    }

    @Override
    public String getUIClassID() {
        return uiClassID;
    }
}
