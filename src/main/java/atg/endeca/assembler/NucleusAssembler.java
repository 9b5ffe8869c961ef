package atg.endeca.assembler;

import com.endeca.infront.assembler.Assembler;
import com.endeca.infront.assembler.AssemblerException;
import com.endeca.infront.assembler.CartridgeHandler;
import com.endeca.infront.assembler.ContentItem;
import com.endeca.infront.assembler.event.AssemblerEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Assembler created by {@link NucleusAssemblerFactory}. It runs a content
 * item through the cartridge handler component found at the factory's
 * handler path followed by the item's type, or at the path that the
 * factory's handler mapping puts in place of that one.
 */
public class NucleusAssembler implements Assembler {

    /**
     * The factory that created this assembler.
     */
    private final NucleusAssemblerFactory mFactory;

    /**
     * Listeners told of each assembly.
     */
    private final List<AssemblerEventListener> mAssemblerEventListeners = new CopyOnWriteArrayList<AssemblerEventListener>();

    /**
     * Creates an assembler of a factory.
     *
     * @param pFactory the factory that holds the handler paths and mapping
     */
    public NucleusAssembler(NucleusAssemblerFactory pFactory) {
	mFactory = pFactory;
    }

    /**
     * Adds a listener told of each assembly.
     *
     * @param pListener assembler event listener to add
     */
    @Override
    public void addAssemblerEventListener(AssemblerEventListener pListener) {
	mAssemblerEventListeners.add(pListener);
    }

    /**
     * Assembles a content item with the cartridge handler of its type. An item
     * whose type has no handler comes back as it is.
     *
     * @param pContentItem content item
     * @return assembled content item
     * @throws AssemblerException if the handler fails
     */
    @Override
    public ContentItem assemble(ContentItem pContentItem) throws AssemblerException {
	for (AssemblerEventListener listener : mAssemblerEventListeners) {
	    listener.assemblyStarting(pContentItem);
	}

	ContentItem result = pContentItem;
	CartridgeHandler handler = getCartridgeHandler(pContentItem);
	if (handler != null) {
	    result = handler.process(pContentItem);
	}

	for (AssemblerEventListener listener : mAssemblerEventListeners) {
	    listener.assemblyComplete(result);
	}
	return result;
    }

    /**
     * Resolves the cartridge handler component of a content item's type.
     * The handler path is the factory's Experience Manager or Guided Search
     * handler path, by its <code>NucleusAssemblerSettings</code>, else its
     * default handler path.
     *
     * @param pContentItem content item
     * @return the handler, or <code>null</code> if none is found
     */
    protected CartridgeHandler getCartridgeHandler(ContentItem pContentItem) {
	if (pContentItem.getType() == null) {
	    return null;
	}

	String handlerPath = mFactory.getDefaultHandlerPath();
	if (mFactory.getAssemblerSettings() instanceof NucleusAssemblerSettings) {
	    handlerPath = ((NucleusAssemblerSettings) mFactory.getAssemblerSettings()).isExperienceManager()
		? mFactory.getExperienceManagerHandlerPath() : mFactory.getGuidedSearchHandlerPath();
	}

	String path = handlerPath + pContentItem.getType();
	if (mFactory.getHandlerMapping() != null && mFactory.getHandlerMapping().containsKey(path)) {
	    path = mFactory.getHandlerMapping().get(path);
	}

	Object handler = mFactory.resolveName(path);
	if (handler instanceof CartridgeHandler) {
	    return (CartridgeHandler) handler;
	}
	mFactory.vlogDebug("No cartridge handler at {0}", path);
	return null;
    }
}
