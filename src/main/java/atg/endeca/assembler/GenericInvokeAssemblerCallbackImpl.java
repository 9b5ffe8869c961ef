package atg.endeca.assembler;

import atg.nucleus.GenericService;

import com.endeca.infront.assembler.AssemblerException;
import com.endeca.infront.assembler.ContentItem;

/**
 * This is a generic callback invoked when a content item is assembled.
 * This class is to be used when no callbacks are required for assembling of content items.
 * This is also a convenience class for extending when customization is needed.
 *
 * @see atg.endeca.assembler.AssemblerTools
 * @see atg.endeca.assembler.InvokeAssemblerCallback
 */
public class GenericInvokeAssemblerCallbackImpl extends GenericService implements InvokeAssemblerCallback {

    /** Class version string. */
    public static String CLASS_VERSION = "$Id: //product/DAF/version/11.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/GenericInvokeAssemblerCallbackImpl.java#3 $$Change: 1174377 $";

    /**
     * Returning null means postInvoke receives null as pPreInvokeObject. A subclass overriding
     * only one of the two methods keeps that pairing.
     */
    @Override
    public Object preInvoke(ContentItem pContentItem) throws AssemblerException {
	// no customization when assembling content items
	return null;
    }

    /**
     * Also called when assembly failed, in which case the response item is null.
     */
    @Override
    public void postInvoke(ContentItem pResponseContentItem, Object pPreInvokeObject) {
	// no customization after assembling content items			
    }
}
