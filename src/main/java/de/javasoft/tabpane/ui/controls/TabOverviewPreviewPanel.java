/*
 * Shows one tab of a JYTabbedPane inside the tab overview dialog as a title row (tab title, tab
 * icon, close button) above a scaled preview image. A caller supplies the image and its preferred
 * size through setPreviewImage, and the inner image panel reports that size to the layout. Mouse
 * hover on an enabled tab flips the hover flag, which changes both the title colors and the state
 * handed to the look and feel painter. A click disposes the dialog and selects the tab. The close
 * button either disposes the dialog or rebuilds the overview in a later event.
 */
package de.javasoft.tabpane.ui.controls;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.tabpane.JYTabbedPane;
import de.javasoft.tabpane.ui.BasicJYTabbedPaneUI;
import de.javasoft.tabpane.ui.painter.JYTabbedPanePainter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthStyle;

/**
 * A preview panel in the tab overview dialog
 * @see de.javasoft.tabpane.ui.controls.TabOverviewDialog 
 */
public class TabOverviewPreviewPanel extends JPanel {
	
	/**
	 * The tab and index this panel represents; the index is fixed at construction and is not
	 * adjusted if tabs are later added or removed.
	 */
	private JYTabbedPane tabPane;
	private int tabIndex;
	private JLabel titleLabel;
	private BufferedImage previewImage;
	private int preferredImageWidth, preferredImageHeight;
	/**
	 * Set only by the mouse handler and read by getState, so it is never true for a tab that was
	 * disabled when the panel was built.
	 */
	private boolean hover=false;
	
	/**
	 * Creates a new preview panel for the given tab pane index
	 * @param tabPane the tab pane
	 * @param index the tab index
	 * @param buttonFactory an implementation of the {@code IButtonFactory} to create the close button
	 */
	public TabOverviewPreviewPanel(JYTabbedPane tabPane, final int index, IButtonFactory buttonFactory) {
		this.tabPane=tabPane;
		this.tabIndex=index;
		setName("JYTabbedPane.TabOverviewPreviewPanel");
		
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(getPreviewPanelInsets(tabPane)));
		
		titleLabel=new JLabel(tabPane.getTitleAt(index));
		titleLabel.setName("JYTabbedPane.TabOverviewPreviewTitle");
		titleLabel.setIcon(tabPane.getIconAt(index));
		updateTitleDefaults();
		
		JPanel titlePanel=new JPanel(new BorderLayout());
		titlePanel.setName("JYTabbedPane.TabOverviewPreviewTitlePanel");
		titlePanel.setOpaque(false);
		titlePanel.add(titleLabel);
		// A zero minimum size lets the title row give up its preferred width instead of forcing
		// the panel wider.
		titlePanel.setMinimumSize(new Dimension());
		titlePanel.setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(SyntheticaLookAndFeel.getInsets("JYTabbedPane.tabOverview.previewTitlePane.insets", tabPane, new Insets(0,2,1,2), true),false));
		
		// The factory receives the action of the tab's own close button, so the preview's button
		// can trigger the same close behavior as the tab itself.
		final AbstractButton closeButton=buttonFactory.createTabOverviewPreviewCloseButton(tabPane, index, ((BasicJYTabbedPaneUI) tabPane.getUI()).getTabsPanel().getTab(index).getCloseButton().getAction());
		closeButton.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				// With a single tab, or when the closeDialogOnPreviewClose property is true, the
				// whole dialog is disposed rather than rebuilt.
				if(tabPane.getTabCount()==1|| SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tabOverview.closeDialogOnPreviewClose", tabPane, false)) {
					closeDialog();
				}
				else {
					// The cast assumes the window holding this panel is a TabOverviewDialog.
					final TabOverviewDialog dlg=(TabOverviewDialog) SwingUtilities.getWindowAncestor(TabOverviewPreviewPanel.this);
					// The screen bounds are read now, while the dialog still shows its current
					// layout, and the rebuild is queued with invokeLater so it runs after the
					// current event's processing has finished.
					final Rectangle bounds=dlg.getPreviewDialogScreenBounds(tabPane);
					SwingUtilities.invokeLater(new Runnable() {						
						@Override
						public void run() {
							dlg.installOverviewPanel(bounds);
						}
					});
				}
			}
		});
		
		titlePanel.add(closeButton, BorderLayout.LINE_END);
		
		// A null layout is used because this panel has no children; it only stretches the preview
		// image to its own width and height.
		JPanel imagePanel=new JPanel(null) {
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				if(previewImage!=null) {
					g.drawImage(previewImage, 0, 0, getWidth(), getHeight(), null);
				}
			};
			
			public Dimension getPreferredSize() {
				return new Dimension(preferredImageWidth, preferredImageHeight);
			}
			
			// Minimum equals preferred, so the panel reports the full image size as its smallest
			// size.
			public Dimension getMinimumSize() {
				return getPreferredSize();
			}
		};
		imagePanel.setName("JYTabbedPane.TabOverviewPreviewImagePanel");
		
		// Disabled tabs get no mouse handler, so their previews can never be selected by a click
		// or show hover.
		if(tabPane.isEnabledAt(index)) {
			addMouseListener(new PreviewPanelMouseHandler());
		}
		add(titlePanel, BorderLayout.NORTH);
		add(imagePanel);
		
		// Called after the children are added because applyComponentOrientation also applies the
		// orientation to every child, which mirrors the close button's LINE_END position for
		// right-to-left panes.
		applyComponentOrientation(tabPane.getComponentOrientation());
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The painter draws the panel's frame using the state from getState, so hover and
		// selection changes appear after repaint.
		JYTabbedPanePainter.getInstance().paintTabOverviewPreviewPanel(tabPane, this, getState(), tabIndex, g, 0, 0, getWidth(), getHeight());
	}
	
	/**
	 * Returns the index of this preview panel
	 * @return tab index
	 */
	public int getTabIndex() {
		return tabIndex;
	}
	
	/**
	 * Returns the tab pane of this preview panel
	 * @return the tab pane
	 */
	public JYTabbedPane getTabbedPane() {
		return tabPane;
	}
	
	/**
	 * Returns the preview panel insets
	 * @param tabbedPane the parent tab pane
	 * @return preview panel insets
	 */
	static Insets getPreviewPanelInsets(JTabbedPane tabbedPane) {
		return SyntheticaLookAndFeel.getInsets("JYTabbedPane.tabOverview.previewPanel.insets", tabbedPane, new Insets(2,2,2,2), true);
	}
	
	/**
	 * Sets the preview image
	 * @param image the preview image
	 * @param preferredWidth the preferred image width
	 * @param preferredHeight the preferred image height
	 */
	public void setPreviewImage(BufferedImage image, int preferredWidth, int preferredHeight) {
		// A null image leaves the image area blank; revalidate is needed because the image panel's
		// preferred size changes with the new values.
		this.previewImage=image;
		this.preferredImageWidth=preferredWidth;
		this.preferredImageHeight=preferredHeight;
		revalidate();
		repaint();
	}
	
	/**
	 * Returns the preview image 
	 * @return preview image
	 */
	public BufferedImage getPreviewImage() {
		return previewImage;
	}
	
	/**
	 * Closes the tab overview dialog
	 */
	public void closeDialog() {
		((TabOverviewDialog)SwingUtilities.getAncestorOfClass(TabOverviewDialog.class, this)).dispose();
	}
	
	/**
	 * Returns the synthetica state of this preview panel
	 */
	public SyntheticaState getState() {
		// The state starts as SELECTED only when this tab is the tab pane's selected tab,
		// otherwise UNDEFINED.
		SyntheticaState state=new SyntheticaState(tabIndex==tabPane.getSelectedIndex()?SyntheticaState.State.SELECTED:SyntheticaState.State.UNDEFINED);
		// The range check keeps isEnabledAt from throwing if the stored index no longer fits the
		// tab pane.
		if(tabIndex>=0 && tabIndex<tabPane.getTabCount() && !tabPane.isEnabledAt(tabIndex)) {
			state.setState(SyntheticaState.State.DISABLED);
		}
		// Hover is applied last, after the selected and disabled states.
		if(hover) {
			state.setState(SyntheticaState.State.HOVER);
		}
		return state;
	}
	
	private void updateTitleDefaults() {
		// Only under the Synthetica look and feel are the title's color and font taken from the
		// label style for the current state.
		if(UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel) {
			SyntheticaState state=getState();
			SynthStyle style=SyntheticaLookAndFeel.getStyle(titleLabel, Region.LABEL);
			SynthContext context=new SynthContext(titleLabel, Region.LABEL, style, state.getState());
			titleLabel.setForeground(new Color(style.getColor(context, ColorType.TEXT_FOREGROUND).getRGB()));
			Font font=SyntheticaLookAndFeel.getFont();
			Font labelFont=style.getFont(context);
			boolean fontEnabled=SyntheticaLookAndFeel.getBoolean("Synthetica.font.enabled", titleLabel, true);
			// With Synthetica.font.enabled true (the default), the family and size come from the
			// global font and only the style from the label font, e.g. a bold 11pt label font and
			// a 12pt global font give a bold 12pt font in the global family.
			titleLabel.setFont(fontEnabled?new Font(font.getFamily(), labelFont.getStyle(), font.getSize()):labelFont);
		}
	}
	
	private class PreviewPanelMouseHandler extends MouseAdapter {

		public PreviewPanelMouseHandler() {
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// The dialog is disposed before the tab is selected.
			closeDialog();
			tabPane.setSelectedIndex(tabIndex, true);
		}
		
		@Override
		public void mouseEntered(MouseEvent e) {
			hover=true;
			// The title colors are recomputed for the new hover state before repainting.
			updateTitleDefaults();
			repaint();
		}
		
		@Override
		public void mouseExited(MouseEvent e) {
			hover=false;
			updateTitleDefaults();
			repaint();
		}
		
	}
	
}
