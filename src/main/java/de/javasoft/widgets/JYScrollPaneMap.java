package de.javasoft.widgets;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.synth.SynthContext;

/**
 * <p>
 * <code>JYScrollPaneMap</code> is a map button that allows a panning of 
 * big components within a <code>JScrollPane</code> instance.
 * It's good choice when the client area of a <code>JScrollPane</code> might
 * be very large. <code>JYScrollPaneMap</code> is behind a button and
 * when ever in installed into a corner of a <code>JScrollPane</code> instance.
 * The button opens a popup that shows an image preview (thumbnail) of the
 * scrolled component. When the left mouse button is pressed, then the
 * image preview will appear as long as the mouse button is pressed. 
 * The mouse pointer will automatically moved to the center of the 
 * image preview. By dragging the mouse, the view of the scrolled component
 * changes.
 * </p>
 * 
 * <p>
 * The <code>JYScrollPaneMap</code> can be easily installed by simply
 * assign it to a corner of a <code>JScrollPane</code> instance:
 * <pre>
 *    JScrollPane scrollPane = new JScrollPane(table);
 *    scrollPane.setCorner(JScrollPane.LOWER_TRAILING_CORNER,new JYScrollPaneMap(scrollPane));
 * <pre>
 * </p>
 * <p>
 * To uninstall a <code>JYScrollPaneMap</code>, simply assigns <code>null</code>
 * to the appropriate corner.
 * <pre>
 *    scrollPane.setCorner(JScrollPane.LOWER_TRAILING_CORNER,null);
 * <pre>
 * </p>
 * <p>
 * <code>JYScrollPaneMap</code> supports left to right and right to left
 * orientation.
 * </p>
 */
public class JYScrollPaneMap extends JButton {

	private JScrollPane				scroller;
	private JComponent				view;
	private Icon					icon;
	private JPopupMenu				popupMenu;
	private PopupContent			popupContent;
	private BufferedImage			previewImage;
	private Rectangle				startRect;
	private Rectangle				previewRect;
	private Point					startPoint;
	private Point					oldPoint;
	private double					scaleFactor;
	private MouseHandler			mouseHandler;
	private PropertyChangeListener	propertyChangeListener;
	private ContainerAdapter		viewPortViewListener;

	/**
	 * Constructs a <code>JYScrollPaneMap</code>.
	 * @param scroller the scroller that should be controlled
	 */
	public JYScrollPaneMap(JScrollPane scroller) {
		this.scroller = scroller;
		this.view = getView(this.scroller);

		setFocusable(false);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setName(JYScrollPaneMap.class.getSimpleName());
		install();
	}

	private JComponent getView(JScrollPane scroller) {
		Component view = scroller.getViewport().getView();
		// A non-JComponent view yields null, which disables the preview and scrolling.
		return view instanceof JComponent ? (JComponent) view : null;
	}
	
	/**
	 * Returns the icon of this map button.
	 * @return the icon
	 */
	@Override
	public Icon getIcon() {
		return icon;
	}

	/**
	 * The icon paints the DISABLED state itself in gray, so no separate disabled icon is needed.
	 */
	@Override
	public Icon getDisabledIcon() {
		return getIcon();
	}
	
	@Override
	public void updateUI() {
		// Reapplies the border and icon after every look and feel change.
		super.updateUI();
		setDefaults();
	}
	
	/**
	 * Set synthetica defaults or the default button border and sizes
	 * if synthetica defaults could not be found.
	 */
	protected void setDefaults() {
		Insets insets = SyntheticaLookAndFeel.getInsets("JYScrollPaneMap.insets", this, new Insets(2, 2, 0, 0), true);
		setBorder(new WidgetUtils.OrientationAwareEmptyBorderUIResource(insets));
		this.icon = createIcon();
	}

	/**
	 * Returns an <code>Icon</code> that symbolizes a map. 
	 * @return the icon
	 */
	protected Icon createIcon() {
		return new JYButtonIcon(this, "JYScrollPaneMap.icon", 12, 12) {

			@Override
			public void paintFallback2DIcon(SynthContext context, SyntheticaState curState, Graphics2D g2d, float x, float y, float width, float height) {
				g2d.setPaint(getIconPaintColor(curState));
				GeneralPath gp = new GeneralPath();
				gp.moveTo(1, 1);
				gp.lineTo(10, 1);
				gp.lineTo(10, 10);
				gp.lineTo(1, 10);
				gp.lineTo(1, 1);
				gp.moveTo(3, 4);
				gp.lineTo(8, 4);
				gp.lineTo(8, 7);
				gp.lineTo(3, 7);
				gp.closePath();
				g2d.draw(gp);
			}

			protected BasicStroke createStroke(SynthContext context) {
				return new BasicStroke(1.2f);
			}
		};
	}

	private Color getIconPaintColor(SyntheticaState curState) {
		Color color = UIManager.getColor("Label.foreground");
		if (curState.isSet(SyntheticaState.State.DISABLED)) {
			color = new Color(0xAAAAAA);
		} else if (!curState.isSet(SyntheticaState.State.PRESSED) && curState.isSet(SyntheticaState.State.HOVER)) {
			// On hover without press, the label color is drawn with alpha 0xAA and its RGB is
			// kept.
			int argb = 0xAA << 24 | color.getRGB() & 0xFFFFFF;
			color = new Color(argb, true);
		}
		return color;
	}

	private void install() {
		mouseHandler = new MouseHandler();
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		propertyChangeListener = new PropertyChangeListener() {
			
			public void propertyChange(PropertyChangeEvent evt) {
				String propName = evt.getPropertyName();
				if ("componentOrientation".equals(propName)) {
					scroller.setCorner(ScrollPaneConstants.LOWER_LEADING_CORNER, null);
					scroller = (JScrollPane) evt.getSource();
					view = getView(scroller);
					install();
					scroller.setCorner(ScrollPaneConstants.LOWER_TRAILING_CORNER, JYScrollPaneMap.this);
				} else if (ScrollPaneConstants.LOWER_RIGHT_CORNER.equals(propName) || ScrollPaneConstants.LOWER_LEFT_CORNER.equals(propName)) {
					Object oldCorner = evt.getOldValue();
					Object newCorner = evt.getNewValue();
					// Uninstall only when this button leaves a lower corner, not when it is
					// assigned to that corner again.
					if (oldCorner == JYScrollPaneMap.this && newCorner != JYScrollPaneMap.this) {
						uninstall();
					}
				}
			}
			
		};
		scroller.addPropertyChangeListener(propertyChangeListener);
		viewPortViewListener = new ContainerAdapter() {

			@Override
			public void componentAdded(ContainerEvent e) {
				// A new view makes the current preview stale, so the popup is closed before the
				// view is switched.
				if( popupMenu.isVisible() ) {
					popupMenu.setVisible(false);
				}
				view = getView(scroller);
			}
			
		};
		scroller.getViewport().addContainerListener(viewPortViewListener);
		popupMenu = new JPopupMenu();
		popupMenu.setName("JYScrollPaneMap.popup");
		popupMenu.setLayout(new BorderLayout());
		popupContent = new PopupContent();
		popupMenu.add(popupContent, BorderLayout.CENTER);
		popupMenu.addPropertyChangeListener(new PropertyChangeListener() {
			
			public void propertyChange(PropertyChangeEvent evt) {
				if( "visible".equals(evt.getPropertyName()) ) {
					if( !popupMenu.isVisible() ) {
						// The move cursor set in showPopup is reset whenever the popup hides.
						popupMenu.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
			}
		});
	}
	
	private void uninstall() {
		if( popupMenu.isVisible() ) {
			popupMenu.setVisible(false);
		}
		removeMouseListener(mouseHandler);
		removeMouseMotionListener(mouseHandler);
		scroller.removePropertyChangeListener(propertyChangeListener);
		scroller.getViewport().removeContainerListener(viewPortViewListener);
		scroller = null;
		view = null;
	}

	/**
	 * Shows the popup with an image preview.
	 * @param startPoint the mouse start point 
	 */
	private void showPopup(Point startPoint) {
		// view is null when the viewport holds no JComponent or after uninstall.
		if( this.view == null) {
			return;
		}
		Dimension previewSize = getPreviewSize(this.view.getParent());
		double w = this.view.getWidth();
		double h = this.view.getHeight();
		// The smaller of the two ratios makes the whole view fit the preview. A 3000x1000 view in
		// a 300x200 preview gives min(0.1, 0.2) = 0.1, so the image is 300x100.
		this.scaleFactor = Math.min(previewSize.getWidth() / w, previewSize.getHeight() / h);

		this.previewImage = WidgetUtils.createPreviewImage(this.view, this.scaleFactor, true);
		this.startRect = this.view.getVisibleRect();
		Insets insets = popupContent.getInsets();
		startRect.x = (int) (startRect.x * this.scaleFactor + insets.left);
		startRect.y = (int) (startRect.y * this.scaleFactor + insets.right);
		startRect.width = (int) (startRect.width * this.scaleFactor);
		startRect.height = (int) (startRect.height * this.scaleFactor);
		this.previewRect = startRect;
		
		// The preferred size comes from previewImage and previewRect, so both must be set before
		// this line.
		Dimension popupSize = this.popupMenu.getPreferredSize();
		Point butLoc = getLocationOnScreen();

		Point popPoint = new Point((getWidth() - popupSize.width) / 2, (getHeight() - popupSize.height) / 2);
		// The popup is shown first so its window exists and its real position can be read back.
		this.popupMenu.show(this, popPoint.x, popPoint.y);
		Window wnd = SwingUtilities.getWindowAncestor(this.popupMenu);
		// A heavyweight popup window gives its location in screen coordinates. Otherwise the popup
		// is in the same hierarchy as this button and can be converted directly.
		if( wnd.getClass().getName().endsWith(".Popup$HeavyWeightWindow")) {
			Point wndLoc = wnd.getLocation();
			popPoint = new Point(wndLoc.x - butLoc.x, wndLoc.y - butLoc.y);
		} else {
			popPoint = SwingUtilities.convertPoint(this.popupMenu, new Point(0,0), this);
		}
		
		// The screen point at the center of the visible-area frame, where the pointer is moved so
		// a drag starts from there.
		Point newEventPoint = new Point(butLoc.x + popPoint.x + previewRect.x + previewRect.width / 2, butLoc.y + popPoint.y + previewRect.y + previewRect.height / 2);
		try {
			Robot robot = new Robot();
			robot.mouseMove(newEventPoint.x, newEventPoint.y);
			this.startPoint = newEventPoint;
		} catch( Exception ex ) {
			// mouse cannot be moved: move the popup under the mouse instead
			this.startPoint = startPoint;
			// Shift the popup by the offset between the real pointer and the intended center, so
			// the frame center lands under the pointer.
			popPoint.x += this.startPoint.x - newEventPoint.x;
			popPoint.y += this.startPoint.y - newEventPoint.y;
			this.popupMenu.show(this, popPoint.x, popPoint.y);
		}
		// Drags are measured from a copy, so later changes to oldPoint leave startPoint intact.
		this.oldPoint = new Point(this.startPoint);

		this.popupMenu.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	}

	/**
	 * Returns the preview size.
	 * The preview size depends on the size of the scroller.
	 * @return the preview size
	 */
	private Dimension getPreviewSize(Container vp) {
		Dimension minSize = SyntheticaLookAndFeel.getDim("JYScrollPaneMap.minPreviewSize", this, new Dimension(140, 70), true);
		Dimension previewSize = minSize;
		// A parent that is not a viewport gets the minimum size.
		if( vp instanceof JViewport ) {
			Dimension maxSize = SyntheticaLookAndFeel.getDim("JYScrollPaneMap.maxPreviewSize", this, new Dimension(300, 200), true);
			JViewport viewPort = (JViewport) vp;
			Rectangle vr = viewPort.getViewRect();
			// The preview is a third of the visible area, capped at the maximum and raised to the
			// minimum. A 600x450 view rect gives 200x150, and a 1200x900 one is capped to 300x200.
			int w =  Math.min(vr.width / 3, maxSize.width);
			int h = Math.min(vr.height / 3, maxSize.height);
			w = Math.max(w, minSize.width);
			h = Math.max(h, minSize.height);
			previewSize = new Dimension(w, h);
		} 
		return previewSize;
	}

	private void scroll(int dx, int dy) {
		if( this.view == null ) {
			return;
		}
		Rectangle r = this.view.getVisibleRect();
		r = new Rectangle(r.x + dx, r.y + dy, r.width, r.height);
		this.view.scrollRectToVisible(r);

		syncRectangle();
	}

	private void syncRectangle() {
		// calculate the size of the fast drawing region
		Rectangle vr = this.scroller.getViewport().getViewRect();
		Insets insets = popupContent.getInsets();
		Rectangle r2 = new Rectangle();
		r2.x = (int) (vr.x * scaleFactor + insets.left);
		r2.y = (int) (vr.y * scaleFactor + insets.top);
		r2.width = (int) (vr.width * scaleFactor);
		r2.height = (int) (vr.height * scaleFactor);
		
        Rectangle paintRect = new Rectangle();
        // Repaint the union of the old and new frame, grown by 2 to cover the outline. It is
        // painted immediately so the frame follows the drag without waiting for a queued repaint.
        Rectangle.union(previewRect, r2, paintRect);
        paintRect.grow(2, 2);
        // previewRect must be replaced only after the union has been taken from its old value.
        previewRect = r2;
		popupContent.paintImmediately(paintRect);

	}
	
	private class MouseHandler extends MouseInputAdapter {

		@Override
		public void mousePressed(MouseEvent evt) {
			Point curPoint = evt.getPoint();
			SwingUtilities.convertPointToScreen(curPoint, JYScrollPaneMap.this);
			showPopup(curPoint);
		}

		@Override
		public void mouseReleased(MouseEvent evt) {
			if( !popupMenu.isVisible() ) {
				return;
			}
			popupMenu.setVisible(false);
			startRect = previewRect;
		}

		@Override
		public void mouseDragged(MouseEvent evt) {
			// startPoint stays null until a popup has been shown.
			if( startPoint == null || !popupMenu.isShowing() ) {
				return;
			}
			// scroll only while the mouse is within the popup
			Point curPoint = evt.getPoint();
			Component component = (Component) evt.getSource();
			SwingUtilities.convertPointToScreen(curPoint, component);
			Rectangle rp = new Rectangle(popupMenu.getLocationOnScreen(), popupMenu.getSize());
			if( !rp.contains(curPoint) ) {
				return;
			}

			// Screen pixels moved in the popup are divided by the scale to get view pixels. At
			// scale 0.1, a 5 pixel drag scrolls 50 pixels. The int cast truncates toward zero.
			int dx = (int) ((curPoint.x - oldPoint.x) / scaleFactor);
			int dy = (int) ((curPoint.y - oldPoint.y) / scaleFactor);
			scroll(dx, dy);

			oldPoint = curPoint;
		}
		
	}

	private class PopupContent extends JComponent {

		public PopupContent() {
			super();
		}
		
		@Override
		public Dimension getPreferredSize() {
			// Before the first preview there is nothing to size or paint.
			if( previewImage == null || previewRect == null ) {
				return new Dimension();
			}
			Insets insets = getInsets();
			return new Dimension(previewImage.getWidth(null) + insets.left + insets.right, previewImage.getHeight(null) + insets.top + insets.bottom);
		}

		@Override
		protected void paintComponent(Graphics g) {
			if( previewImage == null || previewRect == null ) {
				return;
			}
			Graphics2D g2d = (Graphics2D) g.create();
			Insets insets = getInsets();
			int x = insets.left;
			int y = insets.top;
			int width = getWidth() - insets.left - insets.right;
			int height = getHeight() - insets.top - insets.bottom;
			
			g2d.drawImage(previewImage, x, y, null);
			// Dims everything outside the frame of the currently visible area.
			Area iba = new Area(new Rectangle(x, y, width, height));
			iba.subtract(new Area(previewRect));
			g2d.setColor(SyntheticaLookAndFeel.getColor("JYScrollPaneMap.previewRect.background", JYScrollPaneMap.this, new Color(0x80CCCCCC, true)));
			g2d.fill(iba);
			g2d.setColor(SyntheticaLookAndFeel.getColor("JYScrollPaneMap.previewRect.foreground", JYScrollPaneMap.this, UIManager.getColor("Label.foreground")));
			g2d.draw(previewRect);
			g2d.dispose();
		}

	}

}
