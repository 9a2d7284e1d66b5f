/*
 * A single-line text field built on JFormattedTextField. It has lazily created leading and
 * trailing panels for extra components and prompt properties stored in UIValue holders. It can
 * optionally commit an empty text as a null value. A margin is applied as a replaceable inner
 * border. Every document change fires a "documentLength" property change, and the UI delegate is
 * found through the SwingX addon lookup using uiClassID.
 */
package de.javasoft.textfield;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.syntheticaaddons.SyntheticaAddons;
import de.javasoft.textfield.ui.JYTextFieldUI;
import de.javasoft.textfield.ui.addons.JYTextFieldAddon;
import de.javasoft.widgets.IUIPropertySupport;
import de.javasoft.widgets.ui.UIValue;
import de.javasoft.widgets.util.WidgetUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.BoundedRangeModel;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.text.Document;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * A text field is a basic text control that enables the editing of a single
 * line of text. JYTextField extends {@link JTextField} and {@link JFormattedTextField}.
 */
public class JYTextField extends JFormattedTextField implements IUIPropertySupport {

  private static final long serialVersionUID = -5577666471656177619L;

  static {
    // The addon is registered when the class loads, so its defaults exist before the first
    // instance calls updateUI.
    SyntheticaAddons.contribute( new JYTextFieldAddon() );
    if( UIManager.get( "TextField.actionMap" ) == null ) {
    }
    // creating a text field initializes the text field defaults
    new JTextField();
  }

  public static final String uiClassID = "JYTextFieldUI";

  /**
   * When true, commitEdit stores null for empty text instead of parsing it.
   */
  private boolean emptyFieldCommittedAsNullValue;

  /**
   * These panels are created on first use by their getters. scrollRectToVisible adds their
   * preferred widths to the insets.
   */
  private JPanel leadingPanel;
  private JPanel trailingPanel;
  /**
   * Each prompt property sits in a UIValue holder, which is created on first access by its private
   * getter.
   */
  private UIValue<String> promptText;
  private UIValue<Color> promptForeground;
  private UIValue<Integer> promptAlignment;
  private UIValue<PromptStrategy> promptStrategy;

  public enum PromptStrategy {
    NO_TEXT_AND_NO_FOCUS, NO_TEXT;
  }

  public JYTextField() {
    this(null);
  }

  public JYTextField(String text) {
    this(text, 0);
  }

  public JYTextField(int columns) {
    this(null, columns);
  }

  /**
   * Every constructor ends here. The shorter constructors pass null text and zero columns.
   */
  public JYTextField(String text, int columns) {
    setText(text);
    setColumns(columns);
  }

  @Override
  public Font getFont() {
    Font font = super.getFont();
    // Falls back to the shared default font when the component has no font of its own.
    return (font != null) ? font : WidgetUtils.getDefaultFont();
  }

  /**
   * For fields which are not formatted, the {@link PropertyChangeListener}s are
   * temporarily removed while the focus event is processed by the super class,
   * and registered again afterwards.
   */
  @Override
  protected void processFocusEvent(FocusEvent event) {
    // Keeps the removed listeners so that the same ones can be added back after the superclass has
    // handled the event.
    ArrayList<PropertyChangeListener> propertyChangeListeners = new ArrayList<PropertyChangeListener>();
    // Listeners are detached only for unformatted fields, so they receive no property changes that
    // the superclass fires while it handles the focus event.
    if (isFormattedTextField() == false) {
      for (PropertyChangeListener propertyChangeListener : getPropertyChangeListeners()) {
        this.removePropertyChangeListener(propertyChangeListener);
        propertyChangeListeners.add(propertyChangeListener);
      }
    }

    super.processFocusEvent(event);

    if (isFormattedTextField() == false) {
      for (PropertyChangeListener propertyChangeListener : propertyChangeListeners) {
        this.addPropertyChangeListener(propertyChangeListener);
      }
    }
  }

  private boolean isFormattedTextField() {
    // A field counts as formatted if its class implements IFormattedField or if a formatter is
    // currently installed.
    return (this instanceof IFormattedField || this.getFormatter() != null);
  }

  @Override
  public void setDocument(Document doc) {
    super.setDocument(doc);
    // The old value of -1 never equals a document length, so the event is always delivered. For
    // example, typing one character into an empty field fires "documentLength" from -1 to 1.
    doc.addDocumentListener(new DocumentListener() {

      @Override
      public void changedUpdate(DocumentEvent e) {
        update(e);
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
        update(e);
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        update(e);
      }

      private void update(DocumentEvent e) {
        firePropertyChange("documentLength", -1, e.getDocument().getLength());
      }
    });
  }

  @Override
  public void setMargin(Insets m) {
    super.setMargin(m);
    // The margin is applied as a border. An existing MarginBorder is updated in place, and
    // otherwise the current border is wrapped.
    Border border = this.getBorder();
    if (border instanceof MarginBorder) {
      if (m == null) {
        // A null margin removes the wrapper and restores the outer border.
        this.setBorder(((MarginBorder) border).getOutsideBorder());
      } else {
        ((MarginBorder) border).setInsideBorder(SyntheticaLookAndFeel.getInstance().createEmptyBorder(m, false));
      }
    } else if (m != null && UIManager.getLookAndFeel() instanceof SynthLookAndFeel) {
      // Wrapping happens only under a Synth-based look and feel. The current border becomes the
      // outside, and an empty border of the margin size becomes the inside.
      this.setBorder(new MarginBorder(border, SyntheticaLookAndFeel.getInstance().createEmptyBorder(m, false)));
    }
  }

  @Override
  public String getUIClassID() {
    return JYTextField.uiClassID;
  }

  @Override
  public void updateUI() {
    // The delegate is looked up through the SwingX addons using the class ID returned by
    // getUIClassID.
    setUI(LookAndFeelAddons.getUI(this, JYTextFieldUI.class));
  }

  @Override
  public void scrollRectToVisible(Rectangle rectangle) {
    Insets insets = getInsets();
    boolean leftToRight = getComponentOrientation().isLeftToRight();
    // Left to right, the leading panel is on the left and the trailing panel on the right. Right
    // to left, the two are swapped, so each side adds the width of the panel that is actually
    // there.
    insets.left += leftToRight ? this.leadingPanel.getPreferredSize().width : this.trailingPanel.getPreferredSize().width;
    insets.right += leftToRight ? this.trailingPanel.getPreferredSize().width : this.leadingPanel.getPreferredSize().width;
    BoundedRangeModel horizontalVisibility = getHorizontalVisibility();
    // Converts the rectangle to the coordinates of the scroll model, then scrolls only as far as
    // needed. For example, with value 50, extent 100, left inset 5 and a rectangle at x 120 of
    // width 10, start is 165 and end is 175. Since 175 is greater than 150, the value becomes 75.
    int start = rectangle.x + horizontalVisibility.getValue() - insets.left;
    int end = start + rectangle.width;
    if (start < horizontalVisibility.getValue()) {
      horizontalVisibility.setValue(start);
    } else if (end > horizontalVisibility.getValue() + horizontalVisibility.getExtent()) {
      horizontalVisibility.setValue(end - horizontalVisibility.getExtent());
    }
  }

  @Override
  public void setLayout(LayoutManager manager) {
    // Only a BorderLayout is accepted. Any other manager, including null, is ignored and the
    // current layout stays.
    if (manager instanceof BorderLayout) {
      super.setLayout(manager);
    }
  }

  public JPanel getLeadingPanel() {
    if (this.leadingPanel == null) {
      this.leadingPanel = new JPanel();
      this.leadingPanel.setOpaque(false);
      // LINE_AXIS places children in the reading order of the component's orientation.
      this.leadingPanel.setLayout(new BoxLayout(this.leadingPanel, BoxLayout.LINE_AXIS));
    }
    return this.leadingPanel;
  }

  public JPanel getTrailingPanel() {
    if (this.trailingPanel == null) {
      this.trailingPanel = new JPanel();
      this.trailingPanel.setOpaque(false);
      this.trailingPanel.setLayout(new BoxLayout(this.trailingPanel, BoxLayout.LINE_AXIS));
    }
    return this.trailingPanel;
  }

  public void addLeadingComponent(JComponent component) {
    this.getLeadingPanel().add(component);
    initComponent(component);
    this.revalidate();
  }

  public void addTrailingComponent(JComponent editorButton) {
    // Inserting at index 0 puts each new trailing component before those added earlier, while
    // leading components are appended at the end.
    this.getTrailingPanel().add(editorButton, null, 0);
    initComponent(editorButton);
    this.revalidate();
  }

  /**
   * Sets the default <code>Cursor</code> on the specified
   * <code>component</code>.
   * 
   * @param component
   */
  protected void initComponent(JComponent component) {
    // The default cursor keeps the added component from showing the field's text cursor.
    component.setCursor(Cursor.getDefaultCursor());
  }

  public void setEmptyFieldCommittedAsNullValue(
      boolean emptyFieldCommittedAsNullValue) {
    this.emptyFieldCommittedAsNullValue = emptyFieldCommittedAsNullValue;
  }

  public boolean isEmptyFieldCommittedAsNullValue() {
    return emptyFieldCommittedAsNullValue;
  }

  @Override
  public void commitEdit() throws ParseException {
    String text = this.getText();
    // Only an empty string counts, so whitespace is still parsed. The null path skips the
    // formatter, so it cannot throw a ParseException.
    if (isEmptyFieldCommittedAsNullValue() && text != null
        && text.length() == 0) {
      this.setValue(null);
    } else {
      super.commitEdit();
    }
  }

  // public, so property changes can be fired from outside
  @Override
  public void firePropertyChange(String propertyName, Object oldValue,
      Object newValue) {
    // Overridden only to make the method public.
    super.firePropertyChange(propertyName, oldValue, newValue);
  }

  // #########################################################################################################################
  // [ui properties]
  // #########################################################################################################################

  public void setPromptText(String promptText) {
    setPromptText(promptText, false);
  }

  public void setPromptText(String promptText, boolean uiResource) {
    // The prompt text, color and alignment pass false for the last two flags of setUIProperty.
    // Only the prompt strategy passes true for them.
    WidgetUtils.setUIProperty(this, "promptText", this.promptText, getPromptText(), promptText, uiResource, false, false);
  }

  public boolean promptTextIsUIResource() {
    return getPromptTextUIValue().isUIResource();
  }

  public String getPromptText() {
    return getPromptTextUIValue().get();
  }

  /**
   * The holder is created on first access, so the getters never dereference a null holder, though
   * the held value may still be null.
   */
  private UIValue<String> getPromptTextUIValue() {
    if (this.promptText == null) {
      this.promptText = new UIValue<String>();
    }
    return this.promptText;
  }

  public void setPromptForeground(Color promptForeground) {
    setPromptForeground(promptForeground, false);
  }

  public void setPromptForeground(Color promptForeground, boolean uiResource) {
    WidgetUtils.setUIProperty(this, "promptForeground", this.promptForeground, getPromptForeground(), promptForeground, uiResource, false, false);
  }

  public boolean promptForegroundIsUIResource() {
    return getPromptForegroundUIValue().isUIResource();
  }

  public Color getPromptForeground() {
    return getPromptForegroundUIValue().get();
  }

  private UIValue<Color> getPromptForegroundUIValue() {
    if (this.promptForeground == null) {
      this.promptForeground = new UIValue<Color>();
    }
    return this.promptForeground;
  }

  public void setPromptAlignment(Integer promptAlignment) {
    setPromptAlignment(promptAlignment, false);
  }

  public void setPromptAlignment(Integer promptAlignment, boolean uiResource) {
    WidgetUtils.setUIProperty(this, "promptAlignment", this.promptAlignment, getPromptAlignment(), promptAlignment, uiResource, false, false);
  }

  public boolean promptAlignmentIsUIResource() {
    return getPromptAlignmentUIValue().isUIResource();
  }

  public Integer getPromptAlignment() {
    return getPromptAlignmentUIValue().get();
  }

  private UIValue<Integer> getPromptAlignmentUIValue() {
    if (this.promptAlignment == null) {
      this.promptAlignment = new UIValue<Integer>();
    }
    return this.promptAlignment;
  }

  public void setPromptStrategy(PromptStrategy promptStrategy) {
    setPromptStrategy(promptStrategy, false);
  }

  public void setPromptStrategy(PromptStrategy promptStrategy, boolean uiResource) {
    WidgetUtils.setUIProperty(this, "promptStrategy", this.promptStrategy, getPromptStrategy(), promptStrategy, uiResource, true, true);
  }

  public boolean promptStrategyIsUIResource() {
    return getPromptStrategyUIValue().isUIResource();
  }

  public PromptStrategy getPromptStrategy() {
    return getPromptStrategyUIValue().get();
  }

  private UIValue<PromptStrategy> getPromptStrategyUIValue() {
    if (this.promptStrategy == null) {
      this.promptStrategy = new UIValue<PromptStrategy>();
    }
    return this.promptStrategy;
  }

  /**
   * A CompoundBorder whose inside border can be replaced, so setMargin can change the margin
   * without building a new border around the outer one.
   */
  private static class MarginBorder extends CompoundBorder {

    private static final long serialVersionUID = -5681276157290014600L;

    public MarginBorder(Border outsideBorder, Border insideBorder) {
      super(outsideBorder, insideBorder);
    }

    public void setInsideBorder(Border insideBorder) {
      // CompoundBorder has no setter, so its protected field is written directly.
      this.insideBorder = insideBorder;
    }
  }
}
