// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica.util;

/**
 * Operating systems.
 */
public enum OS {
    /** macOS. */
    Mac,
    /** Any other system. */
    Other;

    /** Returns the system this runs on, from the "os.name" property. */
    public static OS getCurrentOS() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("mac") ? Mac : Other;
    }
}
