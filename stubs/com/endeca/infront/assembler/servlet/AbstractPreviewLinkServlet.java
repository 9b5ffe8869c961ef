/*
 * Stand-in for the assembler library's preview link servlet: a GET names content by its
 * contentPath parameter and is answered with the link to it, carrying the request's navigation
 * state and the parameter of its site. Subclasses give the components through four hooks.
 */
package com.endeca.infront.assembler.servlet;

import com.endeca.infront.cartridge.model.NavigationAction;
import com.endeca.infront.content.source.ContentSource;
import com.endeca.infront.navigation.NavigationStateBuilder;
import com.endeca.infront.site.SiteManager;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers with links to content.
 */
public abstract class AbstractPreviewLinkServlet extends HttpServlet {

    /**
     * @return the source of the content
     */
    protected abstract ContentSource getContentSource();

    /**
     * @return the builder of navigation states
     */
    protected abstract NavigationStateBuilder getNavigationStateBuilder();

    /**
     * @return the site manager
     */
    protected abstract SiteManager getSiteManager();

    /**
     * @param pAction the link
     * @return the parameter naming the link's site, or <code>null</code> for none
     */
    protected abstract String getSiteIdParamForAction(NavigationAction pAction);

    @Override
    protected void doGet(HttpServletRequest pRequest, HttpServletResponse pResponse) throws IOException {
	String contentPath = pRequest.getParameter("contentPath");
	if (contentPath == null || getContentSource().getContent(contentPath) == null) {
	    pResponse.sendError(HttpServletResponse.SC_NOT_FOUND, "No content at " + contentPath);
	    return;
	}
	String navigationState = getNavigationStateBuilder().getNavigationState(pRequest);
	NavigationAction action = new NavigationAction(navigationState.isEmpty() ? contentPath
	    : contentPath + "?" + navigationState, getSiteManager().getSiteState());
	String link = action.getUrl();
	String siteParam = getSiteIdParamForAction(action);
	if (siteParam != null)
	    link += (link.contains("?") ? "&" : "?") + siteParam;
	pResponse.setContentType("text/plain");
	pResponse.getWriter().write(link);
    }
}
