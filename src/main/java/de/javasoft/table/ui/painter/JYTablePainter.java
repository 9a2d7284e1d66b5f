package de.javasoft.table.ui.painter;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.ImagePainter;
import de.javasoft.plaf.synthetica.painter.TablePainter;
import de.javasoft.table.JYTableScrollPane;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.plaf.synth.SynthContext;

/**
 * This class describes the subheader background image strategy.
 */
public class JYTablePainter extends TablePainter {

	/**
	 * Property by which the table painter can be changed
	 * for a particular UI.
	 */
	public static final String JYTABLE_PAINTER = "Synthetica.JYTablePainter";
	
	/**
	 * The keys used for the sort order of a column cell.
	 */
	private static String[] orderKeys = new String[]{
		"",
		".ascending",
		".descending"
	};
	
	/**
	 * Returns an instance of JYTablePainter. This is only a convenient method which
	 * delegates to the following code:
	 * <p><code>JYTablePainter.getInstance(null);</code></p>
	 * 
	 * @return an instance of JYTablePainter.
	 */
	public static JYTablePainter getInstance(){
		// A null context means no UI-specific painter property is taken into account.
		return getInstance(null);
	}

	/**
	 * Returns an instance of JYTablePainter. A cached instance is reused if one
	 * exists for the resolved painter class name.
	 * 
	 * @param context
	 * 			the SynthContext
	 * 
	 * @return an instance of JYTablePainter.
	 */
	public static JYTablePainter getInstance(SynthContext context){
		String className = getPainterClassName(context, JYTablePainter.class, JYTABLE_PAINTER);
		// The resolved class name lets a UI property select another painter class; the cast below
		// throws unless that class is a JYTablePainter.
		TablePainter result = (TablePainter) instances.get(className);
		if(result == null){
			result = getInstance(context, JYTablePainter.class, JYTABLE_PAINTER);
		}
		return (JYTablePainter)result;
	}

	/**
	 * Paints the background of the given JTableHeader. This method considers the existence
	 * of subheaders.
	 * 
	 * @param table
	 * 			the JTable invoking this painter.
	 * 
	 * @param state
	 * 			the SyntheticaState
	 * 
	 * @param g
	 * 			the Graphics instance
	 * 
	 * @param x
	 * 			the x coordinate of the tableHeader's background area
	 * 
	 * @param y
	 * 			the y coordinate of the tableHeader's background area
	 * 
	 * @param w
	 * 			the width of the tableHeader's background area
	 * 
	 * @param h
	 * 			the height of the tableHeader's background area
	 */	
	@Override
	public void paintTableHeaderBackground(JTable table, SyntheticaState state, Graphics g, int x, int y, int w, int h){
		String imageURL = resolveImagePath("JYTable.header.background.image", table);
		// A defined header image is used only while subheaders are visible; otherwise the
		// inherited table header look is painted even if the image exists.
		if(imageURL != null && hasVisibleSubHeaders(table)){
			Insets source = getImageInsets("JYTable.header.background.image.insets", table);
			// Only this call passes the table header component to the image painter; the subheader
			// and cell paints pass none.
			new ImagePainter(
					table.getTableHeader(), g, x, y, w, h,
					imageURL, 
					source, source, 
					0, 0
			).draw();
		} else {			
			super.paintTableHeaderBackground(table, state, g, x, y, w, h);
		}
	}

	/**
	 * Paints the background of the given JTableSubHeader. Falls back to the header
	 * background if no subheader image is defined.
	 * 
	 * @param table
	 * 			the JTable invoking this painter.
	 * 
	 * @param state
	 * 			the SyntheticaState
	 * 
	 * @param g
	 * 			the Graphics instance
	 * 
	 * @param x
	 * 			the x coordinate of the tableHeader's background area
	 * 
	 * @param y
	 * 			the y coordinate of the tableHeader's background area
	 * 
	 * @param w
	 * 			the width of the tableHeader's background area
	 * 
	 * @param h
	 * 			the height of the tableHeader's background area
	 */	
	public void paintTableSubHeaderBackground(JTable table, SyntheticaState state, Graphics g, int x, int y, int w, int h){
		String imageURL = resolveImagePath("JYTable.subHeader.background.image", table);
		if(imageURL == null){
			// Without a subheader image, the header background is painted instead, which itself
			// uses the superclass look unless subheaders are visible.
			paintTableHeaderBackground(table, state, g, x, y, w, h);
		} else{
			Insets source = getImageInsets("JYTable.subHeader.background.image.insets", table);
			new ImagePainter(
					g, x, y, w, h,
					imageURL, 
					source, source, 
					0, 0
			).draw();
		}
	}
	
	/**
	 * Paints the cell background of the given JTableHeader. This method considers the existence
	 * of subheaders.
	 * 
	 * @param table
	 * 			the JTable invoking this painter.
	 * 			
	 * @param state
	 * 			the SyntheticaState
	 * 
	 * @param g
	 * 			the Graphics instance
	 * 
	 * @param x
	 * 			the x coordinate of the tableHeader's background area
	 * 
	 * @param y
	 * 			the y coordinate of the tableHeader's background area
	 * 
	 * @param w
	 * 			the width of the tableHeader's background area
	 * 
	 * @param h
	 * 			the height of the tableHeader's background area
	 * 
	 * @param order
	 * 			the sort order of the associated header cell 
	 * 			(0 = none, 1 = ascending, 2 = descending)
	 */	
	@Override
	public void paintTableHeaderCellBackground(JTable table, SyntheticaState state, Graphics g, int x, int y, int w, int h, int order){
		// The order must be 0, 1 or 2, or the array lookup throws; 0 adds no suffix, giving
		// "JYTable.header.cell.background.image", while 1 gives
		// "JYTable.header.cell.ascending.background.image".
		String imageURL = resolveImagePath("JYTable.header.cell" + orderKeys[order] + ".background.image", table);
		if(imageURL != null && hasVisibleSubHeaders(table)){
			// The insets key carries no order suffix, so all three sort orders share one set of
			// insets.
			Insets source = getImageInsets("JYTable.header.cell.background.image.insets", table);
			new ImagePainter(
					g, x, y, w, h,
					imageURL, 
					source, source, 
					0, 0
			).draw();
		} else {
			super.paintTableHeaderCellBackground(table, state, g, x, y, w, h, order);
		}
	}
	
	/**
	 * Paints the cell background of the given JTableSubHeader. Falls back to the header
	 * cell background if no subheader cell image is defined.
	 * 
	 * @param table
	 * 			the JTable invoking this painter.
	 * 			
	 * @param state
	 * 			the SyntheticaState
	 * 
	 * @param g
	 * 			the Graphics instance
	 * 
	 * @param x
	 * 			the x coordinate of the tableHeader's background area
	 * 
	 * @param y
	 * 			the y coordinate of the tableHeader's background area
	 * 
	 * @param w
	 * 			the width of the tableHeader's background area
	 * 
	 * @param h
	 * 			the height of the tableHeader's background area
	 * 
	 * @param order
	 * 			the sort order of the associated header cell 
	 * 			(0 = none, 1 = ascending, 2 = descending)
	 */	
	public void paintTableSubHeaderCellBackground(JTable table, SyntheticaState state, Graphics g, int x, int y, int w, int h, int order){
		// The order must be 0, 1 or 2 here too; the suffix goes between "cell" and
		// ".background.image" in the same way as for header cells.
		String imageURL = resolveImagePath("JYTable.subHeader.cell" + orderKeys[order] + ".background.image", table);
		if(imageURL == null){
			// The fallback keeps the same order, so a sorted subheader cell looks like the
			// matching sorted header cell.
			paintTableHeaderCellBackground(table, state, g, x, y, w, h, order);
		} else{
			Insets source = getImageInsets("JYTable.subHeader.cell.background.image.insets", table);
			new ImagePainter(
					g, x, y, w, h,
					imageURL, 
					source, source, 
					0, 0
			).draw();
		}
	}
	
	/**
	 * Returns <code>true</code> if the given table is contained in a
	 * <code>JYTableScrollPane</code> with at least one column subheader.
	 * 
	 * @param table
	 * 			the <code>JTable</code>
	 * 
	 * @return <code>true</code> if the table has visible subheaders.
	 */
	private boolean hasVisibleSubHeaders(JTable table){
		// The table's grandparent is tested, which is the scroll pane when the table sits in its
		// viewport; a table without a parent yields false.
		if(table.getParent() != null
				&& table.getParent().getParent() instanceof JYTableScrollPane){
			if(((JYTableScrollPane) table.getParent().getParent())
					.getColumnSubHeaderCount() > 0){
				return true;
			}
			
			return false;
		}
		
		return false;
	}

}
