// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica.painter;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

import de.javasoft.plaf.synthetica.SyntheticaState;

/**
 * Button painter: a plain fill in the button's background colour with a darker outline.
 */
public class ButtonPainter extends SyntheticaComponentPainter {

    /** Returns the shared instance (UI default "Synthetica.ButtonPainter" names another class). */
    public static ButtonPainter getInstance() {
        return getInstance(null, ButtonPainter.class, "Synthetica.ButtonPainter");
    }

    /**
     * Paints the button background: darker when pressed or selected, brighter on hover. The id is
     * the rotation angle; at 90 or -90 degrees the size is given unrotated, so it is turned back.
     */
    public void paintButtonBackground(JComponent c, SyntheticaState state, String prefix, int id, Graphics g, int x,
            int y, int w, int h) {
        if (id == 90 || id == -90) {
            int width = w;
            w = h;
            h = width;
        }
        Color bg = c.getBackground();
        if (bg == null || w <= 0 || h <= 0) {
            return;
        }
        if (state.isSet(SyntheticaState.State.PRESSED) || state.isSet(SyntheticaState.State.SELECTED)) {
            bg = bg.darker();
        } else if (state.isSet(SyntheticaState.State.HOVER)) {
            bg = bg.brighter();
        }
        g.setColor(bg);
        g.fillRect(x, y, w, h);
        g.setColor(c.getBackground().darker());
        g.drawRect(x, y, w - 1, h - 1);
    }
}
