/*
 * Stand-in for the platform's site: a repository item with an id and a map of properties.
 */
package atg.multisite;

import atg.repository.RepositoryItem;

import java.util.Map;

/**
 * A site, configured by its properties.
 */
public class Site implements RepositoryItem {

    /** The site id. */
    private final String mId;

    /** Property values by name. */
    private final Map<String, Object> mProperties;

    /**
     * @param pId site id
     * @param pProperties property values by name
     */
    public Site(String pId, Map<String, Object> pProperties) {
	mId = pId;
	mProperties = pProperties;
    }

    @Override
    public String getRepositoryId() {
	return mId;
    }

    @Override
    public Object getPropertyValue(String pName) {
	return mProperties.get(pName);
    }
}
