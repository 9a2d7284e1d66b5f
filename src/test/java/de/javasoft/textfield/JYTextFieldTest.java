/*
 * Tests the text field widgets under the plain Synthetica look and feel: the prompt label and side
 * components of JYTextField, empty-text commits in JYFormattedTextField and echoing in
 * JYPasswordField. Most checks build fields that are never shown, on the event thread, and lay
 * them out by hand. The last check shows a frame and waits for real keyboard focus.
 */
package de.javasoft.textfield;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JYTextFieldTest {

    @BeforeAll
    static void plainTheme() throws Exception {
        // Set once for the whole class, before any field is created.
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
    }

    /** The prompt label: the field's child that is neither the leading nor the trailing panel. */
    private static JLabel prompt(JYTextField field) {
        for (Component c : field.getComponents()) {
            // Returns the first JLabel child. A JLabel passed as a side component sits inside a
            // panel, so it is not matched here.
            if (c instanceof JLabel) {
                return (JLabel) c;
            }
        }
        throw new AssertionError("no prompt label");
    }

    @Test
    void promptShowsWhileEmptyAndLeadingAndTrailingComponentsSitInside() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JYTextField field = new JYTextField(12);
            field.setPromptText("Your name");
            JLabel leading = new JLabel("@");
            JButton trailing = new JButton("x");
            field.addLeadingComponent(leading);
            field.addTrailingComponent(trailing);
            // The extra 60 pixels over the preferred width leave room between the side panels, and
            // doLayout places the children without a frame.
            field.setSize(field.getPreferredSize().width + 60, 24);
            field.doLayout();
            assertEquals("Your name", prompt(field).getText());
            field.setText("Anna");
            // With text present, the prompt label keeps its place but shows an empty string.
            assertEquals("", prompt(field).getText());
            field.setText("");
            assertEquals("Your name", prompt(field).getText());

            assertSame(field, leading.getParent().getParent());
            assertSame(field, trailing.getParent().getParent());
            // The prompt must lie between the leading and trailing panels, and the trailing panel
            // must fit within the field's width.
            int leadingRight = leading.getParent().getX() + leading.getParent().getWidth();
            int trailingLeft = trailing.getParent().getX();
            assertTrue(leadingRight <= prompt(field).getX() && prompt(field).getX() + prompt(field).getWidth() <= trailingLeft);
            assertTrue(trailingLeft + trailing.getParent().getWidth() <= field.getWidth());
        });
    }

    @Test
    void formattedFieldCommitsAnEmptyTextAsNullOnlyWhenAsked() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JYFormattedTextField field = new JYFormattedTextField(Integer.valueOf(42));
            field.setText("");
            // By default an empty text fails to parse. With the flag set it commits as null, and
            // '17' still commits as the Integer 17.
            assertThrows(ParseException.class, field::commitEdit);
            field.setEmptyFieldCommittedAsNullValue(true);
            // commitEdit throws a checked ParseException, which the Runnable lambda cannot pass
            // on.
            try {
                field.commitEdit();
                assertNull(field.getValue());
                field.setText("17");
                field.commitEdit();
            } catch (ParseException e) {
                throw new AssertionError(e);
            }
            assertEquals(Integer.valueOf(17), field.getValue());
        });
    }

    @Test
    void passwordFieldEchoesAndHandsOutItsPassword() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JYPasswordField field = new JYPasswordField("secret", 10);
            assertEquals('*', field.getEchoChar());
            assertArrayEquals("secret".toCharArray(), field.getPassword());
            int width = field.getFontMetrics(field.getFont()).charWidth('*');
            // Axis 0 is the x axis. The first child view is as wide as six echo characters, one
            // for each letter of 'secret'.
            assertEquals(6 * width, (int) field.getUI().getRootView(field).getView(0).getPreferredSpan(0));
        });
    }

    @Test
    void promptStaysHiddenInTheFocusedFieldAfterItsTextIsDeleted() throws Exception {
        JYTextField field = new JYTextField(12);
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            field.setPromptText("Your name");
            frame.add(field);
            frame.pack();
            frame.setVisible(true);
            // Focus arrives asynchronously, so the loop below polls for it up to 40 times, 50 ms
            // apart.
            field.requestFocusInWindow();
        });
        for (int i = 0; i < 40 && !field.hasFocus(); i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(field.hasFocus());
            field.setText("A");
            field.setText("");
            // While the field has focus, deleting its text leaves the prompt empty.
            assertEquals("", prompt(field).getText());
            frame.dispose();
        });
    }
}
