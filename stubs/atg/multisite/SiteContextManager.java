/*
 * Stand-in for the platform's site context: the current site of the thread that serves a request.
 */
package atg.multisite;

/**
 * Holds the current site.
 */
public class SiteContextManager {

    /** The current site of each thread. */
    private static final ThreadLocal<Site> sCurrentSite = new ThreadLocal<>();

    /**
     * @return the current site, or <code>null</code> if none is set
     */
    public static Site getCurrentSite() {
	return sCurrentSite.get();
    }

    /**
     * Sets the current site of this thread.
     *
     * @param pSite the site, or <code>null</code> to clear it
     */
    public static void setCurrentSite(Site pSite) {
	sCurrentSite.set(pSite);
    }
}
