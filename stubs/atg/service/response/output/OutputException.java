/*
 * Stand-in for the platform's output exception.
 */
package atg.service.response.output;

/**
 * Thrown when output cannot be generated or written.
 */
public class OutputException extends Exception {

    /**
     * @param pMessage what went wrong
     * @param pCause the cause, or <code>null</code>
     */
    public OutputException(String pMessage, Throwable pCause) {
	super(pMessage, pCause);
    }
}
