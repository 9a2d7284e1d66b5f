/*
 * Restyles the SwingX month view for the Synthetica look and feel, and falls back to plain
 * UIManager values when another look and feel is active. Installation first loads the month arrow
 * icons into monthDownImage and monthUpImage. It then restyles the zoomable calendar header and
 * puts those same icons on its previous/next month actions. Painting draws a painter-backed month
 * header and thin separators under the day-of-week row and beside the week-of-year column, and it
 * makes each day renderer opaque or not from the selection and the hovered date. In zoomable mode,
 * hit testing turns clicks on the header's hyperlinks and year spinner buttons into traversal
 * codes or year steps.
 */
package de.javasoft.syntheticaaddons.ui;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.syntheticaaddons.SyntheticaAddonsUtilities;
import de.javasoft.syntheticaaddons.ui.painter.MonthViewPainter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.plaf.basic.BasicMonthViewUI;
import org.jdesktop.swingx.plaf.basic.CalendarHeaderHandler;
import org.jdesktop.swingx.plaf.basic.CalendarState;

public class MonthViewUI extends BasicMonthViewUI {

	public static ComponentUI createUI(JComponent c) {
		return new MonthViewUI();
	}

	// ---------------- MonthView specific
	@Override
	public void installDefaults() {
		// Base defaults go in first; the opacity and arrow icons set below then override them.
		super.installDefaults();

		if(UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel){
			// installProperty leaves opacity alone if the client already set it explicitly; under
			// Synthetica the value comes from "Synthetica.monthView.opaque", default false.
			LookAndFeel.installProperty(monthView, "opaque", SyntheticaLookAndFeel.getBoolean("Synthetica.monthView.opaque", monthView, false));		
		} else {
			LookAndFeel.installProperty(monthView, "opaque", true);		
		}
		// Must run before updateCalendarHeader, because the header actions take their icons from
		// monthDownImage and monthUpImage, which installDelegate loads.
		installDelegate();

		updateCalendarHeader();
	}

	@Override
	public void installUI(JComponent comp) {
		super.installUI(comp);
		// Repeats the header styling after the complete base installation, in addition to the call
		// made from installDefaults.
		updateCalendarHeader();
	}
	
	private void updateCalendarHeader() {
		CalendarHeaderHandler headerHandler = getCalendarHeaderHandler();
		// Acts only when a header component exists and the view is zoomable or
		// "JXDatePicker.forceZoomable" is set; otherwise the header keeps its default look.
		if(headerHandler != null && headerHandler.getHeaderComponent() != null && (isZoomable() || SyntheticaLookAndFeel.getBoolean("JXDatePicker.forceZoomable", null))){
			JComponent c = headerHandler.getHeaderComponent();
			// Children get their UI refreshed first, so the colours and borders set below come
			// after that refresh.
			SyntheticaAddonsUtilities.updateChildrenUI(c);
			Color c1 = UIManager.getColor("JXMonthView.monthStringForeground");
			for(Component child : c.getComponents()){
				child.setForeground(c1);
				if(child instanceof JComponent)
					((JComponent)child).setBorder(null);
				// Wrapping c1 in a new Color gives a plain Color rather than a UIResource, so
				// later UI updates treat the spinner text colour as set by the client.
				if(child instanceof JSpinner){
					((JTextComponent)SyntheticaLookAndFeel.findComponent(JTextComponent.class, (JSpinner)child)).setForeground(new Color(c1.getRGB()));
					((JSpinner)child).setBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(1, 0, 1, 0, true));
				}
			}
			// Padding comes from "JXMonthView.calendarHeader.insets", with 3 on every side when
			// unset.
			Insets insets = SyntheticaLookAndFeel.getInsets("JXMonthView.calendarHeader.insets", null, new Insets(3, 3, 3, 3), true);
			c.setBorder(new EmptyBorder(insets));
			// Transparent, so the month background painted in paintMonthHeader shows through the
			// header.
			c.setOpaque(false);
			c.setBackground(new Color(0, 0, 0, 0));

			// The header's previous/next month actions show the same icons that paintMonthHeader
			// draws in non-zoomable mode.
			updateActionIcon("previousMonth", monthDownImage);
			updateActionIcon("nextMonth", monthUpImage);
		}
	}

	/**
	 * Sets the small icon on the month view action stored under actionKey; keys missing from the
	 * action map are ignored.
	 */
	private void updateActionIcon(String actionKey, Icon imgIcon) {
		Action action = monthView.getActionMap().get(actionKey);
		if(action != null)
			action.putValue(Action.SMALL_ICON, imgIcon);
	}

	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
	}
	protected void installDelegate() {
		// Orientation is cached here and read by getSeparatorBounds, so separators follow the
		// orientation seen at install time.
		isLeftToRight = monthView.getComponentOrientation().isLeftToRight();

		if(UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel){
			// Under Synthetica the icons load through loadIcon with the month view as context;
			// otherwise the same keys are read directly as Icon values.
			monthDownImage = SyntheticaLookAndFeel.loadIcon("JXMonthView.monthDownFileName", monthView, true);
			monthUpImage = SyntheticaLookAndFeel.loadIcon("JXMonthView.monthUpFileName", monthView, true);
		} else {
			monthDownImage = UIManager.getIcon("JXMonthView.monthDownFileName");
			monthUpImage = UIManager.getIcon("JXMonthView.monthUpFileName");
		}
		
		// Re-applies the view's current first displayed day to the UI's own calendar state.
		setFirstDisplayedDay(monthView.getFirstDisplayedDay());
	}

	protected void paintDaysOfWeekSeparator(Graphics g, Calendar cal) {
		// Row 0, column 1 is the first day cell in the first row, which getSeparatorBounds
		// stretches into a horizontal line across 7 cells.
		Rectangle separator = getSeparatorBounds(cal, 0, 1);
		if(separator != null){
			// Colour comes from "JXMonthView.daysOfWeekSeparator.foreground", falling back to the
			// view's foreground.
			g.setColor(SyntheticaLookAndFeel.getColor("JXMonthView.daysOfWeekSeparator.foreground", monthView, monthView.getForeground()));
			g.fillRect(separator.x, separator.y, separator.width, separator.height);
		}
	}
	
	protected void paintWeekOfYearSeparator(Graphics g, Calendar cal) {
		Rectangle separator = getSeparatorBounds(cal, 1, 0);
		if(separator != null){
			g.setColor(SyntheticaLookAndFeel.getColor("JXMonthView.weekOfYearSeparator.foreground", monthView, monthView.getForeground()));
			g.fillRect(separator.x, separator.y, separator.width, separator.height);
		}
	}
	
	/**
	 * Turns one cell's bounds into a thin line, or returns null when the cell has no bounds. For
	 * col 0 with cell x=10,y=40,w=20,h=15 and thickness 1 in left-to-right order, the result is
	 * x=29,y=39,w=1,h=90. For row 0 the width becomes 140, and right-to-left order moves x left by
	 * 120 so the line still covers the row. The col 0 branch wins if both are 0.
	 */
	private Rectangle getSeparatorBounds(Calendar cal, int row, int col) {
		Rectangle separator = getDayBoundsInMonth(cal.getTime(), row, col);
		if(separator == null) return null;
		
		// One pixel scaled by the look and feel's scaling factor.
		int thickness = SyntheticaLookAndFeel.getInstance().scaleInteger(1);
		if(col == 0){
			separator.height = separator.height * 6;
			separator.y = separator.y - thickness;
			if(isLeftToRight)
				separator.x = separator.x + separator.width - thickness;
			separator.width = thickness;
		} else if(row == 0){

			int oldWidth = separator.width;
			separator.width = separator.width * 7;
			if(isLeftToRight == false)
				separator.x  = separator.x - (separator.width - oldWidth);
			separator.y = separator.y + separator.height - thickness;
			separator.height = thickness;			
		}

		
		return separator;
	}
	
	@Override
	protected void paintMonthHeader(Graphics g, Calendar cal) {
		if(UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel){
			// Copied because rect.y is shifted below to centre the icons.
			Rectangle rect = new Rectangle(getMonthHeaderBounds(cal.getTime(), false));			
			
	        MonthViewPainter.getInstance().paintMonthViewMonthBackground(monthView, new SyntheticaState(), g,  rect.x, rect.y, rect.width,rect.height);		

			int space = 3;
			// Arrow icons are drawn only for traversable, non-zoomable views; in zoomable mode the
			// header component supplies navigation.
			if(monthView.isTraversable() && !isZoomable()){

				// Centres the icons vertically: a 20-pixel header and 10-pixel icon put them 5
				// pixels down; each icon sits 3 pixels in from its side.
				rect.y = rect.y + (rect.height - monthDownImage.getIconHeight()) / 2 + 0;
				monthDownImage.paintIcon(null, g, rect.x + space, rect.y);
				monthUpImage.paintIcon(null, g, rect.x + rect.width - monthUpImage.getIconWidth() - space, rect.y);	
			}

		}
		// Zoomable views skip the base header painting entirely; their header component shows the
		// month instead.
		if(!isZoomable())
			super.paintMonthHeader(g, cal);
	}
	
	@Override
	protected void paintDayOfMonth(Graphics g, Rectangle bounds, Calendar cal,
			CalendarState state) {
		if(UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel){
			long day = cal.getTime().getTime();
			JComponent renderComp = getRenderingHandler().prepareRenderingComponent(
					monthView, cal, state);
			// A day counts as selected when it is in the month or today and lies between the first
			// and last selected dates inclusive.
			boolean selected = (state == CalendarState.IN_MONTH ||
					state == CalendarState.TODAY) && 
					monthView.getSelection().size() > 0 && 
					day >= monthView.getSelection().first().getTime() &&
					day <= monthView.getSelection().last().getTime();
			
			if (SyntheticaLookAndFeel.getBoolean("Synthetica.monthView.opaqueDayHighlighterSupport", monthView, false)){
				// With opaque day highlighter support, every cell except title, week-of-year and
				// day-of-week cells is made opaque regardless of selection.
				selected = state == CalendarState.TITLE ||
						state == CalendarState.WEEK_OF_YEAR ||
						state == CalendarState.DAY_OF_WEEK ? false : true;
			}
			// The hovered date comes from the "MOUSE_OVER_DATE" client property; a matching
			// in-month or today cell is also made opaque.
			Date mouseOverDate = (Date)SyntheticaLookAndFeel.getClientProperty("MOUSE_OVER_DATE", monthView, null);
			boolean translucent = mouseOverDate != null && mouseOverDate.equals(cal.getTime()) && (state == CalendarState.IN_MONTH || state == CalendarState.TODAY);
			
			// Opacity decides whether the renderer fills its own background; it is then painted
			// through the CellRendererPane at child index 0.
			renderComp.setOpaque(selected || translucent);
						
			((CellRendererPane)monthView.getComponent(0)).paintComponent(g, renderComp, monthView, bounds.x, bounds.y, bounds.width, bounds.height, true);
		} else {
			super.paintDayOfMonth(g, bounds, cal, state);
		}
	}

	@Override
	protected int getTraversableGridPositionAtLocation(int x, int y) {
		// Non-zoomable views keep the base class result unchanged.
		int traversePosition = super.getTraversableGridPositionAtLocation(x, y);
		if(monthView.isZoomable()){
			traversePosition = -1;// default no action 
			List<JXHyperlink> hyperlinks = new ArrayList<JXHyperlink>();
			SyntheticaLookAndFeel.findComponents(JXHyperlink.class, monthView, hyperlinks);
			// With exactly two hyperlinks, a click on the first returns 1 and a click on the
			// second returns 2.
			if(hyperlinks.size() == 2){
				if(hyperlinks.get(0).getBounds().contains(x, y)){
					return 1;
				} else if(hyperlinks.get(1).getBounds().contains(x, y)){
					return 2;
				}
			}
			
			// Clicks on the year spinner are converted to spinner coordinates and tested against
			// its buttons; a hit steps the year directly and returns -1 so no other traversal
			// happens.
			JSpinner yearSpinner = (JSpinner)SyntheticaLookAndFeel.findComponent(JSpinner.class, monthView);
			if(yearSpinner != null && yearSpinner.getBounds().contains(x, y)){
				AbstractButton button = (AbstractButton)SyntheticaLookAndFeel.findComponent("Spinner.nextButton", yearSpinner);
				// If no component is named "Spinner.nextButton", the first AbstractButton found in
				// the spinner is used instead.
				if(button == null){
					List<AbstractButton> buttons = new ArrayList<AbstractButton>();
					SyntheticaLookAndFeel.findComponents(AbstractButton.class, yearSpinner, buttons);
					button = buttons.get(0);
				}
				Point p = SwingUtilities.convertPoint(monthView, new Point(x, y), yearSpinner);
				if(button.getBounds().contains(p)){
					nextYear();
					return -1;
				}
				
				button = (AbstractButton)SyntheticaLookAndFeel.findComponent("Spinner.previousButton", yearSpinner);
				if(button == null){
					List<AbstractButton> buttons = new ArrayList<AbstractButton>();
					SyntheticaLookAndFeel.findComponents(AbstractButton.class, yearSpinner, buttons);
					// If no component is named "Spinner.previousButton", the second AbstractButton
					// found is used instead.
					button = buttons.get(1);
				}
				p = SwingUtilities.convertPoint(monthView, new Point(x, y), yearSpinner);
				if(button.getBounds().contains(p)){
					previousYear();
					return -1;
				}
			}
		}
		return traversePosition;
	}

	/**
	 * Adds one year to getCalendar()'s date and shows it, but only when there is no upper bound or
	 * the bound lies after the last displayed day.
	 */
	private void nextYear() {
		Date upperBound = monthView.getUpperBound();
		if(upperBound == null || upperBound.after(getLastDisplayedDay())){
			Calendar cal = getCalendar();
			cal.add(Calendar.YEAR, 1);
			monthView.setFirstDisplayedDay(cal.getTime());
		}
	}
	
	/**
	 * Mirror of nextYear: steps back one year only when there is no lower bound or it lies before
	 * the first displayed day.
	 */
	private void previousYear() {
		Date lowerBound = monthView.getLowerBound();
		if(lowerBound == null || lowerBound.before(getFirstDisplayedDay())){
			Calendar cal = getCalendar();
			cal.add(Calendar.YEAR, -1);
			monthView.setFirstDisplayedDay(cal.getTime());
		}
	}
	
}
