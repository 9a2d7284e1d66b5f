/*
 * Base UI type for JYButton, asked for by its updateUI; adds nothing to BasicButtonUI.
 */
package de.javasoft.button.ui;

import javax.swing.plaf.basic.BasicButtonUI;

public class JYButtonUI extends BasicButtonUI {
}
