package de.javasoft.syntheticaaddons.ui;

import javax.swing.JComponent;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;

/**
 * <code>ComponentUI</code> for {@link DropDownButton}s.
 * 
 */
public class DropDownButtonUI extends ButtonUI {
  /**
   * Creates a new <code>DropDownButtonUI</code>.
   * 
   * @param c
   *            the <code>JComponent</code>
   * @return a new <code>DropDownButtonUI</code>
   */
  public static ComponentUI createUI(JComponent c) {
    // Each call returns a fresh delegate, so no instance is shared between buttons.
    return new DropDownButtonUI();
  }
  /**
   * {@inheritDoc}
   */
  public void installUI(JComponent c) {
    // The super call runs first, then components, then listeners.
    super.installUI(c);
    installComponents(c);
    installListeners(c);
  }
  /**
   * {@inheritDoc}
   */
  public void uninstallUI(JComponent c) {
    // Uninstall calls the same hooks as install, and in the same order.
    super.uninstallUI(c);
    uninstallComponents(c);
    uninstallListeners(c);
  }
  /**
   * Installs all components of the button. 
   *
   * @param c the <code>JComponent</code>
   */
  private void installComponents(JComponent c){
  }
  /**
   * Uninstalls all components of the button.
   *
   * @param c the <code>JComponent</code>
   */
  private void uninstallComponents(JComponent c){
  }
  /**
   * Installs all listeners of the button.
   *
   * @param c the <code>JComponent</code>
   */
  private void installListeners(JComponent c) {
  }
  /**
   * Uninstalls all listeners of the button.
   *
   * @param c the <code>JComponent</code>
   */
  private void uninstallListeners(JComponent c) {
  }
}
