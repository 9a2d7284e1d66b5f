// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica.painter;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthConstants;

/**
 * Focus painter: a dotted rectangle in the component's foreground colour.
 */
public class FocusPainter {

    /**
     * Paints a dotted focus rectangle when the state has the FOCUSED bit; otherwise nothing.
     * The key and the fourth argument are not used.
     */
    public static void paintFocus(String focusKey, JComponent c, int state, Object unused, Graphics g, int x, int y,
            int w, int h) {
        if ((state & SynthConstants.FOCUSED) == 0 || w <= 0 || h <= 0) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(c.getForeground());
        g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 1f, 1f }, 0f));
        g2.drawRect(x, y, w - 1, h - 1);
        g2.dispose();
    }
}
