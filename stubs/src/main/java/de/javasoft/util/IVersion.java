// Stand-in for the look-and-feel base that can't be had: only the members the library calls.
package de.javasoft.util;

/**
 * A version number made of major, minor and revision.
 */
public interface IVersion {

    /** The major version. */
    int getMajor();

    /** The minor version. */
    int getMinor();

    /** The revision. */
    int getRevision();
}
