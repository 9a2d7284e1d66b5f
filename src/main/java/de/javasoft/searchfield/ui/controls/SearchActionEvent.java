package de.javasoft.searchfield.ui.controls;

import java.awt.event.ActionEvent;

/**
 * Action event representing JYSearchField action. It stores the control which initiated
 * the action.
 */
public class SearchActionEvent extends ActionEvent {

    /**
     * Kind of control which initiated action. 
     */
    public enum Initiator {SEARCH_FIELD, SEARCH_BUTTON, SEARCH_POPUP_BUTTON, CLEAR_BUTTON, AUTO_SEARCH};
    
    private static final long serialVersionUID = -1766283194712434333L;
    
    /**
     * The initiator can be null if one is passed in, and it stays mutable through setInitiator.
     */
    private Initiator initiator;

    /**
     * Creates a SearchActionEvent.
     * @param src the event source
     * @param id event id
     * @param command the action command string
     * @param when the event time stamp
     * @param modifiers the event modifiers
     * @param initiator the control which initiated the event
     */
    public SearchActionEvent(Object src, int id, String command, long when, int modifiers, Initiator initiator) {
        super(src, id, command, when, modifiers);
        this.initiator = initiator;
    }
    /**
     * Sets the control which initiated the event.
     * @param initiator the initiator which created the event
     */
    public void setInitiator(Initiator initiator) {
        // The search buttons build a separate event for each listener, so a change made here is
        // seen only by the listener holding this instance.
        this.initiator = initiator;
    }
    /**
     * Gets the control which initiated the event.
     * @return the control which initiated the event.
     */
    public Initiator getInitiator() {
        return initiator;
    }
}
