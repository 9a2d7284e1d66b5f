package de.javasoft.tabpane;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.TabbedPanePainter;
import de.javasoft.syntheticaaddons.SyntheticaAddons;
import de.javasoft.tabpane.ui.BasicJYTabbedPaneUI;
import de.javasoft.tabpane.ui.BasicJYTabbedPaneUI.TabsPanel;
import de.javasoft.tabpane.ui.BasicJYTabbedPaneUI.TabsPanelViewport;
import de.javasoft.tabpane.ui.JYTabbedPaneUI;
import de.javasoft.tabpane.ui.addons.JYTabbedPaneAddon;
import de.javasoft.tabpane.ui.controls.ICloseButtonStrategy;
import de.javasoft.tabpane.ui.controls.Tab;
import de.javasoft.tabpane.ui.painter.JYTabbedPanePainter;
import de.javasoft.widgets.IUIPropertySupport;
import de.javasoft.widgets.ui.UIValue;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * Tabbed pane component with additional UI properties.
 */
 public class JYTabbedPane extends JTabbedPane implements IUIPropertySupport {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 4072790590414750617L;

    /**
     * UIClass ID.
     */
    public static final String uiClassID = "JYTabbedPaneUI";

    /**
     * the content panel.
     */
    private JPanel contentPanel;

    /**
     * the tab history handler.
     */
    private TabHistoryHandler tabHistory;

    /**
     * the leading tab area component.
     */
    private JComponent leadingTabAreaComponent;

    /**
     * the trailing tab area component.
     */
    private JComponent trailingTabAreaComponent;

    /**
     * property.
     */
    private UIValue<Boolean> paintSelectedTabBold;

    /**
     * property.
     */
    private UIValue<Integer> tabGap;

    /**
     * property.
     */
    private UIValue<Integer> hTabAlign;

    /**
     * property.
     */
    private UIValue<Integer> vTabAlign;

    /**
     * property.
     */
    private UIValue<JYTabbedPane.TabControlsShowStrategy> tabControlsShowStrategy;

    /**
     * property.
     */
    private UIValue<JYTabbedPane.TabControlsPosition> tabControlsPosition;

    /**
     * property.
     */
    private UIValue<Boolean> showScrollButtons;

    /**
     * property.
     */
    private UIValue<Boolean> showPopupButton;

    /**
     * property.
     */
    private UIValue<Boolean> overlapTabsInvers;

    /**
     * property.
     */
    private UIValue<ICloseButtonStrategy> closeButtonStrategy;

    /**
     * property.
     */
    private UIValue<JYTabbedPane.TabStyle> tabStyle;

    /**
     * property.
     */
    private UIValue<Boolean> tabScrollAnimationEnabled;

    /**
     * property.
     */
    private UIValue<Boolean> tabReorderByDraggingEnabled;

    /**
     * property.
     */
    private UIValue<Integer> minimumTabSize;

    /**
     * property.
     */
    private UIValue<Integer> maximumTabSize;

    /**
     * property.
     */
    private UIValue<Boolean> tabsStretchedEnabled;

    /**
     * property.
     */
    private UIValue<Boolean> tabRotationEnabled;

    /**
     * property.
     */
    private UIValue<Boolean> showPlusButton;

    /**
     * property.
     */
    private UIValue<Boolean> tabOverviewEnabled;

    /**
     * property.
     */
    private UIValue<Boolean> tabPreviewOnHoverEnabled;

    /**
     * <code>true</code> if this tab pane must be editable, <code>false</code> otherwise.
     */
    private boolean tabsEditable;

    /**
     * <code>true</code> if the tabs of the tabbed pane can be focused, <code>false</code> otherwise.
     */
    private boolean tabsFocusable=true;

    /**
     * <code>true</code> during remove existing tab, <code>false</code> by default.
     */
    private boolean tabRemove;

    /**
     * <code>true</code> during insert of a new tab, <code>false</code> by default.
     */
    private boolean tabInsert;

    /**
     * <code>true</code> during move of a existing tab, <code>false</code> by default.
     */
    private boolean tabMove;

    static {
        // The addon is registered once, when the class is loaded. This has to happen before the
        // first instance looks up its UI delegate through LookAndFeelAddons.
        SyntheticaAddons.contribute(new JYTabbedPaneAddon());
    }

    /**
     * Defines how the closing buttons are made visible.
     */
    public enum CloseButtonStrategy implements ICloseButtonStrategy {

        /**
         * Shows no closing button for any tab.
         */
        NONE(null),

        /**
         * Shows a closing button only at the selected tab.
         */
        SELECTED_TAB(new ICloseButtonStrategy() {

            @Override
            public boolean isButtonVisible(JYTabbedPane tabbedPane, Tab tab, boolean defaultCloseButtonVisible) {
                int idx = tabbedPane.getSelectedIndex();
                // With no selection (-1) no tab gets a button.
                if (idx >= 0) {
                    return (idx == tab.getTabIndex());
                }
                return false;
            }
        }),

        /**
         * Behaves like {@link #ALL_TABS} if the flag passed is set, like {@link #SELECTED_TAB} otherwise.
         */
        SELECTED_TAB_OVERVIEW_ALL_TABS(new ICloseButtonStrategy() {

            @Override
            public boolean isButtonVisible(JYTabbedPane tabbedPane, Tab tab, boolean defaultCloseButtonVisible) {
                // The flag chooses the behaviour: true shows a button on every tab, false
                // shows one only on the selected tab.
                return defaultCloseButtonVisible ? ALL_TABS.isButtonVisible(tabbedPane, tab, defaultCloseButtonVisible) : SELECTED_TAB
                        .isButtonVisible(tabbedPane, tab, defaultCloseButtonVisible);
            }
        }),

        /**
         * Shows a closing button at all tabs.
         */
        ALL_TABS(new ICloseButtonStrategy() {

            @Override
            public boolean isButtonVisible(JYTabbedPane tabbedPane, Tab tab, boolean defaultCloseButtonVisible) {
                return true;
            }
        });

        /**
         * The visiblity strategy.
         */
        private ICloseButtonStrategy strategy;

        /**
         * Creates a new visibility strategy.
         * @param strategy the visibility strategie
         */
        private CloseButtonStrategy(ICloseButtonStrategy strategy) {
            this.strategy = strategy;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isButtonVisible(JYTabbedPane tabbedPane, Tab tab, boolean defaultCloseButtonVisible) {
            // NONE carries no delegate, so it never shows a button.
            return strategy == null ? false : strategy.isButtonVisible(tabbedPane, tab, defaultCloseButtonVisible);
        }
    }

    /**
     * Defines where the tab controls are displayed.
     */
    public enum TabControlsPosition {

        /**
         * Leading side.
         */
        LEADING,

        /**
         * Trailing side.
         */
        TRAILING,

        /**
         * Both, leading and trailing side.
         */
        LEADING_TRAILING;
    }

    /**
     * Defines when the tab controls are shown.
     */
    public enum TabControlsShowStrategy {

        /**
         * Always showing the controls.
         */
        ALWAYS,

        /**
         * Never shows the controls.
         */
        NEVER,

        /**
         * Shows the controls as needed.
         */
        AS_NEEDED;
    }

    /**
     * Defines the tab style.
     */
    public enum TabStyle {

        /**
         * Standard tabs.
         */
        COMMON,

        /**
         * Only the selected tab.
         */
        SELECTED_TAB_ONLY,

        /**
         * Tabs shown on hover.
         */
        TABS_ON_HOVER;
    }

    /**
     * Default constructor.
     */
    public JYTabbedPane() {
        super();
    }

    /**
     * Returns the UI class ID.
     */
    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    /**
     * Replaces the current UI object with the one provided by LookAndFeelAddons.
     */
    @Override
    public void updateUI() {
        // The UI comes from the addon registry keyed by JYTabbedPaneUI, not from the UIManager
        // entry for getUIClassID.
        setUI((ComponentUI) LookAndFeelAddons.getUI(this, JYTabbedPaneUI.class));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component add(Component comp) {
        return super.add(comp);
    }

    // Components which are no UIResource are added to the content panel.
    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        // Tab content goes into the content panel rather than directly into the tabbed pane.
        // UIResource children, such as the UI's own parts and the content panel itself, go to the
        // pane.
        if (!(comp instanceof UIResource)) {
            getContentPanel().add(comp, constraints, index);
        } else {
            super.addImpl(comp, constraints, index);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void remove(Component component) {
        super.remove(component);
    }

    /**
     * Returns the content panel.
     * @return the content panel
     */
    public JPanel getContentPanel() {
        // Created lazily so that addImpl can route children here no matter when it is first
        // called.
        if (contentPanel == null) {
            contentPanel = new ContentPanel();
        }
        return contentPanel;
    }

    /**
     * Sets the leading tab area component.
     * @param component the leading tab area component to set
     */
    public void setLeadingTabAreaComponent(JComponent component) {
        // Only a real change, compared by reference, fires the property change that the UI listens
        // for.
        if (component != leadingTabAreaComponent) {
            JComponent oldValue = leadingTabAreaComponent;
            leadingTabAreaComponent = component;
            firePropertyChange("leadingTabAreaComponent", oldValue, component);
        }
    }

    /**
     * Returns the leading tab area component.
     * @return the leading tab area component
     */
    public JComponent getLeadingTabAreaComponent() {
        return leadingTabAreaComponent;
    }

    /**
     * Sets the trailing tab area component.
     * @param component the trailing tab area component to set
     */
    public void setTrailingTabAreaComponent(JComponent component) {
        if (component != trailingTabAreaComponent) {
            JComponent oldValue = trailingTabAreaComponent;
            trailingTabAreaComponent = component;
            firePropertyChange("trailingTabAreaComponent", oldValue, component);
        }
    }

    /**
     * Returns the trailing tab area component.
     * @return the trailing tab area component
     */
    public JComponent getTrailingTabAreaComponent() {
        return trailingTabAreaComponent;
    }

    /**
     * Move a tab.
     * @param fromIndex The index which the tab to be moved is currently occupying.
     * @param toIndex The new index for the tab.
     * @throws IndexOutOfBoundsException thrown if fromIndex or toIndex is out of range.
     */
    public void moveTab(int fromIndex, int toIndex) {
        if (fromIndex == toIndex) {
            return;
        }
        // During a move the tab is removed and reinserted. This flag stops the history handler
        // from treating those steps as user selections and from scrolling.
        tabMove = true;
        // Every per-tab attribute must be read before removeTabAt discards it. Backgrounds and
        // label settings are not carried over by insertTab.
        String title = getTitleAt(fromIndex);
        Icon icon = getIconAt(fromIndex);
        Component component = getComponentAt(fromIndex);
        String tip = getToolTipTextAt(fromIndex);
        boolean enabled = isEnabledAt(fromIndex);
        int keycode = getMnemonicAt(fromIndex);
        Component tabComponent = getTabComponentAt(fromIndex);
        // The label may be null, for example when the tab has a custom tab component. In that case
        // defaults of 0 are stored, and they are never applied because the new label is also
        // checked for null.
        JLabel label = getTabLabelAt(fromIndex);
        // store label properties
        int hTextPos = label == null ? 0 : label.getHorizontalTextPosition();
        int vTextPos = label == null ? 0 : label.getVerticalTextPosition();
        int hAlign = label == null ? 0 : label.getHorizontalAlignment();
        int vAlign = label == null ? 0 : label.getVerticalAlignment();
        // store tab background properties
        Color bg = getTabBackground(fromIndex);
        Float alpha = getTabAlpha(fromIndex);

        removeTabAt(fromIndex);
        insertTab(title, icon, component, tip, toIndex);
        setEnabledAt(toIndex, enabled);
        // A disabled tab is not selected at its new position. The selection instead goes to
        // whatever tab now occupies fromIndex.
        setSelectedIndex(enabled ? toIndex : fromIndex);
        setMnemonicAt(toIndex, keycode);
        // The label is fetched again because the tab's view is rebuilt by the reinsert. The old
        // label reference no longer belongs to the tab at toIndex.
        setTabComponentAt(toIndex, tabComponent);
        label = getTabLabelAt(toIndex);
        if (label != null) {
            // set label properties
            label.setHorizontalTextPosition(hTextPos);
            label.setVerticalTextPosition(vTextPos);
            label.setHorizontalAlignment(hAlign);
            label.setVerticalAlignment(vAlign);
        }
        // set tab background properties
        setTabBackground(bg, alpha, toIndex);
        tabMove = false;
        if (isTabHistoryEnabled()) {
            // The final selection is recorded only after tabMove is cleared, so the move counts as
            // a single history entry.
            tabHistory.updateSelectedIndex(getSelectedIndex());
        }
    }

    /**
     * Sets a background color for the tab. The alpha of the color is stored separately.
     * @param background the background color for the tab
     * @param index the index of the tab
     */
    public void setTabBackgroundAt(Color background, int index) {
        // The alpha is stored separately as a 0..1 float and the colour is stored opaque. Example:
        // alpha 255 becomes 1.0, and alpha 0 becomes 0.0.
        Float alpha = (float) background.getAlpha() / 255.0f;
        // Masking off the top byte drops the alpha, so the stored Color is fully opaque.
        int rgb = background.getRGB() & 0x00FFFFFF;
        setTabBackground(new Color(rgb), alpha, index);
    }

    /**
     * Returns a background color for the tab.
     * @param index the index of the tab
     * @return the background color for the tab
     */
    public Color getTabBackgroundAt(int index) {
        Color bg = getTabBackground(index);
        Float alpha = getTabAlpha(index);
        // A tab whose background was never set has no stored colour.
        if (bg == null || alpha == null) {
            return null;
        }
        // Converts the stored 0..1 alpha back to 0..255. Example: 1.0 gives 255, which is placed
        // in bits 24–31 of the ARGB value.
        int a = (int) (255 * alpha);
        // clear alpha bits
        int rgb = bg.getRGB();
        int rgba = (rgb & 0x00FFFFFF);
        // convert alpha and set alpha bits
        rgba = (a << 24) | rgba;
        // The true flag makes Color honour the alpha bits rebuilt above.
        return new Color(rgba, true);
    }

    /**
     * Sets a background color and a alpha value for the tab.
     * @param background the background color for the tab
     * @param alpha the alpha value for the tab
     * @param index the index of the tab
     */
    private void setTabBackground(Color background, Float alpha, int index) {
        // The painter reads these properties by tab index. Every operation that shifts tabs must
        // move these entries as well.
        putClientProperty("Synthetica.tabbedPane.tab." + index + ".background", background);
        putClientProperty("Synthetica.tabbedPane.tab." + index + ".background.alpha", alpha);
    }

    /**
     * Gets the background color for the tab.
     * @param index the index of the tab
     * @return the background color for the tab.
     */
    private Color getTabBackground(int index) {
        return (Color) getClientProperty("Synthetica.tabbedPane.tab." + index + ".background");
    }

    /**
     * Gets the alpha value for the tab.
     * @param index the index of the tab
     * @return the alpha value for the tab.
     */
    private Float getTabAlpha(int index) {
        return (Float) getClientProperty("Synthetica.tabbedPane.tab." + index + ".background.alpha");
    }

    /**
     * Sets the selected index with scroll the selected tab visible.
     * @param index the index to be selected
     * @param scrollToVisible if the selected index must be scrolled visible
     */
    public void setSelectedIndex(final int index, boolean scrollToVisible) {
        setSelectedIndex(index);
        if (scrollToVisible) {
            // Scrolling is deferred so that it runs after the selection change has been laid out
            // and the tab bounds are current.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    // The index is passed as the action command string. The action is looked up in
                    // the action map each time, so it must be registered by the installed UI.
                    getActionMap().get("scrollTabIndexToVisible").actionPerformed(
                            new ActionEvent(this, ActionEvent.ACTION_FIRST, index + ""));
                }
            });
        }
    }

    /**
     * Adds a component with the given tab title.
     * @param title the tab title
     * @param component the component to display
     */
    @Override
    public void addTab(String title, Component component) {
        super.addTab(title, component);
    }

    /**
     * Inserts a component at <code>index</code> and shifts the tab backgrounds of the following tabs.
     * @param title the tab title
     * @param icon the tab icon
     * @param component the component to display
     * @param tip the tab tooltip text
     * @param index the index to place the tab
     */
    @Override
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        // The flag keeps the history handler from recording the selection changes fired while
        // super.insertTab runs.
        tabInsert = true;
        // Background client properties are keyed by tab index, so every entry from the insertion
        // point on must move up one slot. The loop runs from the end so no entry is overwritten
        // before it is copied. Example: with 3 tabs and an insert at 1, it copies 2→3, then 1→2,
        // and then slot 1 is cleared.
        for (int i = getTabCount(); i > index; i--) {
            setTabBackground(getTabBackground(i - 1), getTabAlpha(i - 1), i);
        }
        setTabBackground(null, null, index);
        // This must be read before super.insertTab, which may move a component that already
        // belongs to a tab.
        int oldIndex = indexOfComponent(component);
        super.insertTab(title, icon, component, tip, index);
        // If the component already belonged to a tab before the target index, the superclass
        // removes it first. The tab then ends up one slot lower, and the event must report that
        // actual index. Example: a component at 1 inserted at 4 lands at 3.
        if (component != null && oldIndex != -1 && index > oldIndex) {
            index--;
        }
        // TabHistoryHandler listens for this event to shift its stored indices. It is fired only
        // after the tab is really inserted.
        firePropertyChange("insertTab", null, index);
        tabInsert = false;
        // The history is updated after tabInsert is cleared, so the selection that results from
        // the insert is recorded exactly once.
        if (isTabHistoryEnabled()) {
            tabHistory.updateSelectedIndex(getSelectedIndex());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setComponentAt(int index, Component component) {
        // Overridden to remove the old component
        // from the contentpanel
        Component currentComp = getComponentAt(index);
        // if there was already a component on that index
        // then remove it from the contentPanel
        if (currentComp != null && currentComp != component && currentComp.getParent() == getContentPanel()) {
            getContentPanel().remove(getContentPanel().getComponentZOrder(currentComp));
        }
        super.setComponentAt(index, component);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeTabAt(int index) {
        // While this flag is set, stateChanged ignores the selection changes caused by removal.
        // The history is repaired through the removeTab event instead.
        tabRemove = true;
        // Mirror of insertTab: each following tab's background moves down one slot, front to back,
        // so every slot is read before it is overwritten.
        for (int i = index; i < getTabCount() - 1; i++) {
            setTabBackground(getTabBackground(i + 1), getTabAlpha(i + 1), i);
        }
        // The last slot is now stale and is cleared. With 0 tabs this clears the key for index -1.
        setTabBackground(null, null, getTabCount() - 1);
        // The component must be fetched before super.removeTabAt, because afterwards the index
        // refers to another tab or is out of range.
        Component comp = getComponentAt(index);
        super.removeTabAt(index);
        if (comp != null) {
            // Tab components live in the content panel, so that panel must let go of the component
            // too. setVisible(true) undoes any hiding done for unselected tabs, so the component
            // shows if it is reused elsewhere.
            getContentPanel().remove(comp);
            comp.setVisible(true);
        }
        // Fired after the tab is gone but while tabRemove is still true. The history handler
        // therefore sees the final tab count and reselects from the history.
        firePropertyChange("removeTab", null, index);
        tabRemove = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTitleAt(int index, String title) {
        super.setTitleAt(index, title);
        firePropertyChange("title", -1, index);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setIconAt(int index, Icon icon) {
        super.setIconAt(index, icon);
        firePropertyChange("icon", -1, index);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setToolTipTextAt(int index, String tooltip) {
        super.setToolTipTextAt(index, tooltip);
        firePropertyChange("toolTipText", -1, index);
    }

    /**
     * Sets the mnemonic of the tab and binds Alt plus the keycode to select a tab.
     * @param index the index of the tab
     * @param keycode the key code of the mnemonic
     * @exception IndexOutOfBoundsException if index is out of range (index &lt; 0 || index &gt;= tab count)
     */
    @Override
    public void setMnemonicAt(int index, int keycode) {
        // Alt plus the key is bound to an action name that the UI's action map must supply. The
        // binding is global to the pane, so two tabs with the same key share one binding.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(keycode, InputEvent.ALT_DOWN_MASK), "setSelectedTabIndex");
        // getTabLabelAt returns null for tabs without a label, so this call assumes the tab has
        // one.
        getTabLabelAt(index).setDisplayedMnemonic(keycode);
        super.setMnemonicAt(index, keycode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isFocusable() {
        // Always reports false. The pane itself never takes focus; focus goes to the individual
        // tabs, as hasFocus reflects.
        return false;
    }

    /**
     * Gets the tab label.
     * @param index the index of the tab
     * @return the tab label
     */
    public JLabel getTabLabelAt(int index) {
        // The tabs panel is found in the component tree. Null is returned when there is no tab or
        // the tab's view is not a JLabel.
        Tab tab = getTabsPanel().getTab(index);
        return tab == null ? null : tab.getComponent() instanceof JLabel ? (JLabel) tab.getComponent() : null;
    }

    /**
     * Sets the visiblity for the tab.
     * @param index the index of the tab
     * @param visiblity the visibility to set
     */
    public void setTabVisible(int index, boolean visiblity) {
        // Hiding the selected tab moves the selection to the next tab, or to the previous one if
        // it is the last. With a single tab this selects -1.
        if (!visiblity && getSelectedIndex() == index) {
            setSelectedIndex(index + 1 < getTabCount() ? index + 1 : index - 1);
        }
        getTabsPanel().getTab(index).setVisible(visiblity);
    }

    /**
     * Returns the visiblity of the tab.
     * @param index the index of the tab
     * @return the visiblity of the tab
     */
    public boolean isTabVisible(int index) {
        return getTabsPanel().getTab(index).isVisible();
    }

    /**
     * Sets the property that defines whether tabs are editable.
     * @param editable true to allow editing; false to disallow editing.
     */
    public void setTabsEditable(boolean editable) {
        boolean old = tabsEditable;
        this.tabsEditable = editable;
        firePropertyChange("tabsEditable", old, editable);
    }

    /**
     * Returns the value of the <code>tabsEditable</code> property.
     * @return the <code>tabsEditable</code> property.
     * @see #setTabsEditable
     */
    public boolean getTabsEditable() {
        return tabsEditable;
    }

    /**
     * Sets the property that defines whether tabs are focusable.
     * @param focusable true to allow focus; false to disallow focus.
     */
    public void setTabsFocusable(boolean focusable) {
        boolean old = tabsFocusable;
        tabsFocusable = focusable;
        firePropertyChange("tabsFocusable", old, focusable);
    }

    /**
     * Returns the value of the <code>tabsFocusable</code> property.
     * @return focusable true tabs focusable; false tabs non focusable.
     */
    public boolean getTabsFocusable() {
        return tabsFocusable;
    }

    /**
     * Sets if the tab history is enabled.
     * @param enabled if the tab history is enabled
     */
    public void setTabHistoryEnabled(boolean enabled) {
        // Enabling creates a fresh handler, so earlier history is not kept across disable and
        // enable.
        boolean oldValue = isTabHistoryEnabled();
        if (oldValue == enabled) {
            return;
        }
        if (enabled) {
            tabHistory = new TabHistoryHandler();
            // The handler needs both listeners: property changes for insert and remove events, and
            // change events for ordinary selection changes.
            addPropertyChangeListener(tabHistory);
            addChangeListener(tabHistory);
        } else {
            removePropertyChangeListener(tabHistory);
            removeChangeListener(tabHistory);
            tabHistory = null;
        }
        firePropertyChange("tabHistoryEnabled", oldValue, enabled);
    }

    /**
     * Returns <code>true</code>, if the tab history is enabled, <code>false</code> otherwise.
     * @return <code>true</code>, if the tab history is enabled, <code>false</code> otherwise.
     */
    public boolean isTabHistoryEnabled() {
        return tabHistory != null;
    }

    /**
     * Recursive setting all non opaque of all children.
     * @param container All non opaque of this container and the sub components.
     */
    public static void setAllNonOpaque(Container container) {
        TabbedPanePainter.setAllNonOpaque(container);
    }

    /**
     * Property.
     * @param tabBold paint a selected tab bold
     */
    public void setPaintSelectedTabBold(Boolean tabBold) {
        setPaintSelectedTabBold(tabBold, false);
    }

    /**
     * Property.
     * @param tabBold paint a selected tab bold
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setPaintSelectedTabBold(Boolean tabBold, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "paintSelectedTabBold", paintSelectedTabBold, getPaintSelectedTabBold(), tabBold, isUIResource, true,
                true);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean paintSelectedTabBoldIsUIResource() {
        return getPaintSelectedTabBoldUIValue().isUIResource();
    }

    /**
     * Property.
     * @return paint a selected tab bold
     */
    public Boolean getPaintSelectedTabBold() {
        return getPaintSelectedTabBoldUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<Boolean> getPaintSelectedTabBoldUIValue() {
        if (paintSelectedTabBold == null) {
            paintSelectedTabBold = new UIValue<Boolean>();
        }
        return paintSelectedTabBold;
    }

    /**
     * Property.
     * @param tabGap the gap for a tab in the tab bar.
     */
    public void setTabGap(Integer tabGap) {
        setTabGap(tabGap, false);
    }

    /**
     * Property.
     * @param tabGap the gap for a tab in the tab bar.
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setTabGap(Integer tabGap, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "tabGap", this.tabGap, getTabGap(), tabGap, isUIResource, false, false);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean tabGapIsUIResource() {
        return getTabGapUIValue().isUIResource();
    }

    /**
     * Property.
     * @return the gap for a tab in the tab bar.
     */
    public Integer getTabGap() {
        return getTabGapUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<Integer> getTabGapUIValue() {
        if (tabGap == null) {
            tabGap = new UIValue<Integer>();
        }
        return tabGap;
    }

    /**
     * Property.
     * @param horizontalTabAlignment the horizontal tab alignment.
     */
    public void setHorizontalTabAlignment(Integer horizontalTabAlignment) {
        setHorizontalTabAlignment(horizontalTabAlignment, false);
    }

    /**
     * Property.
     * @param horizontalTabAlignment the horizontal tab alignment.
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setHorizontalTabAlignment(Integer horizontalTabAlignment, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "horizontalTabAlignment", hTabAlign, getHorizontalTabAlignment(), horizontalTabAlignment,
                isUIResource, false, false);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean horizontalTabAlignmentIsUIResource() {
        return getHorizontalTabAlignmentUIValue().isUIResource();
    }

    /**
     * Property.
     * @return the horizontal tab alignment.
     */
    public Integer getHorizontalTabAlignment() {
        return getHorizontalTabAlignmentUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<Integer> getHorizontalTabAlignmentUIValue() {
        if (hTabAlign == null) {
            hTabAlign = new UIValue<Integer>();
        }
        return hTabAlign;
    }

    /**
     * Property.
     * @param verticalTabAlignment the vertical tab alignment.
     */
    public void setVerticalTabAlignment(Integer verticalTabAlignment) {
        setVerticalTabAlignment(verticalTabAlignment, false);
    }

    /**
     * Property.
     * @param verticalTabAlignment the vertical tab alignment.
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setVerticalTabAlignment(Integer verticalTabAlignment, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "verticalTabAlignment", vTabAlign, getVerticalTabAlignment(), verticalTabAlignment, isUIResource,
                false, false);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean verticalTabAlignmentIsUIResource() {
        return getVerticalTabAlignmentUIValue().isUIResource();
    }

    /**
     * Property.
     * @return the vertical tab alignment.
     */
    public Integer getVerticalTabAlignment() {
        return getVerticalTabAlignmentUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<Integer> getVerticalTabAlignmentUIValue() {
        if (vTabAlign == null) {
            vTabAlign = new UIValue<Integer>();
        }
        return vTabAlign;
    }

    /**
     * Property.
     * @param tabControlsShowStrategy when to show the tab controls.
     */
    public void setTabControlsShowStrategy(TabControlsShowStrategy tabControlsShowStrategy) {
        setTabControlsShowStrategy(tabControlsShowStrategy, false);
    }

    /**
     * Property.
     * @param tabControlsShowStrategy when to show the tab controls.
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setTabControlsShowStrategy(TabControlsShowStrategy tabControlsShowStrategy, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "tabControlsShowStrategy", this.tabControlsShowStrategy, getTabControlsShowStrategy(),
                tabControlsShowStrategy, isUIResource, true, true);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean tabControlsShowStrategyIsUIResource() {
        return getTabControlsShowStrategyUIValue().isUIResource();
    }

    /**
     * Property.
     * @return controls show strategy
     */
    public TabControlsShowStrategy getTabControlsShowStrategy() {
        return getTabControlsShowStrategyUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<TabControlsShowStrategy> getTabControlsShowStrategyUIValue() {
        if (tabControlsShowStrategy == null) {
            tabControlsShowStrategy = new UIValue<TabControlsShowStrategy>();
        }
        return tabControlsShowStrategy;
    }

    /**
     * Property.
     * @param tabControlsPosition the tab controls position
     */
    public void setTabControlsPosition(TabControlsPosition tabControlsPosition) {
        setTabControlsPosition(tabControlsPosition, false);
    }

    /**
     * Property.
     * @param tabControlsPosition the tab controls position
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setTabControlsPosition(TabControlsPosition tabControlsPosition, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "tabControlsPosition", this.tabControlsPosition, getTabControlsPosition(), tabControlsPosition,
                isUIResource, false, false);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean tabControlsPositionIsUIResource() {
        return getTabControlsPositionUIValue().isUIResource();
    }

    /**
     * Property.
     * @return the tab controls position
     */
    public TabControlsPosition getTabControlsPosition() {
        return getTabControlsPositionUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<TabControlsPosition> getTabControlsPositionUIValue() {
        if (tabControlsPosition == null) {
            tabControlsPosition = new UIValue<TabControlsPosition>();
        }
        return tabControlsPosition;
    }

    /**
     * Property.
     * @param tabStyle the tab style
     */
    public void setTabStyle(TabStyle tabStyle) {
        setTabStyle(tabStyle, false);
    }

    /**
     * Property.
     * @param tabStyle the tab style
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setTabStyle(TabStyle tabStyle, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "tabStyle", this.tabStyle, getTabStyle(), tabStyle, isUIResource, false, true);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean tabStyleIsUIResource() {
        return getTabStyleUIValue().isUIResource();
    }

    /**
     * Property.
     * @return the tab style
     */
    public TabStyle getTabStyle() {
        return getTabStyleUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<TabStyle> getTabStyleUIValue() {
        if (tabStyle == null) {
            tabStyle = new UIValue<TabStyle>();
        }
        return tabStyle;
    }

    /**
     * Property.
     * @param showScrollButtons show the tab navigation buttons
     */
    public void setShowScrollButtons(Boolean showScrollButtons) {
        setShowScrollButtons(showScrollButtons, false);
    }

    /**
     * Property.
     * @param showScrollButtons show the tab navigation buttons
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setShowScrollButtons(Boolean showScrollButtons, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "showScrollButtons", this.showScrollButtons, getShowScrollButtons(), showScrollButtons, isUIResource,
                false, false);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean showScrollButtonsIsUIResource() {
        return getShowScrollButtonsUIValue().isUIResource();
    }

    /**
     * Property.
     * @return <code>true</code> if the scrolling buttons are shown, <code>false</code> otherwise
     */
    public Boolean getShowScrollButtons() {
        return getShowScrollButtonsUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<Boolean> getShowScrollButtonsUIValue() {
        if (showScrollButtons == null) {
            showScrollButtons = new UIValue<Boolean>();
        }
        return showScrollButtons;
    }

    /**
     * Property.
     * @param showPopupButton show the popup menu button
     */
    public void setShowPopupButton(Boolean showPopupButton) {
        setShowPopupButton(showPopupButton, false);
    }

    /**
     * Property.
     * @param showPopupButton show the popup menu button
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setShowPopupButton(Boolean showPopupButton, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "showPopupButton", this.showPopupButton, getShowPopupButton(), showPopupButton, isUIResource, false,
                false);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean showPopupButtonIsUIResource() {
        return getShowPopupButtonUIValue().isUIResource();
    }

    /**
     * Property.
     * @return <code>true</code> if the popup menu button is shown, <code>false</code> otherwise
     */
    public Boolean getShowPopupButton() {
        return getShowPopupButtonUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<Boolean> getShowPopupButtonUIValue() {
        if (showPopupButton == null) {
            showPopupButton = new UIValue<Boolean>();
        }
        return showPopupButton;
    }

    /**
     * Property.
     * @param overlapTabsInvers overlap the tabs inversely
     */
    public void setOverlapTabsInvers(Boolean overlapTabsInvers) {
        setOverlapTabsInvers(overlapTabsInvers, false);
    }

    /**
     * Property.
     * @param overlapTabsInvers overlap the tabs inversely
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setOverlapTabsInvers(Boolean overlapTabsInvers, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "overlapTabsInvers", this.overlapTabsInvers, getOverlapTabsInvers(), overlapTabsInvers, isUIResource,
                false, true);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean overlapTabsInversIsUIResource() {
        return getOverlapTabsInversUIValue().isUIResource();
    }

    /**
     * Property.
     * @return <code>true</code> if tabs overlap inversely otherwise <code>false</code>.
     */
    public Boolean getOverlapTabsInvers() {
        return getOverlapTabsInversUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<Boolean> getOverlapTabsInversUIValue() {
        if (overlapTabsInvers == null) {
            overlapTabsInvers = new UIValue<Boolean>();
        }
        return overlapTabsInvers;
    }

    /**
     * Property.
     * @param closeButtonStrategy when to show the close buttons
     */
    public void setCloseButtonStrategy(ICloseButtonStrategy closeButtonStrategy) {
        setCloseButtonStrategy(closeButtonStrategy, false);
    }

    /**
     * Property.
     * @param closeButtonStrategy when to show the close buttons
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setCloseButtonStrategy(ICloseButtonStrategy closeButtonStrategy, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "closeButtonStrategy", this.closeButtonStrategy, getCloseButtonStrategy(), closeButtonStrategy,
                isUIResource, true, true);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean closeButtonStrategyIsUIResource() {
        return getCloseButtonStrategyUIValue().isUIResource();
    }

    /**
     * Property.
     * @return when to show the close buttons
     */
    public ICloseButtonStrategy getCloseButtonStrategy() {
        return getCloseButtonStrategyUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<ICloseButtonStrategy> getCloseButtonStrategyUIValue() {
        if (closeButtonStrategy == null) {
            closeButtonStrategy = new UIValue<ICloseButtonStrategy>();
        }
        return closeButtonStrategy;
    }

    /**
     * Property.
     * @param tabScrollAnimationEnabled <code>true</code> if the tab scroll animation is active, <code>false</code> otherwise
     */
    public void setTabScrollAnimationEnabled(Boolean tabScrollAnimationEnabled) {
        setTabScrollAnimationEnabled(tabScrollAnimationEnabled, false);
    }

    /**
     * Property.
     * @param tabScrollAnimationEnabled <code>true</code> if the tab scroll animation is active, <code>false</code> otherwise
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setTabScrollAnimationEnabled(Boolean tabScrollAnimationEnabled, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "tabScrollAnimationEnabled", this.tabScrollAnimationEnabled, getTabScrollAnimationEnabled(),
                tabScrollAnimationEnabled, isUIResource, false, false);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean tabScrollAnimationEnabledIsUIResource() {
        return getTabScrollAnimationEnabledUIValue().isUIResource();
    }

    /**
     * Property.
     * @return <code>true</code> if the tab scroll animation is active, <code>false</code> otherwise
     */
    public Boolean getTabScrollAnimationEnabled() {
        return getTabScrollAnimationEnabledUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<Boolean> getTabScrollAnimationEnabledUIValue() {
        if (tabScrollAnimationEnabled == null) {
            tabScrollAnimationEnabled = new UIValue<Boolean>();
        }
        return tabScrollAnimationEnabled;
    }

    /**
     * Property.
     * @param tabReorderByDraggingEnabled <code>true</code> if the reordering of the tabs by dragging is enabled, <code>false</code> otherwise
     */
    public void setTabReorderByDraggingEnabled(Boolean tabReorderByDraggingEnabled) {
        setTabReorderByDraggingEnabled(tabReorderByDraggingEnabled, false);
    }

    /**
     * Property.
     * @param tabReorderByDraggingEnabled <code>true</code> if the reordering of the tabs by dragging is enabled, <code>false</code> otherwise
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setTabReorderByDraggingEnabled(Boolean tabReorderByDraggingEnabled, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "tabReorderByDraggingEnabled", this.tabReorderByDraggingEnabled, getTabReorderByDraggingEnabled(),
                tabReorderByDraggingEnabled, isUIResource, false, false);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean tabReorderByDraggingEnabledIsUIResource() {
        return getTabReorderByDraggingEnabledUIValue().isUIResource();
    }

    /**
     * Property.
     * @return <code>true</code> if the reordering of the tabs by dragging is enabled, <code>false</code> otherwise
     */
    public Boolean getTabReorderByDraggingEnabled() {
        return getTabReorderByDraggingEnabledUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<Boolean> getTabReorderByDraggingEnabledUIValue() {
        if (tabReorderByDraggingEnabled == null) {
            tabReorderByDraggingEnabled = new UIValue<Boolean>();
        }
        return tabReorderByDraggingEnabled;
    }

    /**
     * Property.
     * @param minimumTabSize the minimum tab size
     */
    public void setMinimumTabSize(Integer minimumTabSize) {
        setMinimumTabSize(minimumTabSize, false);
    }

    /**
     * Property.
     * @param minimumTabSize the minimum tab size
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setMinimumTabSize(Integer minimumTabSize, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "minimumTabSize", this.minimumTabSize, getMinimumTabSize(), minimumTabSize, isUIResource, false,
                false);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean minimumTabSizeIsUIResource() {
        return getMinimumTabSizeUIValue().isUIResource();
    }

    /**
     * Property.
     * @return the minimum tab size
     */
    public Integer getMinimumTabSize() {
        return getMinimumTabSizeUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<Integer> getMinimumTabSizeUIValue() {
        if (minimumTabSize == null) {
            minimumTabSize = new UIValue<Integer>();
        }
        return minimumTabSize;
    }

    /**
     * Property.
     * @param maximumTabSize the maximum tab size
     */
    public void setMaximumTabSize(Integer maximumTabSize) {
        setMaximumTabSize(maximumTabSize, false);
    }

    /**
     * Property.
     * @param maximumTabSize the maximum tab size
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setMaximumTabSize(Integer maximumTabSize, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "maximumTabSize", this.maximumTabSize, getMaximumTabSize(), maximumTabSize, isUIResource, false,
                false);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean maximumTabSizeIsUIResource() {
        return getMaximumTabSizeUIValue().isUIResource();
    }

    /**
     * Property.
     * @return the maximum tab size
     */
    public Integer getMaximumTabSize() {
        return getMaximumTabSizeUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<Integer> getMaximumTabSizeUIValue() {
        if (maximumTabSize == null) {
            maximumTabSize = new UIValue<Integer>();
        }
        return maximumTabSize;
    }

    /**
     * Property.
     * @param tabsStretchedEnabled <code>true</code> if the tabs are stretched, otherwise <code>false</code>
     */
    public void setTabsStretchedEnabled(Boolean tabsStretchedEnabled) {
        setTabsStretchedEnabled(tabsStretchedEnabled, false);
    }

    /**
     * Property.
     * @param tabsStretchedEnabled <code>true</code> if the tabs are stretched, otherwise <code>false</code>
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setTabsStretchedEnabled(Boolean tabsStretchedEnabled, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "tabsStretchedEnabled", this.tabsStretchedEnabled, getTabsStretchedEnabled(), tabsStretchedEnabled,
                isUIResource, false, false);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean tabsStretchedEnabledIsUIResource() {
        return getTabsStretchedEnabledUIValue().isUIResource();
    }

    /**
     * Property.
     * @return <code>true</code> if the tabs are stretched, otherwise <code>false</code>
     */
    public Boolean getTabsStretchedEnabled() {
        return getTabsStretchedEnabledUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<Boolean> getTabsStretchedEnabledUIValue() {
        if (tabsStretchedEnabled == null) {
            tabsStretchedEnabled = new UIValue<Boolean>();
        }
        return tabsStretchedEnabled;
    }

    /**
     * Property.
     * @param tabRotationEnabled the tab rotation enabled, <code>true</code> if the tabs are rotatable otherwise <code>false</code>
     */
    public void setTabRotationEnabled(Boolean tabRotationEnabled) {
        setTabRotationEnabled(tabRotationEnabled, false);
    }

    /**
     * Property.
     * @param tabRotationEnabled the tab rotation enabled, <code>true</code> if the tabs are rotatable otherwise <code>false</code>
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setTabRotationEnabled(Boolean tabRotationEnabled, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "tabRotationEnabled", this.tabRotationEnabled, getTabRotationEnabled(), tabRotationEnabled, isUIResource,
                false, false);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean tabRotationEnabledIsUIResource() {
        return getTabRotationEnabledUIValue().isUIResource();
    }

    /**
     * Property.
     * @return the tab rotation enabled
     */
    public Boolean getTabRotationEnabled() {
        return getTabRotationEnabledUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<Boolean> getTabRotationEnabledUIValue() {
        if (tabRotationEnabled == null) {
            tabRotationEnabled = new UIValue<Boolean>();
        }
        return tabRotationEnabled;
    }

    /**
     * Property.
     * @param showPlusButton show the plus button
     */
    public void setShowPlusButton(Boolean showPlusButton) {
        setShowPlusButton(showPlusButton, false);
    }

    /**
     * Property.
     * @param showPlusButton show the plus button
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setShowPlusButton(Boolean showPlusButton, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "showPlusButton", this.showPlusButton, getShowPlusButton(), showPlusButton, isUIResource, false,
                false);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean showPlusButtonIsUIResource() {
        return getShowPlusButtonUIValue().isUIResource();
    }

    /**
     * Property.
     * @return <code>true</code> if the plus button is shown, <code>false</code> otherwise
     */
    public Boolean getShowPlusButton() {
        return getShowPlusButtonUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<Boolean> getShowPlusButtonUIValue() {
        if (showPlusButton == null) {
            showPlusButton = new UIValue<Boolean>();
        }
        return showPlusButton;
    }

    /**
     * Property.
     * @param tabOverviewEnabled <code>true</code> if the tab overview is enabled, otherwise <code>false</code>
     */
    public void setTabOverviewEnabled(Boolean tabOverviewEnabled) {
        setTabOverviewEnabled(tabOverviewEnabled, false);
    }

    /**
     * Property.
     * @param tabOverviewEnabled <code>true</code> if the tab overview is enabled, otherwise <code>false</code>
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setTabOverviewEnabled(Boolean tabOverviewEnabled, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "tabOverviewEnabled", this.tabOverviewEnabled, getTabOverviewEnabled(), tabOverviewEnabled,
                isUIResource, false, false);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean tabOverviewEnabledIsUIResource() {
        return getTabOverviewEnabledUIValue().isUIResource();
    }

    /**
     * Property.
     * @return <code>true</code> if the tab overview is enabled, otherwise <code>false</code>
     */
    public Boolean getTabOverviewEnabled() {
        return getTabOverviewEnabledUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<Boolean> getTabOverviewEnabledUIValue() {
        if (tabOverviewEnabled == null) {
            tabOverviewEnabled = new UIValue<Boolean>();
        }
        return tabOverviewEnabled;
    }

    /**
     * Property.
     * @param tabPreviewOnHoverEnabled <code>true</code> if the tab preview on hover enabled, otherwise <code>false</code>
     */
    public void setTabPreviewOnHoverEnabled(Boolean tabPreviewOnHoverEnabled) {
        setTabPreviewOnHoverEnabled(tabPreviewOnHoverEnabled, false);
    }

    /**
     * Property.
     * @param tabPreviewOnHoverEnabled <code>true</code> if the tab preview on hover enabled, otherwise <code>false</code>
     * @param isUIResource <code>true</code> if this property is a {@link UIResource}
     */
    public void setTabPreviewOnHoverEnabled(Boolean tabPreviewOnHoverEnabled, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "tabPreviewOnHoverEnabled", this.tabPreviewOnHoverEnabled, getTabPreviewOnHoverEnabled(),
                tabPreviewOnHoverEnabled, isUIResource, false, false);
    }

    /**
     * Property.
     * @return <code>true</code> if this property is a {@link UIResource}
     */
    public boolean tabPreviewOnHoverEnabledIsUIResource() {
        return getTabPreviewOnHoverEnabledUIValue().isUIResource();
    }

    /**
     * Property.
     * @return <code>true</code> if the tab preview on hover is enabled, otherwise <code>false</code>
     */
    public Boolean getTabPreviewOnHoverEnabled() {
        return getTabPreviewOnHoverEnabledUIValue().get();
    }

    /**
     * @return the default {@link UIValue} for this property
     */
    private UIValue<Boolean> getTabPreviewOnHoverEnabledUIValue() {
        if (tabPreviewOnHoverEnabled == null) {
            tabPreviewOnHoverEnabled = new UIValue<Boolean>();
        }
        return tabPreviewOnHoverEnabled;
    }

    /**
     * Support for firing PropertyChangeEvents.
     * @param propertyName the name of the property that was changed
     * @param oldValue the old value of the property
     * @param newValue the new value of the property
     */
    @Override
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasFocus() {
        // The tabbed pane counts as focused if one of its tabs has the focus,
        // otherwise the default focus test is used.
        TabsPanel tabsPanel = getTabsPanel();
        if (tabsPanel != null) {
            // The tabs are copied to an array so that the loop does not iterate the live
            // collection.
            Tab[] tabs = tabsPanel.getTabs().toArray(new Tab[0]);
            for (Tab tab : tabs) {
                // Any focused tab makes the whole pane count as focused, even though isFocusable
                // returns false.
                if (tab.hasFocus()) {
                    return true;
                }
            }
        }
        return super.hasFocus();
    }

    /**
     * Returns the {@link TabsPanel}.
     * @return the {@link TabsPanel}
     */
    private TabsPanel getTabsPanel() {
        // Searches the component tree and may return null before a UI is installed. hasFocus
        // checks for null, but other callers do not.
        return (TabsPanel) SyntheticaLookAndFeel.findComponent(TabsPanel.class, this);
    }

    /**
     * <code>ContentPanel</code> holds the components of the tabs of the <code>JYTabbedPane</code>.
     */
    private class ContentPanel extends JPanel implements UIResource {

        private static final long serialVersionUID = 3355882484839791206L;

        /**
         * Creates the content panel.
         */
        public ContentPanel() {
            // borderLayout is overwritten, because we use the full size
            // of the contentpanel
            setLayout(new BorderLayout() {

                @Override
                public void layoutContainer(Container target) {
                    // BorderLayout runs first so that CENTER assignment is processed. Every child
                    // is then stretched to the full inner area, so all tab components overlap.
                    super.layoutContainer(target);
                    Insets insets = target.getInsets();
                    int top = insets.top;
                    int bottom = target.getHeight() - insets.bottom;
                    int left = insets.left;
                    int right = target.getWidth() - insets.right;
                    Component[] components = target.getComponents();
                    for (Component component :  components) {
                        // Example: a 200×100 panel with insets of 5 on every side gives each child
                        // bounds of (5, 5, 190, 90).
                        component.setBounds(left, top, right - left, bottom - top);
                    }
                }
            });
            setName("JYTabbedPane.ContentPanel");
        }

        /**
         * Removing the component of a tab removes the tab; other components are only removed from the content panel.
         */
        @Override
        public void remove(Component component) {
            // Removing the component of a tab removes the whole tab, keeping tabs and content in
            // step.
            int index = indexOfComponent(component);
            if (index == -1) {
                // not the component of a tab, so only remove it
                // from the content panel if it is a child
                for (Component comp : getComponents()) {
                    // Only removed if it is actually a child; an unknown component is silently
                    // ignored.
                    if (comp == component) {
                        super.remove(component);
                        return;
                    }
                }
            } else {
                removeTabAt(index);
            }
        }

        /**
         * Overridden to add the selected component to the center of the content panel.
         */
        @Override
        public void doLayout() {
            // The selected tab's component is registered as the CENTER of the BorderLayout before
            // layout. With no selection, the layout is left as it is.
            if (getSelectedIndex() >= 0) {
                Component component = JYTabbedPane.this.getComponentAt(getSelectedIndex());
                // The selected component is added to the center of the
                // content panel. If the component is already there,
                // do nothing.
                if (component != null && component != ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER)) {
                    ((BorderLayout) getLayout()).addLayoutComponent(component, BorderLayout.CENTER);
                }
            }
            super.doLayout();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void updateUI() {
            super.updateUI();
            // Border, background and opacity come from the tabbed pane's content region style, and
            // only under a Synth look and feel.
            if (UIManager.getLookAndFeel() instanceof SynthLookAndFeel) {
                JTabbedPane pane = JYTabbedPane.this;
                SynthStyle style = SynthLookAndFeel.getStyle(pane, Region.TABBED_PANE_CONTENT);
                SynthContext context = new SynthContext(pane, Region.TABBED_PANE_CONTENT, style, 0);
                // The style insets become an empty border, which is what the layoutContainer
                // override subtracts from the child bounds.
                setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(style.getInsets(context, null), false));
                setBackground(style.getColor(context, ColorType.BACKGROUND));
                setOpaque(style.isOpaque(context));
            }
        }

        /**
         * Paints the content border of the tabbed pane and stores the visible rectangle of the selected tab as client property.
         */
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // We need to invert the tabPlacement if the component orientation is RTL.
            JTabbedPane pane = JYTabbedPane.this;
            int tabPlacement = pane.getTabPlacement();
            // LEFT and RIGHT are swapped for right-to-left orientation so that the content border
            // gap faces the visible tab row. TOP and BOTTOM are not affected.
            if ((tabPlacement == LEFT || tabPlacement == RIGHT) && !pane.getComponentOrientation().isLeftToRight()) {
                tabPlacement = tabPlacement == LEFT ? RIGHT : LEFT;
            }
            // Calculate the selected tab's rectangle within the viewport
            TabsPanel tabsPanel = getTabsPanel();
            // This assumes the tabs panel sits directly in a TabsPanelViewport. The viewport
            // bounds are converted into pane coordinates.
            TabsPanelViewport tabsPanelViewport = (TabsPanelViewport) tabsPanel.getParent();
            Rectangle visible = SwingUtilities.convertRectangle(tabsPanelViewport.getParent(), tabsPanelViewport.getBounds(), pane);
            if (tabsPanel.getShowPlusButton()) {
                // When the plus button is shown, the visible area is narrowed so the selected-tab
                // rectangle does not reach under the button.
                tabsPanelViewport.calculatePlusButtonAwareViewRect(visible);
            }
            int idx = pane.getSelectedIndex();
            // The selected tab's bounds are clipped to the visible viewport area and converted to
            // this panel's coordinates. With no selection, the whole visible rectangle is used.
            Rectangle selectedTabRect = (idx < 0) ? visible : SwingUtilities.convertRectangle(pane, visible.intersection(pane
                    .getBoundsAt(idx)), this);
            // Published for the painter. It is null when no tab is selected or the index is not
            // below the tab count.
            pane.putClientProperty("JTabbedPane.visibleSelectedTabRect", (idx < 0 || idx >= JYTabbedPane.this.getTabCount()) ? null
                    : selectedTabRect);

            int rotation = ((BasicJYTabbedPaneUI) pane.getUI()).placementToRotation(tabPlacement).toAngle();

            // The context stays null outside Synth, and the painter instance is chosen from it.
            SynthContext context = null;
            if (UIManager.getLookAndFeel() instanceof SynthLookAndFeel) {
                context = new SynthContext(pane, Region.TABBED_PANE, SynthLookAndFeel.getStyle(pane, Region.TABBED_PANE),
                        0);
            }

            boolean paintContentBorderGap = ((BasicJYTabbedPaneUI) pane.getUI()).isPaintContentBorderGap4SelectedTabEnabled();
            JYTabbedPanePainter.getInstance(context).paintTabbedPaneContentBorder(pane, new SyntheticaState(0),
                    tabPlacement, paintContentBorderGap, rotation, g, 0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Observe the selection of the tabs to record the selection order
     */
    private class TabHistoryHandler implements PropertyChangeListener, ChangeListener {

        /**
         * Selection history, oldest first and most recent last. Each tab index appears at most
         * once, because updateSelectedIndex removes an index before appending it again.
         */
        private ArrayList<Integer> tabHistory = new ArrayList<Integer>();

        /**
         * Observe the insertion and deletion of the tabs.
         */
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            JYTabbedPane pane = (JYTabbedPane) evt.getSource();
            String prop = evt.getPropertyName();
            if ("removeTab".equals(prop)) {
                int removedIndex = (Integer) evt.getNewValue();
                // The history is walked from the end so that removing or replacing element i never
                // shifts an element not yet visited. Example: removing tab 2 from [0, 2, 4, 3]
                // gives [0, 3, 2].
                for (int i = tabHistory.size() - 1; i >= 0; i--) {
                    Integer elm = tabHistory.get(i);
                    if (removedIndex == elm) {
                        // Remove index element
                        tabHistory.remove(i);
                    } else if (elm > removedIndex) {
                        // We decrement all the elements which are greater than
                        // the removed element by one.
                        tabHistory.remove(i);
                        // Removing and then re-adding at the same position replaces the element in
                        // place. This keeps the element's position in the selection order while
                        // lowering its index by one.
                        tabHistory.add(i, elm - 1);
                    }
                }
                // The candidate is the most recently selected tab still in the history, or -1 if
                // the history is now empty. With -1 nothing is selected here.
                int newIdx = tabHistory.size() > 0 ? tabHistory.get(tabHistory.size() - 1) : -1;
                int cnt = 1;
                // Steps back through the history until it reaches an enabled tab or runs out of
                // entries. cnt never exceeds the history size, so the get call stays in range.
                while (cnt <= tabHistory.size() && !isEnabledAt(newIdx)) {
                    newIdx = tabHistory.get(tabHistory.size() - cnt);
                    cnt++;
                }
                // The scroll-to-visible request is suppressed during moveTab, and is otherwise
                // controlled by the look-and-feel key, which defaults to false.
                if (newIdx >= 0) {
                    pane.setSelectedIndex(newIdx, !tabMove && SyntheticaLookAndFeel
                            .getBoolean("JYTabbedPane.tabHistory.scrollToVisible", pane, false));
                }
                // During a move, moveTab records the final selection itself after reinserting the
                // tab. Recording it here would record the intermediate index.
                if (!tabMove) {
                    updateSelectedIndex(pane.getSelectedIndex());
                }
            } else if ("insertTab".equals(prop)) {
                int insertedIndex = (Integer) evt.getNewValue();
                // An new tab is inserted and so we have to increase, 
                // by one, each element greater than or equal to the inserted
                // tab
                for (int i = tabHistory.size() - 1; i >= 0; i--) {
                    Integer elm = tabHistory.get(i);
                    // Entries at or after the insertion point are shifted up by one to follow
                    // their tabs. A history holding a single entry is left unchanged.
                    if (elm >= insertedIndex && tabHistory.size()>1) {
                        tabHistory.remove(i);
                        tabHistory.add(i, elm + 1);
                    }
                }
            }
        }

        @Override
        public void stateChanged(ChangeEvent evt) {
            JTabbedPane pane = (JTabbedPane) evt.getSource();
            // Ignore selection changes while tabs are removed, moved or inserted
            if (!tabRemove&&!tabMove&&!tabInsert) {
                updateSelectedIndex(pane.getSelectedIndex());
            }
        }

        /**
         * Moves the selected tab to the end of the history.
         * @param selectedIndex The index of the selected tab.
         */
        private void updateSelectedIndex(int selectedIndex) {
            // Negative indices mean no selection and are never recorded.
            if (selectedIndex >= 0) {
                // Integer.valueOf makes this remove by value, not by position. Passing the plain
                // int would remove the element at that position.
                tabHistory.remove(Integer.valueOf(selectedIndex));
                tabHistory.add(selectedIndex);
            }
        }
    }
}
