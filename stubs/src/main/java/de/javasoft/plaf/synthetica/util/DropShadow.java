// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Paints an image with a plain shadow: the image's shape filled with the shadow colour, offset
 * by the distance in both directions.
 */
public class DropShadow {

    private final BufferedImage image;
    private Color shadowColor = new Color(0, 0, 0, 128);
    private int distance = 2;

    /** Creates the shadow of the image. */
    public DropShadow(BufferedImage image) {
        this.image = image;
    }

    /** Sets the shadow colour. */
    public void setShadowColor(Color shadowColor) {
        this.shadowColor = shadowColor;
    }

    /** Sets the offset of the shadow. */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    /** Asks for a high-quality (blurred) shadow; not used here. */
    public void setQuality(boolean quality) {
    }

    /** Paints the shadow at (x, y) plus the distance. */
    public void paintShadow(Graphics g, int x, int y) {
        BufferedImage shadow = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D sg = shadow.createGraphics();
        sg.drawImage(image, 0, 0, null);
        sg.setComposite(AlphaComposite.SrcIn);
        sg.setColor(shadowColor);
        sg.fillRect(0, 0, shadow.getWidth(), shadow.getHeight());
        sg.dispose();
        g.drawImage(shadow, x + distance, y + distance, null);
    }

    /** Paints the shadow (when asked) and the image over it at (x, y). */
    public void paint(Graphics g, int x, int y, boolean withShadow) {
        if (withShadow) {
            paintShadow(g, x, y);
        }
        g.drawImage(image, x, y, null);
    }
}
