package de.javasoft.textfield;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Segment;

/**
 * Implements IFormattedField, so JYTextField treats it as formatted and leaves its property change
 * listeners attached during focus changes.
 */
public class JYPasswordField extends JYTextField implements IFormattedField {

  private static final long serialVersionUID = -5857342396303844897L;

  private char echoChar;
  private boolean echoCharSet = false;

  public JYPasswordField() {
    super();
  }

  public JYPasswordField( String text ) {
    super( text );
  }

  public JYPasswordField( int columns ) {
    super( columns );
  }

  public JYPasswordField( String text, int columns ) {
    super( text, columns );
  }

  @Override
  public void updateUI() {
    // A character set through setEchoChar survives look and feel changes. Only an unset field
    // takes the theme value, or '*' if the theme has none.
    if( echoCharSet == false ) {
      echoChar = (char)SyntheticaLookAndFeel.getInt( "JYPasswordField.echoChar", this, '*' );
    }

    // setup ui
    super.updateUI();
  }

  /**
   * Returns the currently set echo character
   * 
   * @return the echo character, 0 if unset
   */
  public char getEchoChar() {
    return echoChar;
  }

  /**
   * @see #getEchoChar
   * @param c the echo character for this field
   */
  public void setEchoChar( char c ) {
    echoChar = c;
    echoCharSet = true;
    repaint();
    revalidate();
  }

  /**
   * Returns whether the echo character is set
   * 
   * @return true if an echo character is set on this field
   */
  public boolean echoCharIsSet() {
    // Tests echoChar rather than echoCharSet. An explicit setEchoChar(0) therefore counts as
    // unset, while the theme default counts as set.
    return (echoChar != 0);
  }

  @Override
  public void cut() {
    // only allowed if enabled by the client property
    if( getClientProperty( "JYPasswordField.cutCopyAllowed" ) == Boolean.TRUE ) {
      super.cut();
    } else {
      UIManager.getLookAndFeel().provideErrorFeedback( this );
    }
  }

  @Override
  public void copy() {
    // only allowed if enabled by the client property
    if( getClientProperty( "JYPasswordField.cutCopyAllowed" ) == Boolean.TRUE ) {
      super.copy();
    } else {
      UIManager.getLookAndFeel().provideErrorFeedback( this );
    }
  }

  /**
   * Returns a new array that the caller owns and can clear after use. It returns null only if the
   * document rejects reading its whole range.
   */
  public char[] getPassword() {
    Document doc = getDocument();
    Segment txt = new Segment();
    try {
      doc.getText( 0, doc.getLength(), txt );
    } catch( BadLocationException e ) {
      return null;
    }
    char[] retValue = new char[txt.count];
    System.arraycopy( txt.array, txt.offset, retValue, 0, txt.count );
    return retValue;
  }

  @Override
  protected String paramString() {
    return super.paramString() + ",echoChar=" + echoChar;
  }
}
