/*
 * Implemented by header UIs that refresh rollover highlighting from mouse events.
 */
package de.javasoft.table.ui.controls;

import java.awt.event.MouseEvent;

public interface IRolloverAware {
	
	public void updateRolloverState(MouseEvent e);
}
