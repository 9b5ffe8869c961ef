/*
 * Stand-in for the platform's repository item: an id and named property values.
 */
package atg.repository;

/**
 * An item of a repository.
 */
public interface RepositoryItem {

    /**
     * @return the item's id
     */
    String getRepositoryId();

    /**
     * @param pName property name
     * @return the property's value, or <code>null</code>
     */
    Object getPropertyValue(String pName);
}
