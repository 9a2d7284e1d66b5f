/*
 * Tests JYLabel's in-place editing and its rotated sizes. A helper builds an editable label inside
 * a packed frame and records each property change whose name starts with "editor" as
 * "name:newValue". The tests open the label's editor field by double click or by startEdit, set
 * its text, and run the Enter or Escape action found through the editor's own input and action
 * maps, so no focus or real key event is needed. The assertions cover where the editor is placed,
 * how a verifier gates a commit, which events fire, and how rotation swaps width and height.
 */
package de.javasoft.label;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;
import de.javasoft.widgets.IRotatableComponent.Rotation;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JYLabelTest {

    @BeforeAll
    static void plainTheme() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
    }

    /** An editable label in a frame, as a program places it. */
    private static JYLabel editableLabel(List<String> events) {
        JYLabel label = new JYLabel("Name");
        label.setEditable(true);
        // Recording the new value shows what each event carries: the old text on start, the
        // accepted text on commit, and null on stop.
        label.addPropertyChangeListener(e -> {
            if (e.getPropertyName().startsWith("editor")) {
                events.add(e.getPropertyName() + ":" + e.getNewValue());
            }
        });
        // The frame gives the label a root pane, because the editor is placed in its layered pane.
        // The frame is only packed and never shown.
        JFrame frame = new JFrame();
        frame.add(label);
        frame.pack();
        return label;
    }

    private static void doubleClick(JYLabel label) {
        // A MOUSE_CLICKED event at (5, 5) with a click count of 2 and button 1 is the double click
        // that opens the editor on an editable label.
        label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
    }

    /** Types the text into the open editor and presses the key through the editor's bindings. */
    private static void typeAndPress(JYLabel label, String text, int key) {
        JTextField editor = label.editor;
        editor.setText(text);
        // The action is looked up by the key with no modifiers and run directly, so the editor's
        // own binding decides what Enter and Escape do.
        Object name = editor.getInputMap().get(KeyStroke.getKeyStroke(key, 0));
        editor.getActionMap().get(name).actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, null));
    }

    @Test
    void doubleClickEditsAndEnterCommitsThroughTheVerifier() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            List<String> events = new ArrayList<>();
            JYLabel label = editableLabel(events);
            // This verifier refuses any text that contains the digit 1.
            label.setInputVerifier(new InputVerifier() {
                @Override
                public boolean verify(JComponent input) {
                    return !((JTextField) input).getText().contains("1");
                }
            });
            doubleClick(label);
            assertNotNull(label.editor);
            // The editor is hosted in the root pane's layered pane, not inside the label.
            assertSame(label.getRootPane().getLayeredPane(), label.editor.getParent());
            assertEquals("Name", label.editor.getText());

            // "Anna1" fails the verifier, so the editor stays open and the label keeps its old
            // text.
            typeAndPress(label, "Anna1", KeyEvent.VK_ENTER);
            assertNotNull(label.editor, "a refused value keeps the editor open");
            assertEquals("Name", label.getText());

            typeAndPress(label, "Anna", KeyEvent.VK_ENTER);
            assertNull(label.editor);
            assertEquals("Anna", label.getText());
            // Only a start event and a commit event fire, with no stop event after a commit.
            assertEquals(List.of("editorStart:Name", "editorCommit:Anna"), events);
        });
    }

    @Test
    void escapeCancelsAndWithoutVerifierBlankTextIsRefused() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            List<String> events = new ArrayList<>();
            JYLabel label = editableLabel(events);
            // startEdit opens the same editor without any mouse event.
            label.startEdit();
            JTextField editor = label.editor;
            // When no verifier is set, blank text is refused and the same editor instance stays
            // open.
            typeAndPress(label, "   ", KeyEvent.VK_ENTER);
            assertSame(editor, label.editor, "blank text is refused by the default verifier");

            // Escape drops the typed "Ben", closes the editor, removes it from the layered pane
            // and fires only editorStop with null.
            typeAndPress(label, "Ben", KeyEvent.VK_ESCAPE);
            assertNull(label.editor);
            assertNull(editor.getParent(), "the editor has left the layered pane");
            assertEquals("Name", label.getText());
            assertEquals(List.of("editorStop:null"), events);

            // Once editing is turned off, a double click no longer opens an editor.
            label.setEditable(false);
            doubleClick(label);
            assertNull(label.editor, "a label that is not editable does not edit");
        });
    }

    @Test
    void leftAndRightRotationSwapThePreferredSize() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JYLabel label = new JYLabel("A rotated label");
            Dimension plain = label.getPreferredSize();
            // LEFT and RIGHT each swap the unrotated width and height, while REVERSED keeps the
            // unrotated size.
            label.setRotation(Rotation.LEFT);
            assertEquals(new Dimension(plain.height, plain.width), label.getPreferredSize());
            label.setRotation(Rotation.RIGHT);
            assertEquals(new Dimension(plain.height, plain.width), label.getPreferredSize());
            label.setRotation(Rotation.REVERSED);
            assertEquals(plain, label.getPreferredSize());
        });
    }
}
