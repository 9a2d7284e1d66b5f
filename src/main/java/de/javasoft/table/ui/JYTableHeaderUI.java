package de.javasoft.table.ui;

import javax.swing.plaf.basic.BasicTableHeaderUI;

/**
 * A delegate object to provide the table header graphic painting functionality
 * for a JYTableHeader object.
 * 
 * @see javax.swing.table.JTableHeader
 */
@SuppressWarnings("serial")
public class JYTableHeaderUI extends BasicTableHeaderUI
{

}
