/*
 * Column filter whose value component is a non-editable combo box listing the distinct values of a
 * collection in sorted order. setValues deduplicates and sorts the input and passes it to
 * setValueList. setValueList installs a new list model and resyncs the selection with the model's
 * match value. The selected item goes to the row filter model unchanged. Model value changes are
 * mapped back to an index, and the selection is cleared silently when the value is absent.
 */
package de.javasoft.table.filter;

import de.javasoft.table.renderer.ObjectWrapper;
import de.javasoft.table.sort.Comparators;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import org.jdesktop.swingx.action.AbstractActionExt;
import org.jdesktop.swingx.combobox.ListComboBoxModel;
import org.jdesktop.swingx.util.Contract;

public class CollectionColumnFilter<M> extends ColumnFilter<M> {

    @SuppressWarnings("unused")
    private static final Logger LOG = Logger.getLogger(CollectionColumnFilter.class.getName());

    public CollectionColumnFilter(int columnIndex) {
        super(columnIndex);
    }

    public CollectionColumnFilter(int columnIndex, IRowFilterModel<? extends M> model) {
        super(columnIndex, model);
    }

    public void setValues(Collection<?> values) {
        setValues(values, null);
    }

    @SuppressWarnings("unchecked")
    public <T> void setValues(Collection<T> values, Comparator<? super T> comparator) {
        Contract.asNotNull(values, "values must not be null");
        // Duplicates are dropped through the HashSet, so equals and hashCode decide what counts as
        // one value; for example, [3, 1, 3] becomes [1, 3] after sorting.
        HashSet<T> uniqueSet = new HashSet<T>(values);
        List<T> uniqueList = new ArrayList<T>(uniqueSet);
        try {
            // A null comparator means natural ordering, which throws ClassCastException for
            // elements that are not mutually Comparable; only then is the string value comparator
            // used. If a given comparator fails, the list keeps the set's iteration order.
            Collections.sort(uniqueList, comparator);
        } catch (ClassCastException ex) {
            if (comparator == null)
                Collections.sort(uniqueList, Comparators.stringValueComparator());
        }
        setValueList(uniqueList);
    }

    public void setValueList(List<?> sortedValues) {
        getFilteringComponent().setModel(new ListComboBoxModel(sortedValues));
        // update combobox selection after model change
        matchValueChanged(null, getRowFilterModel().getMatchValue());
    }

    @Override
    public JComboBox<?> getFilteringComponent() {
        return (JComboBox<?>) super.getFilteringComponent();
    }

    // abstracted base class
    @Override
    protected void doRelease() {
        uninstallComboBoxListener(getFilteringComponent());
    }

    @Override
    protected void matchValueChanged() {
        // Unlike findIndexOf, this path does no ObjectWrapper unwrapping; the selected item itself
        // becomes the match value.
        getRowFilterModel().setMatchValue(getFilteringComponent().getSelectedItem());
    }

    @Override
    protected void matchValueChanged(Object oldValue, Object newValue) {

        int indexToSelect = findIndexOf(newValue);
        if (getFilteringComponent().getSelectedIndex() == indexToSelect) {
            return;
        }
        // A non-null value that is not in the list clears the selection silently. A null value
        // that is not in the list gives index -1, which setSelectedIndex treats as no selection.
        if (indexToSelect < 0 && newValue != null) {
            clearSelectionSilently();
        } else {
            getFilteringComponent().setSelectedIndex(indexToSelect);
        }
    }

    private void clearSelectionSilently() {
        // The action is detached while the model's selection is set to null, so the change does
        // not feed back into the row filter model.
        Action action = getFilteringComponent().getAction();
        getFilteringComponent().setAction(null);
        getFilteringComponent().getModel().setSelectedItem(null);
        getFilteringComponent().setAction(action);
    }

    private int findIndexOf(Object value) {
        int found = -1;
        ComboBoxModel<?> itemModel = getFilteringComponent().getModel();
        // Linear scan comparing each entry, unwrapped when it is an ObjectWrapper, with areEqual;
        // it returns -1 when nothing matches.
        for (int i = 0; i < itemModel.getSize(); i++) {
            Object value2 = itemModel.getElementAt(i);
            if (value2 instanceof ObjectWrapper)
                value2 = ((ObjectWrapper<?>) value2).getValue();
            if (areEqual(value, value2))
                return i;
        }
        return found;
    }

    // abstracted base factory
    @Override
    protected JComboBox<?> createFilteringComponent() {
        JComboBox<?> box = new JComboBox<Object>();
        box.setInheritsPopupMenu(true);
        box.setCursor(box.getCursor()); // set the cursor explicitly
        // Not editable, so only listed values can be chosen.
        box.setEditable(false);
        installComponentListener(box);
        return box;
    }

    private void installComponentListener(final JComboBox<?> box) {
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
        // Dropping the box's own entry lets a hidePopup action from the parent action map, if any,
        // apply again.
        box.getActionMap().remove("hidePopup");
    }
}
