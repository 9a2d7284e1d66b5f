/*
 * A Synthetica-themed UI delegate for the switch button. Text is drawn through an HTML view or the
 * check-box Synth style, and the background, switch track and knob are handed to the shared
 * JYSwitchButtonPainter. Before each paint call, the delegate builds a SyntheticaState from the
 * selection, focus, rollover and enabled flags, so the painter can choose images that match the
 * current state. installDefaults replaces the font only when the application has not set one
 * itself.
 */
package de.javasoft.switchbutton.ui;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.switchbutton.ui.painter.JYSwitchButtonPainter;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;
import javax.swing.text.View;

public class SyntheticaJYSwitchButtonUI extends BasicJYSwitchButtonUI {

	/**
	 * Returns the UI delegate methods for
	 * AbstractButton
	 * @param c
	 *            a component
	 * @return the UI object
	 */
	public static ComponentUI createUI(JComponent c) {
		// A new delegate is created for every call.
		return new SyntheticaJYSwitchButtonUI();
	}

	@Override
	protected void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		Font font=b.getFont();
		// A null font or a UIResource font came from the look and feel, so it is swapped for the
		// label font. A font the application set is left as is.
		if (font==null || font instanceof UIResource) {
			b.setFont(UIManager.getFont("Label.font"));
		}
	}

    /**
     * paint text
     */
    @Override
    protected void paintText(Graphics g, JComponent c, Rectangle d, String text) {
        // Swing keeps a View under the "html" client property when the button text is HTML. That
        // view paints itself into the given rectangle, and no mnemonic underline is drawn.
        View v=(javax.swing.text.View ) c.getClientProperty("html");
        if (v!=null) {
            v.paint(g, d);
        }else {
            // Plain text borrows the check-box region style. The context state is 0 when the
            // button is enabled and DISABLED otherwise.
            SynthStyle style = SynthLookAndFeel.getStyle(c, Region.CHECK_BOX);
            SynthContext context = new SynthContext(c, Region.CHECK_BOX, style, c.isEnabled()?0:SynthConstants.DISABLED);
            // Enabled buttons use their own foreground colour. Disabled buttons use the style's
            // text colour for the DISABLED context.
            g.setColor(c.isEnabled()?c.getForeground():style.getColor(context,ColorType.TEXT_FOREGROUND));
            // The text is anchored at d.x and d.y. Passing the displayed mnemonic index lets the
            // style underline that character.
            style.getGraphicsUtils(context).paintText(context,g, text, d.x, d.y, ((AbstractButton)c).getDisplayedMnemonicIndex());            
        }        
    }

    /**
     * paint background
     */
    @Override
    protected void paintBackground(JComponent c,Graphics g, int x, int y, int width, int height) {
        // The background takes its selection from the button itself, while the switch methods
        // receive it from their caller.
        SyntheticaState state = createState(c,((AbstractButton)c).isSelected());
        JYSwitchButtonPainter.getInstance().paintBackground(c,state,g, x, y, width, height);
    }

    /**
     * paint switch background
     */
    @Override
    protected void paintSwitchBackground(JComponent c,boolean selected,Graphics g, int x, int y, int width, int height) {
        SyntheticaState state = createState(c,selected);
        JYSwitchButtonPainter.getInstance().paintSwitchBackground(c,state,g, x, y, width, height);
    }

    /**
     * paint switch
     */
    @Override
    protected void paintSwitch(JComponent c,boolean selected,Graphics g, int x, int y, int width, int height) {
        SyntheticaState state = createState(c,selected);
        JYSwitchButtonPainter.getInstance().paintSwitch(c,state,g, x, y, width, height);
    }
    
    /**
     * Every condition that holds calls setState for its own flag, and the conditions are checked
     * independently. For example, a selected button that is hovered and disabled requests
     * SELECTED, HOVER and DISABLED.
     */
    private SyntheticaState createState(JComponent c,boolean selected) {
        AbstractButton b=(AbstractButton)c;
        SyntheticaState state=new SyntheticaState();
        if (selected)
            state.setState(SyntheticaState.State.SELECTED);
        if (b.hasFocus())
            state.setState(SyntheticaState.State.FOCUSED);
        if (b.getModel().isRollover())
            state.setState(SyntheticaState.State.HOVER);
        if (!b.isEnabled())
            state.setState(SyntheticaState.State.DISABLED);
        return state;
    }

}
