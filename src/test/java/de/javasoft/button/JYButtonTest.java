/*
 * Checks that rotating a JYButton under the plain Synthetica theme swaps the preferred size for
 * left and right turns and makes the painted text run down the button. The theme is set once for
 * the class. The test runs on the event dispatch thread and measures the text by painting the
 * button into an image with lowestTextRow.
 */
package de.javasoft.button;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;
import de.javasoft.widgets.IRotatableComponent.Rotation;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JYButtonTest {

    @BeforeAll
    static void plainTheme() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
    }

    /** Returns the lowest row with a painted pixel of the button's text. */
    private static int lowestTextRow(JYButton button) {
        button.setSize(button.getPreferredSize());
        button.setContentAreaFilled(false);
        BufferedImage image = new BufferedImage(button.getWidth(), button.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        button.paint(g);
        g.dispose();
        int lowest = -1;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // A pixel counts as painted when its alpha is not zero. The scan keeps the last
                // such row, so -1 means nothing was painted.
                if (image.getRGB(x, y) >>> 24 != 0) {
                    lowest = y;
                }
            }
        }
        return lowest;
    }

    @Test
    void leftAndRightRotationSwapThePreferredSizeAndTurnTheText() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JYButton button = new JYButton("A rotated button");
            Dimension plain = button.getPreferredSize();
            assertTrue(plain.width > plain.height);
            int flatTextBottom = lowestTextRow(button);
            for (Rotation rotation : Rotation.values()) {
                button.setRotation(rotation);
                boolean turned = rotation == Rotation.LEFT || rotation == Rotation.RIGHT;
                Dimension size = button.getPreferredSize();
                // For a 120x30 button, LEFT and RIGHT expect 30x120 and the other rotations the
                // unchanged size; the rotation name is the failure message.
                assertEquals(turned ? new Dimension(plain.height, plain.width) : plain, size, rotation.name());
                if (turned) {
                    // The flat button is only plain.height tall, so text below that row can only
                    // come from turned text.
                    assertTrue(lowestTextRow(button) > plain.height, rotation + " text runs down the button");
                }
            }
            assertTrue(flatTextBottom < plain.height);
        });
    }
}
