/*
 * Paints the tabs and the content border of a JYTabbedPane by building each tab's outline as an
 * open path and filling it with a fixed four-stop gradient. Background and border are painted in
 * two separate passes, each with its own prepared Graphics2D that is restored afterwards. The
 * background shape is extended one pixel toward the content area, while the border shape is not.
 * Because the path is left open, fill closes it implicitly, but draw leaves the side facing the
 * content without a line.
 */
package de.javasoft.tabpane.ui.painter;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.TabbedPanePainter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class BasicJYTabbedPanePainter extends TabbedPanePainter {

	/**
	 * {@inheritDoc}
	 */
	public void paintTabbedPaneTabAreaBackground(JComponent c,
			SyntheticaState state, int tabPlacement, int orientation,
			Graphics g, int x, int y, int w, int h) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void paintTabbedPaneContentBorder(JComponent c,
			SyntheticaState state, int tabPlacement, boolean selected,
			int orientation, Graphics g, int x, int y, int w, int h) {
		// Subtracting 1 from width and height keeps the right and bottom lines inside the given
		// bounds.
		g.drawRect(x, y, w-1, h-1);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void paintTabbedPaneTab(JComponent c, SyntheticaState state,
			int tabIndex, int tabPlacement, int selTabIndex, int orientation,
			Graphics g, int x, int y, int w, int h) {
		JTabbedPane tabPane=(JTabbedPane) c;;
		//draw background
		Graphics2D g2 = prepareGraphics2D(null, g, x, y, false);

		int runPos=getTabPosition(tabPane, tabIndex);
		
		// Gradient end points are moved inward by this many pixels at each end.
		int gradientBorderDelta=1;

		float arc = scaleArc(8);
		// With -1, paddingLen/2 is 0 in integer division, so the shape is not shifted; w (or h for
		// LEFT/RIGHT) grows by 1 unless runPos is 1 or 2 (or 4 or 5 for LEFT/RIGHT).
		int noArcLen=-1;

		// For orientation 90 or -90, width and height are exchanged before the shapes and
		// gradients are built, e.g. a 20x80 box becomes w=80, h=20.
		if (orientation == 90 || orientation == -90) {
			int tmp=w;
			w=h;
			h=tmp;
		}

		Color col1, col2, col3, col4;
		if (tabIndex == tabPane.getSelectedIndex()) {
			// SELECTED
			col1 = new Color(16121087);
			col2 = new Color(15595516);
			col3 = new Color(15069172);
			col4 = new Color(13623527);
		} else {
			// UNSELECTED
			col1 = new Color(15790320);
			col2 = new Color(15198183);
			col3 = new Color(14803425);
			col4 = new Color(13816530);
		}

		Shape background = createTabShape(0, 0, calcRelativeLength(g2, w, 0), calcRelativeLength(g2, h, 0), arc, tabPlacement, runPos, noArcLen, false);
		float[] fractions = new float[] { 0f, 0.5f, 0.75f, 1f };
		Color[] colors1 = new Color[] { col1, col2, col3, col4 };
		// The same four colors in reverse order, used for orientation 90 so the gradient runs the
		// opposite way along x.
		Color[] colors2 = new Color[] { col4, col3, col2, col1 };
		Paint paint;
		// For rotated tabs the gradient runs along x over the swapped width; otherwise it runs
		// along y over the height.
		if (orientation == -90) {
			paint = createLinearGradientPaint(
					calcRelativeGradientPos(g2, 0, gradientBorderDelta), 0,
					calcRelativeGradientPos(g2, w - 1, -gradientBorderDelta), 0,
					fractions, colors1);
		} else if (orientation == 90) {
			paint = createLinearGradientPaint(
					calcRelativeGradientPos(g2, 0, gradientBorderDelta), 0,
					calcRelativeGradientPos(g2, w - 1, -gradientBorderDelta), 0,
					fractions, colors2);
		} else {
			paint = createLinearGradientPaint(0,
					calcRelativeGradientPos(g2, 0, gradientBorderDelta), 0,
					calcRelativeGradientPos(g2, h - 1, -gradientBorderDelta),
					fractions, colors1);
		}
		g2.setPaint(paint);
		Shape bg = subtractStroke(g2, background);
		g2.fill(bg);
		restoreGraphics2D(g2);
		
		Graphics2D g2d = prepareGraphics2D(null, g, x, y, true);
		Shape border=createTabShape(0, 0, calcRelativeLength(g2d, w, 0), calcRelativeLength(g2d, h, 0), arc, tabPlacement, runPos, noArcLen, true);
		// Tabs on the left or right get a single solid border color; top and bottom tabs get a
		// two-color vertical gradient border.
		if(tabPlacement==JTabbedPane.LEFT || tabPlacement==JTabbedPane.RIGHT) {
			g2d.setPaint(new Color(10526880));
		}
		else {
			paint = createLinearGradientPaint(0,
					calcRelativeGradientPos(g2d, 0, 0), 0,
					calcRelativeGradientPos(g2d, h - 1, 0),
					new float[]{0,1}, new Color[]{new Color(12632256), new Color(8421504)});
			g2d.setPaint(paint);
		}
		g2d.draw(border);
		restoreGraphics2D(g2d);
	}

	private Shape createTabShape(float x, float y, float w, float h, float arc, int tabPlacement, int runPos, int paddingLen, boolean border) {
		// Each corner curve starts arcPart away from the corner and uses the corner point as its
		// quadratic control point.
		float arcPart=arc/2;
		GeneralPath path=new GeneralPath();
		
		if(tabPlacement==JTabbedPane.TOP) {
			float x2;
			if(paddingLen>0 || !(runPos==1 || runPos==2)) {
				x2=x+paddingLen/2;
				w-=paddingLen;
			}
			else {
				x2=x+paddingLen/2;
			}
			// Only the background is lengthened by one pixel toward the content area, so the fill
			// reaches under the content border line.
			if(!border)
				h++;
			path.moveTo(x2, y+h);
			path.lineTo(x2,y+arcPart);
			path.quadTo(x2,y,x2+arcPart,y);
	    	path.lineTo(x2+w-arcPart,y);
	    	path.quadTo(x2+w,y,x2+w,y+arcPart);
	    	path.lineTo(x2+w,y+h);
		}
		else if(tabPlacement==JTabbedPane.BOTTOM) {
			float x2;
			if(paddingLen>0 || !(runPos==1 || runPos==2)) {
				x2=x+paddingLen/2;
				w-=paddingLen;
			}
			else {
				x2=x+paddingLen/2;
			}
			// For bottom tabs the extra pixel is added on the top side by moving y up one and
			// growing h.
			if(!border) {
				y-=1;
				h++;
			}
			path.moveTo(x2+w, y);
			path.lineTo(x2+w,y+h-arcPart);
			path.quadTo(x2+w,y+h,x2+w-arcPart,y+h);
			path.lineTo(x2+arcPart,y+h);
			path.quadTo(x2,y+h,x2,y+h-arcPart);
			path.lineTo(x2,y);
		}
		else if(tabPlacement==JTabbedPane.LEFT) {
			float y2;
			if(paddingLen>0 || !(runPos==4 || runPos==5)) {
				y2=y+paddingLen/2;
				h-=paddingLen;
			}
			else {
				y2=y+paddingLen/2;
			}
			if(!border)
				w++;
			path.moveTo(x+w, y2+h);
			path.lineTo(x+arcPart,y2+h);
			path.quadTo(x,y2+h,x,y2+h-arcPart);
	    	path.lineTo(x,y2+arcPart);
	    	path.quadTo(x,y2,x+arcPart,y2);
	    	path.lineTo(x+w,y2);
		}
		else {//RIGHT
			float y2;
			if(paddingLen>0 || !(runPos==4 || runPos==5)) {
				y2=y+paddingLen/2;
				h-=paddingLen;
			}
			else {
				y2=y+paddingLen/2;
			}
			// For right tabs the background is widened one pixel to the left, toward the content
			// area.
			if(!border) {
				x-=1;
				w++;
			}
			path.moveTo(x,y2);
			path.lineTo(x+w-arcPart,y2);
			path.quadTo(x+w,y2,x+w,y2+arcPart);
	    	path.lineTo(x+w,y2+h-arcPart);
	    	path.quadTo(x+w,y2+h,x+w-arcPart,y2+h);
	    	path.lineTo(x,y2+h);
		}
		return path;
	}

}
