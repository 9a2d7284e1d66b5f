// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica;

import javax.swing.ScrollPaneLayout;

/**
 * Scroll pane layout; the plain Swing one.
 */
public class SyntheticaScrollPaneLayoutManager extends ScrollPaneLayout {

    private static final long serialVersionUID = 1L;
}
