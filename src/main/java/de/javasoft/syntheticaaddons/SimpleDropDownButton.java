/*
 * Adds a drop-down arrow to a JButton and shows a popup menu when the button is activated. The
 * button's border is wrapped in a compound border whose inner part paints the arrow icon and
 * reserves room for it. Clicks and Alt+Down both run the "openPopup" action, which toggles the
 * popup and places it from the alignment settings, the component orientation and look-and-feel
 * offsets. The arrow icon is picked again from look-and-feel keys whenever the model state, some
 * properties or the UI change. While the popup is shown, the button listens to it so it can keep
 * the rollover highlight, and stops listening when the popup hides.
 */
package de.javasoft.syntheticaaddons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.painter.SyntheticaBasicIconPainter;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.GeneralPath;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.synth.SynthContext;

/**
 * A SimpleDropDownButton is a normal Button with an additional arrow that
 * shows a {@link JPopupMenu} when the button is pressed. If
 * {@link #setOpenPopupByArrow(boolean)} is set, the popup is only opened when
 * the mouse is over the arrow.
 * 
 */
public class SimpleDropDownButton extends JButton implements
		PropertyChangeListener, PopupMenuListener, ChangeListener {

	private static final long serialVersionUID = 9122091784625141251L;

	/**
	 * UIClass ID
	 */
	public static final String uiClassID = "SimpleDropDownButtonUI";

	/**
	 * Value a JComboBox uses for its "doNotCancelPopup" client property.
	 */
	private static Object HIDE_POPUP_KEY = new JComboBox().getClientProperty("doNotCancelPopup");
	/** The underlying popup menu */
	protected JPopupMenu popup;

	/**
	 * Gap in pixels added to the icon size when the arrow border computes its insets; init sets it
	 * from a look-and-feel key.
	 */
	private int arrowIconSpace;
	/**
	 * Stored inverted: getUseSmallArrowIcon returns its negation, so the default false means the
	 * small arrow.
	 */
	private boolean useLargeArrowIcon = false;
	private Icon arrowIcon = null;
	/**
	 * The UI-installed border captured in updateUI before it is wrapped; setArrowVisible(false)
	 * puts it back.
	 */
	private Border originalBorder;
	/**
	 * Read live by ArrowBorder; getBorderInsets tests hPos first, so vPos only reserves space when
	 * hPos is CENTER.
	 */
	private int hPos = SwingConstants.RIGHT;
	private int vPos = SwingConstants.CENTER;
	private boolean openPopupByArrow = false;
	private boolean arrowVisible = true;
	private int horizontalPopupMenuPosition = SwingUtilities.LEFT;
	private int verticalPopupMenuPosition = SwingUtilities.BOTTOM;
	/**
	 * Java runs field initializers only after the super constructor returns, and Swing button
	 * constructors call updateUI, so this is still false during that first updateUI.
	 */
	private boolean initDone;
	/**
	 * Rollover setting saved while the popup is shown and restored when it hides.
	 */
	private boolean rolloverEnabled;

	/**
	 * Creates a SimpleDropDownButton with no set Action or Icon.
	 */
	public SimpleDropDownButton() {
		// The super constructor's updateUI runs while arrowVisible is still false, so no arrow
		// border is installed yet; it first appears on the "ancestor" property change or on a
		// later updateUI.
		super();
		init();
	}

	/**
	 * Creates a SimpleDropDownButton where properties are taken from the
	 * Action supplied.
	 * 
	 * @param a
	 *            - the Action used to specify the new SimpleDropDownButton
	 */
	public SimpleDropDownButton(Action a) {
		super(a);
		init();
	}

	/**
	 * Creates a SimpleDropDownButton with text.
	 * 
	 * @param text
	 *            - the text of the SimpleDropDownButton
	 */
	public SimpleDropDownButton(String text) {
		super(text);
		init();
	}

	/**
	 * Creates a SimpleDropDownButton with an icon.
	 * 
	 * @param icon
	 *            - the image to display on the SimpleDropDownButton
	 */
	public SimpleDropDownButton(Icon icon) {
		super(icon);
		init();
	}

	/**
	 * Creates a SimpleDropDownButton with initial text and an icon.
	 * 
	 * @param text
	 *            - the text of the SimpleDropDownButton
	 * @param icon
	 *            - the image to display on the SimpleDropDownButton
	 */
	public SimpleDropDownButton(String text, Icon icon) {
		super(text, icon);
		init();
	}

	/**
	 * Shared setup for every constructor; it must run after super so that it works on initialized
	 * fields.
	 */
	private void init() {

		// The arrowIcon = null initializer ran after the super constructor's updateUI and wiped
		// that icon, so it is rebuilt here; ArrowBorder needs a non-null icon to size and paint.
		updateArrowIcon();

		setArrowIconSpace(SyntheticaLookAndFeel.getInt(
				"SimpleDropDownButton.arrowIconGap", this, 4, true));

		// Uses the same value JComboBox uses, so a press on this button is not handled as an
		// outside click that closes the popup first, and the toggle in openPopup decides instead.
		putClientProperty("doNotCancelPopup", HIDE_POPUP_KEY);

		// Both listeners are this instance; property and model changes end in updateArrowIcon.
		addPropertyChangeListener(this);
		getModel().addChangeListener(this);

		// add popup with arrow keys
		getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK),
				"openPopup");

		// A single action serves both the key binding and clicks: it closes a visible popup,
		// otherwise it opens one.
		getActionMap().put("openPopup", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (getPopupMenu().isVisible()) {
					popup.setVisible(false);
				} else {
					// Reduces to: not arrow-only mode, or the pointer is over the arrow strip.
					if (!getOpenPopupByArrow()
							|| (getOpenPopupByArrow() && isMouseInArrowArea())) {
						// The source is this button for both the key binding and the forwarding
						// action listener.
						JComponent c = (JComponent) e.getSource();
						MenuSelectionManager.defaultManager()
								.clearSelectedPath();
						c.requestFocusInWindow();

						if (SyntheticaLookAndFeel.isToplevelPopupMenu(popup)) {
							popup.updateUI();
						}

						// Added on every show and removed again in popupMenuWillBecomeInvisible,
						// so listeners do not pile up.
						popup.addPopupMenuListener(SimpleDropDownButton.this);
						boolean alignLeft = horizontalPopupMenuPosition == SwingUtilities.LEFT;
						boolean isLTR = c.getComponentOrientation()
								.isLeftToRight();
						// True for LTR with LEFT or RTL without LEFT; otherwise the right edges
						// are aligned, e.g. button 100 wide, popup 150 wide gives x = 100 - 150 =
						// -50.
						boolean atLeftEdge = !(isLTR ^ alignLeft);
						int x = atLeftEdge ? 0 : getWidth()
								- popup.getPreferredSize().width;
						// CENTER overrides the edge choice, e.g. width 100, popup 60: x = 50 - 30
						// = 20.
						if (horizontalPopupMenuPosition == SwingUtilities.CENTER) {
							x = getWidth() / 2 - popup.getPreferredSize().width
									/ 2;
						}
						// c is this button, so y is its own height, the bottom edge.
						int y = SwingUtilities.convertPoint(c, 0,
								c.getHeight(), SimpleDropDownButton.this).y;
						// Places the popup above, e.g. height 24, popup 80: y = 24 - 24 - 80 =
						// -80.
						if (verticalPopupMenuPosition == SwingUtilities.TOP) {
							y = y - c.getHeight()
									- popup.getPreferredSize().height;
						}
						// The x offset is negated when right-aligned, so a positive value always
						// moves the popup inward.
						int xOffset = SyntheticaLookAndFeel.getInt(
								"DropDownButton.popup.xOffset",
								SimpleDropDownButton.this, 0, true);
						int yOffset = SyntheticaLookAndFeel.getInt(
								"DropDownButton.popup.yOffset",
								SimpleDropDownButton.this, 0, true);

						popup.show(SimpleDropDownButton.this, x
								+ (atLeftEdge ? xOffset : -xOffset), y
								+ yOffset);
					}
				}
			}
		});

		// Every click also runs the toggle, after the button's normal action handling.
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getActionMap().get("openPopup").actionPerformed(e);
			}
		});
		initDone = true;
	}

	/**
	 * Use one of SwingUtilities.LEFT, CENTER, RIGHT
	 * 
	 * @param pos
	 */
	public void setPreferredHorizontalPopupMenuPosition(int pos) {
		horizontalPopupMenuPosition = pos;
	}

	/**
	 * use one of SwingUtilities.LEFT, CENTER, RIGHT
	 * 
	 * @return
	 */
	public int getPreferredHorizontalPopupMenuPosition() {
		return horizontalPopupMenuPosition;
	}

	/**
	 * Use one of SwingUtilities.TOP, BOTTOM
	 * 
	 * @param pos
	 */
	public void setPreferredVerticalPopupMenuPosition(int pos) {
		verticalPopupMenuPosition = pos;
	}

	/**
	 * Use one of SwingUtilities.TOP, BOTTOM
	 * 
	 * @return
	 */
	public int getPreferredVerticalPopupMenuPosition() {
		return verticalPopupMenuPosition;
	}

	/**
	 * @return true if the mouse is inside the area of the arrow border.
	 */
	public boolean isMouseInArrowArea() {
		// Reads the screen pointer position and converts it to this component's coordinates.
		Point p = MouseInfo.getPointerInfo().getLocation();
		SwingUtilities.convertPointFromScreen(p, this);
		return isMouseInArrowArea(p);
	}

	/**
	 * The inner area excludes all border insets; a point inside it is content, not arrow.
	 */
	private boolean isMouseInArrowArea(Point p) {
		Rectangle r = SwingUtilities.calculateInnerArea(this, null);
		if (r.contains(p))
			return false;

		// The inner area is grown by the arrow border's insets only, so just the strip next to the
		// content counts, e.g. icon 9 wide plus gap 4 with hPos RIGHT adds a 13 pixel strip on the
		// right.
		Border b1 = getArrowBorder();
		if (b1 != null) {
			Insets i1 = b1.getBorderInsets(this);
			r.x -= i1.left;
			r.y -= i1.top;
			r.width += i1.left + i1.right;
			r.height += i1.top + i1.bottom;
			return r.contains(p);
		}
		return false;
	}

	/**
	 * Re-reads the UI's border each time and wraps it again, so a new look and feel gets a fresh
	 * arrow border.
	 */
	public void updateUI() {
		super.updateUI();
		// Skipped during the super constructor so the popup is not created before the fields
		// exist.
		if (initDone)
			SyntheticaAddonsUtilities.updateChildrenUI(getPopupMenu());
		updateArrowIcon();
		originalBorder = getBorder();
		if (isArrowVisible()) {
			installBorder(isToolBarButton());
		}
	}

	private boolean isToolBarButton() {
		if (getParent() != null && getParent() instanceof JToolBar) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Wraps the saved border with an ArrowBorder inside; toolbar buttons under Metal or the
	 * Windows look and feel get a 3-pixel padding border as the outer part instead of the full
	 * one.
	 */
	private void installBorder(boolean isToolbarButton) {
		Border origBorder = originalBorder;
		CompoundArrowBorder newBorder;
		if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel
				&& isToolbarButton && origBorder instanceof CompoundBorder) {
			// metal compatibility
			newBorder = new CompoundArrowBorder(
					new CompoundBorder(
							((CompoundBorder) origBorder).getOutsideBorder(),
							SyntheticaLookAndFeel.getInstance()
									.createEmptyBorder(3, 3, 3, 3, true)),
					new ArrowBorder());
		} else if ("Windows".equals(UIManager.getLookAndFeel().getID())
				&& isToolbarButton) {
			newBorder = new CompoundArrowBorder(SyntheticaLookAndFeel
					.getInstance().createEmptyBorder(3, 3, 3, 3, true),
					new ArrowBorder());
		} else {
			newBorder = new CompoundArrowBorder(origBorder, new ArrowBorder());
		}
		// An optional look-and-feel margin replaces the button's margin; without the key the
		// margin is left unchanged.
		Insets i = SyntheticaLookAndFeel.getInsets(
				"SimpleDropDownButton.margin", this, true);
		if (i != null) {
			setMargin(new InsetsUIResource(i.top, i.left, i.bottom, i.right));
		}
		setBorder(newBorder);
	}

	/**
	 * Returns null once a border other than the installed compound is set, which makes
	 * isMouseInArrowArea false.
	 */
	private Border getArrowBorder() {
		Border border = getBorder();
		if (border instanceof CompoundArrowBorder) {
			CompoundArrowBorder cb = (CompoundArrowBorder) border;
			return cb.getInsideBorder();
		}
		return null;
	}

	/**
	 * Only a null or UIResource icon is replaced, so an icon set through setArrowIcon that is not
	 * a UIResource survives every refresh.
	 */
	private void updateArrowIcon() {
		Icon icon = getArrowIcon();
		if (icon == null || icon instanceof UIResource) {
			if (UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel) {
				boolean isToolbarChild = getParent() instanceof JToolBar;
				// Keys are checked in order: non-toolbar disabled, pressed, hover, then the
				// toolbar variants, then the generic key; the first one that exists wins, and the
				// default is the standard down arrow.
				String s = "Synthetica.arrow.down";
				if (!isToolbarChild && !getModel().isEnabled()
						&& SyntheticaLookAndFeel.get(
								"DropDownButton.disabled.arrowIcon", this) != null) {
					s = "DropDownButton.disabled.arrowIcon";
				} else if (!isToolbarChild && getModel().isPressed()
						&& SyntheticaLookAndFeel.get(
								"DropDownButton.pressed.arrowIcon", this) != null) {
					s = "DropDownButton.pressed.arrowIcon";
				} else if (!isToolbarChild && getModel().isRollover()
						&& SyntheticaLookAndFeel.get(
								"DropDownButton.hover.arrowIcon", this) != null) {
					s = "DropDownButton.hover.arrowIcon";
				} else if (isToolbarChild && !getModel().isEnabled()
						&& SyntheticaLookAndFeel.get(
								"DropDownButton.disabled.toolBarArrowIcon",
								this) != null) {
					s = "DropDownButton.disabled.toolBarArrowIcon";
				} else if (isToolbarChild && getModel().isPressed()
						&& SyntheticaLookAndFeel.get(
								"DropDownButton.pressed.toolBarArrowIcon", this) != null) {
					s = "DropDownButton.pressed.toolBarArrowIcon";
				} else if (isToolbarChild && getModel().isRollover()
						&& SyntheticaLookAndFeel.get(
								"DropDownButton.hover.toolBarArrowIcon", this) != null) {
					s = "DropDownButton.hover.toolBarArrowIcon";
				} else if (isToolbarChild
						&& SyntheticaLookAndFeel.get(
								"DropDownButton.toolBarArrowIcon", this) != null) {
					s = "DropDownButton.toolBarArrowIcon";
				} else if (SyntheticaLookAndFeel.get(
						"DropDownButton.arrowIcon", this) != null) {
					s = "DropDownButton.arrowIcon";
				} else if (getUseSmallArrowIcon()
						&& UIManager
								.getString("Synthetica.arrow.8x8.down") != null) {
					s = "Synthetica.arrow.8x8.down";
				}

				icon = SyntheticaLookAndFeel.loadIcon(s, this, true);

			} else {
				// Other look and feels get a painted arrow, 9 by 4 scaled, black when enabled and
				// gray when disabled.
				icon = new SyntheticaBasicIconPainter(null,
						SyntheticaLookAndFeel.getInstance().scaleInteger(9),
						SyntheticaLookAndFeel.getInstance().scaleInteger(4)) {
					public void paint2D(final SynthContext context, Graphics2D g2d,
							final float x, final float y, final float width,
							final float height) {
						final float ox = 0;
						final float oy = 0;
						if (SimpleDropDownButton.this.isEnabled()) {
							g2d.setPaint(Color.BLACK);
						} else {
							g2d.setPaint(Color.GRAY);
						}
						// Top-left, bottom-middle, top-right: a filled downward triangle drawn
						// from the graphics origin.
						GeneralPath path = new GeneralPath();
						path.moveTo(ox, oy);
						path.lineTo(ox + width / 2f, oy + height);
						path.lineTo(ox + width, oy);
						g2d.fill(path);
					}
				};
			}
		}
		arrowIcon = icon;
	}

	/**
	 * Returns the {@link JPopupMenu}.
	 * 
	 */
	public JPopupMenu getPopupMenu() {
		// Created lazily through createPopupMenu, which subclasses can override.
		if (popup == null) {
			popup = createPopupMenu();
		}
		return popup;
	}

	/**
	 * Sets the {@link JPopupMenu}.
	 * 
	 * @param popupMenu
	 *            the new popupmenu
	 */
	public void setPopupMenu(JPopupMenu popupMenu) {
		this.popup = popupMenu;
	}

	/**
	 * Creates the {@link JPopupMenu}.
	 * 
	 */
	protected JPopupMenu createPopupMenu() {
		return new JPopupMenu();
	}

	/**
	 * Hiding restores the border saved by the last updateUI; showing wraps it again.
	 */
	public void setArrowVisible(boolean isArrowVisible) {
		this.arrowVisible = isArrowVisible;
		if (isArrowVisible) {
			installBorder(isToolBarButton());
		} else {
			setBorder(originalBorder);
		}
	}

	public boolean isArrowVisible() {
		return arrowVisible;
	}

	/**
	 * Sets if the popup menu is opened by pressing mouse button over the arrow
	 * symbol
	 * 
	 */
	public void setOpenPopupByArrow(boolean byArrow) {
		this.openPopupByArrow = byArrow;
	}

	/**
	 * Checks if the popup menu is opened by pressing mouse button over the
	 * arrow symbol
	 * 
	 * @return byArrow true if popup menu is opened by pressing mouse button
	 *         over the arrow symbol
	 * 
	 */
	public boolean getOpenPopupByArrow() {
		return openPopupByArrow;
	}

	/**
	 * Set true to use the small arrow icon
	 * 
	 * @param b
	 *            true to use the small arrow icon
	 */
	public void setUseSmallArrowIcon(boolean b) {
		boolean old = !useLargeArrowIcon;
		useLargeArrowIcon = !b;
		firePropertyChange("useSmallArrowIcon", old, b);
	}

	/**
	 * Return true if the small arrow icon is currently in use
	 * 
	 * @return true if the small arrow icon is used
	 */
	public boolean getUseSmallArrowIcon() {
		return !useLargeArrowIcon;
	}

	/**
	 * The "arrowIcon" event runs updateArrowIcon, which keeps a non-UIResource icon and swaps a
	 * null or UIResource one for the look-and-feel icon.
	 */
	public void setArrowIcon(Icon icon) {
		Icon old = arrowIcon;
		arrowIcon = icon;
		firePropertyChange("arrowIcon", old, icon);
	}

	public Icon getArrowIcon() {
		return arrowIcon;
	}

	public void setArrowIconSpace(int space) {
		arrowIconSpace = space;
	}

	public int getArrowIconSpace() {
		return arrowIconSpace;
	}

	/**
	 * Sets the horizontal position of the arrow. Possible values are:
	 * <ol>
	 * <li>SwingConstants.LEFT</li>
	 * <li>SwingConstants.CENTER</li>
	 * <li>SwingConstants.RIGHT</li>
	 * </ol>
	 */
	public void setHorizontalArrowPosition(int position) {
		// Both arrow setters fire "arrowPosition", which propertyChange takes no action on;
		// ArrowBorder reads the new value at its next paint or layout.
		int old = hPos;
		hPos = position;
		firePropertyChange("arrowPosition", old, position);
	}

	public int getHorizontalArrowPosition() {
		return hPos;
	}

	/**
	 * Sets the vertical position of the arrow. Possible values are:
	 * <ol>
	 * <li>SwingConstants.TOP</li>
	 * <li>SwingConstants.CENTER</li>
	 * <li>SwingConstants.BOTTOM</li>
	 * </ol>
	 */
	public void setVerticalArrowPosition(int position) {
		int old = vPos;
		vPos = position;
		firePropertyChange("arrowPosition", old, position);
	}

	public int getVerticalArrowPosition() {
		return vPos;
	}

	/**
	 * Reacts to this button's own property events.
	 */
	public void propertyChange(final PropertyChangeEvent e) {
		String n = e.getPropertyName();
		if (n.equals("useSmallArrowIcon") || n.equals("arrowIcon")) {
			updateArrowIcon();
		} else if (n.equals("arrowPosition")) {
		} else if (n.equals("ancestor")) {
			updateArrowIcon();
			if (isArrowVisible()) {
				// "ancestor" changes when the button is added to or removed from a container,
				// which is when the toolbar check becomes meaningful.
				installBorder(((Component) e.getSource()).getParent() instanceof JToolBar);
			}
		} else if (n.equals("componentOrientation")) {
			getPopupMenu().applyComponentOrientation(
					(ComponentOrientation) e.getNewValue());
		} else if (n.equals("name")) {
			// CompoundArrowBorder is a UIResource, so this also matches the wrapped border;
			// clearing it lets updateUI install the UI border anew and wrap it again.
			if (getBorder() instanceof UIResource) {
				setBorder(null);
				updateUI();
			}
		}
	}

	/**
	 * Model changes such as pressed, rollover or enabled select the matching state icon.
	 */
	public void stateChanged(final ChangeEvent e) {
		updateArrowIcon();
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// Rollover is turned off so leaving the button while the popup is open does not clear the
		// highlight, and the highlight is forced on if rollover was enabled.
		rolloverEnabled = isRolloverEnabled();
		setRolloverEnabled(false);
		if (rolloverEnabled) {
			getModel().setRollover(true);
		}
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// Clears the forced highlight, detaches from the popup, then restores the saved rollover
		// setting.
		setRolloverEnabled(true);
		if (rolloverEnabled) {
			getModel().setRollover(false);
		}
		((JPopupMenu) e.getSource()).removePopupMenuListener(this);
		setRolloverEnabled(rolloverEnabled);
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	/**
	 * Inner part of the compound border: it receives the area inside the outer border and places
	 * the icon against the chosen side.
	 */
	private class ArrowBorder implements Border {

		public void paintBorder(Component c, Graphics g, int x, int y,
				int width, int height) {
			paintArrow(g, x, y, width, height);
		}

		private void paintArrow(Graphics g, int x, int y, int width, int height) {
			switch (getHorizontalArrowPosition()) {
			case SwingConstants.CENTER:
				x += (width - getArrowIcon().getIconWidth()) / 2;
				break;
			case SwingConstants.RIGHT:
				x += width - getArrowIcon().getIconWidth();
				break;
			}
			switch (getVerticalArrowPosition()) {
			case SwingConstants.CENTER:
				y += (height - getArrowIcon().getIconHeight()) / 2;
				break;
			case SwingConstants.BOTTOM:
				y += height - getArrowIcon().getIconHeight();
				break;
			}
			// The arrow shifts with the text only while the button is both armed and pressed.
			int shiftOffset = SyntheticaLookAndFeel.getInt("Button.textShiftOffset",
					SimpleDropDownButton.this);
			if (!(SimpleDropDownButton.this.getModel().isArmed() && SimpleDropDownButton.this
					.getModel().isPressed())) {
				shiftOffset = 0;
			}
			getArrowIcon().paintIcon(SimpleDropDownButton.this, g, x + shiftOffset,
					y + shiftOffset);
		}

		/**
		 * Reserves the icon size plus the gap on one side, e.g. a 9-pixel icon with gap 4 on the
		 * RIGHT gives right inset 13; with both positions CENTER no space is reserved.
		 */
		public Insets getBorderInsets(Component c) {
			if (hPos == SwingConstants.RIGHT) // RIGHT
				return new Insets(0, 0, 0, getArrowIcon().getIconWidth()
						+ getArrowIconSpace());
			if (hPos == SwingConstants.LEFT) // LEFT
				return new Insets(0, getArrowIcon().getIconWidth()
						+ getArrowIconSpace(), 0, 0);
			if (vPos == SwingConstants.BOTTOM) // BOTTOM
				return new Insets(0, 0, getArrowIcon().getIconHeight()
						+ getArrowIconSpace(), 0);
			if (vPos == SwingConstants.TOP) // TOP
				return new Insets(getArrowIcon().getIconHeight()
						+ getArrowIconSpace(), 0, 0, 0);
			return new Insets(0, 0, 0, 0);
		}

		public boolean isBorderOpaque() {
			return false;
		}

	}

	/**
	 * Being a UIResource lets the look and feel treat the wrapped border as its own and replace it
	 * on updateUI.
	 */
	private static class CompoundArrowBorder extends CompoundBorder implements
			UIResource {
		private static final long serialVersionUID = -7456112460542420750L;

		public CompoundArrowBorder(final Border outsideBorder,
				final Border insideBorder) {
			super(outsideBorder, insideBorder);
		}

	}

}
