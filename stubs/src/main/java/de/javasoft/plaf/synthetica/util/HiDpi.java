// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica.util;

import javax.swing.border.EmptyBorder;

/**
 * HiDPI helpers; the scale factor is 1.
 */
public class HiDpi {

    /** Returns an empty border; the flag asks for scaling. */
    public static EmptyBorder createEmptyBorder(int top, int left, int bottom, int right, boolean scale) {
        return new EmptyBorder(top, left, bottom, right);
    }
}
