// Stand-in for the look-and-feel base that can't be had: the Windows-only JDK class, plain
// basic behaviour so that the library compiles and runs on every platform.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicTableHeaderUI;

/**
 * Table header delegate of the Windows look and feel; here the basic one.
 */
public class WindowsTableHeaderUI extends BasicTableHeaderUI {
}
