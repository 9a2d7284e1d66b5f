package de.javasoft.taskpane;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.syntheticaaddons.SyntheticaAddons;
import de.javasoft.syntheticaaddons.ui.painter.TaskPanePainter;
import de.javasoft.taskpane.ui.JYTaskPaneUI;
import de.javasoft.taskpane.ui.addons.JYTaskPaneAddon;
import de.javasoft.widgets.IUIPropertySupport;
import de.javasoft.widgets.ui.UIValue;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.VerticalLayout;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * A collapsible task pane consisting of a title pane (placed at the north of the
 * task pane) and a collapsible content pane. Components added to the task pane
 * are placed into its content pane.<br>
 * Title foreground, special title foreground, title font and the title pane icons
 * are UI properties which can either be set by the look and feel or manually.
 */
public class JYTaskPane extends JPanel implements JXCollapsiblePane.CollapsiblePaneContainer, IUIPropertySupport {
	static {
		/** Install the addon customizer */
        SyntheticaAddons.contribute(new JYTaskPaneAddon());
    }

	/**
	 * Generated serial version UID
	 */
	private static final long serialVersionUID = -6605673643641112747L;
	
    /**
     * @see #getUIClassID
     * @see UIDefaults#getUI
     */
    public static final String uiClassID = "JYTaskPaneUI";
    
	/** The internal component used to handle collapsiblepane related tasks */
    private JXCollapsiblePane collapsePane = new JXCollapsiblePane();
    /** True, if the task pane should use the special design */
    private boolean special;
    /** Represents the task pane's title */
    private String title;
    /** The mnemonic of this component */
    private int mnemonic;
    
    /** The task pane's title pane and group foreground color */
	private UIValue<Color> titleForeground;
    /** The task pane's special title pane and group foreground color */
	private UIValue<Color> specialTitleForeground;
    /** The task pane's and group's title pane font */
	private UIValue<Font> titleFont;
    /** The task pane's and group's title pane icon */
	private UIValue<Icon> icon;
    /** The task pane's and group's title pane icon used if the task pane is expanded */
    private UIValue<Icon> expandedIcon;
    /** The task pane's and group's title pane icon used if the task pane is collapsed */
    private UIValue<Icon> collapsedIcon;
    
    /** True, if the title pane of the task pane is mouse sensitive */
    private UIValue<Boolean> titlePaneMouseSensitive;
    
    /** True, if the animation should be enabled/disabled for all groups */
    private UIValue<Boolean> animationEnabled;    
    
    /**
     * Constructs an empty task pane 
     * with default look.
     */
    public JYTaskPane() {
    	super();
		collapsePane.setName("JYTaskPane.collapsePane");
		// The 2-pixel gap between content components is scaled for the display.
		collapsePane.getContentPane().setLayout(new VerticalLayout(SyntheticaLookAndFeel.getInstance().scaleInteger(2)));
		// This copies the animation setting as it stands after the UI was installed. Later changes
		// reach the collapse pane through setAnimationEnabled.
		collapsePane.setAnimated(getAnimationEnabled());
    	collapsePane.getContentPane().setName("JYTaskPane.contentPane");
    	// The border set by updateUI inside the JPanel constructor was skipped because
    	// collapsePane was still null then, so it is applied here once the content pane exists.
    	updateContentPaneBorder();
        // super.addImpl is needed because the overridden addImpl would put the collapse pane
        // inside its own content pane. The collapse pane must be a direct child, placed in the
        // BorderLayout center.
        super.addImpl(collapsePane, BorderLayout.CENTER, -1);
    }
    
    /**
     * Constructs a task pane with a given title 
     * and icon
     * @param title the task pane title
     * @param icon the task pane icon
     */
    public JYTaskPane(String title, Icon icon) {
    	// this() runs first, so the content pane exists before these setters fire their property
    	// change events.
    	this();
    	setTitle(title);
    	setIcon(icon);
    }
    
    /**
     * Returns the UI class id of this component.
     * @return {@link #uiClassID}
     */
    public String getUIClassID() {
        return uiClassID;
    }
    
    /**
     * Resets the UI property to a value from the current look and feel.
     *
     * @see JComponent#updateUI
     */
    public void updateUI() {
        // The border is recreated after every look-and-feel change because ContentPaneBorder reads
        // its image, color and width only when it is constructed.
        setUI(LookAndFeelAddons.getUI(this, JYTaskPaneUI.class));
        updateContentPaneBorder();
    }       
    
    private void updateContentPaneBorder() {
        JComponent contentPane = getContentPane();
        if (contentPane != null) {
        	contentPane.setBorder(createContentPaneBorder());
        }    	
    }
    
    /**
     * Returns default border of the content related stuff.
     * @return the content border
     */
    protected Border createContentPaneBorder() {
    	// This is called from the constructor and from updateUI. An override runs before subclass
    	// fields are initialized, so it must not depend on them.
    	return new ContentPaneBorder();
    }
    
    /**
     * {@inheritDoc}
     * @see org.jdesktop.swingx.JXCollapsiblePane#getContentPane()
     */
	public JComponent getContentPane() {
		// The null check matters during construction. The JPanel constructor calls setLayout and
		// updateUI before the collapsePane field initializer has run, so at that point there is no
		// content pane.
		return collapsePane == null ? null : (JComponent)collapsePane.getContentPane();
	}
	
	/**
	 * Adds the specified component to the content pane at the given position.
	 * @param comp the component to be added
	 * @param constraints an object expressing layout constraints for this component
	 * @param index the position in the container's list at which to insert the
	 * component, where <code>-1</code> means append to the end
	 * 
     * @see #remove
     * @see #getContentPane
	 */
	protected void addImpl(Component comp, Object constraints, int index) {
		// Every add variant ends here, so children added to the task pane always become children
		// of the content pane. revalidate is needed because the content pane's size changes the
		// task pane's preferred size.
		getContentPane().add(comp, constraints, index);
		revalidate();
	}
	
    /**
     * Creates a component for the given action by the UI delegate
     * and adds it to the content pane of this task pane.
     * <blockquote><pre>
     * Action yourAction = ....
     *
     * JYTaskPane pane = new JYTaskPane();
     *
     * pane.add(yourAction);
     * </pre></blockquote>
     *
     * @param action the Action to be executed
     * @return the newly created component.
     *
     */
    public Component add(Action action) {
    	// The UI delegate builds the component, so the ui field must hold a JYTaskPaneUI. The
    	// following add goes through addImpl into the content pane.
    	Component c = ((JYTaskPaneUI)ui).createAction(action);
    	add(c);
    	return c;
    }
    
	/**
     * {@inheritDoc}
	 * @param component the component to be removed
     */
	public void remove(Component component) {
		// Removal works on the content pane only, so the title pane and collapse pane cannot be
		// removed this way.
		if(getContentPane() != null) {
			getContentPane().remove(component);
		}
	}

    /**
     * {@inheritDoc}
     * @param index the index of the component to be removed
     */
    public void remove(int index) {
        if(getContentPane() != null) {
			getContentPane().remove(index);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void removeAll() {
		if(getContentPane() != null) {
			getContentPane().removeAll();
		}
	}

	/**
     * {@inheritDoc}
	 * @param mgr the specified layout manager
	 */
	public void setLayout(LayoutManager mgr) {
		// Layout changes go to the content pane. The JPanel constructor's own setLayout call lands
		// here while collapsePane is null and is dropped, so the task pane's own layout only comes
		// from setTaskPaneLayout.
		if(getContentPane() != null) {
			getContentPane().setLayout(mgr);
		}
	}

	/**
	 * {@inheritDoc}
	 * @return the LayoutManager for the content pane
	 * @see #getContentPane
	 */
	public LayoutManager getLayout() {
    // This reports the content pane's layout, not the task pane's. Use getTaskPaneLayout for the
    // BorderLayout that holds the title pane.
    return (getContentPane() != null) ? getContentPane().getLayout() : null;
	}

    /**
     * Sets the <code>LayoutManager</code> of the task pane itself.
     * Layout managers other than <code>BorderLayout</code> are ignored.
     *
     * @see #getTaskPaneLayout() getTaskPaneLayout
     * @param manager  the <code>LayoutManager</code>
     */
    public void setTaskPaneLayout(LayoutManager manager) {
        // only allow a Border layout, as that is what we use.
        if (manager instanceof BorderLayout) {
            // Title pane and collapse pane are placed with BorderLayout constraints, so any other
            // manager, including null, is silently ignored.
            super.setLayout(manager);
        }
    }

    /**
     * Returns the <code>LayoutManager</code>.
     *
     * @see #setTaskPaneLayout(java.awt.LayoutManager)
     * @return the <code>LayoutManager</code> for the group
     */
    public LayoutManager getTaskPaneLayout() {
    	return super.getLayout();
    }	
	
	/**
	 * Returns the parent of this task pane.
	 * @return the validating container
	 * 
	 * @see #getParent()
	 */
	public Container getValidatingContainer() {
		// The collapse pane revalidates through this container, so the task pane's parent is laid
		// out again as the content expands or collapses.
		return getParent();
	}
	
	/**
	 * Publicly exposes the property change notification.
	 */
	public void firePropertyChange(String pn, Object oldValue, Object newValue) {
		// Made public so helpers outside the class hierarchy can fire change events on behalf of
		// this component.
		super.firePropertyChange(pn, oldValue, newValue);
	}
	
	/**
	 * Returns whether the title pane has the focus.
	 * @return true, if the title pane has the focus
	 */
	public boolean hasFocus() {
		// Focus is reported for the title pane, the part of the task pane that takes keyboard
		// input.
		return getTitlePane().hasFocus();
	}
	
	/**
	 * Set the <code>JYTaskPane</code> to the
	 * expanded (<code>false</code>) or collapsed (<code>true</code>)
	 * state.
	 *
	 * @param collapse set to <code>true</code> to
	 * collapse the group
	 */
	public void setCollapsed(boolean collapse) {
		// The old state is read first and the new one read back from the collapse pane. The event
		// then carries the state actually reached, and no event fires if nothing changed, since
		// equal values are suppressed.
		boolean collapsed = isCollapsed();
		collapsePane.setCollapsed(collapse);
		firePropertyChange("collapsed", collapsed, isCollapsed());
	}

	/**
	 * Checks whether the taskpane is collapsed.
	 *
	 * @return <code>true</code> if the group is
	 * in collapsed state, <code>false</code> otherwise
	 */
	public boolean isCollapsed() {
		return collapsePane.isCollapsed();
	}
	
	/**
	 * Sets the keyboard mnemonic.
	 * @param newMnemonic the key code that indicates a mnemonic key
	 */
    public void setMnemonic(int newMnemonic) {
    	int oldMnemonic = mnemonic;
        mnemonic = newMnemonic;
        // The event reports the value read back through the getter, after the field was assigned.
        firePropertyChange("mnemonic", oldMnemonic, getMnemonic());
    }

    /**
     * Returns the keyboard mnemonic for switching to this group,
     * as an int.
     * @return an int specifying the JYTaskPane mnemonic
     */
    public int getMnemonic() {
        return mnemonic;
    }
	
	/**
	 * Set the title pane for this
	 * group. The title pane is the clickable area of the
	 * JYTaskPane that expands / collapses the group when selected.
	 *
	 * @param titlePane the new titlePane
	 */
	public void setTitlePane(JComponent titlePane) {
		JComponent currentTitlePane = getTitlePane();
		if(currentTitlePane != null) {
			// A component appears at most once among a container's children, so at most one index
			// matches.
			for(int index = 0; index < getComponentCount(); index++) {
				if(getComponent(index) == currentTitlePane) {
					// super.remove is used because remove(int) on this class targets the content
					// pane, not the task pane's own children.
					super.remove(index);
				}
			}
		}
		if(titlePane != null) {
			// super.addImpl is used because this class's addImpl would put the title pane into the
			// content pane. The title pane has to sit directly in the task pane at BorderLayout
			// NORTH.
			super.addImpl(titlePane, BorderLayout.NORTH, -1);
		}
		revalidate();
		repaint();
	}            
	
	/**
	 * Returns the title pane component used by this group.
	 *
	 * @return the current titlePane or null if not defined
	 */
	public JComponent getTitlePane() {
	    // super.getLayout is used because getLayout is overridden to return the content pane's
	    // layout. The result is null until a BorderLayout has been set with setTaskPaneLayout.
	    return (getTaskPaneLayout() instanceof BorderLayout)
	        ? (JComponent)((BorderLayout)super.getLayout()).getLayoutComponent(BorderLayout.NORTH)
	        : null;
	}
	
    /**
     * Sets the <code>JYTaskPane</code>'s title.
     * <blockquote><pre>
     *
     * JYTaskPane configuration = new JYTaskPane();
     * configuration.setTitle("Title");
     * </pre></blockquote>
     *
     * @param title the new <code>JYTaskPane</code> title
     */
    public void setTitle(String title) {
    	String oldTitle = this.title;
    	this.title = title;
    	firePropertyChange("title", oldTitle, title);
    }

    /**
     * Returns the title of the <code>JYTaskPane</code>' title pane.
     * @return the <code>JYTaskPane</code>' title
	 */
    public String getTitle() {
        return title;
    }
    
    /**
     * Operates on the appearance of the <code>JYTaskPane</code>.<br>
     * The following code will set the group design to "special".
     * <blockquote><pre>
     *
     * JYTaskPane configuration = new JYTaskPane();
     * configuration.setSpecial(true);
     * </pre></blockquote>
     *
     * @param special if <code>true</code> the <code>JYTaskPane</code> will
     * be in "special" design, otherwise the <code>JYTaskPane</code> will be
     * in "normal" design.
     */
    public void setSpecial(boolean special) {
    	boolean oldSpecial = this.special;
        this.special = special;
        firePropertyChange("special", oldSpecial, special);
    }

    /**
     * Checks whether the <code>JYTaskPane</code> is special.
     *
     * @return <code>true</code> if the <code>JYTaskPane</code> is special,
     *     <code>false</code> if the <code>JYTaskPane</code> is not special.
     */
    public boolean isSpecial() {
        return special;
    }
	
    /**
     * Sets the foreground color of the <b>Normal</b> title bar color of this task pane
	 * and its child groups.
     * @param normal the new foreground color that should be used
     */
    public void setTitleForeground(Color normal) {
    	// The one-argument setters all pass uiResource as false, marking the value as set by the
    	// application.
    	setTitleForeground(normal, false);
    }

    /**
     * Sets the foreground color of the <b>Normal</b> title bar color of this task pane
	 * and its child groups.
     * @param normal the new foreground color that should be used
     * @param uiResource whether the value counts as a UI resource, to be replaced by the UI delegate
     */
    public void setTitleForeground(Color normal, boolean uiResource) {
    	WidgetUtils.setUIProperty(
    			this, 
    			"titleForeground", 
    			this.titleForeground, 
    			getTitleForeground(), 
    			normal, 
    			uiResource, 
    			false, 
    			false);
    }
    
    /**
     * Returns true, if the current setting of the <b>Normal</b> title bar foreground color
     * is a PLAF resource.
     * @return true, if the <b>Normal</b> title bar foreground color is a PLAF resource.
     */
	public boolean titleForegroundIsUIResource() {
		return getTitleForegroundUIValue().isUIResource();
	}

    /**
     * Returns the <b>Normal</b> title bar foreground color of this task pane an its child groups.
     * @return the foreground color that this group uses
     */
	public Color getTitleForeground() {
		return getTitleForegroundUIValue().get();
	}

	/**
	 * The holder is created on first access, so callers never see a null UIValue. get can still
	 * return null until a value has been set.
	 */
	private UIValue<Color> getTitleForegroundUIValue() {
		if(this.titleForeground == null) {
			this.titleForeground = new UIValue<Color>();
		}
		return this.titleForeground;
	}

    /**
     * Sets the foreground color of the <b>Special</b> title bar color of this task pane
	 * and its child groups.
     * @param special the new foreground color that should be used
     */
    public void setSpecialTitleForeground(Color special) {
    	setSpecialTitleForeground(special, false);
    }

    /**
     * Sets the foreground color of the <b>Special</b> title bar color of this task pane
	 * and its child groups.
     * @param special the new foreground color that should be used
     * @param uiResource whether the value counts as a UI resource, to be replaced by the UI delegate
     */
    public void setSpecialTitleForeground(Color special, boolean uiResource) {
    	WidgetUtils.setUIProperty(
    			this, 
    			"specialTitleForeground", 
    			this.specialTitleForeground, 
    			getSpecialTitleForeground(), 
    			special, 
    			uiResource, 
    			false, 
    			false);
    }
    
    /**
     * Returns true, if the current setting of the <b>Special</b> title bar foreground color
     * is a PLAF resource.
     * @return true, if the <b>Special</b> title bar foreground color is a PLAF resource.
     */
	public boolean specialTitleForegroundIsUIResource() {
		return getSpecialTitleForegroundUIValue().isUIResource();
	}

    /**
     * Returns the <b>Special</b> title bar foreground color of this task pane an its child groups.
     * @return the foreground color that this group uses
     */
	public Color getSpecialTitleForeground() {
		return getSpecialTitleForegroundUIValue().get();
	}

	private UIValue<Color> getSpecialTitleForegroundUIValue() {
		if(this.specialTitleForeground == null) {
			this.specialTitleForeground = new UIValue<Color>();
		}
		return this.specialTitleForeground;
	}

    /**
     * Sets the font of the title bar of this task pane
	 * and its child groups.
     * @param font the new font that should be used
     */
    public void setTitleFont(Font font) {
    	setTitleFont(font, false);
    }

    /**
     * Sets the font of the title bar of this task pane
	 * and its child groups.
     * @param font the new font that should be used
     * @param uiResource whether the value counts as a UI resource, to be replaced by the UI delegate
     */
    public void setTitleFont(Font font, boolean uiResource) {
    	WidgetUtils.setUIProperty(
    			this, 
    			"titleFont", 
    			this.titleFont, 
    			getTitleFont(), 
    			font, 
    			uiResource, 
    			true, 
    			true);
    }
    
    /**
     * Returns true, if the current setting of the title bar font is a PLAF resource.
     * @return true, if the title bar font is a PLAF resource.
     */
	public boolean titleFontIsUIResource() {
		return getTitleFontUIValue().isUIResource();
	}

    /**
     * Returns the font of the title bar of this task pane an its child groups.
     * @return the font that this group uses
     */
	public Font getTitleFont() {
		return getTitleFontUIValue().get();
	}

	private UIValue<Font> getTitleFontUIValue() {
		if(this.titleFont == null) {
			this.titleFont = new UIValue<Font>();
		}
		return this.titleFont;
	}

    /**
     * Sets the icon property of the title bar of this task pane
	 * and its child groups.
     * @param icon the new icon that should be used
     */
    public void setIcon(Icon icon) {
    	setIcon(icon, false);
    }

    /**
     * Sets the icon property of the title bar of this task pane
	 * and its child groups.
     * @param icon the new icon that should be used
     * @param uiResource whether the value counts as a UI resource, to be replaced by the UI delegate
     */
    public void setIcon(Icon icon, boolean uiResource) {
    	WidgetUtils.setUIProperty(
    			this, 
    			"icon", 
    			this.icon, 
    			getIcon(), 
    			icon, 
    			uiResource, 
    			true, 
    			true);
    }
    
    /**
     * Returns true, if the current setting of the title bar icon is a PLAF resource.
     * @return true, if the title bar icon is a PLAF resource.
     */
	public boolean iconIsUIResource() {
		return getIconUIValue().isUIResource();
	}

    /**
     * Returns the icon of the title bar of this task pane an its child groups.
     * @return the icon that this group uses
     */
	public Icon getIcon() {
		return getIconUIValue().get();
	}

	private UIValue<Icon> getIconUIValue() {
		if(this.icon == null) {
			this.icon = new UIValue<Icon>();
		}
		return this.icon;
	}

    /**
     * Sets the icon property of the title bar of this task pane
	 * and its child groups used if it is expanded.
     * @param expandedIcon the new icon that should be used
     */
    public void setExpandedIcon(Icon expandedIcon) {
    	setExpandedIcon(expandedIcon, false);
    }

    /**
     * Sets the icon property of the title bar of this task pane
	 * and its child groups used if it is expanded.
     * @param expandedIcon the new icon that should be used
     * @param uiResource whether the value counts as a UI resource, to be replaced by the UI delegate
     */
    public void setExpandedIcon(Icon expandedIcon, boolean uiResource) {
    	WidgetUtils.setUIProperty(
    			this, 
    			"expandedIcon", 
    			this.expandedIcon, 
    			getExpandedIcon(), 
    			expandedIcon, 
    			uiResource, 
    			true, 
    			true);
    }
    
    /**
     * Returns true, if the current setting of the expanded title bar icon is a PLAF resource.
     * @return true, if the expanded title bar icon is a PLAF resource.
     */
	public boolean expandedIconIsUIResource() {
		return getExpandedIconUIValue().isUIResource();
	}

    /**
     * Returns the icon of the title bar of this task pane an its child groups used if it is expanded.
     * @return the icon that this group uses
     */
	public Icon getExpandedIcon() {
		return getExpandedIconUIValue().get();
	}

	private UIValue<Icon> getExpandedIconUIValue() {
		if(this.expandedIcon == null) {
			this.expandedIcon = new UIValue<Icon>();
		}
		return this.expandedIcon;
	}

    /**
     * Sets the icon property of the title bar of this task pane
	 * and its child groups used if it is collapsed.
     * @param collapsedIcon the new icon that should be used
     */
    public void setCollapsedIcon(Icon collapsedIcon) {
    	setCollapsedIcon(collapsedIcon, false);
    }

    /**
     * Sets the icon property of the title bar of this task pane
	 * and its child groups used if it is collapsed.
     * @param collapsedIcon the new icon that should be used
     * @param uiResource whether the value counts as a UI resource, to be replaced by the UI delegate
     */
    public void setCollapsedIcon(Icon collapsedIcon, boolean uiResource) {
    	WidgetUtils.setUIProperty(
    			this, 
    			"collapsedIcon", 
    			this.collapsedIcon, 
    			getCollapsedIcon(), 
    			collapsedIcon, 
    			uiResource, 
    			true, 
    			true);
    }
    
    /**
     * Returns true, if the current setting of the collapsed title bar icon is a PLAF resource.
     * @return true, if the collapsed title bar icon is a PLAF resource.
     */
	public boolean collapsedIconIsUIResource() {
		return getCollapsedIconUIValue().isUIResource();
	}

    /**
     * Returns the icon of the title bar of this task pane an its child groups used if it is collapsed.
     * @return the icon that this group uses
     */
	public Icon getCollapsedIcon() {
		return getCollapsedIconUIValue().get();
	}

	private UIValue<Icon> getCollapsedIconUIValue() {
		if(this.collapsedIcon == null) {
			this.collapsedIcon = new UIValue<Icon>();
		}
		return this.collapsedIcon;
	}
	
    /**
     * Sets the title pane's mouse sensitivity.
     * @param titlePaneMouseSensitive true, if the title pane should be mouse sensitive 
     */
	public void setTitlePaneMouseSensitive(Boolean titlePaneMouseSensitive) {
		setTitlePaneMouseSensitive(titlePaneMouseSensitive, false);
	}

    /**
     * Sets the title pane's mouse sensitivity.
     * @param titlePaneMouseSensitive true, if the title pane should be mouse sensitive 
     * @param uiResource whether the value counts as a UI resource, to be replaced by the UI delegate
     */
	public void setTitlePaneMouseSensitive(Boolean titlePaneMouseSensitive, boolean uiResource) {
    	WidgetUtils.setUIProperty(
    			this, 
    			"titlePaneMouseSensitive", 
    			this.titlePaneMouseSensitive, 
    			getTitlePaneMouseSensitive(), 
    			titlePaneMouseSensitive, 
    			uiResource, 
    			false, 
    			false);
	}
	
    /**
     * Returns true, if the current setting of the title pane's mouse sensitivity is a PLAF resource.
     * @return true, if the title pane's mouse sensitivity is a PLAF resource.
     */
	public boolean titlePaneMouseSensitiveIsUIResource(){
		return getTitlePaneMouseSensitiveUIValue().isUIResource();
	}

    /**
     * Returns <code>true</code> if the title pane is mouse sensitive, otherwise false.
     * @return <code>true</code> if the title pane is mouse sensitive, otherwise false 
     */
	public Boolean getTitlePaneMouseSensitive() {
		return getTitlePaneMouseSensitiveUIValue().get();
	}

	private UIValue<Boolean> getTitlePaneMouseSensitiveUIValue() {
	  if(this.titlePaneMouseSensitive == null) {
	  	this.titlePaneMouseSensitive = new UIValue<Boolean>();
	  }
      return this.titlePaneMouseSensitive;
	}
	
    /**
     * Sets the animation enabled
     * @param animationEnabled true, if the animation is enabled, otherwise false
     */
	public void setAnimationEnabled(Boolean animationEnabled) {
		setAnimationEnabled(animationEnabled, false);
	}

    /**
     * Sets the animation enabled.
     * @param animationEnabled true, if the animation is enabled, otherwise false
     * @param uiResource whether the value counts as a UI resource, to be replaced by the UI delegate
     */
	public void setAnimationEnabled(Boolean animationEnabled, boolean uiResource) {
    	WidgetUtils.setUIProperty(
    			this, 
    			"animationEnabled", 
    			this.animationEnabled, 
    			getAnimationEnabled(), 
    			animationEnabled, 
    			uiResource, 
    			false, 
    			false);
		// The animation flag may be set by the UI during the JPanel constructor, when collapsePane
		// is still null. Outside that window, this keeps the collapse pane's animation in step
		// with the property.
		if(collapsePane != null) {
			collapsePane.setAnimated(getAnimationEnabled());
		}
	}

	/**
     * Returns true, if the current setting of animation enabled is a PLAF resource.
     * @return true, if the animation enabled property is a PLAF resource.
     */
	public boolean animationEnabledIsUIResource() {
		return getAnimationEnabledUIValue().isUIResource();
	}

    /**
     * Returns <code>true</code> if the all groups are animated, otherwise false.
     * @return <code>true</code> if the all groups are animated, otherwise false
     */
	public Boolean getAnimationEnabled() {
		return getAnimationEnabledUIValue().get();
	}

	private UIValue<Boolean> getAnimationEnabledUIValue() {
	  if(this.animationEnabled == null) {
	  	this.animationEnabled = new UIValue<Boolean>();
	  }
      return this.animationEnabled;
	}

	/**
	 * Content pane border; uses a matte border unless the look and feel
	 * provides a content pane image, which is then painted by the task pane painter.
	 */
	private class ContentPaneBorder implements Border {
		private Border delegate;
		
		public ContentPaneBorder() {
			// A content pane image in the look and feel leaves delegate null, so paintBorder hands
			// the whole area to the task pane painter instead of drawing a matte border.
			if(SyntheticaLookAndFeel.get("Synthetica.taskPane.contentPane.image", JYTaskPane.this) == null) {
				Color color = SyntheticaLookAndFeel.getColor(
						"JYTaskPane.contentPane.border.color", 
						JYTaskPane.this, 
						UIManager.getColor("TaskPane.borderColor"));
				// The one-pixel border width is scaled for the display, like the layout gap in the
				// constructor.
				int borderWidth = SyntheticaLookAndFeel.getInstance().scaleInteger(1);
				// The top edge is 0 so no line is drawn between the title pane above and the
				// content.
				delegate = new MatteBorder(0, borderWidth, borderWidth, borderWidth, color);
			}
		}

		/**
		 * {@inheritDoc}
		 */
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			if(delegate != null) {
				delegate.paintBorder(c, g, x, y, width, height);
			} else {
				// paintTaskPaneContentPaneBackground receives the component being painted, which
				// is the content pane this border is set on.
				SyntheticaState state = new SyntheticaState(0);
				TaskPanePainter.getInstance().paintTaskPaneContentPaneBackground((JComponent)c, state, g, x, y, width, height);
			}
		}
	
		/**
		 * {@inheritDoc}
		 */
		public Insets getBorderInsets(Component c) {
			// Look-and-feel insets default to 10 on every side and are added to the matte border's
			// insets. With a border width of 1, that gives top 10, left 11, bottom 11, right 11.
			Insets extraBorderInsets = SyntheticaLookAndFeel.getInsets(
					"Synthetica.taskPane.contentPane.insets",
					JYTaskPane.this,
					new Insets(10, 10, 10, 10),
					true);
			// When the look and feel paints a content pane image, the painter adds no insets of
			// its own.
			Insets delegateInsets = delegate == null ? new Insets(0,0,0,0) : delegate.getBorderInsets(c);
			return new Insets(
					extraBorderInsets.top + delegateInsets.top, 
					extraBorderInsets.left + delegateInsets.left, 
					extraBorderInsets.bottom + delegateInsets.bottom, 
					extraBorderInsets.right + delegateInsets.right);
		}
	
		/**
		 * {@inheritDoc}
		 */
		public boolean isBorderOpaque() {
			// Reported as not opaque because the matte border draws only the edges. Whatever lies
			// beneath must still be painted.
			return false;
		}
	}
}
