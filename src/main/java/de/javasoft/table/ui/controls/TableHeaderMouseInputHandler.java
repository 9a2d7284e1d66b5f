/*
 * Wraps another table header mouse listener and handles left clicks on a JYTableHeader itself: odd
 * click counts toggle sorting, and a double click on a column border packs that column. Presses,
 * releases, drags and clicks with any other button are dropped. A press caches the column being
 * resized, the following click reads it, and a click, drag, enter or exit clears it. Forwarded
 * moves, releases, drags, enters and exits also refresh rollover state when the header UI
 * implements IRolloverAware.
 */
package de.javasoft.table.ui.controls;

import de.javasoft.table.JYTable;
import de.javasoft.table.JYTableHeader;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/*
 * This class defines a handler for
 * JYTableHeader mouse events. If the
 * mouse event works on JYTableHeader
 * you got the real MouseEvent else
 * it is delegated to original MouseInputListener
 *
 */
public class TableHeaderMouseInputHandler implements MouseInputListener {
	private static final Logger LOG = Logger.getLogger(TableHeaderMouseInputHandler.class.getName());
	
	/**
	 * Must be non-null, since almost every handler method calls it.
	 */
	private MouseInputListener delegate;
	
	/**
	 * The column the header reported as resizing at the last left press, or null.
	 */
	private TableColumn cachedResizingColumn;

	public TableHeaderMouseInputHandler(MouseInputListener delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		if(!SwingUtilities.isLeftMouseButton(e)) return;
		
		if(e.getComponent() instanceof JYTableHeader)
			yTableHeaderClicked((JYTableHeader) e.getComponent(), e);
		else
			delegate.mouseClicked(e);
		
		// Cleared after every left click so a later click without a fresh border press is not
		// taken as a resize click.
		uncacheResizingColumn();		
	}
	
	private void yTableHeaderClicked(JYTableHeader yTableHeader, MouseEvent e) {
		if(!yTableHeader.isEnabled()) return;
		
		// A click on a column border never toggles sorting.
		if(isInResizeArea()) {
			doResize(yTableHeader, e);
			return;
		}
		
		//odd click counts toggle the sort order of the clicked column
		JTable table=yTableHeader.getTable();
		// For example, in a double click the first click toggles and the second goes to the
		// delegate, so the second click does not undo the first.
		if(table instanceof JYTable && ((e.getClickCount()%2)==1)) {		
			int col=yTableHeader.columnAtPoint(e.getPoint());
			// -1 means the point lies outside every column.
			if(col!=-1) ((JYTable)table).toggleSortOrder(col, isMultipleSort(e));
		} else {
			delegate.mouseClicked(e);
		}
	}
	
	private boolean isMultipleSort(MouseEvent e) {
		// Uses exact equality, so Ctrl alone or Meta alone adds to a multi-column sort, while
		// Ctrl+Shift gives a single sort.
		if(e.getModifiersEx()==InputEvent.CTRL_DOWN_MASK || e.getModifiersEx()==InputEvent.META_DOWN_MASK)
			return true;
		return false;
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		if(!SwingUtilities.isLeftMouseButton(e)) return;
		
		delegate.mousePressed(e);
		
		// Read after the delegate handles the press, so any resizing column set for this press is
		// seen.
		cacheResizingColumn(e);
	}
	
	private void cacheResizingColumn(MouseEvent e) {		
		JYTableHeader header=(JYTableHeader)e.getComponent();
		TableColumn resizingColumn=header.getResizingColumn();
		// A press away from a border leaves an earlier cache in place.
		if(resizingColumn==null) return;
		
		cachedResizingColumn=resizingColumn;
	}
	private void uncacheResizingColumn() {
		cachedResizingColumn=null;
	}	
	
	private boolean isInResizeArea() {
		if(cachedResizingColumn!=null) return true;
		return false;
	}
	
	private void doResize(JYTableHeader header, MouseEvent e) {
		// Only a click count of exactly 2 packs; single and triple clicks do nothing.
		if(e.getClickCount()!=2) return;
		
		// Returns -1 when the column is no longer in the model, which skips the pack.
		int index=getViewIndexForColumn(header, cachedResizingColumn);
		// Packs the column to its content with a margin of 5.
		if(index>=0) header.getXTable().packColumn(index,5);
	}
	
	private int getViewIndexForColumn(JYTableHeader header, TableColumn column) {
		if(column==null) return -1;
		
		TableColumnModel cm=header.getColumnModel();
		for(int i=0;i<cm.getColumnCount();i++) {
			if(cm.getColumn(i)==column) return i;
		}
		return -1;
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		if(!SwingUtilities.isLeftMouseButton(e)) return;		
		
		delegate.mouseReleased(e);
		updateRollover(e);
	}		
	
	@Override
	public void mouseDragged(MouseEvent e) {
		if(!SwingUtilities.isLeftMouseButton(e)) return;
		
		delegate.mouseDragged(e);
		// A drag clears the cache so no later click packs the column.
		uncacheResizingColumn();
		updateRollover(e);
	}
		
	private void updateRollover(MouseEvent e) {
		// Assumes the event source is a JYTableHeader.
		if(((JYTableHeader)e.getComponent()).getUI() instanceof IRolloverAware)
			((IRolloverAware)((JTableHeader)e.getComponent()).getUI()).updateRolloverState(e);
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		delegate.mouseMoved(e);
		updateRollover(e);
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {
		delegate.mouseEntered(e);
		
		uncacheResizingColumn();
		updateRollover(e);
	}	

	@Override
	public void mouseExited(MouseEvent e) {
		delegate.mouseExited(e);
		
		uncacheResizingColumn();		
		updateRollover(e);
	}
}
