// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica.filechooser;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * File chooser delegate: the JDK's Metal file chooser; a directory chooser selects directories
 * only.
 */
public class SyntheticaFileChooserUI extends MetalFileChooserUI {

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

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        if (directoryChooser) {
            ((JFileChooser) c).setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
    }
}
