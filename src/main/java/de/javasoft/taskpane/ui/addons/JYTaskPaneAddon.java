/*
 * Contributes the JYTaskPane defaults to the SwingX addon mechanism. It sets a bold title font
 * based on the label font, and it picks the UI delegate class name according to the look and feel
 * that is installed when the defaults are added.
 */
package de.javasoft.taskpane.ui.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;
import org.jdesktop.swingx.plaf.UIManagerExt;

public class JYTaskPaneAddon extends AbstractComponentAddon {

  public JYTaskPaneAddon() {
    // The name given to the superclass identifies the component whose defaults this addon
    // supplies.
    super( "JYTaskPane" );
  }

  /**
   * {@inheritDoc}
   * 
   * @see AbstractComponentAddon#uninitialize(LookAndFeelAddons)
   */
  @Override
  public void uninitialize(LookAndFeelAddons addon) {
    super.uninitialize(addon);
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.jdesktop.swingx.plaf.AbstractComponentAddon#addBasicDefaults(org.jdesktop.swingx.plaf.LookAndFeelAddons,
   *      org.jdesktop.swingx.plaf.DefaultsList)
   */
  @Override
  protected void addBasicDefaults(final LookAndFeelAddons addon,
      final DefaultsList defaults) {
    super.addBasicDefaults(addon, defaults);

    // Uses the Label.font default, or falls back to a plain Dialog font at 12 points scaled by
    // Synthetica when no label font is available.
    Font labelFont = UIManagerExt.getSafeFont("Label.font", new Font(
        "Dialog", Font.PLAIN,
        SyntheticaLookAndFeel.getInstance().scaleInteger( Integer.valueOf( 12 ) )));
    // deriveFont keeps the family and size and changes only the style to bold.
    labelFont = labelFont.deriveFont( Font.BOLD );
    // Wrapping the font in a FontUIResource marks it as a look-and-feel default, so it can be
    // replaced when the look and feel changes.
    defaults.add( "JYTaskPane.font", new FontUIResource( labelFont ) );
    
    // A Synthetica look and feel gets the Synthetica delegate. Any other look and feel gets the
    // basic delegate.
    if (UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel) {
      defaults.add("JYTaskPaneUI", "de.javasoft.taskpane.ui.SyntheticaJYTaskPaneUI");
    } else {
      defaults.add("JYTaskPaneUI", "de.javasoft.taskpane.ui.BasicJYTaskPaneUI");
    }
  }
}
