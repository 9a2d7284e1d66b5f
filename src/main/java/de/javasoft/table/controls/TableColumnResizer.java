package de.javasoft.table.controls;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.util.Contract;

/**
 * Lets the user resize or pack columns by dragging or double-clicking near column borders inside
 * the table body, not only in the header.
 */
public class TableColumnResizer {

    private JXTable             table;
    private Resizer             mouseInputListener;
    /**
     * Shared by every instance; hasResizeCursor compares by identity against this object.
     */
    private static Cursor       resizeCursor        = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

    /**
     * Instantiates a TableColumnResizer for the given table, must not be null.
     * 
     * @param table the target table.
     */
    public TableColumnResizer(JXTable table) {
        this.table = Contract.asNotNull(table, "target table must not be null");
        installTableListeners();
    }

    /**
     * Releases references held by this TableColumnResizer.
     */
    public void release() {
        // After release the resizer has no table, so calling any method of it again throws.
        table.removeMouseListener(mouseInputListener);
        table.removeMouseMotionListener(mouseInputListener);
        mouseInputListener = null;
        table              = null;
    }

    /**
     * 
     * Installs listeners on the table, ahead of the already registered ones. 
     * 
     */
    private void installTableListeners() {
        mouseInputListener = new Resizer();
        // Removes all existing listeners and adds them back after the resizer, so it sees presses
        // first and can consume them before selection handling.
        MouseListener l[]  = table.getMouseListeners();
        for (MouseListener ml : l) {
            table.removeMouseListener(ml);
        }
        table.addMouseListener(mouseInputListener);
        for (MouseListener ml : l) {
            table.addMouseListener(ml);
        }
        MouseMotionListener ml[] = table.getMouseMotionListeners();
        for (MouseMotionListener mmml : ml) {
            table.removeMouseMotionListener(mmml);
        }
        table.addMouseMotionListener(mouseInputListener);
        for (MouseMotionListener mmml : ml) {
            table.addMouseMotionListener(mmml);
        }
    }

    /**
     *
     * Implements the drag behaviour.
     *
     */
    private class Resizer extends MouseInputAdapter {
        private int    mouseXOffset;
        /**
         * Holds whichever cursor is not showing; each swap exchanges it with the table cursor, so
         * the original cursor comes back.
         */
        private Cursor otherCursor = resizeCursor;

        @Override
        public void mouseMoved(MouseEvent e) {
            if (!isEnabled()) {
                return;
            }
            if (shouldSwapCursor(e.getPoint())) {
                doSwapCursor();
            }
        }

        /**
         * bit gymnastics: returns true if either has a resize cursor 
         * (represented by the internal otherCursor), but not the other; false 
         * if both or none has. The former are the cases that need to swap the 
         * cursors.
         * 
         * @param location the mouse location for a potential resize column
         * @return true if the cursor needs to be changed.
         */
        private boolean shouldSwapCursor(Point location) {
            // XOR is true when a resizable border is under the mouse without the resize cursor, or
            // the resize cursor shows away from one.
            return isResizingAllowed(getResizeCandidateColumnAt(location)) ^ hasResizeCursor();
        }

        private boolean hasResizeCursor() {
            if (table.getCursor() == resizeCursor) {
                return true;
            }
            return false;
        }

        private void doSwapCursor() {
            Cursor tmp       = table.getCursor();
            table.setCursor(otherCursor);
            otherCursor      = tmp;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            if (!isEnabled()) {
                return;
            }
            // Clears any drag or resize state left from an earlier gesture before deciding on the
            // new one.
            reset();
            TableColumn resizingColumn = getResizableColumnAt(e.getPoint());
            if (resizingColumn == null) {
                return;
            }
            // Any even click count packs instead of resizing, so a fast quadruple click packs
            // twice.
            if (isPackGesture(e)) {
                // A margin of -1 makes the pack use the default margin.
                table.packColumn(table.convertColumnIndexToView(resizingColumn.getModelIndex()), -1);
            } else {
                table.getTableHeader().setResizingColumn(resizingColumn);
                if (table.getComponentOrientation().isLeftToRight()) {
                    // The offset is the distance from the mouse to the column width, so later
                    // drags turn mouse x directly into a width.
                    mouseXOffset = e.getX() - resizingColumn.getWidth();
                } else {
                    mouseXOffset = e.getX() + resizingColumn.getWidth();
                }
            }
            e.consume();
        }

        /**
         * Resets resizing and dragging fields - if needed.
         */
        private void reset() {
            table.getTableHeader().setDraggedColumn(null);
            table.getTableHeader().setResizingColumn(null);
            table.getTableHeader().setDraggedDistance(0);
        }

        /**
         * Returns the column in the JXtable's TableHeader that is to be resized
         * as a gesture to resize the column next to the mouse location.
         * Returns null if a) no column is in resize region or b) the column 
         * next to the gesture location is not resizable.
         * 
         * @param location a point in table's coordinate system
         * @return the column to be resized or null.
         */
        private TableColumn getResizableColumnAt(Point location) {
            TableColumn resizeCandidate = getResizeCandidateColumnAt(location);
            return isResizingAllowed(resizeCandidate) ? resizeCandidate : null;
        }

        /**
         * Returns the column in resize gesture at the given location. This does 
         * <b> not </b> guarantee that the column is resizable.
         * 
         * @param location a point in coordinates of the table
         * @return the column in resize gesture
         */
        private TableColumn getResizeCandidateColumnAt(Point location) {
            int resizeColumnIndex = getResizeCandidateColumnIndexAt(location);
            return resizeColumnIndex < 0 ? null : table.getColumnModel().getColumn(resizeColumnIndex); 
        }

        /**
         * Checks and returns whether or not the given event has a pack columns
         * gesture, that is an even click count.
         *
         * @param e a mouse event
         * @return true if the mouse event is of pack columns gesture, false
         * otherwise
         */
        private boolean isPackGesture(MouseEvent e) {
            if ((e.getClickCount() % 2) == 0) {
                return true;
            }
            return false;
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (!isEnabled()) {
                return;
            }
            if (getResizingColumn() != null) {
                table.getTableHeader().setResizingColumn(null);
                e.consume();
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (!isEnabled()) {
                return;
            }
            if (getResizingColumn() == null) {
                return;
            }

            int oldWidth = getResizingColumn().getWidth();
            int newWidth = calculateNewColumnWidth(e.getX());

            getResizingColumn().setWidth(newWidth);
            int diff = newWidth - oldWidth;

            // In right-to-left layout the view may shift by diff, so the offset moves with it to
            // keep the column edge under the mouse.
            mouseXOffset += adjustViewportWidthIfRToL(diff);

            e.consume();
        }

        /**
         * Calculates and returns new column width as difference from 
         * last recorded mouseX to given. 
         * 
         * @param mouseX the current location to calculate new width from
         * @return the new width for the resized column
         */
        private int calculateNewColumnWidth(int mouseX) {
            int newWidth = 0;
            if (table.getComponentOrientation().isLeftToRight()) {
                newWidth = mouseX - mouseXOffset;
            } else {
                // Right-to-left columns grow as the mouse moves left, hence the reversed
                // subtraction.
                newWidth = mouseXOffset - mouseX;
            }
            return newWidth;
        }

        /**
         * Returns the column that is currently resized, or null if none.
         *
         * @return the column under resize, or null if none
         */
        private TableColumn getResizingColumn() {
            return table.getTableHeader().getResizingColumn();
        }

        /**
         * Adjusts viewport/view alignment if ComponentOrientation is not
         * leftToRight. 
         * 
         * @param diff the change of the column width
         * @return the shift applied to the view position, 0 if none
         */
        private int adjustViewportWidthIfRToL(int diff) {
            JScrollPane scrollPane = getEnclosingScrollPaneRToL();
            if (scrollPane == null) {
                return 0;
            }
            int width = scrollPane.getViewport().getWidth();
            // Computed before setSize so the width check uses the width expected after the resize.
            int tableWidth = table.getWidth() + diff;

            Dimension d = table.getSize();
            d.width += diff;
            table.setSize(d);
            if (tableWidth >= width && 
                    table.getAutoResizeMode() == JXTable.AUTO_RESIZE_OFF) {
                Point p = scrollPane.getViewport().getViewPosition();
                // Clamps the view position between 0 and the overflow width, tableWidth - width.
                p.x = Math.max(0, Math.min(tableWidth - width, p.x + diff));
                scrollPane.getViewport().setViewPosition(p);
                return diff;
            }
            return 0;
        }

        /**
         * @return the scroll pane enclosing the table header if both are
         *      right-to-left, null otherwise
         */
        private JScrollPane getEnclosingScrollPaneRToL() {
            JTableHeader header          = table.getTableHeader();
            if (header.getParent() == null) {
                return null;
            }
            // The header's parent is the column header viewport, whose parent is the scroll pane.
            Container parent             = header.getParent().getParent();
            if (parent == null || !(parent instanceof JScrollPane)) {
                return null;
            }
            // Adjusts only when both scroll pane and header are right-to-left; in any other case
            // the view is left alone.
            if (!parent.getComponentOrientation().isLeftToRight() && !header.getComponentOrientation().isLeftToRight()) {
                return (JScrollPane) parent;
            }
            return null;
        }
        
//------------------------- logic

        /**
         * Returns a boolean to indicate whether or not this resizer's target is enabled.
         * @return A boolean to indicate whether or not this resizer's target is enabled.
         */
        private boolean isEnabled() {
            if (table.isEnabled() && (table.getTableHeader() != null)) {
                return true;
            }
            return false;
        }

        /**
         * Checks and returns whether or not the column is resizable or not. This is done by a) the column's 
         * resizable property and b) the tableHeader's resizingAllowed property.
         * A null column returns false. 
         * 
         * @param column the column to check, may be null
         * @return true if the column can be resized, false otherwise.
         */
        private boolean isResizingAllowed(TableColumn column) {
            if (column == null || !table.getTableHeader().getResizingAllowed() || !column.getResizable()) {
                return false;
            }
            return true;
        }
        
        /**
         * Returns the index of the column that is to be resized for the mouse location. 
         * 
         * @param p a mouse location in table's coordinate system
         * @return the index of the column to be resized or -1 to indicate no
         *      column is affected
         */
        private int getResizeCandidateColumnIndexAt(Point p) {
            int columnIndex = table.columnAtPoint(p);

            if (columnIndex == -1) {
                return -1;
            }

            // Determine if the pointer is close enough to the left or
            // right edge to affect a column resize, and if so which
            // column to be resized
            Rectangle headerRect = table.getCellRect(0, columnIndex, true);

            // resizeRegionSize is the number of pixels on left/right of
            // boundary which constitute a resize gesture. 
            int resizeRegionSize = 3;

            // Shrinks the cell by 3 pixels on each side; a point still inside is not near a
            // border.
            headerRect.grow(-resizeRegionSize, table.getHeight());

            if (headerRect.contains(p)) {
                return -1;
            }

            final int center = headerRect.x + headerRect.width / 2;

            if (table.getComponentOrientation().isLeftToRight()) {
                if (p.x < center) {
                    // Left of center means the border to the left, which belongs to the previous
                    // column; at column 0 this gives -1, meaning none.
                    columnIndex = columnIndex - 1;
                }
            } else {
                if (p.x >= center) {
                    columnIndex = columnIndex -1;
                }
            }

            return columnIndex;
        }
        
    }

    @SuppressWarnings("unused")
    private static final Logger LOG = Logger
            .getLogger(TableColumnResizer.class.getName());
}
