/*
 * Paints a status bar background from theme images and stretches it over the root pane border when
 * the bar is the one registered on its root pane. getInstance returns the cached painter for the
 * resolved class name or creates one. paintStatusBarBackground first widens the area if needed,
 * then picks the drawing insets that show or drop the image edges holding the resize corner, draws
 * the base image and finally an optional light overlay. isResizeHandleVisible decides the corner
 * from the frame's maximized state and a UI setting.
 */
package de.javasoft.syntheticaaddons.ui.painter;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.ImagePainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaAddonsPainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaComponentPainter;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.synth.SynthContext;

/**
 * The status bar painter paints a status bar.
 */
public class StatusBarPainter extends SyntheticaAddonsPainter {

    /**
     * Getter for the only instance of this class
     *
     * @return The instance of the status bar painter
     */
    public static StatusBarPainter getInstance() {
        return getInstance(null);
    }

    /**
     * Getter for the only instance of this class
     *
     * @return The instance of the status bar painter
     */
    public static StatusBarPainter getInstance(SynthContext context) {
        SyntheticaComponentPainter cp = (SyntheticaComponentPainter) instances.get(getPainterClassName(context, StatusBarPainter.class, "Synthetica.StatusBarPainter"));
        if (cp == null) {
            cp = getInstance(context, StatusBarPainter.class, "Synthetica.StatusBarPainter");
        }
        return (StatusBarPainter) cp;
    }

    public void paintStatusBarBackground(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
        // The window serves as the lookup context for the root pane settings below.
        Window window = SwingUtilities.getWindowAncestor(c);

        // When this is the root pane's status bar, extend the painting over the
        // root pane border.
        if (!(c instanceof JRootPane) && c.getRootPane() != null && c.getRootPane().getClientProperty("Synthetica.statusBar") == c && SyntheticaLookAndFeel.getBoolean("Synthetica.rootPane.paintStatusBar", window)) {
            // The border size is read with the border insets value passed as the default, then
            // scaled. With scaled insets of 4 on every side, x moves 4 left, w grows by 8 and h by
            // 4, while the top stays put.
            Insets insets = SyntheticaLookAndFeel.getInsets("Synthetica.rootPane.border.size", window, SyntheticaLookAndFeel.getInsets("Synthetica.rootPane.border.insets", window), false);
            insets = SyntheticaLookAndFeel.getInstance().scaleInsets(insets);

            x -= insets.left;
            w += insets.left + insets.right;
            h += insets.bottom;
        }

        String imageName = resolveImagePath("Synthetica.statusBar.background", c);
        Insets bImage = getImageInsets("Synthetica.statusBar.background.insets", c);

        // The client property defaults to true; when it is false every drawing inset but the top
        // is zeroed, so no left, bottom or right image edge is drawn.
        boolean resizeHandleVisible = (Boolean) SyntheticaLookAndFeel.getClientProperty("Synthetica.isRootStatusBar", c, true);
        Insets bDraw = bImage;
        if (!resizeHandleVisible) {
            bDraw = new Insets(bImage.top, 0, 0, 0);
        } else if (!isResizeHandleVisible(c)) {
            bDraw = new Insets(bImage.top, bImage.left, bImage.bottom, 0);
        }

        // Each tiling flag becomes 1 or 0 as the ImagePainter expects.
        int htiled = SyntheticaLookAndFeel.getBoolean("Synthetica.statusBar.background.horizontalTiled", c) ? 1 : 0;
        int vtiled = SyntheticaLookAndFeel.getBoolean("Synthetica.statusBar.background.verticalTiled", c) ? 1 : 0;

        new ImagePainter(g, x, y, w, h, imageName, bImage, bDraw, htiled, vtiled).draw();

        String imageLightName = resolveImagePath("Synthetica.statusBar.background.light", c);
        if (imageLightName != null) {
            // The light overlay uses zero insets, is never tiled horizontally, and shares the base
            // image's vertical tiling.
            bImage = new Insets(0, 0, 0, 0);

            new ImagePainter(g, x, y, w, h, imageLightName, bImage, bImage, 0, vtiled).draw();
        }
    }

    /**
     * The handle is hidden when the root pane sits in a JFrame maximized in both directions, since
     * a frame maximized in one direction only does not count, or when the resizeHandleVisible
     * setting, which defaults to true, is false.
     */
    protected boolean isResizeHandleVisible(JComponent c) {
        boolean isMaximized
                = c.getRootPane() != null
                && (c.getRootPane().getParent() instanceof JFrame) && ((JFrame) c.getRootPane().getParent()).getExtendedState() == Frame.MAXIMIZED_BOTH;
        boolean resizeHandleVisible = SyntheticaLookAndFeel.getBoolean("Synthetica.statusBar.resizeHandleVisible", c, true);
        return !isMaximized && resizeHandleVisible;
    }
}
