package de.javasoft.searchfield.ui.controls;

import de.javasoft.searchfield.JYSearchField;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * Factory to create JYSearchField buttons.
 */
public interface IButtonFactory {

    /**
     * Called to create a new search button. The button should fire an {@link de.javasoft.searchfield.ui.controls.SearchActionEvent} after
     * having been pressed, using the following code snippet. Desired settings (icon, border etc.) should be set in the <code>updateUI()</code> method.
     * <pre>
     * 
     * protected void fireActionPerformed(ActionEvent ev) {
     *      Object [] listeners = listenerList.getListenerList();
     *      for ( int i = listeners.length-2; i>=0; i-=2 ) {
     *          SearchActionEvent searchEv = new SearchActionEvent(searchField, ActionEvent.ACTION_PERFORMED, ev.getActionCommand(), ev.getWhen(), ev.getModifiers(), <b>SearchActionEvent.Initiator.SEARCH_BUTTON</b>);
     *          if ( listeners[i] == ActionListener.class ) {
     *              ((ActionListener) listeners[i+1]).actionPerformed( searchEv );
     *          }
     *      }
     * }
     * 
     * public void updateUI(){
     *      super.updateUI();
     *      // Set icon, border, etc.
     * }
     * </pre>
     * @param searchField the parent search field
     * @param action the action to bind the button to
     * @return a new search button
     */
    public AbstractButton createSearchButton(JYSearchField searchField, Action action);

    /**
     * Called to create a new search popup button. The button should fire an {@link de.javasoft.searchfield.ui.controls.SearchActionEvent} after
     * having been pressed, using the following code snippet. Desired settings (icon, border etc.) should be set in the <code>updateUI()</code> method.
     * The popup menu may be bound to a popup button. It can be retrieved by {@link JYSearchField#getSearchPopupMenu()}.
     * <pre>
     * 
     * protected void fireActionPerformed(ActionEvent ev) {
     *      Object [] listeners = listenerList.getListenerList();
     *      for ( int i = listeners.length-2; i>=0; i-=2 ) {
     *          SearchActionEvent searchEv = new SearchActionEvent(searchField, ActionEvent.ACTION_PERFORMED, ev.getActionCommand(), ev.getWhen(), ev.getModifiers(), <b>SearchActionEvent.Initiator.SEARCH_POPUP_BUTTON</b>);
     *          if ( listeners[i] == ActionListener.class ) {
     *              ((ActionListener) listeners[i+1]).actionPerformed( searchEv );
     *          }
     *      }
     * }
     * 
     * public void updateUI(){
     *      super.updateUI();
     *      // Set icon, border, etc.
     * }
     * </pre>
     * @param searchField the parent search field
     * @param action the action to bind the button to
     * @return a new search popup button
     */
    public AbstractButton createSearchPopupButton(JYSearchField searchField, Action action);

    /**
     * Called to create a new delete button. The button uses the given action to be executed.
     * @param searchField the parent search field
     * @param action the action to bind the button to
     * @return a new delete button
     */
    public AbstractButton createDeleteButton(JYSearchField searchField, Action action);

}
