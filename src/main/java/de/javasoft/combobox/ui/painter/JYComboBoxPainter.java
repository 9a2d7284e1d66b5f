/*
 * Paints a JYComboBox resize handle from a theme image. getInstance hands out a shared painter for
 * the resolved painter class. paintResizeHandle turns the component state into an image key, reads
 * that key's insets and the x/y tiling flags, resolves the image path and lets ImagePainter draw
 * it into the given bounds.
 */
package de.javasoft.combobox.ui.painter;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.ImagePainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaComponentPainter;
import de.javasoft.plaf.synthetica.painter.UIKey;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthContext;

/**
 * A painter class for JYComboBox
 *
 */
public class JYComboBoxPainter extends SyntheticaComponentPainter {

	public static final String JYCOMBOBOX_PAINTER = "Synthetica.JYComboBoxPainter";

	public static JYComboBoxPainter getInstance() {
		return getInstance(null);
	}

	public static JYComboBoxPainter getInstance(final SynthContext context) {
		// A cached painter is looked up first under the class name resolved for the context, so
		// repeated calls reuse one instance instead of creating another.
		SyntheticaComponentPainter painter = (SyntheticaComponentPainter) instances.get(getPainterClassName(context,
				JYComboBoxPainter.class, JYCOMBOBOX_PAINTER));
		if (painter == null) {
			painter = getInstance(context, JYComboBoxPainter.class, JYCOMBOBOX_PAINTER);
		}

		return (JYComboBoxPainter) painter;
	}

	public void paintResizeHandle(final JComponent c, final SyntheticaState state, final Graphics g, final int x,
			final int y, final int w, final int h) {
		final UIKey key = new UIKey(".resizeHandle.image", state, "JYComboBox");
		// The insets found for the state-specific key are handed to ImagePainter as both source
		// and target insets.
		Insets srcInsets = (Insets) UIKey.findProperty(c, key.get(), "insets", 2);
		final Insets trgInsets = srcInsets;
		final int tiledX = SyntheticaLookAndFeel.getBoolean("JYComboBox.resizeHandle.image.x.tiled", c) ? 1 : 0;
		final int tiledY = SyntheticaLookAndFeel.getBoolean("JYComboBox.resizeHandle.image.y.tiled", c) ? 1 : 0;

		final String path = resolveImagePath(key.get(), c);
		// When no image path resolves for this state, nothing is painted.
		if (path != null) {
			new ImagePainter(g, x, y, w, h, path, srcInsets, trgInsets, tiledX, tiledY).draw();
		}
	}

}
