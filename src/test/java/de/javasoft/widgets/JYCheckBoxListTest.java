/*
 * Tests JYCheckBoxList, where each item has a check box whose checked state is kept apart from the
 * row selection. One test checks boxes by index, by mouse clicks on the box and on the text, and
 * by the selectCheckBox action on the selected rows. The other uses a tri-state check-box
 * selection model and checks the half-checked indices. Events are sent straight to the list on the
 * event thread.
 */
package de.javasoft.widgets;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;
import de.javasoft.widgets.JYCheckBox.State;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JYCheckBoxListTest {

    /**
     * Set once for the class, before any list is built.
     */
    @BeforeAll
    static void plainTheme() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
    }

    /**
     * Sends a left press and release with click count 1 at the given point; no MOUSE_CLICKED event
     * is sent.
     */
    private static void click(JYCheckBoxList list, int x, int y) {
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
            list.dispatchEvent(new MouseEvent(list, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
        }
    }

    @Test
    void checkedItemsAreKeptApartFromTheSelectionAndToggledOnTheBoxOnly() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JYCheckBoxList list = new JYCheckBoxList("Apples", "Pears", "Plums", "Cherries");
            // Sizing the list gives real cell bounds for the clicks below.
            list.setSize(list.getPreferredSize());
            list.setSelectedCheckBoxIndices(0, 2);
            assertArrayEquals(new int[] { 0, 2 }, list.getSelectedCheckBoxIndices());
            // Checking boxes 0 and 2 leaves the row selection empty.
            assertArrayEquals(new int[0], list.getSelectedIndices(), "checking selects no row");
            // Row 1 is not checked, so its renderer shows DESELECTED.
            JYCheckBox renderer = (JYCheckBox) list.getCellRenderer().getListCellRendererComponent(list, "Pears", 1, false, false);
            assertEquals(State.DESELECTED, renderer.getState());

            // a click on the box of row 1 checks it, a click on its text only selects the row
            Rectangle pears = list.getCellBounds(1, 1);
            // Two pixels from the left edge lands on the box, which checks row 1 and gives 0, 1,
            // 2.
            click(list, pears.x + 2, pears.y + pears.height / 2);
            // Near the right edge lands on the text, which selects row 1 but leaves the checks
            // alone.
            click(list, pears.x + pears.width - 2, pears.y + pears.height / 2);
            assertArrayEquals(new int[] { 0, 1, 2 }, list.getSelectedCheckBoxIndices());
            assertArrayEquals(new int[] { 1 }, list.getSelectedIndices());

            // space toggles the boxes of the selected rows
            list.setSelectedIndices(new int[] { 1, 3 });
            // With rows 1 and 3 selected the action toggles both boxes: 1 is unchecked and 3
            // checked, so 0, 1, 2 becomes 0, 2, 3.
            list.getActionMap().get("selectCheckBox").actionPerformed(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, null));
            assertArrayEquals(new int[] { 0, 2, 3 }, list.getSelectedCheckBoxIndices());
            // Setting indices replaces the checked set instead of adding to it.
            list.setSelectedCheckBoxIndices(1);
            assertArrayEquals(new int[] { 1 }, list.getSelectedCheckBoxIndices());
        });
    }

    @Test
    void aTriStateIntervalHalfChecksEachOfItsItems() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JYCheckBoxList list = new JYCheckBoxList("Apples", "Pears", "Plums", "Cherries");
            // The true flag makes the model tri-state, so added intervals become half-checked
            // instead of checked.
            list.setCheckBoxSelectionModel(new JYCheckBoxList.CheckBoxSelectionModel(list, true));
            list.getCheckBoxSelectionModel().addSelectionInterval(0, 2);
            assertArrayEquals(new int[] { 0, 1, 2 }, list.getHalfSelectedCheckBoxIndices());
            assertArrayEquals(new int[0], list.getSelectedCheckBoxIndices());
            // Setting half-checked indices replaces 0, 1, 2 with 3 alone.
            list.setHalfSelectedCheckBoxIndices(3);
            assertArrayEquals(new int[] { 3 }, list.getHalfSelectedCheckBoxIndices());
        });
    }
}
