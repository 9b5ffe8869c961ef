/*
 * Stand-in for the assembler library's navigation state builder: the navigation state of a
 * request is the query string of its configured navigation parameters.
 */
package com.endeca.infront.navigation;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads the navigation state of requests.
 */
public class NavigationStateBuilder {

    /** Names of the navigation parameters. */
    private String[] mNavigationParameters = new String[0];

    /**
     * @param pNavigationParameters names of the navigation parameters
     */
    public void setNavigationParameters(String[] pNavigationParameters) {
	mNavigationParameters = pNavigationParameters;
    }

    /**
     * Returns the navigation parameters of a request as a query string.
     *
     * @param pRequest the request
     * @return the query string, empty if the request has none of them
     */
    public String getNavigationState(HttpServletRequest pRequest) {
	StringJoiner state = new StringJoiner("&");
	for (String name : mNavigationParameters) {
	    String value = pRequest.getParameter(name);
	    if (value != null)
		state.add(name + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8));
	}
	return state.toString();
    }
}
