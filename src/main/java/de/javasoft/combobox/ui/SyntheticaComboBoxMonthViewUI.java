/*
 * Extends the month view UI so the combo's calendar uses a PublicCalendarRenderingHandler and a
 * MonthViewCalendarHeaderHandler header. A property listener, added on install and removed on
 * uninstall, sends each new calendarHighlighters array to the rendering handler.
 */
package de.javasoft.combobox.ui;

import de.javasoft.syntheticaaddons.ui.MonthViewUI;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.plaf.basic.CalendarHeaderHandler;
import org.jdesktop.swingx.plaf.basic.CalendarRenderingHandler;
import org.jdesktop.swingx.plaf.basic.PublicCalendarRenderingHandler;

public class SyntheticaComboBoxMonthViewUI extends MonthViewUI {
    
    private PropertyChangeListener propertyChangeListener;
    
    public static ComponentUI createUI(JComponent c) {
        return new SyntheticaComboBoxMonthViewUI();
    }
    
    @Override
    protected void installListeners() {
        super.installListeners();
        
        propertyChangeListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String name = evt.getPropertyName();
                if ("calendarHighlighters".equals(name)) {
                    getRenderingHandler().setHighlighters((Highlighter[]) evt.getNewValue());
                }
            }            
        };
        monthView.addPropertyChangeListener(propertyChangeListener);
    }
        
    @Override
    protected void uninstallListeners() {
        // Takes the listener off before super.uninstallListeners runs, the reverse of the order
        // used in installListeners.
        monthView.removePropertyChangeListener(propertyChangeListener);        
        super.uninstallListeners();
    }
    
    protected CalendarRenderingHandler createRenderingHandler() {
        return new PublicCalendarRenderingHandler();
    }

    @Override
    public PublicCalendarRenderingHandler getRenderingHandler() {
        // The cast relies on the handler being the one made by createRenderingHandler.
        return (PublicCalendarRenderingHandler) super.getRenderingHandler();
    }
    
    protected CalendarHeaderHandler createCalendarHeaderHandler() {
        return new MonthViewCalendarHeaderHandler();
    }
}
