/*
 * Paints a cell's text as a hyperlink and, when registered as the table's mouse and motion
 * listener, underlines the hovered cell and opens the clicked cell's text in a browser. Mouse
 * movement stores the hovered row and column and repaints the table, and painting compares each
 * cell against them. Only selected cells take the delegate's foreground colour.
 */
package de.javasoft.syntheticaaddons.table;

import de.javasoft.syntheticaaddons.SyntheticaAddonsUtilities;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXHyperlink;

public class HyperlinkTableCellRenderer extends AbstractTableCellRenderer<JXHyperlink> implements MouseListener, MouseMotionListener {
	
	/**
	 * Cell under the mouse, or -1 for both when the pointer is outside any cell or has left the
	 * table.
	 */
	private int row, col;

    public HyperlinkTableCellRenderer(TableCellRenderer delegate) {
        super(delegate);
    }

    protected JXHyperlink createRendererComponent() {
        return new JXHyperlink();
    }

    protected void setValue(JXHyperlink link, Object value) {
        // The action's name is both the link text and the string handed to openInBrowser.
        link.setAction(new AbstractAction(value.toString()) {
            public void actionPerformed(ActionEvent e) {
                SyntheticaAddonsUtilities.openInBrowser((String)getValue(AbstractAction.NAME));
            }
        });
    }
    
	protected void configureRendererComponent(
			JXHyperlink link, 
			JComponent comp, 
			JTable table,
			Object value, 
			boolean isSelected, 
			boolean hasFocus, 
			int row,
			int column) {
		if(isSelected) {
			super.configureRendererComponent(
					link, comp, table, value, isSelected, hasFocus, row, column);
		}
        boolean underline = 
        	!table.isEditing() && HyperlinkTableCellRenderer.this.row == row && col == column;
        link.getModel().setRollover(underline);
	}
    
    public void mouseClicked(MouseEvent e) {
    	JTable table = (JTable)e.getSource();
    	if(row < 0 || col < 0) {return;}
    	TableCellRenderer cellRenderer = table.getCellRenderer(row, col);
    	if(cellRenderer instanceof ObjectTableCellRenderer) {
    		cellRenderer = (ObjectTableCellRenderer) table.getCellRenderer(row, col);
    	}
    	// Rendering the clicked cell runs setValue, so when this same renderer paints that cell
    	// its link action holds the cell's text before being fired.
    	Component rendererComponent = cellRenderer.getTableCellRendererComponent(
    			table, table.getValueAt(row, col), false, false, row, col);
    	if(rendererComponent instanceof HyperlinkTableCellRenderer) {
    		this.rendererComponent.getAction().actionPerformed(
    				new ActionEvent(this.rendererComponent, ActionEvent.ACTION_FIRST, ""));
    	}
    }
    public void mousePressed(MouseEvent e) {
    }
    public void mouseReleased(MouseEvent e) {
    }
    public void mouseEntered(MouseEvent e) {
    }
    public void mouseExited(MouseEvent e) {
    	JTable table = (JTable)e.getSource();
        row = -1;col = -1;
		table.repaint();
    }
    public void mouseMoved(MouseEvent e) {
        JTable table = (JTable)e.getSource();
        Point p = e.getPoint();
        row = table.rowAtPoint(p);
        col = table.columnAtPoint(p);
        // Collapses a half-outside point, e.g. row 3 with column -1, to -1, -1 so no cell matches.
        if(row < 0 || col < 0) {row = -1;col = -1;}
		table.repaint();
    }
    public void mouseDragged(MouseEvent e) {
    }
}
