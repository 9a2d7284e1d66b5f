/*
 * Installs the plain look and feel and lays out a button and a scrolled table in a packed frame.
 * It checks that the button gets a Synth UI delegate and that its style gives Button.margin as
 * insets 2, 14, 2, 14. It also checks that packing sizes both components and that the table keeps
 * its two rows.
 */
package de.javasoft.synthetica.plain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

import org.junit.jupiter.api.Test;

class SyntheticaPlainLookAndFeelTest {

    @Test
    void installsAndLaysOutStandardControls() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        SwingUtilities.invokeAndWait(() -> {
            JButton button = new JButton("OK");
            JTable table = new JTable(new Object[][] { { "a", 1 }, { "b", 2 } }, new Object[] { "Name", "Value" });
            JFrame frame = new JFrame();
            frame.add(button, BorderLayout.NORTH);
            frame.add(new JScrollPane(table));
            frame.pack();
            // The finally block disposes the frame even when an assertion fails, so no window is
            // left for later tests.
            try {
                assertTrue(button.getUI().getClass().getName().startsWith("javax.swing.plaf.synth."));
                SynthStyle style = SynthLookAndFeel.getStyle(button, Region.BUTTON);
                // The margin is read from the button's Synth style through a context with state 0,
                // not from the button itself.
                assertEquals(new Insets(2, 14, 2, 14), style.get(new SynthContext(button, Region.BUTTON, style, 0), "Button.margin"));
                // pack lays the components out without the frame ever being shown.
                assertTrue(button.getHeight() > 0 && table.getWidth() > 0);
                assertEquals(2, table.getRowCount());
            } finally {
                frame.dispose();
            }
        });
    }
}
