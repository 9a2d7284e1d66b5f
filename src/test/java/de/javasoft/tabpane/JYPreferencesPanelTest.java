/*
 * Shows a preferences panel with one short and one long tab title in a visible frame, then checks
 * the tab layout and hover painting. The tabs are read from the tabs panel of the
 * BasicJYTabbedPaneUI. The second tab is painted into an image before and after a mouse move on
 * its label, and the alpha of its top left pixel shows whether a background was drawn.
 */
package de.javasoft.tabpane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;
import de.javasoft.tabpane.ui.BasicJYTabbedPaneUI;
import de.javasoft.tabpane.ui.controls.Tab;
import de.javasoft.widgets.JYPreferencesPanel;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdesktop.swingx.icon.EmptyIcon;
import org.junit.jupiter.api.Test;

class JYPreferencesPanelTest {

    private JFrame frame;
    private JYPreferencesPanel panel;

    /** The alpha of the tab's top left pixel: 0 while the tab paints no background. */
    private static int paintedAlpha(Tab tab) {
        // Needs a tab that has been laid out, because a zero width or height makes the
        // BufferedImage constructor throw.
        BufferedImage image = new BufferedImage(tab.getWidth(), tab.getHeight(), BufferedImage.TYPE_INT_ARGB);
        tab.paint(image.getGraphics());
        // The unsigned shift keeps only the top byte, which is the alpha.
        return image.getRGB(0, 0) >>> 24;
    }

    @Test
    void showsCentredTabsOnHoverWithMinimumWidth() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        SwingUtilities.invokeAndWait(() -> {
            panel = new JYPreferencesPanel();
            panel.addTab("A", new EmptyIcon(16, 16), new JLabel("general"));
            panel.addTab("Network", new EmptyIcon(16, 16), new JLabel("network"));
            frame = new JFrame();
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
        });
        SwingUtilities.invokeAndWait(() -> { }); // lets the deferred layout settle
        try {
            // The arrays let the lambda on the event thread hand its results back for the
            // assertions below.
            Tab[] tabs = new Tab[2];
            int[] alpha = new int[2];
            SwingUtilities.invokeAndWait(() -> {
                ((BasicJYTabbedPaneUI) panel.getUI()).getTabsPanel().getTabs().toArray(tabs);
                alpha[0] = paintedAlpha(tabs[1]);
                JLabel label = (JLabel) tabs[1].getComponent();
                // A move to (5, 5) with no modifiers, dispatched straight to the label so that it
                // is handled at once.
                label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_MOVED, 0, 0, 5, 5, 0, false));
                alpha[1] = paintedAlpha(tabs[1]);
            });
            JLabel label = panel.getTabLabelAt(0);
            assertEquals(SwingConstants.CENTER, label.getHorizontalAlignment());
            assertEquals(SwingConstants.BOTTOM, label.getVerticalTextPosition());
            // The one-letter title 'A' is narrower than the minimum width, so its tab is widened
            // to 75.
            assertEquals(75, tabs[0].getWidth());
            assertEquals(0, alpha[0]);
            assertNotEquals(0, alpha[1]);
        } finally {
            SwingUtilities.invokeAndWait(() -> frame.dispose());
        }
    }
}
