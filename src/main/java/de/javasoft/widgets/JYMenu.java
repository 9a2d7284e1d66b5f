package de.javasoft.widgets;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * Popup placement for a menu whose parent is not a JMenuBar is worked out against the screen under
 * the menu, minus that screen's insets. Menus in a menu bar keep the default position.
 */
public class JYMenu extends JMenu {
  private static final long serialVersionUID = 3366982019967888919L;

  public JYMenu() {
    this("");
  }

  public JYMenu(String s) {
    super(s);
  }

  public JYMenu(Action a) {
    this();
    setAction(a);
  }

  /**
   * Returns an offset relative to this menu. x and y are replaced only when the parent is not a
   * JMenuBar; otherwise the superclass origin is returned unchanged.
   */
  protected Point getPopupMenuOrigin() {
    int x = 0;
    int y = 0;
    
    Point p = super.getPopupMenuOrigin();
    x = p.x;
    y = p.y;

    JPopupMenu pm = getPopupMenu();
    // getLocationOnScreen throws IllegalComponentStateException unless the menu is showing.
    Point location = getLocationOnScreen();
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    GraphicsConfiguration gc = getGraphicsConfiguration();
    Rectangle screenBounds = new Rectangle(toolkit.getScreenSize());

    // if we have multiple monitors, we should change the graphic configuration to the configuration where the menu is displayed
    GraphicsDevice[] gs = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
    for (GraphicsDevice device : gs) {
      if (device.getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
        GraphicsConfiguration dgc = device.getDefaultConfiguration();
        if (dgc.getBounds().contains(location)) {
          gc = dgc;
          break;
        }
      }
    }
    // adjustment of the screenBounds
    screenBounds = gc.getBounds();
    // subtract the toolkit insets of the chosen screen
    Insets toolkitInsets = toolkit.getScreenInsets(gc);
    // The menu location is moved by the leading insets and the screen size is shrunk by both
    // insets, so the edge tests below work within the usable area.
    location.x -= Math.abs(toolkitInsets.left);
    location.y -= Math.abs(toolkitInsets.top);
    screenBounds.width -= Math.abs(toolkitInsets.left + toolkitInsets.right);
    screenBounds.height -= Math.abs(toolkitInsets.top + toolkitInsets.bottom);

    if (!(getParent() instanceof JMenuBar)) {
      int menuXPopupOffset = UIManager.getInt("Menu.submenuPopupOffsetX");
      int menuYPopupOffset = UIManager.getInt("Menu.submenuPopupOffsetY");

      Dimension size = pm.getPreferredSize();
      Dimension parentSize = getSize();

      if (getComponentOrientation().isLeftToRight()) {
        // First determine the x:
        x = parentSize.width + menuXPopupOffset;
        // Adjust if off right of screen
        if (location.x + x + size.width >= screenBounds.width + screenBounds.x) {
          // Reposition to the left
          int sum = screenBounds.width - parentSize.width;
          // if left side has still more space, display popup in the left direction
          if (sum < 2 * (location.x - screenBounds.x)) {
            x = -menuXPopupOffset - size.width;
          }
        }
      } else { // mirrored x-position
        // First determine the x:
        x = -menuXPopupOffset - size.width;
        // Adjust if off left side of screen
        if (location.x + x < screenBounds.x) {
          // Reposition to the right
          int sum = screenBounds.width - parentSize.width;
          // if right side has still more space, display popup in the right direction
          if (sum > 2 * (location.x - screenBounds.x)) {
            x = parentSize.width + menuXPopupOffset;
          }
        }
      }
      // Then determine the y:
      y = menuYPopupOffset;
      // Adjust if off screen
      if (location.y + y + size.height >= screenBounds.height + screenBounds.y) {
        // Reposition to the top
        int sum = screenBounds.height - parentSize.height;
        // if top side has still more space, display popup in the top direction
        if (sum < 2 * (location.y - screenBounds.y)) {
          // Places the popup so its bottom sits at the menu's bottom edge, less the y offset.
          y = parentSize.height - menuYPopupOffset - size.height;
        }
      }
    }
    return (new Point(x, y));
  }

}
