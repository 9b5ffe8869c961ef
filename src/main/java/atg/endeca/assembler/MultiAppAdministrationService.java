package atg.endeca.assembler;

import com.endeca.infront.assembler.servlet.admin.AdministrationService;
import com.endeca.infront.content.source.FileStoreFactory;
import com.endeca.store.StoreFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.servlet.ServletException;

/**
 * A subclass of the <code>AdministrationService</code> that also
 * propagates updates to a set of registered store factories.
 *
 * <p>
 * When an update is handled, the parent update is performed first and
 * then the store of each registered <code>FileStoreFactory</code> is
 * updated.
 */
public class MultiAppAdministrationService 
	extends AdministrationService {

    public static String CLASS_VERSION =        
	"$Id: //product/DAF/version/11.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/MultiAppAdministrationService.java#3 $$Change: 1174377 $";      //$NON-NLS-1$

    /** 
     * Container with all the store factories that we want updates to propagate to. 
     */
    private volatile Set<StoreFactory> mStoreFactories = new CopyOnWriteArraySet<>();

    /**
     * Sets the list of store factories whose stores we want updated.
     * 
     * @param pStoreFactories array of store factories 
     *                        that need to be updated
     */
    public void setStoreFactories(StoreFactory[] pStoreFactories) {
	// Replaces the whole set. A null array leaves it empty, and duplicate entries collapse into
	// one.
	// The new set is filled before it replaces the old one, so a running update never sees it
	// half filled.
	Set<StoreFactory> storeFactories = new CopyOnWriteArraySet<>();
	if (pStoreFactories != null)
		storeFactories.addAll(Arrays.asList(pStoreFactories));
	mStoreFactories = storeFactories;
    }
    
	/**
	 * Returns an array of StoreFactory objects registered to receive updates.
	 * 
	 * @return StoreFactory array containing all registered store factories (or empty array if none)
	 */
    public StoreFactory[] getStoreFactories() {
    	// Returns a copy, so changing the array does not change the registrations.
    	return mStoreFactories.toArray(new StoreFactory[0]);
    }

    
	/**
	 * Adds a StoreFactory instance to receive updates.
	 * 
	 * @param pStoreFactory StoreFactory instance to add
	 */
	public void addStoreFactory(StoreFactory pStoreFactory) {
		// Adding a factory that is already registered has no effect.
		mStoreFactories.add(pStoreFactory);
	}

	/**
	 * Removes a StoreFactory instance from the list of registered factories.
	 * 
	 * @param pStoreFactory StoreFactory instance to remove
	 */
	public void removeStoreFactory(StoreFactory pStoreFactory) {
		mStoreFactories.remove(pStoreFactory);
	}
	
	
    /**
     * <p>
     * Our own implementation of handleUpdate so that we get a chance
     * to perform updates on all registered <code>FileStoreFactory</code>
     * instances.
     *
     * @see AdministrationService#handleUpdate
     * 
     * @throws IOException if thrown by the parent update
     * @throws ServletException if the parent update fails or
     *                          a store could not be updated
     */
    @Override
    public void handleUpdate() throws ServletException, IOException {
	//we will first update the store for the parent
    super.handleUpdate();
    
	// The parent update runs first; if it throws, no factory is updated. The loop walks a snapshot
	// of the copy-on-write set, so registrations changed during it apply only to the next update.
	for(StoreFactory factory : mStoreFactories) {
		// Factories of other types stay registered but are never updated here.
		if (!(factory instanceof FileStoreFactory))
			continue;
		
		try {
			// The first failure stops the loop, so later factories are not updated, and it is
			// rethrown wrapped in a ServletException.
			((FileStoreFactory) factory).updateStore();
		} catch (Exception ex) {
			throw new ServletException("Exception thrown while attempting to update " +
				"Assembler content and configuration.", ex);
		}
	}
    }
}
