/*
 * Tests JYPropertyTable, a table whose rows are named properties with a value column. One test
 * edits an Integer and a Point through the editors chosen by value class and reads the committed
 * values back from the model. Others check that a row sorter follows added and removed properties,
 * that setModel accepts only a property table model, and that hovering a URL value sets the
 * rollover state of its hyperlink renderer. All Swing work runs on the event thread through
 * invokeAndWait.
 */
package de.javasoft.propertytable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.propertytable.table.DefaultPropertyTableModel;
import de.javasoft.syntheticaaddons.table.IntegerGroupTableCellRenderer;
import de.javasoft.syntheticaaddons.table.NumberTableCellEditor;
import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXHyperlink;
import org.junit.jupiter.api.Test;

class JYPropertyTableTest {

    @Test
    void editsByValueClassCommitIntoTheModel() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        SwingUtilities.invokeAndWait(() -> {
            JYPropertyTable table = new JYPropertyTable();
            table.addProperty("Count", 42);
            table.addProperty("Origin", new Point(1, 2));
            assertEquals("Property", table.getColumnName(0));
            // Editors are looked up by the value's class, so an Integer row gets the number
            // editor.
            assertInstanceOf(NumberTableCellEditor.class, table.getPropertyEditor(Integer.class));
            // Row 1 holds the Point, so a point value is drawn by the integer-group renderer.
            assertInstanceOf(IntegerGroupTableCellRenderer.class, table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1));

            assertTrue(table.editCellAt(0, 1));
            ((JFormattedTextField) table.getEditorComponent()).setText("43");
            assertTrue(table.getCellEditor().stopCellEditing());
            assertTrue(table.editCellAt(1, 1));
            ((JFormattedTextField) table.getEditorComponent()).setText("5, 6");
            assertTrue(table.getCellEditor().stopCellEditing());

            assertEquals(43, table.getModel().getPropertyValue(0));
            assertEquals(new Point(5, 6), table.getModel().getPropertyValue(1));
        });
    }

    @Test
    void aSortedTableShowsPropertiesAddedAndRemovedWhileItIsShown() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        SwingUtilities.invokeAndWait(() -> {
            JYPropertyTable table = new JYPropertyTable();
            // With a sorter, row counts and getValueAt use view indices, so a view that stays
            // stale after a model change would fail the checks below.
            table.setAutoCreateRowSorter(true);
            table.addProperty("Count", 42);
            table.addProperty("Name", "Anna");
            assertEquals(2, table.getRowCount());
            // Index 0 here is the Count property, so Name is the only row left.
            table.removeProperty(0);
            assertEquals(1, table.getRowCount());
            assertEquals("Name", table.getValueAt(0, 0));
        });
    }

    @Test
    void setModelRefusesAModelOfAnotherKind() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JYPropertyTable table = new JYPropertyTable();
            // A plain DefaultTableModel and null are both rejected with IllegalArgumentException.
            assertThrows(IllegalArgumentException.class, () -> table.setModel(new DefaultTableModel(1, 2)));
            assertThrows(IllegalArgumentException.class, () -> table.setModel(null));
            DefaultPropertyTableModel model = new DefaultPropertyTableModel();
            table.setModel(model);
            assertEquals(model, table.getModel());
        });
    }

    @Test
    void theLinkUnderTheMouseIsUnderlined() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        // Built outside the lambda because the URL constructor throws a checked exception, which a
        // Runnable cannot throw.
        URL home = new URL("https://www.example.org");
        SwingUtilities.invokeAndWait(() -> {
            JYPropertyTable table = new JYPropertyTable();
            table.addProperty("Home", home);
            // Without a size the cell rectangle would have no area and the mouse point could not
            // fall inside it.
            table.setSize(300, 100);
            Rectangle cell = table.getCellRect(0, 1, true);
            // A move two pixels inside the value cell is enough to mark it as hovered.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 2, cell.y + 2, 0, false));
            // The renderer is a container whose first child is the hyperlink.
            JComponent renderer = (JComponent) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1);
            assertTrue(((JXHyperlink) renderer.getComponent(0)).getModel().isRollover());
        });
    }
}
