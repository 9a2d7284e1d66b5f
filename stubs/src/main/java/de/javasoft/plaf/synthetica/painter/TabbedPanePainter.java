// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica.painter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.plaf.TabbedPaneUI;

import de.javasoft.plaf.synthetica.SyntheticaState;

/**
 * Tabbed pane painter: plain fills and outlines in the tabbed pane's colours.
 */
public class TabbedPanePainter extends SyntheticaComponentPainter {

    /** Returns the shared instance (UI default "Synthetica.TabbedPanePainter" names another class). */
    public static TabbedPanePainter getInstance() {
        return getInstance(null, TabbedPanePainter.class, "Synthetica.TabbedPanePainter");
    }

    /** Makes the container and all its descendants non-opaque. */
    public static void setAllNonOpaque(Container container) {
        if (container instanceof JComponent) {
            ((JComponent) container).setOpaque(false);
        }
        for (Component child : container.getComponents()) {
            if (child instanceof Container) {
                setAllNonOpaque((Container) child);
            }
        }
    }

    /**
     * Returns the position of the tab in its run: 1 first, 2 last, 3 inner for top and bottom
     * tabs; 4 first, 5 last, 6 inner for left and right tabs. The only tab of a run is first.
     */
    protected int getTabPosition(JTabbedPane tabPane, int tabIndex) {
        TabbedPaneUI ui = tabPane.getUI();
        int placement = tabPane.getTabPlacement();
        boolean horizontal = placement == JTabbedPane.TOP || placement == JTabbedPane.BOTTOM;
        Rectangle r = ui == null ? null : ui.getTabBounds(tabPane, tabIndex);
        boolean first = true;
        boolean last = true;
        for (int i = 0; r != null && i < tabPane.getTabCount(); i++) {
            Rectangle o = i == tabIndex ? null : ui.getTabBounds(tabPane, i);
            if (o != null && (horizontal ? o.y == r.y : o.x == r.x)) {
                if (horizontal ? o.x < r.x : o.y < r.y) {
                    first = false;
                } else {
                    last = false;
                }
            }
        }
        int code = first ? 1 : last ? 2 : 3;
        return horizontal ? code : code + 3;
    }

    /** Paints the tab area background: nothing. */
    public void paintTabbedPaneTabAreaBackground(JComponent c, SyntheticaState state, int tabPlacement,
            int orientation, Graphics g, int x, int y, int w, int h) {
    }

    /** Paints the content border: an outline darker than the background. */
    public void paintTabbedPaneContentBorder(JComponent c, SyntheticaState state, int tabPlacement, boolean flag,
            int value, Graphics g, int x, int y, int w, int h) {
        if (c.getBackground() != null) {
            g.setColor(c.getBackground().darker());
            g.drawRect(x, y, w - 1, h - 1);
        }
    }

    /** Paints a tab: the selected one brighter than the others, with an outline. */
    public void paintTabbedPaneTab(JComponent c, SyntheticaState state, int tabIndex, int tabPlacement,
            int selectedIndex, int orientation, Graphics g, int x, int y, int w, int h) {
        Color bg = c.getBackground();
        if (bg == null) {
            return;
        }
        g.setColor(state.isSet(SyntheticaState.State.SELECTED) || tabIndex == selectedIndex ? bg.brighter() : bg);
        g.fillRect(x, y, w, h);
        g.setColor(bg.darker());
        g.drawRect(x, y, w - 1, h - 1);
    }
}
