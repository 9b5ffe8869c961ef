/*
 * Stand-in for the platform's site manager: the sites that the host configures, found by id or
 * by the assembler library's site id that each holds in its endecaSiteId property.
 */
package atg.multisite;

import atg.nucleus.Nucleus;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Arrays;

/**
 * Knows the configured sites.
 */
public class SiteManager {

    /** Path under which the site manager is registered. */
    public static final String COMPONENT_PATH = "/atg/multisite/SiteManager";

    /** Configured sites. */
    private Site[] mSites = new Site[0];

    /**
     * Returns the site manager registered at {@link #COMPONENT_PATH}.
     *
     * @return site manager, or <code>null</code> if none is registered
     */
    public static SiteManager getSiteManager() {
	return (SiteManager) Nucleus.resolveName(COMPONENT_PATH);
    }

    /**
     * @param pSites configured sites
     */
    public void setSites(Site[] pSites) {
	mSites = pSites;
    }

    /**
     * @return name of the site property holding the production URL
     */
    public String getProductionURLPropertyName() {
	return "productionURL";
    }

    /**
     * @return name of the site property holding the additional production URLs
     */
    public String getAdditionalProductionURLPropertyName() {
	return "additionalProductionURLs";
    }

    /**
     * Returns the site with an id.
     *
     * @param pSiteId site id
     * @return the site, or <code>null</code> if none has that id
     */
    public Site getSite(String pSiteId) {
	return Arrays.stream(mSites).filter(s -> s.getRepositoryId().equals(pSiteId)).findFirst().orElse(null);
    }

    /**
     * Returns the sites whose endecaSiteId property is the given id.
     *
     * @param pEndecaSiteId the assembler library's site id
     * @return matching sites, possibly none
     * @throws RepositoryException if no id is given
     */
    public RepositoryItem[] getSitesByEndecaSiteId(String pEndecaSiteId) throws RepositoryException {
	if (pEndecaSiteId == null)
	    throw new RepositoryException("No site id to look up");
	return Arrays.stream(mSites).filter(s -> pEndecaSiteId.equals(s.getPropertyValue("endecaSiteId")))
		.toArray(RepositoryItem[]::new);
    }
}
