/*
 * Stand-in for the assembler library's assembler.
 */
package com.endeca.infront.assembler;

import com.endeca.infront.assembler.event.AssemblerEventListener;

/**
 * Assembles content items.
 */
public interface Assembler {

    /**
     * @param pListener listener told of each assembly
     */
    void addAssemblerEventListener(AssemblerEventListener pListener);

    /**
     * @param pContentItem item to assemble
     * @return the assembled item
     * @throws AssemblerException if the item cannot be assembled
     */
    ContentItem assemble(ContentItem pContentItem) throws AssemblerException;
}
