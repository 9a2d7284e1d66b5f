/*
 * Transparent panel that lays out its children in a single row along the line axis and passes
 * setEnabled on to every child, which JPanel does not do by itself.
 */
package de.javasoft.table.filter;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class FilterContainer extends JPanel {

	public FilterContainer() {
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		setOpaque(false);
		setCursor(getCursor());
		setInheritsPopupMenu(true);
	}

	@Override
	public void setEnabled(boolean enabled) {
		for(int i = getComponentCount() -1; i >= 0; --i) getComponent(i).setEnabled(enabled);
		super.setEnabled(enabled);
	}
	
}
