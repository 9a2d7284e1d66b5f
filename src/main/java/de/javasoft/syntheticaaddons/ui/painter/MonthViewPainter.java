/*
 * Paints the background behind the month title of a JXMonthView, either from a theme image or,
 * when no image path resolves, as a grey gradient box with a darker outline. getInstance returns
 * the cached painter for the resolved class name or creates one. paintMonthViewMonthBackground
 * casts its component to JXMonthView to read the month string insets, so it only accepts month
 * views.
 */
package de.javasoft.syntheticaaddons.ui.painter;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.ImagePainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaAddonsPainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaComponentPainter;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthContext;

import org.jdesktop.swingx.JXMonthView;

/**
 * Paints the month background of a <code>JXMonthView</code>.
 */
public class MonthViewPainter extends SyntheticaAddonsPainter {

    public static MonthViewPainter getInstance() {
        return getInstance(null);
    }

    public static MonthViewPainter getInstance(SynthContext context) {
        SyntheticaComponentPainter cp = (SyntheticaComponentPainter) instances.get(getPainterClassName(context, MonthViewPainter.class, "Synthetica.MonthViewPainter"));
        if (cp == null) {
            cp = getInstance(context, MonthViewPainter.class, "Synthetica.MonthViewPainter");
        }
        return (MonthViewPainter) cp;
    }

    public void paintMonthViewMonthBackground(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
        JXMonthView month = (JXMonthView) c;
        boolean ltr = c.getComponentOrientation().isLeftToRight();
        Insets insets = month.getMonthStringInsets();
        // In right-to-left orientation the right inset becomes the leading offset, so x=0 with
        // left 4 and right 10 gives ox 4 in left-to-right but 10 in right-to-left.
        int ox = ltr ? (x + insets.left) : (x + insets.right);
        int oy = (y + insets.top);
        // Both insets shrink the size; with w=200, left 4 and right 10 the box is 186 wide.
        int ow = w - ((insets.left + insets.right));
        int oh = h - (insets.top + insets.bottom);
        String imageFilename = resolveImagePath("Synthetica.monthView.monthBackground", c);
        if (imageFilename == null) {
            Graphics2D g2 = prepareGraphics2D(null, g, ox, oy, false);
            // The rectangle starts at 0,0 with lengths from calcRelativeLength, measured in the
            // Graphics2D that prepareGraphics2D set up for ox, oy.
            Rectangle2D.Float r2d = new Rectangle2D.Float(0, 0, calcRelativeLength(g2, ow, 0), calcRelativeLength(g2, oh, 0));
            // The gradient runs from the lighter grey at the bottom edge to the darker grey at the
            // top.
            g2.setPaint(new GradientPaint(ox, oy + oh, new Color(238, 238, 238), ox, oy, new Color(204, 204, 204)));
            g2.fill(subtractStroke(g2, r2d));
            restoreGraphics2D(g2);
            
            // The outline is drawn after the fill, in a freshly prepared Graphics2D, so it stays
            // on top of the gradient.
            g2 = prepareGraphics2D(null, g, ox, oy, true);
            g2.setPaint(new Color(153, 153, 153));
            g2.draw(r2d);
            restoreGraphics2D(g2);
        } else {
            // The same insets are passed as both image and drawing insets, with neither axis
            // tiled.
            Insets bImage = getImageInsets("Synthetica.monthView.monthBackground.insets", c);
            new ImagePainter(g, ox, oy, ow, oh, imageFilename, bImage, bImage, 0, 0).draw();
        }
    }
}
