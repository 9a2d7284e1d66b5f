/*
 * Supplies state-dependent colours for the search field's search and delete icons. The checks run
 * in priority order: disabled wins over pressed, pressed over hover, and anything else gets the
 * light default.
 */
package de.javasoft.synthetica.dark.addon;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.searchfield.ui.controls.ButtonFactory;

import java.awt.Color;

public class SearchFieldButtonFactory extends ButtonFactory{

    protected Color getSearchPaintColor(SyntheticaState state) {
        Color c = null;
        if(state.isSet(SyntheticaState.State.DISABLED)) {
            c = new Color(0x888888);
        } else if(state.isSet(SyntheticaState.State.PRESSED)) {
            c = new Color(0x999999);
        } else if(state.isSet(SyntheticaState.State.HOVER)) {
            c = new Color(0xb4cfff);
        } else {
            c = new Color(0xf0f0f0);
        }
        return c;
    }

    protected Color getDeletePaintColor(SyntheticaState state) {
        Color c = null;
        // Unlike the search icon, the delete icon also greys out when the state is LOCKED.
        if(state.isSet(SyntheticaState.State.DISABLED) || state.isSet(SyntheticaState.State.LOCKED)) {
            c = new Color(0x888888);
        } else if(state.isSet(SyntheticaState.State.PRESSED)) {
            c = new Color(0x999999);
        } else if(state.isSet(SyntheticaState.State.HOVER)) {
            // Only hover differs from the search icon, with a reddish tint instead of blue.
            c = new Color(0xff7f99);
        } else {
            c = new Color(0xf0f0f0);
        }
        return c;
    }

}
