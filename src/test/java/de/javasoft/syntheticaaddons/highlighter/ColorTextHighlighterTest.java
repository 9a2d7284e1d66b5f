/*
 * Tests ColorTextHighlighter on a three-row SwingX table under the Synthetica plain look and feel.
 * The highlighter is built from a pattern predicate, a background, a foreground, a selected
 * background and a selected foreground. The test prepares the renderer for a non-matching row, a
 * matching row and a selected matching row, then checks the foreground, whether a background
 * painter is set, and painted pixels.
 */
package de.javasoft.syntheticaaddons.highlighter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.PatternPredicate;
import org.jdesktop.swingx.renderer.PainterAware;
import org.junit.jupiter.api.Test;

class ColorTextHighlighterTest {

    @Test
    void matchingCellsGetTheColoursAndOthersWhenSelected() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        SwingUtilities.invokeAndWait(() -> {
            JXTable table = new JXTable(new Object[][] { { "Anna" }, { "Ben" }, { "Eve" } }, new Object[] { "Name" });
            // The lowercase e matches Ben and Eve in column 0 but not Anna; yellow and red are for
            // matches, and a selected match gets no background but white text.
            table.addHighlighter(new ColorTextHighlighter(new PatternPredicate("e", 0), Color.YELLOW, Color.RED, null, Color.WHITE));
            // Row 2, Eve, is selected, so it takes the selected colours.
            table.setRowSelectionInterval(2, 2);

            Component plain = table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
            assertNotEquals(Color.RED, plain.getForeground());
            assertNull(((PainterAware) plain).getPainter());

            Component match = table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0);
            assertEquals(Color.RED, match.getForeground());
            assertNotNull(((PainterAware) match).getPainter(), "background painter");
            // the background lies behind the text only, not across the whole cell
            match.setSize(300, table.getRowHeight());
            BufferedImage image = new BufferedImage(300, table.getRowHeight(), BufferedImage.TYPE_INT_RGB);
            match.paint(image.getGraphics());
            // Reads one row of pixels across the middle of the 300-pixel-wide cell.
            int[] row = image.getRGB(0, table.getRowHeight() / 2, 300, 1, null, 0, 300);
            // Pixel 1 lies under the start of the text, and pixel 250 lies past the end of the
            // short text.
            assertEquals(Color.YELLOW.getRGB(), row[1]);
            assertNotEquals(Color.YELLOW.getRGB(), row[250]);

            Component selected = table.prepareRenderer(table.getCellRenderer(2, 0), 2, 0);
            assertEquals(Color.WHITE, selected.getForeground());
            // With null as the selected background, a selected match gets no painter.
            assertNull(((PainterAware) selected).getPainter(), "no selected background given");
        });
    }
}
