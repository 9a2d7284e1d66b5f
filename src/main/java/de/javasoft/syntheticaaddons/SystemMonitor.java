/*
 * A Swing panel that plots the series gathered by collectors in a SystemMonitorModel, drawn by a
 * UI delegate that LookAndFeelAddons resolves. It registers itself as a model listener and mirrors
 * visibility and color changes onto caption and value label pairs kept in valueLabels. Once it is
 * added to a hierarchy, a daemon thread repaints it and rewrites the label texts every refreshTime
 * milliseconds. When autoStop is set, removal can stop that thread and the collectors after a
 * one-second grace period. The tooltip is replaced by a second monitor on the same model, and the
 * context menu toggles series visibility.
 */
package de.javasoft.syntheticaaddons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.syntheticaaddons.systemmonitor.Collector;
import de.javasoft.syntheticaaddons.systemmonitor.ModelChangedEvent;
import de.javasoft.syntheticaaddons.systemmonitor.ModelChangedListener;
import de.javasoft.syntheticaaddons.systemmonitor.SystemMonitorModel;
import de.javasoft.syntheticaaddons.ui.SystemMonitorUI;
import de.javasoft.syntheticaaddons.ui.addons.SystemMonitorAddon;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class SystemMonitor extends JPanel implements ModelChangedListener {

    private static final long serialVersionUID = 4415684173640314897L;

    static {
        // Runs once when the class loads, so the addon is contributed before any constructor
        // reaches updateUI.
        SyntheticaAddons.contribute(new SystemMonitorAddon());
    }
	
	public static final String uiClassID = "SystemMonitorUI";
	
	/**
	 * When false, ancestorRemoved returns at once, so the repaint thread and collectors keep
	 * running after the panel leaves its hierarchy.
	 */
	private boolean autoStop = false;
	
	private SystemMonitorModel model = null;
	private RepaintThread repaintThread = null;
	
	private Color gridColor = null;
	private Integer gridSize = null;
	private Integer gradientStartAlpha = null;
	private Integer gradientEndAlpha = null;
	private boolean spotlightEnabled = true;
	
	/**
	 * Milliseconds between repaint cycles; the loop reads it on every sleep, so a change applies
	 * from the next cycle, while the thread name keeps the value it had at start.
	 */
	private int refreshTime = 1000;
	/**
	 * Defaults that the shorter addCollector overloads pass on to the model.
	 */
	private int collectorBufferSize = 400;
    private int collectorDelay      = 500;
	
	/**
	 * Insertion order decides the order of label updates and of captions copied into the popup,
	 * and the size gives the grid row of the next caption.
	 */
	private LinkedHashMap<String, JLabel> valueLabels = new LinkedHashMap<String, JLabel>();
	private HashMap<String, String> popupMenuCaptions = new HashMap<String, String>();
	
	/**
	 * The constructor overwrites this with getGridSize(), which is still null then, so the getter
	 * maps null to 0.
	 */
	private Integer popupMonitorGridSize = 0;
	private int popupMonitorWidth  = SyntheticaLookAndFeel.getInstance().scaleInteger(300);
	private int popupMonitorHeight = SyntheticaLookAndFeel.getInstance().scaleInteger(150);
		
	public SystemMonitor() {
		this(true);
	}
	
	public SystemMonitor(boolean autoStop) {
		super();
		this.autoStop = autoStop;
		// The model must exist before getVisible or initPopupMenu run, because those dereference
		// it without a null check.
		setModel(new SystemMonitorModel());
		setPopupMonitorGridSize(getGridSize());
		addAncestorListener(new MonitorAncestorListener());
		JPopupMenu menu = new JPopupMenu();
		menu.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				// The items are rebuilt on every opening, so ids added later and the current
				// visibility are shown.
				initPopupMenu((JPopupMenu)e.getSource());
			}
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
			public void popupMenuCanceled(PopupMenuEvent e) {}
		});
		setComponentPopupMenu(menu);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		// Called last, so the delegate is installed after the model and the popup menu exist.
		updateUI();
	}
    
    /* (non-Javadoc)
     * @see javax.swing.JComponent#getUIClassID()
     */
    @Override
    public String getUIClassID() {
        return uiClassID;
    }
    
    /* <p>Overriden to install the appropriate UI delegate.</p>
     * @see javax.swing.JComponent#updateUI()
     */
    @Override
    public void updateUI() {
        setUI(LookAndFeelAddons.getUI(this, SystemMonitorUI.class));
        if(getComponentPopupMenu()!=null)
        	getComponentPopupMenu().updateUI();
    }
	
	public void addCollector(final String id, Collector collector) {
		addCollector(id, collectorDelay, collector);
	}
	
	public void addCollector(final String id, int delay, Collector collector) {
		addCollector(id, collectorBufferSize, delay, collector);
	}
	
	/**
	 * The other overloads end here, filling in 400 for the buffer and 500 for the delay unless
	 * those fields were changed.
	 */
	public void addCollector(final String id, int bufferSize, int delay, Collector collector) {
		model.addCollector(id, bufferSize, delay, collector);
	}
	
	/**
	 * Removes every collector from the model, which may be shared with popup monitors, so it
	 * empties their data too.
	 */
	public void stop() {
		stopRepaintThread();
		model.removeAll();
	}
	
	public void stopRepaintThread() {
		// The field keeps the interrupted thread, so a later ancestorAdded does not create a new
		// one.
		if(repaintThread!=null) repaintThread.interrupt();
	}

	protected void initPopupMenu(JPopupMenu menu) {
		menu.removeAll();
		for (String id : getModel().getIds()) {
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(new VisibilityAction(id));
			item.setSelected(getVisible(id));
			menu.add(item);
		}
	}

	public void setPopupMenuCaption(String id, String caption) {
		popupMenuCaptions.put(id, caption);
	}

	public Map<String, String> getPopupMenuCaptions() {
		return popupMenuCaptions;
	}
	
	public JPanel getCaptionPanel() {
		// The caption panel is whatever the installed layout holds in SOUTH, cast to JPanel; any
		// other layout yields null.
		if(!(getLayout() instanceof BorderLayout)) return null;
        return (JPanel) ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.SOUTH);
	}
	
	/**
	 * Builds one caption and value label pair in a two-column grid. Pairs marked popupOnly are
	 * stored but not placed, so only the tooltip monitor shows them. Adding an id again replaces
	 * its map entry but leaves the earlier labels in the panel.
	 */
	public void addCaption(final String id, String caption, String format, boolean popupOnly) {
	    JPanel captionPanel   = getCaptionPanel();
	    boolean visible       = getVisible(id);
	    
	    GridBagConstraints c  = new GridBagConstraints();
        c.gridx               = 0;
        // The row is the number of pairs already stored, so the third caption added goes to row 2.
        c.gridy               = valueLabels.size();
        c.weightx             = 0.0;
        c.gridwidth           = 1;
        c.gridheight          = 1;
        c.anchor              = GridBagConstraints.NORTHWEST;
        
        JLabel captionLabel   = new JLabel(caption) {
			private static final long serialVersionUID = -4720079886913206351L;
			@Override
        	public void updateUI() {
        		super.updateUI();
                // The model's color for the id overrides the panel foreground, and the choice is
                // made again on each look and feel change.
                setForeground(getColor(id)==null?SystemMonitor.this.getForeground():getColor(id));
        	}
        };
        captionLabel.setVisible(visible);
        if(!popupOnly)
            captionPanel.add(captionLabel, c);
        
        c.gridx               = 1;
        c.weightx             = 1.0;
        JLabel valueLabel     = new JLabel() {
            private static final long serialVersionUID = 8576091583872363920L;

			@Override
            public void updateUI() {
                super.updateUI();
                setForeground(getColor(id)==null?SystemMonitor.this.getForeground():getColor(id));
            }
        };
        valueLabel.setVisible(visible);
        // These properties carry what RepaintThread needs to format the text and what MonitorPopup
        // needs to copy the caption.
        valueLabel.putClientProperty("id", id);
        valueLabel.putClientProperty("caption", caption);
        valueLabel.putClientProperty("format", format);
        valueLabel.putClientProperty("popupOnly", popupOnly);
        valueLabel.putClientProperty("captionLabel", captionLabel);
        valueLabels.put(id, valueLabel);
        
        if(!popupOnly)
            captionPanel.add(valueLabel, c);
	}
	
	public void setRefreshTime(int refreshTime) {
		this.refreshTime = refreshTime;
	}
	
	public int getRefreshTime() {
		return refreshTime;
	}

	public void setModel(SystemMonitorModel model) {
		this.model = model;
		// Registering here is what routes visibility and color events to modelChanged.
		if(model!=null) model.addModelChangedListener(this);
	}
	
	public SystemMonitorModel getModel() {
		return model;
	}
	
	public void setVisible(String id, boolean visible) {
		getModel().setVisible(id, visible);
	}
	
	public boolean getVisible(String id) {
		return getModel().getVisible(id);
	}
	
	public boolean isVisible(String id) {
		return getVisible(id);
	}
	
	public void setColor(String id, Color color) {
		if(getModel()!=null) getModel().setColor(id, color);
	}
	
	public Color getColor(String id) {
		if(getModel()!=null) return getModel().getColor(id);
		return null;
	}

	public void setGridColor(Color gridColor) {
		this.gridColor = gridColor;
	}
	
	public Color getGridColor() {
		return gridColor;
	}

	public void setGridSize(Integer gridSize) {
		this.gridSize = gridSize;
	}
	
	public Integer getGridSize() {
		return gridSize;
	}
	
    /**
     * Sets the gradient start alpha value.
     * 
     * @param gradientStartAlpha
     *            The gradient start alpha value.
     */
    public void setGradientStartAlpha(Integer gradientStartAlpha)
    {
        this.gradientStartAlpha = gradientStartAlpha;
    }
    
    /**
     * Returns the gradient start alpha value.
     * 
     * @return The gradient start alpha value.
     */
    public Integer getGradientStartAlpha()
    {
        return gradientStartAlpha;
    }
    
    /**
     * Sets the gradient end alpha value.
     * 
     * @param gradientEndAlpha
     *            The gradient end alpha value.
     */
    public void setGradientEndAlpha(Integer gradientEndAlpha)
    {
        this.gradientEndAlpha = gradientEndAlpha;
    }
    
    /**
     * Returns the gradient end alpha value.
     * 
     * @return The gradient end alpha value.
     */
    public Integer getGradientEndAlpha()
    {
        return gradientEndAlpha;
    }

    /**
     * Sets the spotlight effect enabled status.
     * 
     * @param spotlightEnabled
     *            The spotlight effect enabled status.
     */
    public void setSpotlightEnabled(boolean spotlightEnabled)
    {
        this.spotlightEnabled = spotlightEnabled;
    }
	
    /**
     * Returns the spotlight effect enabled status.
     * 
     * @return The spotlight effect enabled status.
     */
    public boolean getSpotlightEnabled()
    {
        return spotlightEnabled;
    }

    /**
     * Returns the spotlight effect enabled status.
     * 
     * @return The spotlight effect enabled status.
     */
    public boolean isSpotlightEnabled()
    {
        return getSpotlightEnabled();
    }
	  
    
	public Map<String, JLabel> getValueLabels() {
		return valueLabels;
	}
	
	/**
	 * Any non-null tooltip text turns on the tooltip manager; the text itself never shows, because
	 * MonitorPopup ignores setTipText.
	 */
	public void setPopupEnabled(boolean enabled) {
	    if(enabled)
	        setToolTipText(" ");
	    else
	        setToolTipText(null);
	}
	
	public boolean getPopupEnabled() {
	    if(getToolTipText()!=null)
	        return true;
	    return false;
	}
	
    public boolean isPopupEnabled() {
        return getPopupEnabled();
    }
	
	public void setPopupMonitorSize(Dimension dimension) {
	    this.popupMonitorWidth = dimension.width;
	    this.popupMonitorHeight = dimension.height;
	}
	
	public Dimension getPopupMonitorSize() {
	    return new Dimension(popupMonitorWidth, popupMonitorHeight);
	}

    public void setPopupMonitorGridSize(Integer popupMonitorGridSize) {
        this.popupMonitorGridSize = popupMonitorGridSize;
    }

    public int getPopupMonitorGridSize() {
        // A null grid size, as set by the constructor, reads as 0.
        return popupMonitorGridSize==null?0:popupMonitorGridSize;
    }
    
	@Override
	public void modelChanged(ModelChangedEvent<?> evt) {
		// Events for ids without a value label are ignored, as are types other than visibility and
		// color.
		JLabel label = getValueLabels().get(evt.getId());
		if (label == null)
			return;
		Object value = evt.getValue();
		switch (evt.getType()) {
		// visibility changed
		case ModelChangedEvent.VISIBILITY_TYPE : label.setVisible((Boolean)value);
    		     ((JLabel) label.getClientProperty("captionLabel")).setVisible((Boolean)value);
    		     repaint();
		         break;
		// color changed
		case ModelChangedEvent.COLOR_TYPE : label.setForeground((Color)value);
                 ((JLabel) label.getClientProperty("captionLabel")).setForeground((Color)value);
		         repaint();
		         break;
		}
	}
	
	@Override
	public JToolTip createToolTip() {
		// Every tooltip display builds a new MonitorPopup and with it a new monitor on the shared
		// model.
		return new MonitorPopup(this);
	}
	
	protected SystemMonitor createPopupMonitor() {
		// The new monitor uses autoStop true, and setModel also registers it as a listener on the
		// shared model.
		SystemMonitor popupMonitor = new SystemMonitor();
		popupMonitor.setModel(getModel());
		popupMonitor.setPreferredSize(new Dimension(popupMonitorWidth, popupMonitorHeight));
		popupMonitor.setGridSize(popupMonitorGridSize);
		return popupMonitor;
	}
	
	public class MonitorPopup extends JToolTip {
		
		private static final long serialVersionUID = -3047512396032229021L;

		public MonitorPopup(SystemMonitor monitor) {
			setName("SystemMonitor.monitorPopup");
			SystemMonitor popupMonitor = createPopupMonitor();
			// Captions are copied only when the popup monitor shares this model. They are added
			// with popupOnly false, so the popup also lists pairs the main panel hides.
			if(popupMonitor.getModel()==monitor.getModel()) {
				for (JLabel label : monitor.getValueLabels().values()) {
					String id = (String)label.getClientProperty("id");
					popupMonitor.addCaption(id, (String)label.getClientProperty("caption"), (String)label.getClientProperty("format"), false);
					popupMonitor.setPopupMenuCaption(id, popupMenuCaptions.get(id));
				}
			}
			
			setLayout(new BorderLayout());
			add(popupMonitor);
		}
		
		@Override
		public Dimension getPreferredSize() {
		    // Taken from the layout, so it is the embedded monitor's preferred size, by default
		    // 300 by 150 scaled, plus insets.
		    return getLayout().preferredLayoutSize(this);
		}
		
		/**
		 * Left empty so the placeholder text from setPopupEnabled is never drawn.
		 */
		@Override
		public void setTipText(String tipText) {
		}
		
        @Override
        public boolean isManagingFocus() {
            return true;
        }
        
        @Override
        public boolean isFocusTraversable() {
            return false;
        }
		
	}
	
	private class VisibilityAction extends AbstractAction {
		private static final long serialVersionUID = 3588456282246735885L;

		private String id;
		
		public VisibilityAction(String id) {
			this.id = id;
			// The caption from setPopupMenuCaption is used when one is stored; otherwise the raw
			// id is used.
			putValue(NAME, popupMenuCaptions.get(id)==null?id:popupMenuCaptions.get(id));
			putValue(SMALL_ICON, new Icon() {
				public void paintIcon(Component c, Graphics g, int x, int y) {
					Color savedColor = g.getColor();
					Color color = getColor(VisibilityAction.this.id);
					if(color==null) color = getForeground();
					// The icon fills the background, outlines the box in the series color, then
					// lays a half-transparent (alpha 128) layer of that color over the 15 by 7
					// box. The color falls back to the panel foreground.
					g.setColor(getBackground());
					g.fillRect(x, y, getIconWidth()-1, getIconHeight()-1);
					g.setColor(color);
					g.drawRect(x, y, getIconWidth()-1, getIconHeight()-1);
					g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 128));
					g.fillRect(x, y, getIconWidth()-1, getIconHeight()-1);
					g.setColor(savedColor);
				}
				public int getIconWidth() {
					return 16;
				}
				public int getIconHeight() {
					return 8;
				}
			});
		}
		
		public void actionPerformed(ActionEvent e) {
			JCheckBoxMenuItem item = (JCheckBoxMenuItem)e.getSource();
			// Only the model is updated; the labels follow through the events that reach
			// modelChanged.
			setVisible(id, item.isSelected());			
		}
	}
	
	private class RepaintThread extends Thread {
		
		public RepaintThread() {			
			setDaemon(true);
			setName("SystemMonitor RepaintThread "+refreshTime);
			// Starts itself, so creating the object is enough to begin repainting.
			start();
		}
		
		private void updateLabels() {
			for (Iterator<String> iter = valueLabels.keySet().iterator(); iter.hasNext();) {
				updateLabel(iter.next());
			}
		}
		
		private void updateLabel(String id) {
			final JLabel label = valueLabels.get(id);
			// Turns placeholders into positional specifiers, so "%{value}.1f of %{maxValue}.0f"
			// becomes "%1$.1f of %2$.0f". The arguments are the value, the maximum and the
			// percentage.
			final String format = ((String)label.getClientProperty("format"))
 																		  .replace("{value}", "1$")
 																		  .replace("{maxValue}", "2$")
 																		  .replace("{percentValue}", "3$");
			// The values are read on the repaint thread and the text is set on the event dispatch
			// thread. For example, 50 of 200 gives a percentage of 25.0.
			final double lastValue = model.getLastValue(id);
			final double lastMaxValue = model.getLastMaxValue(id);
			SwingUtilities.invokeLater(new Runnable() {
				 public void run() {
					 label.setText(String.format(format, lastValue, lastMaxValue, (lastValue/lastMaxValue)*100));
				 }
			});
		}
		
		public void run() {
			// Catching the exception clears the interrupt flag, so interrupt() sets it again and
			// the loop then ends.
			while(!isInterrupted()) {
				try {
					repaint();
					updateLabels();
					sleep(refreshTime);
				}catch(InterruptedException ex) {
					interrupt();
				}
			}
		}
		
	}
	
	private class MonitorAncestorListener implements AncestorListener {
		
		/**
		 * These flags are read by the delayed stop thread to see whether the panel came back
		 * within the grace period.
		 */
		private boolean moved = false;
		private boolean added = false;
		
		public void ancestorAdded(AncestorEvent event) {
			added = true;
			if(repaintThread==null)
				repaintThread = new RepaintThread();
		}
		
		public void ancestorRemoved(AncestorEvent event) {
			if(!autoStop) return;
			added = false;
			moved = false;
			SystemMonitor monitor = (SystemMonitor)event.getSource();
			
			// A monitor inside a tooltip stops listening and repainting at once, so discarded
			// popups do not keep running.
			if(monitor.getParent() instanceof MonitorPopup) {
				monitor.getModel().removeModelChangedListener(monitor);
				monitor.stopRepaintThread();
			}else if(event.getAncestorParent() instanceof JTabbedPane) {
				//do nothing to prevent the monitor from clearing its history
			}else {
				// Waits one second. If the panel is added or moved again in that time, the flags
				// prevent the stop; otherwise it detaches and removes all collectors.
				Thread stopThread = new Thread() {
					@Override
					public void run() {
						try {
							sleep(1000);
						} catch (InterruptedException e) {}
						if(!added&&!moved) {
							getModel().removeModelChangedListener(SystemMonitor.this);
							SystemMonitor.this.stop();
						}
					}
				};
				stopThread.setDaemon(true);
				stopThread.start(); //delay to identify a component has been added or removed again
			}
		}
		
		public void ancestorMoved(AncestorEvent event) {
			// Any move during the grace period also cancels the pending stop.
			moved = true;
		}
		
	}

}
