package de.javasoft.syntheticaaddons;

import de.javasoft.syntheticaaddons.ui.addons.ExtendedFileChooserAddon;

import java.io.File;

import javax.swing.JFileChooser;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;

public class ExtendedFileChooser extends JFileChooser
{
	private static final long serialVersionUID = -8485002052035078693L;

	public static final String uiClassID = "ExtendedFileChooserUI";
	
	/**
	 * Registered when the class loads, so the addon is in place before the JFileChooser
	 * constructor installs the UI.
	 */
	protected static AbstractComponentAddon addon = new ExtendedFileChooserAddon();
    static {
        SyntheticaAddons.contribute(addon);
    }
    
    //******************************************************************************
    //* constructor starts *********************************************************
    //******************************************************************************

    /**
     * Creates a <code>ExtendedFileChooser</code> pointing to the user's
     * default directory.
     * @see javax.swing.JFileChooser
     */
    public ExtendedFileChooser(){
    	super();
    }

    /**
     * Creates a <code>ExtendedFileChooser</code> using the given
     * <code>File</code> as the current directory.
     * @param file the current directory to point to
     * @see javax.swing.JFileChooser
     */
    public ExtendedFileChooser(File file){
    	super(file);
    }
    //******************************************************************************
    //* constructor ends ***********************************************************
    //******************************************************************************
    
	public String getUIClassID() {
		return uiClassID;
	}
}
