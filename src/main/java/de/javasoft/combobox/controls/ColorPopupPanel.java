/*
 * Builds the drop-down of a color combo box: a wrapping grid of color swatches, a separator, and
 * buttons for no color or a JColorChooser dialog. Hovering moves the list selection, and a mouse
 * release or Enter writes the selected color into the combo box and closes the popup. Palette
 * builders fill the grid, with createColorVariants shading each base color down the rows. The
 * static helpers parse and format the comma-separated channel text that the editor and renderer
 * share. ColorIcon paints swatches, with a checkerboard under translucent colors and a cross for
 * null.
 */
package de.javasoft.combobox.controls;

import de.javasoft.combobox.JYComboBox;
import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * ColorPopupPanel
 */
public class ColorPopupPanel extends JPanel implements MouseListener, MouseMotionListener, ListSelectionListener {

	private JYComboBox comboBox;
	private JList<Color> list;
	private JSeparator separator;
	private AbstractButton nonColorButton;
	private AbstractButton otherColorButton;
	private Dimension colorCellDimension;
	/**
	 * Channel separator shared by parseColor and colorAsText. colorAsText adds a space after it
	 * and parseColor trims each part, so decimal text it writes parses back.
	 */
	private static String delimiter = ",";

	public ColorPopupPanel(JYComboBox comboBox) {
		this.comboBox = comboBox;
		
		// WHEN_IN_FOCUSED_WINDOW lets Enter commit the highlighted swatch even while another
		// component in the window, such as the combo box, holds focus.
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enterPressed");
		getActionMap().put("enterPressed", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				setSelectedListItemAsComboBoxItem();
			}
		
		});
		
		setLayout(new GridBagLayout());
		
		list = new JList<>();
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		list.addListSelectionListener(this);
		list.addMouseListener(this);
		list.addMouseMotionListener(this);
		
		// The row count must be set before the palette is built, because createNaturalColorPalette
		// makes 14 base colors times getColorRows() entries; 7 rows give 98 swatches.
		setColorCellDimension(SyntheticaLookAndFeel.getInstance().scaleDimension(14, 14));
		setColorRows(7);
		setColors(createNaturalColorPalette());
		
		// Cells show only a swatch of colorCellDimension. The tooltip is uppercase hex: eight
		// digits with alpha (FF336699) when the combo box renderer is a ColorComboBoxRenderer that
		// includes alpha, otherwise six digits (336699).
		list.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				Color color = (Color)value;
			    setIcon(new ColorIcon(color, colorCellDimension.width, colorCellDimension.height));
			    setText("");
			    ListCellRenderer<?> cellRenderer = ColorPopupPanel.this.comboBox.getRenderer();
				if(cellRenderer instanceof ColorComboBoxRenderer 
				&& ((ColorComboBoxRenderer)cellRenderer).isAlphaValueIncluded()) {
			    	setToolTipText(color == null ? null : Integer.toHexString(color.getRGB()).substring(0).toUpperCase());
				} else {
					setToolTipText(color == null ? null : Integer.toHexString(color.getRGB()).substring(2).toUpperCase());
				}
			    return this;
			}
		});
		// The list takes grid row 0 and the separator row 1. The two buttons then go to rows 2 and
		// 3 through insertComponentAt.
		add(list, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
				SyntheticaLookAndFeel.getInstance().scaleInsets(0, 0, 0, 0), 0, 0));
		
		separator = new JSeparator(SwingConstants.HORIZONTAL);
		add(separator, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
				SyntheticaLookAndFeel.getInstance().scaleInsets(4, 0, 4, 0), 0, 0));
		
		nonColorButton = new JButton(new AbstractAction(UIManager.getString("JYComboBox.colorPopup.noColor")) {
			@Override
			public void actionPerformed(ActionEvent evt) {
				ColorPopupPanel.this.comboBox.closePopup();
				setSelectedComboBoxItem(null);
			}
		});
		nonColorButton.setName("ColorPopupPanel.NonColorButton");
		insertComponentAt(nonColorButton, 2);
		
		otherColorButton = new JButton(new AbstractAction(UIManager.getString("JYComboBox.colorPopup.otherColor")) {
			private static final long serialVersionUID = -5960946612368469089L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				ColorPopupPanel.this.comboBox.closePopup();
				Color oldColor = (Color)ColorPopupPanel.this.comboBox.getSelectedItem();
				// A cancelled dialog returns null, which leaves the current item as it was instead
				// of clearing it.
				Color color = JColorChooser.showDialog(
						SwingUtilities.getWindowAncestor(ColorPopupPanel.this.comboBox), 
						"Select a color...",
						oldColor);
				if(color != null)
					setSelectedComboBoxItem(color);
			}
		});
		otherColorButton.setName("ColorPopupPanel.OtherColorButton");
		insertComponentAt(otherColorButton, 3);

		// Each setter also recomputes whether the separator shows.
		setNonColorButtonVisible(true);
		setOtherColorButtonVisible(true);
	}
	
	/**
	 * Puts a component in grid row index and pushes later rows down one. index serves both as grid
	 * row and as the first child index to shift, so each child's index must equal its grid row.
	 * Only row 0 gets a top inset.
	 */
	public void insertComponentAt(Component component, int index) {
		GridBagConstraints gbc = new GridBagConstraints(0, index, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
				SyntheticaLookAndFeel.getInstance().scaleInsets(index == 0 ? 4 : 0, 4, 4, 4), 0, 0);
		GridBagLayout gbl = (GridBagLayout)getLayout();
		// move the components from the insert row on one row down
		for(int i = gbc.gridy; i < getComponentCount(); i++) {
			// For example, inserting at 2 with four children moves children 2 and 3 to rows 3 and
			// 4 before the new one takes row 2.
			Component c = getComponent(i);
			GridBagConstraints cgbc = gbl.getConstraints(c);
			cgbc.gridy++;
			gbl.setConstraints(c, cgbc);
		}
		add(component, gbc);
	}
	
	private void updateSeparatorVisibility() {
		// The separator divides the swatches from the buttons, so it shows while at least one
		// button is visible.
		separator.setVisible(otherColorButton.isVisible() || nonColorButton.isVisible());
	}
	
	/**
	 * Sets the list's visible row count, which is also the number of shades per base color in
	 * later palette builds. The current palette is not rebuilt.
	 */
	public void setColorRows(int rows) {
		list.setVisibleRowCount(rows);
	}
	
	public int getColorRows() {
		return list.getVisibleRowCount();
	}
	
	public void setColorCellDimension(Dimension colorCellDimension) {
		this.colorCellDimension = colorCellDimension;
	}
	
	public Dimension getColorCellDimension() {
		return colorCellDimension;
	}
	
	public void setNonColorButtonVisible(boolean visible) {
		nonColorButton.setVisible(visible);
		updateSeparatorVisibility();
	}
	
	public boolean isNonColorButtonVisible() {
		return nonColorButton.isVisible();
	}
	
	public void setOtherColorButtonVisible(boolean visible) {
		otherColorButton.setVisible(visible);
		updateSeparatorVisibility();
	}
	
	public boolean isOtherColorButtonVisible() {
		return otherColorButton.isVisible();
	}
	
	/**
	 * Replaces the model with a new DefaultListModel, which drops the current selection. getColors
	 * casts the model back to DefaultListModel.
	 */
	public void setColors(Color[] colors) {
		DefaultListModel<Color> model = new DefaultListModel<Color>();
		for(Color color : colors) {
			model.addElement(color);
		}
		list.setModel(model);
	}
	
	public Color[] getColors() {
		DefaultListModel<Color> model = (DefaultListModel<Color>) list.getModel();
		Color[] colors = new Color[model.getSize()];
		for(int i = 0; i < colors.length; i++) {
			colors[i] = model.get(i);
		}
		return colors;
	}
	
	/**
	 * Creates a color palette with linearly stepped intensities; each row
	 * holds one combination of the red, green and blue channels.
	 * @param step the intensity step between two neighbouring colors
	 * @return a color palette with linearly stepped intensities
	 */
	public Color[] createLinearColorPalette(final int step) {
		final int rows = getColorRows();
		// With step 64 the intensities are 0, 64, 128, 192, 256, and the last is lowered to 255 so
		// it fits a channel byte. That gives five colors per row.
		final int[] alphaArr = new int[256 / step + 1];
		for (int i = 0; i < alphaArr.length; i++) {
			alphaArr[i] = i * step;
		}
		alphaArr[alphaArr.length-1]--;
		final Color[] colors = new Color[alphaArr.length * rows];
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < alphaArr.length; x++) {
				// The channel mix of a row comes from the low three bits of rows - y: 4 enables
				// red, 2 green, 1 blue. With 7 rows, row 0 gives 7 (a grey ramp), row 1 gives 6
				// (red plus green) and row 6 gives 1 (blue only).
				int r = ((rows-y   ) & 0x4) == 0 ? 0 : alphaArr[x] << 16;
				int g = ((rows-y   ) & 0x2) == 0 ? 0 : alphaArr[x] << 8;
				int b = ((rows-y   ) & 0x1) == 0 ? 0 : alphaArr[x];
				colors[y * alphaArr.length + x] = new Color(r | g | b);
			}
		}
		return colors;
	}
	
	/**
	 * Returns an array of a web color palette 
	 */
	public Color[] createWebColorPalette() {
		int alphaArr[] = {
			0, 51, 102, 153, 204, 255
		};
		// Six levels per channel give 6*6*6 = 216 colors, ordered with blue varying fastest and
		// red slowest.
		final Color[] colors = new Color[alphaArr.length * alphaArr.length * alphaArr.length];
		for (int r = 0; r < alphaArr.length; r++) {
			for (int g = 0; g < alphaArr.length; g++) {
				for (int b = 0; b < alphaArr.length; b++) {
					int rgb = (alphaArr[r] << 16 | alphaArr[g] <<  8 | alphaArr[b]); 
					colors[r * alphaArr.length * alphaArr.length + g * alphaArr.length + b] = new Color(rgb);
				}
			}
		}
		return colors;
	}
	
	/**
	 * Returns a color palette of natural colors, e.g. green, red, blue, yellow.
	 */
	public Color[] createNaturalColorPalette() {
		// These fourteen base colors, white and black included, go to createColorVariants. The
		// result has 14 times getColorRows() entries.
		return createColorVariants(new Color[] {
			new Color(0xFFFFFF),
			new Color(0x000000),
			new Color(0xFF0000),
			new Color(0xFF0099),
			new Color(0xFF00FF),
			new Color(0x9900FF),
			new Color(0x0000FF),
			new Color(0x0099FF),
			new Color(0x00FFFF),
			new Color(0x00FF99),
			new Color(0x00FF00),
			new Color(0x99FF00),
			new Color(0xFFFF00),
			new Color(0xFF9900)		
		});
	}

	/**
	 * Creates a color palette by adding brighter and darker variants
	 * of the given colors.
	 * 
	 * @param colors the colors to be modified
	 * @return an array of new colors
	 * @see #getColorRows() specifies the number of toning steps 
	 */
	public Color[] createColorVariants(final Color[] colors) {
		final float gamma = 1.4f;
		final int rows = getColorRows();
		// Row 0 holds the base colors unchanged, and shade j of base color i goes to index i + j *
		// colors.length. With 7 rows of 14 cells in the wrapping list, each column shows one base
		// color getting darker downward.
		final Color[] retColors = new Color[colors.length * rows];
		for(int i = 0; i < colors.length; i++) {
			Color color = colors[i];
			float[] hsb = new float[3];
			Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);
			retColors[i] = colors[i];
			for(int j = 1; j < rows; j++) {
				// Brightness falls along a gamma 1.4 curve: with 7 rows, j=1 gives 1.0 and j=6
				// about 0.38.
				float brightnesValue = 1.0f-(float) Math.pow((j-1)/(float)rows, gamma);
				// Greys have saturation 0 and get a linear ramp instead. With 7 rows, white
				// (brightness 1) goes from 1.0 at j=1 to 2/7, about 0.29, at j=6, and black from
				// 0.5 to about 0.14.
				if(hsb[1] == 0) {
					brightnesValue = (0.5f + 0.5f * hsb[2]) * (rows-j+1) / rows;
				}
				// Saturation is (j+1)/(rows+1) of the base value. With 7 rows, j=1 keeps 2/8 of it
				// and j=6 keeps 7/8, so lower rows are both darker and more saturated.
				retColors[i + j*colors.length] = new Color(Color.HSBtoRGB(
						hsb[0], 
						hsb[1] * (j + 1) / (float)(rows + 1), 
						brightnesValue));
			}
		}
		return retColors;
	}
	
	private void setSelectedListItemAsComboBoxItem() {
		// Returns without touching the combo box when no swatch is selected.
		if(list.getSelectedIndex() < 0) return;
		Object color = list.getModel().getElementAt(list.getSelectedIndex());
		setSelectedComboBoxItem(color);
	}

	/**
	 * Shared by Enter, mouse release and both buttons. The buttons close the popup before calling
	 * it, so on that path closePopup runs twice.
	 */
	private void setSelectedComboBoxItem(Object item) {
		comboBox.setItem(item);
		comboBox.closePopup();
	}
	
	@Override
	public void valueChanged(ListSelectionEvent evt) {
	}

	@Override
	public void mouseDragged(MouseEvent evt) {
	}

	@Override
	public void mouseMoved(MouseEvent evt) {
		// Hover drives the selection, so the highlighted swatch is the one Enter or a release
		// commits. locationToIndex returns the nearest cell, so points between cells still select
		// one.
		int sel = list.locationToIndex(evt.getPoint());
		list.setSelectedIndex(sel);
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		}

	@Override
	public void mousePressed(MouseEvent evt) {
	}

	@Override
	public void mouseReleased(MouseEvent evt) {
		// A release on the list commits the hovered color, so a click picks the swatch under the
		// pointer.
		setSelectedListItemAsComboBoxItem();
	}

	@Override
	public void mouseEntered(MouseEvent evt) {
	}

	@Override
	public void mouseExited(MouseEvent evt) {
	}
	
	/**
	 * A swatch icon that is itself a Color holding the swatch's RGB and alpha. A null color is
	 * stored as transparent black with nullColor set, and is painted as a cross instead of a fill.
	 */
	public static class ColorIcon extends Color implements Icon {

		private boolean nullColor;
		private int width;
		private int height;

		public ColorIcon(Color color, int width, int height) {
			// getRGB includes the alpha byte and hasalpha is true, so translucent colors keep
			// their alpha.
			super(color == null ? 0 : color.getRGB(), true);
			nullColor = color == null;
			this.width = width;
			this.height = height;
		}

	    public void paintIcon(Component c, Graphics g, int x, int y) {
	    	paint(c, g, x, y, getIconWidth(), getIconHeight());
	    }
	    
	    private void paint(Component c, Graphics g, int x, int y, int width, int height) {
	        Graphics2D g2 = (Graphics2D) g;
	    	g2.setColor(this);
	    	if(!nullColor) {
		    	// Translucent colors are drawn over a 2 by 2 checkerboard, white with grey
		    	// top-left and bottom-right quarters, so the alpha shows.
		    	if(this.getAlpha() < 255) {
			    	g2.setColor(Color.WHITE);
			    	g2.fillRect(x, y, width, height);
			    	g2.setColor(new Color(0x808080));
			    	g2.fillRect(x, y, width / 2, height / 2);
			    	g2.fillRect(x + width / 2, y + height / 2, width / 2, height / 2);
			    	g2.setColor(this);
		    	}
		    	g2.fillRect(x, y, width, height);
	    	}
	    	if(nullColor) {
	    		Object oldAA = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
	    		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    		// The cross uses the focused or locked combo text color from the UI defaults,
	    		// chosen by whether the component two levels above c has focus. It falls back to
	    		// c's foreground and is drawn at alpha 192.
	    		Color foreground = c.getParent().getParent().hasFocus() ? 
	    				UIManager.getColor("Synthetica.comboBox.focused.textColor") : 
	    				UIManager.getColor("Synthetica.comboBox.locked.textColor");
	    		if(foreground == null) foreground = c.getForeground();
	    		g2.setColor(new Color(foreground.getRed(), foreground.getGreen(), foreground.getBlue(), 192));
	    		g2.drawLine(x, y, x+width-1, y+height-1);
	    		g2.drawLine(x, y+height-1, x+width-1, y);
		    	// Restores the earlier antialiasing hint so later painting with this Graphics is
		    	// unaffected.
		    	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
	    	} else {
		    	// Filled swatches get a thin border of black at alpha 0x40.
		    	g2.setColor(new Color(0x40000000, true));
	    	}
	    	g2.drawRect(x, y, width-1, height-1);
	    }
	    	
	    public int getIconWidth() {
	    	return width;
	    }
	    
	    public int getIconHeight() {
	    	return height;
	    }
	    
	}
	
	/**
	 * Needs exactly 3 comma-separated integers, or 4 with alpha, each trimmed. A bad count, a bad
	 * number or a value outside 0 to 255 all become a ParseException with offset -1. "255, 128, 0"
	 * gives Color(255, 128, 0); "255,128" fails the count check.
	 */
	static Color parseColor(String text, boolean includeAlphaValue) throws ParseException {
		int cc = includeAlphaValue ? 4 : 3;
		String[] strArr = text.split(delimiter);
		int[] colorValue = new int[cc];
		if(strArr.length != cc) {
			throw new ParseException("Required number: " + cc, -1);
		}
		for(int i = 0; i < colorValue.length; i++) {
			try {
				colorValue[i] = Integer.parseInt(strArr[i].trim());
			} catch(NumberFormatException nfe) {
				throw new ParseException(nfe.getMessage(), -1);
			}
		}
		Color color = null;
		try {
			if(colorValue.length == 3) {
				color = new Color(colorValue[0], colorValue[1], colorValue[2]);
			} else {
				color = new Color(colorValue[0], colorValue[1], colorValue[2], colorValue[3]);
			}
			return color;
		} catch(IllegalArgumentException iae) {
			throw new ParseException(iae.getMessage(), -1);
		}
	}
	
	/**
	 * Hex form is the uppercase ARGB of getRGB, with the two alpha digits cut off unless
	 * includeAlphaValue is set. Decimal form joins the channels with ", ". Red becomes FF0000 or
	 * "255, 0, 0".
	 */
	static String colorAsText(Color color, boolean useHex, boolean includeAlphaValue) {
		String colorStr = null;
		if(useHex) {
			colorStr = includeAlphaValue ? 
					Integer.toHexString(color.getRGB()).toUpperCase() : 
					Integer.toHexString(color.getRGB()).substring(2).toUpperCase();
		} else {
			colorStr = color.getRed() + delimiter + " " + color.getGreen() + delimiter + " " + color.getBlue();
			if(includeAlphaValue) colorStr += delimiter + " " + color.getAlpha();
		}
		return colorStr;
	}

}
