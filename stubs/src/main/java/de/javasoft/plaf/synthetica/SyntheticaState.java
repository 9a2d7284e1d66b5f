// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.plaf.synthetica;

import javax.swing.plaf.synth.SynthConstants;

/**
 * A mutable component state: a bit mask of {@link State} flags whose bits are those of
 * {@link SynthConstants}.
 */
public class SyntheticaState {

    /**
     * The single state flags.
     */
    public enum State {
        /** Mouse over the component. */
        HOVER(SynthConstants.MOUSE_OVER),
        /** Pressed. */
        PRESSED(SynthConstants.PRESSED),
        /** Disabled. */
        DISABLED(SynthConstants.DISABLED),
        /** Focused. */
        FOCUSED(SynthConstants.FOCUSED),
        /** Selected. */
        SELECTED(SynthConstants.SELECTED),
        /** Locked; a bit that Synth does not use. */
        LOCKED(1 << 16),
        /** No flag at all. */
        UNDEFINED(0);

        private final int bit;

        State(int bit) {
            this.bit = bit;
        }

        /**
         * Returns the bit of this flag.
         */
        public int toInt() {
            return bit;
        }
    }

    private int state;

    /** Creates an empty state. */
    public SyntheticaState() {
        this(0);
    }

    /** Creates a state holding one flag. */
    public SyntheticaState(State state) {
        this(state.toInt());
    }

    /** Creates a state from a bit mask. */
    public SyntheticaState(int state) {
        this.state = state;
    }

    /** Returns the bit mask. */
    public int getState() {
        return state;
    }

    /** Tells whether the flag is set. */
    public boolean isSet(State flag) {
        return (state & flag.toInt()) != 0;
    }

    /** Sets the flag. */
    public void setState(State flag) {
        state |= flag.toInt();
    }

    /** Clears the flag. */
    public void resetState(State flag) {
        state &= ~flag.toInt();
    }
}
