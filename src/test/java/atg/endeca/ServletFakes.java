package atg.endeca;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Requests and responses of the servlet API for tests, made as proxies.
 */
public class ServletFakes {

    /**
     * Makes an object of an interface whose methods answer through a function of the method
     * name and the arguments.
     *
     * @param pType the interface
     * @param pAnswers answers by method name and arguments
     * @return the object
     */
    public static <T> T fake(Class<T> pType, BiFunction<String, Object[], Object> pAnswers) {
	return pType.cast(Proxy.newProxyInstance(pType.getClassLoader(), new Class<?>[] { pType },
	    (pProxy, pMethod, pArgs) -> pAnswers.apply(pMethod.getName(), pArgs)));
    }

    /**
     * Makes a request with attributes, whose session's servlet context has init parameters.
     *
     * @param pURI request URI
     * @param pContextPath context path
     * @param pParameters request parameters
     * @param pInitParameters init parameters of the servlet context
     * @return the request
     */
    public static DynamoHttpServletRequest request(String pURI, String pContextPath,
	Map<String, String> pParameters, Map<String, String> pInitParameters) {
	Map<String, Object> attributes = new HashMap<>();
	ServletContext context = fake(ServletContext.class, (m, a) -> pInitParameters.get(a[0]));
	HttpSession session = fake(HttpSession.class, (m, a) -> context);
	return new DynamoHttpServletRequest(fake(HttpServletRequest.class, (m, a) -> switch (m) {
	    case "getRequestURI" -> pURI;
	    case "getContextPath" -> pContextPath;
	    case "getParameter" -> pParameters.get(a[0]);
	    case "getSession" -> session;
	    case "getAttribute" -> attributes.get(a[0]);
	    case "setAttribute" -> attributes.put((String) a[0], a[1]);
	    default -> null;
	}));
    }

    /**
     * Makes a response that records its set headers by setter name and writes to a body. As in
     * the servlet API, the character encoding no longer changes once the writer is taken.
     *
     * @param pHeaders the set headers, by setter name
     * @param pBody the body
     * @return the response
     */
    public static DynamoHttpServletResponse response(Map<String, String> pHeaders, StringWriter pBody) {
	PrintWriter writer = new PrintWriter(pBody, true);
	return new DynamoHttpServletResponse(fake(HttpServletResponse.class, (m, a) -> {
	    if (m.equals("getWriter")) {
		pHeaders.put("writer", "taken");
		return writer;
	    }
	    if (m.startsWith("set") && !(m.equals("setCharacterEncoding") && pHeaders.containsKey("writer")))
		pHeaders.put(m, String.valueOf(a[0]));
	    return null;
	}));
    }
}
