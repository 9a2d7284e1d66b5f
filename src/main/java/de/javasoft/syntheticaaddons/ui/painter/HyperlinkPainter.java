/*
 * Supplies a shared painter that draws the focus indicator for hyperlink labels. getInstance first
 * looks up a cached painter under the name getPainterClassName resolves for the context, and
 * creates one only when the cache has none.
 */
package de.javasoft.syntheticaaddons.ui.painter;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.FocusPainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaAddonsPainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaComponentPainter;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthContext;

/**
 * The hyperlink painter just paints focus around a hyperlink label.
 */
public class HyperlinkPainter extends SyntheticaAddonsPainter {

    public static HyperlinkPainter getInstance() {
        return getInstance(null);
    }

    public static HyperlinkPainter getInstance(SynthContext context) {
        SyntheticaComponentPainter cp = (SyntheticaComponentPainter) instances.get(getPainterClassName(context, HyperlinkPainter.class, "Synthetica.HyperlinkPainter"));
        if (cp == null) {
            cp = getInstance(context, HyperlinkPainter.class, "Synthetica.HyperlinkPainter");
        }
        return (HyperlinkPainter) cp;
    }

    /**
     * The drawing is handed to FocusPainter under the focus.hyperlink key, with the state flags
     * from the SyntheticaState and null for the fourth argument.
     */
    public void paintHyperlinkFocus(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
        FocusPainter.paintFocus("focus.hyperlink", c, state.getState(), null, g, x, y, w, h);
    }
}
