/*
 * Stand-in for the platform's logging interface: messages with {0} patterns go to a
 * java.util.logging logger, which formats them.
 */
package atg.nucleus.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging with message patterns and arguments.
 */
public interface VariableArgumentApplicationLogging {

    /**
     * Returns the logger that the messages go to.
     *
     * @return logger
     */
    Logger getLogger();

    /**
     * Logs a debug message.
     *
     * @param pPattern message pattern, with {0} for the first argument
     * @param pArgs arguments
     */
    default void vlogDebug(String pPattern, Object... pArgs) {
	getLogger().log(Level.FINE, pPattern, pArgs);
    }

    /**
     * Logs a warning.
     *
     * @param pPattern message pattern, with {0} for the first argument
     * @param pArgs arguments
     */
    default void vlogWarning(String pPattern, Object... pArgs) {
	getLogger().log(Level.WARNING, pPattern, pArgs);
    }

    /**
     * Logs an error.
     *
     * @param pPattern message pattern, with {0} for the first argument
     * @param pArgs arguments
     */
    default void vlogError(String pPattern, Object... pArgs) {
	getLogger().log(Level.SEVERE, pPattern, pArgs);
    }
}
