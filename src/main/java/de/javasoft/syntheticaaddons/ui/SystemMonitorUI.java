/*
 * Panel delegate for SystemMonitor that installs colours, a painter-drawn border and a colour for
 * each collector. It adds a caption panel at the bottom, and paints background, foreground and
 * spotlight layers in the area above the caption and inside the border.
 */
package de.javasoft.syntheticaaddons.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.syntheticaaddons.SystemMonitor;
import de.javasoft.syntheticaaddons.systemmonitor.CollectorFactory;
import de.javasoft.syntheticaaddons.systemmonitor.SystemMonitorModel;
import de.javasoft.syntheticaaddons.ui.painter.SystemMonitorPainter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.UIResource;

public class SystemMonitorUI extends PanelUI {

	@Override
	public void paint(Graphics g, JComponent c) {
		int x = 0;
		int y = 0;
		int width = c.getWidth();
		// Drawing height leaves out the caption panel; for example a height of 100, a caption of
		// 20 and border insets of 2 top and 2 bottom give height 76 starting at y=2.
		int captionHeight = ((SystemMonitor)c).getCaptionPanel() == null ? 0 : ((SystemMonitor)c).getCaptionPanel().getHeight();
		int height = c.getHeight() - captionHeight;
		if(c.getBorder() != null){
			Insets bInsets = c.getBorder().getBorderInsets(c);
			x = bInsets.left;
			y = bInsets.top;
			width -= bInsets.left + bInsets.right;
			height -= bInsets.top + bInsets.bottom;
		}
		// One state object is shared by all three layers, which are painted in this order.
		SyntheticaState state = new SyntheticaState();
		SystemMonitorPainter.getInstance().paintSystemMonitorBackground(c, state, g, x, y, width, height);		    	
		SystemMonitorPainter.getInstance().paintSystemMonitorForeground(c, state, g, x, y, width, height);		    	
		SystemMonitorPainter.getInstance().paintSystemMonitorSpotlight(c, state, g, x, y, width, height);
	}

	public static PanelUI createUI(JComponent c) {
		return new SystemMonitorUI();
	}
	
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		installDefaults(c);		
		// An existing caption panel is reused; otherwise a new one is built.
		JPanel captionPanel = ((SystemMonitor)c).getCaptionPanel();
		if(captionPanel == null){
			captionPanel = new JPanel(new GridBagLayout()){
				private static final long serialVersionUID = -4306816688362297522L;

				@Override
				public void updateUI() {
					super.updateUI();
					// Each UI refresh copies the monitor's background and forces opacity on, and
					// the empty setOpaque keeps outside calls from turning it off.
					setBackground(c.getBackground());
					super.setOpaque(true);
				}
				@Override
				public void setOpaque(boolean isOpaque) {
				}
			};
			captionPanel.setName("SystemMonitor.CaptionPanel");
		}
		// Replaces any layout with BorderLayout and adds the caption panel to the south on every
		// install.
		c.setLayout(new BorderLayout());
		c.add(captionPanel, BorderLayout.SOUTH);
	}

	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		uninstallDefaults(c);
	}
	protected void installDefaults(JComponent c) {
		SystemMonitor systemMonitor = (SystemMonitor)c;
		// Null or UIResource values are replaced from Synthetica keys; values set by the client
		// are kept.
		if(systemMonitor.getForeground() == null || systemMonitor.getForeground() instanceof UIResource)
			systemMonitor.setForeground(SyntheticaLookAndFeel.getColor("Synthetica.systemMonitor.foreground.color", c));
		if(systemMonitor.getBackground() == null || systemMonitor.getBackground() instanceof UIResource)
			systemMonitor.setBackground(SyntheticaLookAndFeel.getColor("Synthetica.systemMonitor.background.color", c));
		if(systemMonitor.getGridColor() == null || systemMonitor.getGridColor() instanceof UIResource)
			systemMonitor.setGridColor(SyntheticaLookAndFeel.getColor("Synthetica.systemMonitor.grid.color", c));
		// The default border is drawn by the painter, takes its insets from
		// "Synthetica.systemMonitor.border.insets", and reports itself as not opaque.
		if(systemMonitor.getBorder() == null || systemMonitor.getBorder() instanceof UIResource)
			systemMonitor.setBorder(new BorderUIResource(new Border() {
				
				@Override
				public void paintBorder(Component c, Graphics g, int x, int y, int width,
						int height) {
					SystemMonitorPainter.getInstance().paintSystemMonitorBorder((JComponent)c,new SyntheticaState(), g, x, y, width, height);		    	
				}
				
				@Override
				public Insets getBorderInsets(Component c) {
					return SyntheticaLookAndFeel.getInsets("Synthetica.systemMonitor.border.insets", c, false, true);
				}
				
				@Override
				public boolean isBorderOpaque() {
					return false;
				}
			}));
		SystemMonitorModel model = systemMonitor.getModel();
		if(model != null){
			String colorKeyTemplate = "Synthetica.systemMonitor.{id}.color";
			// Each collector id gets its colour from the key template; an id "x" reads
			// "Synthetica.systemMonitor.x.color", unless the model already holds a non-UIResource
			// colour.
			for(CollectorFactory.CollectorID id : CollectorFactory.CollectorID.values()){
				if(model.getColor(id.id) == null || model.getColor(id.id) instanceof UIResource)
				model.setColor(id.id, SyntheticaLookAndFeel.getColor(colorKeyTemplate.replace("{id}", id.id), c));
			}
		}
			
		// Non-opaque unless the client set opacity explicitly.
		LookAndFeel.installProperty(systemMonitor, "opaque", Boolean.FALSE);		
	}
	
	protected void uninstallDefaults(JComponent c){
		
	}
	
}
