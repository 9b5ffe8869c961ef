/*
 * Stand-in for the assembler library's site manager: the site of the current request is the one
 * its "site" parameter names, valid when it is one of the configured site ids. The request comes
 * from a provider that the host sets.
 */
package com.endeca.infront.site;

import com.endeca.infront.site.model.SiteState;

import java.util.Arrays;
import java.util.function.Supplier;

import javax.servlet.http.HttpServletRequest;

/**
 * Tells the site of the current request.
 */
public class SiteManager {

    /** Name of the request parameter naming the site. */
    public static final String SITE_PARAM = "site";

    /** The known site ids. */
    private String[] mSiteIds = new String[0];

    /** Gives the current request. */
    private Supplier<HttpServletRequest> mRequestProvider;

    /**
     * @param pSiteIds the known site ids
     */
    public void setSiteIds(String[] pSiteIds) {
	mSiteIds = pSiteIds;
    }

    /**
     * @param pRequestProvider gives the current request
     */
    public void setRequestProvider(Supplier<HttpServletRequest> pRequestProvider) {
	mRequestProvider = pRequestProvider;
    }

    /**
     * @return the site of the current request, or <code>null</code> if it names none
     */
    public SiteState getSiteState() {
	String siteId = mRequestProvider.get().getParameter(SITE_PARAM);
	return siteId == null ? null : new SiteState(siteId, Arrays.asList(mSiteIds).contains(siteId));
    }
}
