/*
 * A menu that reports itself as not top-level and opens its popup at an origin shifted by
 * look-and-feel offsets. getPopupMenuOrigin adds the results of the overridable getPopupXOffset
 * and getPopupYOffset to Swing's origin. On first access, getPopupMenu names the popup and may
 * give it a horizontal layout and an opacity setting.
 */
package de.javasoft.xmenu;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.util.OS;

import java.awt.Point;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public class XSubmenu extends JMenu {

    public XSubmenu() {
        super();
        init();
    }

    public XSubmenu(String text) {
        super(text);
        init();
    }

    public XSubmenu(Action a) {
        super(a);
        init();
    }

    private void init() {
        setName("XSubmenu");
        // The client property tells Synthetica to treat the menu as top-level, while
        // isTopLevelMenu below still answers false to Swing.
        putClientProperty("Synthetica.menu.toplevel", true);
    }

    @Override
    protected Point getPopupMenuOrigin() {
        Point p = super.getPopupMenuOrigin();
        // add offsets
        JPopupMenu popupMenu = getPopupMenu();
        p.x += getPopupXOffset(popupMenu, p);
        p.y += getPopupYOffset(popupMenu, p);
        return p;
    }

    protected int getPopupXOffset(JPopupMenu popupMenu, Point popupOrigin) {
        int xOffset = SyntheticaLookAndFeel.getInt("XSubmenu.popupOffsetX", this, 0);
        // The offset is negated in right-to-left orientation, so a positive setting moves the
        // popup the other way.
        if (!getComponentOrientation().isLeftToRight())
            xOffset = -xOffset;
        if (SyntheticaLookAndFeel.getBoolean("XSubmenu.centerPopup", this)) {
            /* center the popup menu below this menu */
            xOffset += -popupMenu.getPreferredSize().width / 2 + getSize().width / 2 - popupOrigin.x;
        }
        return xOffset;
    }

    protected int getPopupYOffset(JPopupMenu popupMenu, Point popupOrigin) {
        // Only the configured Y offset is returned, 0 by default.
        return 0 + SyntheticaLookAndFeel.getInt("XSubmenu.popupOffsetY", this, 0);
    }

    @Override
    public JPopupMenu getPopupMenu() {
        JPopupMenu popup = super.getPopupMenu();
        // The name acts as a done-flag, so setup runs once per popup; it is set before the lookups
        // that take the popup as their component.
        if (!"XMenuPopup".equals(popup.getName())) {
            popup.setName("XMenuPopup");
            if (SyntheticaLookAndFeel.getBoolean("XMenuPopup.useHorizontalLayout", popup)) {
                popup.setLayout(new BoxLayout(popup, BoxLayout.LINE_AXIS));
            }
            
            // Opacity is changed only off Mac and only when popup fade-out is enabled; otherwise
            // the popup keeps its opacity.
            if(OS.getCurrentOS() != OS.Mac && SyntheticaLookAndFeel.getBoolean("Synthetica.popupMenu.fade-out.enabled", popup)) {
                popup.setOpaque(SyntheticaLookAndFeel.getBoolean("XMenuPopup.opaque", popup, true));
            }
        }
        return popup;
    }

    @Override
    public boolean isTopLevelMenu() {
        return false;
    }

    @Override
    public void addSeparator() {
        // By default JMenu's own separator is used; XMenuSeparator is used only when this setting
        // is false.
        if (SyntheticaLookAndFeel.getBoolean("XSubmenu.useJMenuSeparator", this, true)) {
            super.addSeparator();
        } else {
            // Orientation follows the popup layout: vertical for a horizontal popup, horizontal
            // otherwise.
            add(new XMenuSeparator(SyntheticaLookAndFeel.getBoolean("XMenuPopup.useHorizontalLayout",
                getPopupMenu()) ? VERTICAL : HORIZONTAL));
        }
    }
}
