// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica.painter;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthContext;

/**
 * Text field painter: fills an opaque field with its background colour.
 */
public class TextFieldPainter extends SyntheticaComponentPainter {

    /** Returns the shared instance (UI default "Synthetica.TextFieldPainter" names another class). */
    public static TextFieldPainter getInstance(SynthContext context) {
        return getInstance(context, TextFieldPainter.class, "Synthetica.TextFieldPainter");
    }

    @Override
    public void paintTextFieldBackground(SynthContext context, Graphics g, int x, int y, int w, int h) {
        JComponent c = context.getComponent();
        if (c.isOpaque() && c.getBackground() != null) {
            g.setColor(c.getBackground());
            g.fillRect(x, y, w, h);
        }
    }
}
