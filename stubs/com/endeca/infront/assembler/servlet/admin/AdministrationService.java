/*
 * Stand-in for the assembler library's administration service: an update loads its own store
 * again.
 */
package com.endeca.infront.assembler.servlet.admin;

import com.endeca.store.StoreFactory;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Carries out administrative operations.
 */
public class AdministrationService {

    /** The service's own store, or <code>null</code> for none. */
    private StoreFactory mStoreFactory;

    /**
     * @param pStoreFactory the service's own store
     */
    public void setStoreFactory(StoreFactory pStoreFactory) {
	mStoreFactory = pStoreFactory;
    }

    /**
     * Loads the service's own store again.
     *
     * @throws ServletException declared for subclasses
     * @throws IOException if the store cannot be loaded
     */
    public void handleUpdate() throws ServletException, IOException {
	if (mStoreFactory != null)
	    mStoreFactory.updateStore();
    }
}
