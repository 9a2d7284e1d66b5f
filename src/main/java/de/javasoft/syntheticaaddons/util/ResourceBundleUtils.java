package de.javasoft.syntheticaaddons.util;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.UIManager;

/**
 * Loads the resource bundles of the add-on UI delegates and merges their texts into the UI
 * defaults, where the components read them through <code>UIManager.getString</code>.
 */
public class ResourceBundleUtils {

    /**
     * Loads the bundle for the given locale through the class loader of the given class; throws
     * MissingResourceException when no bundle exists.
     *
     * @param resourceBase class whose loader finds the bundle
     * @param locale the locale, usually the locale of the component
     * @param baseName the base name of the bundle
     * @return the bundle
     */
    public static ResourceBundle loadResourceBundle(Class<?> resourceBase, Locale locale, String baseName) {
        // The bundle is found through the given class's loader, not the loader of the caller.
        return ResourceBundle.getBundle(baseName, locale, resourceBase.getClassLoader());
    }

    /**
     * Puts every key of the bundle into the UI defaults.
     *
     * @param bundle the bundle to add
     * @param keepExisting true keeps a value the defaults already hold; false lets the bundle's
     *            value replace it, so the texts follow the locale of the bundle added last
     */
    public static void addResourceBundleToDefaults(ResourceBundle bundle, boolean keepExisting) {
        for (String key : bundle.keySet()) {
            // UIManager.get also sees the look and feel's defaults, so with keepExisting a value
            // from the theme wins over the bundle.
            if (!keepExisting || UIManager.get(key) == null) {
                // UIManager.put writes developer defaults, which take precedence over the look and
                // feel's and outlast a change of it.
                UIManager.put(key, bundle.getObject(key));
            }
        }
    }
}
