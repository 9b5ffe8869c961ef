/*
 * Stand-in for the platform's component container: a registry of components by path, filled by
 * the host, that GenericService and DynamoHttpServletRequest resolve names from.
 */
package atg.nucleus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of components by their path.
 */
public class Nucleus {

    /** Components by path. */
    private static final Map<String, Object> sComponents = new ConcurrentHashMap<>();

    /**
     * Registers a component under a path, replacing any component there.
     *
     * @param pPath path of the component
     * @param pComponent the component
     */
    public static void register(String pPath, Object pComponent) {
	sComponents.put(pPath, pComponent);
    }

    /**
     * Returns the component registered under a path.
     *
     * @param pPath path of the component
     * @return the component, or <code>null</code> if none is registered there
     */
    public static Object resolveName(String pPath) {
	return pPath == null ? null : sComponents.get(pPath);
    }
}
