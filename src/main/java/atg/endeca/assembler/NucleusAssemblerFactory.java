package atg.endeca.assembler;

import atg.nucleus.GenericService;

import com.endeca.infront.assembler.Assembler;
import com.endeca.infront.assembler.AssemblerException;
import com.endeca.infront.assembler.AssemblerFactory;
import com.endeca.infront.assembler.AssemblerSettings;
import com.endeca.infront.assembler.event.AssemblerEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Component that wraps the assembler factory. I.e., it 
 * implements the interface AssemblerFactory as a component in
 * the Dynamo/Nucleus world.
 *<p>
 * It holds the configurable properties for the assembler, including
 * the settings, the handler paths, the handler mapping and the 
 * assembler event listeners to be added to each created
 * <code>NucleusAssembler</code>.
 */
public class NucleusAssemblerFactory
	extends GenericService 
	implements AssemblerFactory {

    public static String CLASS_VERSION = "$Id: //product/DAF/version/11.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/NucleusAssemblerFactory.java#3 $$Change: 1174377 $";

    private AssemblerTools mAssemblerTools;

    /**
     * Gets the instance of Assembler Tools.
     * 
     * @return {@link AssemblerTools}
     * @see AssemblerTools
     */
    public AssemblerTools getAssemblerTools() {
	return mAssemblerTools;
    }

    /**
     * Sets the instance of Assembler Tools. 
     * 
     * @param pAssemblerTools instance of AssemblerTools
     * @see AssemblerTools
     */
    public void setAssemblerTools(AssemblerTools pAssemblerTools) {
	mAssemblerTools = pAssemblerTools;
    }

    private AssemblerSettings mAssemblerSettings;

    /**
     * Get an instance of {@link AssemblerSettings}. 
     * 
     * @return {@link AssemblerSettings}
     */
    public AssemblerSettings getAssemblerSettings() {
	return mAssemblerSettings;
    }

    /**
     * Sets the instance of {@link AssemblerSettings}.
     * 
     * @param pAssemblerSettings the instance of {@link AssemblerSettings} to be used
     */
    public void setAssemblerSettings(AssemblerSettings pAssemblerSettings) {
	mAssemblerSettings = pAssemblerSettings;
    }

    private String mDefaultHandlerPath = "/";

    /**
     * Gets the default handler path.
     * The default value is "/". 
     *
     * @return default handler path
     */
    public String getDefaultHandlerPath() {
	return mDefaultHandlerPath;
    }

    /**
     * Sets the default handler path.
     * 
     * @param pDefaultHandlerPath the default handler path
     */
    public void setDefaultHandlerPath(String pDefaultHandlerPath) {
	mDefaultHandlerPath = pDefaultHandlerPath;
    }

    private String mGuidedSearchHandlerPath = "/";

    /**
     * Gets the Guided Search handler path. 
     * The default value is "/".
     *
     * @return guided search handler path
     */
    public String getGuidedSearchHandlerPath() {
	return mGuidedSearchHandlerPath;
    }

    public void setGuidedSearchHandlerPath(String pGuidedSearchHandlerPath) {
	mGuidedSearchHandlerPath = pGuidedSearchHandlerPath;
    }

    private String mExperienceManagerHandlerPath = "/";

    /**
     * Gets the Experience Manager handler path. 
     * The default value is "/".
     *
     * @return experience manager handler path
     */
    public String getExperienceManagerHandlerPath() {
	return mExperienceManagerHandlerPath;
    }

    /**
     * Sets the Experience Manager handler path.
     * 
     * @param pExperienceManagerHandlerPath the experience manager handler path
     */
    public void setExperienceManagerHandlerPath(String pExperienceManagerHandlerPath) {
	mExperienceManagerHandlerPath = pExperienceManagerHandlerPath;
    }

    /**
     * Handler mapping, from path to handler path.
     */
    private Map<String, String> mHandlerMapping = new HashMap<String, String>();

    /**
     * Gets the current handler mapping. 
     * 
     * @return current handler mapping
     */
    public Map<String, String> getHandlerMapping() {
	// Returns the live map, not a copy; changes made through it alter this factory's mapping.
	return mHandlerMapping;
    }

    /**
     * Sets the handler mapping.
     * 
     * @param pHandlerMapping new handler mapping to be used
     */
    public void setHandlerMapping(Map<String, String> pHandlerMapping) {
	// Stores the given map itself. A null argument replaces the default empty map with null.
	mHandlerMapping = pHandlerMapping;
    }

    /**
     * Assembler event listeners to be added when <code>Assembler</code> instances
     * are created.
     */
    private List<AssemblerEventListener> mAssemblerEventListeners = new CopyOnWriteArrayList<AssemblerEventListener>();

    /**
     * Gets all of the assembler event listeners.
     * 
     * @return assembler event listeners
     */
    public AssemblerEventListener[] getAssemblerEventListeners() {
	// Returns a snapshot, so the array can be changed without affecting registrations.
	return mAssemblerEventListeners.toArray(new AssemblerEventListener[0]);
    }

    /**
     * Adds assembler event listener to be used when
     * instances of <code>Assembler</code> are created.
     * 
     * @param pListener assembler event listener to add
     */
    public void addAssemblerEventListener(AssemblerEventListener pListener) {
	// The list allows duplicates: adding the same listener twice registers it twice on every new
	// assembler.
	mAssemblerEventListeners.add(pListener);
    }

    /**
     * Removes assembler event listener.
     * 
     * @param pListener assembler event listener to be removed
     */
    public void removeAssemblerEventListener(AssemblerEventListener pListener) {
	// Removes only one occurrence of a listener that was added more than once.
	mAssemblerEventListeners.remove(pListener);
    }

    /**
     * <p>
     * Create an NucleusAssembler instance of our own with
     * the registered assembler event listeners added.
     *
     * @returns Instance of assembler
     * @see AssemblerFactory#createAssembler()
     */
    @Override
    public Assembler createAssembler() throws AssemblerException {
	// A new assembler is built on every call and receives this factory. Listeners are copied onto
	// each one, so a listener registered later reaches only assemblers created afterwards.
	NucleusAssembler assembler = new NucleusAssembler(this);

	if (!mAssemblerEventListeners.isEmpty()) {
	    // Iterates a snapshot, so a concurrent add or remove does not disturb the loop. The
	    // isEmpty check only avoids making the copy.
	    for (AssemblerEventListener listenerCur : getAssemblerEventListeners()) {
		assembler.addAssemblerEventListener(listenerCur);
	    }
	}

	return assembler;
    }
}
