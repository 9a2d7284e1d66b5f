/*
 * Provides a Swing text field delegate that frames the editor with leading and trailing panels in
 * a BorderLayout and overlays a prompt label in the centre. installDefaults(JComponent) builds the
 * layout, the label and a focus listener, and reads prompt defaults from SyntheticaLookAndFeel.
 * propertyChange then keeps the label's text, colour, alignment and font in step with the field.
 * The document length and the focus state decide whether the prompt text is shown. Password fields
 * get an inner view that draws one echo character per document character at a fixed width.
 */
package de.javasoft.textfield.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.textfield.JYFormattedTextField;
import de.javasoft.textfield.JYPasswordField;
import de.javasoft.textfield.JYTextField;
import de.javasoft.textfield.JYTextField.PromptStrategy;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PasswordView;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * Basic {@link ComponentUI} implementation for {@link JYTextField}. It is used to fallback to,
 * when non-synthetica look and feels are used.
 */
public class BasicJYTextFieldUI extends JYTextFieldUI {

    private JLabel    promptLabel;
    private FocusListener focusListener;
    static char[] ONE = new char[1];

    
    /**
     * {@inheritDoc}
     */
    @Override
    protected String getPropertyPrefix() {
        // Chooses the prefix for UI defaults keys, so formatted fields read "FormattedTextField.*"
        // entries and all other fields read "TextField.*".
        return getComponent() instanceof JYFormattedTextField ? "FormattedTextField" : "TextField";
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public View create(Element elem) {
        // Password fields get the echo-character view below; every other field gets the inherited
        // view.
        return getComponent() instanceof JYPasswordField ? new JYPasswordView(elem) : super.create(elem);
    }
    
    /**
     * Creates the {@link ComponentUI} of this class.
     * @param c The {@link JComponent} used to create the {@link ComponentUI}
     * @return The instance of {@link ComponentUI}.
     */
    public static ComponentUI createUI(JComponent c) {
        return new BasicJYTextFieldUI();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void installUI(JComponent c) {
        // The superclass call comes first because it binds the component that getComponent()
        // returns, and the focus listener and later calls rely on it.
        super.installUI(c);
        installComponents(c);
        installDefaults(c);
    }
    
    protected void installComponents(JComponent c) {
    }
    
    /**
     * Installs the layout, the leading and trailing panels, the prompt label and the prompt defaults.
     */
    protected void installDefaults(JComponent c) {
        // BorderLayout puts the leading and trailing panels at the line ends, and the prompt
        // label, added without a constraint, lands in CENTER.
        c.setLayout(new BorderLayout());
        // installDefaults runs again whenever the style updates, so the previous listener is
        // removed before a new one is added; otherwise focus events would be handled twice.
        if (focusListener != null) c.removeFocusListener(focusListener);
        // Acts only under NO_TEXT_AND_NO_FOCUS with an empty document: gaining focus clears the
        // prompt and losing focus restores it.
        focusListener = new FocusListener() {
            
            @Override
            public void focusLost(FocusEvent e) {
                JYTextField jYtextField = (JYTextField) getComponent();
                if (jYtextField != null && jYtextField.getPromptStrategy()==PromptStrategy.NO_TEXT_AND_NO_FOCUS && jYtextField.getDocument().getLength()==0) {
                    promptLabel.setText(jYtextField.getPromptText());
                }
            }
            
            @Override
            public void focusGained(FocusEvent e) {
                JYTextField jYtextField = (JYTextField) getComponent();
                if (jYtextField != null && jYtextField.getPromptStrategy()==PromptStrategy.NO_TEXT_AND_NO_FOCUS && jYtextField.getDocument().getLength()==0) {
                    promptLabel.setText("");
                }
            }
        };
        c.addFocusListener(focusListener);
        c.add(((JYTextField) c).getLeadingPanel(), BorderLayout.BEFORE_LINE_BEGINS);
        c.add(((JYTextField) c).getTrailingPanel(), BorderLayout.AFTER_LINE_ENDS);
        JYTextField jYTextField = (JYTextField) c;
        // The same reinstall path drops the old label here, so only one prompt label stays in the
        // component.
        if (promptLabel != null) c.remove(promptLabel);
        promptLabel = new JLabel();
        promptLabel.setFocusable(false);
        jYTextField.add(promptLabel);
        // Prompt text is replaced only while it still comes from UI defaults, so text the
        // application set survives a reinstall; a missing key gives an empty prompt.
        if (jYTextField.promptTextIsUIResource()) {
            String promptText = SyntheticaLookAndFeel.getString("JYTextField.promptText", c);
            if (promptText == null) promptText = "";
            jYTextField.setPromptText(promptText, true);
        }
        // The initial text depends only on whether the document is empty; focus is not checked
        // here.
        promptLabel.setText(jYTextField.getDocument().getLength()==0 ? jYTextField.getPromptText() : "");
        if (jYTextField.promptForegroundIsUIResource()) {
            // When the key is missing, the prompt foreground falls back to the RGB value 0xa0a0a0.
            jYTextField.setPromptForeground(SyntheticaLookAndFeel.getColor("JYTextField.promptForeground", c, new Color(0xa0a0a0)), true);
        } else {
            promptLabel.setForeground(jYTextField.getPromptForeground());
        }
        if (jYTextField.promptAlignmentIsUIResource()) jYTextField.setPromptAlignment(SyntheticaLookAndFeel.getInt("JYTextField.promptAlignment", c, SwingConstants.LEFT), true);
        promptLabel.setHorizontalAlignment(jYTextField.getPromptAlignment());
        if (jYTextField.promptStrategyIsUIResource()) {
            String promptStrategy = SyntheticaLookAndFeel.getString("JYTextField.promptStrategy", c);
            // A missing key falls back to NO_TEXT_AND_NO_FOCUS; a name that matches no constant
            // makes Enum.valueOf throw IllegalArgumentException.
            if(promptStrategy == null) promptStrategy = PromptStrategy.NO_TEXT_AND_NO_FOCUS.name();
            jYTextField.setPromptStrategy(PromptStrategy.valueOf(promptStrategy), true);
        }
    }
    
    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        getComponent().removeFocusListener(focusListener);
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // The cast assumes every event comes from a JYTextField.
        JYTextField source = (JYTextField) evt.getSource();
        String prop = evt.getPropertyName();
        if (WidgetUtils.shouldUpdateStyle(evt)) {
            // A style change reinstalls both the inherited defaults and the prompt setup, which
            // replaces the label and the focus listener.
            installDefaults();
            installDefaults(source);
        }
        // The new value is the Integer document length. A length of 0 shows the prompt (under
        // NO_TEXT_AND_NO_FOCUS only while unfocused) and any other length hides it.
        if("documentLength".equals(prop)) {
            if (((Integer)evt.getNewValue()).intValue() == 0 && (source.getPromptStrategy() != PromptStrategy.NO_TEXT_AND_NO_FOCUS || !source.hasFocus())) {
                promptLabel.setText(source.getPromptText());
            } else {
                promptLabel.setText("");
            }
        } else if("promptText".equals(prop)) {
            // A new prompt text is shown only while the document is empty and the strategy allows
            // a visible prompt; otherwise the label stays as it is until the length or focus
            // changes.
            if (source.getDocument().getLength() == 0) {
                if ((source.getPromptStrategy() != PromptStrategy.NO_TEXT_AND_NO_FOCUS || !source.hasFocus())) {
                    promptLabel.setText((String) evt.getNewValue());
                }
            }
        } else if("promptForeground".equals(prop)) {
            if (evt.getNewValue() != null) promptLabel.setForeground(new Color(((Color)evt.getNewValue()).getRGB()));
        } else if("promptAlignment".equals(prop)) {
            promptLabel.setHorizontalAlignment((Integer)evt.getNewValue());
        } else if("font".equals(prop)) {
            promptLabel.setFont((Font)evt.getNewValue());
        }
    }


    @Override
    public void update(Graphics g, JComponent c) {
        // Goes straight to the JYTextField paint overload, so subclasses can paint their own
        // background there before the text.
        paint(g, (JYTextField)c);
    }
    
    /**
     * Return the bounds of the area that we can use for the shaped component.
     */
    @Override
    protected Rectangle getVisibleEditorRect() {
        // The result is the field's area minus its insets and both side panels. For example, with
        // width 200, insets of 2 on each side, a leading panel of 20 and a trailing panel of 30,
        // left-to-right gives x = 22 and width = 146.
        JTextComponent tc = getComponent();
        Rectangle alloc = tc.getBounds();
        if ((alloc.width > 0) && (alloc.height > 0)) {
            alloc.x = alloc.y = 0;
            Insets insets = tc.getInsets();
            alloc.x += insets.left;
            alloc.y += insets.top;
            alloc.width -= insets.left + insets.right;
            alloc.height -= insets.top + insets.bottom;
            Dimension d1 = ((JYTextField)tc).getLeadingPanel().getPreferredSize();
            Dimension d2 = ((JYTextField)tc).getTrailingPanel().getPreferredSize();
            // In right-to-left orientation the trailing panel sits on the left, so its width
            // shifts the origin instead.
            alloc.x += tc.getComponentOrientation().isLeftToRight() ? d1.width : d2.width;
            alloc.width -= ( d1.width + d2.width);
            return alloc;
        }
        // A zero-sized component has no editor area, so the method returns null.
        return null;
    }
    
    /**
     * Paints the text field
     * @param g The graphics object used for painting.
     * @param c The {@link JYTextField} to be painted
     */
    protected void paint(Graphics g, JYTextField c) {
        super.paint(g, c);
    }
    
    /**
     * Measures and paints every character with the width of the echo character, so caret positions
     * and hit testing follow the masked text.
     */
    private class JYPasswordView extends PasswordView {
        
        public JYPasswordView(Element elem) {
            super(elem);
        }
       
        @Override
        protected int drawUnselectedText(Graphics g, int x, int y, int p0, int p1) throws BadLocationException {
            JYPasswordField c = (JYPasswordField)getContainer();
            // The echo characters use the normal foreground when the field is enabled and the
            // disabled text colour otherwise.
            g.setColor(c.isEnabled() ? c.getForeground() : c.getDisabledTextColor());
            char echoChar = getEchoChar(c);
            int nChars = p1 - p0;
            for (int i = 0; i < nChars; i++) {
                // Each call returns the x position after one glyph, so nChars calls step across
                // the unselected run.
                x = (int)drawEchoCharacter((Graphics2D)g, (float)x, (float)y, echoChar);
            }
            return x;
        }

        @Override
        protected int drawSelectedText(Graphics g, int x, int y, int p0, int p1) throws BadLocationException {
            // The superclass's float variant is called first with the same start position; the
            // loop below then draws from x and returns the advanced position.
            super.drawSelectedText((Graphics2D)g, (float)x, (float)y, p0, p1);
            char echoChar = getEchoChar((JYPasswordField)getContainer());
            int nChars = p1 - p0;
            for (int i = 0; i < nChars; i++) {
                x = (int)drawEchoCharacter((Graphics2D)g, (float)x, (float)y, echoChar);
            }
            return x;
        }
        
        @Override
        public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
            JYPasswordField c = (JYPasswordField)getContainer();
            Rectangle alloc = adjustAllocation(a).getBounds();
            // For example, pos 3 with start offset 0 and an echo width of 7 puts the caret 21
            // pixels right of the allocation, with a width of 1.
            int dx = (pos - getStartOffset()) * getFontMetrics(c).charWidth(getEchoChar(c));
            alloc.x += dx;
            alloc.width = 1;
            return alloc;
        }
        
        @Override
        public int viewToModel(float fx, float fy, Shape a, Position.Bias[] bias) {
            // The bias is always reported as forward.
            bias[0] = Position.Bias.Forward;
            int n = 0;
            JYPasswordField c = (JYPasswordField)getContainer();
            Shape alloc = adjustAllocation(a);
            Rectangle rect = (alloc instanceof Rectangle) ? (Rectangle)alloc : alloc.getBounds();
            // For example, fx 30, rect.x 2 and an echo width of 7 give (30 - 2) / 7 = 4
            // characters.
            n = (((int)fx) - rect.x) / getFontMetrics(c).charWidth(getEchoChar(c));
            // A point left of the text maps to the start offset.
            if (n < 0) {
                n = 0;
            } else if (n > getStartOffset() + getDocument().getLength()) {
                n = getDocument().getLength() - getStartOffset(); 
            }
            return getStartOffset() + n;
        }
        
        @Override
        public float getPreferredSpan(int axis) {
            switch(axis) {
                case View.X_AXIS:
                    JYPasswordField c = (JYPasswordField)getContainer();
                    // The preferred width is the echo width times the document length; for
                    // example, 8 characters at width 7 give 56.
                    return getFontMetrics(c).charWidth(getEchoChar(c)) * getDocument().getLength();
                default:
                    return super.getPreferredSpan(axis);
            }
        }
        
        private FontMetrics getFontMetrics(JComponent c) {
            // The metrics come from the component's current font, so a font change alters the echo
            // width at the next call.
            return c.getFontMetrics(c.getFont());
        }
        
        private char getEchoChar(JYPasswordField c) {
            return c.getEchoChar();
        }
    }
}
