/*
 * Checks the SyntheticaAddonsUtilities helpers under the Plain theme. Icon helpers are checked by
 * painting their results into ARGB images and reading single pixels, the dark-background check by
 * overriding one UIManager colour for a moment, and updateChildrenUI by putting a foreign delegate
 * on a nested button. Another test shows that an invalid address given to openInBrowser ends in a
 * RuntimeException whose cause is a URISyntaxException.
 */
package de.javasoft.syntheticaaddons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.net.URISyntaxException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicButtonUI;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The icon, colour and UI helpers of SyntheticaAddonsUtilities. */
class UtilitiesTest {

    @BeforeAll
    static void theme() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
    }

    /**
     * Paints the icon at its own size into a transparent image, with no component, so pixels can
     * be read back.
     */
    private static BufferedImage image(Icon icon) {
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        return image;
    }

    @Test
    void utilitiesComputeTheirResultsFromTheInput() throws Exception {
        BufferedImage red = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = red.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 10, 10);
        g.dispose();
        Icon icon = new ImageIcon(red);

        // The unsigned shift extracts the alpha byte; half of 255 is 127.5, so 128 with a
        // tolerance of 1 is expected.
        int alpha = image(SyntheticaAddonsUtilities.createAlphaIcon(icon, 0.5f)).getRGB(5, 5) >>> 24;
        assertEquals(128, alpha, 1);
        Icon resized = SyntheticaAddonsUtilities.resizeIcon(icon, 20, 30);
        assertEquals(20, resized.getIconWidth());
        assertEquals(30, resized.getIconHeight());
        // The bottom-right pixel of the 20 by 30 result is still opaque red, so the scaled image
        // fills the whole new size.
        assertEquals(0xFFFF0000, image(resized).getRGB(19, 29));

        // The Plain theme's text background counts as light; the dark grey override below must
        // flip the result, and finally removes it again.
        assertFalse(SyntheticaAddonsUtilities.isDefaultTextBackgroundDark());
        UIManager.put("TextField.background", new Color(40, 40, 40));
        try {
            assertTrue(SyntheticaAddonsUtilities.isDefaultTextBackgroundDark());
        } finally {
            UIManager.put("TextField.background", null);
        }

        SwingUtilities.invokeAndWait(() -> {
            JPanel panel = new JPanel();
            JButton button = new JButton("x");
            JPanel inner = new JPanel();
            inner.add(button);
            panel.add(inner);
            ButtonUI other = new BasicButtonUI();
            // A plain Basic delegate is set by hand so that the assertions can see it being
            // replaced.
            button.setUI(other);
            SyntheticaAddonsUtilities.updateChildrenUI(panel);
            // updateChildrenUI reaches the button through the inner panel and gives it the
            // delegate class UIManager currently assigns to buttons.
            assertNotSame(other, button.getUI());
            assertEquals(UIManager.getUI(button).getClass(), button.getUI().getClass());
        });
        assertEquals(SyntheticaAddonsUtilities.getVersion(), SyntheticaAddons.getVersion());
    }

    @Test
    void openInBrowserWrapsAnInvalidAddress() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> SyntheticaAddonsUtilities.openInBrowser("not a valid address"));
        assertTrue(e.getCause() instanceof URISyntaxException, String.valueOf(e.getCause()));
    }
}
