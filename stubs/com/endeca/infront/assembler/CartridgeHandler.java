/*
 * Stand-in for the assembler library's cartridge handler: what an assembler runs a content item
 * through, chosen by the item's type.
 */
package com.endeca.infront.assembler;

/**
 * Handles content items of one type.
 */
public interface CartridgeHandler {

    /**
     * @param pContentItem item to handle
     * @return the handled item
     * @throws AssemblerException if the item cannot be handled
     */
    ContentItem process(ContentItem pContentItem) throws AssemblerException;
}
