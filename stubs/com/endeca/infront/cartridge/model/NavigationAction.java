/*
 * Stand-in for the assembler library's navigation action: a link and the site it belongs to.
 */
package com.endeca.infront.cartridge.model;

import com.endeca.infront.site.model.SiteState;

/**
 * A link to content of a site.
 */
public class NavigationAction {

    /** The link. */
    private final String mUrl;

    /** The site of the link. */
    private final SiteState mSiteState;

    /**
     * @param pUrl the link
     * @param pSiteState the site of the link, or <code>null</code>
     */
    public NavigationAction(String pUrl, SiteState pSiteState) {
	mUrl = pUrl;
	mSiteState = pSiteState;
    }

    /**
     * @return the link
     */
    public String getUrl() {
	return mUrl;
    }

    /**
     * @return the site of the link, or <code>null</code>
     */
    public SiteState getSiteState() {
	return mSiteState;
    }
}
