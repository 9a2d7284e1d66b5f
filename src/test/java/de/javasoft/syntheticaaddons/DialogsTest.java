/*
 * Drives the details dialog, the directory chooser and the extended file chooser through their
 * real modal show calls under the Plain theme. whileShowing runs each blocking call on the event
 * thread while a Swing timer polls the open windows. Once the expected window shows, the timer
 * acts on it, and those clicks or selections close it, so the blocking call returns. Observations
 * made inside a dialog are collected into lists and asserted only afterwards, on the test thread.
 * The all and button helpers find components by type or by name anywhere in a window's component
 * tree.
 */
package de.javasoft.syntheticaaddons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The details dialog and the two file choosers, each opened as a program opens it. */
class DialogsTest {

    /**
     * JUnit gives each test a new empty directory and deletes it afterwards, so the folders and
     * files created here never collide between tests.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void theme() throws Exception {
        // Set once for the class, so every UIManager lookup below (icons, strings, delegate names)
        // comes from the Plain theme.
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
    }

    /** Runs the blocking call on the event thread; the action runs once a window passes the test. */
    static void whileShowing(Predicate<Window> test, java.util.function.Consumer<Window> action, Runnable blockingCall)
            throws Exception {
        // The timer is created without a listener so the listener below can refer to the timer and
        // stop it.
        Timer timer = new Timer(100, null);
        timer.addActionListener(e -> {
            // Each tick looks at every window; the first showing one that passes the test is
            // handled, the timer stops and the return skips the rest, so the action runs at most
            // once.
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && test.test(w)) {
                    timer.stop();
                    action.accept(w);
                    return;
                }
            }
        });
        // The timer is started on the event thread just before the blocking call. A modal dialog
        // keeps dispatching events while it blocks, so the ticks still arrive while the blocking
        // call waits inside invokeAndWait.
        SwingUtilities.invokeAndWait(() -> {
            timer.start();
            blockingCall.run();
        });
    }

    /**
     * Walks the tree depth first, adding a match before descending into it, so results come in
     * layout order; callers that take get(0) or get(1) depend on that order.
     */
    static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    static JButton button(Container c, String name) {
        // Components are matched by their name property, not their text; orElseThrow fails the
        // action at once if no button carries that name.
        return all(c, JButton.class).stream().filter(b -> name.equals(b.getName())).findFirst().orElseThrow();
    }

    @Test
    void errorDialogTogglesTheStackTraceAndClosesOnOk() throws Exception {
        // An assertion thrown inside the timer listener would go to the event thread and not fail
        // the test, so values are recorded here and checked after whileShowing returns.
        List<String> seen = new ArrayList<>();
        whileShowing(w -> w instanceof JDialog && "Error".equals(((JDialog) w).getTitle()), w -> {
            JDialog d = (JDialog) w;
            seen.add(all(d, JTextPane.class).get(0).getText());
            seen.add(String.valueOf(all(d, JLabel.class).stream().anyMatch(
                    l -> l.getIcon() != null && l.getIcon() == UIManager.getIcon("OptionPane.errorIcon"))));
            JButton details = button(d, "DetailsDialog.DetailsButton");
            seen.add(details.getText());
            // Clicking details changes the button caption from the open string to the close string
            // and makes the second text pane hold the stack trace read below.
            details.doClick();
            seen.add(details.getText());
            seen.add(all(d, JTextPane.class).get(1).getText());
            button(d, "DetailsDialog.OkButton").doClick();
            // After OK the dialog is disposed, so isDisplayable is recorded as false.
            seen.add(String.valueOf(d.isDisplayable()));
        }, () -> DetailsDialog.showDialog(null, null, null, new IllegalStateException("The disk is full.")));
        assertTrue(seen.get(0).contains("The disk is full."), seen.get(0));
        assertEquals("true", seen.get(1));
        assertEquals(UIManager.getString("DetailsDialog.detailsButtonOpen"), seen.get(2));
        assertEquals(UIManager.getString("DetailsDialog.detailsButtonClose"), seen.get(3));
        assertTrue(seen.get(4).contains("java.lang.IllegalStateException: The disk is full."), seen.get(4));
        // The stack trace names this test class because the exception was created inside this
        // test's lambda.
        assertTrue(seen.get(4).contains("at de.javasoft.syntheticaaddons.DialogsTest"), seen.get(4));
        assertEquals("false", seen.get(5));
        // an error without a message of its own shows its class
        whileShowing(w -> w instanceof JDialog && "Error".equals(((JDialog) w).getTitle()), w -> {
            seen.add(all((JDialog) w, JTextPane.class).get(0).getText());
            button((JDialog) w, "DetailsDialog.OkButton").doClick();
        }, () -> DetailsDialog.showDialog(null, null, null, new NullPointerException()));
        // Index 6 is the first entry of the second run, since the first run added six entries,
        // indices 0 to 5.
        assertTrue(seen.get(6).contains("java.lang.NullPointerException"), seen.get(6));
    }

    @Test
    void typeGivesTitleAndIconUnlessTheyAreSetBefore() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DetailsDialog info = new DetailsDialog(null, false);
            // A null title lets setType supply its own title, while the warning dialog below keeps
            // the title set before setType and still gets the type's icon.
            info.setTitle(null);
            info.setType(DetailsDialog.INFO_TYPE);
            assertEquals("Information", info.getTitle());
            assertSame(UIManager.getIcon("OptionPane.informationIcon"), info.getIcon());
            DetailsDialog warning = new DetailsDialog(null, false);
            warning.setTitle("Saving");
            warning.setType(DetailsDialog.WARNING_TYPE);
            assertEquals("Saving", warning.getTitle());
            assertSame(UIManager.getIcon("OptionPane.warningIcon"), warning.getIcon());
            assertNotNull(warning.getIcon());
        });
    }

    @Test
    void directoryChooserReturnsAFolderAndRefusesMultiSelection() throws Exception {
        File folder = Files.createDirectory(dir.resolve("folder")).toFile();
        // One-element arrays let the lambdas, which can only capture effectively final locals,
        // store values made on the event thread for reading here.
        DirectoryChooser[] chooser = new DirectoryChooser[1];
        int[] result = new int[1];
        SwingUtilities.invokeAndWait(() -> chooser[0] = new DirectoryChooser(dir.toFile()));
        assertEquals(JFileChooser.DIRECTORIES_ONLY, chooser[0].getFileSelectionMode());
        // Multi-selection is refused with an exception instead of being ignored.
        assertThrows(UnsupportedOperationException.class, () -> chooser[0].setMultiSelectionEnabled(true));
        // The chooser's dialog has no fixed title, so it is recognised as the window that contains
        // the chooser.
        whileShowing(w -> SwingUtilities.isDescendingFrom(chooser[0], w), w -> {
            chooser[0].setSelectedFile(folder);
            chooser[0].approveSelection();
        }, () -> result[0] = chooser[0].showDialog(null));
        assertEquals(JFileChooser.APPROVE_OPTION, result[0]);
        assertEquals(folder, chooser[0].getSelectedFile());
    }

    @Test
    void extendedFileChooserUsesTheThemeDelegateAndReturnsTheChosenFile() throws Exception {
        File file = Files.writeString(dir.resolve("notes.txt"), "x").toFile();
        ExtendedFileChooser[] chooser = new ExtendedFileChooser[1];
        int[] result = new int[1];
        SwingUtilities.invokeAndWait(() -> chooser[0] = new ExtendedFileChooser(dir.toFile()));
        // The delegate class name must equal the string the theme registers under the key
        // ExtendedFileChooserUI.
        assertEquals(UIManager.get("ExtendedFileChooserUI"), chooser[0].getUI().getClass().getName());
        whileShowing(w -> SwingUtilities.isDescendingFrom(chooser[0], w), w -> {
            chooser[0].setSelectedFile(file);
            chooser[0].approveSelection();
        }, () -> result[0] = chooser[0].showOpenDialog(null));
        assertEquals(JFileChooser.APPROVE_OPTION, result[0]);
        assertEquals(file, chooser[0].getSelectedFile());
    }
}
