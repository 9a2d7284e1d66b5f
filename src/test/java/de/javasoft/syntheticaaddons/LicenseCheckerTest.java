/*
 * Checks the licence checker of the add-on controls. Creating any control starts a daemon
 * LicenseChecker thread, which the first test finds among the live threads and uses to show the
 * warning dialog through the shared whileShowing helper. The second test calls the private check
 * method by reflection with missing, malformed and mismatched licence entries in UIManager. An
 * after-each hook removes those entries again so each test starts without licence data.
 */
package de.javasoft.syntheticaaddons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The licence check: it runs by itself, warns, and refuses what is not a valid licence. */
class LicenseCheckerTest {

    private static final String INFO = "SyntheticaAddons.license.info";
    private static final String KEY = "SyntheticaAddons.license.key";

    @BeforeAll
    static void theme() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
    }

    @AfterEach
    void clear() {
        // Putting null removes the entries, so a later test sees no licence data.
        UIManager.put(INFO, null);
        UIManager.put(KEY, null);
    }

    @Test
    void theFirstControlStartsTheCheckerThatShowsTheWarning() throws Exception {
        // Building one control is enough to start the checker thread, which is then looked up
        // among all live threads.
        SwingUtilities.invokeAndWait(() -> new DropDownButton("x"));
        LicenseChecker checker = (LicenseChecker) Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof LicenseChecker).findFirst().orElseThrow();
        assertTrue(checker.isAlive() && checker.isDaemon());
        List<String> titles = new ArrayList<>();
        // The action disposes the dialog so showDialog returns; the list must then hold exactly
        // one title, the warning's.
        DialogsTest.whileShowing(w -> w instanceof JDialog && ((JDialog) w).getTitle().contains("License"), w -> {
            titles.add(((JDialog) w).getTitle());
            w.dispose();
        }, checker::showDialog);
        assertEquals(List.of("SyntheticaAddons License Warning"), titles);
    }

    @Test
    void checkRefusesAMissingMalformedOrWrongKey() throws Exception {
        // check is private, so it is reached by reflection and its Boolean result unboxed for the
        // assertions.
        Method check = LicenseChecker.class.getDeclaredMethod("check");
        check.setAccessible(true);
        LicenseChecker checker = new LicenseChecker();
        assertFalse((Boolean) check.invoke(checker), "missing");
        UIManager.put(INFO, new String[] { "Product" });
        UIManager.put(KEY, "0000");
        assertFalse((Boolean) check.invoke(checker), "malformed");
        // The info entries are well formed here, so the refusal must come from the key itself.
        UIManager.put(INFO, new String[] { "Product=SyntheticaAddons", "ExpireDate=--.--.----", "MaxVersion=99.0.0" });
        UIManager.put(KEY, "0000-1111");
        assertFalse((Boolean) check.invoke(checker), "wrong key");
    }
}
