// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica.filechooser;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.UIDefaults;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * File chooser delegate: the JDK's Metal file chooser; a directory chooser selects directories
 * only.
 */
public class SyntheticaFileChooserUI extends MetalFileChooserUI {

    private static UIDefaults metalDefaults;

    private final boolean directoryChooser;

    /** Creates the delegate for the chooser. */
    public SyntheticaFileChooserUI(JFileChooser chooser, boolean directoryChooser) {
        super(chooser);
        this.directoryChooser = directoryChooser;
    }

    /** Creates the delegate of a file chooser (not a directory chooser). */
    public static ComponentUI createUI(JComponent c) {
        return new SyntheticaFileChooserUI((JFileChooser) c, false);
    }

    /**
     * Installs the icons of the UI defaults; those the look and feel lacks come from the Metal
     * defaults, which this layout is made for.
     */
    @Override
    protected void installIcons(JFileChooser fc) {
        super.installIcons(fc);
        UIDefaults metal = metalDefaults();
        directoryIcon = directoryIcon != null ? directoryIcon : metal.getIcon("FileView.directoryIcon");
        fileIcon = fileIcon != null ? fileIcon : metal.getIcon("FileView.fileIcon");
        computerIcon = computerIcon != null ? computerIcon : metal.getIcon("FileView.computerIcon");
        hardDriveIcon = hardDriveIcon != null ? hardDriveIcon : metal.getIcon("FileView.hardDriveIcon");
        floppyDriveIcon = floppyDriveIcon != null ? floppyDriveIcon : metal.getIcon("FileView.floppyDriveIcon");
        newFolderIcon = newFolderIcon != null ? newFolderIcon : metal.getIcon("FileChooser.newFolderIcon");
        upFolderIcon = upFolderIcon != null ? upFolderIcon : metal.getIcon("FileChooser.upFolderIcon");
        homeFolderIcon = homeFolderIcon != null ? homeFolderIcon : metal.getIcon("FileChooser.homeFolderIcon");
        detailsViewIcon = detailsViewIcon != null ? detailsViewIcon : metal.getIcon("FileChooser.detailsViewIcon");
        listViewIcon = listViewIcon != null ? listViewIcon : metal.getIcon("FileChooser.listViewIcon");
        viewMenuIcon = viewMenuIcon != null ? viewMenuIcon : metal.getIcon("FileChooser.viewMenuIcon");
    }

    private static synchronized UIDefaults metalDefaults() {
        if (metalDefaults == null) {
            metalDefaults = new MetalLookAndFeel().getDefaults();
        }
        return metalDefaults;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        if (directoryChooser) {
            ((JFileChooser) c).setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
    }
}
