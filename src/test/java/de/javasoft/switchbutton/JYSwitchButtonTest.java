/*
 * Checks JYSwitchButton: it holds two named labels showing ON and OFF, each click toggles the
 * selection, setOnText updates the ON label at once, and the preferred width leaves room for the
 * switch beside the button text.
 */
package de.javasoft.switchbutton;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JYSwitchButtonTest {

    @BeforeAll
    static void plainTheme() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
    }

    @Test
    void aClickTogglesTheSwitchWhichShowsTheOnAndOffTexts() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JYSwitchButton button = new JYSwitchButton("Wi-Fi");
            JLabel on = (JLabel) SyntheticaLookAndFeel.findComponent("JYSwitchButton.OnSwitch", button);
            JLabel off = (JLabel) SyntheticaLookAndFeel.findComponent("JYSwitchButton.OffSwitch", button);
            assertEquals("ON", on.getText());
            assertEquals("OFF", off.getText());
            assertFalse(button.isSelected());
            // doClick(0) clicks with no pressed-state delay, and each click flips isSelected.
            button.doClick(0);
            assertTrue(button.isSelected());
            button.doClick(0);
            assertFalse(button.isSelected());
            button.setOnText("I");
            assertEquals("I", on.getText());
            // The button must be wider than a plain "Wi-Fi" label plus the OFF label, so the
            // switch sits next to the text rather than over it.
            assertTrue(button.getPreferredSize().width > new JLabel("Wi-Fi").getPreferredSize().width
                    + off.getPreferredSize().width, "the switch sits beside the text");
        });
    }
}
