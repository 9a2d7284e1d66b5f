/*
 * Builds the extra buttons a JYTabbedPane shows: per-tab close buttons, the popup drop-down, the
 * scroll buttons, the plus button, the tab-overview button and the close button on overview
 * previews. Each create method subclasses a button, fixes margins, focus and a component name,
 * then calls a matching set...Defaults method that loads tooltip, inset border and a JYButtonIcon.
 * Each updateUI override calls that method again, so a look-and-feel change rebuilds them. Icons
 * pick a paint color from their SyntheticaState and mix pane state into their cache hash; scroll
 * and plus icons live in fields shared by every button this factory makes.
 */
package de.javasoft.tabpane.ui.controls;

import de.javasoft.button.JYButton;
import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.syntheticaaddons.SimpleDropDownButton;
import de.javasoft.tabpane.JYTabbedPane;
import de.javasoft.tabpane.ui.BasicJYTabbedPaneUI;
import de.javasoft.widgets.JYButtonIcon;
import de.javasoft.widgets.JYPopupMenu;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthContext;

public class ButtonFactory implements IButtonFactory, SwingConstants {

	/**
	 * Written by setScrollButtonDefaults and read by every scroll button's getIcon; each call
	 * overwrites them, so the button configured last decides the icons all scroll buttons of this
	 * factory show.
	 */
	private Icon scrollIconLeft;
	private Icon scrollIconRight;
	private Icon scrollIconUp;
	private Icon scrollIconDown;
	/**
	 * Replaced by each setPlusButtonDefaults call and returned by every plus button's getIcon.
	 */
	private Icon plusIcon;

	/**
	 * Enabled and selected state are read from the Tab on every query, through both the button and
	 * its model, so they stay in sync without listeners. The button starts hidden; nothing here
	 * makes it visible.
	 */
	@Override
	public JButton createCloseTabButton(final JYTabbedPane tabbedPane,
			final Tab tab,
			final Action action) {
		JYButton closeBtn = new JYButton(action) {

			private static final long serialVersionUID = 8203468458830011176L;

			// Returns the regular icon so Swing does not substitute a derived disabled image; the
			// disabled look comes from the state-dependent color in getClosePaintColor.
			@Override
			public Icon getDisabledIcon() {
				return getIcon();
			}

			@Override
			public boolean isEnabled() {
				return tab.isEnabled();
			}

			// The UIManager text set in the defaults registers the button for tooltips, but the
			// text shown is the action's SHORT_DESCRIPTION, read at hover time; this assumes the
			// button has an action.
			@Override
			public String getToolTipText(MouseEvent event) {
				return (String) this.getAction().getValue(
						Action.SHORT_DESCRIPTION);
			}

			@Override
			public void updateUI() {
				// Runs first so the new UI delegate is installed before the defaults are reloaded
				// from the current look and feel.
				super.updateUI();
				setCloseTabButtonDefaults(this, tabbedPane, tab);
			}

		};
		closeBtn.setModel(new DefaultButtonModel() {

			private static final long serialVersionUID = 8214819089269580673L;

			@Override
			public boolean isEnabled() {
				return tab.isEnabled();
			}

			@Override
			public boolean isSelected() {
				return tab.isSelected();
			}

		});
		// The cast requires the pane to use BasicJYTabbedPaneUI or a subclass; the rotation is
		// derived from the tab placement.
		BasicJYTabbedPaneUI ui = (BasicJYTabbedPaneUI) tabbedPane.getUI();
		closeBtn.setRotation(ui.placementToRotation(tabbedPane
				.getTabPlacement()));
		closeBtn.setMargin(new Insets(0, 0, 0, 0));
		closeBtn.setContentAreaFilled(false);
		closeBtn.setVisible(false);
		closeBtn.setFocusable(false);
		closeBtn.setName("JYTabbedPane.CloseButton");
		// The pane's Synthetica.style is passed on, falling back to the pane's name: a pane named
		// "editor" without a style gives the button the style "editor".
		String styleName = (String) tabbedPane
				.getClientProperty("Synthetica.style");
		closeBtn.putClientProperty("Synthetica.style", styleName == null ? tabbedPane
				.getName() : styleName);
		// Applied once more after name and style are in place, since the insets lookup receives
		// the button itself.
		this.setCloseTabButtonDefaults(closeBtn, tabbedPane, tab);
		return closeBtn;
	}

	protected void setCloseTabButtonDefaults(AbstractButton closeBtn,
			JYTabbedPane tabbedPane, Tab tab) {
		closeBtn.setToolTipText(UIManager
				.getString("JYTabbedPane.closeButton.toolTip"));
		closeBtn.setIcon(this.createCloseIcon(closeBtn, tabbedPane, tab));
		Insets insets = SyntheticaLookAndFeel.getInsets(
				"JYTabbedPane.tab.closeButton.insets", closeBtn, false);
		closeBtn.setBorder(SyntheticaLookAndFeel.getInstance()
				.createEmptyBorder(insets, true));
	}

	/**
	 * A 10x10 icon whose fallback draws an X from two diagonals, (3,2) to (8,7) and (8,2) to
	 * (3,7).
	 */
	private Icon createCloseIcon(final AbstractButton closeBtn,
			final JYTabbedPane tabbedPane, final Tab tab) {
		return new JYButtonIcon(closeBtn,
				"JYTabbedPane.tab.closeButton.icon", 10, 10) {

			@Override
			public void paintFallback2DIcon(SynthContext context,
					SyntheticaState state, Graphics2D g, float x, float y,
					float width, float height) {
				g.setPaint(ButtonFactory.this.getClosePaintColor(state));
				GeneralPath path = new GeneralPath();
				path.moveTo(3.0F, 2.0F);
				path.lineTo(8.0F, 7.0F);
				path.moveTo(8.0F, 2.0F);
				path.lineTo(3.0F, 7.0F);
				g.draw(path);
			}

			@Override
			public int getCacheHash(SynthContext context,
					int width,
					int height, int value,
					String extraKey) {
				int hash = super.getCacheHash(context, width, height, value,
						extraKey);
				// Folds in whether the tab is enabled: enabled gives 31*hash + 0, disabled gives
				// 31*hash + 1, so the two renderings are cached apart.
				return 31
						* hash
						+ (tabbedPane
								.isEnabledAt(tab.getTabIndex()) ? 0 : 1);
			}

		};
	}

	@Override
	public SimpleDropDownButton createPopupButton(final JYTabbedPane tabbedPane) {
		SimpleDropDownButton popupBtn = new SimpleDropDownButton() {

			private static final long serialVersionUID = 1437991807270111435L;

			@Override
			public float getAlignmentX() {
				// Alignment is asked of the UI on each call, true for the X axis and false for Y,
				// rather than stored on the button.
				BasicJYTabbedPaneUI ui = (BasicJYTabbedPaneUI) tabbedPane
						.getUI();
				return ui.getTabControlsAlignment(true);
			}

			@Override
			public float getAlignmentY() {
				BasicJYTabbedPaneUI ui = (BasicJYTabbedPaneUI) tabbedPane
						.getUI();
				return ui.getTabControlsAlignment(false);
			}

			@Override
			public Icon getDisabledIcon() {
				return getIcon();
			}

			// A JYPopupMenu with its own name replaces the default popup menu.
			protected JPopupMenu createPopupMenu() {
				JYPopupMenu popup = new JYPopupMenu();
				popup.setName("JYTabbedPane.PopupMenu");
				return popup;
			}

			@Override
			public void updateUI() {
				super.updateUI();
				setPopupButtonDefaults(this, tabbedPane);
			}

		};
		// The arrow is hidden so only the icon shows.
		popupBtn.setArrowVisible(false);
		popupBtn.setMargin(new Insets(0, 0, 0, 0));
		popupBtn.setBorderPainted(false);
		popupBtn.setContentAreaFilled(false);
		popupBtn.setFocusable(false);
		popupBtn.setName("JYTabbedPane.PopupButton");
		setPopupButtonDefaults(popupBtn, tabbedPane);
		return popupBtn;
	}

	protected void setPopupButtonDefaults(AbstractButton popupBtn,
			JYTabbedPane tabbedPane) {
		popupBtn.setToolTipText(UIManager
				.getString("JYTabbedPane.popupButton.toolTip"));
		popupBtn.setIcon(this.createPopupIcon(popupBtn, tabbedPane));
		// Falls back to 4 on every side when the look and feel has no value for the key.
		Insets insets = SyntheticaLookAndFeel
				.getInsets("JYTabbedPane.popupButton.insets", popupBtn,
						new Insets(4, 4, 4, 4));
		popupBtn.setBorder(SyntheticaLookAndFeel.getInstance()
				.createEmptyBorder(insets, true));
	}

	private Icon createPopupIcon(final AbstractButton popupBtn,
			final JYTabbedPane tabbedPane) {
		return new JYButtonIcon(popupBtn,
				"JYTabbedPane.popupButton.icon", 12, 12) {

			@Override
			public void paintFallback2DIcon(SynthContext context,
					SyntheticaState state, Graphics2D g, float x, float y,
					float width, float height) {
				g.setPaint(ButtonFactory.this.getPopupPaintColor(state));
				// In left-to-right the two chevrons span x 0 to 3 and 4 to 7 and point right.
				// Right-to-left mirrors them about x = 5.5 (x becomes 11 - x, so 0 goes to 11 and
				// 3 to 8), and they point left.
				boolean isLtr = tabbedPane.getComponentOrientation()
						.isLeftToRight();
				GeneralPath path = new GeneralPath();
				if (isLtr) {
					path.moveTo(0.0F, 1.0F);
					path.lineTo(3.0F, 3.0F);
					path.lineTo(0.0F, 5.0F);
					path.moveTo(4.0F, 1.0F);
					path.lineTo(7.0F, 3.0F);
					path.lineTo(4.0F, 5.0F);

				} else {
					path.moveTo(11.0F, 1.0F);
					path.lineTo(8.0F, 3.0F);
					path.lineTo(11.0F, 5.0F);
					path.moveTo(7.0F, 1.0F);
					path.lineTo(4.0F, 3.0F);
					path.lineTo(7.0F, 5.0F);
				}
				g.draw(path);
			}

			@Override
			public int getCacheHash(SynthContext context,
					int width,
					int height, int value,
					String extraKey) {
				int hash = super.getCacheHash(context, width, height, value,
						extraKey);
				// Orientation is part of the key because it flips the drawing.
				return 31 * hash
						+ (tabbedPane.getComponentOrientation().isLeftToRight() ? 0
								: 1);
			}

		};
	}

	@Override
	public JButton createScrollForwardButton(JYTabbedPane tabbedPane,
			Action action) {
		return this.createScrollButton(tabbedPane, action, true);
	}

	@Override
	public JButton createScrollBackwardButton(JYTabbedPane tabbedPane,
			Action action) {
		return this.createScrollButton(tabbedPane, action, false);
	}

	/**
	 * Forward and backward buttons differ only in name, tooltip and which icons they pick.
	 */
	private JButton createScrollButton(final JYTabbedPane tabbedPane,
			Action action,
			final boolean forward) {
		JButton scrollBtn = new JButton(action) {

			private static final long serialVersionUID = 6140418110240325555L;

			@Override
			public float getAlignmentX() {
				BasicJYTabbedPaneUI ui = (BasicJYTabbedPaneUI) tabbedPane
						.getUI();
				return ui.getTabControlsAlignment(true);
			}

			@Override
			public float getAlignmentY() {
				BasicJYTabbedPaneUI ui = (BasicJYTabbedPaneUI) tabbedPane
						.getUI();
				return ui.getTabControlsAlignment(false);
			}

			@Override
			public String getToolTipText(MouseEvent event) {
				return (String) this.getAction().getValue(
						Action.SHORT_DESCRIPTION);
			}

			@Override
			public Icon getIcon() {
				// For TOP or BOTTOM placement, forward in left-to-right shows the right icon and
				// in right-to-left the left icon; backward is the reverse. For LEFT or RIGHT
				// placement, forward is always down and backward up. A forward button in
				// right-to-left thus shows scrollIconLeft, which only the backward button's
				// defaults fill in.
				boolean isLtr = tabbedPane.getComponentOrientation()
						.isLeftToRight();
				int tabPlacement = tabbedPane.getTabPlacement();
				if (tabPlacement == TOP || tabPlacement == BOTTOM) {
					return (isLtr && forward || !isLtr && !forward) ? scrollIconRight
							: scrollIconLeft;
				}
				return forward ? scrollIconDown : scrollIconUp;
			}

			@Override
			public Icon getDisabledIcon() {
				return getIcon();
			}

			@Override
			public void updateUI() {
				super.updateUI();
				setScrollButtonDefaults(this, tabbedPane, forward);
			}

		};
		scrollBtn.setMargin(new Insets(0, 0, 0, 0));
		scrollBtn.setBorderPainted(false);
		scrollBtn.setContentAreaFilled(false);
		scrollBtn.setFocusable(false);
		if (forward) {
			scrollBtn.setName("JYTabbedPane.ScrollForwardButton");
		} else {
			scrollBtn.setName("JYTabbedPane.ScrollBackwardButton");
		}
		this.setScrollButtonDefaults(scrollBtn, tabbedPane, forward);
		return scrollBtn;
	}

	/**
	 * Each direction builds both its horizontal and its vertical icon, so getIcon can switch on
	 * placement without rebuilding.
	 */
	protected void setScrollButtonDefaults(AbstractButton scrollBtn,
			JYTabbedPane tabbedPane, boolean forward) {
		Insets insets = SyntheticaLookAndFeel
				.getInsets("JYTabbedPane.scrollButton.insets", scrollBtn,
						new Insets(4, 4, 4, 4));
		scrollBtn.setBorder(SyntheticaLookAndFeel.getInstance()
				.createEmptyBorder(insets, true));
		if (forward) {
			scrollBtn.setToolTipText(UIManager
					.getString("JYTabbedPane.scrollButton.forward.toolTip"));
			this.scrollIconRight = this.getScrollIcon(scrollBtn, tabbedPane,
					"right");
			this.scrollIconDown = this.getScrollIcon(scrollBtn, tabbedPane,
					"down");
		} else {
			scrollBtn.setToolTipText(UIManager
					.getString("JYTabbedPane.scrollButton.backward.toolTip"));
			this.scrollIconLeft = this.getScrollIcon(scrollBtn, tabbedPane,
					"left");
			this.scrollIconUp = this.getScrollIcon(scrollBtn, tabbedPane, "up");
		}
	}

	protected Icon getScrollIcon(final AbstractButton scrollBtn,
			final JYTabbedPane tabbedPane, String suffix) {
		final String uiKey = "JYTabbedPane.scrollButton.icon." + suffix;
		return new JYButtonIcon(scrollBtn, uiKey, 12, 12) {

			@Override
			public void paintFallback2DIcon(SynthContext context,
					SyntheticaState state, Graphics2D g, float x, float y,
					float w, float h) {
				g.setPaint(ButtonFactory.this.getScrollPaintColor(state));
				GeneralPath path = new GeneralPath();
				// Recovers the suffix from the key: "JYTabbedPane.scrollButton.icon.right" splits
				// on dots into four parts, and index 3 is "right". Any other suffix leaves the
				// path empty, so nothing is filled.
				String type = getUIKey().split("\\.")[3];
				if (type.equals("left")) {
					// Each triangle spans 7 units; the left one has its tip at (2, 5.5) and its
					// base on x = 9 from y 2 to 9, and the other three are rotations of it.
					path.moveTo(9.0f, 2.0f);
					path.lineTo(2.0f, 5.5f);
					path.lineTo(9.0f, 9.0f);
				} else if (type.equals("right")) {
					path.moveTo(2.0f, 2.0f);
					path.lineTo(9.0f, 5.5f);
					path.lineTo(2.0f, 9.0f);
				} else if (type.equals("up")) {
					path.moveTo(2.0f, 9.0f);
					path.lineTo(5.5f, 2.0f);
					path.lineTo(9.0f, 9.0f);
				} else if (type.equals("down")) {
					path.moveTo(2.0f, 2.0f);
					path.lineTo(5.5f, 9.0f);
					path.lineTo(9.0f, 2.0f);
				}
				// Filled rather than stroked, so the arrows are solid unlike the other fallback
				// icons.
				g.fill(path);
			}

			@Override
			public int getCacheHash(SynthContext context,
					int width,
					int height, int value,
					String key) {
				int hash = super.getCacheHash(context, width, height, value,
						key);
				// Placement and orientation are both mixed in, since they are used in the hash.
				hash = 31 * hash + tabbedPane.getTabPlacement();
				return 31 * hash
						+ (tabbedPane.getComponentOrientation().isLeftToRight() ? 0
								: 1);
			}

		};
	}

	@Override
	public JButton createPlusButton(final JYTabbedPane tabbedPane, Action action) {
		// Unlike the scroll buttons it keeps its border and content area painted. Its icon is the
		// shared plusIcon field, read on every call.
		JButton plusBtn = new JYButton(action) {

			private static final long serialVersionUID = -8491794353997273950L;

			@Override
			public String getToolTipText(MouseEvent event) {
				return (String) this.getAction().getValue(
						Action.SHORT_DESCRIPTION);
			}

			@Override
			public Icon getIcon() {
				return plusIcon;
			}

			@Override
			public Icon getDisabledIcon() {
				return getIcon();
			}

			@Override
			public void updateUI() {
				super.updateUI();
				setPlusButtonDefaults(this, tabbedPane);
			}

		};
		plusBtn.setMargin(new Insets(0, 0, 0, 0));
		plusBtn.setFocusable(false);
		plusBtn.setName("JYTabbedPane.PlusButton");
		this.setPlusButtonDefaults(plusBtn, tabbedPane);
		return plusBtn;
	}

	protected void setPlusButtonDefaults(AbstractButton plusBtn,
			JYTabbedPane tabbedPane) {
		Insets insets = SyntheticaLookAndFeel.getInsets(
				"JYTabbedPane.plusButton.insets", plusBtn, new Insets(4, 4, 4,
						4));
		plusBtn.setBorder(SyntheticaLookAndFeel.getInstance()
				.createEmptyBorder(insets, true));
		this.plusIcon = this.createPlusIcon(plusBtn, tabbedPane);
	}

	private Icon createPlusIcon(final AbstractButton plusBtn,
			final JYTabbedPane tabbedPane) {
		return new JYButtonIcon(plusBtn, "JYTabbedPane.plusButton.icon", 12,
				12) {

			@Override
			public void paintFallback2DIcon(SynthContext context,
					SyntheticaState state, Graphics2D g, float x, float y,
					float w, float h) {
				// The HOVER flag is reset on the passed state before the color is chosen, so
				// getPlusPaintColor does not see hover.
				state.resetState(SyntheticaState.State.HOVER);
				g.setPaint(ButtonFactory.this.getPlusPaintColor(state));
				GeneralPath path = new GeneralPath();
				// A cross of two 7-unit lines meeting at (5.5, 5.5).
				path.moveTo(5.5d, 2.0d);
				path.lineTo(5.5d, 9.0d);
				path.moveTo(2.0d, 5.5d);
				path.lineTo(9.0d, 5.5d);
				g.draw(path);
			}

			protected BasicStroke createStroke(SynthContext context) {
				// A slightly heavier stroke than the default for the plus and overview glyphs.
				return new BasicStroke(1.2f);
			}

			@Override
			public int getCacheHash(SynthContext context,
					int width,
					int height, int value,
					String key) {
				int hash = super.getCacheHash(context, width, height, value,
						key);
				hash = 31 * hash + tabbedPane.getTabPlacement();
				return 31 * hash
						+ (tabbedPane.getComponentOrientation().isLeftToRight() ? 0
								: 1);
			}

		};
	}

	@Override
	public JButton createTabOverviewButton(final JYTabbedPane tabbedPane,
			Action action) {
		// Configured like the popup button: no border or fill, alignment from the UI, tooltip from
		// the action.
		JButton overviewBtn = new JYButton(action) {

			private static final long serialVersionUID = 8868341008465347207L;

			@Override
			public float getAlignmentX() {
				BasicJYTabbedPaneUI ui = (BasicJYTabbedPaneUI) tabbedPane
						.getUI();
				return ui.getTabControlsAlignment(true);
			}

			@Override
			public float getAlignmentY() {
				BasicJYTabbedPaneUI ui = (BasicJYTabbedPaneUI) tabbedPane
						.getUI();
				return ui.getTabControlsAlignment(false);
			}

			@Override
			public String getToolTipText(MouseEvent event) {
				return (String) this.getAction().getValue(
						Action.SHORT_DESCRIPTION);
			}

			@Override
			public Icon getDisabledIcon() {
				return getIcon();
			}

			@Override
			public void updateUI() {
				super.updateUI();
				setOverviewButtonDefaults(this, tabbedPane);
			}

		};
		overviewBtn.setMargin(new Insets(0, 0, 0, 0));
		overviewBtn.setBorderPainted(false);
		overviewBtn.setContentAreaFilled(false);
		overviewBtn.setFocusable(false);
		overviewBtn.setName("JYTabbedPane.TabOverviewButton");
		this.setOverviewButtonDefaults(overviewBtn, tabbedPane);
		return overviewBtn;
	}

	protected void setOverviewButtonDefaults(AbstractButton overviewButton,
			JYTabbedPane tabbedPane) {
		overviewButton.setToolTipText(UIManager
				.getString("JYTabbedPane.tabOverviewButton.toolTip"));
		overviewButton.setIcon(this.createOverviewIcon(overviewButton,
				tabbedPane));
		Insets insets = SyntheticaLookAndFeel.getInsets(
				"JYTabbedPane.tabOverviewButton.insets", overviewButton,
				new Insets(4, 4, 4, 4));
		overviewButton.setBorder(SyntheticaLookAndFeel.getInstance()
				.createEmptyBorder(insets, true));
	}

	private Icon createOverviewIcon(final AbstractButton overviewBtn,
			final JYTabbedPane tabbedPane) {
		return new JYButtonIcon(overviewBtn,
				"JYTabbedPane.tabOverviewButton.icon", 12, 12) {

			@Override
			public void paintFallback2DIcon(SynthContext context,
					SyntheticaState state, Graphics2D g, float x, float y,
					float w, float h) {
				g.setPaint(ButtonFactory.this.getOverviewPaintColor(state));
				// Fills a circle of diameter 4.5 centred at (5.5, 6.0), since d moves it down by
				// 0.5, giving bounds x 3.25 to 7.75 and y 3.75 to 8.25. It then strokes a curve
				// from (0, 2.5) to (11, 2.5) whose second control point (5.5, -1.5) bows it
				// upward.
				float d = 0.5f;
				float circleSize = 4.5f;
				g.fill(new GeneralPath(new Ellipse2D.Float(5.5f- circleSize/ 2,
						5.5f+ d- circleSize/ 2, circleSize, circleSize)));
				GeneralPath path = new GeneralPath();
				path.moveTo(0.0d, 2.0d + d);
				path.curveTo(0.0d, 2 + d, 5.5d, -2 + d, 11.0d, 2 + d);
				g.draw(path);
			}

			protected BasicStroke createStroke(SynthContext context) {
				return new BasicStroke(1.2f);
			}

			@Override
			public int getCacheHash(SynthContext context,
					int width,
					int height, int value,
					String key) {
				int hash = super.getCacheHash(context, width, height, value,
						key);
				// Only orientation is mixed in here, not placement.
				return 31
						* hash
						+ (tabbedPane.getComponentOrientation().isLeftToRight() ? 0
								: 1);
			}

		};
	}

	@Override
	public AbstractButton createTabOverviewPreviewCloseButton(
			final JYTabbedPane tabbedPane, final int tabIndex, Action action) {
		// Builds the close button shown on a preview inside the tab overview; it is tied to a tab
		// index, not a Tab object.
		JButton closeBtn = new JButton(action) {

			private static final long serialVersionUID = 2356730929509185601L;

			@Override
			public Icon getDisabledIcon() {
				return getIcon();
			}

			@Override
			public String getToolTipText(MouseEvent event) {
				return (String) this.getAction().getValue(
						Action.SHORT_DESCRIPTION);
			}

			@Override
			public void updateUI() {
				super.updateUI();
				setTabOverviewPreviewCloseButtonDefaults(this);
			}

		};
		closeBtn.setModel(new DefaultButtonModel() {

			private static final long serialVersionUID = -5425424017921655032L;

			@Override
			public boolean isEnabled() {
				// An index at or past getTabCount counts as enabled, so isEnabledAt is never asked
				// for a tab that no longer exists.
				if (tabIndex < tabbedPane.getTabCount()) {
					return tabbedPane.isEnabledAt(tabIndex);
				}
				return true;
			}

			@Override
			public boolean isSelected() {
				// Selected while the enclosing TabOverviewPreviewPanel is hovered, false when the
				// button sits in no such panel; the selected look follows hover on the whole
				// preview.
				TabOverviewPreviewPanel panel = (TabOverviewPreviewPanel) SwingUtilities
						.getAncestorOfClass(TabOverviewPreviewPanel.class,
								closeBtn);
				return panel == null ? false : panel.getState().isSet(
						SyntheticaState.State.HOVER);
			}

		});
		closeBtn.setMargin(new Insets(0, 0, 0, 0));
		closeBtn.setContentAreaFilled(false);
		// A look-and-feel value decides visibility when present. Only when it is null does the
		// pane's close button strategy decide for the tab at tabIndex, called with true.
		Boolean show = (Boolean) SyntheticaLookAndFeel.get(
				"JYTabbedPane.tabOverview.previewCloseButton.visible", tabbedPane);
		if (show == null) {
			show = tabbedPane
					.getCloseButtonStrategy()
					.isButtonVisible(
							tabbedPane,
							((BasicJYTabbedPaneUI) tabbedPane.getUI())
									.getTabsPanel().getTab(tabIndex), true
					);
		}
		closeBtn.setVisible(show);
		closeBtn.setFocusable(false);
		closeBtn.setName("JYTabbedPane.TabOverviewPreviewCloseButton");
		// Forwards enter, exit and move events to the button's grandparent with coordinates
		// converted to it, so that container keeps tracking the mouse while it is over the button.
		// The button must sit two levels deep for this to work.
		MouseAdapter ma = new MouseAdapter() {

			@Override
			public void mouseEntered(MouseEvent e) {
				dispatch(e);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				dispatch(e);
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				dispatch(e);
			}

			private void dispatch(MouseEvent event) {
				Container parent = event.getComponent().getParent().getParent();
				parent.dispatchEvent(SwingUtilities.convertMouseEvent(
						event.getComponent(), event, parent));
			}

		};
		closeBtn.addMouseListener(ma);
		closeBtn.addMouseMotionListener(ma);
		this.setTabOverviewPreviewCloseButtonDefaults(closeBtn);
		return closeBtn;
	}

	private void setTabOverviewPreviewCloseButtonDefaults(
			AbstractButton closeBtn) {
		closeBtn.setIcon(this.createTabOverviewPreviewCloseIcon(closeBtn));
		// Defaults to 2 on the left only; the border type honours component orientation.
		Insets insets = SyntheticaLookAndFeel.getInsets(
				"JYTabbedPane.tabOverview.previewCloseButton.insets", closeBtn,
				new Insets(0, 2, 0, 0), true);
		closeBtn.setBorder(new WidgetUtils.OrientationAwareEmptyBorderUIResource(insets));
	}

	private Icon createTabOverviewPreviewCloseIcon(final AbstractButton closeBtn) {
		// A 12x12 X with 7-unit diagonals from (2,2) to (9,9) and (9,2) to (2,9), stroked at 1.5.
		// There is no cache hash override, so only the base key applies.
		return new JYButtonIcon(closeBtn,
				"JYTabbedPane.tabOverview.previewCloseButton.icon", 12, 12) {

			@Override
			public void paintFallback2DIcon(SynthContext context,
					SyntheticaState state, Graphics2D g, float x, float y,
					float width, float height) {
				g.setPaint(ButtonFactory.this.getClosePaintColor(state));
				GeneralPath path = new GeneralPath();
				path.moveTo(2.0F, 2.0F);
				path.lineTo(9.0F, 9.0F);
				path.moveTo(9.0F, 2.0F);
				path.lineTo(2.0F, 9.0F);
				g.draw(path);
			}

			protected BasicStroke createStroke(SynthContext context) {
				return new BasicStroke(1.5f);
			}

		};
	}

	/**
	 * The popup, scroll, plus and overview hooks all delegate to getPaintColor, so a subclass can
	 * recolor each button type separately.
	 */
	protected Color getPopupPaintColor(SyntheticaState state) {
		return this.getPaintColor(state);
	}

	protected Color getScrollPaintColor(SyntheticaState state) {
		return this.getPaintColor(state);
	}

	protected Color getPlusPaintColor(SyntheticaState state) {
		return this.getPaintColor(state);
	}

	protected Color getOverviewPaintColor(SyntheticaState state) {
		return this.getPaintColor(state);
	}

	protected Color getClosePaintColor(SyntheticaState state) {
		// Flags are checked in the order disabled, pressed, hover, so a disabled button under the
		// mouse still gets the disabled color. With no flag set it uses Label.foreground, which is
		// null if the look and feel lacks that key.
		Color color = UIManager.getColor("Label.foreground");
		if (state.isSet(SyntheticaState.State.DISABLED)) {
			color = new Color(10526880); // 0xa0a0a0
		} else if (state.isSet(SyntheticaState.State.PRESSED)) {
			color = new Color(6316128); // 0x606060
		} else if (state.isSet(SyntheticaState.State.HOVER)) {
			color = new Color(15138816); // 0xe70000
		}
		return color;
	}

	private Color getPaintColor(SyntheticaState state) {
		// Same order as getClosePaintColor, but black is the base and pressed keeps it, so pressed
		// and idle look the same.
		Color color = Color.BLACK;
		if (state.isSet(SyntheticaState.State.DISABLED)) {
			color = new Color(11184810); // 0xaaaaaa
		} else if (state.isSet(SyntheticaState.State.PRESSED)) {
			// stays black while pressed
		} else if (state.isSet(SyntheticaState.State.HOVER)) {
			color = new Color(6316128); // 0x606060
		}
		return color;
	}

}
