package de.javasoft.switchbutton.ui;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicCheckBoxUI;

/**
 * Base UI delegate for JYSwitchButton.
 * 
 * @see BasicJYSwitchButtonUI
 */
public class JYSwitchButtonUI extends BasicCheckBoxUI {

	/**
	 * Returns the minimum size of the superclass, or <code>null</code>
	 * if there is no preferred size.
	 */
	public Dimension getMinimumSize( JComponent c ) {
	    // Returns null whenever there is no preferred size; otherwise the inherited minimum size
	    // is returned unchanged.
	    Dimension pref = getPreferredSize(c);
		return pref == null ? null : super.getMinimumSize(c);
	}
}
