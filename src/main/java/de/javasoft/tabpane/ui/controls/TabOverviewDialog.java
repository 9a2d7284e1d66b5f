/*
 * Shows a non-resizable dialog over the tabbed pane's screen bounds with a grid of thumbnail
 * previews, one per tab. The constructor sizes the dialog and builds a TabOverviewPanel, which
 * queues the grid build on the event thread and creates a PreviewThread that installOverviewPanel
 * then starts. In each round the thread asks the panel to rebuild its grid. It then queues one
 * rendering task per tab on the event thread, which paints the thumbnail and hands it back through
 * PreviewImageProvider. Escape closes the dialog, as does losing active-window status or the owner
 * window closing. On close the thread is interrupted and the listeners on the owner, focus manager
 * and UIManager are removed.
 */
package de.javasoft.tabpane.ui.controls;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaRootPaneUI;
import de.javasoft.tabpane.JYTabbedPane;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class TabOverviewDialog extends JDialog {

    /**
     * Callback between the background thread and the grid: init computes preview sizes and
     * schedules the grid build, and provide hands one rendered thumbnail to the matching preview
     * panel.
     */
    private static interface PreviewImageProvider {

        void init(final JYTabbedPane tabPane);

        void provide(final JYTabbedPane tabPane, final int tabIndex, final BufferedImage previewImage, final int width, final int height);
    }

    private JYTabbedPane tabPane;
    private IButtonFactory buttonFactory;
    private TabOverviewPanel overviewPanel;
    /**
     * Created inside the TabOverviewPanel constructor, started by installOverviewPanel, and
     * interrupted when the dialog closes.
     */
    private PreviewThread previewThread;
    /**
     * Kept in a field so the close handler can remove it from UIManager again.
     */
    private PropertyChangeListener lafSwitchListener;

    public TabOverviewDialog(final JYTabbedPane tabPane, final IButtonFactory buttonFactory) {
        // The owner is the tabbed pane's window, cast to Frame or else to Dialog, matching
        // JDialog's separate constructors for the two owner types.
        super(SwingUtilities.getWindowAncestor(tabPane) instanceof Frame ? (Frame) SwingUtilities
                .getWindowAncestor(tabPane) : (Dialog) SwingUtilities.getWindowAncestor(tabPane));

        this.tabPane = tabPane;
        this.buttonFactory = buttonFactory;
        setLayout(new BorderLayout());

        // The bounds are computed once here, so later moves or resizes of the tabbed pane are not
        // followed.
        Rectangle previewDialogScreenBounds = getPreviewDialogScreenBounds(tabPane);
        installOverviewPanel(previewDialogScreenBounds);

        // accept the tabbedPane's componentOrientation; it doesn't inherit it
        applyComponentOrientation(tabPane.getComponentOrientation());

        setTitle(UIManager.getString("JYTabbedPane.tabOverviewDialog.title"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLocation(previewDialogScreenBounds.x, previewDialogScreenBounds.y);
        setSize(previewDialogScreenBounds.width, previewDialogScreenBounds.height);
        setResizable(false);
        // dispose this dialog when the JYTabbedPane's window is closed
        installListener();

        // key bindings
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "CloseTabOverview");
        // The key is bound with WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog whichever of
        // its components has focus.
        getRootPane().getActionMap().put("CloseTabOverview", new AbstractAction() {
            public void actionPerformed(ActionEvent ev) {
                dispose();
            }
        });
    }

    private void installListener() {
        // Each listener added below is removed again in the windowClosed handler at the end, so
        // the owner window, the global focus manager and UIManager keep no reference to a closed
        // dialog.
        final Window owner = SwingUtilities.getWindowAncestor(tabPane);

        final WindowListener ownerWindowListener = new WindowAdapter() {

            @Override
            public void windowClosed(WindowEvent ev) {
                dispose();
            }
        };
        owner.addWindowListener(ownerWindowListener);

        final PropertyChangeListener activeWindowListener = new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent ev) {
                // The activeWindow property's old value is the window that lost activation; when
                // that is this dialog, switching to any other window closes the overview.
                if ("activeWindow".equals(ev.getPropertyName())) {
                    if (TabOverviewDialog.this == ev.getOldValue()) {
                        dispose();
                    }
                }
            }
        };
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(activeWindowListener);

        // listen for LAF changes
        lafSwitchListener = new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent ev) {
                if ("lookAndFeel".equals(ev.getPropertyName())) {
                    // The tree update is deferred to a later event-thread task instead of running
                    // inside the property change notification.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            SwingUtilities.updateComponentTreeUI(TabOverviewDialog.this);
                        }
                    });
                }
            }
        };
        // released again when this dialog is closed
        UIManager.addPropertyChangeListener(lafSwitchListener);

        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosed(WindowEvent ev) {
                if (previewThread != null) {
                    // Interrupting ends the thread's loop, including a pending sleep between
                    // refresh rounds.
                    previewThread.interrupt();
                }
                owner.removeWindowListener(ownerWindowListener);
                KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(activeWindowListener);
                UIManager.removePropertyChangeListener(lafSwitchListener);
            }
        });
    }

    /**
     * Combines the pane's on-screen location with its own size, e.g. a 600x400 pane at screen
     * point (100, 50) gives Rectangle(100, 50, 600, 400); getLocationOnScreen requires the pane to
     * be showing.
     */
    Rectangle getPreviewDialogScreenBounds(final JTabbedPane tabbedPane) {
        Rectangle paneBounds = tabbedPane.getBounds();
        Point tabbedPaneLocationOnScreen = tabbedPane.getLocationOnScreen();

        int x = tabbedPaneLocationOnScreen.x;
        int y = tabbedPaneLocationOnScreen.y;
        int width = paneBounds.width;
        int height = paneBounds.height;

        return new Rectangle(x, y, width, height);
    }

    /**
     * 
     * @param previewDialogScreenBounds
     *            the bounds of the preview dialog, relative to screen
     */
    void installOverviewPanel(Rectangle previewDialogScreenBounds) {
        if (overviewPanel != null) {
            remove(overviewPanel);
        }
        // height of the title pane, with a fallback for non-Synthetica root panes
        int titleHeight = 24;
        if (getRootPane().getUI() instanceof SyntheticaRootPaneUI) {
            titleHeight = ((SyntheticaRootPaneUI) getRootPane().getUI()).getTitlePane().getPreferredSize().height;
        }
        Insets insets = getRootPane().getInsets();
        // Example: bounds 800x600, zero root pane insets and a 24 pixel title give an 800x576
        // panel.
        Dimension d = new Dimension(previewDialogScreenBounds.width - insets.left - insets.right,
                previewDialogScreenBounds.height - insets.top - insets.bottom - titleHeight);
        overviewPanel = new TabOverviewPanel(d.width, d.height);
        // started once overviewPanel is set, since the thread reads the preview sizes from it
        previewThread.start();
        add(overviewPanel, BorderLayout.CENTER);
    }

    /**
     * Grid of TabOverviewPreviewPanel instances in a GridBagLayout; PreviewThread reads its
     * preview sizes and insets directly to size the thumbnails.
     */
    private class TabOverviewPanel extends JPanel {

        private TabOverviewPreviewPanel[] previewPanels;
        private Insets overviewPanelInsets;
        private Insets previewPanelInsets;
        private Insets tabOverviewGridInsets;
        private int previewWidth;
        private int previewHeight;

        public TabOverviewPanel(final int width, final int height) {
            setName("JYTabbedPane.TabOverviewPanel");

            // The overview insets become the panel's empty border and also reduce the per-preview
            // size computed in initPreviewSize.
            overviewPanelInsets = SyntheticaLookAndFeel.getInsets("JYTabbedPane.tabOverviewPanel.insets", tabPane,
                    new Insets(1, 1, 1, 1), true);
            setBorder(new EmptyBorder(overviewPanelInsets));
            previewPanelInsets = TabOverviewPreviewPanel.getPreviewPanelInsets(tabPane);
            tabOverviewGridInsets = SyntheticaLookAndFeel.getInsets("JYTabbedPane.tabOverview.gridInsets", tabPane,
                    new Insets(1, 1, 1, 1), true);
            final PreviewImageProvider provider = new PreviewImageProvider() {

                @Override
                public void init(final JYTabbedPane tabPane) {
                    final int tabCount = tabPane.getTabCount();
                    // Runs on the background thread in every refresh round; only size math happens
                    // here, while the Swing changes are queued to the event thread.
                    final int columns = calcColumns(tabCount);
                    initPreviewSize(width, height, columns);

                    // add preview panel
                    EventQueue.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            GridBagConstraints gbc = new GridBagConstraints();
                            gbc.weightx = 0;
                            gbc.weighty = 0;
                            gbc.insets = tabOverviewGridInsets;
                            gbc.anchor = GridBagConstraints.FIRST_LINE_START;
                            // The grid is rebuilt only when the tab count changed, so a refresh
                            // with the same count keeps the existing panels and their images.
                            if (previewPanels == null || previewPanels.length != tabCount) {
                                removeAll();
                                previewPanels = new TabOverviewPreviewPanel[tabCount];
                                for (int i = 0; i < tabCount; i++) {
                                    TabOverviewPreviewPanel previewPanel = new TabOverviewPreviewPanel(tabPane, i,
                                            buttonFactory);
                                    previewPanel.setPreferredSize(new Dimension(previewWidth, previewHeight));
                                    previewPanel.setMinimumSize(new Dimension(previewWidth, previewHeight));
                                    // map to index
                                    previewPanels[i] = previewPanel;
                                    // position
                                    gbc.gridx = i % columns;
                                    // Row-major placement, e.g. with 3 columns tab 4 lands at
                                    // gridx 1, gridy 1.
                                    gbc.gridy = i / columns;
                                    // add
                                    add(previewPanel, gbc);
                                }

                                // filler
                                gbc.gridy++;
                                // After the row was advanced past the last preview row, the
                                // filler's vertical fill and weighty 1 take the spare height so
                                // the previews stay at the top.
                                gbc.fill = GridBagConstraints.VERTICAL;
                                gbc.weighty = 1;
                                Box filler = Box.createVerticalBox();
                                add(filler, gbc);
                                repaint();
                            }
                            // do not init preview image here, since images are
                            // supposed to be rendered sequentially
                        }
                    });

                }

                @Override
                public void provide(final JYTabbedPane tabPane, final int tabIndex, final BufferedImage previewImage,
                        final int previewImageWidth, final int previewImageHeight) {
                    // Called on the event thread by a rendering task queued after this round's
                    // grid-building task, so the array it indexes has already been built.
                    previewPanels[tabIndex].setPreviewImage(previewImage, previewImageWidth, previewImageHeight);
                }
            };

            setLayout(new GridBagLayout());

            // Called once here so the grid is queued before the thread starts; the thread calls
            // init again at the start of every round.
            provider.init(tabPane);

            // dedicated background thread for image generation
            previewThread = new PreviewThread(-1, provider);

        }

        /**
         * Smallest column count whose square holds all tabs: 5 tabs give sqrt 2.23, truncated to
         * 2, and since 4 < 5 the result is 3; 9 tabs give 3; 0 tabs give 0.
         */
        private int calcColumns(int tabCount) {
            int columns = (int) Math.sqrt(tabCount);
            if (columns * columns < tabCount) {
                columns++;
            }
            return columns;
        }

        private void initPreviewSize(final int width, final int height, final int columns) {
            // Both dimensions are divided by the column count, and 0 columns yield 0 instead of
            // dividing by zero. Example: width 800, 1 pixel side insets and 3 columns give (800 -
            // 2) / 3 = 266.
            previewWidth = columns == 0 ? 0 : (width - overviewPanelInsets.left - overviewPanelInsets.right) / columns;
            previewHeight = columns == 0 ? 0 : (height - overviewPanelInsets.top - overviewPanelInsets.bottom) / columns;
        }

    }

    /**
     * Daemon thread driving preview rendering; with index -1, as the dialog passes, every tab is
     * rendered, otherwise only the given tab.
     */
    private class PreviewThread extends Thread {

        private int tabPreviewIndex;
        private PreviewImageProvider provider;
        /**
         * True while a round's rendering tasks are pending; the last tab's task clears it, and
         * until then the loop starts no new round.
         */
        private boolean processing;

        public PreviewThread(final int tabPreviewIndex, final PreviewImageProvider provider) {
            this.tabPreviewIndex = tabPreviewIndex;
            this.provider = provider;
            setName("JYTabbedPane-TabPreview");
            setDaemon(true);
        }

        /**
         * Uses a background thread to render the preview image. Since
         * {@link JComponent#paint(java.awt.Graphics)} is not synchronized,
         * rendering has to take place on the AWT thread.
         */
        @Override
        public void run() {
            while (!isInterrupted()) {
                try {

                    if (!processing) {
                        processing = true;
                        provider.init(tabPane);
                        if (tabPreviewIndex < 0) {
                            final int tabCount = tabPane.getTabCount();
                            for (int i = 0; i < tabCount; i++) {
                                // Only the final index passes isLastTab as true, so processing is
                                // cleared once the whole round has been painted.
                                setPreviewImage(tabPane, i, getPreviewImageWidth(), getPreviewImageHeight(),
                                        (tabCount - 1) == i);
                            }
                        } else {
                            setPreviewImage(tabPane, tabPreviewIndex, getPreviewImageWidth(), getPreviewImageHeight(),
                                    true);
                        }
                    }

                    // A refresh time of zero or less, including the default -1, means one round
                    // and then exit; positive values are raised to at least 100 ms, e.g. 50
                    // becomes 100.
                    int timeout = SyntheticaLookAndFeel.getInt("JYTabbedPane.tabOverview.refreshTime", tabPane, -1);
                    if (timeout > 0) {
                        sleep(Math.max(100, timeout));
                    } else {
                        break;
                    }
                } catch (InterruptedException e) {
                    // Catching the exception clears the interrupted flag; interrupting again
                    // restores it so the while condition ends the loop.
                    interrupt();
                }
            }
        }

        private int getPreviewImageWidth() {
            // Cell width minus the preview panel and grid insets on both sides, never below 0:
            // with 2 pixel panel and 1 pixel grid insets, 266 - 2 - 2 - 1 - 1 = 260.
            return Math.max(0, overviewPanel.previewWidth - overviewPanel.previewPanelInsets.left
                    - overviewPanel.previewPanelInsets.right - overviewPanel.tabOverviewGridInsets.left
                    - overviewPanel.tabOverviewGridInsets.right);
        }

        private int getPreviewImageHeight() {
            return Math.max(0, overviewPanel.previewHeight - overviewPanel.previewPanelInsets.top
                    - overviewPanel.previewPanelInsets.bottom - overviewPanel.tabOverviewGridInsets.top
                    - overviewPanel.tabOverviewGridInsets.bottom);
        }

        private void setPreviewImage(final JYTabbedPane tabPane, final int tabIndex, final int previewWidth,
                final int previewHeight, final boolean isLastTab) {

            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() { // render on EDT
                    // The tab may have been removed after this task was queued; then nothing is
                    // rendered and processing is left unchanged.
                    if (tabIndex < tabPane.getTabCount()) {// handle tab removal
                        boolean centerThumbnails = SyntheticaLookAndFeel.getBoolean(
                                "JYTabbedPane.tabOverview.centerThumbnails", tabPane, true);
                        // Painting happens here on the event thread; the background thread only
                        // schedules it.
                        BufferedImage image = WidgetUtils.createPreviewImage(tabPane.getComponentAt(tabIndex), 0, 0,
                                previewWidth, previewHeight, centerThumbnails);
                        provider.provide(tabPane, tabIndex, image, previewWidth, previewHeight);

                        processing = !isLastTab;
                    }
                }
            });
        }
    }

}
