/*
 * A popup menu that serves as the combo's ComboPopup but shows a month view instead of a list of
 * items. The JList holds the combo's model only to meet the ComboPopup contract. Its renderer
 * comes from the combo, and its mouse events and mouse moves are passed on to the month view.
 * Handler is the mouse and key listener handed to the combo, which opens and closes the popup and
 * forwards navigation keys. It also listens for property changes to keep the renderer, orientation
 * and lightweight mode in step. Choosing a day in the month view hides the popup and sets the
 * combo's date, keeping the time of day of the current selection. installingUI and uninstallingUI
 * pair up: one adds the listener and installs the combo's model, the other removes both.
 */
package de.javasoft.syntheticaaddons.ui.datecombobox;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.syntheticaaddons.DateComboBox;
import de.javasoft.syntheticaaddons.ui.MonthViewUI;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListModel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.basic.ComboPopup;

import org.jdesktop.swingx.JXMonthView;

public class DateComboBoxPopup extends JPopupMenu implements ComboPopup {

	private static final long serialVersionUID = -2125831396907754915L;

	private JComboBox<Object> comboBox;
	private JList<Object> list;
	/** Listener on the combo box for mouse, key and property changes. */
	private Handler handler;
	/** the days matrix */
	private DateComboBoxMonthView monthView;
	/**
	 * If false, the popup will not be shown.
	 */
	private boolean openPopupAllowed;

	/**
	 * This shared, always-empty model is put into the list on uninstall, so the list stops holding
	 * the combo's model.
	 */
	private static final ListModel<Object> EmptyListModel = new EmptyListModelClass();

	protected boolean hasEntered = false;

	/**
	 * Create a new DateComboBoxPopup based on the given JComboBox
	 * 
	 * @param combo
	 *            The associated JComboBox
	 */
	@SuppressWarnings("unchecked")
	public DateComboBoxPopup(JComboBox<Object> combo) {
		setName("DateComboBoxPopup");
		comboBox = combo;
		// The popup starts with the combo's lightweight setting. Handler keeps it in step
		// afterwards.
		setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
		openPopupAllowed = true;

		list = createList();
		list.setName("ComboBox.list");
		list.setOpaque(false);
		// Each mouse move over the list is converted into the coordinates of the list's parent and
		// dispatched to the month view, so hover feedback follows the pointer. The list is then
		// repainted to redraw the view it renders.
		list.addMouseMotionListener(new MouseAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				Container parent = e.getComponent().getParent();
				monthView.dispatchEvent(SwingUtilities.convertMouseEvent(list,
						e, parent));
				list.repaint();
			}
		});
		add(list);

		// The month view is created through an overridable factory, after the list exists.
		monthView = createMonthView((DateComboBox) combo);
		// The month view is made traversable, as SwingX uses that setting to let users step
		// between months.
		monthView.setTraversable(true);
		monthView.addActionListener(new ActionListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void actionPerformed(ActionEvent e) {
				// The editor shows the first selected day. The combo's new date takes that day
				// with the hour, minute and second of the currently selected item; for example,
				// choosing 9 May while 2 May 08:15 is selected gives 9 May 08:15.
				hide();
				if (comboBox.isEditable() && !monthView.isSelectionEmpty()) {
					comboBox.getEditor().setItem(monthView.getSelection()
							.first());
				}
				if (monthView.getSelection().size() > 0) {
					Date newDate = DateComboBoxEditor.getDateTime(monthView
							.getSelection().first(), (Date) comboBox
							.getSelectedItem(), monthView.getTimeZone());
					((DateComboBox) comboBox).setDate(newDate);
				}
			}
		});
		// The handler is only created here, so getMouseListener and getKeyListener return null
		// until this has run.
		installingUI();
	}

	@Override
	public void updateUI() {
		// JPopupMenu's constructor already calls updateUI, before monthView and list are assigned,
		// so both need a null check.
		if (monthView != null) {
			((MonthViewUI) monthView.getUI()).installDefaults();
		}
		if (getList() != null) {
			getList().updateUI();
		}
		super.updateUI();
	}

	protected DateComboBoxMonthView createMonthView(DateComboBox comboBox) {
		return new DateComboBoxMonthView(comboBox, this);
	}

	public JXMonthView getMonthView() {
		return monthView;
	}

	void installingUI() {
		list.setModel(comboBox.getModel());

		handler = new Handler();
		comboBox.addPropertyChangeListener(handler);
	}

	@Override
	protected void firePopupMenuWillBecomeVisible() {
		super.firePopupMenuWillBecomeVisible();
		// Popup notifications are also sent through the combo, so listeners registered on the
		// combo hear of them.
		comboBox.firePopupMenuWillBecomeVisible();
	}

	@Override
	protected void firePopupMenuWillBecomeInvisible() {
		super.firePopupMenuWillBecomeInvisible();
		comboBox.firePopupMenuWillBecomeInvisible();
	}

	@Override
	protected void firePopupMenuCanceled() {
		super.firePopupMenuCanceled();
		comboBox.firePopupMenuCanceled();
	}

	protected JList<Object> createList() {
		return new JList<Object>() {
			private static final long serialVersionUID = 1494046847830802401L;

			@Override
			public void processMouseEvent(MouseEvent e) {
				// List mouse events never reach JList's own handling. They go to the month view
				// unchanged, with the list's coordinates.
				monthView.processMouseEvent(e);
			}
		};
	}

	@Override
	public boolean isFocusTraversable() {
		// Returning false keeps focus on the combo or its editor rather than the popup.
		return false;
	}

	public void setOpenPopupAllowed(boolean openPopupAllowed) {
		this.openPopupAllowed = openPopupAllowed;
		// The arrow button is only marked enabled while the combo is enabled and opening is
		// allowed.
		comboBox.putClientProperty("ComboBox.arrowButton.enabled",
				comboBox.isEnabled() & openPopupAllowed);
	}

	public boolean isOpenPopupAllowed() {
		return openPopupAllowed;
	}

	protected void togglePopup() {
		if (isVisible()) {
			hide();
		} else {
			show();
		}
	}

	@Override
	public void show() {
		if (isOpenPopupAllowed()) {
			// Left-to-right aligns the left edges. Otherwise the right edges line up; for example,
			// a 200-pixel combo with a 250-pixel popup gives x = -50. Synthetica offsets,
			// defaulting to 0, then shift the popup, which opens just below the combo.
			int x = comboBox.getComponentOrientation().isLeftToRight() ? 0
					: comboBox.getWidth() - getPreferredSize().width;
			int xOffset = SyntheticaLookAndFeel.getInt(
					"DateComboBox.popup.xOffset", comboBox, 0, true);
			int yOffset = SyntheticaLookAndFeel.getInt(
					"DateComboBox.popup.yOffset", comboBox, 0, true);
			super.show(comboBox, x + xOffset, comboBox.getHeight() + yOffset);
		}
	}

	@Override
	public void hide() {
		// The popup closes by clearing the menu selection path, but only when this popup is on
		// that path.
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		MenuElement[] selection = manager.getSelectedPath();
		for (int i = 0; i < selection.length; i++) {
			if (selection[i] == this) {
				manager.clearSelectedPath();
				break;
			}
		}
		if (selection.length > 0) {
			comboBox.repaint();
		}
	}

	@Override
	public JList<Object> getList() {
		return list;
	}

	@Override
	public MouseListener getMouseListener() {
		return handler;
	}

	@Override
	public MouseMotionListener getMouseMotionListener() {
		// Returning null means no motion listener is installed on the combo.
		return null;
	}

	@Override
	public KeyListener getKeyListener() {
		return handler;
	}

	@Override
	public void uninstallingUI() {
		comboBox.removePropertyChangeListener(handler);
		list.setModel(EmptyListModel);
	}

	private class Handler implements MouseListener, PropertyChangeListener,
			KeyListener {

		public void mouseClicked(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
			// Presses that come from the list, or from any button but the left, are ignored here.
			if (e.getSource() == list || !SwingUtilities.isLeftMouseButton(e)) {
				return;
			}

			if (comboBox.isEnabled()) {
				// On an editable combo, the editor gets focus and its text is committed, then the
				// month view is synced to the result before the popup toggles. The popup therefore
				// opens on the typed date.
				if (comboBox.isEditable()) {
					Component child = comboBox.getEditor()
							.getEditorComponent();
					if (!(child instanceof JComponent)
							|| ((JComponent) child).isRequestFocusEnabled()) {
						child.requestFocus();
					}
					((DateComboBoxEditor) comboBox.getEditor()).commit();
					if (!monthView.isSelectionEmpty()) {
						comboBox.getEditor().setItem(
								monthView.getSelection().first());
						monthView.ensureDateVisible();
					}
				} else if (comboBox.isRequestFocusEnabled()) {
					comboBox.requestFocus();
				}
				togglePopup();
			}
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		@SuppressWarnings("unchecked")
		public void propertyChange(PropertyChangeEvent e) {
			// The combo comes from the event source and shadows the field of the same name.
			JComboBox<Object> comboBox = (JComboBox<Object>) e.getSource();
			String propertyName = e.getPropertyName();

			if ("renderer".equals(propertyName)) {
				list.setCellRenderer(comboBox.getRenderer());
				// A changed renderer closes a visible popup.
				if (isVisible()) {
					hide();
				}
			} else if ("componentOrientation".equals(propertyName)) {
				ComponentOrientation co = (ComponentOrientation) e
						.getNewValue();

				// Orientation is only applied when it differs from the popup's current one, and
				// the month view gets it too.
				if (co != DateComboBoxPopup.this.getComponentOrientation()) {
					DateComboBoxPopup.this.applyComponentOrientation(co);
					monthView.applyComponentOrientation(co);
				}
			} else if ("lightWeightPopupEnabled".equals(propertyName)) {
				DateComboBoxPopup.this
						.setLightWeightPopupEnabled(comboBox
								.isLightWeightPopupEnabled());
			}
		}

		public void keyTyped(KeyEvent e) {
		}

		public void keyPressed(KeyEvent e) {
			// Alt+Down is left to the editor. Any other key with modifiers, such as Shift+Down, is
			// ignored entirely.
			if (e.getKeyCode() == KeyEvent.VK_DOWN
					&& (e.getModifiersEx() & KeyEvent.ALT_DOWN_MASK) == KeyEvent.ALT_DOWN_MASK) {
				return;
				// only keys without modifiers are handled
			} else if (e.getModifiersEx() == 0) {
				// show the popup on Down, Up or Space
				if ((e.getKeyCode() == KeyEvent.VK_DOWN
						|| e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_SPACE)
						&& !isVisible()) {
					// Down, Up or Space opens a hidden popup and goes no further.
					show();
					return;
				}
				// close popup if VK_ESCAPE or VK_ENTER
				if ((e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyCode() == KeyEvent.VK_ENTER)
						&& isVisible()) {
					// The popup is hidden, but the key still reaches the month view below.
					hide();
				}
				// Every key without modifiers that does not open the popup is passed to the month
				// view for navigation.
				monthView.processKeyEvent(e);
			}
		}

		public void keyReleased(KeyEvent e) {
		}
	}

	/**
	 * The model always reports size 0 and drops any listener added to it.
	 */
	private static class EmptyListModelClass implements ListModel<Object>,
			Serializable {

		private static final long serialVersionUID = 5906623665344402502L;

		public int getSize() {
			return 0;
		}

		public Object getElementAt(int index) {
			return null;
		}

		public void addListDataListener(ListDataListener l) {
		}

		public void removeListDataListener(ListDataListener l) {
		}
	}
}
