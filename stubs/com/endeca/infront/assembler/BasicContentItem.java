/*
 * Stand-in for the assembler library's plain content item, kept in insertion order.
 */
package com.endeca.infront.assembler;

import java.util.LinkedHashMap;

/**
 * A content item held in a map.
 */
public class BasicContentItem extends LinkedHashMap<String, Object> implements ContentItem {

    /**
     * Makes an item with no properties, as a JSON reader does.
     */
    public BasicContentItem() {
    }

    /**
     * @param pType the item's type
     */
    public BasicContentItem(String pType) {
	put(TYPE, pType);
    }
}
