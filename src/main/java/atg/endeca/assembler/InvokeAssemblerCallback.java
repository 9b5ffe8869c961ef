package atg.endeca.assembler;

import com.endeca.infront.assembler.AssemblerException;
import com.endeca.infront.assembler.ContentItem;

/**
 * Interface defining a callback invoked when a content item is assembled. 
 * <p>
 * Clients can implement this interface and specify it for an instance of
 * the {@link AssemblerTools} bean in order to plug in additional (client-defined)
 * processing at a particular point when content items are assembled.
 * <p>
 * A call to {@link InvokeAssemblerCallback#preInvoke(ContentItem)} is made
 * before a content item is assembled, and the instance returned by this 
 * method is passed to {@link InvokeAssemblerCallback#postInvoke(ContentItem, Object)}
 * following the assemble call. 
 * <p>
 * Callback methods are invoked regardless of the outcome of an
 * assemble call.
 * <p>
 * AssemblerTools calls preInvoke in array order and postInvoke in reverse order, only for
 * callbacks whose preInvoke returned normally. A preInvoke that throws gets no postInvoke. If
 * assembly throws, postInvoke receives a null response item.
 *
 * @see atg.endeca.assembler.AssemblerTools
 * @see atg.endeca.assembler.GenericInvokeAssemblerCallbackImpl
 *  
 */
public interface InvokeAssemblerCallback {
 
    /** Class version string. */
    public static String CLASS_VERSION = "$Id: //product/DAF/version/11.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/InvokeAssemblerCallback.java#3 $$Change: 1174377 $";
    
    /**
     * Invoked before content item assembling
     * 
     * @param pContentItem is an input content item before assembling
     * @return any object that may be used after assembling and passed to the postInvoke method
     * @throws AssemblerException
     */
    public abstract Object preInvoke(ContentItem pContentItem) throws AssemblerException;
    
    /**
     * Invoked after content item assembling
     * 
     * @param pResponseContentItem is an enriched content item after assembling
     * @param pPreInvokeObject is an object returned from preInvoke
     */
    public abstract void postInvoke(ContentItem pResponseContentItem, Object pPreInvokeObject);
	
}
