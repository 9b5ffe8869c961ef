/*
 * Stand-in for the platform's request: a wrapper of the servlet API's request that resolves
 * components from the Nucleus registry.
 */
package atg.servlet;

import atg.nucleus.Nucleus;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A request that resolves components by path.
 */
public class DynamoHttpServletRequest extends HttpServletRequestWrapper {

    /**
     * @param pRequest the request to wrap
     */
    public DynamoHttpServletRequest(HttpServletRequest pRequest) {
	super(pRequest);
    }

    /**
     * Resolves a component by its path. The registry holds only what the host registered, so
     * nothing is created.
     *
     * @param pName path of the component
     * @param pCreate whether the container may create it
     * @return the component, or <code>null</code> if none is registered there
     */
    public Object resolveName(String pName, boolean pCreate) {
	return Nucleus.resolveName(pName);
    }
}
