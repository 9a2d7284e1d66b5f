/*
 * Builds and runs the title bar of a task pane: an icon label, a title label and an arrow button
 * laid out in a GridBagLayout, with colors, fonts, insets, icons and flags read from Synthetica
 * look-and-feel defaults. installUI stores the pane and calls BasicPanelUI.installUI, which calls
 * installDefaults to create the title pane and register this delegate as property and container
 * listener. propertyChange then keeps the labels in step with the pane's title, colors, font,
 * mnemonic, icon and name. Collapsing is toggled by the arrow button's mouse handling, or by the
 * shared toggleCollapsed action bound to space on the title pane and to the mnemonic. Mouse events
 * are relayed between title pane and arrow button, and a marker bit stops them from bouncing back.
 */
package de.javasoft.taskpane.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.taskpane.JYTaskPane;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.SwingXUtilities;

/**
 * The default UI for {@link JYTaskPane}
 *
 */
public class BasicJYTaskPaneUI extends JYTaskPaneUI implements
		PropertyChangeListener, ContainerListener {

	/**
	 * Set by installUI and read by almost every other member, so installUI must run before any of
	 * them.
	 */
	protected JYTaskPane taskPane;
	/**
	 * These four fields are assigned only by createTitlePane; if the pane already had a title pane
	 * at install they stay null, and propertyChange returns before touching the labels.
	 */
	protected JComponent titlePane;
	protected JLabel titleLabel;
	protected JLabel iconLabel;
	protected JButton arrowButton;
	/**
	 * Both arrow icons are recreated on every installDefaults call and serve ArrowButton as
	 * fallbacks when no icon was set on it.
	 */
	private ArrowIcon arrowIcon;
	private Icon arrowIconHover;
	/**
	 * Base name for the content pane; a "name" change on the task pane appends "." plus the new
	 * name, and adding a JXCollapsiblePane child resets it to this value.
	 */
	private static final String CONTENT_PANE_DEFAULT_NAME = "JYTaskPane.contentPane";

	/**
	 * A new instance per component is needed because the delegate keeps per-pane state in its
	 * fields.
	 */
	public static ComponentUI createUI(JComponent content) {
		return new BasicJYTaskPaneUI();
	}

	@Override
	public void installUI(JComponent c) {
		// The pane must be stored before super.installUI, because BasicPanelUI.installUI calls
		// installDefaults, which reads taskPane.
		taskPane = (JYTaskPane) c;

		// Any layout that is not a BorderLayout is replaced before the default installation runs.
		if (!(taskPane.getTaskPaneLayout() instanceof BorderLayout)) {
			taskPane.setTaskPaneLayout(new BorderLayout());
		}
		super.installUI(c);
		// The pane's action map gets the action so the mnemonic binding made by
		// SwingXUtilities.updateMnemonicBinding can find "toggleCollapsed".
		taskPane.getActionMap().put("toggleCollapsed",
				new ToggleCollapsedAction());
		// Space toggles the pane only on a title pane built here, and only while that title pane
		// has focus.
		if (titlePane instanceof TitlePanel) {
			titlePane.getInputMap(JComponent.WHEN_FOCUSED).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),
					"toggleCollapsed");
			titlePane.getActionMap().put("toggleCollapsed",
					new ToggleCollapsedAction());
		}
	}

	@Override
	protected void installDefaults(JPanel p) {
		arrowIcon = new ArrowIcon(false);
		arrowIconHover = new ArrowIcon(true);

		// An existing title pane, for example one set by client code, is kept; only a missing one
		// is built.
		if (taskPane.getTitlePane() == null) {
			taskPane.setTitlePane(createTitlePane());
		}
		// Removing before adding keeps the listeners registered once, since installDefaults runs
		// again on every style update.
		taskPane.removePropertyChangeListener(this);
		taskPane.addPropertyChangeListener(this);
		taskPane.removeContainerListener(this);
		taskPane.addContainerListener(this);
		taskPane.setOpaque(false);

		// A title color that is still a UI resource is replaced from the look and feel; a client
		// color is left and only copied to the label, and only when the pane is not special.
		if (taskPane.titleForegroundIsUIResource()) {
			taskPane.setTitleForeground(SyntheticaLookAndFeel.getColor(
					"JYTaskPane.titlePane.title.foreground", taskPane,
					UIManager.getColor("TaskPane.titleForeground")), true);
		} else if (titleLabel != null
				&& !taskPane.titleForegroundIsUIResource()
				&& !taskPane.isSpecial()) {
			titleLabel.setForeground(taskPane.getTitleForeground());
		}

		// Same rule for the special color, applied to the label only when the pane is special, so
		// exactly one of the two branches can color the label.
		if (taskPane.specialTitleForegroundIsUIResource()) {
			taskPane.setSpecialTitleForeground(SyntheticaLookAndFeel.getColor(
					"JYTaskPane.titlePane.title.specialForeground", taskPane,
					UIManager.getColor("TaskPane.specialTitleForeground")),
					true);
		} else if (titleLabel != null
				&& !taskPane.specialTitleForegroundIsUIResource()
				&& taskPane.isSpecial()) {
			titleLabel.setForeground(taskPane.getSpecialTitleForeground());
		}

		if (taskPane.titleFontIsUIResource()) {
			taskPane.setTitleFont((Font) SyntheticaLookAndFeel.get(
					"JYTaskPane.font", taskPane), true);
		} else if (titleLabel != null) {
			titleLabel.setFont(taskPane.getTitleFont());
		}

		// Both boolean defaults fall back to true when the look and feel gives no value.
		if (taskPane.titlePaneMouseSensitiveIsUIResource()) {
			taskPane.setTitlePaneMouseSensitive(Boolean.valueOf(SyntheticaLookAndFeel
					.getBoolean("JYTaskPane.titlePane.mouseSensitive",
							taskPane, true)), true);
		}

		if (taskPane.animationEnabledIsUIResource()) {
			taskPane.setAnimationEnabled(Boolean.valueOf(SyntheticaLookAndFeel
					.getBoolean("JYTaskPane.animation.enabled", taskPane, true)),
					true);
		}

		if (taskPane.collapsedIconIsUIResource()) {
			taskPane.setCollapsedIcon( SyntheticaLookAndFeel.loadIcon("JYTaskPane.titlePane.collapsedIcon", taskPane, true), true);
		}

		if (taskPane.expandedIconIsUIResource()) {
			taskPane.setExpandedIcon(SyntheticaLookAndFeel.loadIcon("JYTaskPane.titlePane.expandedIcon", taskPane, true), true);
		}
	}

	@Override
	protected void uninstallDefaults(JPanel p) {
		// Only a title pane that is a UIResource, as TitlePanel is, gets removed; a client title
		// pane stays after uninstall.
		if ((taskPane.getTitlePane() instanceof UIResource)) {
			taskPane.setTitlePane(null);
		}
		taskPane.removePropertyChangeListener(this);
		taskPane.removeContainerListener(this);
	}

	/**
	 * Handles property changes in the task pane.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		JComponent tp = (JComponent) evt.getSource();
		String pname = evt.getPropertyName();
		// A style update re-runs installDefaults on the source, refreshing every value that is
		// still a UI resource.
		if (WidgetUtils.shouldUpdateStyle(evt)) {
			installDefaults((JPanel) tp);
		}

		// Every branch below uses the labels, which exist only when this UI built the title pane.
		if (!(titlePane instanceof TitlePanel)) {
			return;
		}
		if ("title".equals(pname)) {
			// String concatenation turns a null title into the text "null".
			titleLabel.setText(evt.getNewValue() + "");

		} else if (("titleForeground".equals(pname) && !taskPane.isSpecial())
				|| ("specialTitleForeground".equals(pname) && taskPane
						.isSpecial())) {
			setTitleForeground((Color) evt.getNewValue());

		} else if ("titleFont".equals(pname)) {
			Font font = (Font) evt.getNewValue();
			// deriveFont with the font's own style returns a new Font with the same family, size
			// and style; a null font is passed on as null.
			titleLabel.setFont(font == null ? null : font.deriveFont(font
					.getStyle()));

		} else if ("mnemonic".equals(evt.getPropertyName())) {
			// Rebinds the new mnemonic key to the pane's toggleCollapsed action; unboxing throws
			// if the new value is null.
			SwingXUtilities.updateMnemonicBinding(taskPane, "toggleCollapsed");
			titleLabel.setDisplayedMnemonic(((Integer) evt.getNewValue())
					.intValue());

		} else if ("icon".equals(pname)) {
			iconLabel.setIcon((Icon) evt.getNewValue());

		} else if ("special".equals(pname)) {
			setTitleForeground(taskPane.isSpecial() ? taskPane
					.getSpecialTitleForeground() : taskPane
					.getTitleForeground());
			titlePane.repaint();

		} else if ("titlePaneMouseSensitive".equals(pname)) {
			if (titlePane instanceof TitlePanel) {
				((TitlePanel) titlePane).setMouseSensitive((Boolean) evt
						.getNewValue());
			}
		} else if ("name".equals(pname)) {
			// For example, a name "left" gives the content pane the name
			// JYTaskPane.contentPane.left.
			taskPane.getContentPane().setName(
					CONTENT_PANE_DEFAULT_NAME + "." + evt.getNewValue());
		}
	}

	public void componentAdded(ContainerEvent e) {
		// When the JXCollapsiblePane is added as a child, the content pane gets the base name
		// without any suffix.
		if (e.getChild() instanceof JXCollapsiblePane)
			taskPane.getContentPane().setName(CONTENT_PANE_DEFAULT_NAME);
	}

	public void componentRemoved(ContainerEvent e) {
	}

	/**
	 * The one-argument Color constructor ignores the alpha byte, so the label receives an opaque
	 * copy of fg.
	 */
	private void setTitleForeground(Color fg) {
		titleLabel
				.setForeground(fg == null ? null : new Color(fg.getRGB()));
	}

	/**
	 * this implementation creates an {@link JXHyperlink}. Subclasses may
	 * override to provide other types of links.
	 *
	 * @param action
	 *            the action associated with the link.
	 * @return the component to use in the task pane
	 */
	public Component createAction(final Action action) {
		// updateUI is overridden so the link styling is applied again after a look-and-feel change
		// resets it.
		JXHyperlink link = new JXHyperlink(action) {
			private static final long serialVersionUID = 411631211475663711L;

			@Override
			public void updateUI() {
				super.updateUI();
				configureHyperlink(this);
			}

		};
		configureHyperlink(link);
		return link;
	}

	protected void configureHyperlink(JXHyperlink link) {
		link.setOpaque(false);
		// Defaults to 2 pixels on each side when the look and feel defines no link insets.
		Insets i = SyntheticaLookAndFeel.getInsets("Synthetica.taskPane.link.insets", taskPane, new Insets(2, 2,2, 2), true);
		link.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(i, false));
		link.setBorderPainted(false);
		link.setFocusPainted(true);
		link.setForeground(SyntheticaLookAndFeel.getColor("Synthetica.taskPane.link.foreground", taskPane,
				UIManager.getColor("TaskPane.titleForeground")));
	}

	protected JComponent createTitlePane() {
		titlePane = new TitlePanel();

		titleLabel = new JLabel(taskPane.getTitle());
		titleLabel.setFocusable(false);
		titleLabel.setIconTextGap(0);
		titleLabel.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true));
		titleLabel.setDisplayedMnemonic(taskPane.getMnemonic());
		titleLabel.setName("JYTaskPane.titleLabel");

		iconLabel = new JLabel(taskPane.getIcon());
		iconLabel.setFocusable(false);
		iconLabel.setIconTextGap(0);
		iconLabel.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true));
		iconLabel.setName("JYTaskPane.iconLabel");

		arrowButton = new ArrowButton();

		// The gap defaults to 8 and is added on both sides of the title; see getTitleLabelInsets.
		int gap = SyntheticaLookAndFeel.getInt("JYTaskPane.titlePane.gap", taskPane, 8, true);

		// The icon sits in column 0, the title in column 1
		// and the arrow in column 2. Only the title has weight, so it takes all spare width.
		titlePane.add(iconLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				getIconLabelInsets(), 0, 0));
		titlePane.add(titleLabel,new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				getTitleLabelInsets(gap), 0, 0));
		titlePane.add(arrowButton, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				getArrowButtonInsets(), 0, 0));
		if(SyntheticaLookAndFeel.getBoolean("Synthetica.taskPane.focusTitlePaneByMouseClick", taskPane, true)) {
			MouseAdapter focusOnClick = new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					SwingXUtilities.adjustFocus(titlePane);
				}
			};
			titlePane.addMouseListener(focusOnClick);
			// The arrow button is not focusable, so a click on it also moves focus to the title
			// pane, which holds the space key binding.
			arrowButton.addMouseListener(focusOnClick);
		}
		return titlePane;
	}

	private Insets getIconLabelInsets() {
		return SyntheticaLookAndFeel.getInsets("JYTaskPane.titlePane.icon.insets", taskPane, false, true);
	}

	/**
	 * Adds the gap to left and right only, so insets (1,2,1,2) with gap 8 become (1,10,1,10).
	 */
	private Insets getTitleLabelInsets(int gap) {
		Insets i = SyntheticaLookAndFeel.getInsets("JYTaskPane.titlePane.title.insets", taskPane, false, true);
		return new Insets(i.top, i.left + gap , i.bottom, i.right + gap);
	}

	private Insets getArrowButtonInsets() {
		// Defaults to 2 above and below and 6 on the right when the look and feel defines none.
		return SyntheticaLookAndFeel.getInsets("JYTaskPane.titlePane.arrowButton.insets", taskPane, new Insets(2, 0, 2, 6), true);
	}

	/**
	 * Default look: a light grey shape with rounded top corners of radius 4; state and isSpecial
	 * are not used here.
	 */
	protected void paintTitlePaneBackground(Graphics g, SyntheticaState state, boolean isSpecial, boolean isExpanded, int x, int y, int w, int h) {
		Graphics2D g2d = (Graphics2D) g;
		Shape shape = createTitleShape(x, y, w, h, 4, isExpanded);
		g2d.setPaint(new Color(0xDDDDDD));
		g2d.fill(shape);
	}

	/**
	 * Intentionally empty: no focus indication is painted by default.
	 */
	protected void paintTitlePaneFocus(Graphics g, SyntheticaState state, boolean isSpecial, boolean isExpanded, int x, int y, int w, int h ) {
	}

	protected void paintArrowIcon(Graphics g, SyntheticaState state, boolean isSpecial, boolean isExpanded, int x, int y, int w, int h) {
		Graphics2D g2d = (Graphics2D) g;
		// With w=h=16 the chevrons start at (8,6) and cover x 8 to 14 and y 6 to 12; up when
		// expanded, down when collapsed.
		Shape a = isExpanded ? createUpShape(w/2, h/2-2) : createDownShape(w/2, h/2-2);
		g2d.setPaint(Color.BLACK);
		g2d.draw(a);
	}

	/**
	 * Traces the left edge up to the top-left curve, the top edge, then the top-right curve and
	 * down the right side; with r=4 each corner curves over 2 pixels.
	 */
	private Shape createTitleShape( float x, float y, float w, float h, float r, boolean isExpanded) {
		final float shapeVerticalScale = 1.0f;
		GeneralPath gp = new GeneralPath();
		float rh = r / 2f * shapeVerticalScale;
		gp.moveTo(x, y + h);
		gp.lineTo(x, rh);
		gp.quadTo(x, y, x + r / 2f, y);
		gp.lineTo(x + w - r / 2f, y);
		gp.quadTo(x + w, y, x + w, y + rh);
		gp.lineTo(x + w, y + h);
		// an expanded title stays open at the bottom so it joins the content
		if( !isExpanded ) {
			gp.closePath();
		}
		return gp;
	}

	/**
	 * Two open chevrons 3 units apart, each 6 wide and 3 tall, with the tips pointing up.
	 */
	private Shape createUpShape(float x, float y) {
		final float shapeVerticalScale = 1.0f;
		GeneralPath gp = new GeneralPath();
		gp.moveTo(   x, y+3*shapeVerticalScale);
		gp.lineTo(x+3, y);
		gp.lineTo(x+6, y+3*shapeVerticalScale);
		gp.moveTo(   x, y+6*shapeVerticalScale);
		gp.lineTo(x+3, y+3*shapeVerticalScale);
		gp.lineTo(x+6, y+6*shapeVerticalScale);
		return gp;
	}

	/**
	 * Mirror of createUpShape: two chevrons with their tips pointing down.
	 */
	private Shape createDownShape(float x, float y) {
		final float shapeVerticalScale = 1.0f;
		GeneralPath gp = new GeneralPath();
		gp.moveTo(   x, y);
		gp.lineTo(x+3, y+3*shapeVerticalScale);
		gp.lineTo(x+6, y);
		gp.moveTo(   x, y+3*shapeVerticalScale);
		gp.lineTo(x+3, y+6*shapeVerticalScale);
		gp.lineTo(x+6, y+3*shapeVerticalScale);
		return gp;
	}

	private class TitlePanel extends JPanel implements UIResource {

		private static final long serialVersionUID = -3491688257438764832L;
		/**
		 * Added or removed only through setMouseSensitive, which propertyChange calls on a
		 * titlePaneMouseSensitive change.
		 */
		private MouseAdapter mouseListener;

		public TitlePanel() {
			setLayout(new GridBagLayout());
			setOpaque(false);
			setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(
					SyntheticaLookAndFeel.getInsets("JYTaskPane.titlePane.insets",
							taskPane, new Insets(2, 4, 2, 4), true), false));
			// Repaints on every focus change so paintTitlePaneFocus runs or stops according to
			// hasFocus.
			addFocusListener(new FocusListener() {
				public void focusLost(FocusEvent e) {
					repaint();
				}

				public void focusGained(FocusEvent e) {
					repaint();
				}
			});

			mouseListener = new MouseAdapter() {

				@Override
				public void mouseClicked(MouseEvent e) {
					dispatchMouseEvent(e);
				}

				@Override
				public void mousePressed(MouseEvent e) {
					dispatchMouseEvent(e);
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					dispatchMouseEvent(e);
				}

				@Override
				public void mouseEntered(MouseEvent e) {
					// Hover shows a hand cursor and brightens the title, then relays the event so
					// the arrow button sees the same hover.
					Component c = e.getComponent();
					c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					setTitleForeground(getTitleColor(true));
					dispatchMouseEvent(e);
				}

				@Override
				public void mouseExited(MouseEvent e) {
					Component c = e.getComponent();
					c.setCursor(null);
					setTitleForeground(getTitleColor(false));
					dispatchMouseEvent(e);
				}

				// forwards the event to the arrow button, marked so it is not sent back
				private void dispatchMouseEvent(MouseEvent e) {
					// The top bit is ORed into the modifiers as a marker; ArrowButton's relay
					// drops marked events, so an event never returns here.
					Point p = SwingUtilities.convertPoint(e.getComponent(),
							e.getPoint(), arrowButton);
					Component target = arrowButton;
					MouseEvent evt = new MouseEvent(target, e.getID(), e
							.getWhen(), e.getModifiersEx() | 0x80000000,
							p.x, p.y, e.getClickCount(), e
									.isPopupTrigger(), e.getButton());
					target.dispatchEvent(evt);
				}

				private Color getTitleColor(boolean mouseOverEvent) {
					// A disabled pane never shows the hover color.
					mouseOverEvent = mouseOverEvent && taskPane.isEnabled();
					// The look-and-feel hover color is used only while the title color is a UI
					// resource; otherwise the client color is brightened, and a null color becomes
					// a brightened black.
					Color titleForeground = taskPane.titleForegroundIsUIResource() ? SyntheticaLookAndFeel.getColor("TaskPane.titleOver", taskPane, getHoverColor(taskPane.getTitleForeground())) :
						getHoverColor(taskPane.getTitleForeground());
					Color specialTitleForeground = taskPane.specialTitleForegroundIsUIResource() ? SyntheticaLookAndFeel.getColor("TaskPane.specialTitleOver", taskPane, getHoverColor(taskPane.getSpecialTitleForeground())) :
						getHoverColor(taskPane.getSpecialTitleForeground());
					// Picks the special or normal color by mode, then the hover or plain variant
					// by mouseOverEvent.
					return taskPane.isSpecial() ? (mouseOverEvent ? specialTitleForeground : taskPane.getSpecialTitleForeground()) : (mouseOverEvent ? titleForeground : taskPane.getTitleForeground());
				}

				private Color getHoverColor(Color foreground) {
					return foreground == null ? Color.BLACK.brighter() : foreground.brighter();
				}


			};
		}

		public void setMouseSensitive(boolean sensitive) {
			if (sensitive) {
				addMouseListener(mouseListener);
			} else {
				removeMouseListener(mouseListener);
			}
		}

		@Override
		protected void paintComponent(Graphics g) {
			int x = 0;
			int y = 0;
			int w = getWidth();
			int h = getHeight();
			// A fresh state for each paint; FOCUSED is set only for the focus pass.
			SyntheticaState state = new SyntheticaState();
			// The title counts as expanded whenever the pane is not collapsed, which leaves the
			// bottom of the shape open.
			paintTitlePaneBackground(g, state, taskPane.isSpecial(), !taskPane.isCollapsed(), x, y, w, h);
			if(hasFocus()) {
				state.setState(SyntheticaState.State.FOCUSED);
				paintTitlePaneFocus(g, state, taskPane.isSpecial(), !taskPane.isCollapsed(),x, y, w, h);
			}

		}


	}

	private class ArrowButton extends JButton {

		private static final long serialVersionUID = 3382579741465887725L;

		public ArrowButton() {
			// Never takes focus itself; keyboard toggling goes through the title pane.
			setFocusPainted(false);
			setFocusable(false);
			setOpaque(false);
			setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true));
			setBorderPainted(false);
			setContentAreaFilled(false);
			setName("JYTaskPane.arrowButton");
			MouseAdapter mouseListener = new MouseAdapter() {

				@Override
				public void mouseEntered(MouseEvent e) {
					Component c = e.getComponent();
					c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					dispatchMouseEvent(e);
				}

				@Override
				public void mouseExited(MouseEvent e) {
					Component c = e.getComponent();
					c.setCursor(null);
					dispatchMouseEvent(e);
				}

				@Override
				public void mouseClicked(MouseEvent e) {
					// Pressed and clicked events relayed from the title pane also reach this
					// listener, so clicking anywhere on a mouse-sensitive title bar toggles; the
					// flag decides whether press or click does it.
					if (taskPane.isEnabled() && !collapseOnMousePressed())
						taskPane.setCollapsed(!taskPane.isCollapsed());
				}

				@Override
				public void mousePressed(MouseEvent e) {
					if (taskPane.isEnabled() && collapseOnMousePressed()) {
						taskPane.setCollapsed(!taskPane.isCollapsed());
					}
				}

				@Override
				public void mouseMoved(MouseEvent e) {
					dispatchMouseEvent(e);
				}

				// events forwarded from the title pane carry the marker bit and are not sent back
				private void dispatchMouseEvent(MouseEvent e) {
					// Skips events that carry the marker set by the title pane's relay, ending the
					// loop.
					if ((e.getModifiersEx() & 0x80000000) != 0)
						return;
					Point p = SwingUtilities.convertPoint(e.getComponent(),
							e.getPoint(), titlePane);
					Component target = titlePane;
					MouseEvent evt = new MouseEvent(target, e.getID(), e
							.getWhen(), e.getModifiersEx(), p.x, p.y, e
							.getClickCount(), e.isPopupTrigger(), e
							.getButton());
					target.dispatchEvent(evt);
				}

				private boolean collapseOnMousePressed() {
					// Defaults to false, so by default the pane toggles on click rather than on
					// press.
					return SyntheticaLookAndFeel.getBoolean("JYTaskPane.collapseOnMousePressed", taskPane, false);
				}

			};
			addMouseListener(mouseListener);
		}

		@Override
		public Icon getIcon() {
			// Falls back to the arrow icons from installDefaults, so an icon set on the button
			// takes precedence.
			return super.getIcon() == null ? arrowIcon : super.getIcon();
		}

		@Override
		public Icon getRolloverIcon() {
			return super.getRolloverIcon() == null ? arrowIconHover : super.getRolloverIcon();
		}




	}

	/**
	 * Shows the pane's collapsed or expanded icon when one is set and paints the default arrow
	 * otherwise, so its size follows whichever icon is in effect.
	 */
	private class ArrowIcon implements Icon {

		private boolean hover;

		public ArrowIcon(boolean hover) {
			this.hover = hover;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Icon icon = getArrowIcon();
			if( icon == null ) {
				// HOVER is set only for the hover instance and only while the pane is enabled;
				// otherwise the state is zero.
				SyntheticaState state = new SyntheticaState((hover && taskPane.isEnabled()) ? SyntheticaState.State.HOVER.toInt() : 0);
				paintArrowIcon(g, state, taskPane.isSpecial(), !taskPane.isCollapsed(), x, y, getIconWidth(), getIconHeight());
			} else {
				icon.paintIcon(c, g, x, y);
			}
		}

		public int getIconWidth() {
			Icon icon = getArrowIcon();
			// Without a pane icon the size is 16, scaled by the look and feel.
			return icon == null ? SyntheticaLookAndFeel.getInstance().scaleInteger(16) : icon.getIconWidth();
		}

		public int getIconHeight() {
			Icon icon = getArrowIcon();
			return icon == null ? SyntheticaLookAndFeel.getInstance().scaleInteger(16) : icon.getIconHeight();
		}

		private Icon getArrowIcon() {
			return taskPane.isCollapsed() ? taskPane.getCollapsedIcon() : taskPane.getExpandedIcon();
		}

	}

	/**
	 * One action class serves both the space key on the title pane and the pane's mnemonic.
	 */
	private class ToggleCollapsedAction extends AbstractAction {
		private static final long serialVersionUID = 6975483484274221317L;

		public ToggleCollapsedAction() {
			super("toggleCollapsed");
		}

		public void actionPerformed(ActionEvent e) {
			taskPane.setCollapsed(!taskPane.isCollapsed());
		}

		/**
		 * Tied to the pane, so the key bindings do nothing while the pane is disabled.
		 */
		@Override
		public boolean isEnabled() {
			return taskPane.isEnabled();
		}
	}

}
