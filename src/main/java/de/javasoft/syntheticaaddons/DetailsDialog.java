/*
 * Builds a message dialog that shows an icon beside a message, an optional collapsible details
 * area and a row with OK and details buttons. The component itself is never shown; it holds the
 * state and the UI delegate, while the JDialog created in the constructor is the visible window.
 * The constructor creates the dialog and installs the UI, and init binds Escape, creates the
 * message and details text panes and does a first layout. Callers then fill in title, message,
 * details and type, and showDialog rebuilds the content, packs it, centres it on the owner and
 * shows it. addComponents is the single layout routine; it runs again whenever the details button
 * toggles the details flag and whenever the dialog is resized.
 */
package de.javasoft.syntheticaaddons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.syntheticaaddons.ui.DetailsDialogUI;
import de.javasoft.syntheticaaddons.ui.addons.DetailsDialogAddon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

import org.jdesktop.swingx.JXTitledSeparator;
import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * The dialog content is not updated in place; addComponents discards it and rebuilds it from the
 * fields below.
 */
public class DetailsDialog extends JComponent {
    private static final long serialVersionUID = 5226616259351485637L;

    public static final String uiClassID = "DetailsDialogUI";

    // Properties
    public static final int UNKNOWN_TYPE = -1;
    /**
     * These are the values setType recognises; any other value, including UNKNOWN_TYPE, leaves the
     * icon and title as they are.
     */
    public static final int INFO_TYPE    = 0;
    public static final int WARNING_TYPE = 1;
    public static final int ERROR_TYPE   = 2;
    
    /**
     * Each icon is looked up from the current look and feel defaults once per instance, when the
     * field initializers run; setType uses it only when no icon has been set.
     */
    private final Icon INFO_ICON    = UIManager.getIcon("OptionPane.informationIcon");
    private final Icon WARNING_ICON = UIManager.getIcon("OptionPane.warningIcon");
    private final Icon ERROR_ICON   = UIManager.getIcon("OptionPane.errorIcon");

    /**
     * setType only records this value, and getType returns it; the icon and title it picks are
     * applied at that moment and are not derived from it later.
     */
    private int type = UNKNOWN_TYPE;
    private JLabel icon = new JLabel();
    private JScrollPane messagePane;
    private JScrollPane detailsPane;    
    private JButton detailsButton;    
    private JButton okButton;
    /**
     * These are base sizes in pixels passed through Synthetica's scaleInteger so they follow the
     * UI scale; messageWidth sets the width of the message row and also of the details pane, while
     * messageHeight is a minimum height for the message row.
     */
    private int messageWidth  = SyntheticaLookAndFeel.getInstance().scaleInteger(400);
    private int messageHeight = SyntheticaLookAndFeel.getInstance().scaleInteger(55);
    /**
     * This is the preferred height of the details scroll pane while details are shown.
     */
    private int detailsHeight = SyntheticaLookAndFeel.getInstance().scaleInteger(250);
    /**
     * True while the details area is expanded; only the details button flips it, and addComponents
     * and getDetailsButton read it.
     */
    private boolean details = false;
    /**
     * Selects how the details text pane is embedded: directly as the viewport view when true, or
     * inside a BorderLayout panel when false. setDetails, getDetails and createDetailsPanel find
     * the pane through the same branch that init used to build it, so the value must match between
     * them.
     */
    private boolean lineWrap = false;
    /**
     * xGap separates the icon from the message and the two buttons, and pads the left and right
     * dialog edges; yGap separates the rows and pads the top and bottom.
     */
    private int xGap = SyntheticaLookAndFeel.getInstance().scaleInteger(5);
    private int yGap = SyntheticaLookAndFeel.getInstance().scaleInteger(8);
    /**
     * This is the visible window, created in the constructor and used by every setter and by
     * showDialog.
     */
    private JDialog dialog = null;

    // Set AbstractComponentAddon for UI delegate handling
    protected static AbstractComponentAddon addon = new DetailsDialogAddon();
    static {SyntheticaAddons.contribute(addon);}

    /**
     * Delegates with no locale, so the component keeps its default locale.
     */
    public DetailsDialog(Window parent, boolean modal) {
        this(parent, modal, null);
    }
    
    /**
     * The parent must be a Frame or a Dialog; a null parent takes the Dialog branch, and any other
     * Window subclass fails the cast. A given locale is set on this component before the UI
     * delegate is installed and before init builds any content.
     */
    public DetailsDialog(Window parent, boolean modal, Locale locale) {
        if(parent instanceof Frame) {
            dialog = new JDialog((Frame)parent, modal);
        } else {
            dialog = new JDialog((Dialog)parent, modal);
        }
        if(locale != null) {
            setLocale(locale);
        }
        
        // init must run after the dialog exists, because it creates the text panes that setMessage
        // and setDetails reach through the scroll panes.
        setUI(UIManager.getUI(this));
        init();
    }

    /**
     * Exposes the underlying window so callers can adjust it before or after showDialog.
     */
    public JDialog getDialog() {
        return dialog;
    }

    @Override
    public String getUIClassID() {
        return uiClassID;
    }
    
    @Override
    public void updateUI() {
        // Resolves the delegate through the SwingX addon mechanism with DetailsDialogUI as the
        // expected type; the addon was contributed by the static initializer when the class
        // loaded.
        setUI(LookAndFeelAddons.getUI(this, DetailsDialogUI.class));
    }

    /**
     * The error must not be null. Its stack trace becomes the details text, and its message, or
     * its string form when it has none, is used when no message is given.
     */
    public static void showDialog(Window parent, String title, String message, Throwable error, Locale locale) {
        // get stack trace
        StringWriter sw = new StringWriter();
        // printStackTrace writes the full trace, including any causes, into the StringWriter, and
        // that text becomes the details.
        error.printStackTrace(new PrintWriter(sw));
        String stacktrace = sw.getBuffer().toString();
        
        // create message, if null
        if(message == null) {
            message = error.getMessage() != null ? error.getMessage() : error.toString();
        }
        // Dialogs for a Throwable are always shown as the error type, so the error icon applies,
        // and the error title applies when no title is given.
        showDialog(parent, title, message, stacktrace, ERROR_TYPE, locale);
    }

    public static void showDialog(Window parent, String title, String message, Throwable error) {
        showDialog(parent, title, message, error, null);
    }
    
    /**
     * Creates a modal dialog, so showDialog blocks until the window is hidden or disposed. setType
     * runs after setTitle and setIcon is never called here, so the type supplies the icon, and
     * supplies a title only when getTitle() returns null. Message and details must be non-null,
     * because their setters call toUpperCase on them.
     */
    public static void showDialog(Window parent, String title, String message, String details, int type, Locale locale) {
        DetailsDialog dialog = new DetailsDialog(parent, true, locale);
        dialog.init();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setDetails(details);
        dialog.setType(type);
        dialog.showDialog();
    }

    public static void showDialog(Window parent, String title, String message, String details, int type) {
        showDialog(parent, title, message, details, type, null);
    }

    /**
     * The content is rebuilt from the current details state before pack, so the packed size
     * matches what is shown; for a modal dialog, setVisible does not return until the window
     * closes.
     */
    public void showDialog() {
        addComponents();
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }

    /**
     * Sets up the Escape binding, fresh message and details text panes, an initial layout and a
     * resize listener. The text panes must exist before addComponents and before any setter runs,
     * since all of them reach the panes through the scroll panes' viewports.
     */
    @SuppressWarnings("serial")
    private void init() {
        /*************************************************************************
         * 
         * Bind the esc key to the close action
         * 
         ************************************************************************/
	dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "closeDialog");
	// Escape is bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so it fires whichever child
	// has focus; the action disposes the window containing the event source, which is this dialog.
	dialog.getRootPane().getActionMap().put("closeDialog", new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    SwingUtilities.getWindowAncestor((Component)evt.getSource()).dispose();
                }
            });
        
        /*************************************************************************
         * 
         * Create scroll pane for the message
         * 
         ************************************************************************/
        messagePane = new JScrollPane(new JTextPane());
        // Non-opaque, so the dialog background shows behind the message instead of a scroll pane
        // fill.
        messagePane.setOpaque(false);
        
        /*************************************************************************
         * 
         * Create scroll pane for the details
         * 
         ************************************************************************/
        if(lineWrap) {
            detailsPane = new JScrollPane(new JTextPane());
        } else {
            // Wrapping the pane in a BorderLayout panel makes the viewport size its view from the
            // panel's preferred size, so long lines such as stack trace frames stay on one line
            // and scroll horizontally instead of wrapping.
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(new JTextPane());
            detailsPane = new JScrollPane(panel);
        }
        detailsPane.setOpaque(false);

        /*************************************************************************
         * 
         * Components
         * 
         ************************************************************************/
        addComponents();

        /*************************************************************************
         * 
         * Add component listener to the dialog to propagate size changes of the
         * details panel. 
         * 
         ************************************************************************/
        dialog.addComponentListener(new ComponentListener() {
                // Every resize rebuilds the content, which among other things re-checks whether
                // the details pane needs a bottom separator; that check depends on the current
                // viewport width.
                public void componentResized(ComponentEvent e) {
                    addComponents();
                    JDialog dialog = (JDialog)e.getComponent();
                    dialog.getRootPane().revalidate();
                    dialog.getRootPane().repaint();
                }
                public void componentHidden(ComponentEvent e){}
                public void componentShown (ComponentEvent e){}
                public void componentMoved (ComponentEvent e){}
            });
    }

    private void addComponents() {
        /*************************************************************************
         * 
         * The main content of the dialog
         * 
         ************************************************************************/
        dialog.getContentPane().removeAll();
        // JDialog forwards setLayout and add to its content pane, so the rows below go into the
        // content pane that was just cleared.
        dialog.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        // With details shown, the message row gets no vertical weight and fills only horizontally,
        // so extra height goes to the details row; without details, the message row takes all of
        // it.
        if(details) {
            gbc.weighty = 0;
        } else {
            gbc.weighty = 1;
        }
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        if(details) {
            gbc.fill = GridBagConstraints.HORIZONTAL;
        } else {
            gbc.fill = GridBagConstraints.BOTH;
        }
        // The bottom inset of yGap separates the message row from the next row, and it stays in
        // force for the details row as well.
        gbc.insets = new Insets(0, 0, yGap,0);
        dialog.add(createMessagePanel(), gbc);
        if(details) {
            // Rows are stacked by incrementing gridy, so the button row lands at gridy 1 without
            // details and at gridy 2 with them.
            gbc.gridy++;
            gbc.weightx = 1;
            gbc.weighty = 1;
            gbc.fill = GridBagConstraints.BOTH;
            dialog.add(createDetailsPanel(), gbc);
        }
        gbc.gridy++;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // The button row has no bottom inset, because the content pane border set below provides
        // the outer padding.
        gbc.insets = new Insets(0, 0, 0,0);
        // createButtonsPanel reuses the lazily created buttons, so each rebuild re-adds the same
        // two buttons with their single listeners.
        dialog.add(createButtonsPanel(), gbc);
        /*************************************************************************
         * 
         * Fix border gap
         * 
         ************************************************************************/
        ((JPanel)dialog.getContentPane()).setBorder(new EmptyBorder(yGap, xGap, yGap, xGap));
    }

    /**
     * Makes the shared message pane read-only and transparent, with the caret at the start so the
     * text's beginning is shown, then places it to the right of the icon label in a new panel.
     * Adding the same scroll pane and label to the new panel removes them from the panel of the
     * previous rebuild.
     */
    private JPanel createMessagePanel() {
        messagePane.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true));
        boolean opaque = false;
        String key = "Synthetica.opaque";
        JTextPane pane = (JTextPane)messagePane.getViewport().getView();
        pane.setEditable(false);
        pane.setOpaque(opaque);
        pane.putClientProperty(key, Boolean.valueOf(opaque));
        pane.setCaretPosition(0);

        JPanel contentPanel = new JPanel(new GridBagLayout()) {
                private static final long serialVersionUID = 8449172557508808235L;
                @Override
                public Dimension getPreferredSize() {
                    // Width is messageWidth plus the icon label's current width and the gap;
                    // height is the largest of the icon height, messageHeight and the message pane
                    // height. For example, with a laid-out 32-pixel icon, unchanged scaling and a
                    // one-line message, the size is 400 + 32 + 5 = 437 by 55. getSize returns 0
                    // until the label has been laid out.
                    return new Dimension(messageWidth + icon.getSize().width + xGap, 
                                         Math.max(icon.getPreferredSize().height, 
                                                  Math.max(messageHeight, 
                                                           messagePane.getPreferredSize().height)));
                }
            };
        /*************************************************************************
         * 
         * Layout the message panel
         *   - Icon (WEST)
         *   - Message (CENTER)
         * 
         ************************************************************************/
        GridBagConstraints gbc = new GridBagConstraints();
        /*************************************************************************
         * 
         * Icon
         * 
         ************************************************************************/
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        // Having no weight and no fill, the icon keeps its preferred size in the top-left corner
        // of its cell.
        gbc.anchor = GridBagConstraints.NORTHWEST;
        contentPanel.add(icon, gbc);
        /*************************************************************************
         * 
         * Message
         * 
         ************************************************************************/
        gbc.gridx = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        // The extra top inset centres a shorter message against the icon: a 32-pixel icon and a
        // 16-pixel text pane give (32 - 16) / 2 = 8 pixels, while a taller message gives a
        // negative value that Math.max turns into 0.
        int addDY = Math.max(0, (icon.getPreferredSize().height - pane.getPreferredSize().height)/2);
        gbc.insets = new Insets(addDY, xGap, 0,0);
        contentPanel.add(messagePane, gbc);

        return contentPanel;
    }

    /**
     * Prepares the details pane the same way as the message pane, fixes its scroll pane at
     * messageWidth by detailsHeight, and stacks a titled separator above it.
     */
    private JPanel createDetailsPanel() {
        detailsPane.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(0, 0, 0, 0, true));
        boolean opaque = false;
        String key = "Synthetica.opaque";
        JTextPane pane = null;
        if(lineWrap) {
            pane = (JTextPane)detailsPane.getViewport().getView();
        } else {
            pane = (JTextPane)(((JPanel)detailsPane.getViewport().getView()).getComponent(0));
        }
        pane.setEditable(false);
        pane.setOpaque(opaque);
        pane.putClientProperty(key, Boolean.valueOf(opaque));
        pane.setCaretPosition(0);
        detailsPane.setPreferredSize(new Dimension(messageWidth, detailsHeight));
        /*************************************************************************
         * 
         * Remove bottom border in case there is a scroll bar
         * 
         ************************************************************************/
        JPanel detailsPanel = new JPanel(new BorderLayout());
        JXTitledSeparator sep = new JXTitledSeparator();
        sep.setHorizontalAlignment(SwingConstants.CENTER);
        // The separator title is read from the look and feel defaults under the
        // DetailsDialog.details key.
        sep.setTitle(UIManager.getString("DetailsDialog.details"));

        detailsPanel.add(sep, BorderLayout.NORTH);
        detailsPanel.add(detailsPane);
        // The bottom separator is added always when lines wrap, and otherwise only when the
        // viewport is at least as wide as its view prefers. The viewport width is 0 before the
        // pane has been laid out, so this result depends on an earlier layout, which the resize
        // listener provides by rebuilding.
        if(lineWrap || detailsPane.getViewport().getSize().width >= detailsPane.getViewport().getPreferredSize().width) {
            detailsPanel.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.SOUTH);
        }

        return detailsPanel;
    }

    /**
     * Created on first use and then cached, so rebuilding the button row never adds a second
     * dispose listener.
     */
    private JButton getOkButton() {
        if(okButton == null) {
            okButton = new JButton(UIManager.getString("DetailsDialog.okButton"));
            okButton.setName("DetailsDialog.OkButton");
            /*************************************************************************
             * 
             * Add action listener
             * 
             ************************************************************************/
            okButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        // Disposing releases the window and, for a modal dialog, lets the caller's
                        // showDialog return.
                        dialog.dispose();
                    }
                });
        }
        return okButton;
    }
    
    /**
     * Created once like the OK button, but its label is refreshed from the details flag on every
     * call, so the rebuild after a toggle shows the matching open or close text.
     */
    private JButton getDetailsButton() {
        if(detailsButton == null) {
            detailsButton = new JButton();
            detailsButton.setName("DetailsDialog.DetailsButton");
            /*************************************************************************
             * 
             * Add action listener
             * 
             ************************************************************************/
            detailsButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        // The flag must flip first so that addComponents adds or drops the details
                        // row and relabels this button; pack then resizes the window to the new
                        // content.
                        details = !details;
                        addComponents();
                        dialog.pack();
                    }
                });
        }
        if(details) {
            detailsButton.setText(UIManager.getString("DetailsDialog.detailsButtonClose"));
        } else {
            detailsButton.setText(UIManager.getString("DetailsDialog.detailsButtonOpen"));
        }
        return detailsButton;
    }

    /**
     * Lays out the two buttons right-aligned with SpringLayout, gives both the width of the wider
     * one, and sets a matching preferred and minimum size for the panel.
     */
    private JPanel createButtonsPanel() {
        SpringLayout sl = new SpringLayout();

        JPanel jp = new JPanel(sl);
        jp.setName("DetailsDialog.ButtonPanel");
        /*************************************************************************
         * 
         * Add the buttons
         * 
         ************************************************************************/
        // Ok button
        JButton ok = getOkButton();
        jp.add(ok);
        // Detail button
        JButton details = getDetailsButton();
        jp.add(details);            

        /*************************************************************************
         * 
         * Layout all the components in a row
         * 
         ************************************************************************/
        // Add Spring springs to get the buttons in the right position
        sl.putConstraint(SpringLayout.EAST, details, 0, SpringLayout.EAST, jp);
        // The details button is pinned to the panel's right edge and OK sits xGap to its left, so
        // OK comes first reading left to right.
        sl.putConstraint(SpringLayout.EAST, ok, -xGap, SpringLayout.WEST, details);

        // Now, make the widths of all buttons equal and calculate size
        int totalButtonWidth = 0;
        // Spring.max over both width springs yields a spring as wide as the wider button, and
        // setting it on both buttons makes them equal.
        Spring maxWidth = Spring.constant(0);
        for (Component currentComponent : jp.getComponents()) {
            maxWidth = Spring.max(maxWidth,
                                  sl.getConstraints(currentComponent).getWidth());
        }
        for (Component currentComponent : jp.getComponents()) {
            sl.getConstraints(currentComponent).setWidth(maxWidth);
            // Each button adds the shared width plus one gap: a widest button of 80 pixels with
            // xGap 5 gives 2 * (80 + 5) = 170.
            totalButtonWidth += (1 * maxWidth.getMinimumValue() + xGap);
        }
        
        /*************************************************************************
         * 
         * Determin preferred and minimum size
         * 
         ************************************************************************/
        // Get border size
        Dimension buttonPanelPreferredSize = null;
        Border border = jp.getBorder();
        if(border != null) {
            // With a border, one gap is taken off and the horizontal insets are added; for
            // example, 170 + 2 + 2 - 5 = 169 with 2-pixel insets.
            totalButtonWidth += border.getBorderInsets(jp).left + 
                border.getBorderInsets(jp).right - 
                xGap;
            buttonPanelPreferredSize = new Dimension(totalButtonWidth, 
                                                     ok.getPreferredSize().height + 
                                                     border.getBorderInsets(jp).top + 
                                                     border.getBorderInsets(jp).bottom);
        } else {
            buttonPanelPreferredSize = new Dimension(totalButtonWidth, 
                                                     ok.getPreferredSize().height);
        }
        // Minimum equals preferred, so GridBagLayout gets the same size whether it uses preferred
        // or minimum sizes.
        jp.setPreferredSize(buttonPanelPreferredSize);
        jp.setMinimumSize(buttonPanelPreferredSize);
        
        return jp;
    }
    
    /**
     * The title is held by the dialog, not by this component.
     */
    public void setTitle(String title) {
        dialog.setTitle(title);
    }
    
    public String getTitle() {
        return dialog.getTitle();
    }

    /**
     * Text that starts with <html>, in any case and after trimming, switches the pane to an HTML
     * editor kit and adds a listener that opens activated links; other text keeps the default
     * content type. A null message throws at toUpperCase.
     */
    public void setMessage(String message) {
        JTextPane pane = (JTextPane)messagePane.getViewport().getView();
        if(message.toUpperCase().trim().startsWith("<HTML>")) {
            pane.setEditorKit(new HTMLEditorKit());
            pane.setContentType("text/html");
            pane.addHyperlinkListener(createHyperlinkListener(false));
        }
        pane.setText(message);
    }

    /**
     * Opens a link only on ACTIVATED events, so hovering, which sends ENTERED and EXITED, opens
     * nothing.
     */
    protected HyperlinkListener createHyperlinkListener(final boolean details){
        return new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    SyntheticaAddonsUtilities.openInBrowser(e.getURL().toExternalForm());
                }
            }
        };
    }

    /**
     * Returns the pane's text as its editor kit serializes it, so HTML content comes back
     * regenerated rather than as the exact string given to setMessage.
     */
    public String getMessage() {
        return ((JTextPane)messagePane.getViewport().getView()).getText();
    }

    /**
     * Uses the same HTML detection as setMessage; the pane is found through the branch init used,
     * and a null argument throws at toUpperCase.
     */
    public void setDetails(String details) {
        JTextPane pane = null;
        if(lineWrap) {
            pane = (JTextPane)detailsPane.getViewport().getView();
        } else {
            pane = (JTextPane)(((JPanel)detailsPane.getViewport().getView()).getComponent(0));
        }
        if(details.toUpperCase().trim().startsWith("<HTML>")) {
            pane.setEditorKit(new HTMLEditorKit());
            pane.setContentType("text/html");
            pane.addHyperlinkListener(createHyperlinkListener(true));
        }
        pane.setText(details);
    }

    public String getDetails() {
        if(lineWrap) {
            return ((JTextPane)detailsPane.getViewport().getView()).getText();
        } else {
            return ((JTextPane)(((JPanel)detailsPane.getViewport().getView()).getComponent(0))).getText();
        }
    }
    
    /**
     * An icon set here before setType is kept, because setType fills in a default only when the
     * label has none.
     */
    public void setIcon(Icon icon) {
        this.icon.setIcon(icon);
    }
    
    public Icon getIcon() {
        return icon.getIcon();
    }

    /**
     * For each known type, setType supplies the matching option pane icon only if no icon is set,
     * and the localized default title only if getTitle() is null, so earlier explicit choices win.
     * For example, setTitle("Export") followed by setType(ERROR_TYPE) keeps the title Export but
     * sets the error icon.
     */
    public void setType(int type) {
        this.type = type;

        if(type == INFO_TYPE) {
            if(icon.getIcon() == null) {
                setIcon(INFO_ICON);
            }
            if(getTitle() == null) {
                setTitle(UIManager.getString("DetailsDialog.infoTitle"));
            }
        } else if(type == WARNING_TYPE) {
            if(icon.getIcon() == null) {
                setIcon(WARNING_ICON);
            }
            if(getTitle() == null) {
                setTitle(UIManager.getString("DetailsDialog.warningTitle"));
            }
        } else if(type == ERROR_TYPE) {
            if(icon.getIcon() == null) {
                setIcon(ERROR_ICON);
            }
            if(getTitle() == null) {
                setTitle(UIManager.getString("DetailsDialog.errorTitle"));
            }
        } else { 
            // Unknown types leave the icon unchanged, since setting null on a label that has no
            // icon changes nothing.
            if(icon.getIcon() == null) {
                setIcon(null);
            }
        }
    }
    
    public int getType() {
        return type;
    }
}
