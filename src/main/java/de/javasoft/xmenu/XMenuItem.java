/*
 * A JMenuItem whose every constructor names it "XMenuItem", so it can be told apart by component
 * name.
 */
package de.javasoft.xmenu;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class XMenuItem extends JMenuItem {

    public XMenuItem() {
        super();
        init();
    }

    public XMenuItem(String text) {
        super(text);
        init();
    }

    public XMenuItem(Action a) {
        super(a);
        init();
    }

    private void init() {
        setName("XMenuItem");
    }
}
