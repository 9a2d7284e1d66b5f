/*
 * A composite Swing button built from a main button and an arrow button, where the arrow toggles a
 * popup menu shown next to the whole control. Each constructor puts text or icon on the main
 * button and then calls init, which wires the arrow's toggle action and registers the component as
 * its own property change listener. When the "ancestor" property changes, the two buttons are laid
 * out and the arrow is sized. Most later property changes are copied to the main button's setter
 * by reflection. Mouse and popup listeners mirror rollover and pressed state between the two
 * buttons so they look like one control.
 */
package de.javasoft.syntheticaaddons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.painter.SyntheticaBasicIconPainter;
import de.javasoft.syntheticaaddons.ui.DropDownButtonUI;
import de.javasoft.syntheticaaddons.ui.addons.DropDownButtonAddon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.GeneralPath;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.SynthContext;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * A "drop down button" component. It consists of a main button and an
 * arrow button; the arrow button opens a <code>JPopupMenu</code>.
 */
public class DropDownButton extends JButton implements PopupMenuListener, PropertyChangeListener
{
	private static final long serialVersionUID = 1285169006195587840L;

	public static final String uiClassID = "DropDownButtonUI";

	/**
	 * Value read from a fresh combo box; it is put on the arrow button in init so that a press on
	 * the arrow while the popup is open reaches the toggle action, which hides the popup.
	 */
	private static Object HIDE_POPUP_KEY = new JComboBox().getClientProperty("doNotCancelPopup");
	
	private JButton mainButton;
	private JButton arrowButton;
	protected JPopupMenu popup;
	
	/**
	 * Extra pixels added to the arrow button width in getArrowIconWidth; set from
	 * "DropDownButton.arrowIconGap" (default 4) when the arrow button is created.
	 */
	private int arrowIconSpace;
	
	/**
	 * Stored inverted relative to the public "useSmallArrowIcon" property, so the default false
	 * means the small arrow is requested.
	 */
	private boolean useLargeArrowIcon = false;
	/**
	 * User-supplied arrow icon; null or a UIResource lets installArrowIcon pick one from the look
	 * and feel.
	 */
	private Icon arrowIcon = null;

    /**
     * Only LEFT and CENTER get special handling when the popup is placed; any other value
     * right-aligns it for left-to-right orientation.
     */
    private int horizontalPopupMenuPosition = SwingConstants.LEFT;
    /**
     * Only NORTH (the same constant value as TOP) opens the popup above the button; any other
     * value opens it below.
     */
    private int verticalPopupMenuPosition = SwingConstants.BOTTOM;
    
    private MouseListener mainButtonMouseListener;
    private MouseListener arrowButtonMouseListener;
    
	/**
	 * JButton's constructor calls updateUI before init has run, so this flag keeps updateUI from
	 * touching the popup until init is done.
	 */
	private boolean initDone;

	/**
	 * Contributed in a static block so the addon is registered before any instance asks
	 * LookAndFeelAddons for its UI.
	 */
	protected static AbstractComponentAddon addon = new DropDownButtonAddon();
    static {
        SyntheticaAddons.contribute(addon);
    }
	
    //******************************************************************************
    //* constructor starts *********************************************************
    //******************************************************************************
	
	/**
	 * Creates a button with text.
	 * @param text the text of the button
	 */
	public DropDownButton(String text) {
		getMainButton().setText(text);
		init();
	}

	/**
	 * Creates a button with an icon.
	 * @param icon the Icon image to display on the button
	 */
	public DropDownButton(Icon icon) {
		getMainButton().setIcon(icon);
		init();
	}
	
	/**
	 * Creates a button with text and an icon.
	 * @param text the text of the button
	 * @param icon  the Icon image to display on the button
	 */
	public DropDownButton(String text, Icon icon) {
		getMainButton().setText(text);
		getMainButton().setIcon(icon);
		init();
	}

	/**
	 * Creates a button where properties are taken from the
	 * <code>Action</code> supplied.
	 * @param a the <code>Action</code> 
	 */
	public DropDownButton(Action a) {
		// init runs before setAction so the property changes that setAction fires are already
		// forwarded to the main button, and the action listener it adds goes through the
		// overridden addActionListener.
		init();
		setAction(a);
	}
	
    //******************************************************************************
    //* constructor ends ***********************************************************
    //******************************************************************************
	private void init(){
		getArrowButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hiding needs no listener cleanup here, because popupMenuWillBecomeInvisible
				// detaches this component from the popup.
				if (getPopupMenu().isVisible()) {
					popup.setVisible(false);
				} else {
					// No popup is opened while the main button is being held down.
					if (getMainButton().getModel().isArmed() && getMainButton().getModel().isPressed()) return;
					// refresh the UI of a top-level popup menu before showing it
					if (SyntheticaLookAndFeel.isToplevelPopupMenu(popup))
						popup.updateUI();
					
					// Added on every show and removed again when the popup hides, so listeners do
					// not pile up.
					popup.addPopupMenuListener(DropDownButton.this);

					// compute location details
					boolean swapXPositions = false;
				    if(horizontalPopupMenuPosition == SwingConstants.LEFT) {
				    	swapXPositions = true;
				    }
				    // Examples: left-to-right with LEFT gives !(true ^ true) = true, so the popup
				    // is left-aligned; right-to-left with LEFT, or left-to-right with RIGHT, gives
				    // false, so the popup is right-aligned.
				    boolean leftAlign = !(getComponentOrientation().isLeftToRight() ^ swapXPositions);
				    // Right alignment puts the popup's right edge on the button's right edge:
				    // button width 100 and popup width 160 give xPos = -60.
				    int xPos = leftAlign ? 0 : DropDownButton.this.getWidth() - popup.getPreferredSize().width;
				    if (horizontalPopupMenuPosition == SwingConstants.CENTER) {
				    	// Centered: 100/2 - 160/2 = -30. Because leftAlign is false here for
				    	// left-to-right, the x offset below is negated.
				    	xPos = DropDownButton.this.getWidth() / 2 - popup.getPreferredSize().width / 2;
				    }
				    int yPos = DropDownButton.this.getHeight();
				    if(verticalPopupMenuPosition == SwingConstants.NORTH) {
				    	// Puts the popup's bottom on the button's top: height 24 and popup height
				    	// 80 give 24 - (24 + 80) = -80.
				    	yPos -= (DropDownButton.this.getHeight() + popup.getPreferredSize().height);
				    }
				    
				    // Look-and-feel offsets, defaulting to 0; the x offset is mirrored when the
				    // popup is right-aligned so it always pushes inward from the aligned edge.
				    int xOffset = SyntheticaLookAndFeel.getInt("DropDownButton.popup.xOffset", DropDownButton.this, 0, true);
				    int yOffset = SyntheticaLookAndFeel.getInt("DropDownButton.popup.yOffset", DropDownButton.this, 0, true);
				    
					popup.show(DropDownButton.this, xPos + (leftAlign ? xOffset : -xOffset), yPos + yOffset);
				}
			}
		});
		getArrowButton().putClientProperty("doNotCancelPopup", HIDE_POPUP_KEY);
		// Self-listening drives both the child layout on "ancestor" changes and the copying of
		// properties to the main button.
		addPropertyChangeListener(this);
		initDone = true;
	}
	
	public String getUIClassID() {
		return uiClassID;
	}
	
	public void updateUI(){
		setUI((ButtonUI) LookAndFeelAddons.getUI(this, DropDownButtonUI.class));
		if(initDone){
			// Refreshes the popup's children, which are not part of this component's own child
			// hierarchy.
			SyntheticaAddonsUtilities.updateChildrenUI(getPopupMenu());
		}
	}
	
	/**
	 * Client action listeners go only to the main button, so clicking the arrow opens the popup
	 * without firing client actions.
	 */
	public void addActionListener(ActionListener l){
		getMainButton().addActionListener(l);
	}
	
	public void removeActionListener(ActionListener l){
		getMainButton().removeActionListener(l);
	}
	
	/**
	 * The minimum size equals the preferred size, so the control is never shrunk below its
	 * segments.
	 */
	public Dimension getMinimumSize(){
		return getPreferredSize();
	}
	
	public Dimension getPreferredSize(){
		if(isPreferredSizeSet()){
			return super.getPreferredSize();
		}
		Dimension mainSize = getMainButton().getPreferredSize();
		Dimension arrowSize = getArrowButton().getPreferredSize();
		// Main 80x24 and arrow 18x24 give 98x24.
		return new Dimension(mainSize.width+arrowSize.width, Math.max(mainSize.height, arrowSize.height));
	}
	
	public JButton getMainButton(){
		if(mainButton == null){
			// Each updateUI removes the shared mouse listener before re-adding it, so repeated
			// look-and-feel changes never attach it twice. The constructor's own updateUI call
			// attaches it first.
			mainButton = new JButton(){

				private static final long serialVersionUID = 1983457115217812336L;
				
				public void updateUI() {
					removeMouseListener(getMainButtonMouseListener());
					super.updateUI();
					addMouseListener(getMainButtonMouseListener());
				}
				
			};
			// Marks this button as the first segment for painting that reads
			// "JButton.segmentPosition".
			mainButton.putClientProperty("JButton.segmentPosition", "first");
		}
		return mainButton;
	}
	
	public JButton getArrowButton(){
		if(arrowButton == null){
			arrowButton = new JButton(){
				private static final long serialVersionUID = -1258068774098394796L;
				
				public void updateUI() {					
					removeMouseListener(getArrowButtonMouseListener());
					super.updateUI();
					addMouseListener(getArrowButtonMouseListener());
					// During the anonymous button's constructor the field is not assigned yet, so
					// the first updateUI skips this; the icon is installed explicitly after
					// creation instead.
					if(arrowButton != null)
						updateArrowButton(arrowButton);
				}
			};
			// Set before installArrowIcon so later width calculations include the gap.
			setArrowIconSpace(SyntheticaLookAndFeel.getInt("DropDownButton.arrowIconGap", this, 4, true));
			installArrowIcon(arrowButton);
			arrowButton.putClientProperty("JButton.segmentPosition", "last");
		}
		return arrowButton;
	}
	
	public JPopupMenu getPopupMenu(){
		if(popup == null)
			popup = createPopupMenu();
		return popup;
	}
	
	protected JPopupMenu createPopupMenu(){
		return new JPopupMenu();
	}

	private void updateArrowButton(JButton arrowButton){
		installArrowIcon(arrowButton);
		Insets customInsets = SyntheticaLookAndFeel.getInsets("DropDownButton.margin", this, false, true);
		// In right-to-left orientation the left and right margins swap, so the arrow's padding
		// mirrors with the layout.
		if(!getComponentOrientation().isLeftToRight())
			customInsets = new Insets(customInsets.top, customInsets.right, customInsets.bottom, customInsets.left);
		
		arrowButton.setMargin(customInsets);

		// The arrow's height follows the main button so both segments line up.
		arrowButton.setPreferredSize(new Dimension(getArrowIconWidth(), getMainButton().getPreferredSize().height));
		arrowButton.setMaximumSize(new Dimension(getArrowIconWidth(), getMainButton().getPreferredSize().height));
	}
	
	private void installArrowIcon(JButton arrowButton) {
		Icon arrowIcon = getArrowIcon();
		String arrowIconName = "";
		// Look-and-feel icons replace only a missing or UIResource arrow icon, never one set by
		// the user.
		if ((arrowIcon == null || arrowIcon instanceof UIResource) && UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel) {
			arrowIconName = "Synthetica.arrow.down";
			// Lookup order: tool-bar arrow (only inside a JToolBar), then the dedicated drop-down
			// arrow, then the 8x8 arrow if small is requested, else "Synthetica.arrow.down".
			if (getParent() instanceof JToolBar && SyntheticaLookAndFeel.get("DropDownButton.toolBarArrowIcon", this) != null)
				arrowIconName = "DropDownButton.toolBarArrowIcon";
			else if (SyntheticaLookAndFeel.get("DropDownButton.arrowIcon", this) != null)
				arrowIconName = "DropDownButton.arrowIcon";
			else if (getUseSmallArrowIcon() && UIManager.getString("Synthetica.arrow.8x8.down") != null)
				arrowIconName = "Synthetica.arrow.8x8.down";
			arrowIcon = SyntheticaLookAndFeel.loadIcon(arrowIconName, this, true);
		
		} else if (arrowIcon == null || arrowIcon instanceof UIResource) { // default icon
			// Outside Synthetica a painted 9x4 triangle (scaled) is used.
			arrowIcon = new SyntheticaBasicIconPainter(
					null,
					SyntheticaLookAndFeel.getInstance().scaleInteger(9),
					SyntheticaLookAndFeel.getInstance().scaleInteger(4)){
				
				public void paint2D(SynthContext context, Graphics2D g, float x, float y, float width, float height) {
					if(DropDownButton.this.isEnabled())
						g.setPaint(Color.BLACK);
					else
						g.setPaint(Color.GRAY);
					
					float ox = 0f;
					float oy = 0f;
					
					// Down-pointing triangle: for 9x4 the points are (0,0), (4.5,4) and (9,0).
					GeneralPath triangle = new GeneralPath();
					triangle.moveTo(ox,oy);
					triangle.lineTo(ox + width/2f, oy + height);
					triangle.lineTo(ox + width,oy);
					g.fill(triangle);
				}
			};
		}
		arrowButton.setIcon(arrowIcon);
		
		Icon rolloverIcon = getRolloverIcon();
		// Hover arrows load only when the arrow icon came from the look and feel and this
		// component has no user rollover icon; otherwise a missing or UIResource rollover icon
		// clears the arrow's rollover icon.
		if(arrowIcon instanceof UIResource && (rolloverIcon == null || rolloverIcon instanceof UIResource) &&  UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel){
			if (getParent() instanceof JToolBar){
				if (SyntheticaLookAndFeel.get("DropDownButton.hover.toolBarArrowIcon", this) != null)
					arrowButton.setRolloverIcon(SyntheticaLookAndFeel.loadIcon("DropDownButton.hover.toolBarArrowIcon", this, true));
			}
			else if (SyntheticaLookAndFeel.get("DropDownButton.hover.arrowIcon", this) != null)
				arrowButton.setRolloverIcon(SyntheticaLookAndFeel.loadIcon("DropDownButton.hover.arrowIcon", this, true));			
		}else if(rolloverIcon == null || rolloverIcon instanceof UIResource){
			arrowButton.setRolloverIcon(null);
		}
		
		Icon pressedIcon = getPressedIcon();
		// Same rule as for rollover, applied to the pressed arrow icon.
		if(arrowIcon instanceof UIResource && (pressedIcon == null || pressedIcon instanceof UIResource) &&  UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel){
			if (getParent() instanceof JToolBar){
				if (SyntheticaLookAndFeel.get("DropDownButton.pressed.toolBarArrowIcon", this) != null)
					arrowButton.setPressedIcon(SyntheticaLookAndFeel.loadIcon("DropDownButton.pressed.toolBarArrowIcon", this, true));
			}
			else if (SyntheticaLookAndFeel.get("DropDownButton.pressed.arrowIcon", this) != null)
				arrowButton.setPressedIcon(SyntheticaLookAndFeel.loadIcon("DropDownButton.pressed.arrowIcon", this, true));
		}else if(pressedIcon == null || pressedIcon instanceof UIResource){
			arrowButton.setPressedIcon(null);
		}
		
		Icon disabledIcon = getDisabledIcon();
		// Same rule again, applied to the disabled arrow icon.
		if(arrowIcon instanceof UIResource && (disabledIcon == null || disabledIcon instanceof UIResource) &&  UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel){
			if (getParent() instanceof JToolBar){
				if (SyntheticaLookAndFeel.get("DropDownButton.disabled.toolBarArrowIcon", this) != null)
					arrowButton.setDisabledIcon(SyntheticaLookAndFeel.loadIcon("DropDownButton.disabled.toolBarArrowIcon", this, true));
			}
			else if (SyntheticaLookAndFeel.get("DropDownButton.disabled.arrowIcon", this) != null)
				arrowButton.setDisabledIcon(SyntheticaLookAndFeel.loadIcon("DropDownButton.disabled.arrowIcon", this, true));
		}else if(disabledIcon == null || disabledIcon instanceof UIResource){
			arrowButton.setDisabledIcon(null);
		}
	}

    public void setPreferredHorizontalPopupMenuPosition(int horizontalPopupMenuPosition){
        // Not validated; the value is only read when the arrow opens the popup.
        this.horizontalPopupMenuPosition = horizontalPopupMenuPosition;
    }

    public int getPreferredHorizontalPopupMenuPosition(){
        return horizontalPopupMenuPosition ;
    }

    public void setPreferredVerticalPopupMenuPosition(int verticalPopupMenuPosition){
        this.verticalPopupMenuPosition = verticalPopupMenuPosition;
    }

    public int getPreferredVerticalPopupMenuPosition(){
        return verticalPopupMenuPosition;
    }
    
	/**
	 * Mirrors the main button's mouse state onto the arrow so the whole control highlights
	 * together.
	 */
	private MouseListener getMainButtonMouseListener() {
		if (mainButtonMouseListener == null) {
			mainButtonMouseListener = new MouseAdapter() {
				public void mouseEntered(MouseEvent me) {
					getArrowButton().getModel().setRollover(true);
				}

				public void mouseExited(MouseEvent me) {
					// While the popup is open, both parts stay highlighted even after the mouse
					// leaves.
					if (getPopupMenu().isVisible()) {
						getMainButton().getModel().setRollover(true);
						getArrowButton().getModel().setRollover(true);
						return;
					}
					getArrowButton().getModel().setArmed(false);
					getArrowButton().getModel().setRollover(false);
				}

				@Override
				public void mousePressed(MouseEvent e) {
					// Pressing the main button also shows the arrow as pressed.
					getArrowButton().getModel().setArmed(true);
					getArrowButton().getModel().setPressed(true);
				}
				@Override
				public void mouseReleased(MouseEvent e) {
					// Keeps the arrow pressed while the popup is open.
					if (getPopupMenu().isVisible()) return;
					getArrowButton().getModel().setArmed(false);
					getArrowButton().getModel().setPressed(false);
				}
			};
		}
		return mainButtonMouseListener;
	}

	/**
	 * Mirrors the arrow's mouse state onto the main button.
	 */
	private MouseListener getArrowButtonMouseListener() {
		if (arrowButtonMouseListener == null) {
			arrowButtonMouseListener = new MouseAdapter() {
				public void mouseEntered(MouseEvent me) {
					getMainButton().getModel().setRollover(true);
				}

				public void mouseExited(MouseEvent me) {
					if (getPopupMenu().isVisible()) {
						getMainButton().getModel().setRollover(true);
						getArrowButton().getModel().setRollover(true);
					} else
						getMainButton().getModel().setRollover(false);
				}

				@Override
				public void mousePressed(MouseEvent e) {
					getMainButton().getModel().setRollover(true);
				}
				@Override
				public void mouseReleased(MouseEvent e) {
				}
			};
		}
		return arrowButtonMouseListener;
	}
	
	/**
	 * Sets whether or not to use the small arrow icon in context of
	 * the DropDownButton.
	 * @param b true if a small arrow icon should be used
	 */
	public void setUseSmallArrowIcon(boolean b){
		// The old value is read before the flip so the event carries the real previous state; the
		// event then triggers updateArrowButton.
		boolean oldValue = !useLargeArrowIcon;
		useLargeArrowIcon = !b;		
		firePropertyChange("useSmallArrowIcon", oldValue, b);
	}
	
	/**
	 * Returns whether or not the small arrow icon should be used.
	 * @return true if a small arrow icon should be used
	 */
	public boolean getUseSmallArrowIcon(){
		return !useLargeArrowIcon;
	}
	
	/**
	 * Sets the arrow icon of the drop down button.
	 * @param arrowIcon The new arrow icon
	 */
	public void setArrowIcon(Icon arrowIcon){
		Icon oldIcon = this.arrowIcon;
		this.arrowIcon = arrowIcon;
		
		// The fired event makes propertyChange reinstall and resize the arrow.
		firePropertyChange("arrowIcon", oldIcon, arrowIcon);
	}
	
	/**
	 * Returns the arrow icon of this drop down button.
	 * @return arrowIcon The current arrow icon
	 */
	public Icon getArrowIcon(){
		return arrowIcon;
	}
    
	/**
	 * Returns the width of the arrow button.
	 * @return  the width of the arrow button
	 */
	public int getArrowIconWidth(){
		JButton arrowButton = getArrowButton();
		// Without an icon the arrow takes no width.
		if(arrowButton.getIcon() == null)
			return 0;
		
		int width =
			arrowButton.getIcon().getIconWidth() +		
			arrowButton.getMargin().left +
			arrowButton.getMargin().right;
		
		// Icon 9 plus margins 2+2 plus gap 4 gives 17, which beats the scaled minimum of 14; icon
		// 4 with no margins gives 8, so 14 is used.
		return Math.max(SyntheticaLookAndFeel.getInstance().scaleInteger(14), width+arrowIconSpace);
	}
    
    public void setArrowIconSpace(int space){
    	arrowIconSpace = space;
    }
    
    public int getArrowIconSpace(){
    	return arrowIconSpace;
    }
    
	public void popupMenuWillBecomeVisible(PopupMenuEvent e){
		// Both parts stay highlighted while the popup is shown.
		getMainButton().getModel().setRollover(true);
		getArrowButton().getModel().setRollover(true);
	}
	
	/**
	 * Clears the highlight and detaches the listener added when the arrow opened the popup.
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e){		
		getMainButton().getModel().setRollover(false);
		getArrowButton().getModel().setRollover(false);
		
		((JPopupMenu)e.getSource()).removePopupMenuListener(this);
	}

	public void popupMenuCanceled(PopupMenuEvent e){
	}

	public void propertyChange(PropertyChangeEvent pce) {
		String propertyName = pce.getPropertyName();
		// Only events from this component arrive, since the listener is registered only on itself
		// in init.
		DropDownButton ddb = (DropDownButton)pce.getSource();
		JButton mainButton = getMainButton();
		JButton arrowButton = getArrowButton();
		
		if(propertyName.equals("ancestor")){			
			// Inside a tool bar, both buttons go into a transparent, non-floatable inner tool bar.
			// Any previous inner tool bar is removed first. Adding the buttons to it takes them
			// out of their old parent, so they move rather than duplicate.
			if(ddb.getParent() instanceof JToolBar){
				JToolBar toolBar = new JToolBar() {
                    // keeps the inner tool bar transparent
					public boolean isOpaque() {
						return false;
					}
				};
	            toolBar.setName("DropDownButton.toolBar");
                toolBar.setFloatable(false);
                toolBar.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true));
                toolBar.add(mainButton);
                toolBar.add(arrowButton);
                toolBar.putClientProperty("Synthetica.opaque", Boolean.FALSE);
                Component oldToolBar = SyntheticaLookAndFeel.findComponent(JToolBar.class, ddb);
                if(oldToolBar != null){
                	ddb.remove(oldToolBar);
                }
                ddb.add(toolBar);
            }else{
            	// Outside a tool bar, the maximum size equals the preferred size so the control
            	// does not stretch. The arrow sits "After" the main button, which follows the
            	// component orientation.
            	ddb.setLayout(new BorderLayout(){
            		public Dimension maximumLayoutSize(Container target) {
						return preferredLayoutSize(target);
					}
            		
            	});
                ddb.add(mainButton);
                ddb.add(arrowButton, "After");
            }
			updateArrowButton(arrowButton);
			
		}else if(propertyName.equals("useSmallArrowIcon") || propertyName.equals("arrowIcon")){
			updateArrowButton(arrowButton);
		}else if(propertyName.equals("componentOrientation")){
			// Orientation is pushed to the popup and both children, and the flip flag mirrors
			// their painting.
			ComponentOrientation co = (ComponentOrientation)pce.getNewValue();
			getPopupMenu().applyComponentOrientation(co);
			mainButton.applyComponentOrientation(co);
			arrowButton.applyComponentOrientation(co);
			boolean flipHorizontal = !co.isLeftToRight();
            mainButton.putClientProperty("Synthetica.flipHorizontal", flipHorizontal);
            arrowButton.putClientProperty("Synthetica.flipHorizontal", flipHorizontal);
			updateArrowButton(arrowButton);
		}else if(propertyName.equals("JButton.segmentPosition"))
			return;
		else{
			if(propertyName.equals("Synthetica.style") || propertyName.equals("name")){
				// Name and style are copied to both children; a null value becomes the string
				// "null".
				mainButton.setName(""+pce.getNewValue());
				arrowButton.setName(""+pce.getNewValue());
			}
			// forward the property to the main button through its setter
			Object newValue = pce.getNewValue();
			// Builds the setter name, e.g. "text" becomes "setText", so setText on this component
			// reaches the main button.
			String methodName = "set"+propertyName.substring(0, 1).toUpperCase()+propertyName.substring(1);
            Class propertyType = Object.class;
            if (newValue instanceof String){
                propertyType = String.class;
            }else if (newValue instanceof Action){
                propertyType = Action.class;
            }else if (newValue instanceof ActionMap){
                propertyType = ActionMap.class;
            }else if (newValue instanceof Boolean){
                // Boolean and Integer map to primitive parameter types so setters such as
                // setEnabled(boolean) are found.
                propertyType = boolean.class;
            }else if (newValue instanceof Integer){
                propertyType = int.class;
            }else if (newValue instanceof Float){
                propertyType = float.class;
            }else if (newValue instanceof Icon){
                propertyType = Icon.class;
            }else if (newValue instanceof Color){
                propertyType = Color.class;
            }else{
            	// Null values and unlisted types are not forwarded.
            	return;
            }

        	try {
				// Properties with no matching public JButton setter raise NoSuchMethodException,
				// which is ignored.
				Method method = JButton.class.getMethod(methodName, new Class[]{propertyType});
				method.invoke(mainButton, new Object[]{newValue});
				// Only these four properties are also copied to the arrow so both segments stay
				// consistent.
				if (propertyName.equals("borderPainted") || propertyName.equals("contentAreaFilled")
						|| propertyName.equals("focusable") || propertyName.equals("enabled")) {
					method.invoke(arrowButton, new Object[] { newValue });
				}
			}
            catch (NoSuchMethodException e) {
			}
            catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
}
