package de.javasoft.syntheticaaddons.ui;

import de.javasoft.plaf.synthetica.filechooser.SyntheticaFileChooserUI;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;

/**
 * Synthetica specific <code>FileChooserUI</code> for directory choosers.
 * 
 */
public class DirectoryChooserUI extends SyntheticaFileChooserUI {
  /**
   * Creates a new <code>DirectoryChooserUI</code> where the
   * <code>FileChooser</code> can select just directories.
   * 
   * @param c
   *            the <code>JFileChooser</code>
   */
  private DirectoryChooserUI(JFileChooser c, boolean isDirChooser) {
    super(c, isDirChooser);
  }

  /**
   * Creates a new <code>DirectoryChooserUI</code> where the
   * <code>FileChooser</code> can select just directories.
   * 
   * @param c
   *            the <code>JComponent</code>
   * @return a new <code>FileChooserUI</code> implementation for the specified
   *         <code>JComponent</code>
   */
  public static ComponentUI createUI(JComponent c) {
    // This UI must be registered only for JFileChooser components, because any other component
    // fails this cast with ClassCastException. The true flag makes the chooser a directory
    // chooser.
    return new DirectoryChooserUI((JFileChooser) c, true);
  }
}
