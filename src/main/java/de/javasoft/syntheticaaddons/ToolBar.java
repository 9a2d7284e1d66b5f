/*
 * Hides the children that don't fit in the toolbar's visible length and offers them again through
 * a drop-down toggle button. A container listener gives each added child a shared
 * VisibilityListener. Resize events run updateToolBar, which sums preferred sizes against the
 * visible rectangle and hides the children that overflow, flagging them with a client property. It
 * then inserts a transparent inner toolbar, holding glue and the button, after the last child that
 * fits. Clicking the button builds a popup menu that mirrors the flagged children. Children hidden
 * by other code get their preferred size saved and set to zero, and it is restored when they are
 * shown again.
 */
package de.javasoft.syntheticaaddons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.painter.SyntheticaBasicIconPainter;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.SynthContext;

public class ToolBar extends JToolBar {

	private static final long serialVersionUID = 6512375619025421868L;

	/**
	 * Client property set to true on children that this toolbar hid for lack of room, and cleared
	 * when it shows them again.
	 */
	private static final String TOOLBAR_VISIBILITY = "ToolBar.Visibility";
	/**
	 * Saved preferred size of a child hidden by other code, kept while its real preferred size is
	 * forced to 0x0.
	 */
	private static final String TOOLBAR_PREFERRED_COMPONENT_SIZE = "ToolBar.PrefComponentSize";
	/**
	 * Whether that child had an explicit preferred size, so that restoring can pass null instead
	 * of the saved value.
	 */
	private static final String TOOLBAR_PREFERRED_COMPONENT_SIZE_SET = "ToolBar.PrefComponentSizeSet";

	private PopupButton popupButton = new PopupButton(this);
	private JToolBar popupButtonBar;
	/**
	 * Index at which popupButtonBar is inserted, or -1 while it is absent; isOnToolBar reads it.
	 */
	private int popupButtonIndex;
	private VisibilityListener visibilityListener;
	
	
	public ToolBar() {
		popupButtonBar = new JToolBar(){
			public boolean isOpaque() {
				return false;
			}
		};
		popupButtonBar.setMargin(SyntheticaLookAndFeel.getInstance().scaleInsets(0, 0, 0, 0));
		popupButtonBar.putClientProperty("Synthetica.opaque", false);
		popupButtonBar.setFloatable(false);
		popupButtonBar.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true));
		// The glue pushes the button to the far end of the inner bar.
		popupButtonBar.add(Box.createHorizontalGlue());
		popupButtonBar.add(popupButton);
		visibilityListener = new VisibilityListener();
		// Each child gets the visibility listener, and a child added while hidden has its size
		// zeroed at once.
		addContainerListener(new ContainerListener() {
			public void componentRemoved(ContainerEvent e) {
				e.getChild().removeComponentListener(visibilityListener);
			}
			public void componentAdded(ContainerEvent e) {
				Component c = e.getChild();
				c.addComponentListener(visibilityListener);
				if(c instanceof JComponent)
					updateComponentSize((JComponent)c);
			}
		});
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				updateToolBar();
			}
		});
	}
	
	/**
	 * Removes the popup bar first, so that only real children are measured. Every child is cast to
	 * JComponent, so each child must be one.
	 */
	private void updateToolBar(){
		removePopupButton();
		int length = getComponentCount();
		int popupButtonIndex = -1;
		for(int i = 0; i < length; i++){
			JComponent c = (JComponent)getComponent(i);
			boolean onToolBar = isOnToolBar(this, c);
			// Only children that are visible, or that this toolbar hid itself, change visibility;
			// children hidden by other code stay hidden.
			if(c.isVisible() || (Boolean)SyntheticaLookAndFeel.getClientProperty(TOOLBAR_VISIBILITY, c, false)){
				setComponentVisible(c, onToolBar);
			}
			// Marks the slot after a fitting child whose successor doesn't fit. Example: three
			// children 50 wide, visible width 120, button minimum width 20. A gives 0+50+20=70 and
			// fits. B gives 50+50+20=120 and fits. C is last and the button is absent, so
			// 100+50+0=150 and it doesn't fit. The index becomes 2, so the button goes before C.
			if((length-i) > 1 && onToolBar && !isOnToolBar(this, getComponent(i+1))){
				popupButtonIndex = i+1;
			}
		}
		// No button is added unless some fitting child is followed by one that doesn't fit.
		if(popupButtonIndex > 0){
			popupButtonBar.setOrientation(getOrientation());
			addPopupButton(popupButtonIndex);
		}
		popupButton.setComponentOrientation(getComponentOrientation());
	}
	
	/**
	 * Ignores children hidden by this toolbar, whose sizes stay untouched. A child hidden
	 * elsewhere gets a 0x0 preferred size so it takes no room in isOnToolBar's sums. Once it is
	 * shown, its saved size is restored, or null if none had been set explicitly.
	 */
	private void updateComponentSize(JComponent c){
		if((Boolean)SyntheticaLookAndFeel.getClientProperty(TOOLBAR_VISIBILITY, c, false)){
			return;
		}
		if(c.isVisible()){
			Boolean prefSizeSet = (Boolean)c.getClientProperty(TOOLBAR_PREFERRED_COMPONENT_SIZE_SET);
			Dimension prefSize = (Dimension)c.getClientProperty(TOOLBAR_PREFERRED_COMPONENT_SIZE);
			if(prefSize != null){
				c.setPreferredSize(prefSizeSet ? prefSize : null);
				c.putClientProperty(TOOLBAR_PREFERRED_COMPONENT_SIZE, null);
				updateToolBar();
			}
		} else if((Dimension)SyntheticaLookAndFeel.getClientProperty(TOOLBAR_PREFERRED_COMPONENT_SIZE, c, null) == null) {
			c.putClientProperty(TOOLBAR_PREFERRED_COMPONENT_SIZE_SET, c.isPreferredSizeSet());
			c.putClientProperty(TOOLBAR_PREFERRED_COMPONENT_SIZE, c.getPreferredSize());
			c.setPreferredSize(new Dimension(0,0));
			updateToolBar();
		}
	}
	
	/**
	 * setVisible queues its shown or hidden event, so by the time updateComponentSize runs, the
	 * flag below is already updated and the size is left alone.
	 */
	private void setComponentVisible(JComponent c, boolean visible){
		c.setVisible(visible);
		if(visible){
			c.putClientProperty(TOOLBAR_VISIBILITY, null);
		} else {
			c.putClientProperty(TOOLBAR_VISIBILITY, true);
		}
	}
	
	/**
	 * JToolBar's constructor calls this before the popupButton field is initialised, hence the
	 * null checks. The synthetic resize afterwards re-measures with the new UI sizes and re-adds
	 * the button.
	 */
	@Override
	public void updateUI() {
		if(popupButton != null){
			removePopupButton();
			popupButton.updateUI();
		}
		super.updateUI();
		if(popupButton != null){
			dispatchEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED));
		}
	}

	public AbstractButton getPopupButton(){
		return popupButton;
	}
	
	protected void addPopupButton(int index){
		popupButtonIndex = index;
		add(popupButtonBar, index);
	}

	protected void removePopupButton(){
		popupButtonIndex = -1;
		remove(popupButtonBar);
	}

	/**
	 * Sums the preferred sizes of the children before c along the toolbar's axis. It then checks
	 * whether c, plus room for the popup button, fits in the visible rectangle. If c isn't a
	 * child, every child is summed.
	 */
	private boolean isOnToolBar(JToolBar parent, Component c){
		int width = 0;
		int height = 0;
		int cWidth = c.getPreferredSize().width;
		int cHeight = c.getPreferredSize().height;
		int pbWidth = popupButton.getMinimumSize().width;
		int pbHeight = popupButton.getMinimumSize().height;
		for(Component comp : parent.getComponents()){
			if(comp == c){
				break;
			}
			width += comp.getPreferredSize().width;
			height += comp.getPreferredSize().height;
		}
		// no room for the popup button is needed for the last component while the button isn't shown
		if(parent.getOrientation() == SwingConstants.HORIZONTAL){
			if(c == parent.getComponent(parent.getComponentCount()-1) && popupButtonIndex < 0){
				pbWidth = 0;
			}
			if((width + cWidth + pbWidth) <= parent.getVisibleRect().getWidth()){
				return true;
			}
		} else {
			if(c == parent.getComponent(parent.getComponentCount()-1) && popupButtonIndex < 0){
				pbHeight = 0;
			}
			if((height + cHeight + pbHeight) <= parent.getVisibleRect().getHeight()){
				return true;
			}
		}
		return false;
	}

	static class PopupButton extends JToggleButton implements ActionListener {

		private static final long serialVersionUID = 112096722125942373L;
		private ToolBar toolBar;

		private PopupButton(ToolBar _toolBar){
			toolBar = _toolBar;
			addActionListener(this);
			setFocusPainted(false);
		}
		

		/**
		 * Replaces only a null or UIResource icon, so an icon set by the application survives. The
		 * pressed keys are read after the hover key, so they take over the pressed and selected
		 * icons.
		 */
		@Override
		public void updateUI() {
			super.updateUI();
			Icon icon = getIcon();
			if(((icon == null || icon instanceof UIResource) && UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel)){
				String iconKey = "Synthetica.arrow.down";
				if(SyntheticaLookAndFeel.get("ToolBar.arrowIcon", this) != null){
					iconKey = "ToolBar.arrowIcon";
				}
				setIcon(SyntheticaLookAndFeel.loadIcon(iconKey, this, true));
				if(SyntheticaLookAndFeel.get("ToolBar.arrowIcon.hover", this) != null){
					Icon rolloverIcon = SyntheticaLookAndFeel.loadIcon("ToolBar.arrowIcon.hover", this, true);
					setRolloverIcon(rolloverIcon);
					setPressedIcon(rolloverIcon);
					setSelectedIcon(rolloverIcon);
				}
				if(SyntheticaLookAndFeel.get("ToolBar.arrowIcon.pressed", this) != null){
					Icon pressedIcon = SyntheticaLookAndFeel.loadIcon("ToolBar.arrowIcon.pressed", this, true);
					setPressedIcon(pressedIcon);
					setSelectedIcon(pressedIcon);
				}
			} else if (icon == null || icon instanceof UIResource) {
				// Without Synthetica, a 9x4 black downward triangle is painted.
				setIcon(new SyntheticaBasicIconPainter(null, 9, 4){
					@Override
					public void paint2D(SynthContext sc, Graphics2D g, float x, float y, float width, float height) {
						g.setPaint(Color.BLACK);
						float ax = 0;
						float ay = 0;
						GeneralPath triangle = new GeneralPath();
						triangle.moveTo(ax, ay);
						triangle.lineTo(ax + width/2f, ay + height);
						triangle.lineTo(ax + width, ay);
						g.fill(triangle);
					}
				});
			}
		}

		/**
		 * Stretches the button across the toolbar's cross axis, so it fills the inner bar's height
		 * or width.
		 */
		@Override
		public Dimension getMaximumSize() {
			Insets tbInsets = toolBar.getInsets();
			if(toolBar.getOrientation() == SwingConstants.HORIZONTAL){
				return new Dimension(super.getMaximumSize().width, toolBar.getHeight()-tbInsets.top);
			}
			return new Dimension(toolBar.getWidth()-tbInsets.left-tbInsets.right, super.getMaximumSize().height);
		}

		/**
		 * Collects only children that are hidden and flagged by this toolbar; separators become
		 * menu separators.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			JPopupMenu popup = new JPopupMenu();
			for(Component c : toolBar.getComponents()){
				if(!c.isVisible() && (Boolean)SyntheticaLookAndFeel.getClientProperty(TOOLBAR_VISIBILITY, (JComponent)c, false)){
					if(c instanceof JSeparator){
						popup.addSeparator();
					} else {
						addItems((Container)c, popup);
					}
				}
			}
			popup.addPopupMenuListener(new PopupMenuListener(){
				// Releasing is deferred because a clicked item hides the menu before it fires.
				// Swapping its shared model at once would send the click to a fresh model instead
				// of the original button.
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					setSelected(false);
					final JPopupMenu source = (JPopupMenu)e.getSource();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							releaseMenuItems(source);
						}
					});
				}
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				}
				public void popupMenuCanceled(PopupMenuEvent e) {
				}			
			});
			ComponentOrientation orientation = getComponentOrientation();
			popup.applyComponentOrientation(orientation);
			// For right-to-left layouts, the popup's right edge is aligned with the button's right
			// edge.
			popup.show(this, orientation.isLeftToRight() ? 0 : getWidth()-popup.getPreferredSize().width, getHeight());
		}

		/**
		 * Gives each mirrored item a fresh model so it no longer shares state with the original
		 * button, recursing into submenus.
		 */
		final void releaseMenuItems(Container menu){
			for(Component c : menu.getComponents()){
				if(c instanceof AbstractButton){
					((AbstractButton)c).setModel(new DefaultButtonModel());
				}
				if(c instanceof JMenu){
					releaseMenuItems(((JMenu)c).getPopupMenu());
				}
			}
		}

		/**
		 * Recursively mirrors a component into menu entries. Drop-down buttons become submenus
		 * with their own popup contents. A combo box becomes a plain item showing its selected
		 * value, and other containers are walked child by child.
		 */
		private void addItems(Container component, Container menu){
			if(component instanceof SimpleDropDownButton){
				SimpleDropDownButton simpleDropDownButton = (SimpleDropDownButton)component;
				JMenu subMenu = new JMenu(simpleDropDownButton.getText());
				subMenu.setIcon(resizeIcon(simpleDropDownButton.getIcon()));
				subMenu.setEnabled(simpleDropDownButton.isEnabled());
				addItems(simpleDropDownButton.getPopupMenu(), subMenu);
				addEmulatedActionToMenu(subMenu, simpleDropDownButton);
				menu.add(subMenu);
			} else if(component instanceof DropDownButton){
				DropDownButton btn = (DropDownButton)component;
				JMenu subMenu = new JMenu(btn.getMainButton().getText());
				subMenu.setIcon(resizeIcon(btn.getMainButton().getIcon()));
				subMenu.setEnabled(btn.isEnabled());
				addItems(btn.getPopupMenu(), subMenu);
				addEmulatedActionToMenu(subMenu, btn);
				menu.add(subMenu);
			} else if(component instanceof JComboBox){
				JComboBox combo = (JComboBox)component;
				menu.add(new JMenuItem(combo.getSelectedItem() == null ? "" : combo.getSelectedItem().toString()));
			} else if(component instanceof JMenu){
				JMenu jMenu = (JMenu)component;
				JMenu subMenu = new JMenu(jMenu.getText());
				subMenu.setIcon(jMenu.getIcon());
				subMenu.setEnabled(jMenu.isEnabled());
				for(Component c : jMenu.getMenuComponents()){
					addItems((Container)c, subMenu);
				}
				menu.add(subMenu);
			} else if(component instanceof AbstractButton && !"ScrollBar.button".equals(component.getName())){
				AbstractButton button = (AbstractButton)component;
				// Adding an Action is possible only on the top-level JPopupMenu; inside submenus a
				// model-sharing item is used instead.
				if(button.getAction() != null && menu instanceof JPopupMenu){
					((JPopupMenu)menu).add(button.getAction());
				} else {
					AbstractButton menuItem = null;
					if(button instanceof JRadioButtonMenuItem){
						menuItem = new JRadioButtonMenuItem(button.getText(), button.getIcon());
					} else if(button instanceof JCheckBoxMenuItem){
						menuItem = new JCheckBoxMenuItem(button.getText(), button.getIcon());						
					} else {
						menuItem = new JMenuItem(button.getText(), resizeIcon(button.getIcon()));						
					}
					// Sharing the button's model makes clicks and selection state act on the
					// original button.
					menuItem.setModel(button.getModel());
					menu.add(menuItem);
				}
			} else {
				for(Component c : component.getComponents()){
					addItems((Container)c, menu);
				}
			}
		}

		/**
		 * Clicking a JMenu only opens it, so this mouse listener runs the button's action when the
		 * button is enabled.
		 */
		private void addEmulatedActionToMenu(JMenu menu, final AbstractButton button){
			menu.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					Action action = button.getAction();
					if(action != null && button.isEnabled()){
						action.actionPerformed(new ActionEvent(e.getSource(), e.getID(), null));
					}
				}
			});
		}

		/**
		 * Scales icons to 16x16 unless they already are that size.
		 */
		private static Icon resizeIcon(Icon icon){
			if(icon == null){
				return null;
			}
			int length = 16;
			return icon.getIconWidth() == length && icon.getIconHeight() == length ?
					icon : SyntheticaAddonsUtilities.resizeIcon(icon, length, length);
		}

	}

	/**
	 * Shared by all children, it forwards show and hide events to the parent's
	 * updateComponentSize. It relies on the parent being a ToolBar, which holds while the
	 * container listener attaches and removes it.
	 */
	private static class VisibilityListener extends ComponentAdapter {

		public void componentShown(ComponentEvent e) {
			if(!(e.getSource() instanceof JComponent)){
				return;
			}
			JComponent c = (JComponent)e.getSource();
			((ToolBar)c.getParent()).updateComponentSize(c);
		}

		public void componentHidden(ComponentEvent e) {
			if(!(e.getSource() instanceof JComponent)){
				return;
			}
			JComponent c = (JComponent)e.getComponent();
			((ToolBar)c.getParent()).updateComponentSize(c);
		}
	
	}
}
