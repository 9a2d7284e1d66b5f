package de.javasoft.syntheticaaddons.ui;

import de.javasoft.syntheticaaddons.util.ResourceBundleUtils;

import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * <code>ComponentUI</code> for {@link AboutDialog}s.
 * 
 */
public class AboutDialogUI extends ComponentUI {
  /**
   * Creates a new <code>AboutDialogUI</code>.
   *
   * @param c the <code>JComponent</code>
   * @return a new <code>AboutDialogUI</code>
   */
  public static ComponentUI createUI(JComponent c) {
    return new AboutDialogUI();
  }
  /**
   * {@inheritDoc}
   */
  public void installUI(JComponent c) {
    super.installUI(c);
    // The bundle is loaded for the component's own locale on every install, so a dialog with
    // another locale merges its own texts into the UI defaults.
    ResourceBundle rb = ResourceBundleUtils.loadResourceBundle(getClass(), c.getLocale(), "de.javasoft.syntheticaaddons.ui.resources");
    ResourceBundleUtils.addResourceBundleToDefaults(rb, false);
  }
  /**
   * {@inheritDoc}
   */
  public void uninstallUI(JComponent c) {
    super.uninstallUI(c);
  }
}
