/*
 * Combo box delegate that takes its look from a hidden JComboBox kept in delegate. The border,
 * renderer, arrow button, baseline and Synth style all come from that instance. Each update copies
 * the real box's opacity, enabled, editable and focus state onto it, paints the style's
 * background, and then paints the current value.
 */
package de.javasoft.syntheticaaddons.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

public class SyntheticaComboBoxUI 
																				extends BasicComboBoxUI{

	/** A JComboBox delegate used to determine the different UI properties */
	protected JComboBox<Object> delegate = new JComboBox<Object>();
	/**
	 * The hidden box's installed UI, read once at construction; createArrowButton calls into it by
	 * reflection.
	 */
	private BasicComboBoxUI ui = (BasicComboBoxUI)delegate.getUI();

	/**
	 * Creates a new SyntheticaComboBoxUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new SyntheticaComboBoxUI();
	}

	@Override
	public void installUI(JComponent c) {
		SyntheticaLookAndFeel.getStyleFactory().getStyle(c, Region.COMBO_BOX);
		super.installUI(c);
		Border border = c.getBorder();
		// Only a missing or UIResource border is replaced, so a border set by the client is kept.
		if(border == null || border instanceof javax.swing.plaf.UIResource){
			c.setBorder(delegate.getBorder());
		}
	}

	// Reuses the arrow button of the delegate's UI via reflection
	protected JButton createArrowButton() {
		JButton b = null;
		try {
			// getDeclaredMethod searches only the UI's exact class, not its superclasses; any
			// failure prints the stack trace and returns null.
			Method m = ui.getClass().getDeclaredMethod("createArrowButton");
			m.setAccessible(true);
			b = (JButton)m.invoke(ui);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b; 
	}

	@Override
	public void update(Graphics g, JComponent c) {
		// The hidden box is synced to c before its style and border are used, so the painted
		// background matches c's current state.
		super.update(g, c);
        SynthStyle style = SynthLookAndFeel.getStyle(delegate, Region.COMBO_BOX);
        delegate.setOpaque(c.isOpaque());
        delegate.putClientProperty("Synthetica.opaque", SyntheticaLookAndFeel.isOpaque(c));
        if(delegate.isEnabled() != c.isEnabled())
        	delegate.setEnabled(c.isEnabled());
        if(delegate.isEditable() != ((JComboBox<?>)c).isEditable())
        	delegate.setEditable(((JComboBox<?>)c).isEditable());
        Boolean arrowButtonEnabled = (Boolean)c.getClientProperty("ComboBox.arrowButton.enabled");
        // Follows the "ComboBox.arrowButton.enabled" property only when it is set and differs; the
        // button stays enabled only if c is enabled too.
        if(arrowButtonEnabled != null && arrowButtonEnabled != arrowButton.isEnabled())
        	arrowButton.setEnabled(c.isEnabled() & arrowButtonEnabled);
        
        Border border = c.getBorder();
		if(border == null || border instanceof javax.swing.plaf.UIResource)
			c.setBorder(delegate.getBorder());
		
		// An editable box gives its editor the same opacity and the border of the hidden box's
		// editor.
		if(((JComboBox<?>)c).isEditable()){
			((JComponent)editor).setOpaque(c.isOpaque());
			((JComponent)editor).putClientProperty("Synthetica.opaque", c.getClientProperty("Synthetica.opaque"));
			((JComponent)editor).setBorder(((JComponent)delegate.getEditor().getEditorComponent()).getBorder());
		}
        
        // State bits are ENABLED or DISABLED, plus FOCUSED when c has focus.
        int state = 0;
        if (c.isEnabled()) {
            state |= SynthConstants.ENABLED;
        } else if (!c.isEnabled()) {
            state |= SynthConstants.DISABLED;
        }
        if (c.hasFocus()) {
            state |= SynthConstants.FOCUSED;
        }
        SynthContext context = new SynthContext(c, Region.COMBO_BOX, style, state);
		// Background and current value are painted only when Synthetica treats c as opaque.
		if (SyntheticaLookAndFeel.isOpaque(c)) {
			style.getPainter(context).paintComboBoxBackground(context, g, 0, 0, c.getWidth(), c.getHeight());
			paint(g, c);
		}
	}

	protected ListCellRenderer<Object> createRenderer() {
		// Shares the hidden box's renderer.
		return (ListCellRenderer<Object>)delegate.getRenderer();
	};
	
	public int getBaseline(JComponent c, int width, int height) {
		// Use the delegate's baseline, computed with the same font
		final Font font = c.getFont();
		// The font is synced first so the hidden box computes its baseline with c's font.
		if(delegate.getFont() != font)
			delegate.setFont(font);
		return delegate.getBaseline(width, height);
	}
	
	// Paints only the current value, and only when not editable
	public void paint(Graphics g, JComponent c) {
        // Draws nothing while editable, because the editor shows the value; a UIResource
        // foreground is replaced by the list's, and client colours are kept.
        hasFocus = comboBox.hasFocus();
        if ( !comboBox.isEditable() ) {
            Rectangle r = rectangleForCurrentValue();
            if(c.getForeground() instanceof ColorUIResource)
            c.setForeground(listBox.getForeground());
            paintCurrentValue(g, r, hasFocus);
        }
    }

}
