package de.javasoft.textfield.ui;

import de.javasoft.plaf.synthetica.painter.TextFieldPainter;
import de.javasoft.textfield.JYFormattedTextField;
import de.javasoft.textfield.JYTextField;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.InputMapUIResource;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

/**
 * {@link ComponentUI} implementation for the {@link JYTextField}
 */
public class SyntheticaJYTextFieldUI extends BasicJYTextFieldUI {
    
    /**
     * Creates the {@link ComponentUI} of this class.
     * @param c The {@link JComponent} used to create the {@link ComponentUI}
     * @return The instance of {@link ComponentUI}.
     */
    public static ComponentUI createUI(JComponent c) {
        return new SyntheticaJYTextFieldUI();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // The UI-resource map only forwards to the style's focus map. Without a parent, no focused
        // key bindings come from the style.
        InputMap km = new InputMapUIResource();
        SynthStyle style = SynthLookAndFeel.getStyle(getComponent(), Region.TEXT_FIELD);
        // Use the style's focus input map as parent.
        InputMap parentMap = (InputMap) style.get(
          new SynthContext(getComponent(), Region.TEXT_FIELD, style, 0),
          (c instanceof JYFormattedTextField) ? "FormattedTextField.focusInputMap" : "TextField.focusInputMap");
        if (parentMap != null) {
            km.setParent(parentMap);
        }
        // This replaces the WHEN_FOCUSED UI input map.
        SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_FOCUSED, km);
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void installDefaults() {
        super.installDefaults();
    }
    
    /**
     * Paints the text field
     * @param g The graphics object used for painting.
     * @param c The {@link JYTextField} to be painted
     */
    @Override
    protected void paint(Graphics g, JYTextField c) {
        Rectangle r = c.getBounds();
        int x = 0, y = 0, w = r.width, h = r.height;
        SynthStyle style = SynthLookAndFeel.getStyle(c, Region.TEXT_FIELD);
        // State 0 or DISABLED selects the painter's look. The background is painted over the full
        // bounds at the origin before the superclass paints the text on top.
        SynthContext context = new SynthContext(c, Region.TEXT_FIELD, style, c.isEnabled() ? 0 : SynthConstants.DISABLED);
        TextFieldPainter.getInstance(context).paintTextFieldBackground(context, g, x, y, w, h);
        super.paint(g, c);
    }
}
