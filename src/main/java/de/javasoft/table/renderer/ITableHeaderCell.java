package de.javasoft.table.renderer;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Interface to configure the table header cell layout. 
 * 
 */
public interface ITableHeaderCell {

    /**
     * Enum to set position of the sort indicator relative to the actual label.
     */
    public enum SortMarkerPosition {
        /**
         * Every constant uses the stretch constructor, so each one is horizontal and has dock
         * NONE. BEFORE_LINE_BEGINS and AFTER_LINE_ENDS follow component orientation; BEFORE is
         * west in left-to-right and east in right-to-left.
         */
        BEFORE_GLUED(HorizontalStretch.GLUED, BorderLayout.BEFORE_LINE_BEGINS), BEFORE_STRUTTED(
                HorizontalStretch.STRUTTED, BorderLayout.BEFORE_LINE_BEGINS), AFTER_GLUED(HorizontalStretch.GLUED,
                BorderLayout.AFTER_LINE_ENDS), AFTER_STRUTTED(HorizontalStretch.STRUTTED,
                BorderLayout.AFTER_LINE_ENDS);

        /**
         * Builds a dock-based position: horizontal is false and the stretch becomes NONE. No
         * constant uses this yet.
         */
        SortMarkerPosition(HorizontalDock dock, Object constraint) {
            this(dock, null, constraint, false);
        }

        /**
         * Builds a stretch-based position: horizontal is true and the dock becomes NONE.
         */
        SortMarkerPosition(HorizontalStretch stretch, Object constraint) {
            this(null, stretch, constraint, true);
        }
        SortMarkerPosition(HorizontalDock dock, HorizontalStretch stretch,
                Object constraint, boolean horizontal) {
            this.dock = dock;
            this.stretch = stretch;
            this.constraint = constraint;
            // Must run after the field assignments, because it overwrites the null dock or stretch
            // with NONE. Callers can then rely on neither getter ever returning null.
            setHorizontal(horizontal);
        }

        private void setHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
            if (horizontal) {
                dock = HorizontalDock.NONE;
            } else {
                stretch = HorizontalStretch.NONE;
            }
        }
        
        boolean horizontal;

        HorizontalStretch stretch;

        HorizontalDock dock;

        Object constraint;

        /**
         * True for stretch-based positions. JYTableHeaderCell then centers the marker horizontally
         * and copies the title's vertical alignment.
         */
        public boolean isHorizontal() {
            return horizontal;
        }
        public HorizontalDock getHorizontalDock() {
            return dock;
        }
        /**
         * @return the strategy for distributing remaining horizontal space
         */
        public HorizontalStretch getHorizontalStretch() {
            return stretch;
        }

        /**
         * @return the layout constraint used to add the sort marker
         */
        public Object getConstraint() {
            return constraint;
        }
    }

    /**
     * Enum defining strategy for distributing remaining space in the cell
     * when the title text/icon is smaller than the cell.
     * 
     */
    public enum HorizontalStretch {
        /**
         * GLUED makes JYTableHeaderCell shrink the title to its preferred width and move it
         * together with the marker. STRUTTED and NONE keep the plain BorderLayout result. NONE is
         * what dock-based positions get.
         */
        GLUED, STRUTTED, NONE
    };

    /**
     * Enum for behaviour of sort marker in glued position
     * when there is remaining space in the cell.
     * 
     */
    public enum HorizontalDock {
        /**
         * DOCKED and NONE carry -1, which is not a label alignment. DOCKED makes the marker take
         * the title's horizontal alignment instead. NONE only fills stretch-based positions.
         */
        DOCKED(-1), LEADING(JLabel.LEADING), CENTER(JLabel.CENTER), TRAILING(
                JLabel.TRAILING), 
                /**
                 * Internal use only
                 */
                NONE(-1);

        HorizontalDock(int align) {
            this.align = align;
        }
        private int align;
        public int getHorizontalAlignment() {
            return align;
        }
    };

    /**
     * Setup position the sort marker, relative to the title label. This moves
     * between east and west.
     * 
     * @param position
     * 
     * @see #getSortMarkerPosition()
     * @see #setSortMarker(String, Icon)
     * @see #getSortText()
     * @see #getSortIcon()
     */
    public void setSortMarkerPosition(SortMarkerPosition position);

    /**
     * Returns the position of the sort marker.
     * 
     * @return the position of the marker
     * 
     * @see #setSortMarkerPosition(SortMarkerPosition)
     * @see #setSortMarker(String, Icon)
     * @see #getSortText()
     * @see #getSortIcon()
     */
    public SortMarkerPosition getSortMarkerPosition();

    /**
     * Sets whether or not a sort marker should be shown.
     * 
     * @param sortMarkerVisible
     */
    public void setSortMarkerVisible(boolean sortMarkerVisible);

    /**
     * @return true if the sort marker is shown, false otherwise
     */
    boolean isSortMarkerVisible();

    /**
     * Sets text and icon of the sort marker.
     * 
     * @see #setSortMarkerPosition(SortMarkerPosition)
     * @see #getSortText()
     * @see #getSortIcon()
     * 
     * @param text the text of the marker
     * @param icon the icon of the marker
     * 
     */
    public void setSortMarker(String text, Icon icon);

    /**
     * Returns the icon to display as the sort marker.
     * 
     * @return the sort marker icon.
     * @see #setSortMarker(String, Icon)
     * @see #getSortText()
     */
    Icon getSortIcon();

    /**
     * Returns the text to display as the sort marker.
     * 
     * @see #setSortMarker(String, Icon)
     * @see #getSortIcon()
     * @see #getSortText()
     * 
     * @return the sort marker text
     */
    public String getSortText();

    /**
     * Setup the content properties of this.
     * @param text the text of the content, may be null
     * @param icon the icon of the content, may be null
     */
    public void setContent(String text, Icon icon);

    /**
     * Returns the title text of the header cell. This is the text as set
     * directly on the renderer component and does not contain any sort
     * indicator stuff.
     * 
     * @return the title text of the header cell. May be null.
     * @see #setContent(String, Icon)
     * @see #getSortText()
     * @see #setSortMarkerPosition(SortMarkerPosition)
     * @see #setSortMarker(String, Icon)
     */
    String getContentText();

    /**
     * Returns the title icon of the header cell. This is the icon as set
     * directly on the renderer component and does not contain any sort
     * indicator stuff.
     * 
     * @return the title icon of the header cell, may be null.
     * 
     * @see #setContent(String, Icon)
     * @see #getContentText()
     * @see #setSortMarkerPosition(SortMarkerPosition)
     * @see #setSortMarker(String, Icon)
     */
    Icon getContentIcon();

    /**
     * Sets the horizontal alignment of the hosted label(s).
     * 
     * @see #getHorizontalAlignment()
     * @see #setVerticalAlignment(int)
     */
    void setHorizontalAlignment(int horizontalAlignment);

    /**
     * Returns the horizontal alignment of the label.
     * 
     * @return the horizontalAlignment of the label.
     * @see #setHorizontalAlignment(int)
     */
    int getHorizontalAlignment();

    /**
     * Set the vertical alignment.
     * 
     * @param alignment
     * @see #getVerticalAlignment()
     * @see #setHorizontalAlignment(int)
     */
    void setVerticalAlignment(int alignment);

    /**
     * Returns the cell vertical alignment.
     * 
     * @return the vertical alignment
     * @see #setVerticalAlignment(int)
     * @see #getHorizontalAlignment()
     */
    int getVerticalAlignment();

    /**
     * Implementations may ignore this; JYTableHeaderCell does.
     */
    void setHorizontalTextPosition(int position);

    void setVerticalTextPosition(int position);

}
