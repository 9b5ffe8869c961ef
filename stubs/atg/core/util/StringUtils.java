/*
 * Stand-in for the platform's string helpers.
 */
package atg.core.util;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * Joins strings with a separator.
     *
     * @param pStrings strings to join
     * @param pSeparator separator put between two strings
     * @return the joined string
     */
    public static String joinStrings(String[] pStrings, char pSeparator) {
	return String.join(String.valueOf(pSeparator), pStrings);
    }
}
