package de.javasoft.synthetica.plain;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.text.ParseException;

/**
 * Synthetica Plain theme. The theme settings are loaded from the
 * resource XML file "xml/synth.xml".
 *
 */
public class SyntheticaPlainLookAndFeel extends SyntheticaLookAndFeel {

    /**
     * Creates the Synthetica Plain look and feel from its XML resource file.
     * Requires Synthetica V3 or later.
     */
    public SyntheticaPlainLookAndFeel() throws ParseException {
        super("xml/synth.xml");
        // Major versions below 3 are rejected only after the XML has loaded; the unchecked
        // exception is not declared by the constructor.
        if (getSyntheticaVersion().getMajor() < 3) {
            throw new RuntimeException("Version conflict - Synthetica V3 is required to run '" + getName() + "' " + getVersion());
        }
    }

    @Override
    public String getID() {
        // Fixed identifier, separate from the display name.
        return "SyntheticaPlainLookAndFeel";
    }

    @Override
    public String getName() {
        return "Synthetica Plain Look and Feel";
    }

}
