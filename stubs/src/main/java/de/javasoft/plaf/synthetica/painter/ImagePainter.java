// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica.painter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

/**
 * Draws an image as nine slices: the source insets cut the image, the destination insets give
 * the size of the border slices in the target area, the centre and the edges are stretched.
 * The image is looked up with {@link SyntheticaLookAndFeel#getResource(String)}; without an
 * image nothing is drawn. Tiling and animation arguments are not used. The image is mirrored
 * when the flip arguments or the component's client properties "Synthetica.flipHorizontal" /
 * "Synthetica.flipVertical" say so.
 */
public class ImagePainter {

    private static final Map<String, Optional<BufferedImage>> IMAGES = new ConcurrentHashMap<>();

    private final Graphics g;
    private final int x;
    private final int y;
    private final int w;
    private final int h;
    private final String path;
    private final Insets srcInsets;
    private final Insets dstInsets;
    private final boolean flipHorizontal;
    private final boolean flipVertical;
    private int angle;

    /** Creates the painter for the target area. */
    public ImagePainter(Graphics g, int x, int y, int w, int h, String path, Insets srcInsets, Insets dstInsets,
            int tileX, int tileY) {
        this(null, null, -1, -1, -1, -1, g, x, y, w, h, path, srcInsets, dstInsets, tileX, tileY, false, false);
    }

    /** Creates the painter for the target area of the component. */
    public ImagePainter(JComponent c, Graphics g, int x, int y, int w, int h, String path, Insets srcInsets,
            Insets dstInsets, int tileX, int tileY) {
        this(c, null, -1, -1, -1, -1, g, x, y, w, h, path, srcInsets, dstInsets, tileX, tileY, false, false);
    }

    /** Creates the painter for the target area of the component; no animation here. */
    public ImagePainter(JComponent c, int cycles, int delay, int type, int state, Graphics g, int x, int y, int w,
            int h, String path, Insets srcInsets, Insets dstInsets, int tileX, int tileY) {
        this(c, null, cycles, delay, type, state, g, x, y, w, h, path, srcInsets, dstInsets, tileX, tileY, false,
                false);
    }

    /** Creates the painter for the target area of the component, mirrored as the flags say. */
    public ImagePainter(JComponent c, Object unused, int cycles, int delay, int type, int state, Graphics g, int x,
            int y, int w, int h, String path, Insets srcInsets, Insets dstInsets, int tileX, int tileY,
            boolean flipHorizontal, boolean flipVertical) {
        this.g = g;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.path = path;
        this.srcInsets = srcInsets == null ? new Insets(0, 0, 0, 0) : srcInsets;
        this.dstInsets = dstInsets == null ? this.srcInsets : dstInsets;
        this.flipHorizontal = flipHorizontal || isSet(c, "Synthetica.flipHorizontal");
        this.flipVertical = flipVertical || isSet(c, "Synthetica.flipVertical");
    }

    private static boolean isSet(JComponent c, String property) {
        return c != null && Boolean.TRUE.equals(c.getClientProperty(property));
    }

    /**
     * Sets the rotation in degrees. With 90 or -90 the area (x, y, w, h) is drawn rotated into
     * (x, y, h, w).
     */
    public void setAngle(int angle) {
        this.angle = angle;
    }

    /** Draws the whole image. */
    public void draw() {
        draw(true, true);
    }

    /** Draws the eight border slices. */
    public void drawBorder() {
        draw(true, false);
    }

    /** Draws the centre slice. */
    public void drawCenter() {
        draw(false, true);
    }

    private void draw(boolean border, boolean center) {
        BufferedImage image = path == null ? null : IMAGES.computeIfAbsent(path, ImagePainter::load).orElse(null);
        if (image == null || w <= 0 || h <= 0) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);
        if (angle == 90) {
            g2.translate(h, 0);
            g2.rotate(Math.PI / 2);
        } else if (angle == -90) {
            g2.translate(0, w);
            g2.rotate(-Math.PI / 2);
        } else if (angle != 0) {
            g2.rotate(Math.toRadians(angle), w / 2.0, h / 2.0);
        }
        if (flipHorizontal) {
            g2.translate(w, 0);
            g2.scale(-1, 1);
        }
        if (flipVertical) {
            g2.translate(0, h);
            g2.scale(1, -1);
        }
        int iw = image.getWidth();
        int ih = image.getHeight();
        int[] sx = { 0, srcInsets.left, iw - srcInsets.right, iw };
        int[] sy = { 0, srcInsets.top, ih - srcInsets.bottom, ih };
        int[] dx = { 0, dstInsets.left, w - dstInsets.right, w };
        int[] dy = { 0, dstInsets.top, h - dstInsets.bottom, h };
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                boolean isCenter = row == 1 && col == 1;
                if ((isCenter ? center : border) && dx[col + 1] > dx[col] && dy[row + 1] > dy[row]
                        && sx[col + 1] > sx[col] && sy[row + 1] > sy[row]) {
                    g2.drawImage(image, dx[col], dy[row], dx[col + 1], dy[row + 1], sx[col], sy[row], sx[col + 1],
                            sy[row + 1], null);
                }
            }
        }
        g2.dispose();
    }

    private static Optional<BufferedImage> load(String path) {
        URL url = SyntheticaLookAndFeel.getResource(path);
        try {
            return Optional.ofNullable(url == null ? null : ImageIO.read(url));
        } catch (IOException e) {
            return Optional.empty();
        }
    }
}
