package de.javasoft.label;

import de.javasoft.label.ui.JYLabelUI;
import de.javasoft.label.ui.addons.JYLabelAddon;
import de.javasoft.syntheticaaddons.SyntheticaAddons;
import de.javasoft.widgets.IRotatableComponent;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.FocusManager;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * 
 * A customized Swing {@code JLabel} with enhanced functionality:
 * <ul>
 * <li>Rotated texts and icons</li>
 * <li>Support for edit mode</li>
 * </ul>
 * <p>
 * To use this component, just replace the "import javax.swing.JLabel" statement
 * with an "import de.javasoft.label.JYLabel" statement.
 * <p>
 * Support for edit mode is internally implemented by adding a {@code JTextField}
 * programmatically to the {@code JRootPane's}
 * {@linkplain JRootPane#getLayeredPane JLayeredPane} (at layer
 * {@linkplain javax.swing.JLayeredPane#DEFAULT_LAYER +1}) when entering the edit
 * mode with a double click. To enable this behavior, simply set the {@code editable}
 * property of this JYLabel instance to true ( {@link #setEditable(boolean)}),
 * and register a {@link InputVerifier} with the {@code JYLabel} instance using
 * {@link #setInputVerifier(InputVerifier)} method .
 * <p>
 * If the input is invalid (i.e. the {@linkplain InputVerifier#verify verify}
 * method returns false) then the entered value is not set as the new text of
 * the {@code JYLabel} and the editor stays open.
 * <p>
 * If no {@code InputVerifier} is registered and the editor component is empty,
 * the data is invalid by default. Therefore, to use the editing feature you
 * have to set a valid verifier using {@link #setInputVerifier} or validate the
 * data yourself, listening to propertyChange events and
 * checking for the {@code editorCommit} event.
 * 
 */
public class JYLabel extends JLabel implements IRotatableComponent {

	static {
		// Registers the addon once per class load, before any instance asks for its UI delegate.
		SyntheticaAddons.contribute(new JYLabelAddon());
	}

	private static final long serialVersionUID = -5848260115739353584L;

	/**
	 * @see #getUIClassID
	 */
	public static final String uiClassID = "JYLabelUI";

	/**
	 * Holds a reference to the editor of this label, null when not editing
	 * (<tt>startEdit()</tt> has not been called, or <tt>stopEdit()</tt> has
	 * been called).
	 */
	protected JTextField editor;

	/**
	 * Holds a reference to the editor mouse listener (used by
	 * <code>setEditable()</code>).
	 */
	private MouseListener editMouseListener;

	/**
	 * The minimum number of columns in a row for the text editor. Defaults to
	 * 8.
	 */
	private int minimumEditorColumns = 8;

	/*
	 * Holds the current rotation setting of this JYLabel (defaults to
	 * Rotation.NONE).
	 * 
	 * @see IRotatableComponent#getRotation()
	 * 
	 * @see IRotatableComponent#setRotation()
	 */
	private Rotation rotation = Rotation.NONE;

	/**
	 * Holds the current editable setting of this JYLabel (defaults to false).
	 * 
	 * @see #isEditable()
	 * 
	 * @see #setEditable(boolean)
	 */
	private boolean editable;

	/**
	 * Creates a JYLabel instance with no image and with an empty string for the
	 * title. The label is centered vertically in its display area. The label's
	 * contents, once set, will be displayed on the leading edge of the label's
	 * display area.
	 */
	public JYLabel() {
		this(null);
	}

	/**
	 * Creates a JYLabel instance with the specified text. The label is centered
	 * vertically in its display area. The text is leading edge aligned within
	 * that area.
	 * 
	 * @param text
	 *            The text to be displayed by the label.
	 */
	public JYLabel(String text) {

		super(text);

		// The listener is built once so that setEditable can add and remove the same instance.
		editMouseListener = new MouseAdapter() {

			public void mouseClicked(MouseEvent evt) {
				// Only a double click on an enabled, editable label opens the editor.
				if (evt.getClickCount() == 2 && isEditable() && isEnabled()) {
					startEdit();
					// Fired after startEdit, so listeners see the editor text, which is the label
					// text at this point.
					firePropertyChange("editorStart", null, editor.getText());
				}
			}
		};
	}

	/**
	 * Returns the name of the L&amp;F class that renders this component.
	 * 
	 * @return String "JYLabelUI"
	 * @see JComponent#getUIClassID
	 * @see UIDefaults#getUI
	 */
	@Override
	public String getUIClassID() {
		return uiClassID;
	}

	/**
	 * Notification from the <code>UIManager</code> that the look and feel
	 * (L&F) has changed. Replaces the current UI object with the latest
	 * version from the <code>UIManager</code>.
	 * 
	 * @see JComponent#updateUI
	 */
	@Override
	public void updateUI() {
		setUI(LookAndFeelAddons.getUI(this, JYLabelUI.class));
	}

	/*
	 * Under a Synth based L&F, a disabled label with a default (UIResource)
	 * foreground takes its text color from the label's synth style.
	 * 
	 * @see JComponent#getForeground()
	 */
	public Color getForeground() {
		Color foreground = super.getForeground();
		// Only a default (UIResource or null) foreground is replaced; a color set by the
		// application is always returned unchanged.
		if ((foreground == null || foreground instanceof UIResource)
				&& UIManager.getLookAndFeel() instanceof javax.swing.plaf.synth.SynthLookAndFeel) {
			SynthStyle style = SynthLookAndFeel.getStyle(this, Region.LABEL);
			// State 8 is passed for a disabled label and 0 otherwise; the style color is used only
			// when disabled.
			SynthContext context = new SynthContext(this, Region.LABEL, style, isEnabled() ? 0 : SynthConstants.DISABLED);
			foreground = isEnabled() ? foreground : style.getColor(context, ColorType.TEXT_FOREGROUND);
		}
		return foreground;

	}

	/**
	 * Starts in-place editing of the label.
	 * 
	 * @see #stopEdit()
	 */
	public void startEdit() {
		// A second call while editing keeps the open editor rather than stacking another one.
		if (editor != null) {
			return;
		}
		editor = createEditor();
		// Requires the label to be inside a root pane; getRootPane returning null fails here.
		JLayeredPane layeredPane = getRootPane().getLayeredPane();
		// One layer above the default puts the editor over ordinary content of the layered pane.
		layeredPane.setLayer(editor, JLayeredPane.DEFAULT_LAYER.intValue() + 1);
		layeredPane.add(editor);
		Insets i = editor.getInsets();
		Rectangle bounds = getBounds();
		// A label rotated left or right is laid out with swapped sides, so width and height are
		// swapped to cover the text as drawn.
		if (getRotation() == Rotation.LEFT || getRotation() == Rotation.RIGHT) {
			int width = bounds.width;
			bounds.width = bounds.height;
			bounds.height = width;
		}
		// Bounds are in parent coordinates, hence conversion from the parent, not from the label.
		Rectangle r = SwingUtilities.convertRectangle(getParent(), bounds, layeredPane);
		// Shifting by the editor insets lines the editor text up with the label text.
		r.x -= i.left;
		r.y -= i.top;
		r.height = r.height + i.top + i.bottom;
		// The extra 10 pixels leave room for the caret; the minimum column count wins if wider.
		r.width = Math.max(editor.getPreferredSize().width, r.width + i.left + i.right + 10);
		editor.setBounds(r);
		editor.setText(getText());
		// Focus is requested so that leaving the field triggers the focus listener that closes the
		// editor.
		editor.requestFocus();
	}

	/**
	 * Creates the editor component.
	 * 
	 * @return JTextField the JTextField to use as editor
	 */
	protected JTextField createEditor() {
		JTextField editor;
		editor = new JTextField(minimumEditorColumns);
		editor.getInputMap().put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), "cancelEdit");
		editor.getInputMap().put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0), "commitEdit");
		editor.getActionMap().put("cancelEdit", new AbstractAction() {

			private static final long serialVersionUID = 6493436037599401405L;

			@Override
			public void actionPerformed(ActionEvent e) {
				stopEdit();
				// The old value is the label text, which stays unchanged on cancel.
				JYLabel.this.firePropertyChange("editorStop", getText(), null);
			}
		});
		editor.getActionMap().put("commitEdit", new AbstractAction() {

			private static final long serialVersionUID = -6358104323591921133L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// If we have a custom InputVerifier, use this one,
				// else use the default verifier (which rejects an empty editor)
				InputVerifier verifier = getInputVerifier();
				// With no verifier registered the default rejects blank text; otherwise only the
				// registered verifier decides.
				if (verifier == null && !getDefaultInputVerifier().verify(JYLabel.this.editor) || verifier != null
						&& !verifier.verify(JYLabel.this.editor)) {
					// do not commit value
					return;
				}
				// Captured before commit so the event carries both old and new text.
				String oldText = JYLabel.this.getText();
				JYLabel.this.commitEdit();
				JYLabel.this.firePropertyChange("editorCommit", oldText, JYLabel.this.getText());
			}
		});
		editor.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
				// Losing focus always discards the edit; only Enter commits.
				stopEdit();
				firePropertyChange("editorStop", getText(), null);
			}

			public void focusGained(FocusEvent e) {
			}
		});
		return editor;
	}

	/*
	 * Default input verifier, does not approve empty values.
	 */
	private InputVerifier getDefaultInputVerifier() {
		return new InputVerifier() {

			@Override
			public boolean verify(JComponent input) {
				// Text that is null or only whitespace is rejected; for example "  " fails.
				String text = ((JTextField) input).getText();
				boolean anEmptyString = text == null || text.trim().length() == 0 ? true : false;
				return anEmptyString ? false : true;
			}
		};
	}

	/**
	 * Called when the label has been edited. Removes the editor.
	 */
	public void stopEdit() {

		// A no-op when not editing, so a cancel, a commit and a focus loss can all arrive in
		// sequence.
		if (editor == null) {
			return;
		}
		JRootPane rootPane = getRootPane();

		// If the label has no root pane any more, fall back to the root pane
		// of the active window.
		if (rootPane == null) {
			// Falls back to the active frame's or dialog's root pane; for any other window type
			// rootPane stays null.
			Window activeWindow = FocusManager.getCurrentManager().getActiveWindow();
			if (activeWindow instanceof JFrame) {
				rootPane = ((JFrame) activeWindow).getRootPane();
			} else if (activeWindow instanceof JDialog) {
				rootPane = ((JDialog) activeWindow).getRootPane();
			}
		}
		rootPane.getLayeredPane().remove(editor);
		// Repainting uncovers the area the editor occupied.
		rootPane.getLayeredPane().repaint();
		// Cleared last, so a later startEdit creates a new editor.
		editor = null;
	}

	/**
	 * Current value is accepted and old value is replaced (setText(...) is
	 * called)
	 */
	public void commitEdit() {
		if (editor == null) {
			return;
		}
		// The text is set before stopEdit, because stopEdit clears the editor reference.
		setText(editor.getText());
		stopEdit();
	}

	/**
	 * Gets the current rotation of this component
	 * ({@linkplain #setRotation(Rotation) set earlier}).
	 * The default value is Rotation.NONE.
	 * 
	 * @return the current rotation setting
	 * @see IRotatableComponent#getRotation()
	 */
	public Rotation getRotation() {
		return this.rotation;
	}

	/**
	 * Sets the rotation of this component.
	 * The default value is Rotation.NONE.
	 * <p>
	 * Applications wanting to react to changes of this
	 * property should register a <code>PropertyChangeListener</code> for
	 * property "rotation". A <code>PropertyChangeEvent</code> whose property
	 * is a <code>Rotation</code> value will be generated when the rotation
	 * changes.
	 * 
	 * @param rotation the new rotation setting
	 * @see IRotatableComponent#setRotation(Rotation)
	 */
	public void setRotation(Rotation rotation) {
		Rotation oldRotation = this.rotation;
		this.rotation = rotation;
		// No event is fired when old and new rotation are equal.
		firePropertyChange("rotation", oldRotation, rotation);
	}

	/**
	 * Gets the current editable status of this component
	 * ({@linkplain #setEditable(boolean) set earlier}).
	 * The default value is false.
	 * 
	 * @return the current editable status
	 */
	public boolean isEditable() {
		return this.editable;
	}

	/**
	 * Sets the editable status of this component. An editable label starts
	 * in-place editing on a double click. The default value is false.
	 * 
	 * @param editable the new editable status
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		// Repeated true calls add the listener again, and each copy reacts to the same double
		// click.
		if (editable) {
			addMouseListener(editMouseListener);
		} else {
			removeMouseListener(editMouseListener);
		}
	}
}
