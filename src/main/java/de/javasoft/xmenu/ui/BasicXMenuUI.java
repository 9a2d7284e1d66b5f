/*
 * Drives an XMenu, a collapsible menu whose header is a separate menu button, and decides when it
 * opens and how it joins the Swing menu selection. installUI forces a BorderLayout, installs a
 * border and the menu button, and registers this delegate as the menu's property listener and
 * mouse handler. Every click that toggles the menu goes through the "selectMenu" action in the
 * action map. That action collapses sibling XMenus, flips this one, and records a two-element path
 * in the static menuPath. A static listener on the default MenuSelectionManager then keeps that
 * path selected. The painting hooks are empty here for subclasses to fill.
 */
package de.javasoft.xmenu.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.widgets.util.WidgetUtils;
import de.javasoft.xmenu.XMenu;
import de.javasoft.xmenu.XMenuBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.DefaultButtonModel;
import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.SwingXUtilities;

/**
 * A basic implementation of an {@code XMenuUI}.
 * 
 */
public class BasicXMenuUI extends XMenuUI implements PropertyChangeListener {
    protected XMenu xMenu;
    protected AbstractButton menuButton;    
    private MouseAdapter mouseHandler;
    /** the menu path in order to handle selectMenu(), its static to work with XMenu hierarchies*/
    private static MenuElement[] menuPath;
    /**
     * Created once in the static initializer and held here only so dispose() can remove it from
     * the default manager.
     */
    private static ChangeListener menuChangeListener;

    /**
     * Factory method to create a BasicXMenuUI.
     * 
     */
    public static ComponentUI createUI(JComponent x) {
        return new BasicXMenuUI();
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void installUI(JComponent c) {
        // Set first because installDefaults, the listeners and the menu button all read this
        // field.
        this.xMenu = (XMenu) c;
        
        // An existing BorderLayout is kept as is; any other layout is replaced.
        if (!(xMenu.getMenuLayout() instanceof BorderLayout)) {
            xMenu.setMenuLayout(new BorderLayout());
        }
        
        super.installUI(c);
        
        installDefaults(c);
        installListeners(c);
        installKeyboardActions();
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void uninstallUI(JComponent c) {
        // Mirrors installUI: defaults, then listeners, then keyboard actions.
        super.uninstallUI(c);
        
        uninstallDefaults(c);
        uninstallListeners(c);
        uninstallKeyboardActions();
    }
    /**
     * Installs default properties. (Border, MenuButton)
     * @param c The component to install it on
     */
    protected void installDefaults(JComponent c) {
        // This action is also the target of the mnemonic binding refreshed in propertyChange.
        xMenu.getActionMap().put("selectMenu", new SelectMenuAction());
        
        xMenu.setBorderPainted(true);
        
        // Only a missing border or a UIResource border is replaced, so a border set by the
        // application survives later reinstalls.
        if (xMenu.getBorder() == null || xMenu.getBorder() instanceof UIResource) {
            xMenu.setBorder(WidgetUtils.createOrientationAwareEmptyBorder(SyntheticaLookAndFeel.getInsets(
                    "XMenu.insets", xMenu, false, true), true));
        }
        
        // An existing button is reused, and updateUI makes it re-read foreground, font and insets
        // from the menu.
        if (xMenu.getMenuButton() == null) {
            menuButton = createMenuButton();
            xMenu.setMenuButton(menuButton);
        } else {
            menuButton = xMenu.getMenuButton();
            menuButton.updateUI();
        }
        
        // Removing before adding keeps the listener registered once, since propertyChange calls
        // installDefaults again on every style update.
        xMenu.removePropertyChangeListener(this);
        xMenu.addPropertyChangeListener(this);

        // The animation flag is overwritten only while it still counts as a UI default;
        // "XMenu.animation.enabled" defaults to true.
        if(xMenu.animationEnabledIsUIResource()) {
            xMenu.setAnimationEnabled(Boolean.valueOf(SyntheticaLookAndFeel.getBoolean("XMenu.animation.enabled", xMenu, true)), true);
        }
    }
    /**
     * Uninstalls defaults
     * @param c The component
     */
    protected void uninstallDefaults(JComponent c) {
        xMenu.removePropertyChangeListener(this);
    }
    /**
     * Installs listeners.
     * @param c The component
     */
    protected void installListeners(JComponent c) {
        // getMouseHandler returns the same lazily created instance each time, so
        // uninstallListeners removes exactly this listener.
        c.addMouseListener(getMouseHandler());
    }
    /**
     * Uninstalls listeners
     * @param c The component
     */
    protected void uninstallListeners(JComponent c) {
        c.removeMouseListener(getMouseHandler());
    }
    /**
     * Installs keyboard actions
     */
    protected void installKeyboardActions() {
    }
    /**
     * Uninstalls keyboard actions
     */
    protected void uninstallKeyboardActions() {
    }
    /**
     * cleans up static class resources. calling this method prevents memory leaks 
     * if bound to the default MenuSelectionManager
     */
    public static void dispose() {
    	// The listener was registered once in the static initializer and that code never runs
    	// again, so after this call no instance restores or extends menu paths.
    	MenuSelectionManager manager = MenuSelectionManager.defaultManager();
    	manager.removeChangeListener(menuChangeListener);
    	manager.clearSelectedPath();
    	menuPath = null;
    }
    /**
     * Returns the MouseHander and creates one if necessary
     * @return The current MouseHander
     */
    private MouseAdapter getMouseHandler() {
        if(mouseHandler == null) {
            mouseHandler = createMouseHandler();
        }
        return mouseHandler;
    }
    /**
     * Creates and returns a new MouseAdapter
     * @return A new MouseAdapter
     */
    protected MouseAdapter createMouseHandler() {
        // Installed on the menu itself. Rollover is tracked only in mouse-sensitive mode, but
        // armed and pressed are always tracked, and the menu button's model reports them.
        mouseHandler = new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if(isMouseSensitive()) {
                    xMenu.getModel().setRollover(true);
                }
            }

            public void mouseExited(MouseEvent e) {
                if(isMouseSensitive()) {
                    xMenu.getModel().setRollover(false);
                }
                
                // Clearing on exit stops a press that is dragged out of the menu from staying
                // painted as pressed.
                xMenu.getModel().setArmed(false);
                xMenu.getModel().setPressed(false);
            }

            public void mouseClicked(MouseEvent e) {
                if(isMouseSensitive()) {
                    selectMenu(e);
                }
            }
            
            public void mousePressed(MouseEvent e) {
                xMenu.getModel().setArmed(true);
                xMenu.getModel().setPressed(true);
            }
            
            public void mouseReleased(MouseEvent e) {
                xMenu.getModel().setArmed(false);
                xMenu.getModel().setPressed(false);
            }
        };
        return mouseHandler;
    }
    /**
     * Creates and returns the menu button.
     * @return The menu button
     */
    protected AbstractButton createMenuButton() {
        // The button paints the menu's button background under its text and never reports focus,
        // so no focus decoration is drawn.
        AbstractButton r = new JButton(xMenu.getText()) {
            @Override
            protected void paintComponent(Graphics g) {
                paintButtonBackground(xMenu, xMenu.isSelected(), g, 0, 0, getWidth(), getHeight());
                super.paintComponent(g);
            }
            
            @Override
            public boolean hasFocus() {
                return false;
            }
            
            @Override
            public void updateUI() {
                super.updateUI();
                
                setForeground(xMenu.getForeground());
                setFont(xMenu.getFont());
                
                // Insets come from "XMenu.menuButton.insets" (4 on every side if unset), and the
                // border is mirrored for right-to-left orientation.
                setBorder(WidgetUtils.createOrientationAwareEmptyBorder(SyntheticaLookAndFeel.getInsets(
                        "XMenu.menuButton.insets", xMenu, new Insets(4, 4, 4, 4), true), true)); //not UI-Resource
            }
        };
        r.setName("XMenu.menuButton");
        
        // Pressed, armed and selected are read from the menu's model, so both components share one
        // state; rollover stays the button's own and is used when the menu is not mouse sensitive.
        r.setModel(new DefaultButtonModel() {
            public boolean isPressed() {
                return xMenu.getModel().isPressed();
            }
            
            public boolean isArmed() {
                return xMenu.getModel().isArmed();
            }
            
            public boolean isSelected() {
                return xMenu.getModel().isSelected();
            }
        });

        
        r.setFocusable(false);
        r.setMnemonic(xMenu.getMnemonic());
        r.putClientProperty("Synthetica.opaque", Boolean.valueOf(false));
        
        // Registered as both mouse and mouse-motion listener, so hover, movement, presses and
        // releases on the button reach the parent as well.
        MouseAdapter mh = new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                dispatchMouseEvent(e);
            }
            
            public void mouseExited(MouseEvent e) {
                dispatchMouseEvent(e);
            }
            
            public void mouseMoved(MouseEvent e) {
                dispatchMouseEvent(e);
            }
            
            // In mouse-sensitive mode the click is forwarded and handled by the parent's
            // listeners; otherwise the button toggles the menu itself and then resets the shared
            // pressed and armed flags.
            public void mouseClicked(MouseEvent e) {
                if(isMouseSensitive()) {
                    dispatchMouseEvent(e);
                } else {
                    selectMenu(e);
                    
                    xMenu.getModel().setArmed(false);
                    xMenu.getModel().setPressed(false);
                }
            }
            
            public void mousePressed(MouseEvent e) {
                dispatchMouseEvent(e);
            }
 
            public void mouseReleased(MouseEvent e) {
                dispatchMouseEvent(e);
            }
            
            private void dispatchMouseEvent(MouseEvent e) {
                // convertMouseEvent translates the point into the parent's coordinates and makes
                // the parent the event source. The repaint follows because the menu's look depends
                // on the state the event changes.
                Container parent = e.getComponent().getParent();
                parent.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, parent));
                xMenu.repaint();
            }
        };
        r.addMouseListener(mh);
        r.addMouseMotionListener(mh);
        
        return r;
    }
    
    /**
     * Read from the look and feel on every call, with false as the default.
     */
    protected boolean isMouseSensitive() {
        return SyntheticaLookAndFeel.getBoolean("XMenu.mouseSensitive", xMenu, false);
    }
    
    private void selectMenu(MouseEvent e) {
        // Only a left click on an enabled source runs the action; other buttons are ignored.
        if (((AbstractButton) e.getSource()).isEnabled()) {
            if (e.getButton() == MouseEvent.BUTTON1) {
                xMenu.getActionMap().get("selectMenu").actionPerformed(new ActionEvent(xMenu, ActionEvent.ACTION_PERFORMED, ""));
            }
        }
    }
    /**
     * Paints the background.
     * @param g Graphics
     */
    @Override
    public synchronized void paint(Graphics g, JComponent c) {
        // The background is painted before the superclass paint so that children draw on top of
        // it.
        paintBackground(c, g, 0, 0, c.getWidth(), c.getHeight());
        super.paint(g, c);
    }

    /**
     * Empty hooks; SyntheticaXMenuUI overrides all three.
     */
    protected void paintBackground(JComponent c, Graphics g, int x, int y, int width, int height) {
    }
    
    protected void paintContentPaneBackground(JComponent c, Graphics g, int x, int y, int width, int height) {
    }
    
    protected void paintButtonBackground(JComponent c, boolean selected, Graphics g, int x, int y, int width, int height) {
    }
    
    /**
     * Updates the components if a property previously installed by installDefaults() changes.
     */
    public void propertyChange(PropertyChangeEvent ev) {
        JComponent c = (JComponent) ev.getSource();
        final String propName = ev.getPropertyName();

        // A style change reinstalls the defaults, which re-reads the border, the button and the
        // animation flag.
        if (WidgetUtils.shouldUpdateStyle(ev)) {
            installDefaults(c);
        }
        
        // Rebinds the mnemonic key to the "selectMenu" action, then copies the new mnemonic to the
        // button.
        if("mnemonic".equals(propName)) {
            SwingXUtilities.updateMnemonicBinding(xMenu, "selectMenu");
            
            menuButton.setMnemonic(((Integer) ev.getNewValue()).intValue());
        } else if("text".equals(propName)) {
            menuButton.setText(ev.getNewValue() + "");
        } else if("foreground".equals(propName)) {
            menuButton.setForeground((Color) ev.getNewValue());
        } else if("font".equals(propName)) {
            Font f = (Font) ev.getNewValue();
            // deriveFont with the font's own style gives the button its own Font object, and null
            // is passed through unchanged.
            menuButton.setFont((f == null) ? null : f.deriveFont(f.getStyle()));
        } else if("icon".equals(propName)) {
            menuButton.setIcon((Icon) ev.getNewValue());
        } else if("enabled".equals(propName)) {
            menuButton.setEnabled(((Boolean) ev.getNewValue()).booleanValue());
        }
    }
    
    public Border createContentPaneBorder() {
        return new ContentPaneBorder();
    }
    
    /**
     * Its insets are read once, when the border is built, with zero on every side if
     * "XMenu.contentPane.insets" is unset.
     */
    private class ContentPaneBorder implements Border {
        private Insets i;
        
        private ContentPaneBorder() {
            i = SyntheticaLookAndFeel.getInsets("XMenu.contentPane.insets", xMenu, new Insets(0, 0, 0, 0), true); //not UI-Resource
        }
        
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            paintContentPaneBackground(xMenu, g, x, y, width, height);
        }
        
        public Insets getBorderInsets(Component c) {
            // Left and right swap for right-to-left components; for example, insets (1,2,3,4) give
            // left 4 and right 2 in RTL.
            boolean ltr = c.getComponentOrientation().isLeftToRight();
            
            Insets r = new Insets(i.top, 0, i.bottom, 0);
            r.left = ltr ? i.left : i.right;
            r.right = ltr ? i.right : i.left;
            
            return r;
        }
        
        public boolean isBorderOpaque() {
            return false;
        }
    }
    
    private class SelectMenuAction extends AbstractAction {
        
        public SelectMenuAction() {
            super("selectMenu");
        }
        
        /**
         * Only XMenus sharing this menu's parent are collapsed, so at most one sibling stays
         * expanded after the toggle.
         */
        public void actionPerformed(ActionEvent ev) {
            //collapse all other expanded menus of the parent
            for (Component c : xMenu.getParent().getComponents()) {
                if (c instanceof XMenu && c!=xMenu) {
                	final XMenu xMenu2=(XMenu)c;
                    if (!xMenu2.isCollapsed()) {
                        xMenu2.setCollapsed(true);
                    }
                }
            }
            xMenu.setCollapsed(!xMenu.isCollapsed());
            setSelectedPath();
        }
        
        private void setSelectedPath() {
        	MenuSelectionManager manager=MenuSelectionManager.defaultManager();
            // A path is recorded only when the menu is not selected and sits directly in a
            // JMenuBar; the path is [menu bar, this menu].
            if(!xMenu.isSelected()) {
                Container parent = xMenu.getParent();
                if(parent != null && parent instanceof JMenuBar) {
                    MenuElement first = (MenuElement) parent;
                    MenuElement last = xMenu;
                    
                    menuPath = new MenuElement[] {
                        first,
                        last
                    };
                    manager.setSelectedPath(menuPath);
                }
            }
        }
        @Override
        public boolean isEnabled() {
            // The action is enabled exactly when the menu is.
            return xMenu.isEnabled();
        }
    }
    
    static {
    	// Runs once per class load and hooks the shared default manager for all XMenus.
    	final MenuSelectionManager manager = MenuSelectionManager.defaultManager();
    	
        // Any change of focused window clears the current menu selection.
        FocusManager.getCurrentManager().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                if("focusedWindow".equals(ev.getPropertyName())) {
                    manager.clearSelectedPath();
                }
            }
        });
        
        menuChangeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent ev) {
                // When the selection empties while a path is recorded, the recorded path is
                // selected again.
                if(manager.getSelectedPath().length == 0 && menuPath != null) {
                    manager.setSelectedPath(menuPath);
                } else if(manager.getSelectedPath().length == 1 && menuPath != null) {
                    MenuElement el = manager.getSelectedPath()[0];
                    if(el instanceof Component && SwingUtilities.getAncestorOfClass(XMenuBar.class, (Component) el) != null) {
                        MenuElement[] tmpPath = new MenuElement[menuPath.length + 1];
                        for(int i = 0; i < menuPath.length; i++) {
                            tmpPath[i] = menuPath[i];
                        }
                        
                        tmpPath[tmpPath.length - 1] = el;
                        
                        manager.setSelectedPath(tmpPath);
                        return;
                    }
                }
            }
        };
        manager.addChangeListener(menuChangeListener);
    }
}
