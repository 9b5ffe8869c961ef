/*
 * Stand-in for the platform's repository exception.
 */
package atg.repository;

/**
 * Thrown when a repository cannot answer a query.
 */
public class RepositoryException extends Exception {

    /**
     * @param pMessage what went wrong
     */
    public RepositoryException(String pMessage) {
	super(pMessage);
    }
}
