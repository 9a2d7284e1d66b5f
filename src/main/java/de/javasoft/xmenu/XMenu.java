package de.javasoft.xmenu;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.syntheticaaddons.SyntheticaAddons;
import de.javasoft.syntheticaaddons.SyntheticaAddonsUtilities;
import org.jdesktop.swingx.HorizontalLayout;
import de.javasoft.widgets.IUIPropertySupport;
import de.javasoft.widgets.ui.UIValue;
import de.javasoft.widgets.util.WidgetUtils;
import de.javasoft.xmenu.ui.BasicXMenuUI;
import de.javasoft.xmenu.ui.XMenuUI;
import de.javasoft.xmenu.ui.addons.XMenuAddon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * A menu whose items are laid out horizontally inside a collapsible pane.<br>
 * <br>
 * <b>UI-Implementation</b> {@link XMenuUI}<br>
 */

public class XMenu extends JMenu implements JXCollapsiblePane.CollapsiblePaneContainer, IUIPropertySupport {

    /**
     * The uiClassID identifying the XMenuUI as UI-Delegate. This Id is used to 
     * associate the JMenu with the corresponding XMenuUI. XMenuUI is 
     * implemented in the de.javasoft.xmenu.ui package.
     */
    public static final String uiClassID = "XMenuUI";


    static {
        // Registering the addon when the class loads means the UI lookup in updateUI can resolve
        // this uiClassID even for the first instance.
        SyntheticaAddons.contribute(new XMenuAddon());
    }

    /**
     * This is null while the JMenu constructor runs, because that constructor calls updateUI
     * before init; the null checks below cover that window.
     */
    private JXCollapsiblePane collapsePane;
    private UIValue<Boolean> animationEnabled;

    public XMenu() {
        super();
        init();
    }

    public XMenu(String text) {
        super(text);
        init();
    }

    public XMenu(Action a) {
        super(a);
        init();
    }

    /**
     * Order matters: the pane must exist before the content pane is configured, and it must be
     * added last through super.addImpl.
     */
    private void init() {
        collapsePane = createCollapsiblePane();
        // The gap between items comes from "XMenu.itemGap" and defaults to 0.
        getContentPane().setLayout(
            new HorizontalLayout(SyntheticaLookAndFeel.getInt("XMenu.itemGap", this, 0)));
        getContentPane().setName("XMenu.contentPane");
        updateContentPaneBorder();
        // This calls super.addImpl because the overridden addImpl would put the collapsible pane
        // into its own content pane.
        super.addImpl(collapsePane, BorderLayout.CENTER, -1);
        setName("XMenu");
    }

    protected JXCollapsiblePane createCollapsiblePane() {
        // The pane starts collapsed and grows to the right. Its animation flag follows
        // getAnimationEnabled, which never hands back a null holder.
        JXCollapsiblePane collapsePane = new JXCollapsiblePane(JXCollapsiblePane.Direction.RIGHT);
        collapsePane.setContentPane(new JXPanel());
        collapsePane.setName("XMenu.collapsePane");
        collapsePane.setCollapsed(true);
        collapsePane.setAnimated(getAnimationEnabled());
        collapsePane.setOpaque(SyntheticaLookAndFeel.getBoolean("XMenu.collapsePane.opaque", this,
            false));
        return collapsePane;
    }

    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    @Override
    public void updateUI() {
        // The first call comes from the JMenu constructor. At that point getContentPane is null,
        // so neither the border nor the children are touched.
        setUI(LookAndFeelAddons.getUI(this, XMenuUI.class));
        updateContentPaneBorder();
        if (collapsePane != null)
            SyntheticaAddonsUtilities.updateChildrenUI(collapsePane);
    }

    private void updateContentPaneBorder() {
        JComponent contentPane = getContentPane();
        if (contentPane != null) {
            contentPane.setBorder(createContentPaneBorder());
        }
    }

    protected Border createContentPaneBorder() {
        // This assumes the installed UI is a BasicXMenuUI; any other delegate makes the cast throw
        // ClassCastException.
        return ((BasicXMenuUI) getUI()).createContentPaneBorder();
    }

    public JComponent getContentPane() {
        return collapsePane == null ? null : (JComponent) collapsePane.getContentPane();
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        // Every child added through the Container API goes into the content pane, not into the
        // menu itself. This needs init to have run, or getContentPane is null.
        getContentPane().add(comp, constraints, index);
        revalidate();
    }

    @Override
    public JMenuItem add(JMenuItem menuItem) {
        // Items are placed in the content pane, bypassing the popup that JMenu.add would fill.
        addImpl(menuItem, null, -1);
        return menuItem;
    }

    @Override
    public JMenuItem add(String text) {
        return add(new JMenuItem(text));
    }

    @Override
    public JMenuItem add(Action action) {
        JMenuItem item = this.createActionComponent(action);
        item.setAction(action);
        add(item);
        return item;
    }

    @Override
    protected JMenuItem createActionComponent(Action action) {
        // The item's action listener comes from createActionChangeListener. If that returns null,
        // it falls back to the item's own default.
        JMenuItem mi = new XMenuItem() {

            protected java.beans.PropertyChangeListener createActionPropertyChangeListener(Action a) {
                PropertyChangeListener pcl = XMenu.this.createActionChangeListener(this);
                if (pcl == null) {
                    pcl = super.createActionPropertyChangeListener(a);
                }
                return pcl;
            }
        };

        mi.setHorizontalTextPosition(SwingConstants.TRAILING);
        mi.setVerticalTextPosition(SwingConstants.CENTER);
        return mi;
    }

    @Override
    public void addSeparator() {
        // A vertical separator suits the horizontal item layout.
        addImpl(new XMenuSeparator(SwingConstants.VERTICAL), null, -1);
    }

    public void menuSelectionChanged(boolean isIncluded) {
        super.menuSelectionChanged(isIncluded);
    }

    @Override
    public JPopupMenu getPopupMenu() {
        return super.getPopupMenu();
    }

    @Override
    public void setPopupMenuVisible(boolean b) {
        // The popup is never shown, whatever value is passed; items appear in the collapsible pane
        // instead.
        super.setPopupMenuVisible(false);
    }

    @Override
    public void remove(Component comp) {
        // Removal only affects the content pane, so the collapsible pane and any menu button stay
        // in place.
        if (getContentPane() != null)
            getContentPane().remove(comp);
    }

    @Override
    public void remove(int pos) {
        if (getContentPane() != null)
            getContentPane().remove(pos);
    }

    @Override
    public void removeAll() {
        if (getContentPane() != null)
            getContentPane().removeAll();
    }

    @Override
    public void setLayout(LayoutManager mgr) {
        // This sets the layout of the items, not of the menu. Use setMenuLayout for the outer
        // layout.
        if (getContentPane() != null)
            getContentPane().setLayout(mgr);
    }

    @Override
    public LayoutManager getLayout() {
        return getContentPane() != null ? getContentPane().getLayout() : null;
    }

    public void setMenuLayout(LayoutManager mgr) {
        // Only a BorderLayout is accepted, because init and setMenuButton place children with
        // BorderLayout constraints. Any other manager is ignored.
        if (mgr instanceof BorderLayout)
            super.setLayout(mgr);
    }

    public LayoutManager getMenuLayout() {
        return super.getLayout();
    }

    /**
     * Collapses this menu if <code>collapsed</code> is <code>true</code> or
     * expands it otherwise, and fires a <code>"collapsed"</code> property change.<br>
     * <br>
     * Use {@link #isCollapsed()} to check the current collapsed state of this
     * menu.<br>
     * <br>
     * <b>Delegates to:</b> {@link JXCollapsiblePane#setCollapsed(boolean)}<br>
     */
    public void setCollapsed(boolean collapsed) {
        // to fire the property change
        boolean oldValue = isCollapsed();
        // The old state is read before delegating, so the event reports the real transition; if
        // the state is unchanged, no event is delivered.
        collapsePane.setCollapsed(collapsed);
        firePropertyChange("collapsed", oldValue, isCollapsed());
    }

    /**
     * Returns a <code>boolean</code> indicating whether this menu is
     * collapsed.<br>
     * <br>
     * <b>Delegates to:</b> {@link JXCollapsiblePane#isCollapsed()}<br>
     */
    public boolean isCollapsed() {
        return collapsePane.isCollapsed();
    }

    /**
     * Sets the menu button component for this menu. A non-<code>null</code>
     * button is added before the content pane.
     * 
     * @param button
     *            A menu button for this menu.
     */
    public void setMenuButton(AbstractButton button) {
        AbstractButton oldButton = getMenuButton();
        if (oldButton != null) {
            for (Component cmp : getComponents()) {
                if (cmp == oldButton) {
                    // XMenu.remove only affects the content pane, so the button is detached
                    // through a temporary container.
                    ((BorderLayout) getMenuLayout()).removeLayoutComponent(oldButton);
                    Container detached = new Container();
                    detached.setComponentZOrder(oldButton, 0);
                    detached.remove(oldButton);
                    break;
                }
            }
        }
        // The button goes into the outer BorderLayout beside the collapsible pane, not into the
        // content pane.
        if (button != null) {
            // add it before the content pane
            super.addImpl(button, BorderLayout.BEFORE_LINE_BEGINS, -1);
        }
        revalidate();
        repaint();
    }

    /**
     * Returns the menu button for this menu, or <code>null</code> if none is
     * set or the menu layout is not a <code>BorderLayout</code>.
     * 
     * @see #setMenuButton(AbstractButton)
     * @see #getMenuLayout()
     */
    public AbstractButton getMenuButton() {
        // This reads the component held in the BEFORE_LINE_BEGINS slot of the outer layout.
        return getMenuLayout() instanceof BorderLayout ? (AbstractButton) ((BorderLayout) super.getLayout())
            .getLayoutComponent(BorderLayout.BEFORE_LINE_BEGINS)
            : null;
    }

    /**
     * Returns the validating container for this menu's collapsible pane, which
     * is simply <code>getParent()</code>.
     */
    public Container getValidatingContainer() {
        // This is null until the menu has been added to a parent.
        return getParent();
    }

    /**
     * Overridden to make it public.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Turns on or off this menu's animation when collapsing or expanding
     * this menu.
     * 
     * @param animate
     *            the animation setting for this menu.
     */
    public void setAnimationEnabled(Boolean animate) {
        setAnimationEnabled(animate, false);
    }

    public void setAnimationEnabled(Boolean animate, boolean uiResource) {
        // The stored value is read back when syncing the pane, rather than using the argument.
        WidgetUtils.setUIProperty(this, "animationEnabled", animationEnabled,
            getAnimationEnabled(), animate, uiResource, false, false);
        if (collapsePane != null)
            collapsePane.setAnimated(getAnimationEnabled());
    }

    /**
     * Returns whether the current animation setting has been set as UIResource
     * or not.
     * 
     * @return whether the current animation setting has been set as
     *         UIResource or not.
     * @see #setAnimationEnabled(Boolean, boolean)
     */
    public boolean animationEnabledIsUIResource() {
        return getAnimationEnabledUIValue().isUIResource();
    }

    /**
     * Returns this menu's animation setting.
     * 
     * @return this menu's animation setting.
     * @see #setAnimationEnabled(Boolean)
     */
    public Boolean getAnimationEnabled() {
        return getAnimationEnabledUIValue().get();
    }

    private UIValue<Boolean> getAnimationEnabledUIValue() {
        // The holder is created lazily, so reads during construction, before any setter, still get
        // an instance.
        if (animationEnabled == null)
            animationEnabled = new UIValue<Boolean>();
        return animationEnabled;
    }
}
