/*
 * Builds a popup panel for picking a font: a preview label, a family combo, a style combo, a size
 * spinner and approve and cancel buttons. The preview label's font is the working font. Each
 * control's listener derives a new font from the current preview font and stores it back, so the
 * attributes change one at a time. Approve writes the preview font into the combo box and closes
 * the popup, while cancel leaves the item alone. Static helpers turn a font into the text "family,
 * style, size" and parse it back, with sizes limited to 4..256.
 */
package de.javasoft.combobox.controls;

import de.javasoft.combobox.JYComboBox;
import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FontPopupPanel extends JPanel implements IPopupComponentInitializer {

    /**
     * The combo box that the approve and cancel actions act on; the constructor tolerates null and
     * then only skips enabling popup resizing.
     */
    private JYComboBox comboBox;

    /**
     * Holds the working font: every control listener reads it and replaces it, and approve copies
     * it to the combo box.
     */
    protected PreviewPanel previewPanel;

    private JComboBox<?> familyCombo;

    private JComboBox<?> styleCombo;

    private JSpinner sizeSpinner;

    /**
     * Shared by fontAsText and parseFont; split treats it as a regular expression, which for a
     * plain comma matches the comma itself.
     */
    private static String delimiter = ",";

    public FontPopupPanel(JYComboBox comboBox) {
        super();
        this.comboBox = comboBox;
        if (this.comboBox != null)
            this.comboBox.setPopupResizable(true);
        setLayout(new GridBagLayout());

        // Grid rows are: 0 the preview spanning three columns, with weighty 1.0 so it takes extra
        // height; 1 the labels; 2 the controls; 3 a separator; 4 the buttons.
        previewPanel = new PreviewPanel();
        add(previewPanel, new GridBagConstraints(0, 0, 3, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                SyntheticaLookAndFeel.getInstance().scaleInsets(0, 0, 4, 0), 0, 0));

        add(new JLabel(UIManager.getString("JYComboBox.fontPopup.family")),
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        SyntheticaLookAndFeel.getInstance().scaleInsets(0, 0, 4, 5), 0, 0));
        add(new JLabel(UIManager.getString("JYComboBox.fontPopup.style")),
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        SyntheticaLookAndFeel.getInstance().scaleInsets(0, 5, 4, 5), 0, 0));
        add(new JLabel(UIManager.getString("JYComboBox.fontPopup.size")),
                new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        SyntheticaLookAndFeel.getInstance().scaleInsets(0, 5, 4, 0), 0, 0));

        familyCombo = createFamilyCombo();
        // The family combo has weightx 1.0 against 0.05 for style and size, so it takes most of
        // any extra width.
        add(familyCombo, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                SyntheticaLookAndFeel.getInstance().scaleInsets(0, 0, 0, 5), 0, 0));

        styleCombo = createStyleCombo();
        add(styleCombo, new GridBagConstraints(1, 2, 1, 1, 0.05, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                SyntheticaLookAndFeel.getInstance().scaleInsets(0, 5, 0, 5), 0, 0));

        sizeSpinner = createSizeSpinner();
        add(sizeSpinner, new GridBagConstraints(2, 2, 1, 1, 0.05, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                SyntheticaLookAndFeel.getInstance().scaleInsets(0, 5, 0, 0), 0, 0));

        add(new JSeparator(), new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                SyntheticaLookAndFeel.getInstance().scaleInsets(10, 0, 0, 0), 0, 0));
        add(createButtonPanel(), new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                SyntheticaLookAndFeel.getInstance().scaleInsets(10, 0, 0, 0), 0, 0));

        setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(10, 10, 5, 10, true));
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Default implementation sets the selected font of the combo box as preview
     * font. If no item is selected the default font is used.
     */
    public void initializePopupComponent(JYComboBox invoker) {
        // With no selected item, the Label.font from the UIManager seeds the controls.
        Object item = invoker.getItem();
        setPreviewFont(item == null ? UIManager.getFont("Label.font")
                : (Font) item);
    }

    /**
     * Sets the preview font used by this panel.
     * 
     * @param font
     */
    public void setPreviewFont(Font font) {
        // The preview takes the font first, because a setter whose value is already shown fires
        // no event. The other setters change one attribute of the preview font each.
        previewPanel.setPreviewFont(font);
        // Family goes in as a String, style as a boxed Integer and size as a boxed Integer,
        // matching the item and value types of each control.
        familyCombo.setSelectedItem(font.getFamily());
        styleCombo.setSelectedItem(font.getStyle());
        sizeSpinner.setValue(font.getSize());
    }

    private JComboBox<?> createFamilyCombo() {
        // Lists the family names available in the local graphics environment.
        JYComboBox result = new JYComboBox(GraphicsEnvironment
                .getLocalGraphicsEnvironment().getAvailableFontFamilyNames());

        result.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent ie) {
                // Only SELECTED events are handled, so the DESELECTED event for the old item does
                // not rebuild the font a second time.
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    String family = (String) ie.getItem();
                    Font font = previewPanel.getPreviewFont();
                    // Keeps the style and size of the current preview font and changes only the
                    // family.
                    previewPanel.setPreviewFont(new Font(family, font
                            .getStyle(), font.getSize()));
                }
            }
        });

        return result;
    }

    private JComboBox<?> createStyleCombo() {
        JYComboBox result = new JYComboBox();

        // Items are the Integer style constants PLAIN 0, BOLD 1, ITALIC 2 and BOLD+ITALIC 3; the
        // renderer below turns them into localized names.
        result.addItem(Font.PLAIN);
        result.addItem(Font.BOLD);
        result.addItem(Font.ITALIC);
        result.addItem(Font.BOLD + Font.ITALIC);

        // The combo's own renderer still builds the label; the wrapper only replaces the text with
        // the style name.
        final ListCellRenderer defaultRenderer = result.getRenderer();
        result.setRenderer(new ListCellRenderer<Object>() {

            public Component getListCellRendererComponent(JList<?> list,
                    Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                JLabel result = (JLabel) defaultRenderer
                        .getListCellRendererComponent(list, value, index,
                                isSelected, cellHasFocus);
                result.setText(fontStyleAsText((Integer) value));
                return result;
            }
        });

        result.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent ie) {
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    // deriveFont(int) changes the style only, keeping family and size.
                    int style = (Integer) ie.getItem();
                    previewPanel.setPreviewFont(previewPanel.getPreviewFont()
                            .deriveFont(style));
                }
            }
        });

        return result;
    }

    private JSpinner createSizeSpinner() {
        JSpinner result = new JSpinner();

        // Starts at 10 and allows 4 to 256 in steps of 1, the same bounds that parseFont enforces
        // on typed text.
        result.setModel(new SpinnerNumberModel(10, 4, 256, 1));

        result.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent ce) {
                int size = (Integer) ((JSpinner) ce.getSource()).getValue();
                // The float cast is needed: deriveFont(float) sets the size, whereas
                // deriveFont(int) would set the style.
                previewPanel.setPreviewFont(previewPanel.getPreviewFont()
                        .deriveFont((float) size));
            }
        });

        return result;
    }

    private JPanel createButtonPanel() {
        JButton approveButton = new JButton(createApproveAction());
        JButton cancelButton = new JButton(createCancelAction());

        final int buttonSpace = 10;

        // Reports the preferred size of the first child, the approve button, as the whole panel's
        // preferred size.
        SpringLayout layout = new SpringLayout() {

            public Dimension preferredLayoutSize(Container parent) {
                return parent.getComponent(0).getPreferredSize();
            }
        };

        JPanel result = new JPanel(layout);
        result.setOpaque(false);

        result.add(approveButton);
        result.add(cancelButton);

        // The cancel button's right edge is pinned to the panel's right edge, and approve sits
        // buttonSpace to its left, so both buttons are right-aligned.
        layout.putConstraint(SpringLayout.EAST, cancelButton, 0,
                SpringLayout.EAST, result);

        layout.putConstraint(SpringLayout.EAST, approveButton, -buttonSpace,
                SpringLayout.WEST, cancelButton);

        // all buttons get the width of the widest one
        Spring maxWidth = Spring.constant(0);

        // Takes the widest preferred width, for example 60 and 75 give 75, and then gives that
        // width to both buttons.
        for (Component button : result.getComponents()) {
            maxWidth = Spring.max(maxWidth,
                    layout.getConstraints(button).getWidth());
        }

        for (Component button : result.getComponents()) {
            layout.getConstraints(button).setWidth(maxWidth);
        }

        return result;
    }

    protected Action createApproveAction() {
        return new AbstractAction() {

            {
                // The label and mnemonic come from the UIManager; the mnemonic is the first
                // character of its string, or VK_O when the key is absent.
                putValue(Action.NAME, UIManager
                        .getString("JYComboBox.fontPopup.approve.text"));
                String mnemonic = UIManager
                        .getString("JYComboBox.fontPopup.approve.mnemonic");
                putValue(Action.MNEMONIC_KEY, mnemonic == null ? KeyEvent.VK_O
                        : (int) mnemonic.charAt(0));
            }

            public void actionPerformed(ActionEvent e) {
                JYComboBox result = comboBox;
                // Stores the preview font as the combo's item and only then closes the popup.
                result.setItem(previewPanel.getPreviewFont());
                result.closePopup();
            }
        };
    }

    protected Action createCancelAction() {
        return new AbstractAction() {

            {
                putValue(Action.NAME, UIManager
                        .getString("JYComboBox.fontPopup.cancel.text"));
                String mnemonic = UIManager
                        .getString("JYComboBox.fontPopup.cancel.mnemonic");
                // Without a mnemonic string in the UIManager, VK_C is used.
                putValue(Action.MNEMONIC_KEY, mnemonic == null ? KeyEvent.VK_C
                        : (int) mnemonic.charAt(0));
            }

            public void actionPerformed(ActionEvent e) {
                // Closes the popup without touching the item, so changes made in the preview are
                // dropped.
                comboBox.cancelPopup();
            }
        };
    }

    /**
     * Its label is the only holder of the preview font; getPreviewFont simply reads the label's
     * font back.
     */
    protected static class PreviewPanel extends JPanel {

        JLabel previewText;

        public PreviewPanel() {
            super();
            setLayout(new BorderLayout());
            setBorder(new TitledBorder(UIManager
                    .getString("JYComboBox.fontPopup.preview.text")));
            previewText = new JLabel(UIManager
                    .getString("JYComboBox.fontPopup.preview.string"));
            previewText.setHorizontalAlignment(SwingConstants.CENTER);
            setPreferredSize(
                    SyntheticaLookAndFeel.getInstance().scaleDimension(200, 80));
            // A zero minimum lets the preview shrink when the resizable popup is made smaller,
            // while the preferred size is 200 by 80 scaled.
            setMinimumSize(SyntheticaLookAndFeel.getInstance().scaleDimension(0, 0));
            add(previewText);
        }

        public void setPreviewFont(Font font) {
            previewText.setFont(font);
        }

        public Font getPreviewFont() {
            return previewText.getFont();
        }
    }

    /**
     * Maps each of the four style constants to its UIManager text; any other style value yields
     * null.
     */
    static String fontStyleAsText(int style) {
        String result = null;
        if (style == Font.PLAIN)
            result = UIManager.getString("JYComboBox.fontPopup.style.plain");
        else if (style == Font.BOLD)
            result = UIManager.getString("JYComboBox.fontPopup.style.bold");
        else if (style == Font.ITALIC)
            result = UIManager.getString("JYComboBox.fontPopup.style.italic");
        else if (style == Font.BOLD + Font.ITALIC)
            result = UIManager
                    .getString("JYComboBox.fontPopup.style.boldItalic");

        return result;
    }

    /**
     * Compares case-insensitively against the lowercased UIManager names; text that matches none
     * of them falls back to PLAIN instead of failing.
     */
    static int parseFontStyle(String string) {
        int result = Font.PLAIN;
        string = string.toLowerCase();

        if (string.equals(UIManager.getString(
                "JYComboBox.fontPopup.style.plain").toLowerCase()))
            result = Font.PLAIN;
        else if (string.equals(UIManager.getString(
                "JYComboBox.fontPopup.style.bold").toLowerCase()))
            result = Font.BOLD;
        else if (string.equals(UIManager.getString(
                "JYComboBox.fontPopup.style.italic").toLowerCase()))
            result = Font.ITALIC;
        else if (string.equals(UIManager.getString(
                "JYComboBox.fontPopup.style.boldItalic").toLowerCase()))
            result = Font.BOLD + Font.ITALIC;

        return result;
    }

    /**
     * A null font yields "". Otherwise the result is the family, the style name and the size,
     * joined by the delimiter and a space, for example "Serif, " + bold name + ", 12".
     */
    static String fontAsText(Font font) {
        return font == null ? ""
                : font.getFamily() + delimiter + " "
                        + fontStyleAsText(font.getStyle()) + delimiter + " "
                        + font.getSize();
    }

    static Font parseFont(String value) throws ParseException {
        int attributeSize = 3;
        // For example, "Serif, Bold, 12" splits into "Serif", " Bold" and " 12", and each part is
        // trimmed below.
        String[] attributes = value.split(delimiter);
        Object[] arguments = new Object[attributeSize];

        // Exactly three parts are required; any other count throws a ParseException with error
        // offset -1.
        if (attributes.length != attributeSize)
            throw new ParseException("Required number: " + attributeSize, -1);

        for (int i = 0; i < arguments.length; i++) {
            if (i == 0) {
                arguments[i] = attributes[i].trim();
            } else if (i == 1) {
                arguments[i] = parseFontStyle(attributes[i].trim());
            } else if (i == 2) {
                try {
                    int size = Integer.parseInt(attributes[i].trim());
                    // Out-of-range sizes such as 300 are raised as a NumberFormatException so that
                    // they share the catch below with unparsable numbers.
                    if (size < 4 || size > 256)
                        throw new NumberFormatException(
                                "Size has to be between 4 and 256");
                    arguments[i] = size;
                } catch (NumberFormatException e) {
                    throw new ParseException(e.getMessage(), -1);
                }
            }
        }

        Font result = null;

        // Any runtime exception from the Font constructor is reported as a ParseException, which
        // is what the formatter's callers expect.
        try {
            result = new Font((String) arguments[0],
                    (Integer) arguments[1], (Integer) arguments[2]);
        } catch (RuntimeException e) {
            throw new ParseException(e.getMessage(), -1);
        }

        return result;
    }
}
