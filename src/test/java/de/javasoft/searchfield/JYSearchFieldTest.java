/*
 * Tests when JYSearchField runs searches and which initiator each search reports. A shared action
 * records the Initiator of every SearchActionEvent in a list that all tests read. Each field is
 * built and changed on the event thread, while the test thread sleeps so that searches started by
 * a timer in auto mode can fire in between. Auto mode searches only after typing has paused for
 * the search delay, searches at once with no delay, and Enter drops a pending auto search. In
 * manual mode only Enter and the buttons search, and a formatted variant commits its typed value
 * before searching.
 */
package de.javasoft.searchfield;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.searchfield.JYSearchField.SearchMode;
import de.javasoft.searchfield.ui.controls.SearchActionEvent;
import de.javasoft.searchfield.ui.controls.SearchActionEvent.Initiator;
import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JYSearchFieldTest {

    /** The initiators of the searches run, in order. */
    private final List<Initiator> searches = new CopyOnWriteArrayList<>();

    private final AbstractAction search = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The cast relies on the field passing a SearchActionEvent, and a plain ActionEvent
            // would throw ClassCastException here.
            searches.add(((SearchActionEvent) e).getInitiator());
        }
    };

    @BeforeAll
    static void plainTheme() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Hands a typed newline straight to every key listener, which acts as Enter without needing
     * focus or a shown window.
     */
    private static void pressEnter(JYSearchField field) {
        for (KeyListener l : field.getKeyListeners()) {
            l.keyTyped(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n'));
        }
    }

    /**
     * The buttons are found by their component names, so a renamed button would make this return
     * null.
     */
    private static AbstractButton button(JYSearchField field, String name) {
        return (AbstractButton) SyntheticaLookAndFeel.findComponent(name, field);
    }

    @Test
    void autoModeSearchesOnceAfterTypingPausesForTheDelay() throws Exception {
        // A one-element array lets the lambdas assign the field that later lambdas read.
        JYSearchField[] field = new JYSearchField[1];
        onEdt(() -> {
            field[0] = new JYSearchField(null, 10, search);
            field[0].setSearchMode(SearchMode.AUTO);
            field[0].setSearchDelay(600);
            field[0].setText("a");
            field[0].setText("ap");
        });
        // Timeline: "a" and "ap" come at about 0 ms and "app" at about 200 ms. At about 500 ms
        // only 300 ms have passed since the last edit, which is less than the 600 ms delay. At
        // about 1200 ms exactly one search has run, so each edit restarted the wait instead of
        // searching.
        Thread.sleep(200);
        onEdt(() -> field[0].setText("app"));
        Thread.sleep(300);
        onEdt(() -> assertEquals(List.of(), searches, "no search before the pause reaches the delay"));
        Thread.sleep(700);
        onEdt(() -> assertEquals(List.of(Initiator.AUTO_SEARCH), searches));
    }

    @Test
    void autoModeWithoutDelaySearchesAtOnceAndEnterCancelsAPendingSearch() throws Exception {
        JYSearchField[] field = new JYSearchField[1];
        onEdt(() -> {
            field[0] = new JYSearchField(null, 10, search);
            field[0].setSearchMode(SearchMode.AUTO);
            field[0].setSearchDelay(0);
            field[0].setText("x");
        });
        // With a delay of 0, the search has already run 300 ms after typing "x".
        Thread.sleep(300);
        onEdt(() -> {
            assertEquals(List.of(Initiator.AUTO_SEARCH), searches);
            searches.clear();
            field[0].setSearchDelay(200);
            field[0].setText("xy");
            // Enter comes before the 200 ms delay ends, and 400 ms later only the Enter search is
            // recorded, so the pending auto search was cancelled.
            pressEnter(field[0]);
        });
        Thread.sleep(400);
        onEdt(() -> assertEquals(List.of(Initiator.SEARCH_FIELD), searches));
    }

    @Test
    void manualModeSearchesByEnterAndButtonsWithTheirInitiators() throws Exception {
        onEdt(() -> {
            JYSearchField field = new JYSearchField(null, 10, search);
            // A new field starts in manual mode.
            assertEquals(SearchMode.MANUAL, field.getSearchMode());
            AbstractButton clear = button(field, "JYSearchField.DeleteButton");
            // The clear button is visible only while the field holds text.
            assertFalse(clear.isVisible(), "clear button hidden while empty");
            field.setText("pears");
            assertTrue(clear.isVisible());
            pressEnter(field);
            button(field, "JYSearchField.SearchButton").doClick();
            // The clear button empties the field and also runs a search, tagged CLEAR_BUTTON.
            clear.doClick();
            assertEquals("", field.getText());
            assertFalse(clear.isVisible());
            // the popup button opens its menu, so the field is shown
            JFrame frame = new JFrame();
            frame.add(field);
            frame.pack();
            frame.setVisible(true);
            JPopupMenu menu = new JPopupMenu();
            menu.add("Apples");
            field.setSearchPopupMenu(menu);
            field.setSearchPopupButtonEnabled(true);
            // Once a popup menu is set and the popup button is enabled, the same named search
            // button reports SEARCH_POPUP_BUTTON.
            button(field, "JYSearchField.SearchButton").doClick();
            frame.dispose();
            assertEquals(List.of(Initiator.SEARCH_FIELD, Initiator.SEARCH_BUTTON, Initiator.CLEAR_BUTTON,
                    Initiator.SEARCH_POPUP_BUTTON), searches);
        });
        // This check runs on the test thread after the event-thread block, so the 600 ms pause
        // shows that setText in manual mode never started a timed search.
        Thread.sleep(600);
        assertEquals(4, searches.size(), "typing in manual mode runs no search");
    }

    @Test
    void formattedSearchFieldCommitsItsValueAndSearches() throws Exception {
        onEdt(() -> {
            JYFormattedSearchField field = new JYFormattedSearchField(Integer.valueOf(7));
            field.setSearchAction(search);
            // The field shows its initial Integer value 7 as the text "7".
            assertEquals("7", field.getText());
            field.setText("12");
            try {
                // commitEdit parses "12" into the value. Its checked ParseException cannot leave
                // the Runnable, so it is rethrown as an AssertionError.
                field.commitEdit();
            } catch (java.text.ParseException e) {
                throw new AssertionError(e);
            }
            assertEquals(Integer.valueOf(12), field.getValue());
            pressEnter(field);
            assertEquals(List.of(Initiator.SEARCH_FIELD), searches);
        });
    }
}
