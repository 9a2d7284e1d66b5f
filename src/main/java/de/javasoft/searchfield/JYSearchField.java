package de.javasoft.searchfield;

import de.javasoft.searchfield.ui.BasicJYSearchFieldUI;
import de.javasoft.searchfield.ui.addons.JYSearchFieldAddon;
import de.javasoft.syntheticaaddons.SyntheticaAddons;
import de.javasoft.textfield.JYTextField;
import de.javasoft.widgets.ui.UIValue;
import de.javasoft.widgets.util.WidgetUtils;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * A JYSearchField is a text field allowing for searching. It can be combined with an
 * optional text prompt and buttons displaying a magnifier glass and a clear button.
 * 
 * <p>
 * The search is either executed automatically while the user is typing into the field
 * or manually by the user pressing a search button. If the search is executed
 * automatically, the delay between a user input and the search beginning can be
 * adjusted.
 * 
 * <p>
 * The style of the search field can be configured:
 * <ol>
 * <li><b>text field</b></li> A simple text field is displayed allowing to search
 * using an action specified by the {@link #setSearchAction(Action) SearchAction}
 * <li><b>magnifier glass, text field</b></li>A button displaying a magnifier glass
 * is displayed to the left of the text field.
 * <li><b>magnifier glass, text field, history dropdown</b></li> A button displaying a
 * magnifier glass is displayed to the left of the text field and a button allowing
 * for selecting a search type is displayed to the right of the text field. Which
 * search types are displayed can be configured in the
 * {@link #setSearchPopupMenu(JPopupMenu) SearchPopup}
 * <li><b>magnifier glass, text field, clear button</b></li> A button displaying a
 * magnifier glass is displayed to the left of the text field and a button allowing
 * for clearing the text field is displayed to the right of the text field.
 * <li><b>magnifier glass, text field, history dropdown, clear button</b></li> A
 * button displaying a magnifier glass is displayed to the left of the text field, a
 * button allowing for selecting a search type is displayed to the right of the text
 * field left of the clear button. Which search types are displayed can be configured
 * in the {@link #setSearchPopupMenu(JPopupMenu) SearchPopup}
 * <li><b>text field, magnifier glass</b></li> A button displaying a magnifier glass
 * is displayed to the rigth of the text field.
 * <li><b>text field, history dropdown, magnifier glass</b></li> A button allowing for
 * selecting a search type is displayed to the left of the text field and a search
 * button is displayed to the right of the text field. Which search types are
 * displayed can be configured in the {@link #setSearchPopupMenu(JPopupMenu)
 * SearchPopup}
 * <li><b>text field, magnifier glass, clear button</b></li> A button displaying a
 * magnifier glass is displayed to the left of the text field and a button allowing
 * for clearing the text field is displayed to the right of the text field.
 * <li><b>text field, history dropdown, magnifier glass, clear button</b></li> A
 * button allowing for clearing the text field is shown to the left of the text field
 * of a button allowing for selecting the search type which is displayed to th left of
 * the text field and a search button is displayed to the right of the text field.
 * </ol>
 * 
 * <p>
 * The style of the search field can be configured using the following properties:
 * <ol>
 * <li>{@link #setSearchControlsPosition(de.javasoft.searchfield.JYSearchField.SearchControlsPosition)
 * searchControlsPosition} determines whether the search button and the clear button
 * are left or right of the search field.</li>
 * <li>{@link #setShowSearchButton(Boolean) showSearchButton} determines whether the
 * search button is displayed or not.</li>
 * <li>{@link #setClearButtonEnabled(Boolean) clearButtonEnabled} determines whether
 * the clear button is displayed or not.</li>
 * <li>{@link #setSearchPopupButtonEnabled(Boolean) searchPopupButtonEnabled}
 * determines whether the search popup button is displayed or not.</li>
 * </ol>
 * 
 * <p>
 * How the search is executed can be configured using the following properties:
 * <ol>
 * <li>{@link #setSearchMode(de.javasoft.searchfield.JYSearchField.SearchMode)
 * searchMode} determines whether the search is executed manually by the user by
 * pressing a search button, or the search is executed automatically while the user
 * is typing.</li>
 * <li>{@link #setSearchDelay(Integer) searchDelay} specifies the delay in
 * milliseconds from when the user stopped typing into the field and the search
 * returning it's result in auto search mode</li>
 * </ol>
 * 
 * @see #setSearchAction(Action)
 * @see #setSearchPopupMenu(JPopupMenu)
 * @see #setSearchMode(de.javasoft.searchfield.JYSearchField.SearchMode)
 * @see #setSearchDelay(Integer)
 * @see #setSearchControlsPosition(de.javasoft.searchfield.JYSearchField.SearchControlsPosition)
 * @see #setShowSearchButton(Boolean)
 * @see #setClearButtonEnabled(Boolean)
 * @see #setSearchPopupButtonEnabled(Boolean)
 * 
 */
public class JYSearchField extends JYTextField {

	private static final long serialVersionUID = -7407963090001652509L;

	public static final String uiClassID = "JYSearchFieldUI";

	public enum SearchControlsPosition {
		SEARCH_LEADING_CLEAR_TRAILING, CLEAR_LEADING_SEARCH_TRAILING
	};

	public enum SearchMode {
		MANUAL, AUTO
	};

	private Action searchAction;
	private JPopupMenu searchPopup;

	private UIValue<Boolean> searchPopupButtonEnabled;
	private UIValue<Boolean> showSearchButton;
	private UIValue<SearchControlsPosition> searchControlsPosition;
	private UIValue<SearchMode> searchMode;
	private UIValue<Integer> searchDelay;

	/**
	 * Registers the addon once, when the class loads, so the UI defaults exist before any search
	 * field installs its UI.
	 */
	static {
		SyntheticaAddons.contribute(new JYSearchFieldAddon());
	}

	/**
	 * creates a new search field widget
	 */
	public JYSearchField() {
		// The cast picks the String constructor over the int one.
		this((String) null);
	}

	/**
	 * Creates a new JYSearchField with the speicifed text as content.
	 * 
	 * @param text
	 *            the text to display in the search field
	 */
	public JYSearchField(String text) {
		this(text, 0, null);
	}

	/**
	 * Creates a new JYSearchField with the size defined by <code>columns</code>.
	 * 
	 * @param columns
	 *            the numbers of columns of the search field
	 */
	public JYSearchField(int columns) {
		this((String) null, columns);
	}

	/**
	 * Creates a new JYSearchField with the speicifed text as content and the size defined
	 * by <code>columns</code>.
	 * 
	 * @param text
	 *            the text to display in the search field
	 * @param columns
	 *            the numbers of columns of the search field
	 */
	public JYSearchField(String text, int columns) {
		this(text, columns, null);
	}

	/**
	 * Creates a new JYSearchField with the speicifed text as content, a size defined by
	 * <code>columns</code> and using the specified action to perform search.
	 * 
	 * @param text
	 *            the text to display in the search field
	 * @param columns
	 *            the numbers of columns of the search field
	 * @param searchAction
	 *            the action to be performed in {@link SearchMode#MANUAL} mode
	 */
	public JYSearchField(String text, int columns, Action searchAction) {
		// A null action leaves the field unset and fires no property change.
		super(text, columns);
		if (searchAction != null) {
			setSearchAction(searchAction);
		}
	}

	public String getUIClassID() {
		return uiClassID;
	}

	public void updateUI() {
		setUI(LookAndFeelAddons.getUI(this, BasicJYSearchFieldUI.class));
	}

	/**
	 * The new component goes just before the last component already in the leading panel; that
	 * panel must not be empty, or the index becomes -1 and the component is appended.
	 */
	public void addLeadingComponent(JComponent component) {
		JPanel panel = getLeadingPanel();
		panel.add(component, null, panel.getComponentCount() - 1);
		initComponent(component);
		revalidate();
	}

	/**
	 * The new component goes at index 1, after the first component; it goes at index 0 only when
	 * the trailing panel is empty.
	 */
	public void addTrailingComponent(JComponent component) {
		JPanel panel = getTrailingPanel();
		panel.add(component, null, panel.getComponentCount() == 0 ? 0 : 1);
		initComponent(component);
		revalidate();
	}

	/**
	 * Set the action to be performed when executing the search. This action is only used in
	 * {@link SearchMode#MANUAL} mode.
	 * 
	 * @param action
	 *            the action to be performed
	 */
	public void setSearchAction(Action action) {
		// The old value is read first so that listeners receive both the old and the new action.
		Action oldValue = getSearchAction();
		this.searchAction = action;
		firePropertyChange("searchAction", oldValue, action);
		revalidate();
		repaint();
	}

	/**
	 * Get the action to be performed when executing the search.
	 * 
	 * @return the action to be performed
	 */
	public Action getSearchAction() {
		return searchAction;
	}

	/**
	 * Set the popup to be displayed when executing the search by clicking on the search popup
	 * button
	 * 
	 * @param popup
	 *            the popup menu to display
	 */
	public void setSearchPopupMenu(JPopupMenu popup) {
		JPopupMenu oldValue = getSearchPopupMenu();
		this.searchPopup = popup;
		firePropertyChange("searchPopup", oldValue, popup);
	}

	/**
	 * Get the popup to be displayed when executing the search by clicking on the search
	 * popup button
	 * 
	 * @return the popup menu to display
	 */
	public JPopupMenu getSearchPopupMenu() {
		return searchPopup;
	}

	/**
	 * Sets whether the search popup button is enabled or not. If set to <code>false</code>,
	 * the popup button will not be visible. A value of <code>null</code> will set the button to
	 * be not part of the UIResource and prevent the UIDefaults from changing it, but it
	 * will delegate the decision to the UIManager.
	 * 
	 * @param enabled
	 *            whether the search popup button is enabled
	 */
	public void setSearchPopupButtonEnabled(Boolean enabled) {
		setSearchPopupButtonEnabled(enabled, false);
	}

	/**
	 * Set this property with the specified value or reset the property.
	 * <P>
	 * If the property has already been explicitly set to a non <code>null</code> value, the given
	 * value is ignored unless <code>force</code> is <code>true</code>. If the given value is not <code>null</code>
	 * and the property has previously been set to <code>null</code>, only the specified <code>force</code>
	 * value decides. This is because <code>null</code> resets the property.
	 * <P>
	 * Specifying <code>null</code> or non <code>null</code> value signifies to the UI delegate what
	 * value should be delegated to.
	 * <P>
	 * 
	 * Specify <code>force</code> to <code>true</code> reset the property even if it's already set to
	 * <code>null</code> or a non <code>null</code> value.
	 *
	 * @param enabled
	 *            when <code>null</code>: tell UI delegate to explicitly reset the property;
	 *            when != <code>null</code>: property = <code>enabled</code>;
	 * @param force
	 *            when <code>true</code>, force the property to be reset;
	 *            when <code>false</code>, set the property only if <code>enable</code> != <code>null</code>;
	 */
	public void setSearchPopupButtonEnabled(Boolean enabled, boolean force) {
		// The field itself is passed in so WidgetUtils can apply the rules of the null and force
		// flags and fire the property change; the UI value may still be null before the first
		// read.
		WidgetUtils.setUIProperty(this, "searchPopupButtonEnabled", searchPopupButtonEnabled, getSearchPopupButtonEnabled(), enabled, force, true, true);
	}

	/**
	 * Returns whether the search popup button state is a UI resource.
	 */
	public boolean searchPopupButtonEnabledIsUIResource() {
		return getSearchPopupButtonEnabledUIValue().isUIResource();
	}

	/**
	 * Returns the current visibility state of the search popup button.
	 *
	 * @return the current visibility state of the search popup button
	 */
	public Boolean getSearchPopupButtonEnabled() {
		return getSearchPopupButtonEnabledUIValue().get();
	}

	/**
	 * The UI value is created lazily, so a getter called before any setter returns the value of an
	 * empty UIValue.
	 */
	private UIValue<Boolean> getSearchPopupButtonEnabledUIValue() {
		if (searchPopupButtonEnabled == null) {
			searchPopupButtonEnabled = new UIValue<Boolean>();
		}
		return searchPopupButtonEnabled;
	}

	/**
	 * Sets whether the search button is displayed or not. If set to <code>false</code>, the search
	 * button will not be visible. A value of <code>null</code> will set the button to not be
	 * part of the UIResource and prevent the UIDefaults from changing it, but it will
	 * delegate the decision to the UIManager.
	 * 
	 * @param show
	 *            whether the search button is displayed
	 */
	public void setShowSearchButton(Boolean show) {
		setShowSearchButton(show, false);
	}

	/**
	 * Set this property with the specified value or reset the property.
	 * <P>
	 * If the property has already been explicitly set to a non <code>null</code> value, the given
	 * value is ignored unless <code>force</code> is <code>true</code>. If the given value is not <code>null</code>
	 * and the property has previously been set to <code>null</code>, only the specified <code>force</code>
	 * value decides. This is because <code>null</code> resets the property.
	 * <P>
	 * Specifying <code>null</code> or non <code>null</code> value signifies to the UI delegate what
	 * value should be delegated to.
	 * <P>
	 * 
	 * Specify <code>force</code> to <code>true</code> reset the property even if it's already set to
	 * <code>null</code> or a non <code>null</code> value.
	 *
	 * @param show
	 *            when <code>null</code>: tell UI delegate to explicitly reset the property;
	 *            when != <code>null</code>: property = <code>show</code>;
	 * @param force
	 *            when <code>true</code>, force the property to be reset;
	 *            when <code>false</code>, set the property only if <code>show</code> != <code>null</code>;
	 */
	public void setShowSearchButton(Boolean show, boolean force) {
		// Uses the same rules as the other UI properties: null hands the choice back to the UI
		// defaults, and force overrides an explicit value.
		WidgetUtils.setUIProperty(this, "showSearchButton", showSearchButton, getShowSearchButton(), show, force, true, true);
	}

	/**
	 * Returns whether the search button visibility is a UI resource.
	 */
	public boolean showSearchButtonIsUIResource() {
		return getShowSearchButtonUIValue().isUIResource();
	}

	/**
	 * Returns the current visibility state of the search button.
	 *
	 * @return the current visibility state of the search button
	 */
	public Boolean getShowSearchButton() {
		return getShowSearchButtonUIValue().get();
	}

	private UIValue<Boolean> getShowSearchButtonUIValue() {
		if (showSearchButton == null) {
			showSearchButton = new UIValue<Boolean>();
		}
		return showSearchButton;
	}

	/**
	 * Sets the search controls position
	 * 
	 * @see SearchControlsPosition
	 * @param pos
	 *            the position of the search controls
	 */
	public void setSearchControlsPosition(SearchControlsPosition pos) {
		setSearchControlsPosition(pos, false);
	}

	/**
	 * Set this property with the specified value or reset the property.
	 * <P>
	 * If the property has already been explicitly set to a non <code>null</code> value, the given
	 * value is ignored unless <code>force</code> is <code>true</code>. If the given value is not <code>null</code>
	 * and the property has previously been set to <code>null</code>, only the specified <code>force</code>
	 * value decides. This is because <code>null</code> resets the property.
	 * <P>
	 * Specifying <code>null</code> or non <code>null</code> value signifies to the UI delegate what
	 * value should be delegated to.
	 * <P>
	 * 
	 * Specify <code>force</code> to <code>true</code> reset the property even if it's already set to
	 * <code>null</code> or a non <code>null</code> value.
	 *
	 * @param pos
	 *            when <code>null</code>: tell UI delegate to explicitly reset the property;
	 *            when != <code>null</code>: property = <code>pos</code>;
	 * @param force
	 *            when <code>true</code>, force the property to be reset;
	 *            when <code>false</code>, set the property only if <code>pos</code> != <code>null</code>;
	 */
	public void setSearchControlsPosition(SearchControlsPosition pos, boolean force) {
		// Decides on which side the search and clear buttons sit; null lets the UI defaults
		// choose.
		WidgetUtils.setUIProperty(this, "searchControlsPosition", searchControlsPosition, getSearchControlsPosition(), pos, force, true, true);
	}

	/**
	 * Returns whether the search controls position is a UI resource.
	 */
	public boolean searchControlsPositionIsUIResource() {
		return getSearchControlsPositionUIValue().isUIResource();
	}

	/**
	 * Return th current position of the search controls
	 * 
	 * @see SearchControlsPosition
	 * @return the current position
	 */
	public SearchControlsPosition getSearchControlsPosition() {
		return getSearchControlsPositionUIValue().get();
	}

	private UIValue<SearchControlsPosition> getSearchControlsPositionUIValue() {
		if (searchControlsPosition == null) {
			searchControlsPosition = new UIValue<SearchControlsPosition>();
		}
		return searchControlsPosition;
	}

	/**
	 * Set the search mode of the search field
	 * 
	 * @see SearchMode
	 * @param mode
	 *            the search mode to use
	 */
	public void setSearchMode(SearchMode mode) {
		setSearchMode(mode, false);
	}

	/**
	 * Set this property with the specified value or reset the property.
	 * <P>
	 * If the property has already been explicitly set to a non <code>null</code> value, the given
	 * value is ignored unless <code>force</code> is <code>true</code>. If the given value is not <code>null</code>
	 * and the property has previously been set to <code>null</code>, only the specified <code>force</code>
	 * value decides. This is because <code>null</code> resets the property.
	 * <P>
	 * Specifying <code>null</code> or non <code>null</code> value signifies to the UI delegate what
	 * value should be delegated to.
	 * <P>
	 * 
	 * Specify <code>force</code> to <code>true</code> reset the property even if it's already set to
	 * <code>null</code> or a non <code>null</code> value.
	 *
	 * @param mode
	 *            when <code>null</code>: tell UI delegate to explicitly reset the property;
	 *            when != <code>null</code>: property = <code>mode</code>;
	 * @param force
	 *            when <code>true</code>, force the property to be reset;
	 *            when <code>false</code>, set the property only if <code>mode</code> != <code>null</code>;
	 */
	public void setSearchMode(SearchMode mode, boolean force) {
		// In MANUAL mode the search action runs on request; in AUTO mode the search runs while the
		// user types, after the search delay.
		WidgetUtils.setUIProperty(this, "searchMode", searchMode, getSearchMode(), mode, force, true, true);
	}

	/**
	 * Returns whether the search mode is a UI resource.
	 */
	public boolean searchModeIsUIResource() {
		return getSearchModeUIValue().isUIResource();
	}

	/**
	 * Return the current search mode
	 * 
	 * @see SearchMode
	 * @return the current search mode
	 */
	public SearchMode getSearchMode() {
		return getSearchModeUIValue().get();
	}

	private UIValue<SearchMode> getSearchModeUIValue() {
		if (searchMode == null) {
			searchMode = new UIValue<SearchMode>();
		}
		return searchMode;
	}

	/**
	 * Sets the delay of the timer used to delay input field change events until the user actually
	 * has stopped typing in auto sarch mode. Set to 0 to skip the delay.
	 * 
	 * @see SearchMode
	 * @param msec
	 *            the delay in milliseconds
	 */
	public void setSearchDelay(Integer msec) {
		setSearchDelay(msec, false);
	}

	/**
	 * Set this property with the specified value or reset the property.
	 * <P>
	 * If the property has already been explicitly set to a non <code>null</code> value, the given
	 * value is ignored unless <code>force</code> is <code>true</code>. If the given value is not <code>null</code>
	 * and the property has previously been set to <code>null</code>, only the specified <code>force</code>
	 * value decides. This is because <code>null</code> resets the property.
	 * <P>
	 * Specifying <code>null</code> or non <code>null</code> value signifies to the UI delegate what
	 * value should be delegated to.
	 * <P>
	 * 
	 * Specify <code>force</code> to <code>true</code> reset the property even if it's already set to
	 * <code>null</code> or a non <code>null</code> value.
	 *
	 * @param msec
	 *            when <code>null</code>: tell UI delegate to explicitly reset the property;
	 *            when != <code>null</code>: property = <code>msec</code>;
	 * @param force
	 *            when <code>true</code>, force the property to be reset;
	 *            when <code>false</code>, set the property only if <code>msec</code> != <code>null</code>;
	 */
	public void setSearchDelay(Integer msec, boolean force) {
		// A delay of 0 starts the search without waiting; null hands the delay back to the UI
		// defaults.
		WidgetUtils.setUIProperty(this, "searchDelay", searchDelay, getSearchDelay(), msec, force, true, true);
	}

	/**
	 * Returns whether the search delay is a UI resource.
	 */
	public boolean searchDelayIsUIResource() {
		return getSearchDelayUIValue().isUIResource();
	}

	/**
	 * Return the current delay for search, in [ms]
	 * 
	 * @return the current delay for search, in [ms]
	 * @see #setSearchDelay(Integer)
	 * @see SearchMode
	 */
	public Integer getSearchDelay() {
		return getSearchDelayUIValue().get();
	}

	/**
	 * Created on first use, the same way as the other UI values.
	 */
	private UIValue<Integer> getSearchDelayUIValue() {
		if (searchDelay == null) {
			searchDelay = new UIValue<Integer>();
		}
		return searchDelay;
	}

}
