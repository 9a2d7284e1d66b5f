package de.javasoft.syntheticaaddons;

import de.javasoft.util.IVersion;

/**
 * The version of this library, as reported by {@link SyntheticaAddons#getVersion()}.
 */
class Version implements IVersion {

    /**
     * A single stateless instance.
     */
    private static final Version INSTANCE = new Version();

    private Version() {
    }

    /**
     * @return the version of this library
     */
    static IVersion getInstance() {
        return INSTANCE;
    }

    @Override
    public int getMajor() {
        // With minor 0 and revision 0, the version reads 1.0.0.
        return 1;
    }

    @Override
    public int getMinor() {
        return 0;
    }

    @Override
    public int getRevision() {
        return 0;
    }
}
