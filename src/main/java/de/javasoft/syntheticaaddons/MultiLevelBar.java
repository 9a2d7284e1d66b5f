package de.javasoft.syntheticaaddons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.syntheticaaddons.ui.MultiLevelBarUI;
import de.javasoft.syntheticaaddons.ui.addons.MultiLevelBarAddon;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * A MultiLevelBar is a panel that paints a bar whose image depends on a set of
 * named levels, optionally with a text on top of it.
 * 
 */
public class MultiLevelBar extends JPanel {

	private static final long serialVersionUID = 7397679706123802445L;

	/**
	 * UIClass ID
	 */
	public static final String uiClassID = "MultiLevelBarUI";

	private ArrayList<BarLevel> levels = new ArrayList<MultiLevelBar.BarLevel>();

	private String text;
	private Insets textInsets = SyntheticaLookAndFeel.getInstance()
			.scaleInsets(4, 4, 4, 4);
	private int verticalAlignment = SwingConstants.CENTER;
	private int horizontalAlignment = SwingConstants.CENTER;
	private boolean useTextDropShadow;

	// adds MultiLevelBarUI to LookAndFeel addons
	protected static AbstractComponentAddon addon = new MultiLevelBarAddon();
	static {
		// contribute addon to look and feel
		SyntheticaAddons.contribute(addon);
	}

	/**
	 * Creates a new MultiLevelBar with given text
	 * 
	 * @param text
	 *            to display
	 * @param defaultImagePath
	 *            path of image that is used for the default level (see
	 *            {@link BarLevel#imagePath})
	 * @param resourceBase
	 *            class where the default image is located (see
	 *            {@link BarLevel#resourceBase})
	 * @param defaultInsets
	 *            see {@link BarLevel#insets}
	 * @param val
	 *            level value of the default bar (see {@link BarLevel#level} )
	 * @param useDropShadow
	 *            true to paint a drop shadow under the text
	 */
	public MultiLevelBar(String text, String defaultImagePath,
			Class<?> resourceBase, Insets defaultInsets, int val,
			boolean useDropShadow) {
		this.text = text;
		this.useTextDropShadow = useDropShadow;
		// default value
		addBar(getClass().getName(), defaultImagePath, resourceBase,
				defaultInsets, val);
		// Preferred size is run through the look and feel scaling, so 146x24 is the size at scale
		// factor 1 and grows with it.
		setPreferredSize(SyntheticaLookAndFeel.getInstance().scaleDimension(
				146, 24));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getUIClassID() {
		return uiClassID;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() {
		// Installs the UI resolved through the registered addon; the JPanel constructor calls this
		// before the field initializers of this class run, so levels can still be null on that
		// first call.
		setUI(LookAndFeelAddons.getUI(this,
				MultiLevelBarUI.class));
		if (getLevels() != null) {
			// load images
			for (BarLevel level : getLevels()) {
				// Re-registers each level image with the current look and feel instance, since a
				// look and feel switch replaces the instance that held the earlier registrations.
				SyntheticaLookAndFeel.getInstance().registerImageResourceBase(
						level.getResourceBase(), level.getImagePath());
			}
		}
	}

	/**
	 * Adds a new bar to this MultiLevelBar
	 * 
	 * @param name
	 *            of the bar level
	 * @param imagePath
	 *            path of image that is used to for this level (see
	 *            {@link BarLevel#imagePath})
	 * @param resourceBase
	 *            class where the default image is located (see
	 *            {@link BarLevel#resourceBase})
	 * @param defaultInsets
	 *            see {@link BarLevel#insets}
	 * @param val
	 *            for this level (see {@link BarLevel#level} )
	 */
	public void addBar(String name, String imagePath, Class<?> resourceBase,
			Insets defaultInsets, int val) {
		// Names are not checked for duplicates; getLevelByName returns the first match, so a later
		// level with the same name can't be reached by name.
		levels.add(new BarLevel(name, imagePath, resourceBase, defaultInsets,
				val));
	}

	/**
	 * Sets the given value for the bar (defined by name).
	 * 
	 * @param name
	 *            name of the bar to select
	 * @param val
	 *            level of the bar to select
	 */
	public void setValue(String name, int val) {
		// Throws NullPointerException when no level has this name, because getLevelByName returns
		// null.
		getLevelByName(name).level = val;
	}

	/**
	 * @param name
	 * @return the level with the given name
	 */
	public BarLevel getLevelByName(String name) {
		for (BarLevel lev : levels) {
			// A level whose name is null throws NullPointerException here as soon as the loop
			// reaches it.
			if (lev.name.equals(name)) {
				return lev;
			}
		}
		return null;
	}

	/**
	 * @return text that is visible on the currently selected bar
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the text that is visible on the currently selected bar
	 * 
	 * @param text
	 *            to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return see {@link #setTextInsets(Insets)}
	 */
	public Insets getTextInsets() {
		return textInsets;
	}

	/**
	 * Sets inner margin of text inside the used bar (see
	 * {@link BarLevel#insets})
	 * 
	 * @param textInsets
	 *            to set
	 */
	public void setTextInsets(Insets textInsets) {
		// The given insets are scaled before being stored, so getTextInsets returns scaled values
		// and passing them back in would scale them twice.
		this.textInsets = SyntheticaLookAndFeel.getInstance().scaleInsets(
				textInsets);
	}

	/**
	 * @return see {@link #setHorizontalAlignment(int)}
	 */
	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	/**
	 * Sets the horizontal alignment of the text that is displayed on the
	 * currently selected bar
	 * 
	 * @param horizontalAlignment
	 *            {@link SwingConstants#LEFT},
	 *            {@link SwingConstants#CENTER} or {@link SwingConstants#RIGHT}
	 */
	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}

	/**
	 * @return see {@link #setVerticalAlignment(int)}
	 */
	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	/**
	 * Sets the vertical alignment of the text that is displayed on the
	 * currently selected bar
	 * 
	 * @param verticalAlignment
	 *            {@link SwingConstants#TOP} ,
	 *            {@link SwingConstants#BOTTOM} or {@link SwingConstants#CENTER}
	 */
	public void setVerticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	/**
	 * @return see {@link #setUseTextDropShadow(boolean)}
	 */
	public boolean getUseTextDropShadow() {
		return useTextDropShadow;
	}

	/**
	 * If true then a drop shadow is painted below the text that is visible on
	 * the current bar
	 * 
	 * @param useDropShadow
	 *            to set
	 */
	public void setUseTextDropShadow(boolean useDropShadow) {
		this.useTextDropShadow = useDropShadow;
	}

	/**
	 * @return all known levels of this MultiLevelBar
	 */
	public List<BarLevel> getLevels() {
		// Returns the live list, so callers can add or remove levels without going through addBar.
		return levels;
	}

	/**
	 * Individual bar (or level of a MultiLevelBar); contains name, image path,
	 * resource base (class where image is found), insets and level
	 * 
	 */
	public static class BarLevel {
		/**
		 * Name of the bar
		 */
		private String name;
		/**
		 * Path to the image of this level
		 */
		private String imagePath;
		/**
		 * Class that is used to locate the image
		 */
		Class<?> resourceBase;
		/**
		 * Inner margin of the text that is used on the related bar
		 */
		private Insets insets;
		/**
		 * Level value of this bar
		 */
		private int level;

		/**
		 * Creates a new BarLevel
		 * 
		 * @param name
		 *            of the bar level
		 * @param imagePath
		 *            path to the related image
		 * @param resourceBase
		 *            class to locate the image
		 * @param insets
		 *            inner margin of text that is used on this bar
		 * @param val
		 *            level value of this bar
		 */
		BarLevel(String name, String imagePath, Class<?> resourceBase,
				Insets insets, int val) {
			this.name = name;
			this.imagePath = imagePath;
			this.resourceBase = resourceBase;
			// Stored insets are scaled once here; getInsets returns the scaled values.
			this.insets = SyntheticaLookAndFeel.getInstance().scaleInsets(
					insets);
			this.level = val;
			// load image
			SyntheticaLookAndFeel.getInstance().registerImageResourceBase(
					resourceBase, imagePath);
		}

		/**
		 * @return path to the image of this level
		 */
		public String getImagePath() {
			return imagePath;
		}

		/**
		 * Sets the path to the image of this level
		 * 
		 * @param imagePath
		 *            to set
		 */
		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		/**
		 * @return the class being the base for this resources (image)
		 */
		public Class<?> getResourceBase() {
			return resourceBase;
		}

		/**
		 * Sets the resource base for this level
		 * 
		 * @param resourceBase
		 *            to set
		 */
		public void setResourceBase(Class<?> resourceBase) {
			this.resourceBase = resourceBase;
		}

		/**
		 * @return see {@link #setInsets(Insets)}
		 */
		public Insets getInsets() {
			return insets;
		}

		/**
		 * Sets the inner margin of the text that is displayed on this bar
		 * 
		 * @param insets
		 *            to set
		 */
		public void setInsets(Insets insets) {
			// Scales like the constructor does, so values from getInsets must not be passed back
			// in unchanged.
			this.insets = SyntheticaLookAndFeel.getInstance().scaleInsets(
					insets);
		}

		/**
		 * @return see {@link #setLevel(int)}
		 */
		public int getLevel() {
			return level;
		}

		/**
		 * Sets the level for this bar
		 * 
		 * @param level
		 *            to set
		 */
		public void setLevel(int level) {
			this.level = level;
		}

		/**
		 * @return see {@link #setName(String)}
		 */
		public String getName() {
			return name;
		}

		/**
		 * Sets the name for this bar
		 * 
		 * @param name
		 *            to set
		 */
		public void setName(String name) {
			this.name = name;
		}

	}
}
