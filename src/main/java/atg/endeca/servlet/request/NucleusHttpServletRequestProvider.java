package atg.endeca.servlet.request;

import atg.servlet.ServletUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * A request provider that retrieves the current HttpServletRequest
 * through ServletUtil.
 * 
 *
 */
public class NucleusHttpServletRequestProvider {
    /**
     * Class version string.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/11.2/Endeca/Assembler/src/java/classes/atg/endeca/servlet/request/NucleusHttpServletRequestProvider.java#3 $$Change: 1174377 $";

    /**
     * Get the current HttpServletRequest from ServletUtil.
     * @return HttpServletRequest
     */
    public static HttpServletRequest getHttpServletRequest () {
        return ServletUtil.getCurrentRequest();
    }
}
