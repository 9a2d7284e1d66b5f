/*
 * Swing calls createUI to get a new delegate per bar, and paint hands the painter the area inside
 * the insets and a new default state on each paint.
 */
package de.javasoft.syntheticaaddons.ui;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.syntheticaaddons.ui.painter.MultiLevelBarPainter;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

/**
 * Panel UI that paints a {@link de.javasoft.syntheticaaddons.MultiLevelBar} through
 * MultiLevelBarPainter inside the border.
 */
public class MultiLevelBarUI extends PanelUI {

	@Override
	public void paint(Graphics g, JComponent c) {
		Insets insets = c.getInsets();
		// Example: a 100x20 bar with insets of 2 on every side is painted at (2,2) with size
		// 96x16.
		MultiLevelBarPainter.getInstance().paintMultiLevelBar(c, new SyntheticaState(), g, insets.left, insets.top,
				c.getWidth() - insets.left - insets.right, c.getHeight() - insets.top - insets.bottom);
	}

	public static PanelUI createUI(JComponent c) {
		return new MultiLevelBarUI();
	}

}
