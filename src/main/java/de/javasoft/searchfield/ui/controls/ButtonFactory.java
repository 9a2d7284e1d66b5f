/*
 * Builds the search, popup-search and delete buttons for a JYSearchField, each as an anonymous
 * button subclass whose enabled state is read live from the field rather than stored. Each create
 * method configures its button once and then calls a private set...Defaults helper; the overridden
 * updateUI calls the same helper so a look-and-feel change re-applies icon and border. Icons are
 * JYButtonIcon instances keyed by a UIManager name, whose paintFallback2DIcon draws vector shapes
 * in a color picked from the SyntheticaState. Every button gets a ButtonBorder, which swaps its
 * left and right insets when the field puts the clear control leading and the search control
 * trailing.
 */
package de.javasoft.searchfield.ui.controls;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.searchfield.JYSearchField;
import de.javasoft.syntheticaaddons.SimpleDropDownButton;
import de.javasoft.widgets.JYButtonIcon;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthContext;

/**
 * Button factory for the default JYSearchField buttons.
 * @see IButtonFactory
 */
public class ButtonFactory implements IButtonFactory, SwingConstants {
    
    /* (non-Javadoc)
     * @see de.javasoft.searchfield.ui.controls.IButtonFactory#createSearchButton(de.javasoft.searchfield.JYSearchField, javax.swing.Action)
     */
    public AbstractButton createSearchButton(final JYSearchField searchField, Action action) {
        final JButton button = new JButton(action) {
            private static final long serialVersionUID = 2285809691111940943L;
            // Returning the normal icon keeps Swing from deriving a separate greyed image; in
            // fallback painting the disabled look comes from the DISABLED branch of
            // getSearchPaintColor.
            public Icon getDisabledIcon() {
                return getIcon();
            }
            // Delegating to the field means enabling or disabling the field needs no extra step to
            // update this button.
            public boolean isEnabled() {
                return searchField.isEnabled();
            }
            // The tooltip is read from the action on every request, so changing the action's
            // SHORT_DESCRIPTION later takes effect without touching the button.
            public String getToolTipText(MouseEvent ev) {
                return (String) getAction().getValue(Action.SHORT_DESCRIPTION);
            }
            // Re-applies icon and border after every UI delegate install, which would otherwise
            // reset them to the new look-and-feel defaults.
            public void updateUI() {
                super.updateUI();
                setSearchButtonDefaults(this, searchField);
            }
            // Walks the listener array backwards in (class, listener) pairs and hands each
            // ActionListener a SearchActionEvent whose source is the search field, not the button,
            // tagged SEARCH_BUTTON and copying command, time and modifiers. For an array
            // [ActionListener.class, L1, ActionListener.class, L2] of length 4, i starts at 2 and
            // calls L2, then i=0 calls L1, so the listener added last is notified first.
            protected void fireActionPerformed( ActionEvent ev ) {
                Object [] listeners = listenerList.getListenerList();
                for ( int i = listeners.length-2; i>=0; i-=2 ) {
                    SearchActionEvent searchEv = new SearchActionEvent(searchField, ActionEvent.ACTION_PERFORMED, ev.getActionCommand(), ev.getWhen(), ev.getModifiers(), SearchActionEvent.Initiator.SEARCH_BUTTON);
                    if ( listeners[i] == ActionListener.class ) {
                        ((ActionListener) listeners[i+1]).actionPerformed( searchEv );
                    }
                }
            }

        };
        // The model also reports the field's enabled state, so the component and its model agree
        // whichever one the UI delegate asks when handling presses.
        button.setModel(new DefaultButtonModel() {
            private static final long serialVersionUID = -777014533975461232L;
            public boolean isEnabled() {
                return searchField.isEnabled();
            }
        });
        // A default tooltip is only filled in when the action has none; it is written into the
        // action object itself, so anything else sharing that action sees the same text.
        if(action!=null && action.getValue(Action.SHORT_DESCRIPTION)==null) {
            action.putValue(Action.SHORT_DESCRIPTION, 
                    UIManager.get("JYSearchField.searchButton.toolTip"));
        }
        // getShowSearchButton yields a Boolean; null leaves the button's own visibility untouched,
        // otherwise the value is unboxed into setVisible.
        if (searchField.getShowSearchButton()!=null) {
            button.setVisible(searchField.getShowSearchButton());
        }
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setContentAreaFilled(false);
        // Not focusable, so clicking the button leaves keyboard focus in the text field.
        button.setFocusable(false);
        // Setting a cursor explicitly stops the button from inheriting the text field's cursor
        // while the pointer is over it.
        button.setCursor(Cursor.getDefaultCursor());
        button.setName("JYSearchField.SearchButton");
        // Runs after the constructor has bound the action and after the custom model is installed,
        // so an icon supplied by the action is picked up here.
        setSearchButtonDefaults(button, searchField);
        return button;
    }
    
    /**
     * Sets default properties for the search button - defines border, icon 
     * and other presentation properties.
     * @param button the button to set defaults for
     * @param searchField the search field
     */
    private void setSearchButtonDefaults(final AbstractButton button, final JYSearchField searchField) {
        // An icon from the action's SMALL_ICON wins; with no action or no such icon, a generated
        // icon is used instead.
        if (button.getAction()==null || button.getAction().getValue(Action.SMALL_ICON)==null) {
            button.setIcon(createSearchIcon(button, searchField));
        } else {
            button.setIcon((Icon) button.getAction().getValue(Action.SMALL_ICON));
        }
        // Insets come from the UIManager key, falling back to 0 top, 1 left, 0 bottom, 4 right.
        Insets insets = SyntheticaLookAndFeel.getInsets(
                "JYSearchField.searchButton.insets", button, 
                new Insets(0,1,0,4), true);
        // A fresh border is created on each call, so repeated updateUI calls replace rather than
        // stack borders.
        button.setBorder(new ButtonBorder(searchField, insets));
    }
    /**
     * Called to create the search button icon. 
     * @param button the button to set the icon to
     * @param searchField the search field
     * @return the icon to be set to the button
     */
    protected Icon createSearchIcon(final AbstractButton button, 
            final JYSearchField searchField) {
        // A 14 by 14 icon looked up under the given key; paintFallback2DIcon supplies the drawing
        // used when no image is defined for it.
        return new JYButtonIcon(button, "JYSearchField.searchButton.icon", 14, 14) {
            public void paintFallback2DIcon(SynthContext context,
                                            SyntheticaState state, Graphics2D g,
                                            float x, float y, 
                                            float width, float height) {
                g.setPaint(getSearchPaintColor(state));
                // The lens is an 8 by 8 circle whose bounding box starts at (4,1), so it spans x 4
                // to 12 and y 1 to 9.
                Ellipse2D.Float ellipse = new Ellipse2D.Float(4, 1, 8,8);
                g.setPaint(getSearchPaintColor(state));
                g.draw(ellipse);
                g.setStroke(new BasicStroke(1));
                // The handle runs diagonally from the bottom-left corner (0,13) up to (4,9), just
                // below the lens's lower-left edge.
                GeneralPath _path = new GeneralPath();
                _path.moveTo(0, 13);
                _path.lineTo(4, 9);
                g.draw(_path);
                g.draw(_path);
            }
            protected BasicStroke createStroke(SynthContext context) {
                return new BasicStroke(1.2f);
            }
        };
    }
    /* (non-Javadoc)
     * @see de.javasoft.searchfield.ui.controls.IButtonFactory#createSearchPopupButton(de.javasoft.searchfield.JYSearchField, javax.swing.Action)
     */
    public AbstractButton createSearchPopupButton(final JYSearchField searchField, Action action) {
        // Same construction as the plain search button, but on a drop-down button that opens the
        // field's popup menu; its events carry the SEARCH_POPUP_BUTTON initiator.
        final SimpleDropDownButton button = new SimpleDropDownButton(action) {
            private static final long serialVersionUID = -588740562435809693L;
            public Icon getDisabledIcon() {
                return getIcon();
            }
            public String getToolTipText(MouseEvent ev) {
                return (String) getAction().getValue(Action.SHORT_DESCRIPTION);
            }
            public boolean isEnabled() {
                return searchField.isEnabled();
            }
            public void updateUI() {
                super.updateUI();
                setSearchPopupButtonDefaults(this, searchField);
            }
            protected void fireActionPerformed( ActionEvent ev ) {
                Object [] listeners = listenerList.getListenerList();
                for ( int i = listeners.length-2; i>=0; i-=2 ) {
                    SearchActionEvent searchEv = new SearchActionEvent(searchField, ActionEvent.ACTION_PERFORMED, ev.getActionCommand(), ev.getWhen(), ev.getModifiers(), SearchActionEvent.Initiator.SEARCH_POPUP_BUTTON);
                    if ( listeners[i] == ActionListener.class ) {
                        ((ActionListener) listeners[i+1]).actionPerformed( searchEv );
                    }
                }
            }
        };
        // The menu object is fetched once at creation, so assigning a different menu to the field
        // later does not reach this button.
        button.setPopupMenu(searchField.getSearchPopupMenu());
        button.setModel(new DefaultButtonModel() {
            private static final long serialVersionUID = -8516576038545240736L;
            public boolean isEnabled() {
                return searchField.isEnabled();
            }
        });
        if(action!=null && action.getValue(Action.SHORT_DESCRIPTION)==null) {
            action.putValue(Action.SHORT_DESCRIPTION, 
                    UIManager.get("JYSearchField.searchButton.toolTip"));
        }
        if (searchField.getShowSearchButton()!=null) {
            button.setVisible(searchField.getShowSearchButton());
        }
        // The button's own arrow is hidden because createPopupIcon draws a small arrow into the
        // icon itself.
        button.setArrowVisible(false);
        button.setMargin(new Insets(0, 0, 0, 0));
        // The border is not painted, but as an empty border its insets still set the icon's
        // spacing.
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setFocusable(false);
        button.setCursor(Cursor.getDefaultCursor());
        button.setName("JYSearchField.SearchButton");
        setSearchPopupButtonDefaults(button, searchField);
        return button;
    }
    
    /**
     * Sets default properties for the popup search button - defines border, icon 
     * and other presentation properties.
     * @param button the button to set defaults for
     * @param searchField the search field
     */
    private void setSearchPopupButtonDefaults(final AbstractButton button, final JYSearchField searchField) {
        // As for the search button, an action-supplied SMALL_ICON takes priority over the
        // generated popup icon.
        if (button.getAction()==null || button.getAction().getValue(Action.SMALL_ICON)==null) {
            button.setIcon(createPopupIcon(button, searchField));
        } else {
            button.setIcon((Icon) button.getAction().getValue(Action.SMALL_ICON));
        }
        Insets insets = SyntheticaLookAndFeel.getInsets(
                "JYSearchField.searchPopupButton.insets", button, 
                new Insets(0,1,0,4), true);
        button.setBorder(new ButtonBorder(searchField, insets));
    }
    /**
     * Called to create the popup button icon. 
     * @param button the button to set the icon to
     * @param searchField the search field
     * @return the icon to be set to the button
     */
    protected Icon createPopupIcon(final AbstractButton button, 
            final JYSearchField searchField) {
        // Draws the same magnifier as createSearchIcon and adds a drop-down marker in the
        // bottom-right corner.
        return new JYButtonIcon(button, "JYSearchField.searchPopupButton.icon", 14, 14) {
            public void paintFallback2DIcon(SynthContext context,
                                            SyntheticaState state, Graphics2D g,
                                            float x, float y, 
                                            float width, float height) {
                g.setPaint(getSearchPaintColor(state));
                Ellipse2D.Float ellipse = new Ellipse2D.Float(4, 1, 8,8);
                g.setPaint(getSearchPaintColor(state));
                g.draw(ellipse);
                g.setStroke(new BasicStroke(1));
                GeneralPath _path = new GeneralPath();
                _path.moveTo(0, 13);
                _path.lineTo(4, 9);
                g.draw(_path);
                g.draw(_path);
                // The marker is a small closed triangle placed relative to width and height; for
                // 14 by 14 its points are (9.5,12.9), (12.5,12.9) and (11,14).
                GeneralPath _arrow = new GeneralPath();
                _arrow.moveTo(width-4.5f, height-1.1f);
                _arrow.lineTo(width-1.5f, height-1.1f);
                _arrow.lineTo(width-3, height);
                _arrow.closePath();
                g.draw(_arrow);
                
            }
            protected BasicStroke createStroke(SynthContext context) {
                return new BasicStroke(1.2f);
            }
        };
    }
    /* (non-Javadoc)
     * @see de.javasoft.searchfield.ui.controls.IButtonFactory#createDeleteButton(de.javasoft.searchfield.JYSearchField, javax.swing.Action)
     */
    public AbstractButton createDeleteButton(final JYSearchField searchField, Action action) {
        // Enabled only when the field is both enabled and editable, so a read-only field cannot be
        // cleared through this button.
        final JButton button = new JButton(action) {
            private static final long serialVersionUID = -1350228247067269391L;
            public Icon getDisabledIcon() {
                return getIcon();
            }
            public boolean isEnabled() {
                return (searchField.isEnabled()&&searchField.isEditable()?true:false);
            }
            public String getToolTipText(MouseEvent ev) {
                return (String) getAction().getValue(Action.SHORT_DESCRIPTION);
            }
            public void updateUI() {
                super.updateUI();
                setDeleteButtonDefaults(this, searchField);
            }

        };
        button.setModel(new DefaultButtonModel() {
            private static final long serialVersionUID = -8516576038545240736L;
            public boolean isEnabled() {
                return (searchField.isEnabled()&&searchField.isEditable()?true:false);
            }
        });
        // Unlike the search buttons, the tooltip is always overwritten here, and the action must
        // be non-null because putValue is called on it directly.
        action.putValue(Action.SHORT_DESCRIPTION, 
                UIManager.get("JYSearchField.deleteButton.toolTip"));
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setContentAreaFilled(false);
        // Starts visible only if the field already contains text; an empty document gives a hidden
        // button.
        button.setVisible(searchField.getDocument().getLength()>0);
        button.setFocusable(false);
        button.setCursor(Cursor.getDefaultCursor());
        button.setName("JYSearchField.DeleteButton");
        setDeleteButtonDefaults(button, searchField);
        return button;
    }
    
    /**
     * Sets default properties for the delete button - defines border, icon 
     * and other presentation properties.
     * @param button the button to set defaults for
     * @param searchField the search field
     */
    private void setDeleteButtonDefaults(final AbstractButton button, final JYSearchField searchField) {
        // Always uses the generated icon; an icon set on the action is not consulted for this
        // button.
        button.setIcon(createDeleteIcon(button, searchField));
        // Default insets put 2 pixels on the left only.
        Insets insets = SyntheticaLookAndFeel.getInsets(
                "JYSearchField.deleteButton.insets", button, 
                new Insets(0,2,0,0), true);
        button.setBorder(new ButtonBorder(searchField, insets));
    }
    /**
     * Called to create the delete button icon. 
     * @param button the button to set the icon to
     * @param searchField the search field
     * @return the icon to be set to the button
     */
    protected Icon createDeleteIcon(final AbstractButton button, 
            final JYSearchField searchField) {
        // A 10 by 10 icon under the delete key; the fallback draws a cross.
        return new JYButtonIcon(button, "JYSearchField.deleteButton.icon", 10, 10) {
            public void paintFallback2DIcon(SynthContext context,
                                            SyntheticaState state, Graphics2D g,
                                            float x, float y, 
                                            float width, float height) {
                g.setPaint(getDeletePaintColor(state));
                GeneralPath _path = new GeneralPath();
                // Two separate strokes form the cross, (2,2) to (7,7) and (7,2) to (2,7); the
                // second moveTo starts a new segment instead of joining them.
                _path.moveTo(2, 2);
                _path.lineTo(7, 7);
                _path.moveTo(7, 2);
                _path.lineTo(2, 7);
                g.draw(_path);
            }
        };
    }
    /**
     * Called to create the paint color for the delete button.
     * @param state the component state
     * @return the color to paint the button
     */
    protected Color getDeletePaintColor(SyntheticaState state) {
        Color _retval = null;
        // States are checked in priority order: disabled or locked, then pressed, then hover, then
        // normal; a button both pressed and hovered therefore gets the pressed color.
        if (state.isSet(SyntheticaState.State.DISABLED) || 
                state.isSet(SyntheticaState.State.LOCKED)) {
            _retval = new Color(0xa0a0a0);
        } else if (state.isSet(SyntheticaState.State.PRESSED)){
            _retval = new Color(0x606060);
        } else if (state.isSet(SyntheticaState.State.HOVER)){
            _retval = new Color(0xe70000);
        } else {
            _retval = new Color(0x000000);
        }
        return _retval;
    }
    /**
     * Called to create the paint color for the search button.
     * @param state the component state
     * @return the color to paint the button
     */
    protected Color getSearchPaintColor(SyntheticaState state) {
        Color _retval = null;
        // Same priority order as the delete color but without a LOCKED check, so a locked state
        // falls through to whichever other flag is set.
        if (state.isSet(SyntheticaState.State.DISABLED)){
            _retval = new Color(0xa0a0a0);
        } else if (state.isSet(SyntheticaState.State.PRESSED)){
            _retval = new Color(0x555555);
        } else if (state.isSet(SyntheticaState.State.HOVER)){
            _retval = new Color(0x808080);
        } else {
            _retval = new Color(0x222222);
        }
        return _retval;
    }
    /**
     * Button border to support search control position left/right.
     */
    private static class ButtonBorder extends WidgetUtils.OrientationAwareEmptyBorderUIResource {

        private static final long serialVersionUID = -4886609230446983952L;
        /**
         * Kept so the inset swap can read the field's current control position at layout time
         * instead of fixing it at construction.
         */
        private JYSearchField searchField;

        /**
         * Creates a new ButtonBorder with the specified search field and insets.
         * @param searchField the belonging search field
         * @param insets the initial insets
         */
        public ButtonBorder(JYSearchField searchField, Insets insets) {
            super(insets);
            this.searchField = searchField;
        }

        /* (non-Javadoc)
         * @see de.javasoft.widgets.util.WidgetUtils.OrientationAwareEmptyBorderUIResource#getBorderInsets(java.awt.Component, java.awt.Insets)
         */
        public Insets getBorderInsets(Component c, Insets insets) {
            // The swap is applied after the superclass's orientation handling; with insets
            // (0,1,0,4) and CLEAR_LEADING_SEARCH_TRAILING, the result has left 4 and right 1.
            Insets _retval = super.getBorderInsets(c, insets);
            if (searchField.getSearchControlsPosition()==JYSearchField.SearchControlsPosition.CLEAR_LEADING_SEARCH_TRAILING) {
                int _temp = _retval.left;
                _retval.left = _retval.right;
                _retval.right = _temp;
            }
            return _retval;
        }
    }
}
