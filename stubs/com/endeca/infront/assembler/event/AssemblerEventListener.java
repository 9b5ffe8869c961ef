/*
 * Stand-in for the assembler library's listener of assemblies.
 */
package com.endeca.infront.assembler.event;

import com.endeca.infront.assembler.ContentItem;

/**
 * Told when an assembly starts and completes.
 */
public interface AssemblerEventListener {

    /**
     * @param pContentItem item about to be assembled
     */
    void assemblyStarting(ContentItem pContentItem);

    /**
     * @param pContentItem the assembled item
     */
    void assemblyComplete(ContentItem pContentItem);
}
