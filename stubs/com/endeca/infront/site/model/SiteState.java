/*
 * Stand-in for the assembler library's site state: a site id and whether it is a known site.
 */
package com.endeca.infront.site.model;

/**
 * The site of a request.
 */
public class SiteState {

    /** The site id. */
    private final String mSiteId;

    /** Whether the site is known. */
    private final boolean mValidSite;

    /**
     * @param pSiteId the site id
     * @param pValidSite whether the site is known
     */
    public SiteState(String pSiteId, boolean pValidSite) {
	mSiteId = pSiteId;
	mValidSite = pValidSite;
    }

    /**
     * @return the site id
     */
    public String getSiteId() {
	return mSiteId;
    }

    /**
     * @return <code>true</code> if the site is known
     */
    public boolean isValidSite() {
	return mValidSite;
    }
}
