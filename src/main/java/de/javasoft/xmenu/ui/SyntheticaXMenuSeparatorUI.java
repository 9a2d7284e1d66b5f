package de.javasoft.xmenu.ui;

import de.javasoft.xmenu.ui.painter.XMenuPainter;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * A synthetica {@code XMenuSeparatorUI} implementation. Both the orientations of the
 * XMenuSeparator are supported
 * 
 */
public class SyntheticaXMenuSeparatorUI extends BasicXMenuSeparatorUI {
    /**
     * Factory method to create a SyntheticaXMenuSeparatorUI.
     * 
     */
    public static ComponentUI createUI(JComponent c) {
        return new SyntheticaXMenuSeparatorUI();
    }
    
    @Override
    protected void paintSeparator(JComponent c, boolean popUp, Graphics g, int x0, int y0, int width, int height) {
        // All painting is delegated to the shared XMenuPainter. popUp is true when the separator's
        // parent is a JPopupMenu.
        XMenuPainter.getInstance().paintSeparator(c, popUp, g, x0, y0, width, height);
    }
}
