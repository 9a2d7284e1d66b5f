// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.net.URL;
import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

import de.javasoft.util.IVersion;

/**
 * Synth based look and feel whose theme is loaded from a Synth XML resource. The static getters
 * read the UI defaults: first the key refined by the component's name (key + "." + name), then
 * the key alone. Scaling uses the factor 1.
 */
public class SyntheticaLookAndFeel extends SynthLookAndFeel {

    private static final long serialVersionUID = 1L;

    /** Image path to the class whose resources hold it. */
    private static final Map<String, Class<?>> IMAGE_RESOURCE_BASES = new ConcurrentHashMap<>();

    /** The version of this base. */
    private static final IVersion VERSION = new IVersion() {
        @Override
        public int getMajor() {
            return 3;
        }

        @Override
        public int getMinor() {
            return 0;
        }

        @Override
        public int getRevision() {
            return 0;
        }

        @Override
        public String toString() {
            return getMajor() + "." + getMinor() + "." + getRevision();
        }
    };

    /**
     * Loads the theme from the Synth XML resource at the path, relative to the theme's class.
     */
    public SyntheticaLookAndFeel(String xmlPath) throws ParseException {
        load(getClass().getResourceAsStream(xmlPath), getClass());
    }

    /**
     * Returns the active look and feel, or null when it is not of this kind.
     */
    public static SyntheticaLookAndFeel getInstance() {
        LookAndFeel laf = UIManager.getLookAndFeel();
        return laf instanceof SyntheticaLookAndFeel ? (SyntheticaLookAndFeel) laf : null;
    }

    /** Returns the version of this base. */
    public IVersion getSyntheticaVersion() {
        return VERSION;
    }

    /** Returns the version of the theme. */
    public Object getVersion() {
        return VERSION;
    }

    // ------------------------------------------------------------------ UI defaults

    /**
     * Returns the UI default under key + "." + the component's name, else under the key, else
     * null.
     */
    public static Object get(String key, Component c) {
        if (c != null && c.getName() != null) {
            Object value = UIManager.get(key + "." + c.getName());
            if (value != null) {
                return value;
            }
        }
        return UIManager.get(key);
    }

    /** Returns the String under the key, or null. */
    public static String getString(String key, Component c) {
        Object value = get(key, c);
        return value instanceof String ? (String) value : null;
    }

    /** Returns the boolean under the key, or false. */
    public static boolean getBoolean(String key, Component c) {
        return getBoolean(key, c, false);
    }

    /** Returns the boolean under the key, or the default. */
    public static boolean getBoolean(String key, Component c, boolean defaultValue) {
        Object value = get(key, c);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return defaultValue;
    }

    /** Returns the int under the key, or 0. */
    public static int getInt(String key, Component c) {
        return getInt(key, c, 0);
    }

    /** Returns the int under the key, or 0; the flag asks for scaling. */
    public static int getInt(String key, Component c, boolean scale) {
        return getInt(key, c, 0);
    }

    /** Returns the int under the key, or the default. */
    public static int getInt(String key, Component c, int defaultValue) {
        return toInt(get(key, c), defaultValue);
    }

    /** Returns the int under the key, or the default; the flag asks for scaling. */
    public static int getInt(String key, Component c, int defaultValue, boolean scale) {
        return getInt(key, c, defaultValue);
    }

    /** Returns the int under the key, or the default; the flags change nothing here. */
    public static int getInt(String key, Component c, int defaultValue, boolean scale, boolean flag) {
        return getInt(key, c, defaultValue);
    }

    /**
     * Returns the int under prefix + "." + suffix, refined by the given name, or the default.
     */
    public static int getInt(String prefix, String suffix, String name, boolean scale, int defaultValue) {
        String key = prefix + "." + suffix;
        Object value = name == null ? null : UIManager.get(key + "." + name);
        return toInt(value != null ? value : UIManager.get(key), defaultValue);
    }

    private static int toInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /** Returns the Color under the key, or null. */
    public static Color getColor(String key, Component c) {
        return getColor(key, c, null);
    }

    /** Returns the Color under the key, or the default. */
    public static Color getColor(String key, Component c, Color defaultValue) {
        Object value = get(key, c);
        return value instanceof Color ? (Color) value : defaultValue;
    }

    /** Returns a copy of the Dimension under the key, or the default. */
    public static Dimension getDim(String key, Component c, Dimension defaultValue, boolean scale) {
        Object value = get(key, c);
        return value instanceof Dimension ? new Dimension((Dimension) value) : defaultValue;
    }

    /** Returns a copy of the Insets under the key, or null. */
    public static Insets getInsets(String key, Component c) {
        return getInsets(key, c, (Insets) null);
    }

    /** Returns a copy of the Insets under the key, or null; the flag asks for scaling. */
    public static Insets getInsets(String key, Component c, boolean scale) {
        return getInsets(key, c, (Insets) null);
    }

    /**
     * Returns a copy of the Insets under the key; when missing, null if nullIfMissing is set,
     * else zero insets.
     */
    public static Insets getInsets(String key, Component c, boolean nullIfMissing, boolean scale) {
        return getInsets(key, c, nullIfMissing ? null : new Insets(0, 0, 0, 0));
    }

    /** Returns a copy of the Insets under the key, or the default. */
    public static Insets getInsets(String key, Component c, Insets defaultValue) {
        Object value = get(key, c);
        return value instanceof Insets ? (Insets) ((Insets) value).clone() : defaultValue;
    }

    /** Returns a copy of the Insets under the key, or the default; the flag asks for scaling. */
    public static Insets getInsets(String key, Component c, Insets defaultValue, boolean scale) {
        return getInsets(key, c, defaultValue);
    }

    /** Returns a copy of the Insets under the key, or the default; the flags change nothing. */
    public static Insets getInsets(String key, Component c, Insets defaultValue, boolean scale, boolean flag) {
        return getInsets(key, c, defaultValue);
    }

    /** Returns the client property of the component, or the default when it is not set. */
    public static Object getClientProperty(String key, JComponent c, Object defaultValue) {
        Object value = c == null ? null : c.getClientProperty(key);
        return value != null ? value : defaultValue;
    }

    /** Returns the image path (a String) under the key, or null. */
    public static String resolveImagePath(String key, Component c) {
        return getString(key, c);
    }

    /**
     * Returns the Icon under the key; a String value is loaded as an image resource. Missing:
     * null.
     */
    public static Icon loadIcon(String key, Component c, boolean scale) {
        Object value = get(key, c);
        if (value instanceof Icon) {
            return (Icon) value;
        }
        if (value instanceof String) {
            URL url = getResource((String) value);
            return url == null ? null : new ImageIcon(url);
        }
        return null;
    }

    /**
     * Returns the URL of an image path: from the class registered for it, else from the active
     * look and feel's class, else null.
     */
    public static URL getResource(String path) {
        if (path == null) {
            return null;
        }
        Class<?> base = IMAGE_RESOURCE_BASES.get(path);
        URL url = base == null ? null : base.getResource(path);
        LookAndFeel laf = UIManager.getLookAndFeel();
        if (url == null && laf != null) {
            url = laf.getClass().getResource(path);
        }
        if (url == null) {
            url = SyntheticaLookAndFeel.class.getResource(path);
        }
        return url;
    }

    /** Registers the class whose resources hold the image path. */
    public void registerImageResourceBase(Class<?> base, String path) {
        IMAGE_RESOURCE_BASES.put(path, base);
    }

    // ------------------------------------------------------------------ fonts

    /** Returns the default font: Label.font, else the font of the label style; may be null. */
    public static Font getFont() {
        Font font = UIManager.getFont("Label.font");
        if (font == null && getInstance() != null) {
            JLabel label = new JLabel();
            SynthStyle style = getStyle(label, Region.LABEL);
            font = style.getFont(new SynthContext(label, Region.LABEL, style, SynthConstants.ENABLED));
        }
        return font;
    }

    /** Returns the family name of the default font ("Dialog" without one). */
    public static String getFontName() {
        Font font = getFont();
        return font == null ? Font.DIALOG : font.getFamily();
    }

    /** Returns the size of the default font (12 without one). */
    public static int getFontSize() {
        Font font = getFont();
        return font == null ? 12 : font.getSize();
    }

    // ------------------------------------------------------------------ components

    /** Returns the component's opacity. */
    public static boolean isOpaque(JComponent c) {
        return c.isOpaque();
    }

    /** Tells whether the popup menu is not the submenu of a menu. */
    public static boolean isToplevelPopupMenu(JPopupMenu popup) {
        return !(popup.getInvoker() instanceof JMenu);
    }

    /** Returns the first descendant (depth first) that is an instance of the class, or null. */
    public static Component findComponent(Class<?> type, Container parent) {
        return findComponent(type::isInstance, parent);
    }

    /** Returns the first descendant (depth first) with the name, or null. */
    public static Component findComponent(String name, Container parent) {
        return findComponent(child -> name.equals(child.getName()), parent);
    }

    private static Component findComponent(Predicate<Component> matches, Container parent) {
        for (Component child : parent.getComponents()) {
            if (matches.test(child)) {
                return child;
            }
            if (child instanceof Container) {
                Component found = findComponent(matches, (Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Adds all descendants (depth first) that are instances of the class to the list. */
    public static <T> void findComponents(Class<T> type, Container parent, List<T> result) {
        for (Component child : parent.getComponents()) {
            if (type.isInstance(child)) {
                result.add(type.cast(child));
            }
            if (child instanceof Container) {
                findComponents(type, (Container) child, result);
            }
        }
    }

    // ------------------------------------------------------------------ scaling (factor 1)

    /** Returns the value scaled. */
    public int scaleInteger(int value) {
        return value;
    }

    /** Returns the value scaled. */
    public Integer scaleInteger(Integer value) {
        return value;
    }

    /** Returns the font size scaled. */
    public float scaleFontSize(float size) {
        return size;
    }

    /** Returns a new scaled Dimension. */
    public Dimension scaleDimension(int width, int height) {
        return new Dimension(width, height);
    }

    /** Returns new scaled Insets. */
    public Insets scaleInsets(int top, int left, int bottom, int right) {
        return new Insets(top, left, bottom, right);
    }

    /** Returns new scaled Insets, or null for null. */
    public Insets scaleInsets(Insets insets) {
        return insets == null ? null : (Insets) insets.clone();
    }

    /** Returns an empty border; the flag asks for scaling. */
    public EmptyBorder createEmptyBorder(int top, int left, int bottom, int right, boolean scale) {
        return new EmptyBorder(top, left, bottom, right);
    }

    /** Returns an empty border of the insets; the flag asks for scaling. */
    public EmptyBorder createEmptyBorder(Insets insets, boolean scale) {
        return new EmptyBorder(insets);
    }

    /** Returns a line border; the flag asks for scaling. */
    public Border createLineBorder(Color color, boolean scale) {
        return BorderFactory.createLineBorder(color);
    }

    /** Returns a matte border; the flag asks for scaling. */
    public MatteBorder createMatteBorder(int top, int left, int bottom, int right, Color color, boolean scale) {
        return new MatteBorder(top, left, bottom, right, color);
    }
}
