// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica.painter;

/**
 * Base of the add-on painters.
 */
public class SyntheticaAddonsPainter extends SyntheticaComponentPainter {
}
