// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica.painter;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

/**
 * Menu painter: a selected, armed or pressed menu (item) gets a darker fill of its background
 * colour; otherwise nothing is painted.
 */
public class MenuPainter extends SyntheticaComponentPainter {

    private void paintHighlight(SynthContext context, Graphics g, int x, int y, int w, int h) {
        JComponent c = context.getComponent();
        int active = SynthConstants.SELECTED | SynthConstants.MOUSE_OVER | SynthConstants.PRESSED;
        if ((context.getComponentState() & active) != 0 && c.getBackground() != null) {
            g.setColor(c.getBackground().darker());
            g.fillRect(x, y, w, h);
        }
    }

    @Override
    public void paintMenuBackground(SynthContext context, Graphics g, int x, int y, int w, int h) {
        paintHighlight(context, g, x, y, w, h);
    }

    @Override
    public void paintMenuItemBackground(SynthContext context, Graphics g, int x, int y, int w, int h) {
        paintHighlight(context, g, x, y, w, h);
    }

    @Override
    public void paintRadioButtonMenuItemBackground(SynthContext context, Graphics g, int x, int y, int w, int h) {
        paintHighlight(context, g, x, y, w, h);
    }

    @Override
    public void paintCheckBoxMenuItemBackground(SynthContext context, Graphics g, int x, int y, int w, int h) {
        paintHighlight(context, g, x, y, w, h);
    }
}
