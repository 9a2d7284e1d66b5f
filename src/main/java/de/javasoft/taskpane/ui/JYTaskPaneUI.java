package de.javasoft.taskpane.ui;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Task pane UI factory to be able to create different components for actions
 *
 */
public class JYTaskPaneUI extends BasicPanelUI {
	/**
	 * Creates a new component used to represent the action.
	 *
	 * @param action
	 *            The action to wrap
	 * @return A new button that wraps the given action
	 */
	public Component createAction(Action action) {
		// Subclasses may return other component types; this base version wraps the action in a
		// plain button.
		return new JButton(action);
	}
}
