package de.javasoft.label.ui;

import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Base UI class for {@code JYLabel}.
 *
 */
public class JYLabelUI extends BasicLabelUI {

}
