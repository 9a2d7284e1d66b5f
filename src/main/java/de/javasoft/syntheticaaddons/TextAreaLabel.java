/*
 * A read-only, non-focusable text area with word wrapping, no border and Synthetica opacity turned
 * off, used to show multi-line text like a label.
 */
package de.javasoft.syntheticaaddons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import javax.swing.JTextArea;

public class TextAreaLabel extends JTextArea {

    private static final long serialVersionUID = -560452347964097390L;

    public TextAreaLabel() {
        super();
        putClientProperty("Synthetica.opaque", Boolean.FALSE);
        setLineWrap(true);
        setWrapStyleWord(true);
        setFocusable(false);
        setEditable(false);
        setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true));
    }
    
    public TextAreaLabel(String text) {
        this();
        setText(text);
    }
    
}
