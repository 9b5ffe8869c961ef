/*
 * Stand-in for the assembler library's content source: content items by path.
 */
package com.endeca.infront.content.source;

import com.endeca.infront.assembler.ContentItem;

/**
 * Gives content items by path.
 */
public interface ContentSource {

    /**
     * @param pPath content path, such as "/pages/browse"
     * @return the item, or <code>null</code> if there is none at that path
     */
    ContentItem getContent(String pPath);
}
