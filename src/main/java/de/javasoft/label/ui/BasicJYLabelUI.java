/*
 * Renders JYLabel text and icon turned by the label's rotation. paint takes the icon (the disabled
 * icon for a disabled label) and the text. layoutCL lays them out as an ordinary Swing compound
 * label and maps the resulting rectangles back into component space. paintIcon and paintText then
 * rotate the Graphics2D about each rectangle's centre, paint, and undo the rotation and shift in
 * reverse order so the graphics state is left as it was. A rotation change re-lays out and
 * repaints the label.
 */
package de.javasoft.label.ui;

import de.javasoft.label.JYLabel;
import de.javasoft.widgets.IRotatableComponent;
import de.javasoft.widgets.IRotatableComponent.Rotation;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.View;

/**
 * An implementation of the {@code JYLabelUI} that can render rotated texts and icons.
 * <p>
 * Enabled and disabled texts are painted with the methods of Swing's {@code BasicLabelUI} class.
 * 
 * @see SyntheticaJYLabelUI
 */
public class BasicJYLabelUI extends JYLabelUI {

	/**
	 * A new UI object is created for every component.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new BasicJYLabelUI();
	}

	@Override
	protected void installDefaults(JLabel label) {
		super.installDefaults(label);
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		super.propertyChange(e);
		JComponent source = (JComponent) e.getSource();
		String name = e.getPropertyName();
		// When the look-and-feel style has to be refreshed, the label's defaults are installed
		// again.
		if (WidgetUtils.shouldUpdateStyle(e)) {
			installDefaults((JLabel) source);
		}

		// A new rotation changes where icon and text are laid out, so the label is revalidated as
		// well as repainted.
		if ("rotation".equals(name)) {
			source.revalidate();
			source.repaint();
		}
	}

	/**
	 * Paints the label's icon and text, rotated as set on the label. The
	 * background is not filled and has to be filled by the using component.
	 */
	public void paint(Graphics g, JComponent c) {
		JYLabel label = (JYLabel) c;

		String text = label.getText();
		Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
		// A label with neither icon nor text paints nothing; an empty string still goes on to
		// layout.
		if ((icon == null) && (text == null)) {
			return;
		}
		Font font = label.getFont();
		FontMetrics fm = label.getFontMetrics(font);

		int w = label.getWidth();
		int h = label.getHeight();
		Rotation rotation = label.getRotation();

		Insets i = label.getInsets();
		// The view rectangle is the label bounds minus insets, e.g. a 40x100 label with 2-pixel
		// insets on every side gives (2, 2, 36, 96).
		Rectangle viewR = new Rectangle(i.left, i.top, w - (i.left + i.right), h - (i.top + i.bottom));
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();
		// Swing's layout returns the possibly clipped text to paint and fills iconR and textR.
		text = layoutCL(label, fm, text, icon, viewR, iconR, textR);

		if (icon != null) {
			paintIcon(label, g, icon, iconR, rotation);
		}
		paintText(label, g, font, fm, text, textR, rotation);
	}

	private void paintText(JLabel label, Graphics graphics, Font font, FontMetrics fm, String text, Rectangle textR,
			Rotation rotation) {
		boolean isHTML = label.getClientProperty("html") != null;
		if (rotation == Rotation.LEFT || rotation == Rotation.RIGHT) {
			if (!isHTML) {
				// Plain text is drawn from its baseline, so the ascent is added to x for LEFT and
				// subtracted for RIGHT; HTML views paint from the rectangle's corner and get no
				// offset.
				textR.x += rotation == Rotation.RIGHT ? -fm.getAscent() : fm.getAscent();
			}
			Graphics2D g2 = (Graphics2D) graphics;
			// The shift is half the difference of width and height, truncated by integer division
			// before it becomes a double; e.g. a 31x12 text rectangle gives 9, positive for RIGHT
			// and negative for LEFT.
			double shift = rotation == Rotation.RIGHT ? (textR.width - textR.height) / 2 : -(textR.width - textR.height) / 2;
			g2.translate(shift, shift);
			g2.rotate(Math.toRadians(rotation.toAngle()), textR.x + textR.width / 2, textR.y + textR.height / 2);
			paintLabelText(label, text, graphics, fm, textR);
			// Rotation and translation are undone in the reverse order of applying them, so the
			// caller's Graphics is unchanged afterwards.
			g2.rotate(-Math.toRadians(rotation.toAngle()), textR.x + textR.width / 2, textR.y + textR.height / 2);
			g2.translate(-shift, -shift);
		} else {
			if (!isHTML) {
				// Unrotated plain text moves down by the ascent so its baseline falls inside
				// textR.
				textR.y += fm.getAscent();
			}
			paintLabelText(label, text, graphics, fm, textR);
		}
	}

	/**
	 * Paints the label text, using the label's HTML view if it has one.
	 *
	 * @param label - the label
	 * @param text
	 * @param graphics
	 * @param fm
	 * @param r
	 */
	protected void paintLabelText(JLabel label, String text, Graphics graphics, FontMetrics fm, Rectangle r) {
		// An HTML view paints into the whole rectangle; plain text is painted at r.x and r.y,
		// which paintText has already moved onto the baseline.
		View view = (View) label.getClientProperty("html");
		if (view != null) {
			view.paint(graphics, r);
		} else if (label.isEnabled()) {
			paintEnabledText(label, graphics, text, r.x, r.y);
		} else {
			paintDisabledText(label, graphics, text, r.x, r.y);
		}
	}

	private void paintIcon(JComponent c, Graphics graphics, Icon icon, Rectangle iconR, Rotation rotation) {
		if (rotation == Rotation.LEFT || rotation == Rotation.RIGHT) {
			Graphics2D g2 = (Graphics2D) graphics;
			// The same truncated half-difference shift as for text, e.g. a 16x10 icon is shifted
			// by 3 for RIGHT and by -3 for LEFT.
			double shift = rotation == Rotation.LEFT ? -(iconR.width - iconR.height) / 2 : (iconR.width - iconR.height) / 2;
			g2.translate(shift, shift);
			g2.rotate(Math.toRadians(rotation.toAngle()), iconR.x + iconR.width / 2, iconR.y + iconR.height / 2);
			icon.paintIcon(c, graphics, iconR.x, iconR.y);
			g2.rotate(-Math.toRadians(rotation.toAngle()), iconR.x + iconR.width / 2, iconR.y + iconR.height / 2);
			g2.translate(-shift, -shift);
		} else {
			icon.paintIcon(c, graphics, iconR.x, iconR.y);
		}
	}

	// lays the label out in the unrotated view and rotates the resulting rectangles back
	protected String layoutCL(JLabel label, FontMetrics fontMetrics, String text, Icon icon, Rectangle viewR,
			Rectangle iconR, Rectangle textR) {
		final Rotation rotation = ((JYLabel) label).getRotation();
		WidgetUtils.rotateRectangle(viewR, rotation);
		final String result = layoutLabel_(label, fontMetrics, text, icon, viewR, iconR, textR, rotation);
		WidgetUtils.rotateRectangle(viewR, rotation);
		// Each result rectangle has its position mapped by rotatePosition before its own size goes
		// through rotateRectangle, because rotatePosition reads the rectangle's width and height
		// as they came out of the layout.
		rotatePosition(viewR, textR, rotation);
		WidgetUtils.rotateRectangle(textR, rotation);
		rotatePosition(viewR, iconR, rotation);
		WidgetUtils.rotateRectangle(iconR, rotation);
		return result;
	}

	private String layoutLabel_(JLabel label, FontMetrics fontMetrics, String text, Icon icon, Rectangle viewR,
			Rectangle iconR, Rectangle textR, Rotation rotation) {
		return SwingUtilities.layoutCompoundLabel(label, fontMetrics, text, icon, label.getVerticalAlignment(),
				label.getHorizontalAlignment(), label.getVerticalTextPosition(), label.getHorizontalTextPosition(), viewR,
				iconR, textR, label.getIconTextGap());
	}

	private void rotatePosition(Rectangle viewR, Rectangle rect, Rotation rotation) {
		// Offsets from the view's top-left corner are re-mapped: for LEFT the y offset becomes x
		// and the x offset becomes a distance from the bottom edge; for RIGHT the x offset becomes
		// y and the y offset becomes a distance from the right edge.
		int dx = rect.x - viewR.x;
		int dy = rect.y - viewR.y;
		// E.g. viewR (0,0,20,100) and rect (10,4,30,12): LEFT gives x=4 and y=0-10+100-30=60,
		// RIGHT gives x=0-4+20-12=4 and y=10; any other rotation leaves rect unchanged.
		if (rotation == Rotation.LEFT) {
			rect.x = viewR.x + dy;
			rect.y = viewR.y - dx + viewR.height - rect.width;
		} else if (rotation == Rotation.RIGHT) {
			rect.x = viewR.x - dy + viewR.width - rect.height;
			rect.y = viewR.y + dx;
		}
	}
}
