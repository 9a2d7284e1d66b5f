/*
 * Supplies the table header's look-and-feel defaults. It picks the UI delegate class for the
 * current look and feel and builds a cell layout hint that places the sort marker and aligns the
 * header text. It also registers the filter and filter-popup icon paths for each button state and
 * scale, and adds the header resource bundle. addBasicDefaults chooses between the Synthetica and
 * the basic delegate, and addWindowsDefaults replaces that choice with the Windows delegate when
 * Synthetica is not the active look and feel.
 */
package de.javasoft.table.ui.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.table.renderer.CellLayoutHint;
import de.javasoft.table.renderer.ITableHeaderCell;
import de.javasoft.widgets.util.WidgetUtils;

import java.util.logging.Logger;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYTableHeaderAddon extends AbstractComponentAddon {
	private static final Logger LOG = Logger.getLogger(JYTableHeaderAddon.class.getName());
	
	public JYTableHeaderAddon() {
		super("JYTableHeader");
	}
	
    @Override
	public void uninitialize(LookAndFeelAddons addon) {
        super.uninitialize(addon);
    }

	@Override
	protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults) {
		super.addBasicDefaults(addon, defaults);
	
		//UI delegate
		int alignment=-1;
		if (isSynthetica()) {
			defaults.add("JYTableHeaderUI", "de.javasoft.table.ui.SyntheticaJYTableHeaderUI");
			// Uses LEADING when Synthetica has no header alignment setting.
			alignment=SyntheticaLookAndFeel.getInt("Synthetica.tableHeader.horizontalAlignment",null,SwingConstants.LEADING);
		} else {
			defaults.add("JYTableHeaderUI", "de.javasoft.table.ui.BasicJYTableHeaderUI");
		}
		
		//cell layout
		boolean isRight=Boolean.TRUE.equals(UIManager.get("TableHeader.rightAlignSortArrow"));
		if (alignment<0) alignment=SwingConstants.CENTER;
		// For example, rightAlignSortArrow = TRUE gives AFTER_STRUTTED, while a missing key gives
		// AFTER_GLUED.
		ITableHeaderCell.SortMarkerPosition position=isRight ? ITableHeaderCell.SortMarkerPosition.AFTER_STRUTTED : ITableHeaderCell.SortMarkerPosition.AFTER_GLUED;
		// The UIResource variant follows the Swing convention for values installed by the look and
		// feel rather than set by the application.
		defaults.add("TableHeader.cellLayoutHint",new CellLayoutHint.CellLayoutHintUIResource(position, alignment, SwingConstants.CENTER));

		// Names the class the search field uses to build the filter field's buttons; that
		// factory's icons read the JYTable.filterIcon and JYTable.filterPopupIcon keys registered
		// below.
		defaults.add("JYSearchField.buttonFactory.className.JYTable.FilterField", "de.javasoft.table.ui.controls.ButtonFactory");
		registerImage(defaults, "JYTable.filterIcon", "/de/javasoft/table/ui/resources/jyTableFilterIcon.png");
		registerImage(defaults, "JYTable.filterIcon.@2x", "/de/javasoft/table/ui/resources/jyTableFilterIcon@2x.png");
		// The pressed state reuses the normal image and the disabled state reuses the hover image;
		// each .@2x key points to the matching @2x file.
		registerImage(defaults, "JYTable.filterIcon.pressed", "/de/javasoft/table/ui/resources/jyTableFilterIcon.png");
		registerImage(defaults, "JYTable.filterIcon.pressed.@2x", "/de/javasoft/table/ui/resources/jyTableFilterIcon@2x.png");
		registerImage(defaults, "JYTable.filterIcon.hover", "/de/javasoft/table/ui/resources/jyTableFilterIcon_hover.png");
		registerImage(defaults, "JYTable.filterIcon.hover.@2x", "/de/javasoft/table/ui/resources/jyTableFilterIcon_hover@2x.png");
		registerImage(defaults, "JYTable.filterIcon.disabled", "/de/javasoft/table/ui/resources/jyTableFilterIcon_hover.png");
		registerImage(defaults, "JYTable.filterIcon.disabled.@2x", "/de/javasoft/table/ui/resources/jyTableFilterIcon_hover@2x.png");

		
		// The popup icon follows the same state and scale pattern as the filter icon.
		registerImage(defaults, "JYTable.filterPopupIcon", "/de/javasoft/table/ui/resources/jyTableFilterPopupIcon.png");
		registerImage(defaults, "JYTable.filterPopupIcon.@2x", "/de/javasoft/table/ui/resources/jyTableFilterPopupIcon@2x.png");
		registerImage(defaults, "JYTable.filterPopupIcon.pressed", "/de/javasoft/table/ui/resources/jyTableFilterPopupIcon.png");
		registerImage(defaults, "JYTable.filterPopupIcon.pressed.@2x", "/de/javasoft/table/ui/resources/jyTableFilterPopupIcon@2x.png");
		registerImage(defaults, "JYTable.filterPopupIcon.hover", "/de/javasoft/table/ui/resources/jyTableFilterPopupIcon_hover.png");
		registerImage(defaults, "JYTable.filterPopupIcon.hover.@2x", "/de/javasoft/table/ui/resources/jyTableFilterPopupIcon_hover@2x.png");
		registerImage(defaults, "JYTable.filterPopupIcon.disabled", "/de/javasoft/table/ui/resources/jyTableFilterPopupIcon_hover.png");
		registerImage(defaults, "JYTable.filterPopupIcon.disabled.@2x", "/de/javasoft/table/ui/resources/jyTableFilterPopupIcon_hover@2x.png");
		
		WidgetUtils.addResourceBundleToDefaults("de.javasoft.table.ui.resources.jyTableHeader", defaults);
	}
	
	/**
	 * Each image goes to two places: its path becomes the default value under key, and the same
	 * path is registered with the Synthetica instance together with this class, whichever look and
	 * feel is active.
	 */
	private void registerImage(DefaultsList defaults, String key, String source) {
		defaults.add(key, source);
		SyntheticaLookAndFeel.getInstance().registerImageResourceBase(getClass(), source);
	}
	
	private boolean isSynthetica() {
		return UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel;
	}
	
	@Override
	protected void addWindowsDefaults(LookAndFeelAddons addon, DefaultsList defaults) {
		super.addWindowsDefaults(addon, defaults);
		// Under Synthetica, the Synthetica delegate chosen in the basic defaults stays in place.
		if(!isSynthetica()) {
			defaults.add("JYTableHeaderUI", "de.javasoft.table.ui.WindowsJYTableHeaderUI");
		}
	}
}
