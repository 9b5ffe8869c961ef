/*
 * Stand-in for the assembler library's adapter of the listener: it ignores every event, for
 * subclasses to override what they need.
 */
package com.endeca.infront.assembler.event;

import com.endeca.infront.assembler.ContentItem;

/**
 * A listener that ignores every event.
 */
public class AssemblerEventAdapter implements AssemblerEventListener {

    @Override
    public void assemblyStarting(ContentItem pContentItem) {
    }

    @Override
    public void assemblyComplete(ContentItem pContentItem) {
    }
}
