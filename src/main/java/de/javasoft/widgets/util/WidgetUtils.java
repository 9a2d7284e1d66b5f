package de.javasoft.widgets.util;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.widgets.IRotatableComponent;
import de.javasoft.widgets.IUIPropertySupport;
import de.javasoft.widgets.ui.UIValue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.plaf.DefaultsList;

/**
 * Utility class for widgets
 */
public class WidgetUtils
{
	/**
	 * Client property key under which disableDoubleBuffer saves each component's original
	 * double-buffer flag.
	 */
	private static final String	DOUBLE_BUFFER_VALUE	= "Synthetica.OriginalDoubleBufferValue";
	/**
	 * Cursors are created on first request and reused afterwards.
	 */
	private static Cursor		dragCursor			= null;
	private static Cursor		stopCursor			= null;


	public static Cursor getDragCursor()
	{
		if( dragCursor == null )
		{
			ImageIcon icon = new ImageIcon(WidgetUtils.class.getResource("/de/javasoft/widgets/resources/dragCursor.png"));
			// The hotspot is the image's top-left corner.
			dragCursor = Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), new Point(0, 0), "DRAG_CURSOR");
		}
		return dragCursor;
	}

	public static Cursor getStopCursor()
	{
		if( stopCursor == null )
		{
			ImageIcon icon = new ImageIcon(WidgetUtils.class.getResource("/de/javasoft/widgets/resources/stopCursor.png"));
			stopCursor = Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), new Point(0, 0), "STOP_CURSOR");
		}
		return stopCursor;
	}

	/**
	 * Sets a value on the specific UI property and signalizes the change to all listeners, which are registered by the
	 * <I>IUIPropertySupport</I> of the specific component. The method uses the <I>UIValue</I> parameter, which you get by a
	 * call of <I>IUIPropertySupport.getUIValue()</I>. If this <I>UIValue</I> parameter is null, nothing happens.
	 * 
	 * @param component
	 *            JComponent component to signalize change to property support
	 * @param name
	 *            String name of property to set
	 * @param uiValue
	 *            UIValue holding the value of the property
	 * @param oldValue
	 *            Object old value of component
	 * @param newValue
	 *            Object new value of component
	 * @param isUI
	 *            boolean determines whether the new value will be marked as <I>UIResource</I>
	 * @param bRevalidate
	 *            boolean <I>revalidate</I> the component or not
	 * @param bRepaint
	 *            boolean <I>repaint</I> the component or not
	 */
	public static <T> void setUIProperty(JComponent component, String name, UIValue<T> uiValue, T oldValue, T newValue,
			boolean isUI, boolean bRevalidate, boolean bRepaint)
	{
		// With a null UIValue nothing is stored, fired, revalidated or repainted.
		if (uiValue == null) return;
		
		// UI resource updates always fire with a null old value, so equality never suppresses
		// them. Setting "a" over "a" as a UI value still stores and fires.
		if (isUI) oldValue = null;
		// A developer value is skipped only when the old value is non-null and equal to the new
		// one.
		if (oldValue == null || !oldValue.equals(newValue))
		{
			// Value and flag are stored before the event, so listeners see the new state.
			// component must implement IUIPropertySupport, or the cast fails after the store.
			uiValue.set(newValue);
			uiValue.setUIResource(isUI);
			((IUIPropertySupport) component).firePropertyChange(name, oldValue, newValue);
			
			if (bRevalidate) component.revalidate();
			if (bRepaint) component.repaint();
		}
	}

	/**
	 * Only name and style property changes call for a style update.
	 */
	public static boolean shouldUpdateStyle(PropertyChangeEvent event)
	{
		String prop = event.getPropertyName();
		if ("name".equals(prop)) return true;
		if ("Synthetica.style".equals(prop)) return true;
		return false;
	}

	/**
	 * Returns a rotated <I>Dimension</I> if the passed <I>Rotation</I> expects such a rotation otherwise it returns the original
	 * <I>Dimension</I>. Please note that the passed <I>Dimension</I> is also changed, so if you don't want to change the original
	 * dimension use: <TT>rotateDimension(new Dimension(other), rotation)</TT>.
	 * 
	 * @param dimension
	 *            Dimension to be rotated
	 * @param rotation
	 *            Rotation used for rotating
	 * @return rotated <I>Dimension</I> instance
	 * @see IRotatableComponent.Rotation
	 */
	public static Dimension rotateDimension(Dimension dimension, IRotatableComponent.Rotation rotation)
	{
		// Mutates and returns the same instance. LEFT and RIGHT turn 40x20 into 20x40; other
		// rotations keep it.
		if (rotation == IRotatableComponent.Rotation.LEFT || rotation == IRotatableComponent.Rotation.RIGHT)
		{
			int width = dimension.width;
			dimension.width = dimension.height;
			dimension.height = width;
		}
		return dimension;
	}

	/**
	 * Returns a rotated <I>Rectangle</I> if the passed <I>Rotation</I> expects such a rotation otherwise it returns the original
	 * <I>Rectangle</I>. Please note that the passed <I>Rectangle</I> is also changed, so if you don't want to change the original
	 * rectangle use: <TT>rotateRectangle(new Rectangle(other), rotation)</TT>.
	 * 
	 * @param rectangle
	 *            Rectangle to be rotated
	 * @param rotation
	 *            Rotation used for rotating
	 * @return rotated <I>Rectangle</I> instance
	 * @see IRotatableComponent.Rotation
	 */
	public static Rectangle rotateRectangle(Rectangle rectangle, IRotatableComponent.Rotation rotation)
	{
		// Only the size is swapped; x and y stay.
		if (rotation == IRotatableComponent.Rotation.LEFT || rotation == IRotatableComponent.Rotation.RIGHT)
		{
			int width = rectangle.width;
			rectangle.width = rectangle.height;
			rectangle.height = width;
		}
		return rectangle;
	}

	/**
	 * Creates a rotatableEmptyBorder with the specified insets.
	 * 
	 * @param borderInsets
	 *            the desired amount of space to appear around a component
	 * @param isUIResource
	 *            If <i>true</i> a <i>RotatableEmptyBorderUIResource</i> will be created, an <I>RotatableEmptyBorder</i> otherwise.
	 * 
	 * @return the rotatableEmptyBorder object
	 * @see #rotateInsets(Insets, IRotatableComponent.Rotation)
	 * @see IRotatableComponent
	 */
	public static Border createRotatableEmptyBorder(Insets borderInsets, boolean isUIResource)
	{
		// The UIResource variant marks the border as installed by the look and feel.
		if (isUIResource) return new RotatableEmptyBorderUIResource(borderInsets);
		return new RotatableEmptyBorder(borderInsets);
	}

	/**
	 * Returns rotated insets
	 * 
	 * @param insets
	 *            to be rotated
	 * @param rotation
	 *            the insets should be rotated to
	 * @return Insets rotated insets
	 */
	public static Insets rotateInsets(Insets insets, IRotatableComponent.Rotation rotation)
	{
		// Mutates and returns the passed insets. REVERSED swaps only top and bottom. With top,
		// left, bottom, right = 1, 2, 3, 4, RIGHT gives 2, 3, 4, 1 and LEFT gives 4, 1, 2, 3.
		// Other rotations leave them unchanged.
		if (rotation == IRotatableComponent.Rotation.REVERSED)
		{
			int temp = insets.top;
			insets.top = insets.bottom;
			insets.bottom = temp;
		}
		else if (rotation == IRotatableComponent.Rotation.RIGHT)
		{
			int temp = insets.top;
			insets.top = insets.left;
			insets.left = insets.bottom;
			insets.bottom = insets.right;
			insets.right = temp;
		}
		else if (rotation == IRotatableComponent.Rotation.LEFT)
		{
			int temp = insets.top;
			insets.top = insets.right;
			insets.right = insets.bottom;
			insets.bottom = insets.left;
			insets.left = temp;
		}
		return insets;
	}
	
	/**
	 * <code>UIResource</code> class for <code>RotatableEmptyBorder</code> class.
	 */
	private static class RotatableEmptyBorderUIResource extends RotatableEmptyBorder implements UIResource
	{
		/** Serial id */
		private static final long serialVersionUID = 1764839983093610630L;

		public RotatableEmptyBorderUIResource(Insets insets)
		{
			super(insets);
		}
	}
	

	/**
	 * <code>EmptyBorder</code> with an additional feature: the taken insets can be rotated also.
	 * 
	 * @see IRotatableComponent
	 * @see #rotateInsets(Insets, IRotatableComponent.Rotation)
	 */
	private static class RotatableEmptyBorder extends EmptyBorder
	{
		/** Serial id */
		private static final long serialVersionUID = -3288482079141574369L;

		public RotatableEmptyBorder(Insets insets)
		{
			super(insets);
		}

		/*
		 * (non Javadoc)
		 * 
		 * @see javax.swing.border.EmptyBorder#getBorderInsets(Component)
		 */
		public Insets getBorderInsets(Component c)
		{
			// The super call returns a new Insets, so adding the margin and rotating leave the
			// border's own fields alone.
			Insets insets = super.getBorderInsets(c);
			
			if (c instanceof AbstractButton)
			{
				AbstractButton b = (AbstractButton) c;
				Insets margin = b.getMargin();
				insets = new Insets(insets.top + margin.top, insets.left + margin.left, insets.bottom + margin.bottom,
						insets.right + margin.right);
			}
			
			if (c instanceof IRotatableComponent)
			{
				// Rotation comes after the button margin is added, so the margin rotates with the
				// border.
				insets = rotateInsets(insets, ((IRotatableComponent) c).getRotation());
			}
			
			return insets;
		}
	}

	/**
	 * Create an <code>EmptyBorder</code> with the specified insets whose left and right insets will be automatically swapped
	 * for right-to-left <code>Component</code>s.
	 * @param borderInsets the desired amount of space to appear around a component
	 * @param isUIResource If <i>true</i> a <i>OrientationAwareEmptyBorderUIResource</i> will be created, an <I>OrientationAwareEmptyBorder</i> otherwise.
	 * @return the <code>OrientationAwareEmptyBorder</code> object
	 * @see javax.swing.border.EmptyBorder
	 */
	public static Border createOrientationAwareEmptyBorder(Insets borderInsets, boolean isUIResource)
	{
		if (isUIResource) return new OrientationAwareEmptyBorderUIResource(borderInsets);
		return new OrientationAwareEmptyBorder(borderInsets);
	}

	/**
	 * <code>UIResource</code> class for the <code>OrientationAwareEmptyBorder</code> class.
	 * 
	 */
	public static class OrientationAwareEmptyBorderUIResource extends OrientationAwareEmptyBorder implements UIResource
	{
		/**
		 * Serial id
		 */
		private static final long serialVersionUID = -2425915691737611974L;

		/**
		 * Construct an orientation aware empty border with absolute sizes
		 */
		public OrientationAwareEmptyBorderUIResource(Insets borderInsets)
		{
			super(borderInsets);
		}
	}

	/**
	 * An empty border whose left and right insets will be swapped automatically for right-to-left <code>Component</code>s.
	 * 
	 */
	public static class OrientationAwareEmptyBorder extends EmptyBorder
	{
		/**
		 * Serial id
		 */
		private static final long serialVersionUID = 1197462533056882357L;

		/**
		 * Construct an orientation aware empty border with absolute sizes
		 */
		public OrientationAwareEmptyBorder(int t, int l, int b, int r)
		{
			super(t, l, b, r);
		}

		/**
		 * Construct a orientation aware empty border with absolute sizes
		 */
		public OrientationAwareEmptyBorder(Insets insets)
		{
			super(insets);
		}

		/**
		 * Returns this Border's current insets. To preserve left-right orientation, the left and right insets of the
		 * <code>EmptyBorder</code> are swapped, if the component is right-to-left.
		 * 
		 */
		public Insets getBorderInsets(Component c)
		{
			// A new Insets on each call, so callers may keep or change the result.
			return getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		/**
		 * To preserve left-right orientation, we need swap the insets of the <code>EmptyBorder</code>, if component has
		 * right-to-left orientation.
		 * 
		 */
		public Insets getBorderInsets(Component c, Insets insets)
		{
			// Only left and right swap; top and bottom stay. Left 5 and right 10 become left 10
			// and right 5 for right-to-left components. The passed insets are filled in and
			// returned.
			boolean isLeftToRight = c.getComponentOrientation().isLeftToRight();
			insets.left = isLeftToRight ? left : right;
			insets.top = top;
			insets.right = isLeftToRight ? right : left;
			insets.bottom = bottom;
			return insets;
		}

	}

	/**
	 * Adds all strings from the given resource bundle to the defaults list.
	 * @param baseBundle : String, base name of resource bundle
	 * @param defList : DefaultList
	 * 
	 */
	public static void addResourceBundleToDefaults(String baseBundle, DefaultsList defList) 
	{
		// getBundle uses the default locale and throws MissingResourceException when no bundle
		// exists. getKeys also lists parent bundle keys, and every value is read as a String.
		ResourceBundle bundle = ResourceBundle.getBundle( baseBundle );
		Enumeration keys = bundle.getKeys();
		while( keys.hasMoreElements() ) 
		{
			String s = (String)keys.nextElement();
			defList.add(s, bundle.getString(s));
		}
	}
	
	/**
	 * Returns the font of the current <I>LAF</I>
	 * @return font of current <I>LAF</I>
	 */
	public static Font getDefaultFont()
	{
		Font defaulFont = SyntheticaLookAndFeel.getFont();
		// Falls back to Dialog, plain, 12. Both paths wrap the font in FontUIResource, marking it
		// as installed by the look and feel.
		if (defaulFont == null) defaulFont = new FontUIResource("Dialog", Font.PLAIN, 12);
		else defaulFont = new FontUIResource(defaulFont);
		return defaulFont;
	}

	/**
	 * Returns the preview image for the passed component, sized by the given factor relative to the component size. If parameter
	 * extendToBounds is set to true the preview image is painted centered into the bounding volume else it is painted at the top-left
	 * corner of the bounding volume.
	 * @param c <I>Component</I> to generate preview image for
	 * @param factor scale factor applied to the component size to get the size of the preview image
	 * @param extendToBounds if true the preview image is painted centered, otherwise at the top-left corner
	 * @return preview image
	 */
	public static BufferedImage createPreviewImage(Component c, double factor, boolean extendToBounds)
	{
		if (c == null) return null;
		// factor scales the component size: 400x300 at 0.5 gives a 200x150 image. Sizes that round
		// to 0 make the overload return null.
		return createPreviewImage(c, 0, 0, (int) (c.getWidth() * factor), (int) (c.getHeight() * factor), extendToBounds);
	}
	
	/**
	 * Returns the preview image for the passed component with given maxWidth and maxHeight, if the image would be greater than maxWidth
	 * or maxHeight it will be scaled accordingly. If parameter extendToBounds is set to true the preview image is painted centered into
	 * bounding volume else it is painted at the top-left corner of bounding volume.
	 * @param c Component to generate preview image for
	 * @param x the X location in the preview image to which the component image is drawn 
	 * @param y the Y location in the preview image to which the component image is drawn 
	 * @param maxWidth maximum width of generated preview image, if image would be greater than maxWidth it is thumbnailed
	 * @param maxHeight maximum height of generated preview image, if image would be greater than maxHeight it is thumbnailed
	 * @param extendToBounds if true the preview image is painted centered, otherwise at the top-left corner
	 * @return preview image
	 */
	public static BufferedImage createPreviewImage(Component c, int x, int y, int maxWidth, int maxHeight, boolean extendToBounds)
	{
		// A null component or a non-positive bound returns null.
		if (c == null || maxWidth <= 0 || maxHeight <= 0) return null;
		
		BufferedImage img = new BufferedImage(maxWidth, maxHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = img.createGraphics();

		int width     = c.getWidth();
		int height    = c.getHeight();
		int nuWidth   = width;
		int nuHeight  = height;
		int factor    = 100;
		// A max of 0 or less disables shrinking. Otherwise both sides are divided by maxFactor/100
		// until neither exceeds max, so maxFactor must be above 100 for the loop to end. Width
		// 6000 with the defaults 2500 and 125 goes 4800, 3840, 3072, 2457.
		int max       = SyntheticaLookAndFeel.getInt("Synthetica.componentPreview.maxSize", c, 2500);
		
		if (max > 0) 
		{
			int maxFactor = SyntheticaLookAndFeel.getInt("Synthetica.componentPreview.maxFactor", c, 125);
			while (nuWidth > max || nuHeight > max) 
			{
				factor = maxFactor;
				double dFactor = ((double) factor) / 100d;
				nuWidth  = (int) ((double) nuWidth / dFactor);
				nuHeight = (int) ((double) nuHeight / dFactor);
			}
		}
		
		// A factor above 100 means shrinking happened. The component is resized temporarily so it
		// paints at the reduced size, and its size is put back after painting.
		if (factor > 100) c.setSize(nuWidth, nuHeight);
		
		if (nuWidth > 0 && nuHeight > 0) 
		{
			if (c instanceof JComponent) 
			{
				JComponent jc = (JComponent) c;
				// Ratio of painted to real width, set only while paint runs; 2457 of 6000 gives
				// about 0.41.
				jc.putClientProperty("Synthetica.previewImageRatio", new Float(nuWidth) / new Float(width));
			}
			
			BufferedImage originalImage = new BufferedImage(nuWidth, nuHeight, BufferedImage.TYPE_INT_ARGB);
			c.paint(originalImage.getGraphics());
			
			if (factor > 100) c.setSize(width, height);
			
			if (c instanceof JComponent) 
			{
				JComponent jc = (JComponent) c;
				jc.putClientProperty("Synthetica.previewImageRatio", null);
			}
			
			// One factor fits both limits: 800x600 into 200x200 gives 0.25 and a 200x150
			// thumbnail, offset 25 vertically when extendToBounds. A factor of 1 or more draws the
			// image unscaled at x,y, with no centering.
			double scalemaxWidth = Math.min((double) maxWidth / (double) nuWidth, (double) maxHeight / (double) nuHeight);
			
			if (scalemaxWidth < 1d)
			{
				int cW = (int)(scalemaxWidth * (double) nuWidth);
				int cH = (int)(scalemaxWidth * (double) nuHeight);
				
				int xOffSet = (maxWidth - cW) / 2;
				int yOffSet = (maxHeight - cH) / 2;
				
				xOffSet = (extendToBounds) ? xOffSet : 0;
				yOffSet = (extendToBounds) ? yOffSet : 0;
				
				BufferedImage croppedImage = createThumbnail(originalImage, cW);
				g2.drawImage(croppedImage, x + xOffSet, y + yOffSet, null);
			} 
			else g2.drawImage(originalImage, x, y, null);
		}
		
		g2.dispose();
		
		return img;
	}
	
	/**
	 * Creates a thumbnail image from provided originalImage, scales width to newWidth and computes height proportionally. The width is
	 * halved step by step until newWidth is reached.
	 * @param originalImage source image
	 * @param newWidth thumbnail width
	 * @return thumbnail image
	 */
	private static BufferedImage createThumbnail(BufferedImage originalImage, int newWidth)
	{
		//  Make sure the aspect ratio is maintained, so the image is not distorted
		float thumbRatio = (float) originalImage.getWidth() / originalImage.getHeight();
		int width = originalImage.getWidth();

		//  Draw the scaled image
		BufferedImage thumbnailImage = originalImage; 
		// Halves the width per step with bilinear interpolation, clamping the last step to
		// newWidth: 800 to 150 goes 400, 200, 150. A newWidth above the source width is reached in
		// one step. The height follows the source aspect ratio.
		do 
		{
			// Create the buffered image
			width = width / 2;
			if (width < newWidth) width = newWidth;
			int thumbHeight = (int) (width / thumbRatio);

			BufferedImage scaledImage = new BufferedImage(width, thumbHeight, BufferedImage.TYPE_INT_ARGB);
			Graphics2D graphics2D = scaledImage.createGraphics();
			graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			graphics2D.drawImage(thumbnailImage, 0, 0, scaledImage.getWidth(), scaledImage.getHeight(), null);
			graphics2D.dispose();

			thumbnailImage = scaledImage;
		} 
		while (width != newWidth);

		return thumbnailImage;
	}
	
	/**
	 * Disables (saves and sets to <code>false</code>) the doubleBuffer property of a component and all its childs recursive..
	 * @param comp <code>Component</code> which shall be handled
	 */
	public static void disableDoubleBuffer(Component comp)
	{
		if (comp instanceof JComponent)
		{
			JComponent c = (JComponent) comp;
			// Calling this twice without restoring overwrites the saved value with false.
			c.putClientProperty(DOUBLE_BUFFER_VALUE, new Boolean(c.isDoubleBuffered()));
			c.setDoubleBuffered(false);
		}
		
		if (comp instanceof Container)
		{
			Container cont = (Container) comp;
			// Recurses into every Container, including children of non-Swing containers.
			for (int i = 0; i < cont.getComponentCount(); i++) 
			{
				disableDoubleBuffer(cont.getComponent(i));
			}
		}
	}
	
	/**
	 * Restores the (probably saved) doubleBuffer property of a component and all its childs recursive.
	 * @param comp <code>Component</code> which shall be handled
	 */
	public static void restoreDoubleBuffer(Component comp)
	{
		if (comp instanceof JComponent)
		{
			JComponent c = (JComponent) comp;
			Boolean b = (Boolean)c.getClientProperty(DOUBLE_BUFFER_VALUE);
			
			// The saved value stays in the client property after restoring. A component without
			// one, such as a child added after disabling, takes its parent's saved value, or false
			// if the parent has none. Without a JComponent parent it is left unchanged.
			if (b != null) 
				c.setDoubleBuffered(b.booleanValue());
			else
			{
				Container parent = comp.getParent();
				if (parent instanceof JComponent)
				{
					b = (Boolean)((JComponent)parent).getClientProperty(DOUBLE_BUFFER_VALUE);
					c.setDoubleBuffered(b != null ? b.booleanValue() : false);
				}
			}
		}
		
		if (comp instanceof Container)
		{
			Container cont = (Container) comp;
			for (int i = 0; i < cont.getComponentCount(); i++) 
			{
				restoreDoubleBuffer(cont.getComponent(i));
			}
		}
	}
	
}
