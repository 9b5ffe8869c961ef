/*
 * Stand-in for the assembler library's store factory: something that holds a store of content and
 * configuration that can be loaded again.
 */
package com.endeca.store;

import java.io.IOException;

/**
 * Holds a store that can be updated.
 */
public interface StoreFactory {

    /**
     * Loads the store again from its source.
     *
     * @throws IOException if the store cannot be loaded
     */
    void updateStore() throws IOException;
}
