/*
 * Stand-in for the assembler library's content include handler: it answers an item with the
 * content that its contentPath names in a content source.
 */
package com.endeca.infront.cartridge;

import com.endeca.infront.assembler.AssemblerException;
import com.endeca.infront.assembler.CartridgeHandler;
import com.endeca.infront.assembler.ContentItem;
import com.endeca.infront.content.source.ContentSource;

/**
 * Includes content by path.
 */
public class ContentIncludeHandler implements CartridgeHandler {

    /** Name of the item property holding the path of the content. */
    public static final String CONTENT_PATH = "contentPath";

    /** Where the content comes from. */
    private ContentSource mContentSource;

    /**
     * @param pContentSource where the content comes from
     */
    public void setContentSource(ContentSource pContentSource) {
	mContentSource = pContentSource;
    }

    @Override
    public ContentItem process(ContentItem pContentItem) throws AssemblerException {
	Object path = pContentItem.get(CONTENT_PATH);
	ContentItem content = mContentSource.getContent((String) path);
	if (content == null)
	    throw new AssemblerException("No content at " + path);
	return content;
    }
}
