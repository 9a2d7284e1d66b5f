package de.javasoft.syntheticaaddons;

import de.javasoft.util.IVersion;

import org.jdesktop.swingx.plaf.ComponentAddon;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * This class takes care of displaying a warning dialog if used with an invalid
 * or non registered license key. The {@link #contribute(ComponentAddon)}
 * method simply delegates to
 * {@link LookAndFeelAddons#contribute(ComponentAddon)}.
 *
 */
public class SyntheticaAddons {

    /**
     * Starts the {@link LicenseChecker} as a daemon thread.
     *
     */
    static {
        // Runs once, when the class is first initialized, so the first call to any static member
        // here starts the checker. As a daemon it never keeps the JVM alive.
        Thread thread = new LicenseChecker();
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * A compile-time constant, so isEvalCopy always returns false and the checker always shows the
     * non-evaluation warning text.
     */
    private static final boolean EVAL_COPY = false;

    /**
     * Gibt {@code true} zurück, wenn es sich bei der verwendeten Lizenz um eine
     * Eval-Version handelt.
     *
     * @return {@code true} wenn es sich um eine Eval-Version handelt
     */
    public static final boolean isEvalCopy() {
        return EVAL_COPY;
    }

	/**
	 * Simply delegates to
	 * {@link LookAndFeelAddons#contribute(ComponentAddon)}.
	 *
     * @param addon the component addon to contribute
	 */
	public static void contribute(ComponentAddon addon) {
		// All registration goes through LookAndFeelAddons. Nothing here waits for the license
		// check.
		LookAndFeelAddons.contribute(addon);
	}

	/**
	 * Returns the version of synthetica-addons.jar
	 * @return the version of synthetica-addons.jar
     */
	public static IVersion getVersion(){
		return SyntheticaAddonsUtilities.getVersion();
	}

}
