/*
 * Checks that the SwingX components in a frame get this package's delegates after a switch from
 * Metal to the Plain theme. Creating a task pane under Metal first lets SwingX register its own
 * delegates, so the Plain registration has to replace them. The test packs the frame without
 * showing it, then checks each component's delegate class, the status bar's insets, the login
 * pane's banner, and that the laid-out components have non-zero sizes. Finally it paints the
 * content pane into an image so any painting failure surfaces, and disposes the frame in a finally
 * block.
 */
package de.javasoft.syntheticaaddons.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.jdesktop.swingx.JXHeader;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXLoginPane;
import org.jdesktop.swingx.JXStatusBar;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdesktop.swingx.JXTitledPanel;
import org.junit.jupiter.api.Test;

class SwingXDelegatesTest {

    @Test
    void swingXComponentsGetTheThemeDelegatesAndPaint() throws Exception {
        // SwingX's addons contribute their own delegates under another look and feel first;
        // the theme's registration must still win once the Plain theme is set.
        UIManager.setLookAndFeel(new MetalLookAndFeel());
        // Only the construction matters here; the task pane is not kept.
        SwingUtilities.invokeAndWait(JXTaskPane::new);
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        SwingUtilities.invokeAndWait(() -> {
            JXTaskPaneContainer container = new JXTaskPaneContainer();
            JXTaskPane pane = new JXTaskPane("Tasks");
            // An action gives the task pane an entry, so its height after pack is above zero.
            pane.add(new AbstractAction("Open") {
                public void actionPerformed(ActionEvent e) {
                }
            });
            container.add(pane);
            JXHyperlink link = new JXHyperlink();
            link.setText("Link");
            JXTitledPanel titled = new JXTitledPanel("Title", link);
            JXStatusBar status = new JXStatusBar();
            status.add(new JLabel("Ready"));
            JXHeader header = new JXHeader("Header", "Description");
            JXLoginPane login = new JXLoginPane();
            JFrame frame = new JFrame();
            frame.add(header, BorderLayout.NORTH);
            frame.add(container, BorderLayout.WEST);
            frame.add(titled);
            frame.add(status, BorderLayout.SOUTH);
            frame.add(login, BorderLayout.EAST);
            // pack lays out the frame without showing it, which gives the components the sizes
            // checked below.
            frame.pack();
            try {
                assertInstanceOf(TaskPaneContainerUI.class, container.getUI());
                assertInstanceOf(TaskPaneUI.class, pane.getUI());
                assertInstanceOf(HeaderUI.class, header.getUI());
                assertInstanceOf(HyperlinkUI.class, link.getUI());
                assertInstanceOf(LoginPanelUI.class, login.getUI());
                assertInstanceOf(StatusBarUI.class, status.getUI());
                assertInstanceOf(TitledPanelUI.class, titled.getUI());
                // The status bar's insets under the theme are 2 pixels at top and bottom and 4 at
                // the sides.
                assertEquals(new Insets(2, 4, 2, 4), status.getInsets());
                // The login delegate must supply a banner.
                assertNotNull(login.getUI().getBanner());
                assertTrue(pane.getHeight() > 0 && link.getWidth() > 0 && status.getHeight() > 0);
                BufferedImage image = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = image.createGraphics();
                // The content pane is painted into an offscreen image; no pixels are checked, so
                // any exception thrown while painting fails the test.
                frame.getContentPane().paint(g);
                g.dispose();
            } finally {
                // Disposing in finally releases the frame's resources even when an assertion above
                // fails.
                frame.dispose();
            }
        });
    }
}
