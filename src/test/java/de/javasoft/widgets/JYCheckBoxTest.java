/*
 * Tests a tri-state check box under the plain look and feel by clicking it with doClick on the
 * event dispatch thread. After each click the test records the state, and compares it with the
 * expected order together with the action and item events. The shared helper does three clicks
 * from the current state. The tests cover the default cycle, a cycle reversed by a client
 * property, and a box whose clicks skip the half state.
 */
package de.javasoft.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;
import de.javasoft.widgets.JYCheckBox.State;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdesktop.swingx.icon.EmptyIcon;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JYCheckBoxTest {

    /**
     * Installed once before any box is created, so every box gets this look and feel's delegate.
     */
    @BeforeAll
    static void plainTheme() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
    }

    /** Clicks the box three times and returns the states it went through. */
    private static List<State> clickThrice(JYCheckBox box) {
        List<State> states = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // A hold time of 0 makes each click finish before the state is read on the next line.
            box.doClick(0);
            states.add(box.getState());
        }
        return states;
    }

    @Test
    void clicksCycleThroughThreeStatesAndTheHalfStateShowsItsIcon() throws Exception {
        // Runs on the event dispatch thread; an assertion error is rethrown from invokeAndWait and
        // fails the test.
        SwingUtilities.invokeAndWait(() -> {
            JYCheckBox box = new JYCheckBox("Tri-state");
            Icon half = new EmptyIcon(13, 13);
            box.setHalfSelectedIcon(half);
            List<String> actions = new ArrayList<>();
            // Reads the state inside the listener, so the list proves the state has already
            // changed when the action fires.
            box.addActionListener(e -> actions.add(box.getState().name()));
            assertEquals(State.DESELECTED, box.getState());
            // Starting from DESELECTED, the default order is SELECTED, then HALF_SELECTED, then
            // back.
            assertEquals(List.of(State.SELECTED, State.HALF_SELECTED, State.DESELECTED), clickThrice(box));
            assertEquals(List.of("SELECTED", "HALF_SELECTED", "DESELECTED"), actions);
            // Set by the program rather than by a click; the selected icon must then be the half
            // icon set above.
            box.setState(State.HALF_SELECTED);
            assertTrue(box.isSelected(), "half-selected counts as selected for the model");
            assertSame(half, box.getSelectedIcon());
        });
    }

    @Test
    void reversedCycleAndPlainToggleSkipOrReorderTheHalfState() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JYCheckBox reversed = new JYCheckBox("Reversed");
            // With this property the cycle runs DESELECTED, HALF_SELECTED, SELECTED.
            reversed.putClientProperty("JYCheckBox.nextStateReverse", Boolean.TRUE);
            List<Integer> itemStates = new ArrayList<>();
            reversed.addItemListener(e -> itemStates.add(e.getStateChange()));
            assertEquals(List.of(State.HALF_SELECTED, State.SELECTED, State.DESELECTED), clickThrice(reversed));
            // -1 marks the half state; the step from half to selected fires although the model
            // flag stays set
            assertEquals(List.of(ItemEvent.SELECTED, -1, ItemEvent.SELECTED, ItemEvent.DESELECTED), itemStates);

            // Starts in the half state with no icon; once clicks are not interactive they only
            // toggle, so the first click lands on DESELECTED.
            JYCheckBox plain = new JYCheckBox("Plain", null, State.HALF_SELECTED);
            plain.setStateInteractive(false);
            assertEquals(List.of(State.DESELECTED, State.SELECTED, State.DESELECTED), clickThrice(plain));
        });
    }
}
