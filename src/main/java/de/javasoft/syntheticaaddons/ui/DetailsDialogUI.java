package de.javasoft.syntheticaaddons.ui;

import de.javasoft.syntheticaaddons.util.ResourceBundleUtils;

import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * <code>ComponentUI</code> for {@link DetailsDialog}s.
 * 
 */
public class DetailsDialogUI extends ComponentUI {
  /**
   * Creates a new <code>DetailsDialogUI</code>.
   *
   * @param c the <code>JComponent</code>
   * @return a new <code>DetailsDialogUI</code>
   */
  public static ComponentUI createUI(JComponent c) {
    return new DetailsDialogUI();
  }
  /**
   * {@inheritDoc}
   */
  public void installUI(JComponent c) {
    super.installUI(c);
    // Each install loads the bundle for this component's locale and adds its entries to the UI
    // defaults, so the texts follow that locale.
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
