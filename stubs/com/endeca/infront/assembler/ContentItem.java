/*
 * Stand-in for the assembler library's content item: a map of properties whose "@type" names
 * the kind of item.
 */
package com.endeca.infront.assembler;

import java.util.Map;

/**
 * A content item.
 */
public interface ContentItem extends Map<String, Object> {

    /** Name of the property holding the type. */
    String TYPE = "@type";

    /**
     * @return the item's type, or <code>null</code> if it has none
     */
    default String getType() {
	return (String) get(TYPE);
    }
}
