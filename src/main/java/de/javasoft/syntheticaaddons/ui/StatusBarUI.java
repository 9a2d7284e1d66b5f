/*
 * Status bar delegate whose border insets, background painting and mouse listeners are taken from
 * Synthetica settings instead of the SwingX defaults.
 */
package de.javasoft.syntheticaaddons.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.syntheticaaddons.ui.painter.StatusBarPainter;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.JXStatusBar;
import org.jdesktop.swingx.plaf.basic.BasicStatusBarUI;

public class StatusBarUI extends BasicStatusBarUI {

	public static ComponentUI createUI(JComponent c) {
		return new StatusBarUI();
	}
	protected BorderUIResource createBorder() {
		// Insets come from "Synthetica.statusBar.insets"; the BorderUIResource wrapper marks the
		// border as UI-owned, so it is replaced when the UI changes.
		Insets insets = UIManager.getInsets("Synthetica.statusBar.insets");
		return new BorderUIResource(SyntheticaLookAndFeel.getInstance().createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right, true));
	}

    protected void paintBackground(Graphics2D g, JXStatusBar statusBar){
        StatusBarPainter.getInstance().paintStatusBarBackground(statusBar, new SyntheticaState(), g,  0, 0, statusBar.getWidth() , statusBar.getHeight());		    	
    }
    
    @Override
    protected MouseListener createMouseListener() {
    	// Both listener factories read the same "Synthetica.statusBar.mouseListener.enabled" key,
    	// default true; when it is false they return null instead of the base listeners.
    	return SyntheticaLookAndFeel.getBoolean("Synthetica.statusBar.mouseListener.enabled", null, true) ? super.createMouseListener() : null;
    }
    
    @Override
    protected MouseMotionListener createMouseMotionListener() {
    	return SyntheticaLookAndFeel.getBoolean("Synthetica.statusBar.mouseListener.enabled", null, true) ? super.createMouseMotionListener() : null;
    }
    
	
}
