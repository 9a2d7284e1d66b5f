/*
 * Paints a button icon that changes with the button's Synthetica state. paintIcon first paints a
 * small icon set on the button's Action as it is. Otherwise it takes the state from the
 * SynthContext, or from the state captured at construction or by setState when there is no
 * context. It reloads the icon under a state-qualified UI key only when that state differs from
 * the last one painted. With no icon found it falls back to the base painter, and the reported
 * width and height follow whichever icon is currently cached.
 */
package de.javasoft.widgets;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.SyntheticaBasicIconPainter;
import de.javasoft.plaf.synthetica.painter.UIKey;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.plaf.synth.SynthContext;

public abstract class JYButtonIcon extends SyntheticaBasicIconPainter {

    /** UIManager key. */
    private String key;

    /** Delegated icon. Usually one of the other state-specific icons. Can be null. */
    private Icon cachedIcon;

    /** Current state the icon is painted with. */
    private int cachedState;

    /** Cached component state (if no SynthContext). */
    private int nonSynthState;

    public JYButtonIcon(AbstractButton button, String key, int width, int height, Icon cachedIcon) {
        super(null, width, height);
        this.key = key;
        // -1 marks that nothing has been painted yet, so the first paint whose state differs from
        // it reloads the icon.
        this.cachedState = -1;
        // A given icon wins; otherwise the icon is loaded under the bare key, so size queries have
        // an icon before any state-specific one is loaded.
        this.cachedIcon = cachedIcon != null ? cachedIcon : SyntheticaLookAndFeel.loadIcon(key, button, true);
        // Snapshot of the button's state at construction. It is used only when painting without a
        // SynthContext and changes only through setState.
        nonSynthState = getNonSynthState(button);
    }

    public JYButtonIcon(AbstractButton button, String key, int width, int height) {
        this(button, key, width, height, null);
    }

    public JYButtonIcon(SyntheticaState state, String key, int width, int height) {
        super(null, width, height);
        this.key = key;
        this.cachedState = -1;
        this.cachedIcon = SyntheticaLookAndFeel.loadIcon(key, null, true);
        nonSynthState = state.getState();
    }

    /**
     * Takes effect at the next context-less paint, and only reloads the icon if the state differs
     * from the cached one.
     */
    public void setState(SyntheticaState state) {
        this.nonSynthState = state.getState();
    }

    /**
     * Paint icon state-specific.
     */
    @Override
    public void paintIcon(SynthContext context, Graphics g, int x, int y, int w, int h) {

        if (context != null && context.getComponent() instanceof AbstractButton) {
            final AbstractButton button = (AbstractButton) context.getComponent();

            if (button.getAction() != null) {
                final Icon fromAction = (Icon) button.getAction().getValue(Action.SMALL_ICON);

                // Other JYButtonIcon instances are skipped here so they take the state-specific
                // path below instead.
                if (fromAction != null && !(fromAction instanceof JYButtonIcon)) {
                    fromAction.paintIcon(context.getComponent(), g, x, y);
                    return;
                }
            }
        }
        int state = context == null ? nonSynthState : context.getComponentState();

        if (state != cachedState) {
            // Must be assigned before the key is built, because getState() reads cachedState.
            cachedState = state;
            // Repeated paints in the same state reuse the icon; for example, going from hover to
            // pressed triggers one reload. A null result is cached too, so the fallback below
            // keeps being used until the state changes.
            cachedIcon = SyntheticaLookAndFeel.loadIcon(
                    new UIKey(key, getState(), "").get(), //$NON-NLS-1$
                    context == null ? null : context.getComponent(), true);
        }

        if (cachedIcon != null) {
            // Without a context no component is passed to the icon.
            cachedIcon.paintIcon(context == null ? null : context.getComponent(), g, x, y);
        }
        else {
            super.paintIcon(context, g, x, y, w, h);
        }
    }

    private int getNonSynthState(AbstractButton button) {
        int state = 0;
        final ButtonModel model = button.getModel();
        if (!button.isEnabled() || !model.isEnabled()) {
            state = state | SyntheticaState.State.DISABLED.toInt();
        }
        // Counts as pressed only while the model is also armed, so dragging off a held button
        // drops PRESSED.
        if (model.isArmed() && model.isPressed()) {
            state = state | SyntheticaState.State.PRESSED.toInt();
        }
        if (model.isRollover()) {
            state = state | SyntheticaState.State.HOVER.toInt();
        }
        // For example, an enabled, rolled-over, selected button yields HOVER | SELECTED.
        if (button.isSelected() || model.isSelected()) {
            state = state | SyntheticaState.State.SELECTED.toInt();
        }
        return state;
    }

    /**
     * Current state for this button.
     */
    protected SyntheticaState getState() {
        // Builds a new object on each call from cachedState, which is still -1 before the first
        // paint.
        return new SyntheticaState(cachedState);
    }

    /**
     * Getter for the width.
     */
    @Override
    public int getIconWidth() {
        // Once an icon is cached, the width and height given to the constructor are no longer
        // reported.
        if (cachedIcon != null) return cachedIcon.getIconWidth();
        return super.getIconWidth();
    }

    /**
     * Getter for the width.
     */
    public int getIconWidth(SynthContext context) {
        return getIconWidth();
    }

    /**
     * Getter for the height.
     */
    @Override
    public int getIconHeight() {
        if (cachedIcon != null) return cachedIcon.getIconHeight();
        return super.getIconHeight();
    }

    /**
     * Getter for the height.
     */
    public int getIconHeight(SynthContext context) {
        return getIconHeight();
    }


    /**
     * Override this if you want to use a graphics2D to paint your icon.
     */
    public void paint2D(SynthContext ctx, Graphics2D g2, float x, float y, float width, float height) {
        // Passes the state of the last paint to the subclass.
        paintFallback2DIcon(ctx, getState(), g2, x, y, width, height);
    }

    public String getUIKey() {
        return key;
    }

    /**
     * Override this for 2D painting.
     */
    public abstract void paintFallback2DIcon(SynthContext ctx, SyntheticaState state, Graphics2D g2, float x, float y, float width, float height);
}
