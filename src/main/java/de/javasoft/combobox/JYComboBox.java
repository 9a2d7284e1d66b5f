package de.javasoft.combobox;

import de.javasoft.combobox.ui.BasicJYComboBoxUI;
import de.javasoft.combobox.ui.SyntheticaJYComboBoxUI;
import de.javasoft.combobox.ui.addons.JYComboBoxAddon;
import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.syntheticaaddons.SyntheticaAddons;
import de.javasoft.syntheticaaddons.SyntheticaAddonsUtilities;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComboBoxUI;

/**
 * Enhanced JComboBox with resizable popup component
 *
 * @param <T> Type of items
 */
public class JYComboBox<T> extends JComboBox<T> {

	private static final long serialVersionUID = 3382303522321212791L;
	
	/** The popup component */
	private JComponent popupComponent;
	/** Flag for resizable popup */
	private boolean popupResizable;
	/** Flag if the resizing of the popup should be restorable */
	private boolean popupSizeRestorable;
	/** Width of popup when resizable */
	private int popupWidth;
	/** Height of popup when resizable */
	private int popupHeight;
	/** Flag if menu selection should be cleared when the ancestor changes */
	private boolean clearMenuSelectionOnAncestorChange = true;
	
	/** Private key to mark a parent change in a utility client property */
	private static String ANCESTOR_CHANGED_KEY = "JYComboBox.ancestorChanged";
	
	static{
		// register addon with alternative UI delegate
		SyntheticaAddons.contribute(new JYComboBoxAddon());
	}
	
	/**
	 * Creates an empty combo box
	 */
	public JYComboBox(){
		super();
		init();
	}
	
	/**
	 * Creates a combo box with the given selectable items
	 * @param items
	 */
	public JYComboBox(T[] items){
		super(items);
		init();
	}
	
	/**
	 * Sets the popup type and names the editor component
	 */
	private void init(){
		// Must run after the superclass constructor because the editor only exists from that point
		// on.
		putClientProperty("Synthetica.popupType", 2);
		getEditor().getEditorComponent().setName("ComboBox.textField");

	}
	
	@Override
	public void updateUI() {
		if (UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel){
			setUI(new SyntheticaJYComboBoxUI());
		} else {
			setUI(new BasicJYComboBoxUI());
		}
		// The popup component may not be in the component tree while hidden, so its children get
		// the new look and feel explicitly.
		if (popupComponent != null) SyntheticaAddonsUtilities.updateChildrenUI(popupComponent);
	}
	
	/**
	 * @param clearMenuSelectionOnAncestorChange if {@code true} (default) the current menu selection will be cancelled
	 * 			once the ancestor of the corresponding {@link JComboBox} changes
	 */
	public void setClearMenuSelectionOnAncestorChange(boolean clearMenuSelectionOnAncestorChange) {
		this.clearMenuSelectionOnAncestorChange = clearMenuSelectionOnAncestorChange;
	}
	
	/**
	 * @return {@code true} if the current menu selection will be cancelled once the ancestor of 
	 * 			the corresponding {@link JComboBox} changes
	 */
	public boolean getClearMenuSelectionOnAncestorChange() {
		return clearMenuSelectionOnAncestorChange;
	}
	
	@Override	
	protected void installAncestorListener() {
		this.addAncestorListener(new AncestorListener(){

			@Override
			public void ancestorAdded(AncestorEvent event) {
				// Marks the ancestor change in a client property so the UI delegate can react to
				// it, for example by clearing the menu selection.
				JYComboBox.this.putClientProperty(ANCESTOR_CHANGED_KEY, true);
				if (isPopupVisible()) hidePopup();
			}

			@Override
			public void ancestorRemoved(AncestorEvent event) {
				JYComboBox.this.putClientProperty(ANCESTOR_CHANGED_KEY, true);
				if (isPopupVisible()) hidePopup();
			}

			@Override
			public void ancestorMoved(AncestorEvent event) {
				// Events raised by the combo box moving itself are ignored; only a moving ancestor
				// marks the change and closes the popup.
				if (event.getSource() != JYComboBox.this){
					JYComboBox.this.putClientProperty(ANCESTOR_CHANGED_KEY, true);
					if (isPopupVisible()) hidePopup();
				}
			}

		});
	}	
	
	/**
	 * Sets the width of the resizable popup
	 * 
	 * @param popupWidth The width of the popup if resizable
	 *  
	 * @see #setPopupResizable(boolean)
	 */
	public void setPopupWidth(int popupWidth) {
		// Old value is read before assignment so listeners receive the correct old and new values;
		// the same pattern is used in the setters below.
		int oldPopupWidth = getPopupWidth();
		this.popupWidth = popupWidth;
		firePropertyChange("popupWidth", oldPopupWidth, popupWidth);
	}
	
	/**
	 * 
	 * @return The width of the resizable popup
	 */
	public int getPopupWidth() {
		return popupWidth;
	}
	
	/**
	 * Sets the height of the resizable popup
	 * 
	 * @param popupHeight The height of the popup if resizable
	 *  
	 * @see #setPopupResizable(boolean)
	 */
	public void setPopupHeight(int popupHeight) {
		int oldPopupHeight = getPopupHeight();
		this.popupHeight = popupHeight;
		firePropertyChange("popupHeight", oldPopupHeight, popupHeight);
	}
	
	/**
	 * Gets the height of the resizable popup
	 * @return the height of the popup if resizable
	 */
	public int getPopupHeight() {
		return popupHeight;
	}	
	
	/**
	 * Sets if the popup is resizable
	 * 
	 * @param popupResizable if true the popup is resizable
	 */
	public void setPopupResizable(boolean popupResizable) {
		boolean oldPopupResizable = isPopupResizable();
		this.popupResizable = popupResizable;
		firePropertyChange("popupResizable", oldPopupResizable, popupResizable);
	}
	
	/**
	 * Checks if the popup is resizable
	 * 
	 * @return true if the popup is resizable otherwise false
	 */
	public boolean isPopupResizable() {
		return popupResizable;
	}

	/**
	 * @param popupSizeRestorable if {@code true} the resized popup size can be restored
	 */
	public void setPopupSizeRestorable(boolean popupSizeRestorable) {
		boolean oldPopupSizeRestorable = isPopupSizeRestorable();
		this.popupSizeRestorable = popupSizeRestorable;
		firePropertyChange("popupSizeRestorable", oldPopupSizeRestorable, popupSizeRestorable);
	}

	/**
	 * @return {@code true} if the resized popup size can be restored
	 */
	public boolean isPopupSizeRestorable() {
		return popupSizeRestorable;
	}
	
	/**
	 * Sets the popup component
	 * 
	 * @param popupComponent The popup component which should be shown
	 */
	public void setPopupComponent(JComponent popupComponent) {
		JComponent oldPopupComponent = getPopupComponent();
		this.popupComponent = popupComponent;
		firePropertyChange("popupComponent", oldPopupComponent, this.popupComponent);
	}
	
	/**
	 * Gets the popup component
	 * 
	 * @return The popup component which should be shown
	 */
	public JComponent getPopupComponent() {
		return popupComponent;
	}	
	
	/**
	 * Sets the selected item.
	 *
	 * @param anObject The object to select
	 * 
	 * @see #getItem()
	 */
    public void setItem(T anObject) {
    	// The new item is added and selected before the old one is removed. With at most one item,
    	// index 0 is the old item, so removing it leaves only anObject. If the model held more
    	// items to begin with, only the first one is removed.
    	addItem(anObject);
    	setSelectedItem(anObject);
    	if (getItemCount() > 1) removeItemAt(0);
    }
    
    /**
     * Gets the selected item.
     *
     * @return  The selected item
     */
    public Object getItem() {
    	// Returns the selected item, not necessarily the value passed to setItem.
    	return getSelectedItem();
    }
    
	/**
	 * Hides the popup component again.
	 * <p>
	 * This method calls {@link #setPopupVisible(boolean)}.
	 */
	public void closePopup(){
		setPopupVisible(false);
	}
	
	@Override
	public void setPopupVisible(boolean v) {
		if (v){
			// Showing uses the normal JComboBox path.
			super.setPopupVisible(v);
		} else {
			// Hiding goes straight to the popup of this class's own UI delegates. Any other
			// delegate type fails the cast with a ClassCastException.
			ComboBoxUI ui = getUI();
			if (ui instanceof SyntheticaJYComboBoxUI){
				((SyntheticaJYComboBoxUI)ui).getPopup().setVisible(v);
			} else {
				((BasicJYComboBoxUI)ui).getPopup().setVisible(v);
			}
		}
	}


    /**
     * Cancels the pop-up by invoking the "hidePopup" action.
     */
    public void cancelPopup(){
        // Throws a NullPointerException if the installed UI delegate registered no "hidePopup"
        // action.
        Action act = getActionMap().get("hidePopup");
        act.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
    }


}
