package de.javasoft.xmenu.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSeparatorUI;

/**
 * A basic {@code XMenuSeparatorUI} implementation. Both the orientations of the
 * XMenuSeparator are supported
 * 
 */
public class BasicXMenuSeparatorUI extends BasicSeparatorUI {
    /**
     * Factory method to create a BasicXMenuSeparatorUI.
     * 
     */
    public static ComponentUI createUI(JComponent c) {
        return new BasicXMenuSeparatorUI();
    }
    
    /**
     * Paint the separator
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        Dimension s = c.getSize();
        // The separator fills its whole bounds, so its thickness is set by getPreferredSize.
        paintSeparator(c, isSubmenu(c), g, 0, 0, s.width, s.height);
    }
    
    /**
     * Paints the XMenuSeparator.
     * 
     * @param c The separator
     * @param isSubmenuSeparator True if the separator is a submenu seperator
     * @param g Graphics
     * @param x0 First X position to paint
     * @param y0 First Y position to paint
     * @param width The width of the separator
     * @param height The height of the separator
     */
    protected void paintSeparator(JComponent c, boolean isSubmenuSeparator, Graphics g, int x0, int y0, int width, int height) {
        g.setColor(c.getForeground());
        g.fillRect(x0, y0, width, height);
    }

    /**
     * Returns the preferred size of the separator
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        // Separators directly inside a JPopupMenu read "XSubmenuSeparator.size" and others read
        // "XMenuSeparator.size", with 1 as the fallback.
        int size = SyntheticaLookAndFeel.getInt(isSubmenu(c) ? "XSubmenuSeparator.size" : "XMenuSeparator.size", c, 1, true);
        
        // Only the thickness is fixed and the length is left at 0 for the layout. For example, a
        // horizontal separator with size 2 gives 0x2. The cast requires c to be a JSeparator.
        return (((JSeparator) c).getOrientation() == SwingConstants.VERTICAL) ? 
                new Dimension(size, 0) : new Dimension(0, size);
    }
    
    /**
     * Determines if the separator is located inside a submenu
     * @param c The separator
     * @return True if the separator is located inside a submenu
     */
    private boolean isSubmenu(JComponent c) {
        // Only a direct parent counts, so deeper nesting inside a popup is not detected.
        return c.getParent() instanceof JPopupMenu;
    }
}
