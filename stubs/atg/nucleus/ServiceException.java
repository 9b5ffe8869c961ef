/*
 * Stand-in for the platform's exception of a component that fails to start.
 */
package atg.nucleus;

/**
 * Thrown when a component cannot start.
 */
public class ServiceException extends Exception {

    /**
     * @param pMessage what went wrong
     */
    public ServiceException(String pMessage) {
	super(pMessage);
    }
}
