/*
 * Stand-in for the platform's URL helpers: punycode labels of a URL or path are decoded with
 * java.net.IDN.
 */
package atg.core.net;

import java.net.IDN;

/**
 * URL helpers.
 */
public class URLUtils {

    /**
     * Converts each punycode ("xn--") label of a URL or path to Unicode.
     *
     * @param pURL URL or path
     * @return the URL with its labels decoded, or <code>null</code> for <code>null</code>
     */
    public static String urlFromPunycode(String pURL) {
	if (pURL == null || !pURL.contains("xn--"))
	    return pURL;
	StringBuilder result = new StringBuilder();
	for (String segment : pURL.split("(?<=/)|(?=/)")) {
	    result.append(segment.equals("/") ? segment : IDN.toUnicode(segment, IDN.ALLOW_UNASSIGNED));
	}
	return result.toString();
    }
}
