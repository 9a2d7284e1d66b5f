package de.javasoft.widgets;

import java.awt.AWTError;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SizeRequirements;
import javax.swing.SwingConstants;

/**
 * <P>
 * The <I>OverlapBoxLayout</I> is similar to a <I>BoxLayout</I> but based on an <I>AWT LayoutManager2</I> to get maximum control over
 * layouting.<BR>
 * <BR>
 * It arranges components in a single row or column, depending on the value of its <I>axis</I> property, which should be set when the
 * <I>OverlapBoxLayout</I> is created. Components are arranged according to their preferred sizes, but not necessarily all at their
 * preferred sizes.
 * <P>
 * <I>OverlapBoxLayout</I> has the special <I>PAGE</I> and <I>LINE</I> axis values as <I>BoxLayout</I> has. In addition, <I>OverlapBoxLayout</I>
 * has a special property, which specifies the number of pixels by which components overlap. It can be set using <I>setOverlapSize()</I>.
 * <P>
 * <I>OverlapBoxLayout</I> honors each component's alignment when laying out components.
 * <P>
 * Only components accepted by the <I>ComponentFilter</I> are managed. The default filter accepts components of the given child class or
 * one of its sub-classes.
 * <P>
 * <I>OverlapBoxLayout</I> can retain the space for invisible components.
 * </P>
 */
public class OverlapBoxLayout<T extends Component> implements LayoutManager2
{
	/**
	 * X and Y are absolute; LINE and PAGE are mapped to one of them from the container's
	 * orientation by resolveAxis.
	 */
	public enum Axis
	{
		X, Y, PAGE, LINE
	}
	
	/**
	 * This instance serves a single container. Every layout entry point passes its target through
	 * checkContainer, which throws AWTError for any other container.
	 */
	private Container		container;
	private Class<T>		childClass;
	private Axis			axis;
	private ComponentFilter	filter;
	private int				overlapSize;
	private boolean			spaceForInvisibleComponentsRetained;
	// Keeps the components which are accepted by the filter.
	private ArrayList<T>	components;
	
	/*
	 * Horizontal and vertical alignments as SwingConstants values: CENTER centers, LEFT or TOP aligns to the start, any other value
	 * aligns to the end.
	 */
	private int				hAlign;
	private int				vAlign;
	
	/*
	 * Keeps the size requirements for a run of components along an axis.
	 */
	private transient SizeRequirements[]	xChildren;
	private transient SizeRequirements[]	yChildren;
	
	/*
	 * Keeps the size requirements for this box along both axes.
	 */
	private transient SizeRequirements		xTotal;
	private transient SizeRequirements		yTotal;
	
	/**
	 * Creates a layout manager that will lay out components along the given axis.
	 * 
	 * @param target
	 *            the container that needs to be laid out
	 * @param axis
	 *            the axis to lay out components along. Can be one of: <CODE>X</CODE>, <CODE>Y</CODE>, <CODE>LINE</CODE>
	 *            or <CODE>PAGE</CODE>.
	 * @param childClass
	 *            The class of children, which are able to be managed by this layout instance.
	 */
	public OverlapBoxLayout(Container target, Axis axis, Class<T> childClass)
	{
		this(target, axis, childClass, new ComponentFilter());
	}
	
	/**
	 * Creates a layout manager that will lay out components along the given axis. The filter decides which components are managed.
	 * 
	 * @param target
	 *            the container that needs to be laid out
	 * @param axis
	 *            the axis to lay out components along. Can be one of: <CODE>X</CODE>, <CODE>Y</CODE>, <CODE>LINE</CODE>
	 *            or <CODE>PAGE</CODE>.
	 * @param childClass
	 *            The class of children, which are able to be managed by this layout instance.
	 * @param filter
	 *            ComponentFilter
	 */
	public OverlapBoxLayout(Container target, Axis axis, Class<T> childClass, ComponentFilter filter)
	{
		// The filter is called on every add without a null check, so it must not be null.
		// Alignment starts at LEFT and TOP; overlapSize starts at 0, which gives a plain box.
		container = target;
		this.childClass = childClass;
		this.axis = axis;
		this.filter = filter;
		components = new ArrayList<T>();
		hAlign = SwingConstants.LEFT;
		vAlign = SwingConstants.TOP;
	}
	
	/**
	 * This class acts as the filter for <I>OverlapBoxLayout</I>. To get more control over which components are managed by the layout,
	 * the <I>ComponentFilter</I> passed to the layout can be changed.
	 */
	public static class ComponentFilter
	{
		/**
		 * The default filter accepts all components of the given class or one of its sub-classes. It doesn't consider the constraints of
		 * the component.
		 * 
		 * @param component
		 *            Component
		 * @param childClass
		 *            Class
		 * @param constraints
		 *            Object
		 * @return boolean
		 */
		public boolean accept(Component component, Class<?> childClass, Object constraints)
		{
			// isInstance is false for null, so a null component is never accepted.
			return childClass.isInstance(component);
		}
	}
	
	/**
	 * Returns the container which uses this layout.
	 * 
	 * @return the container
	 */
	public final Container getContainer()
	{
		return container;
	}
	
	/**
	 * Returns list of components which are used by <I>OverlapBoxLayout</I>.
	 * 
	 * @return List&lt;T&gt;
	 */
	public List<T> getComponents()
	{
		// The live internal list is returned; changes made through it skip invalidateLayout.
		return components;
	}
	
	/**
	 * Returns the axis this <I>OverlapBoxLayout</I> instance is based on.
	 * 
	 * @return Axis the axis
	 */
	public Axis getAxis()
	{
		return axis;
	}
	
	/**
	 * Sets the axis property.
	 * 
	 * @param axis
	 *            Axis the axis to be set
	 */
	public void setAxis(Axis axis)
	{
		// The cached requirements are not cleared here; the new axis applies after
		// invalidateLayout, e.g. through revalidate.
		this.axis = axis;
	}
	
	/**
	 * Sets the number of pixels, which one component overlaps another component listed before it.
	 * 
	 * @param overlapSize
	 *            the overlap size in pixels
	 */
	public void setOverlapSize(int overlapSize)
	{
		// Like setAxis, this takes effect only after invalidateLayout.
		this.overlapSize = overlapSize;
	}
	
	/**
	 * 
	 * @return overlapSize the number of pixels, which are used for overlapping.
	 */
	public int getOverlapSize()
	{
		return overlapSize;
	}
	
	/**
	 * If set to <I>false</I>, to be equal the normal behavior, the <I>OverlapBoxLayout</I> ignores invisible components and reserves no
	 * space for them. Otherwise the entire layout will behave as all components are visible, but the visibility will be respected during
	 * painting.
	 * 
	 * @param spaceForInvisibleComponentsRetained
	 *            the spaceForInvisibleComponentsRetained to set
	 */
	public void setSpaceForInvisibleComponentsRetained(boolean spaceForInvisibleComponentsRetained)
	{
		// Takes effect only after invalidateLayout, since checkRequests reads it when rebuilding.
		this.spaceForInvisibleComponentsRetained = spaceForInvisibleComponentsRetained;
	}
	
	/**
	 * Returns <I>true</I>, if the <I>OverlapBoxLayout</I> is used in the mode as all components are visible, but the visibility will be
	 * respected during painting.
	 * 
	 * @return boolean <I>true</I> if space for invisible components is retained
	 */
	public boolean isSpaceForInvisibleComponentsRetained()
	{
		return spaceForInvisibleComponentsRetained;
	}
	
	/**
	 * Invalidates the layout, indicating that if the layout manager has cached information it should be discarded.
	 * 
	 * @param target
	 *            Container
	 */
	public void invalidateLayout(Container target)
	{
		checkContainer(target);
		// With the caches cleared, the next checkRequests rebuilds them for the current
		// components.
		xChildren = null;
		yChildren = null;
		xTotal = null;
		yTotal = null;
	}
	
	/**
	 * Adds the component to the managed components, if the filter accepts it.
	 * 
	 * @param name
	 *            String
	 * @param comp
	 *            Component
	 */
	public void addLayoutComponent(String name, Component comp)
	{
		if (filter.accept(comp, childClass, null))
		{
			// The cast is unchecked: whatever the filter accepts enters the list.
			components.add((T) comp);
		}
		// Invalidation goes through checkContainer, so comp's parent must be this layout's
		// container or AWTError is thrown. Rejected components still invalidate.
		invalidateLayout(comp.getParent());
	}
	
	public void removeLayoutComponent(Component comp)
	{
		// Removing an unmanaged component leaves the list unchanged but still invalidates.
		components.remove(comp);
		invalidateLayout(comp.getParent());
	}
	
	/**
	 * Adds the component to the managed components, if the filter accepts it. An <I>Integer</I> constraint is used as the insertion index.
	 * 
	 * @param component
	 *            Component
	 * @param constraints
	 *            Object
	 */
	public void addLayoutComponent(Component component, Object constraints)
	{
		if (filter.accept(component, childClass, constraints))
		{
			if (constraints instanceof Integer)
			{
				// The Integer indexes the managed list, not the container's children. It must lie
				// between 0 and the list size, or ArrayList throws IndexOutOfBoundsException.
				components.add(((Integer) constraints).intValue(), (T) component);
			}
			else
			{
				components.add((T) component);
			}
		}
		invalidateLayout(component.getParent());
	}
	
	/**
	 * Returns the preferred dimensions for this layout given
	 * the components in the specified target container.
	 * @param target the component which needs to be laid out
	 * 
	 * @return the dimensions <code>OverlapBoxLayout</code> preferred to lay out the components in the container
	 * @see #minimumLayoutSize
	 * @see #maximumLayoutSize
	 */
	public Dimension preferredLayoutSize(Container target)
	{
		checkContainer(target);
		checkRequests();
		
		Dimension size = new Dimension(xTotal.preferred, yTotal.preferred);
		Insets insets = target.getInsets();
		// Summing as long and clamping keeps a large total from wrapping negative: 2147483647 plus
		// insets 4 and 4 stays 2147483647.
		size.width = (int) Math.min((long) size.width + (long) insets.left + (long) insets.right, Integer.MAX_VALUE);
		size.height = (int) Math.min((long) size.height + (long) insets.top + (long) insets.bottom, Integer.MAX_VALUE);
		
		return size;
	}
	
	/**
	 * Returns the minimum dimensions needed to lay out the components
	 * contained in the specified target container.
	 * @param target the component which needs to be laid out 
	 * 
	 * @return the dimensions
	 * @see #preferredLayoutSize 
	 * @see #maximumLayoutSize 
	 */
	public Dimension minimumLayoutSize(Container target)
	{
		checkContainer(target);
		checkRequests();
		
		Dimension size = new Dimension(xTotal.minimum, yTotal.minimum);
		Insets insets = target.getInsets();
		
		size.width = (int) Math.min((long) size.width + (long) insets.left + (long) insets.right, Integer.MAX_VALUE);
		size.height = (int) Math.min((long) size.height + (long) insets.top + (long) insets.bottom, Integer.MAX_VALUE);
		
		return size;
	}
	
	/**
	 * Returns the maximum dimensions the target container can use
	 * to lay out the components it contains.
	 * @param target the component which needs to be laid out 
	 * 
	 * @return the dimensions
	 * @see #preferredLayoutSize
	 * @see #minimumLayoutSize
	 */
	public Dimension maximumLayoutSize(Container target)
	{
		checkContainer(target);
		checkRequests();
		
		Dimension size = new Dimension(xTotal.maximum, yTotal.maximum);
		Insets insets = target.getInsets();
		
		size.width = (int) Math.min((long) size.width + (long) insets.left + (long) insets.right, Integer.MAX_VALUE);
		size.height = (int) Math.min((long) size.height + (long) insets.top + (long) insets.bottom, Integer.MAX_VALUE);
		
		return size;
	}
	
	/**
	 * Returns the alignment along the x axis. This specifies how the component would like to be aligned relative to other components. The
	 * value should be a number between 0 and 1 where 0 represents alignment along the origin, 1 is aligned the furthest away from the
	 * origin, 0.5 is centered, etc.
	 * 
	 * @param target
	 *            Container
	 * @return float
	 */
	public float getLayoutAlignmentX(Container target)
	{
		checkContainer(target);
		checkRequests();
		return xTotal.alignment;
	}
	
	/**
	 * 
	 * Returns the alignment along the y axis. This specifies how the component would like to be aligned relative to other components. The
	 * value should be a number between 0 and 1 where 0 represents alignment along the origin, 1 is aligned the furthest away from the
	 * origin, 0.5 is centered, etc.
	 * 
	 * @param target
	 *            Container
	 * @return float
	 */
	public float getLayoutAlignmentY(Container target)
	{
		checkContainer(target);
		checkRequests();
		return yTotal.alignment;
	}
	
	/**
	 * Called by the AWT <I>Container</I> when the specified container needs to be laid out.
	 * 
	 * @param target
	 *            Container the container to be laid out
	 */
	public void layoutContainer(Container target)
	{
		checkContainer(target);
		checkRequests();
		
		// The arrays cover only the managed components, indexed like the list.
		int numChildren = components.size();
		
		int[] xOffsetArray = new int[numChildren];
		int[] xSpanArray = new int[numChildren];
		int[] yOffsetArray = new int[numChildren];
		int[] ySpanArray = new int[numChildren];
		
		// determine the child placements
		Dimension alloc = target.getSize();
		Insets in = target.getInsets();
		// No clamping: insets larger than the container leave a negative allocation.
		alloc.width -= in.left + in.right;
		alloc.height -= in.top + in.bottom;
		
		
		ComponentOrientation o = target.getComponentOrientation();
		// forward is always true for X and Y. For LINE or PAGE it is false only when the axis
		// resolves to X in a right-to-left container; there index 0 is laid out at the right edge.
		Axis resolvedAxis = resolveAxis(axis, o.isHorizontal());
		boolean isLayoutHorizontal = (resolvedAxis == Axis.X);
		boolean isLTR = !isLayoutHorizontal || (isLayoutHorizontal && o.isLeftToRight());
		boolean forward = (resolvedAxis != axis ? isLTR : true);
		
		// The other axis and alignment.
		if (isLayoutHorizontal)
		{
			SizeRequirements.calculateTiledPositions(alloc.width, xTotal, xChildren, xOffsetArray, xSpanArray, forward);
			SizeRequirements.calculateAlignedPositions(alloc.height, yTotal, yChildren, yOffsetArray, ySpanArray);
		}
		else
		{
			SizeRequirements.calculateAlignedPositions(alloc.width, xTotal, xChildren, xOffsetArray, xSpanArray, forward);
			SizeRequirements.calculateTiledPositions(alloc.height, yTotal, yChildren, yOffsetArray, ySpanArray);
		}
		
		// Extra space shifts the run only along the layout axis. Alloc 300 with preferred 200 and
		// CENTER gives 50; a smaller allocation makes the offset negative.
		int hAlignmentOffset = (!isLayoutHorizontal || hAlign == SwingConstants.LEFT ? 0 : (alloc.width - xTotal.preferred)
				/ (hAlign == SwingConstants.CENTER ? 2 : 1));
		
		int vAlignmentOffset = (isLayoutHorizontal || vAlign == SwingConstants.TOP ? 0 : (alloc.height - yTotal.preferred)
				/ (vAlign == SwingConstants.CENTER ? 2 : 1));
		// In a reversed layout the horizontal shift is negated.
		hAlignmentOffset = forward ? hAlignmentOffset : -hAlignmentOffset;
		// Layout the components
		for (int i = 0; i < numChildren; i++)
		{
			Component component = components.get(i);
			// The component is shifted along the layout axis by overlapValue, and its span loses
			// the same amount, undoing what checkRequests added, so it keeps its own size. A
			// negative overlapSize pulls it back over its neighbour: prefs 100 and 100 with
			// overlap -10 give requirements 100 and 90, offsets 0 and 100, and bounds x=0 w=100
			// then x=90 w=100. A positive value leaves a gap instead.
			int overlapValue = getOverlap(numChildren, i, forward);
			int x = isLayoutHorizontal ? overlapValue : 0;
			int y = isLayoutHorizontal ? 0 : overlapValue;
			setComponentBounds(
				(T) component,
				(int) Math.min((long) in.left + (long) xOffsetArray[i] + (long) x + hAlignmentOffset, Integer.MAX_VALUE),
				(int) Math.min((long) in.top + (long) yOffsetArray[i] + (long) y + vAlignmentOffset, Integer.MAX_VALUE),
				xSpanArray[i] - x,
				ySpanArray[i] - y);
		}
		// Children the filter rejected get an empty rectangle at 0,0, so they stay in the
		// container but take no space and show nothing.
		Component[] children = target.getComponents();
		for (Component component : children)
		{
			if (!components.contains(component))
			{
				component.setBounds(new Rectangle());
			}
		}
	}
	
	/**
	 * Subclass hook that receives the final bounds after the overlap and alignment shifts.
	 */
	protected void setComponentBounds(T component, int x, int y, int width, int height)
	{
		component.setBounds(x, y, width, height);
	}
	
	/**
	 * Throws an <I>AWTError</I> for attempts to share this instance among different containers (containers to be layed out)
	 * 
	 * @param target
	 *            The container compared to the set container
	 */
	void checkContainer(Container target)
	{
		if (container != target)
		{
			throw new AWTError("OverlapBoxLayout can't be shared");
		}
	}
	
	/**
	 * Rebuilds the per-child and total requirements only after invalidateLayout cleared them.
	 * Until then the cached values stay in use, even if sizes, visibility, overlap or axis
	 * changed.
	 */
	void checkRequests()
	{
		if ((xChildren != null) && (yChildren != null))
		{
			return;
		}
		
		// The axis of the layout (i.e. the direction the components are laid
		// out
		// along.
		ComponentOrientation o = container.getComponentOrientation();
		Axis resolvedAxis = resolveAxis(axis, o.isHorizontal());
		boolean isLayoutHorizontal = (resolvedAxis == Axis.X);
		boolean isLTR = !isLayoutHorizontal || (isLayoutHorizontal && o.isLeftToRight());
		boolean forward = (resolvedAxis != axis ? isLTR : true);
		
		int n = components.size();
		xChildren = new SizeRequirements[n];
		yChildren = new SizeRequirements[n];
		
		// Build a subset of the elements in the child. This enables the
		// SizeRequirements calculations to be generic and shared by different
		// layout managers.
		for (int i = 0; i < n; i++)
		{
			Component c = components.get(i);
			// Hidden components get zero requirements and take no space, unless space for
			// invisible components is retained.
			if (!c.isVisible() && !spaceForInvisibleComponentsRetained)
			{
				xChildren[i] = new SizeRequirements(0, 0, 0, c.getAlignmentX());
				yChildren[i] = new SizeRequirements(0, 0, 0, c.getAlignmentY());
			}
			else
			{
				Dimension min = c.getMinimumSize();
				Dimension pref = c.getPreferredSize();
				Dimension max = c.getMaximumSize();
				
				// Adding the overlap to minimum, preferred and maximum makes the tiled totals
				// include it; two 100-pixel children with overlap -10 give a preferred length of
				// 190. layoutContainer computes the same overlap per index, so overlap, visibility
				// and order must not change between here and layout without invalidateLayout.
				int overlapValue = getOverlap(n, i, forward);				
				int x = isLayoutHorizontal ? overlapValue : 0;
				int y = isLayoutHorizontal ? 0 : overlapValue;
				
				xChildren[i] = new SizeRequirements(min.width + x, pref.width + x, max.width + x, c.getAlignmentX());
				yChildren[i] = new SizeRequirements(min.height + y, pref.height + y, max.height + y, c.getAlignmentY());
			}
		}
		
		// Fills in xTotal and yTotal with the combined requests
		// of the children.
		if (isLayoutHorizontal)
		{
			// The tiled total sums spans along the layout axis; the aligned total fits all
			// children across it.
			xTotal = SizeRequirements.getTiledSizeRequirements(xChildren);
			yTotal = SizeRequirements.getAlignedSizeRequirements(yChildren);
		}
		else
		{
			xTotal = SizeRequirements.getAlignedSizeRequirements(xChildren);
			yTotal = SizeRequirements.getTiledSizeRequirements(yChildren);
		}
	}
	
	/**
	 * Returns the overlap for index i of n. Forward, the first visible component gets 0 and every
	 * later index gets overlapSize, hidden ones too. If space for invisible components is
	 * retained, or none is visible, index 0 gets 0. Reversed, only the last index gets 0. Example:
	 * n=3 with index 0 hidden, forward gives 0, 0, overlapSize.
	 */
	private int getOverlap(int n, int i, boolean forward)
	{
		if (forward)
		{
			int firstVisibleComponentIndex = 0;
			if (!isSpaceForInvisibleComponentsRetained())
			{
				for (int j = 0; j < n; j++)
				{
					if (components.get(j).isVisible())
					{
						firstVisibleComponentIndex = j;
						break;
					}
				}
			}
			return (i > firstVisibleComponentIndex ? overlapSize : 0);
		}
		else
		{
			return ( i < n-1 ? overlapSize : 0);
		}
	}

	/**
	 * The flag passed in is the orientation's isHorizontal(). LINE becomes X for horizontal
	 * orientations and Y otherwise; PAGE does the reverse. X and Y are returned unchanged.
	 */
	private Axis resolveAxis(Axis axis, boolean horizontal)
	{
		Axis   absoluteAxis;
		if( axis == Axis.LINE ) {
			absoluteAxis = (horizontal ? Axis.X : Axis.Y);
		} else if ( axis == Axis.PAGE ) {
			absoluteAxis = (horizontal ? Axis.Y : Axis.X);
		} else {
			absoluteAxis = axis;
		}
		return absoluteAxis;
	}

	/**
	 * Sets the alignment for the components contained in this layout. This property specifies how any extra space is used when the layout
	 * is asked to allocate more space than is needed for the children. <CODE>horizontal</CODE> can be one of:
	 * <ul>
	 * <li><CODE>LEFT</CODE></li>
	 * <li><CODE>RIGHT</CODE></li>
	 * <li><CODE>CENTER</CODE></li>
	 * </ul>
	 * 
	 * @param horizontal
	 *            int the horizontal alignment to be set
	 */
	public void setHorizontalAlignment(int horizontal)
	{
		// Read directly by layoutContainer, so no cache needs clearing; it affects horizontal
		// layouts only.
		hAlign = horizontal;
	}
	
	/**
	 * Returns the alignment for the components contained in this layout. If nothing is selected, the method returns the value
	 * <code>SwingConstants.LEFT</code>
	 * 
	 * @return int the horizontal alignment
	 */
	public int getHorizontalAlignment()
	{
		return hAlign;
	}
	
	/**
	 * Sets the alignment for the components contained in this layout. This property specifies how any extra space is used when the layout
	 * is asked to allocate more space than is needed for the children. <CODE>vertical</CODE> can be one of:
	 * <ul>
	 * <li><CODE>TOP</CODE></li>
	 * <li><CODE>BOTTOM</CODE></li>
	 * <li><CODE>CENTER</CODE></li>
	 * </ul>
	 * 
	 * @param vertical
	 *            int the vertical alignment
	 */
	public void setVerticalAlignment(int vertical)
	{
		// Read directly by layoutContainer; it affects vertical layouts only.
		vAlign = vertical;
	}
	
	/**
	 * Returns the aligment for the components contained in this layout. This property specifies how any extra space is used when the layout
	 * is asked to allocate more space than is needed for the children.
	 * 
	 * @return int the vertical alignment
	 */
	public int getVerticalAlignment()
	{
		return vAlign;
	}
}
