/*
 * Stand-in for the platform's response: a wrapper of the servlet API's response.
 */
package atg.servlet;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * A response of the platform.
 */
public class DynamoHttpServletResponse extends HttpServletResponseWrapper {

    /**
     * @param pResponse the response to wrap
     */
    public DynamoHttpServletResponse(HttpServletResponse pResponse) {
	super(pResponse);
    }
}
