package org.jdesktop.swingx.plaf.basic;

import java.util.Calendar;

import javax.swing.JComponent;

import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.decorator.CompoundHighlighter;
import org.jdesktop.swingx.decorator.Highlighter;

/**
 * Public subclass of the package-private BasicCalendarRenderingHandler of SwingX, which takes
 * extra highlighters for the day cells. It lives in SwingX's package because its superclass is
 * visible there only.
 */
public class PublicCalendarRenderingHandler extends BasicCalendarRenderingHandler {

    /** The highlighters set from outside, or null */
    private CompoundHighlighter highlighter;

    /** Adapter handing the rendered day to the highlighters */
    private CalendarAdapter calendarAdapter;

    /**
     * Sets the highlighters applied after the default rendering; null or none removes them.
     * 
     * @param highlighters the highlighters
     */
    public void setHighlighters(Highlighter... highlighters) {
        // An empty array counts as none, so rendering skips highlighting entirely.
        highlighter = highlighters == null || highlighters.length == 0 ? null : new CompoundHighlighter(highlighters);
    }

    @Override
    public JComponent prepareRenderingComponent(JXMonthView monthView, Calendar calendar, CalendarState dayState) {
        JComponent comp = super.prepareRenderingComponent(monthView, calendar, dayState);
        if (highlighter == null) return comp;
        // The adapter is rebuilt only when another month view is rendered; switching between month
        // views recreates it each time.
        if (calendarAdapter == null || calendarAdapter.getComponent() != monthView) calendarAdapter = new CalendarAdapter(monthView);
        // The highlighters work on the component the default rendering prepared and may return
        // another one.
        return (JComponent) highlighter.highlight(comp, calendarAdapter.install(calendar, dayState));
    }
}
