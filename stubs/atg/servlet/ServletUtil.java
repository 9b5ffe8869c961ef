/*
 * Stand-in for the platform's servlet helpers: the current request of the thread that serves it.
 */
package atg.servlet;

/**
 * Holds the current request.
 */
public class ServletUtil {

    /** The current request of each thread. */
    private static final ThreadLocal<DynamoHttpServletRequest> sCurrentRequest = new ThreadLocal<>();

    /**
     * @return the current request, or <code>null</code> outside a request
     */
    public static DynamoHttpServletRequest getCurrentRequest() {
	return sCurrentRequest.get();
    }

    /**
     * Sets the current request of this thread.
     *
     * @param pRequest the request, or <code>null</code> to clear it
     */
    public static void setCurrentRequest(DynamoHttpServletRequest pRequest) {
	sCurrentRequest.set(pRequest);
    }
}
