/*
 * Defines a Swing button that also carries a rotation value and gets its look from a UI delegate
 * found through the look-and-feel addon mechanism. The static block registers that addon when the
 * class loads, before any constructor can reach updateUI. A change of rotation fires a "rotation"
 * property change, and the button's UI delegate listens for it to relayout and repaint.
 */
package de.javasoft.button;

import de.javasoft.button.ui.JYButtonUI;
import de.javasoft.button.ui.addons.JYButtonAddon;
import de.javasoft.syntheticaaddons.SyntheticaAddons;
import de.javasoft.widgets.IRotatableComponent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYButton extends JButton implements IRotatableComponent {
    private static final long serialVersionUID = 1419558130224239249L;
    /**
     * Returned by getUIClassID as the key that names this component's UI delegate type.
     */
    public static final String uiClassID = "JYButtonUI";
    /**
     * Starts as NONE, so a new button paints unrotated until setRotation is called.
     */
    private Rotation rotation = IRotatableComponent.Rotation.NONE;

    static {
        SyntheticaAddons.contribute(new JYButtonAddon());
    }

    /**
     * Creates a new instance of JYButton
     */
    public JYButton() {
        this(null, null);
    }

    /**
     * Creates a new instance of JYButton
     */
    public JYButton(Action action) {
        // Builds the button with no text or icon first, then lets the Action supply them.
        this();
        setAction(action);
    }

    /**
     * Creates a new instance of JYButton
     */
    public JYButton(Icon icon) {
        this(null, icon);
    }

    /**
     * Creates a new instance of JYButton
     */
    public JYButton(String text) {
        this(text, null);
    }

    /**
     * Creates a new instance of JYButton
     */
    public JYButton(String text, Icon icon) {
        super(text, icon);
    }

    public String getUIClassID() {
        return JYButton.uiClassID;
    }

    public void updateUI() {
        // Asks the registered addons for a JYButtonUI suited to this component and the current
        // look and feel.
        setUI(LookAndFeelAddons.getUI(this, JYButtonUI.class));
    }

    @Override
    public Rotation getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(Rotation rotation) {
        Rotation oldRotation = this.rotation;
        this.rotation = rotation;
        // The name "rotation" must match the string BasicJYButtonUI.propertyChange compares
        // against.
        firePropertyChange("rotation", oldRotation, rotation);
    }

}
