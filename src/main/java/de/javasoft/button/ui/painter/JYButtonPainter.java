/*
 * Provides a Synthetica painter for the JYButton component that passes background painting on to
 * the shared button painter. Instances are looked up by painter class name in a shared cache, and
 * the base class creates one when none is cached.
 */
package de.javasoft.button.ui.painter;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.ButtonPainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaComponentPainter;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthContext;

public class JYButtonPainter extends SyntheticaComponentPainter {

    public final static String JYBUTTON_PAINTER = "Synthetica.JYButtonPainter"; //$NON-NLS-1$

    public static JYButtonPainter getInstance(){
        return getInstance(null);
    }

    public static JYButtonPainter getInstance(SynthContext context){
        SyntheticaComponentPainter instance = (SyntheticaComponentPainter)instances.get(
                SyntheticaComponentPainter.getPainterClassName(context,JYButtonPainter.class,JYBUTTON_PAINTER));
        // On a cache miss the base class creates the painter, and the cast below requires the
        // resolved class to be a JYButtonPainter.
        if (instance == null) instance = SyntheticaComponentPainter.getInstance(context, JYButtonPainter.class, JYBUTTON_PAINTER);
        return (JYButtonPainter) instance;
    }

    public void paintButtonBackground(JComponent c, SyntheticaState state,
            String prefix, int id, Graphics g, int x, int y, int w, int h) {
        ButtonPainter.getInstance().paintButtonBackground(c, state, prefix, id, g, x, y, w, h);
    }

}
