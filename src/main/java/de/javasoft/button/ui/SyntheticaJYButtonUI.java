/*
 * Styles a JYButton from the Synth style of the BUTTON region on top of the basic rotation-aware
 * painting. installDefaults first applies the basic defaults, then takes font, margin, border
 * insets and the pressed text shift from the style wherever the button still holds look-and-feel
 * values. Plain text is drawn with the style's graphics utilities, using the button's foreground
 * when enabled and the style's disabled text color otherwise.
 */
package de.javasoft.button.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;
import javax.swing.text.View;

public class SyntheticaJYButtonUI extends BasicJYButtonUI {

    public static ComponentUI createUI(JComponent c) {
        return new SyntheticaJYButtonUI();
    }

    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);

        // fix font of button
        Font f = b.getFont();
        // Only a missing or look-and-feel-installed font is replaced; an application font is kept.
        if (f == null || f instanceof UIResource) {
            // Without a Button.font default, the font is built from the Synthetica font name and
            // size.
            if (UIManager.getFont("Button.font") == null) {
                b.setFont(new FontUIResource(SyntheticaLookAndFeel.getFontName(), Font.PLAIN, SyntheticaLookAndFeel.getFontSize()));
            } else {
                // deriveFont(PLAIN) keeps family and size from Button.font but drops bold or
                // italic.
                b.setFont(new FontUIResource(UIManager.getFont("Button.font").deriveFont(Font.PLAIN)));
            }
        }

        b.setOpaque(false);

        SynthStyle style = SynthLookAndFeel.getStyle(b, Region.BUTTON);
        // State 0 means no state flags, so values are read as for the plain, enabled button.
        SynthContext context = new SynthContext(b, Region.BUTTON, style, 0);

        Insets marginsFromSynth = (Insets) style.get(context, "Button.margin");
        Insets emptyInsets = style.getInsets(context, null);

        // Defaults to 0 when the style has no such key; paint adds it to icon and text positions
        // while pressed.
        textShiftOffset = style.getInt(context, "Button.textShiftOffset", 0);

        Insets margins = b.getMargin();
        if (margins == null || margins instanceof UIResource) {
            margins = marginsFromSynth;
            b.setMargin(new InsetsUIResource(margins.top, margins.left, margins.bottom, margins.right));
        }

        Border borderAtUI = b.getBorder();
        if (borderAtUI == null || borderAtUI instanceof UIResource) {
            // replace with own empty border
            borderAtUI = WidgetUtils.createRotatableEmptyBorder(emptyInsets, true);
            b.setBorder(borderAtUI);
        }

        LookAndFeel.installProperty(b, "rolloverEnabled", Boolean.TRUE);
    }

    @Override
    protected void paintButtonText(AbstractButton b, String text, Graphics g, FontMetrics fm, Rectangle textRect) {
        View v = (View) b.getClientProperty("html");
        if (v != null) {
            v.paint(g, textRect);
        } else {
            SynthStyle style = SynthLookAndFeel.getStyle(b, Region.BUTTON);
            // A DISABLED context lets the style resolve its disabled text color.
            SynthContext context = new SynthContext(b, Region.BUTTON, style, (b.isEnabled()) ? 0 : SynthConstants.DISABLED);
            // Enabled text uses the component foreground, so setForeground takes effect; disabled
            // text uses the style color.
            g.setColor((b.isEnabled()) ? b.getForeground() : style.getColor(context, ColorType.TEXT_FOREGROUND));
            // Passing the displayed mnemonic index lets the style underline the mnemonic
            // character.
            style.getGraphicsUtils(context).paintText(context, g, text, textRect.x, textRect.y, b.getDisplayedMnemonicIndex());
        }
    }

}
