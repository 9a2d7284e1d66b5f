/*
 * Paints a fill color behind only the text rectangle of a JLabel renderer and sets its foreground,
 * picking the selected or unselected pair per cell. The constructor installs one
 * TextBackgroundPainter in the PainterHighlighter. doHighlight pushes the color chosen for the
 * current cell into that shared painter before delegating to the superclass, so the painter's
 * color changes from cell to cell. The setters fire a state change only when the new color differs
 * from the old one.
 */
package de.javasoft.syntheticaaddons.highlighter;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.PainterHighlighter;
import org.jdesktop.swingx.painter.AbstractPainter;

/**
 * Paints a background only behind a label's text and sets its foreground, with separate colors
 * for selected cells.
 */
public class ColorTextHighlighter extends PainterHighlighter {

	/**
	 * Unselected text fill; when null, doHighlight skips painting for unselected cells but still
	 * applies the foreground.
	 */
	private Color background;
	private Color foreground;

	/**
	 * Selected fill and foreground are both null when the three-argument constructor is used, so
	 * selected cells keep their own colors.
	 */
	private Color selectedBackground;

	private Color selectedForeground;
	/**
	 * Keeps scratch rectangles and a fill color as mutable state that is rewritten on every paint,
	 * so one instance serves all cells in turn.
	 */
	private static class TextBackgroundPainter<T extends JComponent> extends
			AbstractPainter<T> {

		private Rectangle paintIconR = new Rectangle();
		private Rectangle paintViewR = new Rectangle();
		private Rectangle paintTextR = new Rectangle();
		/**
		 * Passed to getInsets(Insets) as the object to fill, so each paint reuses it instead of
		 * allocating a new Insets.
		 */
		private Insets scaledInsets = SyntheticaLookAndFeel.getInstance().scaleInsets(0, 0, 0, 0);
		
		private Color background;

		public TextBackgroundPainter(Color background) {
			this.background = background;
		}

		/**
		 * Draws only for JLabel components. The view area is the component size minus its insets:
		 * a width of 100 with left 2 and right 3 gives a view width of 95. The icon is passed as
		 * null, so only the text rectangle is positioned by the label's alignment and
		 * text-position settings.
		 */
		@Override
		protected void doPaint(Graphics2D d, JComponent component, int width,
				int height) {

			if (!(component instanceof JLabel)) {
				return;
			}

			JLabel label = (JLabel) component;

			Insets i = label.getInsets(scaledInsets);
			paintViewR.x = i.left;
			paintViewR.y = i.top;
			paintViewR.width = width - (i.left + i.right);
			paintViewR.height = height - (i.top + i.bottom);

			// Clears the rectangles left over from the previous cell before the layout fills them
			// again.
			paintIconR.x = paintIconR.y = paintIconR.width = paintIconR.height = 0;
			paintTextR.x = paintTextR.y = paintTextR.width = paintTextR.height = 0;
			SwingUtilities.layoutCompoundLabel(label, label
					.getFontMetrics(label.getFont()), label.getText(), null, 
					label.getVerticalAlignment(), 
					label.getHorizontalAlignment(), label.getVerticalTextPosition(), 
					label.getHorizontalTextPosition(), paintViewR, paintIconR, paintTextR, 
					label.getIconTextGap());
			
			// Fills the text rectangle only, so the rest of the cell keeps its own background.
			doPaint(d, paintTextR);
		}

		/**
		 * Restores the previous Graphics color after filling, so later painting on the same
		 * Graphics is not tinted.
		 */
		private void doPaint(Graphics2D d, Rectangle rectangle) {
			Color c = d.getColor();
			d.setColor(background);
			d.fillRect(rectangle.x, rectangle.y, rectangle.width,
					rectangle.height);
			d.setColor(c);
		}

		public void setColor(Color background) {
			this.background = background;
		}
	}

	/**
	 * The single painter shared by every highlighted cell; its color is overwritten on each
	 * doHighlight call.
	 */
	private TextBackgroundPainter<JComponent> backgroundPainter;

	public ColorTextHighlighter(HighlightPredicate predicate,
			Color background, Color foreground) {

		this(predicate, background, foreground, null, null);
	}

	public ColorTextHighlighter(HighlightPredicate predicate,
			Color background, Color foreground, 
			Color selectedBackground, Color selectedForeground) {
		
		// The painter is passed as null here and set once the colors are stored.
		super(predicate, null);

		this.background = background;
		this.foreground = foreground;

		this.selectedBackground = selectedBackground;
		this.selectedForeground = selectedForeground;

		backgroundPainter = new TextBackgroundPainter<JComponent>(background);
		this.setPainter(backgroundPainter);
	}

	/**
	 * Example: a selected cell built with the three-argument constructor has a null selected
	 * background, so no fill is painted, and its null selected foreground leaves the component's
	 * foreground unchanged.
	 */
	@Override
	protected Component doHighlight(Component component, ComponentAdapter adapter) {
		Color c = adapter.isSelected() ? getSelectedBackground() : getBackground();
		if (c != null) {
			backgroundPainter.setColor(c);
			super.doHighlight(component, adapter);
		}

		applyForeground(component, adapter);
		return component;
	}
	
	protected void applyForeground(Component component, ComponentAdapter adapter) {
		Color c = adapter.isSelected() ? getSelectedForeground() : getForeground();
		if( c != null ) {
			component.setForeground(c);
		}
	}

	public Color getBackground() {
		return background;
	}

	/**
	 * Skips the state-change event when the color is equal to the current one; the painter picks
	 * up the new value on the next doHighlight.
	 */
	public void setBackground(Color background) {
		if(areEqual(background, getBackground()))
			return;
		
		this.background = background;
		fireStateChanged();
	}

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color foreground) {
		if(areEqual(foreground, getForeground()))
			return;
		
		this.foreground = foreground;
		fireStateChanged();
	}

	public Color getSelectedBackground() {
		return selectedBackground;
	}

	public void setSelectedBackground(Color selectedBackground) {
		if(areEqual(selectedBackground, getSelectedBackground())) 
			return;
		
		this.selectedBackground = selectedBackground;
		fireStateChanged();
	}

	public Color getSelectedForeground() {
		return selectedForeground;
	}

	public void setSelectedForeground(Color selectedForeground) {
		if(areEqual(selectedForeground, getSelectedForeground())) 
			return;
		
		this.selectedForeground = selectedForeground;
		fireStateChanged();
	}

}
