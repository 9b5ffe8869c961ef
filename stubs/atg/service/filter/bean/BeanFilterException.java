/*
 * Stand-in for the platform's bean filter exception.
 */
package atg.service.filter.bean;

/**
 * Thrown when a bean cannot be filtered.
 */
public class BeanFilterException extends Exception {

    /**
     * @param pMessage what went wrong
     */
    public BeanFilterException(String pMessage) {
	super(pMessage);
    }
}
