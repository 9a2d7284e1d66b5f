package de.javasoft.xmenu.ui.painter;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.painter.MenuPainter;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.plaf.synth.SynthContext;

/**
 * Shrinks each background rectangle by a margin from the look and feel before passing it to
 * MenuPainter, so backgrounds are inset from the component edges.
 */
public class XMenuItemPainter extends MenuPainter {
    /**
     * Paints the background of a sub menu, for example the parent menu 
     * of a {@link JRadioButtonMenuItem}
     *
     * @param context context
     * @param g Graphics
     * @param x x-coordinate
     * @param y y-coordinate
     * @param w width
     * @param h height
     */
    @Override
    public void paintMenuBackground(SynthContext context, Graphics g, int x, int y, int w, int h) {
        // Submenus read the XSubmenu margin, while items of every kind share the XMenuItem margin.
        Insets i = SyntheticaLookAndFeel.getInsets("XSubmenu.margin", context.getComponent(), false, true);
        // Example: x=0, w=100 with left=2 and right=3 paints from x=2 with width 95; top and
        // bottom work the same way.
        super.paintMenuBackground(context, g, x+i.left,y+i.top,w-i.left-i.right,h-i.top-i.bottom);
    }
    
    /**
     * Paints the background of a {@link JMenuItem}
     *
     * @param context context
     * @param g Graphics
     * @param x x-coordinate
     * @param y y-coordinate
     * @param w width
     * @param h height
     */
    @Override
    public void paintMenuItemBackground(SynthContext context, Graphics g, int x, int y, int w, int h) {
        Insets i = SyntheticaLookAndFeel.getInsets("XMenuItem.margin", context.getComponent(), false, true);
        super.paintMenuItemBackground(context, g, x+i.left,y+i.top,w-i.left-i.right,h-i.top-i.bottom);
    }
    
    /**
     * Paints the background of a {@link JRadioButtonMenuItem}
     *
     * @param context context
     * @param g Graphics
     * @param x x-coordinate
     * @param y y-coordinate
     * @param w width
     * @param h height
     */
    @Override
    public void paintRadioButtonMenuItemBackground(SynthContext context, Graphics g, int x, int y, int w, int h) {
        // Radio button items use the same margin as plain items, so all rows line up.
        Insets i = SyntheticaLookAndFeel.getInsets("XMenuItem.margin", context.getComponent(), false, true);
        super.paintRadioButtonMenuItemBackground(context, g, x+i.left,y+i.top,w-i.left-i.right,h-i.top-i.bottom);
    }
    
    /**
     * Paints the background of a {@link JCheckBoxMenuItem}
     *
     * @param context context
     * @param g Graphics
     * @param x x-coordinate
     * @param y y-coordinate
     * @param w width
     * @param h height
     */
    @Override
    public void paintCheckBoxMenuItemBackground(SynthContext context, Graphics g, int x, int y, int w, int h) {
        // Check box items share the XMenuItem margin with plain and radio button items.
        Insets i = SyntheticaLookAndFeel.getInsets("XMenuItem.margin", context.getComponent(), false, true);
        super.paintCheckBoxMenuItemBackground(context, g, x+i.left,y+i.top,w-i.left-i.right,h-i.top-i.bottom);
    }
}
