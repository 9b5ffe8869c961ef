/*
 * Stand-in for the platform's bean filter: it copies a Map item, and the Maps and Lists inside it,
 * without the configured property names.
 */
package atg.service.filter.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Filters properties out of items before they are written.
 */
public class BeanFilterService {

    /** Names of the properties to drop. */
    private List<String> mExcludedProperties = new ArrayList<>();

    /**
     * @param pExcludedProperties names of the properties to drop
     */
    public void setExcludedProperties(String[] pExcludedProperties) {
	mExcludedProperties = Arrays.asList(pExcludedProperties);
    }

    /**
     * Returns a copy of an item without the excluded properties.
     *
     * @param pBean a Map, a List, or any other value, which is returned as it is
     * @param pContext filter context
     * @return the filtered copy
     * @throws BeanFilterException if a Map holds a key that is not a String
     */
    public Object applyFilter(Object pBean, Map<String, Object> pContext) throws BeanFilterException {
	if (pBean instanceof List) {
	    List<Object> result = new ArrayList<>();
	    for (Object element : (List<?>) pBean)
		result.add(applyFilter(element, pContext));
	    return result;
	}
	if (!(pBean instanceof Map))
	    return pBean;
	Map<String, Object> result = new LinkedHashMap<>();
	for (Map.Entry<?, ?> entry : ((Map<?, ?>) pBean).entrySet()) {
	    if (!(entry.getKey() instanceof String))
		throw new BeanFilterException("Property name is not a String: " + entry.getKey());
	    if (!mExcludedProperties.contains(entry.getKey()))
		result.put((String) entry.getKey(), applyFilter(entry.getValue(), pContext));
	}
	return result;
    }
}
