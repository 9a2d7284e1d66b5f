// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica;

import java.awt.Color;

import javax.swing.border.LineBorder;

/**
 * Table cell editor; here only the holder of its focus border.
 */
public class SyntheticaDefaultTableCellEditor {

    /**
     * The border around a focused cell editor: a line in the given colour.
     */
    public static class CellFocusBorder extends LineBorder {

        private static final long serialVersionUID = 1L;

        /** Creates the border in the colour. */
        public CellFocusBorder(Color color) {
            super(color);
        }
    }
}
