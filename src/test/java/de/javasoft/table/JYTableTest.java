/*
 * Exercises JYTable inside a JYTableScrollPane in three scenarios: the filter row, sorting by one
 * or two columns, and the column control popup. Before each test, a fresh four-row table with a
 * text, a number, a boolean and a date column is built on the event thread under the plain
 * Synthetica look and feel, then packed into a frame that is disposed afterwards. Each test runs
 * its Swing calls and assertions inside one invokeAndWait, so every assertion sees the state the
 * calls before it left. Column filters are fetched from the filter row controller by model column
 * index.
 */
package de.javasoft.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;
import de.javasoft.table.controls.JYTableColumnControlButton;
import de.javasoft.table.filter.ColumnFilter;
import de.javasoft.table.sort.RowFilters;

import java.awt.image.BufferedImage;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.stream.IntStream;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JYTableTest {

    /**
     * Column classes by model column index, in the same order as the names and cells built in
     * showTable. The filter test sets a String, an Integer, a Boolean and a Date as match values
     * on columns 0 to 3.
     */
    private static final Class<?>[] CLASSES = { String.class, Integer.class, Boolean.class, Date.class };

    private JFrame frame;
    private JYTable table;
    private JYTableScrollPane scrollPane;

    @BeforeEach
    void showTable() throws Exception {
        // Set before any component is created, because a Swing component takes its UI delegate
        // from the look and feel that is current when it is constructed.
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        SwingUtilities.invokeAndWait(() -> {
            // Ben and Clara share age 27, so the two-column sort has a tie to break. Three of the
            // four names contain the letter a.
            Object[][] rows = { { "Anna", 31, true, day(1) }, { "Ben", 27, false, day(2) },
                    { "Clara", 27, true, day(3) }, { "David", 45, false, day(4) } };
            // DefaultTableModel reports Object for every column, so getColumnClass is overridden
            // to return the real types from CLASSES.
            table = new JYTable(new DefaultTableModel(rows, new Object[] { "Name", "Age", "Member", "Joined" }) {
                @Override
                public Class<?> getColumnClass(int column) {
                    return CLASSES[column];
                }
            });
            scrollPane = new JYTableScrollPane(table);
            frame = new JFrame();
            frame.add(scrollPane);
            // pack gives the components real sizes. The column control test builds an image from
            // the control's width and height, and BufferedImage rejects a zero size.
            frame.pack();
        });
    }

    @AfterEach
    void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /** The date filter works on whole days: the start of the given day in January 2024. */
    private static Date day(int dayOfMonth) {
        // Uses the system zone so each date lies at local midnight; for example, day(3) is 3
        // January 2024 at 00:00 local time.
        return Date.from(LocalDate.of(2024, 1, dayOfMonth).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private ColumnFilter<?> filter(int column) {
        // The filter list is indexed by model column, so filter(1) is the Age filter even while a
        // column is hidden.
        return table.getFilterRowController().getFilters().get(column);
    }

    @Test
    void filterRowFiltersEachColumnTypeAndClears() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1, scrollPane.getColumnSubHeaderCount());
            assertSame(table.getFilterRow(), scrollPane.getColumnSubHeaderViews().get(0));

            // The filters combine. 'a' keeps Anna, Clara and David; age at most 31 drops David;
            // member keeps both remaining rows, which are true; joined after day(1) drops Anna,
            // which leaves Clara.
            filter(0).getRowFilterModel().setMatchValue("a");
            assertEquals(3, table.getRowCount(), "names containing a");
            filter(1).getRowFilterModel().setMatchRule(RowFilters.ComparisonTypeExt.BEFORE_EQUAL);
            filter(1).getRowFilterModel().setMatchValue(31);
            assertEquals(2, table.getRowCount(), "and age <= 31");
            filter(2).getRowFilterModel().setMatchValue(Boolean.TRUE);
            assertEquals(2, table.getRowCount(), "and member");
            filter(3).getRowFilterModel().setMatchRule(RowFilters.ComparisonTypeExt.AFTER);
            filter(3).getRowFilterModel().setMatchValue(day(1));
            assertEquals(1, table.getRowCount(), "and joined after the first date");
            assertEquals("Clara", table.getValueAt(0, 0));

            // Clearing resets every filter and removes the row filter itself rather than leaving
            // one that accepts every row.
            table.getFilterRowController().clearFilters();
            assertEquals(4, table.getRowCount());
            assertNull(table.getRowFilter());

            table.setFilterRowVisible(false);
            assertEquals(0, scrollPane.getColumnSubHeaderCount());
        });
    }

    @Test
    void sortCyclesAscendingDescendingUnsortedAndSortsByTwoColumns() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Repeated toggles on one column cycle through ascending, descending and unsorted.
            // Descending by age puts David (45) first, and unsorted restores model order with no
            // sort keys left.
            table.toggleSortOrder(1);
            assertEquals(SortOrder.ASCENDING, table.getSortOrder(1));
            table.toggleSortOrder(1);
            assertEquals(SortOrder.DESCENDING, table.getSortOrder(1));
            assertEquals("David", table.getValueAt(0, 0));
            table.toggleSortOrder(1);
            assertEquals(SortOrder.UNSORTED, table.getSortOrder(1));
            assertEquals(0, table.getSortCount());
            assertEquals("Anna", table.getValueAt(0, 0));

            // The false call starts a fresh sort on Age. The two true calls add Name as the second
            // key and flip it to descending. Ages 27, 27, 31, 45 put Ben and Clara first, and
            // descending names order them Clara, then Ben.
            table.toggleSortOrder(1, false);
            table.toggleSortOrder(0, true);
            table.toggleSortOrder(0, true);
            assertEquals(2, table.getSortCount());
            assertEquals(0, table.getSortIndex(1));
            assertEquals(1, table.getSortIndex(0));
            assertEquals("Clara", table.getValueAt(0, 0), "age 27 first, then names descending");
            assertEquals("Ben", table.getValueAt(1, 0));
        });
    }

    @Test
    void columnControlPopupServesHeaderAndTogglesFilterRow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JPopupMenu popup = ((JYTableColumnControlButton) table.getColumnControl()).getPopupMenu();
            assertSame(popup, table.getTableHeader().getComponentPopupMenu());
            assertSame(scrollPane.getCorner(JYTableScrollPane.UPPER_RIGHT_CORNER), table.getColumnControl());
            JComponent control = table.getColumnControl();
            BufferedImage image = new BufferedImage(control.getWidth(), control.getHeight(), BufferedImage.TYPE_INT_ARGB);
            control.paint(image.getGraphics());
            // Scans the middle pixel row of the painted control for the expected ARGB value.
            assertTrue(IntStream.range(0, image.getWidth()).anyMatch(x -> image.getRGB(x, image.getHeight() / 2) == 0xFF202020),
                    "icon drawn in Button.foreground");

            // Hiding a column shrinks the view column count to three, while the filter list,
            // indexed by model column, keeps four entries.
            table.getColumnExt("Age").setVisible(false);
            assertEquals(3, table.getColumnCount());
            assertEquals(4, table.getFilterRowController().getFilters().size(), "hidden column keeps its filter");
            table.getColumnExt("Age").setVisible(true);
            assertEquals(4, table.getColumnCount());

            JMenuItem filterRowItem = null;
            // Finds the item by its visible text, so the test depends on the English label; if
            // several items match, the last one wins.
            for (java.awt.Component c : popup.getComponents()) {
                if (c instanceof JMenuItem && "Filter row".equals(((JMenuItem) c).getText())) {
                    filterRowItem = (JMenuItem) c;
                }
            }
            assertTrue(filterRowItem != null, "localized filter row action in the column control");
            // The filter row starts visible, so one click hides it and removes its sub header.
            filterRowItem.doClick();
            assertEquals(false, table.isFilterRowVisible());
            assertEquals(0, scrollPane.getColumnSubHeaderCount());
        });
    }
}
