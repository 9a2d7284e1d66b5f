package de.javasoft.syntheticaaddons;

import de.javasoft.syntheticaaddons.ui.addons.DirectoryChooserAddon;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;

/**
 * JFileChooser variant with its own UI class ID. Its delegate is registered through the addon
 * contributed in the static initializer.
 */
public class DirectoryChooser extends JFileChooser {

    private static final long serialVersionUID = -6104623587779839030L;
    public static final String uiClassID = "DirectoryChooserUI";
    
    // Set AbstractComponentAddon for UI delegate handling
    protected static AbstractComponentAddon addon = new DirectoryChooserAddon();
    static {SyntheticaAddons.contribute(addon);}  
        
    public DirectoryChooser() {
        super();
    }

    public DirectoryChooser(File currentDirectory) {
        super(currentDirectory);
    }
    
    @Override
    public String getUIClassID() {
        return uiClassID;
    }
    
    /**
     * Returns the JFileChooser option constants that showOpenDialog returns.
     */
    public int showDialog(Component parent) {
        return showOpenDialog(parent);
    }

    /**
     * Per default <code>multiSelection</code> is disabled. A 
     * <code>UnsupportedOperationException</code> is thrown if there is an 
     * attempt to modify this property.
     * @param multiSelectionEnabled has no effect for this {@code DirectoryChooser}
     */
    @Override
    public void setMultiSelectionEnabled(boolean multiSelectionEnabled) {
        throw new UnsupportedOperationException("MultiSelection is currently not supported by the DirectoryChooser");
    }
}
