// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica.painter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthUI;

/**
 * An icon of a fixed size that subclasses draw in {@link #paint2D}.
 */
public class SyntheticaBasicIconPainter implements Icon, UIResource {

    private final int width;
    private final int height;

    /** Creates the icon with its size; the context is not used. */
    public SyntheticaBasicIconPainter(SynthContext context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }

    /**
     * Paints the icon at its size, with the Synth context of the component when its delegate
     * has one.
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        SynthContext context = null;
        if (c instanceof JComponent && ((JComponent) c).getUI() instanceof SynthUI) {
            context = ((SynthUI) ((JComponent) c).getUI()).getContext((JComponent) c);
        }
        paintIcon(context, g, x, y, getIconWidth(), getIconHeight());
    }

    /** Paints the icon in the bounds through {@link #paint2D} on an anti-aliased copy of g. */
    public void paintIcon(SynthContext context, Graphics g, int x, int y, int w, int h) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        paint2D(context, g2, x, y, w, h);
        g2.dispose();
    }

    /** Draws the icon; nothing here, subclasses override it. */
    protected void paint2D(SynthContext context, Graphics2D g2, float x, float y, float w, float h) {
    }

    /** Returns the key of a rendered image of this icon: a hash of the icon class and the arguments. */
    public int getCacheHash(SynthContext context, int w, int h, int state, String key) {
        return Objects.hash(getClass(), w, h, state, key);
    }
}
