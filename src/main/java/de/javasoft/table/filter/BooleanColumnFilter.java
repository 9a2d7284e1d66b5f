/*
 * Column filter whose value component is a combo box offering no value, true and false, each
 * wrapped with a StringValue for display. A choice in the box is unwrapped and pushed into the row
 * filter model. A model value change is mapped back to a box index, and unknown values reset the
 * box without running its action. The box's "hidePopup" key action is replaced so that it closes
 * an open popup or otherwise runs the clear action.
 */
package de.javasoft.table.filter;

import de.javasoft.table.renderer.ObjectWrapper;
import de.javasoft.table.renderer.StringValues;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.jdesktop.swingx.action.AbstractActionExt;
import org.jdesktop.swingx.renderer.StringValue;

public class BooleanColumnFilter<M> extends ColumnFilter<M> {

    private StringValue stringValue;

    public BooleanColumnFilter(int columnIndex) {
        super(columnIndex);
        // Fills the box right away so that it shows its three entries before any value is set.
        updateFilteringComponentModel();
    }

    public void setStringValue(StringValue stringValue) {
        this.stringValue = stringValue;
        // The box model is rebuilt so that new display text takes effect. The new
        // DefaultComboBoxModel selects its first entry, the null one.
        updateFilteringComponentModel();
    }

    public StringValue getStringValue() {
        if (stringValue == null) {
            stringValue = StringValues.createYesNoLookup();
        }
        return stringValue;
    }

    // abstracted base class
    @Override
    protected void doRelease() {
        uninstallComboBoxListener(getFilteringComponent());
    }

    @Override
    public JComboBox<?> getFilteringComponent() {
        return (JComboBox<?>) super.getFilteringComponent();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void matchValueChanged() {
        // Entries are ObjectWrapper instances, so the wrapped Boolean or null is what reaches the
        // model.
        Object comboBoxValue = getFilteringComponent().getSelectedItem();
        if (comboBoxValue instanceof ObjectWrapper) {
            comboBoxValue = ((ObjectWrapper<Object>) comboBoxValue).getValue();
        }
        getRowFilterModel().setMatchValue(comboBoxValue);
    }

    @Override
    protected void matchValueChanged(Object oldValue, Object newValue) {
        int indexToSelect = findIndexOf(newValue);
        // Nothing needs to change when the box already shows the value.
        if (getFilteringComponent().getSelectedIndex() == indexToSelect) {
            return;
        }
        // For example, Boolean.TRUE is found at index 1 and selected. A non-Boolean value gives -1
        // and takes the silent path. Null matches the first entry at index 0.
        if (indexToSelect < 0 && newValue != null) {
            clearSelectionSilently();
        } else {
            getFilteringComponent().setSelectedIndex(indexToSelect);
        }
    }

    private void clearSelectionSilently() {
        // The action is detached while index 0 is selected so that the change does not run the
        // match-value action and push null into the model. It is reattached afterwards.
        Action action = getFilteringComponent().getAction();
        getFilteringComponent().setAction(null);
        getFilteringComponent().setSelectedIndex(0);
        getFilteringComponent().setAction(action);
    }

    @SuppressWarnings("unchecked")
    private int findIndexOf(Object value) {
        int found = -1;
        ComboBoxModel<?> itemModel = getFilteringComponent().getModel();
        // Linear scan comparing unwrapped entries with areEqual; it returns -1 when nothing
        // matches.
        for (int i = 0; i < itemModel.getSize(); i++) {
            Object value2 = itemModel.getElementAt(i);
            if (value2 instanceof ObjectWrapper)
                value2 = ((ObjectWrapper<Object>) value2).getValue();
            if (areEqual(value, value2))
                return i;
        }
        return found;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    protected void updateFilteringComponentModel() {

        ComboBoxModel comboBoxModel = new DefaultComboBoxModel<>(new Object[] {
                new ObjectWrapper<Object>(null, getStringValue()),
                new ObjectWrapper<Object>(Boolean.TRUE, getStringValue()),
                new ObjectWrapper<Object>(Boolean.FALSE, getStringValue())
                });
        getFilteringComponent().setModel(comboBoxModel);
    }

    // abstracted base factory
    @Override
    protected JComboBox<?> createFilteringComponent() {
        JComboBox<Object> box = new JComboBox<Object>();
        box.setInheritsPopupMenu(true);
        box.setCursor(box.getCursor()); // set the cursor explicitly
        installComboBoxListener(box);
        return box;
    }

    private void installComboBoxListener(final JComboBox<?> box) {
        box.setAction(createMatchValueChangedAction());

        // our listener to deal with keystroke in popped up combo box
        final Action delegate = box.getActionMap().get("hidePopup");
        final Action listener = new AbstractActionExt() {

            // Built once per listener from createClearAction and reused on every key press.
            Action clear = createClearAction();

            public void actionPerformed(ActionEvent e) {
                if (box.isPopupVisible()) {
                    delegate.actionPerformed(e);
                } else {
                    clear.actionPerformed(e);
                }
            }
        };
        box.getActionMap().put("hidePopup", listener);
    }

    private void uninstallComboBoxListener(final JComboBox<?> box) {
        box.setAction(null);
        // Removing the box's own entry lets a hidePopup action from the parent action map, if any,
        // be found again.
        box.getActionMap().remove("hidePopup");
    }
}
