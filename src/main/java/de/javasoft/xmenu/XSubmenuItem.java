/*
 * A JMenuItem whose every constructor names it "XSubmenuItem", so it can be told apart by
 * component name.
 */
package de.javasoft.xmenu;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class XSubmenuItem extends JMenuItem {

    public XSubmenuItem() {
        super();
        init();
    }

    public XSubmenuItem(String text) {
        super(text);
        init();
    }

    public XSubmenuItem(Action a) {
        super(a);
        init();
    }

    private void init() {
        setName("XSubmenuItem");
    }
}
