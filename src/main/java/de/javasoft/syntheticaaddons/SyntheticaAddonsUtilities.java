package de.javasoft.syntheticaaddons;

import de.javasoft.plaf.synthetica.GraphicsUtils;
import de.javasoft.util.IVersion;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.net.URI;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;

public class SyntheticaAddonsUtilities {

    public static IVersion getVersion() {
        return Version.getInstance();
    }

    /**
     * Creates an {@code ImageIcon} from the specified {@code icon} and applies
     * the specified {@code alpha} value to it.
     *
     * @param icon the icon
     * @param alpha the alpha value
     *
     * @return the created {@code ImageIcon} with applied alpha value
     *
     * @see #createAlphaIcon(java.awt.Component, javax.swing.Icon, float)
     */
    public static ImageIcon createAlphaIcon(Icon icon, float alpha) {
        return createAlphaIcon(null, icon, alpha);
    }

    /**
     * Creates an {@code ImageIcon} from the specified {@code icon} and applies
     * the specified {@code alpha} value to it.
     *
     * @param component the {@code Component}
     * @param icon the icon
     * @param alpha the alpha value
     *
     * @return the created {@code ImageIcon} with applied alpha value
     *
     * @see #createAlphaIcon(javax.swing.Icon, float)
     */
    public static ImageIcon createAlphaIcon(Component component, Icon icon, float alpha) {
        // Zero icon width or height makes this constructor throw IllegalArgumentException. ARGB
        // keeps transparent areas.
        BufferedImage bImg = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D bImgGraphics = (Graphics2D) bImg.getGraphics();
        // Alpha must lie in 0..1, or getInstance throws. 0.5 paints opaque pixels half
        // transparent.
        bImgGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        icon.paintIcon(component, bImgGraphics, 0, 0);
        bImgGraphics.dispose();
        return new ImageIcon(bImg);
    }

    public static Icon resizeIcon(Icon icon, int width, int height) {
        return new ImageIcon(resizeImage((BufferedImage) GraphicsUtils.iconToImage(null, icon), width, height));
    }

    public static BufferedImage resizeImage(BufferedImage image, int width, int height) {
        // Opaque images stay RGB. All others use ARGB so their alpha survives the scaling.
        int imageType = (image.getTransparency() == Transparency.OPAQUE) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;

        // Width and height must be positive.
        BufferedImage resizedImage = new BufferedImage(width, height, imageType);
        Graphics2D g = resizedImage.createGraphics();

        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();

        return resizedImage;
    }

    /**
     * Öffnet die angegebene URL im Standard-Webbrowser.
     *
     * @param url die URL
     *
     * @throws RuntimeException wenn die URL nicht geöffnet werden kann
     */
    public static void openInBrowser(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception ex) {
            // Wraps the URI syntax, I/O and unsupported-desktop failures in one unchecked
            // exception.
            throw new RuntimeException(ex);
        }
    }

	/**
	 *
	 * @return if default text background color is dark
     */
	public static boolean isDefaultTextBackgroundDark() {

		Color color = UIManager.getColor("TextField.background");
		float[] hsb = new float[3];

		Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);
		// Brightness below 0.5 counts as dark. White gives 1.0, and (128,128,128) gives about
		// 0.502, which counts as light.
		return hsb[2] < 0.5;
	}

    /**
     * Updates component UI including UI of its children.
     *
     * @param component for which ui is updated
     */
    public static void updateChildrenUI(JComponent component) {
        // Parent first, then children depth first. A child that is not a JComponent is skipped
        // along with its whole subtree.
        component.updateUI();

        for(Component child: component.getComponents()) {
            if (child instanceof JComponent) {
                updateChildrenUI((JComponent) child);
            }
        }
    }
}
