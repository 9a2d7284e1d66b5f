// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica.painter;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;

/**
 * A UI key qualified by a state: prefix + name, then ".selected" when selected, then one of
 * ".disabled", ".pressed" or ".hover" (in this order of precedence). For example
 * new UIKey("switch", selected and hovered state, "X.").get() is "X.switch.selected.hover".
 */
public class UIKey {

    private static final List<String> STATE_NAMES = Arrays.asList("selected", "disabled", "pressed", "hover");

    private final String key;

    /** Builds the key from the name, the state and the prefix. */
    public UIKey(String name, SyntheticaState state, String prefix) {
        StringBuilder sb = new StringBuilder(prefix).append(name);
        if (state != null) {
            if (state.isSet(SyntheticaState.State.SELECTED)) {
                sb.append(".selected");
            }
            if (state.isSet(SyntheticaState.State.DISABLED)) {
                sb.append(".disabled");
            } else if (state.isSet(SyntheticaState.State.PRESSED)) {
                sb.append(".pressed");
            } else if (state.isSet(SyntheticaState.State.HOVER)) {
                sb.append(".hover");
            }
        }
        key = sb.toString();
    }

    /** Returns the key. */
    public String get() {
        return key;
    }

    /** Returns the key + "." + the suffix. */
    public String get(String suffix) {
        return key + "." + suffix;
    }

    /**
     * Returns the UI default under key + "." + suffix (refined by the component). When missing,
     * up to {@code depth} trailing state names are dropped from the key, one at a time, and the
     * lookup is repeated. Null when nothing is found.
     */
    public static Object findProperty(JComponent c, String key, String suffix, int depth) {
        String k = key;
        for (int i = 0; ; i++) {
            Object value = SyntheticaLookAndFeel.get(k + "." + suffix, c);
            int dot = k.lastIndexOf('.');
            if (value != null || i >= depth || dot < 0 || !STATE_NAMES.contains(k.substring(dot + 1))) {
                return value;
            }
            k = k.substring(0, dot);
        }
    }

    /** Returns the image path (String) found as by {@link #findProperty}, or null. */
    public static String resolveImagePath(JComponent c, String key, String suffix, int depth) {
        Object value = findProperty(c, key, suffix, depth);
        return value instanceof String ? (String) value : null;
    }
}
