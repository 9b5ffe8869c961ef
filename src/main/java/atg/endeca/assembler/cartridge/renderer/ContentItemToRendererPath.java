package atg.endeca.assembler.cartridge.renderer;

import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;

import com.endeca.infront.assembler.ContentItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Component that maps the type of a content item to the path of
 * the renderer of that item.
 *
 * @see atg.endeca.assembler.AssemblerTools#getRendererPathForContentItem
 */
public class ContentItemToRendererPath extends GenericService {

    /**
     * Renderer paths by content item type.
     */
    private Map<String, String> mRendererPaths = new HashMap<String, String>();

    /**
     * Sets the renderer paths by content item type.
     *
     * @param pRendererPaths renderer paths by type
     */
    public void setRendererPaths(Map<String, String> pRendererPaths) {
	mRendererPaths = pRendererPaths;
    }

    /**
     * Returns the renderer path of a content item's type.
     *
     * @param pContentItem content item
     * @param pRequest current request
     * @return renderer path, or <code>null</code> if the type is not mapped
     */
    public String getRendererPathForContentItem(ContentItem pContentItem, DynamoHttpServletRequest pRequest) {
	return mRendererPaths.get(pContentItem.getType());
    }
}
