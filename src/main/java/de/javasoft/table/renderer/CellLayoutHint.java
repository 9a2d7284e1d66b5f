package de.javasoft.table.renderer;

import javax.swing.plaf.UIResource;

import de.javasoft.table.renderer.ITableHeaderCell.SortMarkerPosition;

/**
 * Immutable layout hint for header cells: the position of the sort marker and
 * the horizontal and vertical alignment of the cell.
 *
 */
public class CellLayoutHint {

    public final int horizontalAlignment;

    public final int verticalAlignment;

    public final SortMarkerPosition sortMarkerPosition;

    /**
     * Defaults to AFTER_GLUED with both alignments 0. JYTableHeaderCell defaults to
     * AFTER_STRUTTED, so the two defaults differ.
     */
    public CellLayoutHint() {
        this(SortMarkerPosition.AFTER_GLUED);
    }
    /**
     * Instantiates a CellLayoutHint with default alignment.
     * 
     * @param position the position of the sort marker
     */
    public CellLayoutHint(SortMarkerPosition position) {
        // Both alignments become 0, which is the value of SwingConstants.CENTER.
        this(position, 0, 0);
    }

    /**
     * Instantiates a CellLayoutHint with given properties.
     *
     * @param sortMarkerPosition the position of a sort marker, must not be null
     * @param horizontalAlignment the horizontal alignment of a cell
     * @param verticalAlignment the vertical alignment of a cell
     */
    public CellLayoutHint(SortMarkerPosition sortMarkerPosition, int horizontalAlignment, int verticalAlignment) {
        super();
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
        this.sortMarkerPosition = sortMarkerPosition;
    }

    @Override
    public String toString() {
        // A null position prints as "null" rather than throwing.
        return "" + sortMarkerPosition + " h: " + horizontalAlignment + " v: " + verticalAlignment;
    }

    /**
     * Marked as UIResource so look-and-feel code can tell an installed default from a value the
     * application set. The no-arg constructor reaches super() and so gets AFTER_GLUED.
     */
    public static class CellLayoutHintUIResource extends CellLayoutHint implements UIResource {

        /**
         * Instantiates a CellLayoutHint with default properties (UI Resource).
         */
        public CellLayoutHintUIResource() {
        }

        /**
         * Instantiates a CellLayoutHint with default alignment (UI Resource).
         * 
         * @param position the position of the sort marker
         */
        public CellLayoutHintUIResource(SortMarkerPosition position) {
            super(position);
        }

        /**
         * Instantiates a CellLayoutHint with given properties (UI Resource).
         * 
         * @param position the position of the sort marker
         * @param horizontalAlignment the horizontal alignment of a cell
         * @param verticalAlignment the vertical alignment of a cell
         */
        public CellLayoutHintUIResource(SortMarkerPosition position, int horizontalAlignment, int verticalAlignment) {
            super(position, horizontalAlignment, verticalAlignment);
        }
    }
}
