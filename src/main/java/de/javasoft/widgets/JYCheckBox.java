package de.javasoft.widgets;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.syntheticaaddons.SyntheticaAddonsUtilities;
import de.javasoft.widgets.ui.UIValue;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

/**
 * A check box that implements {@link IUIPropertySupport}, adds some additional setter and getter methods and paints half-selected state icons.
 */
public class JYCheckBox extends JCheckBox implements IUIPropertySupport {

    private static final long serialVersionUID = 559458749450181044L;
    /**
     * This initializer runs only after the JCheckBox constructor returns, so the field is false
     * while that constructor runs.
     */
    private boolean stateInteractive = true;
    private UIValue<Icon> halfSelectedIcon;
    private UIValue<Icon> rolloverHalfSelectedIcon;
    private UIValue<Icon> disabledHalfSelectedIcon;

    /**
     * States the checkbox may be in.
     */
    public static enum State {
        SELECTED, HALF_SELECTED, DESELECTED
    };

    /**
     * Creates an initially unselected check box button with no text, no icon.
     */
    public JYCheckBox() {
        this(null, null, false);
    }

    /**
     * Creates an initially unselected check box and sets the specified action.
     * 
     * @param action the action to perform
     */
    public JYCheckBox(Action action) {
        this();
        setAction(action);
    }

    /**
     * Creates an initially unselected check box with an icon.
     * 
     * @param icon the Icon image to display
     * @see JCheckBox#JCheckBox(Icon)
     */
    public JYCheckBox(Icon icon) {
        this(null, icon, false);
    }

    /**
     * Creates a check box with an icon and specifies whether or not it is initially selected.
     * 
     * @param icon the Icon image to display
     * @param selected a boolean value indicating the initial selection state. If true the check box is selected
     * @see JCheckBox#JCheckBox(Icon, boolean)
     */
    public JYCheckBox(Icon icon, boolean selected) {
        this(null, icon, selected);
    }

    /**
     * Creates an initially unselected check box with text.
     * 
     * @param text the text of the check box.
     * @see JCheckBox#JCheckBox(String)
     */
    public JYCheckBox(String text) {
        this(text, null, false);
    }

    /**
     * Creates a check box with text and specifies whether or not it is initially selected.
     * 
     * @param text the text of the check box.
     * @param selected a boolean value indicating the initial selection state. If true the check box is selected
     * @see JCheckBox#JCheckBox(String, boolean)
     */
    public JYCheckBox(String text, boolean selected) {
        this(text, null, selected);
    }

    /**
     * Creates an initially unselected check box with the specified text and icon.
     * 
     * @param text the text of the check box.
     * @param icon the Icon image to display
     * @see JCheckBox#JCheckBox(String, Icon)
     */
    public JYCheckBox(String text, Icon icon) {
        this(text, icon, false);
    }

    /**
     * Creates a check box with text and icon, and specifies whether or not it is initially selected.
     * 
     * @param text the text of the check box.
     * @param icon the Icon image to display
     * @param selected a boolean value indicating the initial selection state. If true the check box is selected
     * @see JCheckBox#JCheckBox(String, Icon, boolean)
     */
    public JYCheckBox(String text, Icon icon, boolean selected) {
        this(text, icon, selected ? State.SELECTED : State.DESELECTED);
    }

    public JYCheckBox(String text, Icon icon, State state) {
        super(text, icon, false);
        // The getters below cast the model to CheckBoxModel. Installing any other model type makes
        // them throw ClassCastException.
        setModel(new CheckBoxModel(state));
    }

    /**
     * Resets the UI property. Will load the halfSelectedIcon, rolloverHalfSelectedIcon and disabledHalfSelectedIcon values.
     */
    @Override
    public void updateUI() {
        // Runs first so the icons below are resolved against the new look and feel.
        super.updateUI();

        // Missing half-selected icons fall back to semi-transparent versions of the selected icons.
        Icon icon = SyntheticaLookAndFeel.loadIcon("JYCheckBox.halfSelected.icon", this, true);
        if (icon == null && getDefaultSelectedIcon() != null) {
            icon = SyntheticaAddonsUtilities.createAlphaIcon(getDefaultSelectedIcon(), 0.5f);
        }
        // Only a value that is itself a UI resource is replaced, so an icon set through the
        // one-argument setter survives a look-and-feel switch.
        if (halfSelectedIconIsUIResource()) setHalfSelectedIcon(icon, true);

        Icon rolloverIcon = SyntheticaLookAndFeel.loadIcon("JYCheckBox.halfSelected.icon.hover", this, true);
        if (rolloverIcon == null && getDefaultRolloverSelectedIcon() != null) {
            rolloverIcon = SyntheticaAddonsUtilities.createAlphaIcon(getDefaultRolloverSelectedIcon(), 0.5f);
        }
        if (rolloverHalfSelectedIconIsUIResource()) setRolloverHalfSelectedIcon(rolloverIcon, true);

        // The disabled icon is derived from the half-selected icon, so that icon must be updated
        // before this step. When both fall back, the 0.5 alpha applies on top of an icon already
        // faded to 0.5.
        Icon disabledIcon = SyntheticaLookAndFeel.loadIcon("JYCheckBox.halfSelected.icon.disabled", this, true);
        if (disabledIcon == null && getHalfSelectedIcon() != null) {
            disabledIcon = SyntheticaAddonsUtilities.createAlphaIcon(this, getHalfSelectedIcon(), 0.5f);
        }
        if (disabledHalfSelectedIconIsUIResource()) setDisabledHalfSelectedIcon(disabledIcon, true);
    }

    /**
     * Default selected check box icon of the current look and feel.
     */
    private Icon getDefaultSelectedIcon() {
        Icon icon = SyntheticaLookAndFeel.loadIcon("Synthetica.checkBox.selected.image", this, true);
        // The Synth style is tried only when the Synthetica key yields nothing and the look and
        // feel is Synth-based. Otherwise the result is null and no faded fallback is built.
        if (icon == null && UIManager.getLookAndFeel() instanceof SynthLookAndFeel) {
            SynthStyle style = SynthLookAndFeel.getStyle(this, Region.CHECK_BOX);
            // A SELECTED context makes the style return the checked image rather than the
            // unchecked one.
            SynthContext context = new SynthContext(this, Region.CHECK_BOX, style, SynthConstants.SELECTED);
            icon = style.getIcon(context, "CheckBox.icon");
        }
        return icon;
    }

    /**
     * Default rollover selected check box icon of the current look and feel.
     */
    private Icon getDefaultRolloverSelectedIcon() {
        Icon icon = SyntheticaLookAndFeel.loadIcon("Synthetica.checkBox.hover.selected.image", this, true);
        if (icon == null && UIManager.getLookAndFeel() instanceof SynthLookAndFeel) {
            SynthStyle style = SynthLookAndFeel.getStyle(this, Region.CHECK_BOX);
            SynthContext context = new SynthContext(this, Region.CHECK_BOX, style, SynthConstants.SELECTED | SynthConstants.MOUSE_OVER);
            icon = style.getIcon(context, "CheckBox.icon");
        }
        return icon;
    }

    /**
     * Replaced to add the half-selected icon for the half-selected state
     */
    @Override
    public Icon getSelectedIcon() {
        // In HALF_SELECTED the model still reports selected, so the UI asks for the selected icon.
        // The half-selected icon is returned in its place.
        return ((CheckBoxModel) getModel()).getState() == State.HALF_SELECTED ? getHalfSelectedIcon() : super.getSelectedIcon();
    }

    /**
     * Replaced to add the rollover half-selected icon for the half-selected state
     */
    @Override
    public Icon getRolloverSelectedIcon() {
        return ((CheckBoxModel) getModel()).getState() == State.HALF_SELECTED ? getRolloverHalfSelectedIcon() : super.getRolloverSelectedIcon();
    }

    /**
     * Replaced to add the disabled half-selected icon for the half-selected state
     */
    @Override
    public Icon getDisabledSelectedIcon() {
        return ((CheckBoxModel) getModel()).getState() == State.HALF_SELECTED ? getDisabledHalfSelectedIcon() : super.getDisabledSelectedIcon();
    }

    /**
     * Set the state.
     * 
     * @param state the state the check box should have. Permitted are all 3 states.
     */
    public void setState(State state) {
        ((CheckBoxModel) getModel()).setState(state);
    }

    /**
     * Gets the current state.
     */
    public State getState() {
        return ((CheckBoxModel) getModel()).getState();
    }

    // ----------------------------------------------------------------------------------------------
    // State behavior
    // ----------------------------------------------------------------------------------------------

    /**
     * @see #isStateInteractive()
     */
    public void setStateInteractive(boolean stateInteractive) {
        this.stateInteractive = stateInteractive;
    }

    /**
     * If interactive, a click cycles the check box through its three states. Otherwise the model uses the plain toggle button behaviour.
     */
    public boolean isStateInteractive() {
        return stateInteractive;
    }

    // ----------------------------------------------------------------------------------------------
    // IUIPropertySupport
    // ----------------------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }

    // ----------------------------------------------------------------------------------------------
    // half-selected icon
    // ----------------------------------------------------------------------------------------------

    /**
     * Sets the half-selected icon.
     */
    public void setHalfSelectedIcon(Icon icon) {
        setHalfSelectedIcon(icon, false);
    }

    /**
     * Sets the half-selected icon.
     * 
     * @param uiResource if set to <code>true</code> the icon is set as a UI resource value
     */
    public void setHalfSelectedIcon(Icon icon, boolean uiResource) {
        WidgetUtils.setUIProperty(this, "halfSelectedIcon", halfSelectedIcon, getHalfSelectedIcon(), icon, uiResource, false, false); //$NON-NLS-1$
    }

    public boolean halfSelectedIconIsUIResource() {
        return getHalfSelectedIconUIValue().isUIResource();
    }

    public Icon getHalfSelectedIcon() {
        return getHalfSelectedIconUIValue().get();
    }

    private UIValue<Icon> getHalfSelectedIconUIValue() {
        // Created lazily because updateUI runs inside the super constructor, before this class's
        // fields are set up. Giving the field an initializer would discard icons loaded during
        // construction.
        if (this.halfSelectedIcon == null) this.halfSelectedIcon = new UIValue<Icon>();
        return halfSelectedIcon;
    }

    // ----------------------------------------------------------------------------------------------
    // rolloverHalfSelected icon
    // ----------------------------------------------------------------------------------------------

    /**
     * Sets the rollover half-selected icon.
     */
    public void setRolloverHalfSelectedIcon(Icon icon) {
        setRolloverHalfSelectedIcon(icon, false);
    }

    /**
     * Sets the rollover half-selected icon.
     * 
     * @param uiResource if set to <code>true</code> the icon is set as a UI resource value
     */
    public void setRolloverHalfSelectedIcon(Icon icon, boolean uiResource) {
        WidgetUtils.setUIProperty(this, "rolloverHalfSelectedIcon", rolloverHalfSelectedIcon, getRolloverHalfSelectedIcon(), icon, uiResource, false, false); //$NON-NLS-1$
    }

    public boolean rolloverHalfSelectedIconIsUIResource() {
        return getRolloverHalfSelectedIconUIValue().isUIResource();
    }

    public Icon getRolloverHalfSelectedIcon() {
        return getRolloverHalfSelectedIconUIValue().get();
    }

    private UIValue<Icon> getRolloverHalfSelectedIconUIValue() {
        if (this.rolloverHalfSelectedIcon == null) this.rolloverHalfSelectedIcon = new UIValue<Icon>();
        return rolloverHalfSelectedIcon;
    }

    // ----------------------------------------------------------------------------------------------
    // disabledHalfSelected icon
    // ----------------------------------------------------------------------------------------------

    /**
     * Sets the disabled half-selected icon.
     */
    public void setDisabledHalfSelectedIcon(Icon icon) {
        setDisabledHalfSelectedIcon(icon, false);
    }

    /**
     * Sets the disabled half-selected icon.
     * 
     * @param uiResource if set to <code>true</code> the icon is set as a UI resource value
     */
    public void setDisabledHalfSelectedIcon(Icon icon, boolean uiResource) {
        WidgetUtils.setUIProperty(this, "disabledHalfSelectedIcon", disabledHalfSelectedIcon, getDisabledHalfSelectedIcon(), icon, uiResource, //$NON-NLS-1$
            false, false);
    }

    public boolean disabledHalfSelectedIconIsUIResource() {
        return getDisabledHalfSelectedIconUIValue().isUIResource();
    }

    public Icon getDisabledHalfSelectedIcon() {
        return getDisabledHalfSelectedIconUIValue().get();
    }

    private UIValue<Icon> getDisabledHalfSelectedIconUIValue() {
        if (this.disabledHalfSelectedIcon == null) this.disabledHalfSelectedIcon = new UIValue<Icon>();
        return disabledHalfSelectedIcon;
    }

    // ----------------------------------------------------------------------------------------------
    // Our own CheckBoxModel
    // ----------------------------------------------------------------------------------------------

    /**
     * Toggle button model with handling of the half-selected mode.
     */
    private class CheckBoxModel extends JToggleButton.ToggleButtonModel {

        private static final long serialVersionUID = 6033408508665083060L;
        /**
         * Three-valued state. The inherited selected flag is true for both SELECTED and
         * HALF_SELECTED.
         */
        private State state;

        public CheckBoxModel() {
            this(State.DESELECTED);
        }

        public CheckBoxModel(State state) {
            setState(state);
        }

        /**
         * Sets the "pressed" state of the button. When the button is released while armed, it switches to the next state and fires an action
         * event.
         */
        @Override
        public void setPressed(boolean pressed) {
            // The stock toggle path calls setSelected(!isSelected()). A click in HALF_SELECTED
            // therefore goes to DESELECTED, because the model reports selected.
            if (!stateInteractive) {
                super.setPressed(pressed);
                return;
            }
            // Repeating the current pressed value, or pressing while disabled, changes nothing and
            // fires nothing.
            if ((isPressed() == pressed) || !isEnabled()) return;

            // The state advances before the PRESSED bit is cleared, so the single state-change
            // event below already carries the new state.
            if (!pressed && isArmed()) {
                nextState();
            }

            if (pressed) {
                stateMask |= PRESSED;
            }
            else {
                stateMask &= ~PRESSED;
            }

            fireStateChanged();
            // Released while armed, the same condition that advanced the state. Only then is an
            // action event fired.
            if (!isPressed() && isArmed()) {
                int modifiers = 0;
                // Carries the modifiers of the event being dispatched, or 0 when there is none.
                AWTEvent currentEvent = EventQueue.getCurrentEvent();
                if (currentEvent instanceof InputEvent) {
                    modifiers = ((InputEvent) currentEvent).getModifiersEx();
                }
                else if (currentEvent instanceof ActionEvent) {
                    modifiers = ((ActionEvent) currentEvent).getModifiers();
                }
                fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand(), EventQueue.getMostRecentEventTime(),
                    modifiers));
            }
        }

        /**
         * Sets the selected property by switching to the SELECTED or DESELECTED state.
         */
        @Override
        public void setSelected(boolean b) {
            // External selection maps only to SELECTED or DESELECTED and never yields
            // HALF_SELECTED.
            setState(b ? State.SELECTED : State.DESELECTED);
        }

        /**
         * Sets the state.
         */
        public void setState(State state) {
            // Stored before super.setSelected so that listeners reached from there already see the
            // new state through getState.
            this.state = state;
            if (state == State.SELECTED) {
                super.setSelected(true);
                // super.setSelected(true) fires nothing when coming from HALF_SELECTED, because
                // the flag was already true. In reverse order that transition is the normal path,
                // so the events are fired here.
                if (nextStateReverse()) {
                    fireStateChanged();
                    fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_FIRST, this, ItemEvent.SELECTED));
                }
            }
            else if (state == State.DESELECTED) {
                // Leaving SELECTED or HALF_SELECTED clears the flag, so super fires the events
                // itself.
                super.setSelected(false);
            }
            else {
                // Coming from SELECTED, the flag does not change, so the events must be fired
                // explicitly.
                super.setSelected(true);
                fireStateChanged();
                // state change -1 marks the half-selected state
                fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_FIRST, this, -1));
            }
        }

        /**
         * Gets the state.
         */
        public State getState() {
            return state;
        }

        /**
         * Switches to the next state.
         */
        private void nextState() {
            // The normal cycle is DESELECTED, SELECTED, HALF_SELECTED, then back to DESELECTED.
            // Reversed, it is DESELECTED, HALF_SELECTED, SELECTED, then back to DESELECTED.
            State state = getState();
            if (state == State.DESELECTED) {
                setState(nextStateReverse() ? State.HALF_SELECTED : State.SELECTED);
            }
            else if (state == State.SELECTED) {
                setState(nextStateReverse() ? State.DESELECTED : State.HALF_SELECTED);
            }
            else if (state == State.HALF_SELECTED) {
                setState(nextStateReverse() ? State.SELECTED : State.DESELECTED);
            }
        }

        /**
         * @return <code>true</code> if the next event will reverse and check-event (e.g. half -> checked). This is the case if the half state is
         *         the middle state.
         */
        private boolean nextStateReverse() {
            // Read on every call, so changing the client property takes effect on the next click.
            // A value other than a Boolean throws ClassCastException.
            return (Boolean) SyntheticaLookAndFeel.getClientProperty("JYCheckBox.nextStateReverse", JYCheckBox.this, false); //$NON-NLS-1$
        }

    }
}
