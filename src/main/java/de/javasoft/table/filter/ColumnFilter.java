/*
 * An abstract Swing column filter that keeps a row filter model for one table column, builds its
 * editing component lazily and feeds user input back into that model. Text fields managed by
 * TextFieldSupport either commit their value or call matchValueChanged() on document, focus,
 * search-button or popup-close events. Match-rule popups built by PopupSupport turn a selected
 * action into matchRuleChanged, which unwraps the rule and stores it in the model. Property
 * changes from the model come back through one cached listener and are re-fired as this bean's
 * "rowFilter" property or sent to the change hooks. The lifecycle moves from INSTANTIATED to
 * ACTIVATED on the first getFilteringComponent call and to RELEASED on release, after which
 * getRowFilter and getFilteringComponent throw.
 */
package de.javasoft.table.filter;

import de.javasoft.searchfield.JYSearchField;
import de.javasoft.searchfield.ui.controls.SearchActionEvent;
import de.javasoft.syntheticaaddons.SimpleDropDownButton;
import de.javasoft.table.renderer.StringValues;
import de.javasoft.textfield.JYTextField;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.Document;

import org.jdesktop.beans.AbstractBean;
import org.jdesktop.swingx.action.AbstractActionExt;
import org.jdesktop.swingx.action.ActionContainerFactory;

/**
 * This filters one model column through a row filter model and lazily creates the component that
 * edits the model's match value and rule.
 */
public abstract class ColumnFilter<M> extends AbstractBean {

    /**
     * Lifecycle states in the order they are reached; the code here only moves forward through
     * them.
     */
    public enum LifeCycle {
        INSTANTIATED,
        ACTIVATED,
        RELEASED
    }

    /**
     * Set to ACTIVATED only by the first getFilteringComponent call and to RELEASED only by
     * release.
     */
    private LifeCycle state = LifeCycle.INSTANTIATED;

    /**
     * Null until the first getFilteringComponent call, which creates it; later calls reuse the
     * same instance.
     */
    private JComponent filteringComponent;

    /**
     * Passes a null model, so installRowFilterModel builds one through createRowFilterModel.
     */
    public ColumnFilter(int columnIndex) {
        this(columnIndex, null);
    }

    /**
     * Runs from the constructor, so overrides of createRowFilterModel or
     * createRowFilterModelListener execute before the subclass's own field initializers have run.
     */
    protected ColumnFilter(int columnIndex, IRowFilterModel<? extends M> model) {
        installRowFilterModel(columnIndex, model);
    }

    /**
     * Needs an installed model; releasing an activated filter sets the model reference to null.
     */
    public int getColumnIndex() {
        return rowFilterModel.getColumnIndex();
    }

    /**
     * When true, each document edit takes effect at once; when false, edits take effect through
     * search or clear buttons, focus loss or closing the rule popup.
     */
    private boolean incremental;

    /**
     * The early return means updateIncremental only runs on a real change of the flag.
     */
    public void setIncremental(boolean incremental) {
        if (isIncremental() == incremental) return;
        this.incremental = incremental;
        updateIncremental();
    }

    /**
     * Hook for subclasses, called after the flag changed; empty by default.
     */
    protected void updateIncremental() {
    }

    public boolean isIncremental() {
        return incremental;
    }

    /**
     * Goes through the raw RowFilter<?, ?> cast to widen the model's filter type to this filter's
     * wildcard type, which is an unchecked conversion.
     */
    public RowFilter<? super M, ? super Integer> getRowFilter() {
        if (LifeCycle.RELEASED == state)
            throw new IllegalStateException("filter must not be accessed after release");
        return (RowFilter<? super M, ? super Integer>) (RowFilter<?, ?>) getRowFilterModel().getRowFilter();
    }

    /**
     * Goes through the model, so any change event it fires reaches this filter by way of the model
     * listener and matchValueChanged(Object, Object).
     */
    public void clear() {
        getRowFilterModel().setMatchValue(null);
    }

    /**
     * The state is set to ACTIVATED before installActivated runs, so a call back into this method
     * from the hook returns the existing component instead of building a second one.
     */
    public JComponent getFilteringComponent() {
        if (LifeCycle.RELEASED == state)
            throw new IllegalStateException("filter must not be accessed after release");
        if (LifeCycle.INSTANTIATED == state) {
            filteringComponent = createFilteringComponent();
            state = LifeCycle.ACTIVATED;
            installActivated(filteringComponent);
        }
        return filteringComponent;
    }

    /**
     * Hook that receives the freshly created component exactly once per filter; empty by default.
     */
    protected void installActivated(JComponent field) {
    }

    /**
     * A filter that was never activated, or was already released, is only marked RELEASED:
     * doRelease is skipped and the model keeps its listener.
     */
    public void release() {
        if (LifeCycle.ACTIVATED != state) {
            state = LifeCycle.RELEASED;
            return;
        }
        // doRelease runs before the model is uninstalled, so subclasses can still reach
        // getRowFilterModel while tearing down.
        doRelease();
        uninstallRowFilterModel();
        state = LifeCycle.RELEASED;
    }

    /**
     * Called only for an activated filter, once, from release.
     */
    protected abstract void doRelease();

    /**
     * Called at most once per instance, from the first getFilteringComponent call.
     */
    protected abstract JComponent createFilteringComponent();

    public final LifeCycle getLifeCycle() {
        return state;
    }

    /**
     * Called whenever the UI signals that the edited value should take effect: on document edits,
     * focus loss, search actions or the closing of the rule popup.
     */
    protected abstract void matchValueChanged();

    /**
     * Wraps matchValueChanged() so it can be bound to components as an action.
     */
    protected Action createMatchValueChangedAction() {
        return new AbstractActionExt() {
            @Override
            public void actionPerformed(ActionEvent e) {
                matchValueChanged();
            }
        };
    }

    /**
     * Action form of clear; TextFieldSupport binds it to ESCAPE on every field it manages.
     */
    protected Action createClearAction() {
        return new AbstractActionExt() {
            @Override
            public void actionPerformed(ActionEvent e) {
                clear();
            }
        };

    }

    protected List<?> getMatchRules() {
        return getRowFilterModel().getMatchRules();
    }

    protected Object getMatchRule() {
        return getRowFilterModel().getMatchRule();
    }

    /**
     * Components are updated before the model receives the rule, so they already show the new rule
     * when the model fires its matchRule event.
     */
    protected void matchRuleChanged(Object matchRule) {
        updateComponentsAfterMatchRuleChanged(matchRule);
        getRowFilterModel().setMatchRule(unwrapMatchRule(matchRule));
    }

    protected void updateComponentsAfterMatchRuleChanged(Object matchRule) {
    }

    /**
     * The rule must not be null, because toString is called on anything that is not an action.
     */
    protected String getMatchRuleName(Object matchRule) {
        if (matchRule instanceof AbstractActionExt) {
            return ((AbstractActionExt) matchRule).getName();
        }
        return matchRule.toString();
    }

    /**
     * A popup action holds its rule under the "matchRule" key, so for an action this returns that
     * stored value; any other object is returned as it is.
     */
    protected Object unwrapMatchRule(Object matchRule) {
        if (matchRule instanceof AbstractActionExt) {
            return ((AbstractActionExt) matchRule).getValue("matchRule");
        }
        return matchRule;
    }

    /**
     * Connects text fields to this filter in one of two modes. With matchOnDocumentChange, focus
     * loss and incremental edits call matchValueChanged() directly. Otherwise each field commits
     * its value, and the field's "value" property change triggers matchValueChanged().
     */
    protected class TextFieldSupport {
        private List<JYTextField> fields;
        private DocumentListener documentListener;
        private PropertyChangeListener propertyChangeListener;
        private boolean matchOnDocumentChange;
        private FocusListener focusListener;
        /**
         * Created on first use through getPopupSupport.
         */
        private PopupSupport popupSupport;
        private PopupMenuListener popupMenuListener;

        /**
         * Defaults to commit mode, where fields commit their value and their "value" property
         * drives matching.
         */
        public TextFieldSupport() {
            this(false);
        }

        public TextFieldSupport(boolean matchOnDocumentChange) {
            this.matchOnDocumentChange = matchOnDocumentChange;
        }

        public void addTextField(JYTextField field) {
            addTextField(field, true);
        }

        /**
         * A field that is already registered is ignored. In commit mode an empty field commits as
         * null. With observeDocument false, typing never triggers matching, even in incremental
         * mode.
         */
        public void addTextField(JYTextField field, boolean observeDocument) {
            if (getTextFields().contains(field)) return;
            if (matchOnDocumentChange) {
                field.addFocusListener(getFocusListener());
            } else {
                field.setEmptyFieldCommittedAsNullValue(true);
                field.addPropertyChangeListener(getTextFieldPropertyChangeListener());
            }
            if (observeDocument) {
                field.getDocument().addDocumentListener(getDocumentListener());
            }
            field.setInheritsPopupMenu(true);
            // The name and the ESCAPE binding to the clear action are set on every added field, in
            // both modes.
            field.setName("JYTable.FilterField"); //NOI18N
            field.getActionMap().put("reset-field-edit", createClearAction());
            field.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "reset-field-edit");
            getTextFields().add(field);
        }

        /**
         * Returns at once for a field that was never registered; otherwise it detaches the
         * listeners that addTextField attached in the current mode.
         */
        public void removeTextField(JYTextField field) {
            if (!getTextFields().remove(field)) return;
            field.getDocument().removeDocumentListener(getDocumentListener());
            if (matchOnDocumentChange) {
                field.removeFocusListener(getFocusListener());
            } else {
                field.removePropertyChangeListener(getTextFieldPropertyChangeListener());
            }
            field.getActionMap().remove("reset-field-edit");
        }

        /**
         * In incremental mode, reacts on a document change either by notifying
         * a match value change or by committing the edit of the owning field.
         */
        protected void maybeCommitEdit(Document document) {
            // Does nothing unless incremental; non-incremental edits wait for a button, focus loss
            // or the popup to close.
            if (isIncremental()) {
                if (matchOnDocumentChange) {
                    matchValueChanged();
                } else {
                    // Finds the owning field by its document; if the document belongs to no
                    // registered field, commit receives null and does nothing.
                    commit(getTextField(document));
                }
            }
        }

        /**
         * A ParseException from commitEdit ends the call without reaching matchValueChanged by
         * this path.
         */
        private void commit(JYTextField field) {
            if (field == null) return;
            try {
                field.commitEdit();
            } catch (ParseException ex) {
            }
        }

        /**
         * One cached listener is used for both adding and removing, so
         * removePropertyChangeListener finds the same instance that was added.
         */
        protected final PropertyChangeListener getTextFieldPropertyChangeListener() {
            if (propertyChangeListener == null) {
                propertyChangeListener = createTextFieldPropertyChangeListener();
            }
            return propertyChangeListener;
        }

        protected PropertyChangeListener createTextFieldPropertyChangeListener() {
            return new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // "value" pushes the committed value to the filter; "document" moves the
                    // document listener to a replacement document, and it is tracked only for
                    // fields in commit mode, where this listener is attached.
                    if ("value".equals(evt.getPropertyName())) {
                        matchValueChanged();
                    } else if ("document".equals(evt.getPropertyName())) {
                        updateDocumentListener((Document) evt.getOldValue(), (Document) evt.getNewValue());
                    }
                }
            };
        }

        /**
         * Either side may be null, for example when a field gets its first document.
         */
        protected void updateDocumentListener(Document oldDoc, Document newDoc) {
            if (oldDoc != null) {
                oldDoc.removeDocumentListener(getDocumentListener());
            }
            if (newDoc != null) {
                newDoc.addDocumentListener(getDocumentListener());
            }
        }

        protected final DocumentListener getDocumentListener() {
            if (documentListener == null) {
                documentListener = createDocumentListener();
            }
            return documentListener;
        }

        /**
         * Insertions and removals both route to maybeCommitEdit; changedUpdate reports attribute
         * changes rather than text, so it is ignored.
         */
        protected DocumentListener createDocumentListener() {
            return new DocumentListener() {
                @Override
                public void removeUpdate(DocumentEvent e) {
                    maybeCommitEdit(e.getDocument());
                }

                @Override
                public void insertUpdate(DocumentEvent e) {
                    maybeCommitEdit(e.getDocument());
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                }

            };
        }

        protected final FocusListener getFocusListener() {
            if (focusListener == null) {
                focusListener = createFocusListener();
            }
            return focusListener;
        }

        /**
         * Temporary focus loss, such as when a popup or another window takes focus for a moment,
         * is ignored; only permanent loss applies the value.
         */
        protected FocusListener createFocusListener() {
            return new FocusListener() {
                @Override
                public void focusLost(FocusEvent e) {
                    if (e.isTemporary()) return;
                    matchValueChanged();
                }

                @Override
                public void focusGained(FocusEvent e) {
                }
            };
        }

        /**
         * Matches by document identity and returns null when no registered field owns the
         * document.
         */
        protected JYTextField getTextField(Document document) {
            for (Iterator<JYTextField> iterator = getTextFields().iterator(); iterator.hasNext();) {
                JYTextField field = iterator.next();
                if (field.getDocument() == document) return field;
            }
            return null;
        }

        protected List<JYTextField> getTextFields() {
            if (fields == null) {
                fields = new ArrayList<>();
            }
            return fields;
        }

        /**
         * Clicks on the popup button are ignored because they only open the rule menu. In
         * non-incremental mode, search and clear buttons first commit the source field, which is
         * cast to JYTextField, so the value is current. Every other event goes straight to
         * matchValueChanged().
         */
        public Action createSearchAction() {
            return new AbstractActionExt() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (e instanceof SearchActionEvent) {
                        SearchActionEvent se = (SearchActionEvent) e;
                        if (SearchActionEvent.Initiator.SEARCH_POPUP_BUTTON ==  se.getInitiator()) {
                            return;
                        }

                        if (!isIncremental() &&  (SearchActionEvent.Initiator.SEARCH_BUTTON == se.getInitiator() || SearchActionEvent.Initiator.CLEAR_BUTTON == se.getInitiator())) {
                            commit((JYTextField) e.getSource());

                        }
                    }
                    matchValueChanged();

                }
            };
        }

        /**
         * Creates and sets a JPopupMenu for the filter textfield populated with available matchRules and
         * installs a listener to react on matchRule changes. Does nothing if no rules are available.
         *
         * @see this.getMatchRules
         * @param field
         */
        public void installMatchRulePopup(JYSearchField field) {
            // The field must first be registered with addTextField.
            if (!getTextFields().contains(field)) {
                throw new IllegalArgumentException("field must be controlled by this, but was: " + field);
            }
            getPopupSupport().installMatchRulePopup(field);
            // The close listener is added only when the field has a popup menu; PopupSupport
            // creates none when there are no rules.
            if (field.getSearchPopupMenu() != null) {
                field.getSearchPopupMenu().addPopupMenuListener(getPopupMenuListener());
            }
        }
        /**
         * Selects the popup action configured with given matchRule. Returns true if the action selection
         * had been done, false otherwise.
         *
         * @param field
         * @param matchRule
         */
        public boolean selectMatchRuleAction(JYSearchField field, Object matchRule) {
            if (!getTextFields().contains(field)) {
                throw new IllegalArgumentException("field must be controlled by this, but was: " + field);
            }
            return getPopupSupport().selectMatchRuleAction(field, matchRule);
        }

        /**
         * Cached so that uninstallMatchRulePopup removes the same instance that was added.
         */
        protected PopupMenuListener getPopupMenuListener() {
            if (popupMenuListener == null) {
                popupMenuListener = createPopupMenuListener();
            }
            return popupMenuListener;
        }

        protected  PopupMenuListener createPopupMenuListener() {
            return new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    // The client property marks a popup that really became visible, so a later
                    // close can tell a normal close from a cancelled one.
                    getPopupMenu(e).putClientProperty(POPUP_VISIBLE, Boolean.TRUE);

                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    // Commits only while the mark is set; if popupMenuCanceled has already run and
                    // cleared it, closing the popup commits nothing.
                    if (getPopupMenu(e).getClientProperty(POPUP_VISIBLE) != null) {
                        maybeCommitEdit(getPopupMenu(e));

                    }
                    getPopupMenu(e).putClientProperty(POPUP_VISIBLE, null);
                }

                private JPopupMenu getPopupMenu(PopupMenuEvent e) {
                    return (JPopupMenu) e.getSource();
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                    getPopupMenu(e).putClientProperty(POPUP_VISIBLE, null);
                }

            };
        }

        /**
         * When not incremental, commits the pending edits of all fields or
         * notifies a match value change after the popup closed.
         *
         * @param popupMenu
         */
        protected void maybeCommitEdit(JPopupMenu popupMenu) {
            // Incremental mode has already committed during typing, so only non-incremental mode
            // acts here. For example, after the rule is changed in the popup, closing it commits
            // every managed field or calls matchValueChanged() directly.
            if (!isIncremental()) {
                if (!matchOnDocumentChange) {
                    for (JYTextField field : getTextFields()) {
                        commit(field);
                    }
                } else {
                    matchValueChanged();
                }
            }
        }

        /**
         * Removes the popup installed on the filter field.
         *
         * @param field
         */
        public void uninstallMatchRulePopup(JYSearchField field) {
            // Same registration rule as installMatchRulePopup.
            if (!getTextFields().contains(field)) {
                throw new IllegalArgumentException("field must be controlled by this, but was: " + field);
            }
            // The close listener is removed before PopupSupport detaches its action listeners and
            // clears the menu items.
            if (field.getSearchPopupMenu() != null) {
                field.getSearchPopupMenu().removePopupMenuListener(getPopupMenuListener());
            }
            getPopupSupport().uninstallMatchRulePopup(field.getSearchPopupMenu());

        }

        /**
         * Created on first use; subclasses can supply their own through createPopupSupport.
         */
        protected PopupSupport getPopupSupport() {
            if (popupSupport == null) {
                popupSupport = createPopupSupport();
            }
            return popupSupport;
        }

        protected PopupSupport createPopupSupport() {
            return new PopupSupport();
        }
    }

    /**
     * Builds popup menus of match-rule actions, selects the action for the model's current rule
     * and turns later selections into matchRuleChanged calls.
     */
    protected class PopupSupport {
        private PropertyChangeListener actionPropertyChangeListener;

        /**
         * Fills the button's existing popup; when StringValues returns no actions for the rules,
         * the popup is left untouched.
         */
        public void installMatchRulePopup(SimpleDropDownButton dropDownButton) {
            List<AbstractActionExt> actions = StringValues.createMatchRuleActions(getMatchRules(), dropDownButton.getLocale());
            if (actions.size() == 0) return;
            JPopupMenu popup = dropDownButton.getPopupMenu();
            installMatchRulePopup(popup, actions);

        }
        /**
         * Creates and sets a JPopupMenu for the filter textfield populated with available matchRules and
         * installs a listener to react on matchRule changes. Does nothing if no rules are available.
         *
         * @see this.getMatchRules
         * @param field
         */
        public void installMatchRulePopup(JYSearchField field) {
            // Builds a new popup only when there is at least one rule action, and enables the
            // field's popup button for it.
            List<AbstractActionExt> actions = StringValues.createMatchRuleActions(getMatchRules(), field.getLocale());
            if (actions.size() == 0) return;

            JPopupMenu popup = new JPopupMenu();
            field.setSearchPopupButtonEnabled(true);
            field.setSearchPopupMenu(popup);

            installMatchRulePopup(popup, actions);

        }

        /**
         * The property listener is installed before the initial selection. Selecting the initial
         * action, if it was not already selected, therefore fires "SwingSelectedKey" and runs
         * matchRuleChanged, which updates the components and the model at install time.
         */
        protected void installMatchRulePopup(JPopupMenu popup, List<AbstractActionExt> matchRules ) {

            ActionContainerFactory containerFactory = new ActionContainerFactory(null);

            for (AbstractActionExt action : matchRules) {
                popup.add(containerFactory.createMenuItem(action));
            }
            // listen for action changes
            installActionPropertyChangeListener(matchRules);
            selectInitialMatchRule(matchRules);
        }

        /**
         * Calls equals on the model's rule, so that rule must not be null. When no action carries
         * the rule, the first action is selected; callers return early on an empty list, so index
         * 0 exists.
         */
        protected void selectInitialMatchRule(List<AbstractActionExt> matchRules) {
            Object matchRule = getMatchRule();
            AbstractActionExt selected = null;
            for (AbstractActionExt action : matchRules) {
                if (matchRule.equals(action.getValue("matchRule"))) {
                    selected = action;
                    break;
                }
            }
            if (selected == null) {
                selected = matchRules.get(0);
             }
             selected.setSelected(true);

        }


        /**
         * Returns false when the field has no popup, no action carries the rule, or that action is
         * already selected; true means a selection event was fired.
         */
        public boolean selectMatchRuleAction(JYSearchField field, Object matchRule) {
            if (field.getSearchPopupMenu() == null) return false;
            AbstractActionExt action = findRuleAction(field.getSearchPopupMenu(), matchRule);
            if ((action == null) || (action.isSelected())) return false;
            action.setSelected(true);
            return true;
        }

        public boolean selectMatchRuleAction(JPopupMenu popup, Object matchRule) {
            AbstractActionExt action = findRuleAction(popup, matchRule);
            if ((action == null) || (action.isSelected())) return false;
            action.setSelected(true);
            return true;
        }

        /**
         * Scans the popup's menu elements for buttons whose AbstractActionExt stores an equal
         * value under "matchRule"; the first match wins and null means none.
         */
        protected AbstractActionExt findRuleAction(JPopupMenu popup, Object matchRule) {
            for (MenuElement element : popup.getSubElements()) {
                if (!(element instanceof AbstractButton)) continue;
                Action action = ((AbstractButton) element).getAction();
                if (!(action instanceof AbstractActionExt)) continue;
                if (!matchRule.equals(action.getValue("matchRule"))) continue;
                return (AbstractActionExt) action;
            }
            return null;
        }

        /**
         * A null popup is ignored. Each button's action loses the listener before removeAll, so
         * the actions stop forwarding selections after the items are gone.
         */
        public void uninstallMatchRulePopup(JPopupMenu popup) {
            if (popup == null) return;
            for (int i = 0; i < popup.getComponentCount(); i++) {
                if (!(popup.getComponent(i) instanceof AbstractButton)) continue;
                ((AbstractButton) popup.getComponent(i)).getAction().removePropertyChangeListener(
                        getActionPropertyChangeListener());
            }
            popup.removeAll();

        }

        /**
         * Every action gets the same cached listener, which uninstallMatchRulePopup later removes.
         */
        protected void installActionPropertyChangeListener(List<AbstractActionExt> matchRules) {
            for (AbstractActionExt action : matchRules) {
                action.addPropertyChangeListener(getActionPropertyChangeListener());
            }
        }

        protected  PropertyChangeListener getActionPropertyChangeListener() {
            if (actionPropertyChangeListener == null) {
                actionPropertyChangeListener = createActionPropertyChangeListener();
            }
            return actionPropertyChangeListener;
        }

        protected  PropertyChangeListener createActionPropertyChangeListener() {
            return new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // "SwingSelectedKey" is the key under which Swing actions store their selected
                    // state. Only a change to true counts, so the deselection of the previous
                    // action does not trigger a second rule change; the action itself is passed on
                    // and unwrapped in matchRuleChanged.
                    if (isSelectedProperty(evt.getPropertyName())) {
                        if (Boolean.TRUE.equals(evt.getNewValue())) {
                            matchRuleChanged((AbstractActionExt)evt.getSource());
                        }
                    }
                }

                protected boolean isSelectedProperty(String propertyName) {
                    return "SwingSelectedKey".equals(propertyName);
                }

            };
        }

    }
    /**
     * Null after an activated filter has been released.
     */
    public IRowFilterModel<? extends M> getRowFilterModel() {
        return rowFilterModel;
    }

    /**
     * The default model when none is passed to the constructor; subclasses may override it,
     * keeping in mind that it runs during construction.
     */
    protected IRowFilterModel<? extends M> createRowFilterModel(int columnIndex) {
        return new SimpleRowFilterModel<>(columnIndex);
    }

    /**
     * Re-fires the model's change as this bean's own "rowFilter" property, so listeners on the
     * filter see filter updates.
     */
    protected void rowFilterChanged(RowFilter<?, ?> old, RowFilter<?, ?> current) {
        firePropertyChange("rowFilter", old, current);
    }

    /**
     * Receives the model's matchValue change with its old and new values.
     */
    protected abstract void matchValueChanged(Object old, Object current);

    /**
     * Hook for the model's matchRule change; empty by default.
     */
    protected void matchRuleChanged(Object old, Object current) {
    }

    /**
     * Null-safe equality: two nulls are equal, and otherwise current.equals(old) decides. For
     * example, old "a" with current null gives false, and old null with current "a" calls
     * "a".equals(null), which gives false.
     */
    protected boolean areEqual(Object old, Object current) {
        if (old == null && current == null) return true;
        if (current != null)
            return current.equals(old);
        return false;
    }

    protected PropertyChangeListener createRowFilterModelListener() {
        return new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Dispatches by property name; names other than rowFilter, matchValue and
                // matchRule are ignored.
                if ("rowFilter".equals(evt.getPropertyName())) {
                    rowFilterChanged((RowFilter<?, ?>) evt.getOldValue(), (RowFilter<?, ?>) evt.getNewValue());
                } else if ("matchValue".equals(evt.getPropertyName())) {
                     matchValueChanged(evt.getOldValue(), evt.getNewValue());
                }
                else if ("matchRule".equals(evt.getPropertyName())) {
                    matchRuleChanged(evt.getOldValue(), evt.getNewValue());
                }
            }

        };
    }

    /**
     * Null once an activated filter has been released.
     */
    private IRowFilterModel<? extends M> rowFilterModel;
    private PropertyChangeListener filterModelListener;

    /**
     * A passed model must cover the same column; for example, a filter for column 2 given a model
     * for column 3 throws IllegalArgumentException. A null model is replaced by
     * createRowFilterModel.
     */
    protected void installRowFilterModel(int columnIndex, IRowFilterModel<? extends M> rowFilterModel) {
        if (rowFilterModel != null && columnIndex != rowFilterModel.getColumnIndex()) {
            throw new IllegalArgumentException("column index of filter must match the"
                    + "column index of the model, but were: " + columnIndex + " / " + rowFilterModel.getColumnIndex());
        }
        this.rowFilterModel = rowFilterModel == null ? createRowFilterModel(columnIndex) : rowFilterModel;
        this.rowFilterModel.addPropertyChangeListener(getRowFilterModelListener());
    }

    /**
     * Removes the cached listener instance and drops the reference, so later calls to
     * getRowFilterModel return null.
     */
    protected void uninstallRowFilterModel() {
        rowFilterModel.removePropertyChangeListener(getRowFilterModelListener());
        rowFilterModel = null;
    }

    /**
     * Cached so that installation and uninstallation use the same listener instance.
     */
    protected PropertyChangeListener getRowFilterModelListener() {
        if (filterModelListener == null) {
            filterModelListener  = createRowFilterModelListener();
        }
        return filterModelListener;
    }

    /**
     * Client property key for the marker that records a popup which really became visible.
     */
    private static String POPUP_VISIBLE = "maybeCommit"; //NOI18N
    private final static Logger LOG = Logger.getLogger(ColumnFilter.class
        .getName());
}
