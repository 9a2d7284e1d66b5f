/*
 * Builds one window of eight tabs, each made by its own static factory that assembles a panel of
 * themed components and wires their listeners. main installs the Plain look and feel before any
 * component exists, then builds every tab and the frame on the event dispatch thread. The
 * factories share no fields: each keeps its state in local variables captured by listener lambdas,
 * and most report what happened into a status label of their own. The only outside input is the
 * optional command-line index of the tab to select first.
 */
package de.javasoft.example;

import de.javasoft.button.JYButton;
import org.jdesktop.swingx.JXHeader;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXLoginPane;
import org.jdesktop.swingx.JXStatusBar;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.auth.LoginService;
import javax.swing.AbstractAction;
import de.javasoft.label.JYLabel;
import de.javasoft.searchfield.JYFormattedSearchField;
import de.javasoft.searchfield.JYSearchField;
import de.javasoft.searchfield.JYSearchField.SearchMode;
import de.javasoft.searchfield.ui.controls.SearchActionEvent;
import de.javasoft.switchbutton.JYSwitchButton;
import de.javasoft.textfield.JYFormattedTextField;
import de.javasoft.textfield.JYPasswordField;
import de.javasoft.textfield.JYTextField;
import de.javasoft.widgets.IRotatableComponent.Rotation;
import de.javasoft.widgets.JYCheckBox;
import de.javasoft.widgets.JYCheckBoxList;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.InputVerifier;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import de.javasoft.taskpane.JYTaskPane;
import de.javasoft.widgets.JYMenu;
import de.javasoft.widgets.JYPopupMenu;
import de.javasoft.widgets.JYScrollPaneMap;
import de.javasoft.xmenu.XMenu;
import de.javasoft.xmenu.XMenuBar;
import de.javasoft.xmenu.XMenuItem;
import de.javasoft.xmenu.XSubmenu;
import de.javasoft.xmenu.XSubmenuItem;
import javax.swing.JMenuItem;
import org.jdesktop.swingx.VerticalLayout;
import de.javasoft.combobox.JYComboBox;
import de.javasoft.combobox.JYDateComboBox;
import de.javasoft.combobox.controls.ColorComboBoxRenderer;
import de.javasoft.combobox.controls.ColorPopupPanel;
import de.javasoft.combobox.controls.FontComboBoxRenderer;
import de.javasoft.combobox.controls.FontPopupPanel;
import de.javasoft.combobox.table.BooleanComboBoxTableCellEditor;
import de.javasoft.combobox.table.BooleanComboBoxTableCellRenderer;
import de.javasoft.combobox.table.ColorComboBoxTableCellEditor;
import de.javasoft.combobox.table.ColorComboBoxTableCellRenderer;
import de.javasoft.combobox.table.DateComboBoxTableCellEditor;
import de.javasoft.combobox.table.DateComboBoxTableCellRenderer;
import de.javasoft.combobox.table.FontComboBoxTableCellEditor;
import de.javasoft.combobox.table.FontComboBoxTableCellRenderer;
import de.javasoft.combobox.table.JYComboBoxTableCellEditor;
import de.javasoft.combobox.table.JYComboBoxTableCellRenderer;
import de.javasoft.synthetica.plain.SyntheticaPlainLookAndFeel;
import de.javasoft.syntheticaaddons.DetailsDialog;
import de.javasoft.syntheticaaddons.DirectoryChooser;
import de.javasoft.syntheticaaddons.DropDownButton;
import de.javasoft.syntheticaaddons.ExtendedFileChooser;
import de.javasoft.syntheticaaddons.MultiLevelBar;
import de.javasoft.syntheticaaddons.SimpleDropDownButton;
import de.javasoft.syntheticaaddons.SyntheticaAddons;
import de.javasoft.syntheticaaddons.SyntheticaAddonsUtilities;
import de.javasoft.syntheticaaddons.SystemMonitor;
import de.javasoft.syntheticaaddons.TextAreaLabel;
import de.javasoft.syntheticaaddons.ToolBar;
import de.javasoft.syntheticaaddons.systemmonitor.CollectorFactory;
import java.awt.Insets;
import java.awt.Window;
import javax.swing.JFileChooser;
import de.javasoft.propertytable.JYPropertyTable;
import de.javasoft.syntheticaaddons.highlighter.ColorTextHighlighter;
import de.javasoft.syntheticaaddons.table.ComboBoxTableCellEditor;
import de.javasoft.syntheticaaddons.table.ComboBoxTableCellRenderer;
import de.javasoft.syntheticaaddons.table.MultiLineTableCellRenderer;
import de.javasoft.syntheticaaddons.table.TextAreaLabelCellRenderer;
import de.javasoft.syntheticaaddons.table.TextFieldTableCellEditor;
import de.javasoft.table.JYTable;
import de.javasoft.table.JYTableScrollPane;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.DefaultButtonModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JSplitPane;
import javax.swing.SpinnerNumberModel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.PatternPredicate;
import de.javasoft.tabpane.JYTabbedPane;
import de.javasoft.widgets.JYPreferencesPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The library's example: sets the Plain theme and shows the controls with a few items of sample data.
 * An optional argument selects the tab to show first.
 */
public class Example {

    /**
     * The look and feel is installed on the calling thread before invokeLater queues the build, so
     * every component created in the lambda is made under the Plain theme. The throws clause
     * covers the checked exception that setLookAndFeel declares.
     */
    public static void main(String[] args) throws Exception {
        UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
        // All component creation and the frame's display run on the event dispatch thread, as
        // Swing requires.
        SwingUtilities.invokeLater(() -> {
            // The order of the addTab calls fixes the tab indices: 0 is Swing, 1 Tabbed pane, 2
            // Combos and so on up to 7 for SwingX. The optional argument is read against this
            // order.
            JTabbedPane tabs = new JTabbedPane();
            tabs.addTab("Swing", swing());
            tabs.addTab("Tabbed pane", tabbedPane());
            tabs.addTab("Combos", combos());
            tabs.addTab("Tables", tables());
            tabs.addTab("Menus", menus());
            tabs.addTab("Controls", controls());
            tabs.addTab("Add-ons", addons());
            tabs.addTab("SwingX", swingx());
            JFrame frame = new JFrame("Synthetica Plain example");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(tabs);
            // An argument of "3" opens on Tables. Text that is not a number throws
            // NumberFormatException, and an index outside 0 to 7 (other than -1) throws from
            // setSelectedIndex. Either exception ends the lambda before setVisible, so the frame
            // is then never shown.
            if (args.length > 0) {
                tabs.setSelectedIndex(Integer.parseInt(args[0]));
            }
            // The frame gets a fixed size rather than pack, so tabs with large preferred sizes are
            // shown inside scroll panes or split panes.
            frame.setSize(1000, 700);
            frame.setVisible(true);
        });
    }

    /** Standard Swing controls under the theme. */
    private static JComponent swing() {
        // Added without a constraint, the table's scroll pane takes the CENTER region and all
        // space left over from the button row.
        JPanel panel = new JPanel(new BorderLayout());
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(new JButton("Button"));
        panel.add(buttons, BorderLayout.NORTH);
        // The array constructor gives every column the Object class, so the ages are drawn as
        // plain text.
        panel.add(new JScrollPane(new JTable(new Object[][] { { "Anna", 31 }, { "Ben", 27 } }, new Object[] { "Name", "Age" })));
        return panel;
    }

    /**
     * The add-on components: drop-down buttons, multi-level bars, a system monitor, a multi-line
     * label, an overflowing tool bar, the dialogs and the icon utilities. Results show in the
     * status line.
     */
    private static JComponent addons() {
        // A single space keeps the label one text line tall before the first result; an empty
        // label would have no height.
        JLabel status = new JLabel(" ");
        ToolBar toolBar = new ToolBar();
        // Sixteen actions are added so the bar runs out of width.
        for (int i = 1; i <= 16; i++) {
            // Each pass declares a new name, so every anonymous action reports its own number
            // rather than the last one.
            String name = "Action " + i;
            toolBar.add(new AbstractAction(name) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    status.setText("Tool bar: " + name);
                }
            });
        }
        // A drop-down button also fits into the tool bar, and its popup item reports to the same
        // status line as the plain actions.
        DropDownButton toolDropDown = new DropDownButton("Tools");
        toolDropDown.getPopupMenu().add("Tool A").addActionListener(e -> status.setText("Tool bar: Tool A"));
        toolBar.add(toolDropDown);

        DropDownButton dropDown = new DropDownButton("Save");
        // The listener on the button itself reports the main action, apart from the listeners on
        // the popup items below.
        dropDown.addActionListener(e -> status.setText("DropDownButton: main action"));
        dropDown.getPopupMenu().add("Save as").addActionListener(e -> status.setText("DropDownButton: Save as"));
        dropDown.getPopupMenu().add("Save all").addActionListener(e -> status.setText("DropDownButton: Save all"));
        SimpleDropDownButton simple = new SimpleDropDownButton("Open");
        simple.setOpenPopupByArrow(true);
        simple.addActionListener(e -> status.setText("SimpleDropDownButton: clicked"));
        simple.getPopupMenu().add("Recent file").addActionListener(e -> status.setText("SimpleDropDownButton: Recent file"));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(dropDown);
        buttons.add(simple);
        // The array index serves both as the caption index and as the dialog type passed to
        // showDialog, so the entries must follow DetailsDialog's type numbers.
        String[] types = { "Info", "Warning", "Error" };
        for (int type = 0; type < types.length; type++) {
            // The loop counter changes, so its value is copied into an effectively final local
            // that the lambda can capture.
            int t = type;
            JButton details = new JButton(types[t] + " dialog");
            details.addActionListener(e -> {
                Window owner = SwingUtilities.getWindowAncestor(details);
                // The index equal to ERROR_TYPE takes the exception variant instead of a message
                // and a details text.
                if (t == DetailsDialog.ERROR_TYPE) {
                    DetailsDialog.showDialog(owner, null, null, new IllegalStateException("The disk is full."));
                } else {
                    // For index 1 the dialog gets the message "Warning: 3 files saved." and the
                    // three file names on separate lines as details, with type 1.
                    DetailsDialog.showDialog(owner, null, types[t] + ": 3 files saved.", "a.txt\nb.txt\nc.txt", t);
                }
            });
            buttons.add(details);
        }
        JButton folder = new JButton("Directory chooser");
        folder.addActionListener(e -> {
            DirectoryChooser chooser = new DirectoryChooser();
            // The note stays unchanged unless the chooser rejects multi-selection. When it does,
            // the chooser still opens, and the note is appended to the reported folder.
            String refused = "";
            try {
                chooser.setMultiSelectionEnabled(true);
            } catch (UnsupportedOperationException ex) {
                refused = " (multi-selection refused)";
            }
            // Only an approved dialog changes the status line; cancelling leaves the previous text
            // in place.
            if (chooser.showDialog(folder) == JFileChooser.APPROVE_OPTION) {
                status.setText("Folder: " + chooser.getSelectedFile() + refused);
            }
        });
        buttons.add(folder);
        JButton file = new JButton("File chooser");
        file.addActionListener(e -> {
            ExtendedFileChooser chooser = new ExtendedFileChooser();
            if (chooser.showOpenDialog(file) == JFileChooser.APPROVE_OPTION) {
                status.setText("File: " + chooser.getSelectedFile());
            }
        });
        buttons.add(file);

        // The example ships no art: the level images are absent, so the bars show their text.
        JPanel bars = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Each value both captions its bar and sets the bar's "used" level; for 60 the caption
        // reads "60 %" and the level is set to 60.
        for (int value : new int[] { 25, 60, 100 }) {
            MultiLevelBar bar = new MultiLevelBar(value + " %", "/de/javasoft/example/bar.png", Example.class, new Insets(2, 2, 2, 2), 100, false);
            bar.addBar("used", "/de/javasoft/example/barLevel.png", Example.class, new Insets(2, 2, 2, 2), 0);
            // setValue refers to the level by the name given to addBar, so the two strings must
            // match.
            bar.setValue("used", value);
            bars.add(bar);
        }
        SystemMonitor monitor = new SystemMonitor();
        monitor.setPreferredSize(new Dimension(300, 140));
        // Each pair holds a collector key and a display label. The key is passed to the factory
        // and to all three monitor calls, so it must be identical in each.
        String[][] collectors = { { "CPU_USAGE", "CPU" }, { "THREADS", "Threads" }, { "HEAP_MEMORY_USAGE", "Memory" } };
        for (String[] collector : collectors) {
            monitor.addCollector(collector[0], CollectorFactory.getFactory().createCollector(collector[0]));
            // The caption's prefix is the label plus a colon, for example "CPU: ".
            monitor.addCaption(collector[0], collector[1] + ": ", "%{percentValue}.0f %%", false);
            monitor.setPopupMenuCaption(collector[0], collector[1]);
        }
        bars.add(monitor);
        TextAreaLabel text = new TextAreaLabel("A TextAreaLabel wraps a long text over several lines, like a label"
                + " that knows its width. This one is long enough to wrap at least once or twice here.");
        // The column count sets the label's width and so the point where its text wraps.
        text.setColumns(22);
        bars.add(text);

        // The icon is painted into a 16 by 16 in-memory image, so the tab needs no image file.
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 16, 16);
        // The graphics context is released once painting is finished, before the image is wrapped
        // in an icon.
        g.dispose();
        Icon icon = new ImageIcon(image);
        JPanel icons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        icons.add(new JLabel("Icon", icon, JLabel.LEFT));
        // The same source icon goes through both utilities and is shown beside the result, so the
        // two can be compared.
        icons.add(new JLabel("createAlphaIcon 0.3", SyntheticaAddonsUtilities.createAlphaIcon(icon, 0.3f), JLabel.LEFT));
        icons.add(new JLabel("resizeIcon 32x32", SyntheticaAddonsUtilities.resizeIcon(icon, 32, 32), JLabel.LEFT));
        // The flag and the version are read once, when the tab is built; the label does not follow
        // later changes.
        icons.add(new JLabel("Dark text background: " + SyntheticaAddonsUtilities.isDefaultTextBackgroundDark()
                + "   Version: " + SyntheticaAddons.getVersion().getMajor() + "." + SyntheticaAddons.getVersion().getMinor()));
        JButton browser = new JButton("Open in browser");
        browser.addActionListener(e -> {
            try {
                // Only runtime exceptions are caught, and the status line shows their cause, which
                // reads "null" if the exception has none.
                SyntheticaAddonsUtilities.openInBrowser("https://example.com");
            } catch (RuntimeException ex) {
                status.setText("openInBrowser: " + ex.getCause());
            }
        });
        icons.add(browser);

        JPanel rows = new JPanel();
        // BoxLayout on the Y axis stacks the three rows top to bottom.
        rows.setLayout(new BoxLayout(rows, BoxLayout.Y_AXIS));
        rows.add(buttons);
        rows.add(bars);
        rows.add(icons);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(toolBar, BorderLayout.NORTH);
        panel.add(rows);
        panel.add(status, BorderLayout.SOUTH);
        // This button is created after the outer panel, so its listener can capture that panel.
        // Adding it to the icons row now is fine, because nothing has been shown yet.
        JButton update = new JButton("updateChildrenUI");
        update.addActionListener(e -> {
            // The UI delegates are re-applied to the children of the whole add-ons panel,
            // including the tool bar and status line.
            SyntheticaAddonsUtilities.updateChildrenUI(panel);
            status.setText("updateChildrenUI: done");
        });
        icons.add(update);
        return panel;
    }

    /**
     * A JYTabbedPane with close buttons, tab overview, plus button and reordering by drag, and a
     * JYPreferencesPanel whose tabs show on hover.
     */
    private static JComponent tabbedPane() {
        JYTabbedPane pane = new JYTabbedPane();
        // Every tab gets a close button at the start, and the combo box below is set to the same
        // value so both agree.
        pane.setCloseButtonStrategy(JYTabbedPane.CloseButtonStrategy.ALL_TABS);
        pane.setTabOverviewEnabled(true);
        pane.setShowPlusButton(true);
        for (String title : new String[] { "Inbox", "Drafts", "Sent", "Archive", "Spam" }) {
            pane.addTab(title, new JLabel("Mails in " + title, JLabel.CENTER));
        }
        JComboBox<JYTabbedPane.CloseButtonStrategy> strategy = new JComboBox<>(JYTabbedPane.CloseButtonStrategy.values());
        // The initial item is chosen before the listener is added, so setting it does not call
        // setCloseButtonStrategy again.
        strategy.setSelectedItem(JYTabbedPane.CloseButtonStrategy.ALL_TABS);
        // Choosing an entry applies that strategy to the pane at once.
        strategy.addActionListener(e -> pane.setCloseButtonStrategy((JYTabbedPane.CloseButtonStrategy) strategy.getSelectedItem()));
        JButton close = new JButton("Close selected tab");
        // The button does not remove the tab itself. It fetches the pane's own "closeTab" action
        // from the action map and runs it with a new event whose source is the pane.
        close.addActionListener(e -> pane.getActionMap().get("closeTab").actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, "closeTab")));
        JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEADING));
        controls.add(new JLabel("Close buttons:"));
        controls.add(strategy);
        controls.add(close);
        JYPreferencesPanel preferences = new JYPreferencesPanel();
        // colors and titles are parallel arrays read with the same index, so both must keep four
        // entries.
        Color[] colors = { Color.RED, Color.GREEN, Color.BLUE, Color.ORANGE };
        String[] titles = { "General", "Network", "Fonts", "Privacy" };
        for (int i = 0; i < titles.length; i++) {
            // Each icon is a 24 by 24 image holding a 20 pixel circle, inset by 2 pixels on every
            // side, in that tab's colour.
            BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setColor(colors[i]);
            g.fillOval(2, 2, 20, 20);
            g.dispose();
            Icon icon = new ImageIcon(image);
            preferences.addTab(titles[i], icon, new JLabel(titles[i] + " settings", JLabel.CENTER));
        }
        // Two rows and one column give both panes equal halves of the height, with an 8 pixel gap
        // between them.
        JPanel panes = new JPanel(new GridLayout(2, 1, 0, 8));
        panes.add(pane);
        panes.add(preferences);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(controls, BorderLayout.NORTH);
        panel.add(panes);
        return panel;
    }

    /** Colour, font and date combo boxes, and their cell editors and renderers in a table. */
    private static JComponent combos() {
        JLabel status = new JLabel(" ");
        JYComboBox<Color> colorCombo = new JYComboBox<>();
        // The popup component and the renderer are both set before the first item, so the colour
        // combo shows colour choices from the start. The renderer wraps the renderer the combo
        // already had.
        colorCombo.setPopupComponent(new ColorPopupPanel(colorCombo));
        colorCombo.setRenderer(new ColorComboBoxRenderer(colorCombo.getRenderer()));
        colorCombo.setItem(Color.RED);
        JYComboBox<Font> fontCombo = new JYComboBox<>();
        fontCombo.setPopupComponent(new FontPopupPanel(fontCombo));
        fontCombo.setRenderer(new FontComboBoxRenderer(fontCombo.getRenderer()));
        // The font combo starts on bold 14 point serif.
        fontCombo.setItem(new Font(Font.SERIF, Font.BOLD, 14));
        JYDateComboBox dateCombo = new JYDateComboBox(new Date());
        dateCombo.setEditable(true);
        // One listener serves all three combos. It reads the current value of each, so any change
        // reprints the whole line.
        ActionListener show = e -> status.setText("Colour: " + colorCombo.getItem() + "   Font: " + fontCombo.getItem()
                + "   Date: " + dateCombo.getDateTime());
        // The listeners are registered after the initial values are set, so the status line stays
        // blank until the user changes something.
        colorCombo.addActionListener(show);
        fontCombo.addActionListener(show);
        dateCombo.addActionListener(show);
        JPanel combos = new JPanel(new FlowLayout(FlowLayout.LEFT));
        combos.add(colorCombo);
        combos.add(fontCombo);
        combos.add(dateCombo);

        // Each model column matches an index in the column model below: 0 colour, 1 font, 2 date,
        // 3 boolean and 4 choice. Reordering this array means changing those indices as well. The
        // second row's date is the epoch, Date(0).
        JTable table = new JTable(new DefaultTableModel(new Object[][] {
            { Color.BLUE, new Font(Font.DIALOG, Font.PLAIN, 12), new Date(), Boolean.TRUE, choices("One") },
            { Color.GREEN, new Font(Font.MONOSPACED, Font.ITALIC, 11), new Date(0), Boolean.FALSE, choices("Two") } },
            new Object[] { "Colour", "Font", "Date", "Boolean", "Choice" }));
        // The rows are taller than the table's default so the combo-style cells have room.
        table.setRowHeight(26);
        // The default Object editor and renderer are fetched once, and each column's combo editor
        // and renderer is built around them.
        TableCellEditor editor = table.getDefaultEditor(Object.class);
        TableCellRenderer renderer = table.getDefaultRenderer(Object.class);
        TableColumnModel columns = table.getColumnModel();
        columns.getColumn(0).setCellEditor(new ColorComboBoxTableCellEditor(editor));
        columns.getColumn(0).setCellRenderer(new ColorComboBoxTableCellRenderer(renderer));
        columns.getColumn(1).setCellEditor(new FontComboBoxTableCellEditor(editor));
        columns.getColumn(1).setCellRenderer(new FontComboBoxTableCellRenderer(renderer));
        columns.getColumn(2).setCellEditor(new DateComboBoxTableCellEditor(editor, true, false));
        columns.getColumn(2).setCellRenderer(new DateComboBoxTableCellRenderer(renderer));
        columns.getColumn(3).setCellEditor(new BooleanComboBoxTableCellEditor(editor));
        columns.getColumn(3).setCellRenderer(new BooleanComboBoxTableCellRenderer(renderer));
        columns.getColumn(4).setCellEditor(new JYComboBoxTableCellEditor(editor));
        columns.getColumn(4).setCellRenderer(new JYComboBoxTableCellRenderer<>(renderer));
        // The listener reads the cell that the event names, so editing row 1, column 3 shows "Cell
        // 1,3:" followed by the stored value.
        table.getModel().addTableModelListener(e -> {
            Object value = table.getModel().getValueAt(e.getFirstRow(), e.getColumn());
            // The Choice column holds a combo box model; its chosen item is shown.
            status.setText("Cell " + e.getFirstRow() + "," + e.getColumn() + ": "
                    + (value instanceof DefaultComboBoxModel<?> model ? model.getSelectedItem() : value));
        });

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(combos, BorderLayout.NORTH);
        panel.add(new JScrollPane(table));
        panel.add(status, BorderLayout.SOUTH);
        return panel;
    }

    /** A choice cell: the JYComboBox cells show and edit a combo box model. */
    private static DefaultComboBoxModel<String> choices(String selected) {
        // Each call builds a new model, so rows never share a selection; choices("Two") gives a
        // model whose selected item is "Two".
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(new String[] { "One", "Two", "Three" });
        model.setSelectedItem(selected);
        return model;
    }

    /**
     * JYTable with filter row, sorting and column control; a JXTable with cell editors, renderers and a
     * ColorTextHighlighter, beside a table of wrapping labels; JYPropertyTable with one value of each class it maps.
     */
    private static JComponent tables() {
        String[] names = { "Anna", "Ben", "Clara", "David", "Eva", "Felix", "Greta", "Hans", "Ida", "Jonas", "Karla", "Lukas" };
        Object[][] rows = new Object[names.length][];
        for (int i = 0; i < names.length; i++) {
            // Age is 20 + (i * 7 % 30), because * and % bind before + and run left to right. For i
            // = 4 that is 20 + 28 = 48, and for i = 5 it is 20 + 5 = 25. Member is true for i = 0,
            // 3, 6 and 9. Joined starts from a fixed instant and adds i * 9 days of 86,400,000 ms;
            // the long factor keeps the product from overflowing int.
            rows[i] = new Object[] { names[i], 20 + i * 7 % 30, i % 3 == 0, new Date(1700000000000L + i * 9 * 86400000L) };
        }
        // Column classes are given per index so that the table picks matching renderers, editors
        // and sort order. Boolean, for example, is drawn as a check box.
        Class<?>[] classes = { String.class, Integer.class, Boolean.class, Date.class };
        JYTable table = new JYTable(new DefaultTableModel(rows, new Object[] { "Name", "Age", "Member", "Joined" }) {
            @Override
            public Class<?> getColumnClass(int column) {
                // The model has exactly four columns, so each index it passes has an entry in
                // classes.
                return classes[column];
            }
        });

        // Each choice cell gets its own model, so picking an item in one row leaves the other
        // unchanged. The first model keeps the first item, "red", selected as its constructor
        // does, and the second is moved to "green".
        DefaultComboBoxModel<Object> red = new DefaultComboBoxModel<>(new Object[] { "red", "green", "blue" });
        DefaultComboBoxModel<Object> green = new DefaultComboBoxModel<>(new Object[] { "red", "green", "blue" });
        green.setSelectedItem("green");
        JXTable cells = new JXTable(new Object[][] {
                { "Anna", red, "A note long enough to wrap in its cell" },
                { "Ben", green, "Short note" } }, new Object[] { "Text", "Choice", "Note" });
        TableCellEditor editor = cells.getDefaultEditor(Object.class);
        TableCellRenderer renderer = cells.getDefaultRenderer(Object.class);
        // Each of these editors and renderers wraps the table's default one. Columns are found by
        // position: 0 text, 1 choice and 2 note.
        cells.getColumn(0).setCellEditor(new TextFieldTableCellEditor(editor));
        cells.getColumn(1).setCellEditor(new ComboBoxTableCellEditor(editor));
        cells.getColumn(1).setCellRenderer(new ComboBoxTableCellRenderer(renderer));
        cells.getColumn(2).setCellRenderer(new MultiLineTableCellRenderer(renderer));
        // The predicate applies the pattern "e" to column 0, and the highlighter's colours are
        // used for the cells it selects.
        cells.addHighlighter(new ColorTextHighlighter(new PatternPredicate("e", 0), Color.YELLOW, Color.RED, Color.ORANGE, Color.WHITE));
        // Each of the two renderers sets its rows to its own text's height, so the label renderer has a table of its own.
        JTable labels = new JTable(new Object[][] { { "Label text long enough to wrap in its own table as well" }, { "Short label" } },
                new Object[] { "Label" });
        labels.getColumnModel().getColumn(0).setCellRenderer(new TextAreaLabelCellRenderer());
        JPanel notes = new JPanel(new GridLayout(1, 2));
        notes.add(new JScrollPane(cells));
        notes.add(new JScrollPane(labels));

        JYPropertyTable properties = new JYPropertyTable();
        // Each value has a different runtime class. Autoboxing makes 42 an Integer, 42L a Long,
        // 1.5f a Float and 2.5 a Double.
        Object[] values = { "text", true, 42, 42L, 1.5f, 2.5, new Point(1, 2), new Dimension(3, 4), new Rectangle(1, 2, 3, 4),
                new Insets(1, 2, 3, 4), Color.BLUE, new Date(), new Font("Dialog", Font.BOLD, 12),
                new DefaultComboBoxModel<>(new Object[] { "one", "two" }), new DefaultButtonModel(),
                new SpinnerNumberModel(5, 0, 10, 1), new DefaultBoundedRangeModel(30, 0, 0, 100) };
        for (Object value : values) {
            // Each property is named after its value's simple class name, such as "Integer" or
            // "SpinnerNumberModel". Because every class appears once, the names are all distinct.
            properties.addProperty(value.getClass().getSimpleName(), value);
        }
        // The separator divides the class samples from the URL property added after it.
        properties.addSeparator();
        try {
            // The URL constructor declares a checked exception. The catch rethrows it unchecked,
            // so the method signature stays free of throws.
            properties.addProperty("URL", new URL("https://www.example.org"));
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }

        // The typed table goes inside JYTableScrollPane, while the cell and label tables share the
        // lower half.
        JSplitPane left = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JYTableScrollPane(table), notes);
        // The top pane receives 70% of any extra height and the bottom pane 30%.
        left.setResizeWeight(0.7);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, new JScrollPane(properties));
        // Likewise, the left side receives 60% of any extra width.
        split.setResizeWeight(0.6);
        return split;
    }

    /** Menus: a scrolling popup with a submenu, horizontal menus, a scroll-pane map and task panes. */
    private static JComponent menus() {
        JLabel status = new JLabel("No action yet");
        // One listener reports every menu item. Since no item sets an action command, the command
        // is the item's text, for example "Action: Item 7".
        ActionListener report = e -> status.setText("Action: " + e.getActionCommand());
        JYPopupMenu popup = new JYPopupMenu();
        JYMenu more = new JYMenu("More");
        more.add("Sub item").addActionListener(report);
        popup.add(more);
        // Thirty items come after the submenu, more than a popup of normal height can show.
        for (int i = 1; i <= 30; i++) {
            popup.add(new JMenuItem("Item " + i)).addActionListener(report);
        }
        JButton open = new JButton("Popup with 30 items");
        // Opening at the button's height places the popup just below the button.
        open.addActionListener(e -> popup.show(open, 0, open.getHeight()));

        XMenuBar bar = new XMenuBar();
        XMenu file = new XMenu("File");
        file.add(new XMenuItem("New")).addActionListener(report);
        file.add(new XMenuItem("Open")).addActionListener(report);
        file.addSeparator();
        XSubmenu recent = new XSubmenu("Recent");
        recent.add(new XSubmenuItem("notes.txt")).addActionListener(report);
        recent.add(new XSubmenuItem("plan.txt")).addActionListener(report);
        file.add(recent);
        XMenu edit = new XMenu("Edit");
        edit.add(new XMenuItem("Copy")).addActionListener(report);
        edit.add(new XMenuItem("Paste")).addActionListener(report);
        bar.add(file);
        bar.add(edit);

        // A 40 by 12 grid holds exactly the 480 labels added by the loop.
        JPanel cells = new JPanel(new GridLayout(40, 12));
        for (int i = 0; i < 480; i++) {
            cells.add(new JLabel("Cell " + i));
        }
        // The preferred size exceeds the visible area in both directions, so both scroll bars
        // appear. That leaves room for the lower trailing corner, where the map sits.
        cells.setPreferredSize(new Dimension(1500, 1200));
        JScrollPane scroller = new JScrollPane(cells);
        // The map is built from the same scroll pane whose corner it fills.
        scroller.setCorner(JScrollPane.LOWER_TRAILING_CORNER, new JYScrollPaneMap(scroller));

        JYTaskPane tasks = new JYTaskPane("Tasks", null);
        tasks.add(new JLabel("Write report"));
        tasks.add(new JLabel("Call Anna"));
        JYTaskPane details = new JYTaskPane("Details", null);
        details.add(new JLabel("Created today"));
        // The second task pane starts collapsed, so the two panes show both states.
        details.setCollapsed(true);
        // VerticalLayout stacks the button, both task panes and the status line with 8 pixels
        // between them.
        JPanel west = new JPanel(new VerticalLayout(8));
        west.add(open);
        west.add(tasks);
        west.add(details);
        west.add(status);
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.add(bar, BorderLayout.NORTH);
        panel.add(west, BorderLayout.WEST);
        panel.add(scroller);
        return panel;
    }

    /**
     * Rotated button and labels, an editable label, a switch, text and search fields, a tri-state
     * check box and a check-box list; the line at the bottom tells what each one reported.
     */
    private static JComponent controls() {
        JLabel log = new JLabel("Events show here.");
        JYButton left = new JYButton("Button left");
        left.setRotation(Rotation.LEFT);
        JYButton right = new JYButton("Button right");
        right.setRotation(Rotation.RIGHT);
        JYLabel leftLabel = new JYLabel("Label left");
        leftLabel.setRotation(Rotation.LEFT);
        JYLabel rightLabel = new JYLabel("Label right");
        rightLabel.setRotation(Rotation.RIGHT);

        JYLabel editable = new JYLabel("Double-click me");
        // The verifier below accepts only text of one or more characters with no digits: "abc"
        // passes, while "" and "a1" are refused and reported.
        editable.setEditable(true);
        editable.setInputVerifier(new InputVerifier() {
            @Override
            public boolean verify(JComponent input) {
                // The input is cast to JTextField, so the verifier must only ever be handed a text
                // field.
                boolean valid = ((JTextField) input).getText().matches("[^0-9]+");
                if (!valid) {
                    log.setText("Refused: empty or with digits");
                }
                return valid;
            }
        });
        // Each committed edit reports the new value from the "editorCommit" property change.
        editable.addPropertyChangeListener("editorCommit", e -> log.setText("Committed: " + e.getNewValue()));

        JYSwitchButton wifi = new JYSwitchButton("Wi-Fi", true);
        // The listener reads the selection after the switch has changed, so it reports the new
        // state.
        wifi.addActionListener(e -> log.setText("Wi-Fi " + (wifi.isSelected() ? "on" : "off")));

        JYTextField name = new JYTextField(14);
        name.setPromptText("Your name");
        // Both the "@" label and the clear button sit inside the text field's border.
        name.addLeadingComponent(new JLabel("@"));
        JButton clear = new JButton("x");
        clear.addActionListener(e -> name.setText(""));
        name.addTrailingComponent(clear);
        JYFormattedTextField amount = new JYFormattedTextField(Integer.valueOf(42));
        amount.setColumns(6);
        amount.setEmptyFieldCommittedAsNullValue(true);
        // Each change of the "value" property is reported with its new value.
        amount.addPropertyChangeListener("value", e -> log.setText("Amount: " + e.getNewValue()));
        JYPasswordField password = new JYPasswordField("secret", 10);

        // One action serves all three search fields. It casts the source to JTextField and the
        // event to SearchActionEvent, so it may only be attached to search fields.
        Action search = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The initiator from the search event is appended after the field's text.
                log.setText("Search \"" + ((JTextField) e.getSource()).getText() + "\" by "
                        + ((SearchActionEvent) e).getInitiator());
            }
        };
        // The field starts with no text, is 12 columns wide and runs the shared action; the popup
        // below lists two fixed entries.
        JYSearchField manual = new JYSearchField(null, 12, search);
        JPopupMenu recent = new JPopupMenu();
        recent.add("Apples");
        recent.add("Pears");
        manual.setSearchPopupMenu(recent);
        manual.setSearchPopupButtonEnabled(true);
        JYSearchField auto = new JYSearchField(null, 12, search);
        // This field runs the search in AUTO mode as the user types, unlike the first field.
        auto.setSearchMode(SearchMode.AUTO);
        auto.setPromptText("Search as you type");
        JYFormattedSearchField number = new JYFormattedSearchField(Integer.valueOf(7));
        number.setColumns(8);
        number.setSearchAction(search);

        // The listener reports getState rather than isSelected, so a third state can also be
        // shown.
        JYCheckBox tri = new JYCheckBox("Tri-state");
        tri.addActionListener(e -> log.setText("Check box: " + tri.getState()));
        JYCheckBoxList fruit = new JYCheckBoxList("Apples", "Pears", "Plums", "Cherries");
        // Indices 0 and 2 check "Apples" and "Plums" before the listener exists, so this initial
        // choice is not reported.
        fruit.setSelectedCheckBoxIndices(0, 2);
        fruit.setVisibleRowCount(4);
        // Each change prints all checked indices, for example "[0, 2]" at the start.
        fruit.getCheckBoxSelectionModel().addListSelectionListener(
                e -> log.setText("Checked: " + Arrays.toString(fruit.getSelectedCheckBoxIndices())));

        // Every row begins with a String caption followed only by components. The casts in the
        // loop below depend on that shape.
        Object[][] items = {
            { "Rotated", new JYButton("Button"), left, right, leftLabel, rightLabel },
            { "Editable label", editable },
            { "Switch", wifi },
            { "Text fields", name, amount, password },
            { "Search fields", manual, auto, number },
            { "Check boxes", tri, new JScrollPane(fruit) } };
        JPanel rows = new JPanel();
        rows.setLayout(new BoxLayout(rows, BoxLayout.PAGE_AXIS));
        for (Object[] item : items) {
            JPanel row = new JPanel(new FlowLayout(FlowLayout.LEADING, 8, 2));
            JLabel caption = new JLabel((String) item[0]);
            // A fixed 110 pixel caption width lines the controls up across all rows, while the
            // label keeps its own preferred height.
            caption.setPreferredSize(new Dimension(110, caption.getPreferredSize().height));
            row.add(caption);
            for (int i = 1; i < item.length; i++) {
                row.add((Component) item[i]);
            }
            rows.add(row);
        }
        JPanel panel = new JPanel(new BorderLayout());
        // Placed at NORTH, the rows keep their preferred height instead of being stretched over
        // the tab.
        panel.add(rows, BorderLayout.NORTH);
        panel.add(log, BorderLayout.SOUTH);
        return panel;
    }

    /** The SwingX components, each with the theme's delegate; a button opens a login pane. */
    private static JComponent swingx() {
        JXStatusBar status = new JXStatusBar();
        JLabel message = new JLabel("Ready");
        // The FILL constraint gives the message label all spare width, leaving the theme label at
        // its own size.
        status.add(message, new JXStatusBar.Constraint(JXStatusBar.Constraint.ResizeBehavior.FILL));
        status.add(new JLabel("Plain theme"));

        JXTaskPaneContainer tasks = new JXTaskPaneContainer();
        for (String title : new String[] { "Files", "Details" }) {
            JXTaskPane pane = new JXTaskPane(title);
            // Only the "Files" pane is marked special.
            pane.setSpecial(title.equals("Files"));
            // The action is named "Open files" or "Open details", and it reads that name back with
            // getValue(NAME) when clicked.
            pane.add(new AbstractAction("Open " + title.toLowerCase()) {
                public void actionPerformed(ActionEvent e) {
                    message.setText(getValue(NAME) + " clicked");
                }
            });
            pane.add(new JLabel("Two items"));
            tasks.add(pane);
        }

        JXHyperlink link = new JXHyperlink(new AbstractAction("A hyperlink") {
            public void actionPerformed(ActionEvent e) {
                message.setText("Hyperlink clicked");
            }
        });
        JButton login = new JButton("Login...");
        login.addActionListener(e -> {
            JXLoginPane pane = new JXLoginPane(new LoginService() {
                // Any password and server are accepted when the name is exactly "demo". A null
                // name fails, because "demo".equals(null) is false.
                public boolean authenticate(String name, char[] password, String server) {
                    return "demo".equals(name);
                }
            });
            // The result returned by the login dialog is shown in the status bar once the dialog
            // closes.
            message.setText("Login: " + JXLoginPane.showLoginDialog(login, pane));
        });
        JPanel content = new JPanel(new FlowLayout(FlowLayout.LEADING));
        content.add(link);
        content.add(login);
        // The hyperlink and the login button are placed together under the titled panel's heading.
        JXTitledPanel titled = new JXTitledPanel("Titled panel", content);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JXHeader("SwingX", "A task pane container, a hyperlink and a login button in a titled panel,"
                + " and a status bar. The user \"demo\" logs in."), BorderLayout.NORTH);
        panel.add(tasks, BorderLayout.WEST);
        panel.add(titled);
        panel.add(status, BorderLayout.SOUTH);
        return panel;
    }
}
