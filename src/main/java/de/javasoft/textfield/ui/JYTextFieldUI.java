package de.javasoft.textfield.ui;

import javax.swing.plaf.basic.BasicFormattedTextFieldUI;

/**
 * {@link ComponentUI} implementation for the {@link JYTextField}
 */
public class JYTextFieldUI extends BasicFormattedTextFieldUI {
}
