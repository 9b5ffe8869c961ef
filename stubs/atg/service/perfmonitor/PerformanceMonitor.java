/*
 * Stand-in for the platform's performance monitor: it counts the operations that end, and
 * forgets a cancelled one.
 */
package atg.service.perfmonitor;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts named operations.
 */
public class PerformanceMonitor {

    /** Whether operations are counted. */
    private static volatile boolean sEnabled;

    /** The open operations, as operation and name. */
    private static final Set<String> sOpen = ConcurrentHashMap.newKeySet();

    /** Number of the ended operations, by operation. */
    private static final Map<String, Integer> sCounts = new ConcurrentHashMap<>();

    /**
     * @return <code>true</code> if operations are counted
     */
    public static boolean isEnabled() {
	return sEnabled;
    }

    /**
     * @param pEnabled <code>true</code> to count operations
     */
    public static void setEnabled(boolean pEnabled) {
	sEnabled = pEnabled;
    }

    /**
     * Opens an operation.
     *
     * @param pOperation operation
     * @param pName name of this run of it
     */
    public static void startOperation(String pOperation, String pName) {
	sOpen.add(pOperation + pName);
    }

    /**
     * Ends an open operation and counts it.
     *
     * @param pOperation operation
     * @param pName name given at the start
     */
    public static void endOperation(String pOperation, String pName) {
	if (sOpen.remove(pOperation + pName))
	    sCounts.merge(pOperation, 1, Integer::sum);
    }

    /**
     * Drops an operation without counting it.
     *
     * @param pOperation operation
     * @param pName name given at the start
     */
    public static void cancelOperation(String pOperation, String pName) {
	sOpen.remove(pOperation + pName);
    }

    /**
     * @param pOperation operation
     * @return how many runs of the operation ended
     */
    public static int getCount(String pOperation) {
	return sCounts.getOrDefault(pOperation, 0);
    }

    /**
     * @return how many operations are started and neither ended nor cancelled
     */
    public static int getOpenCount() {
	return sOpen.size();
    }
}
