package de.javasoft.xmenu.ui;

import javax.swing.plaf.ButtonUI;

/**
 * Pluggable look and feel interface for {@link XMenu}s.
 * 
 */
public class XMenuUI extends ButtonUI {

}
