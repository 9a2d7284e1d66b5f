/*
 * Shows menu items in a vertically scrolling list inside a popup, so that only a set number of
 * items is visible at once. Items and separators added to the popup go into an inner panel held by
 * a scroll pane, whose preferred height is the sum of the first visibleElements items. While the
 * popup is showing, a key handler follows the menu selection, moves focus to the invoker's root
 * pane, and scrolls the viewport so that the item chosen by keyboard stays in view. Theme values
 * for the visible count and the scrollbar gap are read again on each UI or style change.
 */
package de.javasoft.widgets;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.widgets.ui.UIValue;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JViewport;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicMenuItemUI;

public class JYPopupMenu extends JPopupMenu implements IUIPropertySupport, PropertyChangeListener {
  private static final long serialVersionUID = -7295789498551615230L;

  private JScrollPane scroller;

  private MenuElementPanel menuElementPanel = new MenuElementPanel();
  
  private UIValue<Integer> visibleElements;

  private int scrollBarGap;

  private KeyHandler keyHandler;

  public JYPopupMenu() {
    super();
    scroller = new JScrollPane(menuElementPanel) {
      private static final long serialVersionUID = -3035272695393060772L;

      @Override
      public Dimension getPreferredSize() {
        // Height covers only the first min(count, visible) items, so with 25 items of 18 px and 20
        // visible it is 360 px; the scrollbar width is added only when items exceed the visible
        // count.
        int visibleElems = getVisibleElements();
        int componentsNo = menuElementPanel.getComponentCount();
        int preferredHeight = 0;
        for (int i = Math.min(componentsNo, visibleElems); i > 0; i--) {
          preferredHeight += menuElementPanel.getComponent(i - 1).getPreferredSize().height;
        }
        int scrollbarWidth = componentsNo > visibleElems ? scroller.getVerticalScrollBar().getPreferredSize().width : 0;
        return new Dimension(menuElementPanel.getPreferredSize().width + scrollbarWidth, preferredHeight);
      }
    };
    scroller.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true));
    scroller.getViewport().setOpaque(false);
    scroller.setOpaque(false);
    scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    // super.add puts the scroll pane straight into the popup, bypassing the redirect in
    // add(Component) below.
    super.add(scroller);
    keyHandler = new KeyHandler();
    addPropertyChangeListener(this);
  }

  @Override
  public JMenuItem add(JMenuItem menuItem) {
    add((Component) menuItem);
    return menuItem;
  }

  @Override
  public Component add(Component component) {
    // Menu elements and separators go into the scrolled panel; any other component sits in the
    // popup next to the scroll pane.
    if (component instanceof MenuElement || component instanceof JSeparator) {
      return menuElementPanel.add(component);
    } else {
      return super.add(component);
    }
  }

  public void menuSelectionChanged(boolean isIncluded) {
    super.menuSelectionChanged(isIncluded);
  }
  
  @Override
  public void show(Component invoker, int x, int y) {
    super.show(invoker, x, y);
  }
  
  @Override
  public void updateUI() {
    // Defaults are loaded before super.updateUI so the new UI sees current values; the theme count
    // (default 20) replaces visibleElements only while that value is still a UI resource, so a
    // value set through setVisibleElements(Integer) survives a theme change.
    updateUIDefaults();
    super.updateUI();
  }

  private void updateUIDefaults() {
    if (visibleElementsIsUIResource()) {
      setVisibleElements(SyntheticaLookAndFeel.getInt("JYPopupMenu.visibleElements", this, 20), true);
    }
    scrollBarGap = SyntheticaLookAndFeel.getInt("JYPopupMenu.scrollBarGap", this, 2);
  }

  @Override
  public void setVisible(boolean b) {
    // The key handler listens to the selection manager only while the popup is visible; hiding
    // also restores the root pane it changed.
    super.setVisible(b);
    if (b) {
      MenuSelectionManager.defaultManager().addChangeListener(keyHandler);
    } else {
      MenuSelectionManager.defaultManager().removeChangeListener(keyHandler);
      keyHandler.uninstall();
    }
    Component invoker = getInvoker();
    if (b && invoker != null) {
      // The path popup plus panel, with no item after it, is the "nothing selected yet" state of
      // length 2 that keyPressed looks for.
      MenuElement[] menuElements = new MenuElement[2];
      menuElements[0] = this;
      menuElements[1] = menuElementPanel;
      MenuSelectionManager.defaultManager().setSelectedPath(menuElements);
    }
  }

  public JPanel getMenuElementPanel() {
    return menuElementPanel;
  }

  @Override
  public void removeAll() {
    // Clears only the items and keeps the scroll pane; removeAllFromPopup also removes the scroll
    // pane itself.
    menuElementPanel.removeAll();
  }
  
  
  public void removeAllFromPopup() {
    super.removeAll();
  }

  public void setVisibleElements(Integer visibleElements) {
    setVisibleElements(visibleElements, false);
  }

  public void setVisibleElements(Integer visibleElements, boolean isUIResource) {
    WidgetUtils.setUIProperty(this, "visibleElements", this.visibleElements, getVisibleElements(), visibleElements, isUIResource, false, false);
  }

  public boolean visibleElementsIsUIResource() {
    return getVisibleElementsUIValue().isUIResource();
  }

  public Integer getVisibleElements() {
    return getVisibleElementsUIValue().get();
  }

  private UIValue<Integer> getVisibleElementsUIValue() {
    // Created on first use, so a call from updateUI or a getter finds a value even when no count
    // has been set yet.
    if (visibleElements == null) {
      visibleElements = new UIValue<Integer>();
    }
    return visibleElements;
  }

  @Override
  public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    super.firePropertyChange(propertyName, oldValue, newValue);
  }

  public void propertyChange(PropertyChangeEvent evt) {
    if (WidgetUtils.shouldUpdateStyle(evt)) {
      updateUIDefaults();
    }
  }

  private class MenuElementPanel extends JPanel implements MenuElement, Scrollable {
    private static final long serialVersionUID = -555457288677345702L;

    public MenuElementPanel() {
      setName(JYPopupMenu.class.getSimpleName() + ".MenuElementPanel");
      setOpaque(false);
      setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
      // The scroller null check covers the time before the constructor assigns the scroll pane,
      // since this panel exists earlier.
      setBorder(new AbstractBorder() {
        private static final long serialVersionUID = 7553579405198284896L;

        @Override
        public Insets getBorderInsets(Component c) {
          Insets ins = new Insets(0, 0, 0, 0);
          // A gap of scrollBarGap px is reserved on the scrollbar side (right for left-to-right,
          // otherwise left), and only when items exceed the visible count.
          if (scroller != null && ((Container) c).getComponentCount() > getVisibleElements()) {
            if (getComponentOrientation().isLeftToRight()) {
              ins.right = scrollBarGap;
            } else {
              ins.left = scrollBarGap;
            }
          }
          return ins;
        }
      });
    }

    public Component getComponent() {
      return this;
    }

    public MenuElement[] getSubElements() {
      ArrayList<MenuElement> menuElements = new ArrayList<MenuElement>();
      // Only MenuElement children are returned, so separators are never part of a selection path.
      for (Component c : getComponents()) {
        if (c instanceof MenuElement) {
          menuElements.add((MenuElement) c);
        }
      }
      return menuElements.toArray(new MenuElement[0]);
    }

    public void menuSelectionChanged(boolean isIncluded) {}

    public void processKeyEvent(KeyEvent event, MenuElement[] path, MenuSelectionManager manager) {}

    public void processMouseEvent(MouseEvent event, MenuElement[] path, MenuSelectionManager manager) {
      // The popup is hidden when the event's extended modifiers share any bit with this mask.
      if ((event.getModifiersEx() & 0x1f9) > 0) {
        JYPopupMenu.this.setVisible(false);
      }
    }

    public Dimension getPreferredScrollableViewportSize() {
      return null;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
      return getScrollableUnitIncrement(visibleRect, orientation, direction);
    }

    public boolean getScrollableTracksViewportHeight() {
      return false;
    }

    public boolean getScrollableTracksViewportWidth() {
      return false;
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
      int index = -1;
      for (int i = 0; i < getComponentCount(); i++) {
        Rectangle r = getComponent(i).getBounds();
        // Takes the first child in index order that lies wholly above the visible area when
        // scrolling up, or wholly below it when scrolling down, and returns its height; with no
        // such child the step is a scaled 16 px.
        if ((direction < 0 && r.y + r.height <= visibleRect.y) || (direction > 0 && r.y >= visibleRect.y + visibleRect.height)) {
          index = i;
          break;
        }
      }
      return index < 0 ? SyntheticaLookAndFeel.getInstance().scaleInteger(Integer.valueOf(16)).intValue() : getComponent(index).getHeight();
    }
  }

  private class KeyHandler extends KeyAdapter implements ChangeListener {
    private MenuElement[] lastPath = new MenuElement[0];

    private JRootPane rootPane;

    private boolean focusTraversalKeysEnabled;

    public void uninstall() {
      if (rootPane != null) {
        rootPane.removeKeyListener(this);
        rootPane.setFocusTraversalKeysEnabled(focusTraversalKeysEnabled);
        rootPane = null;
      }
      lastPath = new MenuElement[0];
    }

    private JPopupMenu getActivePopup(MenuElement[] path) {
      for (int i = path.length - 1; i >= 0; i--) {
        MenuElement m = path[i];
        if (m instanceof JPopupMenu) {
          return (JPopupMenu) m;
        }
      }
      return null;
    }

    public void stateChanged(ChangeEvent e) {
      MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
      JPopupMenu activePopup = getActivePopup(path);
      // Only the innermost popup in the path counts; nothing is done when none is found or it
      // cannot take focus.
      if (activePopup == null || !activePopup.isFocusable()) {
        return;
      }
      // Setup runs once, when the selection moves from empty to a path starting at this popup;
      // uninstall resets lastPath so the next showing runs it again.
      if (lastPath.length == 0 && path.length > 0 && path[0] == JYPopupMenu.this) {
        rootPane = SwingUtilities.getRootPane(getInvoker());
        if (rootPane != null) {
          rootPane.requestFocus(true);
          rootPane.addKeyListener(this);
          focusTraversalKeysEnabled = rootPane.getFocusTraversalKeysEnabled();
          // Focus traversal keys are switched off so that Tab reaches this key listener; uninstall
          // restores the saved setting.
          rootPane.setFocusTraversalKeysEnabled(false);
        }
      }
      lastPath = path;
    }

    public void keyPressed(KeyEvent e) {
      JPanel gp = getMenuElementPanel();
      int count = gp.getComponentCount();
      if (count == 0) {
        return;
      }

      // Get the last JMenuItem
      JMenuItem last = null;
      for (int i = count - 1; i >= 0; i--) {
        if (gp.getComponent(i) instanceof JMenuItem) {
          last = (JMenuItem) gp.getComponent(i);
          break;
        }
      }
      if (last == null) {
        return;
      }

      // A path of length 2 means no item is selected yet, so the first key press selects the last
      // JMenuItem (Down then wraps to the first). Up is consumed, or Swing would move one item up.
      if (MenuSelectionManager.defaultManager().getSelectedPath().length == 2) {
        // Requires the item's UI to be a BasicMenuItemUI, or the cast fails.
        MenuSelectionManager.defaultManager().setSelectedPath(((BasicMenuItemUI) last.getUI()).getPath());
        if (e.getKeyCode() == KeyEvent.VK_UP) {
          e.consume();
        }
      }

      // Deferred so that scrolling uses the selection after Swing has finished handling the same
      // key press.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
                // we only have to scroll if the selected path has 3 elements
                if (MenuSelectionManager.defaultManager().getSelectedPath().length == 3) {
                  Rectangle selBounds = ((JMenuItem) MenuSelectionManager.defaultManager().getSelectedPath()[2].getComponent()).getBounds();
                  JViewport vp = JYPopupMenu.this.scroller.getViewport();
                  int startY = vp.getViewPosition().y;
                  int endY = startY + vp.getVisibleRect().height;
                  // An item above the view is aligned to its top; an item starting at or below the
                  // bottom is brought in with its bottom at the view's bottom, e.g. startY 0,
                  // height 360, item y 360 and height 18 gives a view position of 18.
                  if (selBounds.y < startY) {
                    vp.setViewPosition(new Point(0, selBounds.y));
                  } else if (selBounds.y >= endY) {
                    vp.setViewPosition(new Point(0, startY + selBounds.y - endY + selBounds.height));
                  }
                }
        }
      });
    }
  }
}
