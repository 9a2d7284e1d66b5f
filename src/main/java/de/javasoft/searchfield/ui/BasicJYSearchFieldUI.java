/*
 * Adds search and clear buttons to a search field and fires the field's search action with an
 * initiator that tells whether Enter, the clear button or an automatic delay started it.
 * installDefaults reads look-and-feel values only for properties still marked as UI resources. It
 * creates the button factory before the buttons are built from it, and it places each button in
 * the leading or trailing panel according to the controls position. propertyChange rebuilds, moves
 * or toggles the buttons as properties change. In AUTO mode it also starts delay threads, tracked
 * in the shared searchDelayThread field, which Enter, the clear button and the delayed run each
 * reset.
 */
package de.javasoft.searchfield.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.searchfield.JYFormattedSearchField;
import de.javasoft.searchfield.JYSearchField;
import de.javasoft.searchfield.JYSearchField.SearchControlsPosition;
import de.javasoft.searchfield.JYSearchField.SearchMode;
import de.javasoft.searchfield.ui.controls.ButtonFactory;
import de.javasoft.searchfield.ui.controls.IButtonFactory;
import de.javasoft.searchfield.ui.controls.SearchActionEvent;
import de.javasoft.searchfield.ui.controls.SearchActionEvent.Initiator;
import de.javasoft.syntheticaaddons.SimpleDropDownButton;
import de.javasoft.textfield.ui.BasicJYTextFieldUI;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;

public class BasicJYSearchFieldUI extends BasicJYTextFieldUI {

	/**
	 * Set by installButtonFactory, which must run before installSearchButton or
	 * installDeleteButton use it.
	 */
	private IButtonFactory buttonFactory;

	/**
	 * Pending delayed auto-search, or null when none is pending; each document length change in
	 * AUTO mode replaces it.
	 */
	private SearchDelayThread searchDelayThread;

	private KeyListener returnKeyListener;

	/**
	 * A JYFormattedSearchField gets "FormattedTextField"; any other component gets "TextField".
	 */
	protected String getPropertyPrefix() {
		return getComponent() instanceof JYFormattedSearchField ? "FormattedTextField" : "TextField";
	}

	public static ComponentUI createUI(JComponent c) {
		return new BasicJYSearchFieldUI();
	}

	protected void installDefaults(JComponent c) {
		super.installDefaults(c);

		// install search button factory
		installButtonFactory();

		JYSearchField sf = (JYSearchField) c;
		// install searchPopupButtonEnabled
		if (sf.searchPopupButtonEnabledIsUIResource())
			sf.setSearchPopupButtonEnabled(
					SyntheticaLookAndFeel.getBoolean("JYSearchField.searchPopupButton.enabled", c), true);

		// install search button
		installSearchButton(sf, sf.getSearchAction(), false);

		// install delete button
		installDeleteButton(sf);

		// install showSearchButton
		if (sf.showSearchButtonIsUIResource())
			sf.setShowSearchButton(SyntheticaLookAndFeel.getBoolean("JYSearchField.showSearchButton", c, true), true);

		// install searchControlsPosition
		if (sf.searchControlsPositionIsUIResource()) {
			// With no configured value the search button goes leading and the clear button
			// trailing; a value that is not an enum constant name makes valueOf throw
			// IllegalArgumentException.
			String str = SyntheticaLookAndFeel.getString("JYSearchField.searchControlsPosition", c);
			if (str == null) {
				str = SearchControlsPosition.SEARCH_LEADING_CLEAR_TRAILING.name();
			}
			sf.setSearchControlsPosition(SearchControlsPosition.valueOf(str), true);
		}

		// install searchMode
		if (sf.searchModeIsUIResource()) {
			String str = SyntheticaLookAndFeel.getString("JYSearchField.searchMode", c);
			if (str == null) {
				str = SearchMode.MANUAL.name();
			}
			sf.setSearchMode(SearchMode.valueOf(str), true);
		}

		// install searchDelay
		if (sf.searchDelayIsUIResource()) {
			// Falls back to 400 ms when the key is not set.
			sf.setSearchDelay(SyntheticaLookAndFeel.getInt("JYSearchField.searchDelay", c, 400), true);
		}

		// install promptText
		if (sf.promptTextIsUIResource()) {
			String str = SyntheticaLookAndFeel.getString("JYSearchField.promptText", c);
			if (str == null) {
				str = "";
			}
			sf.setPromptText(str, true);
		}

		// install input and action map to open popup
		sf.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_DOWN_MASK), "openPopup");
		// Alt+Down opens the search popup by forwarding to the search button's own "openPopup"
		// action; with a plain search button the key does nothing.
		sf.getActionMap().put("openPopup", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				JYSearchField source = (JYSearchField) e.getSource();
				AbstractButton btn = getSearchButton(source);
				if (btn instanceof SimpleDropDownButton) {
					btn.getActionMap().get("openPopup").actionPerformed(
							new ActionEvent(source, ActionEvent.ACTION_PERFORMED, e.getActionCommand(), e.getWhen(), e.getModifiers()));
				}
			}
		});
	}

	protected void uninstallDefaults() {
		super.uninstallDefaults();
		JYSearchField sf = (JYSearchField) getComponent();
		// The delete button panel depends on the current controls position, so this removes it
		// from whichever side it was placed on.
		getDeleteButtonPanel(sf).remove(getDeleteButton(sf));
	}

	protected void installListeners() {
		super.installListeners();

		returnKeyListener = new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				// Enter cancels a pending delayed search so the search does not run twice, then
				// fires at once with the field as source, giving initiator SEARCH_FIELD.
				if (e.getKeyChar() == '\n') {
					final JYSearchField source = (JYSearchField) e.getSource();
					if (searchDelayThread != null) {
						searchDelayThread.interrupt();
						searchDelayThread = null;
					}
					fireSearchAction(source);
				}
			}
		};
		getComponent().addKeyListener(returnKeyListener);
	}

	protected void uninstallListeners() {
		super.uninstallListeners();
		getComponent().removeKeyListener(returnKeyListener);
	}

	private void installButtonFactory() {
		String className = SyntheticaLookAndFeel.getString("JYSearchField.buttonFactory.className", getComponent());
		if (className == null) {
			buttonFactory = new ButtonFactory();
		}
		else {
			try {
				// A configured factory class needs a no-argument constructor and must implement
				// IButtonFactory; any failure is rethrown unchecked, aborting installation.
				buttonFactory = (IButtonFactory) Class.forName(className).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	private void installSearchButton(JYSearchField sf, Action action, boolean replaceButton) {
		AbstractButton searchButton = getSearchButton(sf);
		boolean butIsPopup = searchButton instanceof SimpleDropDownButton;
		boolean popupEnabled = sf.getSearchPopupButtonEnabled();

		// The button is rebuilt when there is none, when its drop-down kind does not match the
		// popup flag, when it holds another action, or when replacement is forced; otherwise the
		// existing button is kept.
		if (searchButton == null || !butIsPopup && popupEnabled || butIsPopup && !popupEnabled
				|| searchButton.getAction() != action || replaceButton) {
			if (searchButton != null)
				searchButton.getParent().remove(searchButton);

			JPanel searchButtonPanel = getSearchButtonPanel(sf);
			if (popupEnabled) {
				searchButtonPanel.add(buttonFactory.createSearchPopupButton(sf, action));
			}
			else {
				// A plain search button is appended after any components already in the panel.
				searchButtonPanel.add(buttonFactory.createSearchButton(sf, action), null, searchButtonPanel.getComponentCount());
			}
		}
	}

	private AbstractButton getSearchButton(JYSearchField sf) {
		List<AbstractButton> btns = new ArrayList<AbstractButton>();
		SyntheticaLookAndFeel.findComponents(AbstractButton.class, sf, btns);

		for (Iterator<AbstractButton> iterator = btns.iterator(); iterator.hasNext();) {
			AbstractButton btn = iterator.next();
			// Buttons are matched by a name containing this text, and the first match found wins.
			if (btn.getName() != null && btn.getName().contains("JYSearchField.SearchButton"))
				return btn;
		}
		return null;
	}

	private AbstractButton getDeleteButton(JYSearchField sf) {
		return (AbstractButton) SyntheticaLookAndFeel.findComponent("JYSearchField.DeleteButton", sf);
	}

	private JPanel getSearchButtonPanel(JYSearchField sf) {
		// SEARCH_LEADING_CLEAR_TRAILING puts the search button in the leading panel; any other
		// position puts it in the trailing panel, and the delete panel below is always the
		// opposite one.
		return sf.getSearchControlsPosition() == SearchControlsPosition.SEARCH_LEADING_CLEAR_TRAILING ? sf
				.getLeadingPanel() : sf.getTrailingPanel();
	}

	private JPanel getDeleteButtonPanel(JYSearchField sf) {
		return sf.getSearchControlsPosition() == SearchControlsPosition.SEARCH_LEADING_CLEAR_TRAILING ? sf
				.getTrailingPanel() : sf.getLeadingPanel();
	}

	private void installDeleteButton(JYSearchField sf) {
		AbstractButton delBut = getDeleteButton(sf);
		if (delBut != null)
			delBut.getParent().remove(delBut);
		// The delete button is inserted at index 0, in front of whatever the panel already holds.
		getDeleteButtonPanel(sf).add(buttonFactory.createDeleteButton(sf, new AbstractAction() {
			private static final long serialVersionUID = 3382162676275722429L;

			public void actionPerformed(ActionEvent e) {
				// Clearing cancels any pending delayed search, then fires with the button as
				// source, so the initiator is CLEAR_BUTTON.
				sf.setText("");
				if (searchDelayThread != null) {
					searchDelayThread.interrupt();
					searchDelayThread = null;
				}
				fireSearchAction(e.getSource());
			}
		}), null, 0);
	}

	public void propertyChange(PropertyChangeEvent e) {
		super.propertyChange(e);
		final JYSearchField sf = (JYSearchField) e.getSource();
		String propName = e.getPropertyName();

		if ("documentLength".equals(propName)) {
			// The clear button is hidden only while the document is empty.
			getDeleteButton(sf).setVisible(((Integer) e.getNewValue()).intValue() != 0);

			if (sf.getSearchMode() == SearchMode.AUTO && sf.getSearchDelay() >= 0) {
				// Each change restarts the countdown: typing two characters 100 ms apart with a
				// 400 ms delay interrupts the first thread, so the search runs once, 400 ms after
				// the second character.
				if (searchDelayThread != null && !searchDelayThread.isInterrupted()) {
					searchDelayThread.interrupt();
				}
				searchDelayThread = new SearchDelayThread(sf.getSearchDelay(), sf.getSearchAction());
				searchDelayThread.start();
			}
		}
		else if ("searchPopupButtonEnabled".equals(propName) || "searchAction".equals(propName)) {
			installSearchButton(sf, "searchAction".equals(propName) ? (Action) e.getNewValue() : sf.getSearchAction(),
					false);
		}
		else if ("showSearchButton".equals(propName)) {
			getSearchButton(sf).setVisible((Boolean) e.getNewValue());
		}
		else if ("searchPopup".equals(propName)) {
			AbstractButton searchButton = getSearchButton(sf);
			if (searchButton instanceof SimpleDropDownButton) {
				((SimpleDropDownButton) searchButton).setPopupMenu((JPopupMenu) e.getNewValue());
			}
		}
		else if ("searchControlsPosition".equals(propName)) {
			// Forcing replacement moves the search button to the panel for the new position while
			// keeping its current action; the delete button is then rebuilt on the opposite side.
			installSearchButton(sf, getSearchButton(sf).getAction(), true);
			installDeleteButton(sf);
		}
	}

	private void fireSearchAction(Object source) {
		final JYSearchField sf = (JYSearchField) getComponent();
		Action action = sf.getSearchAction();
		if (action != null) {
			Initiator initiator = Initiator.SEARCH_FIELD;

			// The delay thread passes a Runnable and the clear button passes itself; anything
			// else, such as the field on Enter, keeps SEARCH_FIELD.
			if (source instanceof Runnable) {
				initiator = Initiator.AUTO_SEARCH;
			}
			else if (source instanceof AbstractButton) {
				initiator = Initiator.CLEAR_BUTTON;
			}
			// The event carries a null command, no modifiers and the current time.
			action.actionPerformed(new SearchActionEvent(sf, ActionEvent.ACTION_PERFORMED, null, System
					.currentTimeMillis(), 0, initiator));
		}

	}

	/**
	 * Daemon thread, so a pending delay never keeps the JVM alive.
	 */
	private class SearchDelayThread extends Thread {

		private int delay;
		private Action action;

		public SearchDelayThread(int delay, Action action) {
			this.delay = delay;
			this.action = action;
			setDaemon(true);
		}

		public void run() {
			try {
				// An interrupt during the sleep throws InterruptedException, which is swallowed,
				// so an interrupted thread never fires.
				sleep(delay);
				if (action != null)
					javax.swing.SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Runnable has no isInterrupted, so this checks the enclosing delay
							// thread. It catches an interrupt that arrives after the sleep but
							// before the event thread runs this code. Passing this Runnable as
							// source makes the initiator AUTO_SEARCH.
							if (!isInterrupted()) {
								if (getComponent() != null)
									fireSearchAction(this);
								searchDelayThread = null;
							}
						}
					});
			} catch (InterruptedException e) {
			}
		}
	}

}
