// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica.painter;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import de.javasoft.plaf.synthetica.SyntheticaState;

/**
 * Table painter: header backgrounds in the header's background colour, cells with grid lines
 * on the right and at the bottom.
 */
public class TablePainter extends SyntheticaComponentPainter {

    /** Paints the header background. */
    public void paintTableHeaderBackground(JTable table, SyntheticaState state, Graphics g, int x, int y, int w,
            int h) {
        fill(table, g, x, y, w, h);
    }

    private static void fill(JTable table, Graphics g, int x, int y, int w, int h) {
        JTableHeader header = table.getTableHeader();
        Color bg = header != null ? header.getBackground() : table.getBackground();
        if (bg != null) {
            g.setColor(bg);
            g.fillRect(x, y, w, h);
        }
    }

    /** Paints a header cell background; the sort order (0 none, 1 up, 2 down) is not shown. */
    public void paintTableHeaderCellBackground(JTable table, SyntheticaState state, Graphics g, int x, int y, int w,
            int h, int sortOrder) {
        fill(table, g, x, y, w, h);
        g.setColor(table.getGridColor());
        g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
        g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
    }
}
