// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica.painter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

/**
 * Base of the painters: a shared painter cache and drawing helpers. Scaling uses the factor 1.
 */
public class SyntheticaComponentPainter extends SynthPainter {

    /** Painter instances by class name. */
    protected static Map<String, SyntheticaComponentPainter> instances = new ConcurrentHashMap<>();

    /** Graphics prepared for strokes by {@link #prepareGraphics2D}. */
    private static final Map<Graphics2D, Boolean> STROKE_GRAPHICS = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Returns the painter class name: the String UI default under the key (refined by the
     * context's component), else the name of the class.
     */
    protected static String getPainterClassName(SynthContext context, Class<?> defaultClass, String key) {
        Object name = context == null ? UIManager.get(key) : SyntheticaLookAndFeel.get(key, context.getComponent());
        return name instanceof String ? (String) name : defaultClass.getName();
    }

    /**
     * Returns the cached painter of the class named by {@link #getPainterClassName}, creating
     * it through its no-arg constructor on the first call.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends SyntheticaComponentPainter> T getInstance(SynthContext context, Class<T> defaultClass,
            String key) {
        String className = getPainterClassName(context, defaultClass, key);
        SyntheticaComponentPainter painter = instances.get(className);
        if (painter == null) {
            try {
                painter = (SyntheticaComponentPainter) Class.forName(className, true, defaultClass.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Painter " + className + " can't be created", e);
            }
            instances.put(className, painter);
        }
        return (T) painter;
    }

    /** Returns the image path under the key (refined by the component), or null. */
    protected String resolveImagePath(String key, JComponent c) {
        return SyntheticaLookAndFeel.resolveImagePath(key, c);
    }

    /** Returns the slice insets under the key, zero insets when missing. */
    protected Insets getImageInsets(String key, JComponent c) {
        return getImageInsets(key, c, new Insets(0, 0, 0, 0));
    }

    /** Returns the slice insets under the key, or the default. */
    protected Insets getImageInsets(String key, JComponent c, Insets defaultInsets) {
        return SyntheticaLookAndFeel.getInsets(key, c, defaultInsets);
    }

    /**
     * Returns an anti-aliased copy of the graphics with its origin at (x, y). For strokes the
     * origin moves half a pixel further, so 1 pixel lines cover whole pixels; lengths from
     * {@link #calcRelativeLength} then end on the last pixel. Release it with
     * {@link #restoreGraphics2D}.
     */
    protected Graphics2D prepareGraphics2D(SynthContext context, Graphics g, int x, int y, boolean forStroke) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (forStroke) {
            g2.translate(x + 0.5, y + 0.5);
            STROKE_GRAPHICS.put(g2, Boolean.TRUE);
        } else {
            g2.translate(x, y);
        }
        return g2;
    }

    /** Releases graphics from {@link #prepareGraphics2D}. */
    protected void restoreGraphics2D(Graphics2D g2) {
        STROKE_GRAPHICS.remove(g2);
        g2.dispose();
    }

    /** Returns the length plus delta in the prepared space (one less for stroke graphics). */
    protected float calcRelativeLength(Graphics2D g2, int length, float delta) {
        return length + delta - (STROKE_GRAPHICS.containsKey(g2) ? 1 : 0);
    }

    /** Returns the gradient position plus delta in the prepared space. */
    protected float calcRelativeGradientPos(Graphics2D g2, int position, int delta) {
        return position + delta;
    }

    /** Returns the scaled corner arc. */
    protected float scaleArc(float arc) {
        return arc;
    }

    /** Returns the shape less the width of the current stroke along its outline. */
    protected Shape subtractStroke(Graphics2D g2, Shape shape) {
        Stroke stroke = g2.getStroke();
        float width = stroke instanceof BasicStroke ? ((BasicStroke) stroke).getLineWidth() : 1f;
        Area area = new Area(shape);
        area.subtract(new Area(new BasicStroke(2 * width).createStrokedShape(shape)));
        return area;
    }

    /** Returns the colour with the alpha (0..1); a null alpha keeps the colour. */
    protected Color createAlphaColor(Color color, Float alpha) {
        if (alpha == null) {
            return color;
        }
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), Math.round(alpha * 255));
    }

    /** Returns a linear gradient; the first colour when both points are the same. */
    protected Paint createLinearGradientPaint(float x1, float y1, float x2, float y2, float[] fractions,
            Color[] colors) {
        if (x1 == x2 && y1 == y2) {
            return colors[0];
        }
        return new LinearGradientPaint(x1, y1, x2, y2, fractions, colors);
    }
}
