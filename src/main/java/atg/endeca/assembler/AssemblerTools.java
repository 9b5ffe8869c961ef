package atg.endeca.assembler;

import atg.core.net.URLUtils;
import atg.endeca.assembler.cartridge.renderer.ContentItemToRendererPath;
import atg.multisite.Site;
import atg.multisite.SiteContextManager;
import atg.multisite.SiteManager;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.nucleus.logging.ClassLoggingFactory;
import atg.nucleus.logging.VariableArgumentApplicationLogging;
import atg.service.filter.bean.BeanFilterException;
import atg.service.filter.bean.BeanFilterService;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.service.response.output.OutputCustomizer;
import atg.service.response.output.OutputException;
import atg.service.response.output.ResponseGenerator;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import com.endeca.infront.assembler.Assembler;
import com.endeca.infront.assembler.AssemblerException;
import com.endeca.infront.assembler.AssemblerFactory;
import com.endeca.infront.assembler.AssemblerSettings;
import com.endeca.infront.assembler.BasicContentItem;
import com.endeca.infront.assembler.ContentItem;
import com.endeca.infront.assembler.event.AssemblerEventAdapter;
import com.endeca.infront.serialization.XmlSerializer;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

/**
 * A class that provides various tools for assembling content.
 * <p>
 * An assembler tools instance wraps an <code>AssemblerFactory</code> and 
 * provides various convenience methods for commonly used tasks
 * in assembling content. 
 * <p>
 * The content path is determined from the request URI of a
 * <code>DynamoHttpServletRequest</code>, optionally stripped of the
 * site base URL or the context root, see {@link #getContentPath}.
 * <p>
 * In addition, this class provide methods to find a content renderer
 * for a given content item. The content renderer can be determined 
 * from a content item to renderer path mapper, from the servlet context
 * init parameters or from the default content renderer.
 * <p>
 * Finally, a method is provided to serialize content items to the 
 * specified format. Supported formats are XML and JSON.
 * <p>
 * Content path prefix is retrieved from the {@link NucleusAssemblerSettings}, 
 * see {@link #getContentPathPrefix}.
 * 
 *  @see atg.endeca.assembler.NucleusAssemblerSettings
 */
public class AssemblerTools extends GenericService {

	/** Class version string. */
    public static String CLASS_VERSION = 
        "$Id: //product/DAF/version/11.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/AssemblerTools.java#5 $$Change: 1191436 $";     //$NON-NLS-1$

    /**
     * Name of the request parameter that overrides the content path prefix in
     * getContentPathPrefix.
     */
    public static final String CONTENT_PREFIX = "contentPrefix";
    /**
     * Servlet context init parameter holding the Nucleus path of a ContentItemToRendererPath
     * component, resolved in getContentItemToRendererPathForRequest.
     */
    public static final String CONTENT_ITEM_TO_RENDERER_PATH_MAPPER = "contentItemToRendererPath";
    /**
     * Servlet context init parameter holding a renderer path. It is tried after the mapper and
     * before the default renderer.
     */
    public static final String CONTENT_RENDERER = "contentRenderer";

    /**
     * Format names are compared ignoring case, so "JSON" and "Xml" are accepted too.
     */
    public final static String JSON_FORMAT = "json";
    public final static String XML_FORMAT = "xml";
    
    /** 
     * Assembler operation name 
     */
    private static final String ASSEMBLER_OPERATION = "AssemblerTools: invoke assembler ";
    
    /**
     * Settings to be used when creating an instance of 
     * <code>Assembler</code>.
     */
    private AssemblerSettings mAssemblerSettings;
    
    /**
     * Returns {@link AssemblerSettings}
     * 
     * @return {@link AssemblerSettings}
     */
    public AssemblerSettings getAssemblerSettings() {
    	return mAssemblerSettings;
    }
    
    /**
     * Sets {@link AssemblerSettings}
     * 
     * @param pAssemblerSettings 
     */
    public void setAssemblerSettings(AssemblerSettings pAssemblerSettings) {
    	mAssemblerSettings = pAssemblerSettings;
    }

    /**
     * Factory used to create instances of <code>Assembler</code>.
     */
    private AssemblerFactory mAssemblerFactory;

    /**
     * Gets the Assembler Factory. 
     * 
     * @return {@link AssemblerFactory}
     */
    public AssemblerFactory getAssemblerFactory() {
    	return mAssemblerFactory;
    }

    /**
     * Set the Assembler Factory.
     * 
     * @param pAssemblerFactory 
     */
    public void setAssemblerFactory(AssemblerFactory pAssemblerFactory) {
    	mAssemblerFactory = pAssemblerFactory;
    }
    /**
     * Flag indicating whether site base URL should be removed from any
     * content requests. Base URL is picked up from the <code>Site</code>
     * attribute value.
     * 
     * @see atg.multisite.SiteManager#getProductionURLPropertyName()
     */
    private boolean mRemoveSiteBaseURL = true;

    /**
     * Returns current value of the flag for removing site base url. 
     * 
     * @return current value
     */
    public boolean isRemoveSiteBaseURL() {
    	return mRemoveSiteBaseURL;
    }

    /**
     * Sets the flag indicating if site base url should be removed from
     * any content requests.
     * 
     * @param pRemoveSiteBaseURL 
     */
    public void setRemoveSiteBaseURL(boolean pRemoveSiteBaseURL) {
    	mRemoveSiteBaseURL = pRemoveSiteBaseURL;
    }

    /**
     * Flag indicating whether context root should be removed from any
     * content requests. 
     * <p> 
     * Context root is derived in the following fashion:
     * <ol>
     * <li>The <code>contextRoot</code> property value of the current site
     * if there is a current site</li> 
     * <li>Otherwise the context path of the request.</li>
     * </ol>
     * 
     */
    private boolean mRemoveContextRoot = true;

    /**
     * Returns current value of the flag for removing the context root. 
     * 
     * @return current value
     */
    public boolean isRemoveContextRoot() {
    	return mRemoveContextRoot;
    }

    /**
     * Sets the flag indicating if context root should be removed from
     * any content requests.
     * 
     * @param pRemoveContextRoot 
     */
    public void setRemoveContextRoot(boolean pRemoveContextRoot) {
    	mRemoveContextRoot = pRemoveContextRoot;
    }

    /**
     * Instance of <code>atg.endeca.assembler.cartridge.renderer.ContentItemToRendererPath</code>
     * used to determine the renderer path when none is configured for the servlet context.
     */
    private ContentItemToRendererPath mDefaultContentItemToRendererPath;

    /**
     * Sets the default instance of {@link ContentItemToRendererPath}
     * used to determine the renderer path.
     *
     * @param pDefaultContentItemToRendererPath default renderer path mapper
     */
    public void setDefaultContentItemToRendererPath(ContentItemToRendererPath pDefaultContentItemToRendererPath) {
	mDefaultContentItemToRendererPath = pDefaultContentItemToRendererPath;
    }

    /**
     * Returns the default instance of {@link ContentItemToRendererPath}
     * used to determine the renderer path.
     *
     * @return default renderer path mapper
     */
    public ContentItemToRendererPath getDefaultContentItemToRendererPath() {
	return mDefaultContentItemToRendererPath;
    }

    /**
     * Default content renderer path, used when no other renderer
     * path could be determined.
     */
    private String mDefaultContentRenderer;

    /**
     * Returns the default content renderer path.
     *
     * @return default content renderer path
     */
    public String getDefaultContentRenderer() {
	return mDefaultContentRenderer;
    }

    /**
     * Sets the default content renderer path.
     *
     * @param pDefaultContentRenderer default content renderer path
     */
    public void setDefaultContentRenderer(String pDefaultContentRenderer) {
    	mDefaultContentRenderer = pDefaultContentRenderer;
    }

    /**
     * Application logging property
     */
    private static VariableArgumentApplicationLogging sApplicationLogging;

    /**
     * Returns application logging facility.
     * 
     * @return application logging facility
     */
    public static VariableArgumentApplicationLogging getApplicationLogging() {
        // The class logger is created on first use. It stays in place until doStartService
        // replaces it with the running component.
        if (null == sApplicationLogging) {
            sApplicationLogging = (VariableArgumentApplicationLogging) ClassLoggingFactory
                    .getFactory().getLoggerForClass(AssemblerTools.class);
        }
        return sApplicationLogging;
    }

    /**
     * Sets application logging facility.
     *
     */
    public static void setApplicationLogging(VariableArgumentApplicationLogging pApplicationLogging) {
            sApplicationLogging = pApplicationLogging;
    }

    /**
     * Flag indicating whether a content item to renderer mapper should be used to
     * determine renderer path. 
     */
    private boolean mUseMapper;
    
    /**
     * Sets the flag indicating if renderer path should be obtained via the renderer
     * mapper.
     * 
     * @param pUseMapper
     *            <code>true</code> to use a renderer mapper to determine the 
     *            renderer path; <code>false</code> otherwise
     */
    public void setUseMapper(boolean pUseMapper) {
    	mUseMapper = pUseMapper;
    }

    /**
     * Returns <code>true</code> if a renderer mapper is to be used to determine the renderer 
     * path.
     * 
     * @return <code>true</code> if a renderer mapper is to be used to determine the renderer path;
     *         <code>false</code> otherwise
     */
    public boolean isUseMapper() {
    	return mUseMapper;
    }

    /**
     * Bean filter service used to filter out the elements of the content item.
     * 
     * @see atg.service.filter.bean.BeanFilterService
     */
    private BeanFilterService mBeanFilterService;
    
    /**
     * Sets the bean filter service.
     * 
     */
    public void setBeanFilterService(BeanFilterService pBeanFilterService) {
	mBeanFilterService = pBeanFilterService;
    }
    
    /**
     * Returns the bean filter service.
     *
     * @return an instance of {@link atg.service.filter.bean.BeanFilterService}
     */    
    public BeanFilterService getBeanFilterService() {
	return mBeanFilterService;
    }
    
    /**
     * Callbacks to be invoked before and after <code>Assembler.assemble()</code>
     * call
     */
    private InvokeAssemblerCallback[] mCallbacks;

    /**
     * Returns {@link #mCallbacks} 
     * 
     * @return callbacks
     * 
     * @see #invokeAssembler(ContentItem)
     */
    public InvokeAssemblerCallback[] getCallbacks() {
    	return mCallbacks;
    }

    /**
     * Sets {@link #mCallbacks}
     * 
     * @param pCallbacks  
     */
    public void setCallbacks(InvokeAssemblerCallback[] pCallbacks) {
    	mCallbacks = pCallbacks;
    }

    /**
     * Generator used to write the response
     */
    private ResponseGenerator mResponseGenerator;

    /**
     * Returns the response generator.
     * 
     * @return response generator
     */
    public ResponseGenerator getResponseGenerator() {
    	return mResponseGenerator;
    }

    /**
     * Sets the response generator.
     *
     * @param pResponseGenerator 
     */
    public void setResponseGenerator(ResponseGenerator pResponseGenerator) {
    	mResponseGenerator = pResponseGenerator;
    }
    
    /**
     * Indicates if optimized by <code>ResponseGenerator</code> view should
     * be used to write the response.
     */
    private boolean mOptimizeWriteResponse = true;

    /**
     * Returns <code>true</code> if optimized way of writing response should be used.
     * 
     * @return current value of {@link #mOptimizeWriteResponse}
     */
    public boolean isOptimizeWriteResponse() {
    	return mOptimizeWriteResponse;
    }

    /**
     * Sets current value of {@link #mOptimizeWriteResponse}.
     * 
     * @param pOptimizeWriteResponse
     */
    public void setOptimizeWriteResponse(boolean pOptimizeWriteResponse) {
    	mOptimizeWriteResponse = pOptimizeWriteResponse;
    }

    /**
     * Indicates if the additional production URLs of the current site
     * should also be removed from the content path.
     */
    private boolean mIncludeAdditionalProductionURLs = true;
    
    /**
     * Sets if the additional production URLs of the current site
     * should also be removed from the content path.
     *
     * @param pIncludeAdditionalProductionURLs
     */
    public void setIncludeAdditionalProductionURLs(boolean pIncludeAdditionalProductionURLs) {
	mIncludeAdditionalProductionURLs = pIncludeAdditionalProductionURLs;
    }
    
    /**
     * Returns if the additional production URLs of the current site
     * should also be removed from the content path.
     */
    public boolean isIncludeAdditionalProductionURLs() {
	return mIncludeAdditionalProductionURLs;
    }

    /**
     * AssemblerTools default constructor.
     */
    public AssemblerTools() {
    }

    /**
     * Invokes the assembler using the content item specified as
     * a string parameter. 
     * 
     * @param pContentItem	content item specified as a string
     * @returns enriched content item, or <code>null</code> for a null or empty string
     * @throws AssemblerException
     */
	public ContentItem invokeAssembler(String pContentItem) throws AssemblerException {
		// Null and "" return null without invoking the assembler, so no callbacks run and no
		// performance operation is recorded.
		if (pContentItem == null || (pContentItem.length() == 0))
			return null;

		return invokeAssembler(new BasicContentItem(pContentItem));
	}	
	
    /**
     * Invokes the assembler using the specified content item. 
     *
     *<p>
     *The content is assembled as following: 
     *<ol>
     * <li> Create an <code>Assembler</code>
     * <li> Add an <code>AssemblerEventListener</code>
     * <li> Execute the <code>preInvoke()</code> method of each callback
     * <li> Assemble the content item 
     * <li> Execute the <code>postInvoke()</code> method of each callback whose
     *      <code>preInvoke()</code> was executed, regardless of the outcome
     *</ol>
     *
     * Before the content item is assembled, the request attribute 
     * <code>endeca:previewAnchorsEnabled</code> of the current request is set
     * according to the value in {@link AssemblerSettings}.
     * 
     * @param pContentItem	content item
     * @returns enriched content item
     * @throws AssemblerException
     */
    public ContentItem invokeAssembler(ContentItem pContentItem) throws AssemblerException {
	vlogDebug("Assembling content for {0}", pContentItem);
	// A null item returns before the performance monitor starts, so no unmatched start is left
	// behind.
	if (pContentItem == null) {
	    return null;
	}

	ContentItem responseContentItem = null;
	// Read once so that the start and the end or cancel agree even if monitoring is switched on or
	// off during assembly.
	boolean pmEnabled = PerformanceMonitor.isEnabled();
	final String operationName;
	boolean success = false;
	if (pmEnabled) {
	    // The item's toString() names the operation, and the same string is passed to end or
	    // cancel.
	    operationName = pContentItem.toString();
	    PerformanceMonitor.startOperation(ASSEMBLER_OPERATION, operationName);
	} else
	    operationName = null;

	DynamoHttpServletRequest currentRequest = ServletUtil.getCurrentRequest();
	// Outside a request no preview flag is set. Inside one, getAssemblerSettings() must be
	// non-null.
	if (currentRequest != null)	{
	    currentRequest.setAttribute("endeca:previewAnchorsEnabled", 
		getAssemblerSettings().isPreviewEnabled());
	}

	Object[] callbackState = null;
	// Declared outside the try so the finally block knows how many preInvoke calls completed. If
	// the callback at index 1 of three throws, i stays 1 and only callback 0 gets postInvoke.
	int i = 0;
	try {

	    // If creating the assembler fails, i is still 0 and no postInvoke runs.
	    Assembler assembler = getAssemblerFactory().createAssembler();
	    assembler.addAssemblerEventListener(new AssemblerEventAdapter());

	    if (mCallbacks != null && mCallbacks.length > 0) {
		// Holds each preInvoke result at its callback's index, to be handed back to that
		// callback's postInvoke.
		callbackState = new Object[mCallbacks.length];
		for (; i < mCallbacks.length; i++) {
			callbackState[i] = mCallbacks[i].preInvoke(pContentItem);
		}
	    }

	    responseContentItem = assembler.assemble(pContentItem);
	    vlogDebug("Assembled content {0}", responseContentItem);
	    // Set only after assemble returns. Any exception leaves it false, so the operation is
	    // cancelled rather than ended.
	    success = true;
	    return responseContentItem;
	} finally {
	    try {
		// only callbacks whose preInvoke() completed get postInvoke(), in reverse order
		if (mCallbacks != null && mCallbacks.length > 0) {
		    for (; i > 0; --i) {
			// responseContentItem is still null here when assembly threw.
			mCallbacks[i - 1].postInvoke(responseContentItem, callbackState[i-1]);
		   }
		}
	    } finally {
		// The nested finally closes the monitor operation even when a postInvoke call throws.
		if (pmEnabled) {
		    if (success) {
			PerformanceMonitor.endOperation(ASSEMBLER_OPERATION, operationName);
		    } else {
			PerformanceMonitor.cancelOperation(ASSEMBLER_OPERATION, operationName);
		    }
		}
	    }
	}
    }

    /**
     * Retrieves the full path of the content.
     * <p>
     * The method first retrieves the request URI from the 
     * {@link atg.servlet.DynamoHttpServletRequest} instance. If configured,
     * the site base URL is removed from the path. If it was not removed
     * and the context root should be removed (depending on the settings)
     * then the context root will be removed from the path.
     * 
     * @param pRequest
     * @return full path of the content, or <code>null</code> if the request is <code>null</code>
     */
    public String getContentPath(DynamoHttpServletRequest pRequest) {

	if (pRequest == null)
	    return null;

	// The URI goes through urlFromPunycode, the same conversion removeContextRoot applies to the
	// request context path, so both are compared in one form.
	StringBuilder contentPath = new StringBuilder(URLUtils.urlFromPunycode(pRequest.getRequestURI()));

	boolean removedSiteBaseURL = false;
	if (isRemoveSiteBaseURL()) {
	    removedSiteBaseURL = removeSiteBaseURL(contentPath);
	}
	// Only one of the two removals is applied: once a site base URL matched, the context root is
	// left alone. With URI "/store/cart" and production URL "/store" the result is "/cart".
	if (isRemoveContextRoot() && !removedSiteBaseURL) {
	    removeContextRoot(contentPath, pRequest);
	}

	return contentPath.toString();
    }
    
    /**
     * Returns the content path prefix that should be used for the current
     * request. A custom <pre>contentPrefix</pre> request parameter value
     * is used if present, otherwise a default based {@link #isExperienceManager()}
     * value is used.
     * 
     * @return content path prefix
     */    
    public String getContentPathPrefix() {
	DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
	// A present parameter wins even when its value is empty.
	if ((request != null) && (request.getParameter(CONTENT_PREFIX) != null)) {
	    return request.getParameter(CONTENT_PREFIX);
	}

	// Only NucleusAssemblerSettings carry prefixes. Other settings yield "" without consulting
	// isExperienceManager, so its error is not logged from here.
	if (getAssemblerSettings() instanceof NucleusAssemblerSettings) {
	    NucleusAssemblerSettings settings = (NucleusAssemblerSettings)getAssemblerSettings();
	    if (isExperienceManager()) {
		return settings.getDefaultExperienceManagerPrefix();
	    } else {
		return settings.getDefaultGuidedSearchPrefix();
	    }
	} else {
	    return "";
	}
    }

    /**
     * Returns if is Experience Manager application or not.
     * 
     * @return <code>true</code> for Experience Manager application.
     */    
    public boolean isExperienceManager() {
	// Any other settings type, including null, logs an error and is treated as Guided Search.
	if (getAssemblerSettings() instanceof NucleusAssemblerSettings) {
	    return ((NucleusAssemblerSettings)getAssemblerSettings()).isExperienceManager();
	} else {
	    vlogError("AssemblerSettings is not of class NucleusAssemblerSettings, cannot determine value of experienceManager boolean, returning false");
	    return false;
	}	
    }    
    
    /**
     * Removes the site base URL if the specified resource path
     * does contain it.
     * 
     * @param pResourceBuilder	current content path specified as a string builder 
     * @return <code>true</code> if the site base URL was removed;
     *         <code>false</code> otherwise.
     */
    protected boolean removeSiteBaseURL(StringBuilder pResourceBuilder) {

	Site site = SiteContextManager.getCurrentSite();
	// Without a current site nothing is stripped here, and getContentPath then tries the context
	// root.
	if (site == null)
	    return false;

	// Additional production URLs are tried before the main one, in array order. The first match
	// ends the search.
	if (this.isIncludeAdditionalProductionURLs()) {
	    // The property value must be a String[]; any other type fails the cast.
	    String[] additionalURLs = (String[]) site.getPropertyValue(SiteManager.getSiteManager()
		.getAdditionalProductionURLPropertyName());
	    if (additionalURLs != null) {
		for (String baseURLCur : additionalURLs) {
		    // Empty entries are skipped.
		    if (baseURLCur != null && (baseURLCur.length() < 1)) {
			continue;
		    }
		    if (updateURL(pResourceBuilder, baseURLCur)) {
			return true;
		    }
		}
	    }
	}

	String baseURL = (String)site.getPropertyValue(SiteManager.getSiteManager().getProductionURLPropertyName());
	// Reached only when no additional URL matched.
	if ((baseURL == null) || (baseURL.length() < 1)) {
	    return false;
	}
		
	return updateURL(pResourceBuilder, baseURL);
    }

    /**
     * Updates the resource builder if the specified URL 
     * is contained within the resource builder's content.
     * 
     * @param pResourceBuilder	current content path specified as a string builder
     * @param pURL				URL
     * @return <code>true</code> if the specified URL was 
     * 		   removed from the content path; <code>false</code>
     * 		   otherwise 
     */
    protected boolean updateURL(StringBuilder pResourceBuilder, String pURL) {

	// The URL must be followed by "/", so "/store" does not match "/storefront/x". Only the URL
	// itself is deleted, keeping the slash: "/store/cart" becomes "/cart". A URL of "/" is never
	// stripped.
	if ((pResourceBuilder.indexOf(pURL + "/") == 0) && !pURL.contentEquals("/")) {
	    pResourceBuilder.delete(0, pURL.length());
	    return true;
	}

	return false;
    }

    /**
     * Removes the context root if the specified resource path
     * does contain it.
     * 
     * @param pResourceBuilder	current content path specified as a string builder
     * @param pRequest
     * @return <code>true</code> if the context root has been 
     * 			removed form the content path;
     * 			<code>false</code> otherwise 
     */
    protected boolean removeContextRoot(StringBuilder pResourceBuilder, DynamoHttpServletRequest pRequest) {

	String context = null;
	Site site = SiteContextManager.getCurrentSite();
	// With a current site, its contextRoot property is used and the request context path is
	// ignored.
	if (site == null) {
	    context = URLUtils.urlFromPunycode(pRequest.getContextPath());
	}
	else {
	    context = (String)site.getPropertyValue("contextRoot");
	}

	// A null context or "/" leaves the path unchanged. With context "/store", "/store/browse"
	// becomes "/browse".
	if ((context != null) && (pResourceBuilder.indexOf(context) == 0) && !context.contentEquals("/")) {
	    pResourceBuilder.delete(0, context.length());
	    return true;
	}

	return false;
    }

    /**
     * Returns the mapper named by the init parameter. It falls back to the default mapper when the
     * parameter is absent, the context is null or the name does not resolve, and returns null if
     * no default is set.
     */
    public ContentItemToRendererPath getContentItemToRendererPathForRequest(ServletContext pServletContext) {

    	String mapperPath = null;
    	ContentItemToRendererPath result = null;
    	
    	if (pServletContext != null) {
    		mapperPath = pServletContext.getInitParameter(CONTENT_ITEM_TO_RENDERER_PATH_MAPPER);
    	}
    	
    	if (mapperPath != null) {
    		// A null result is logged and falls through to the default mapper.
    		result = (ContentItemToRendererPath)resolveName(mapperPath);
    		if (result == null) {
    			vlogWarning("Failed to resolve ContentItemToRendererPath {0}", mapperPath);
    		}
	}

    	if (result == null) 
    		result = getDefaultContentItemToRendererPath();

    	return result;
    }

    /**
     * Lookup order is the mapper (only when useMapper is set), then the contentRenderer init
     * parameter, then the configured default. A null at one step moves on to the next, and the
     * result may still be null.
     */
    public String getRendererPathForContentItem(DynamoHttpServletRequest pRequest, ContentItem pContentItem) {

    	String contentRenderer = null;
    	ServletContext servletContext = null;
    	
    	// Passing true creates a session if none exists. The session is used only to reach the
    	// servlet context.
    	HttpSession session = pRequest.getSession(true);
    	if (session != null)
    	    servletContext = session.getServletContext();

        if (isUseMapper()) {
            ContentItemToRendererPath mapper = 
        	getContentItemToRendererPathForRequest(servletContext);
            if (mapper != null)
                contentRenderer = mapper.getRendererPathForContentItem(pContentItem, pRequest);
        }

        if ((contentRenderer == null) && (servletContext != null)) {
        	contentRenderer = servletContext.getInitParameter(CONTENT_RENDERER);
        }
        
        if (contentRenderer == null) {
            contentRenderer = getDefaultContentRenderer();
        }

    	return contentRenderer;
    }

    /**
     * Serializes content item to the specified response.
     * 
     * The method serialized the content item to the specified response
     * in the format provided. The specified writer is used if it is not
     * <code>null</code>, otherwise the writer of the response is used.
     * 
     * @param pContentItem      content item object
     * @param pResponse         nucleus servlet response
     * @param pWriter   		response writer
     * @param pFormat 			format to be used
     * 
     * @throws IOException
     * 
     */
    public void serializeContentItemToResponse(Object pContentItem, DynamoHttpServletResponse pResponse, Writer pWriter, 
	String pFormat) throws IOException, ServletException {
	// At least one of writer and response is required. The format is checked before any filtering
	// or output happens.
	if (pWriter == null && pResponse == null)
	    throw new IllegalArgumentException("(pWriter == null) && (pResponse == null)"); 
	if (pContentItem == null)
	    throw new IllegalArgumentException("pContentItem == nul"); 
	if (pFormat == null)
	    throw new IllegalArgumentException("pFormat == null"); 

	if (!JSON_FORMAT.equalsIgnoreCase(pFormat) && !XML_FORMAT.equalsIgnoreCase(pFormat)) {
		throw new IllegalArgumentException("Unsupported format " + pFormat);
	}

	Object filteredContentItem = pContentItem;
	try {
	    if (getBeanFilterService() != null) {
		// A fresh empty context map is passed on each call. Filter failures surface as
		// ServletException.
		filteredContentItem = getBeanFilterService().applyFilter(pContentItem, new HashMap<>()); 
	    }
	} catch (BeanFilterException ex) {
	    throw new ServletException("An exception while filtering "
		    + "response ContentItem " + pContentItem, ex);
	}

	// Headers are set only when there is a response; writing to pWriter alone sets none. They are
	// set before the response writer is taken, which fixes the character encoding.
	if (pResponse != null) {
	    pResponse.setContentType(JSON_FORMAT.equalsIgnoreCase(pFormat) ? "application/json" : "application/xml");
	    pResponse.setCharacterEncoding("UTF-8");
	}

	// An explicit writer takes precedence over the response writer.
	Writer writer = pWriter != null ? pWriter : pResponse.getWriter();

	if (JSON_FORMAT.equalsIgnoreCase(pFormat)) {
	    Map<OutputCustomizer.OptionKey, Object> options = new HashMap<OutputCustomizer.OptionKey, Object>();
	    options.put(OutputCustomizer.StandardOptionKey.Format, JSON_FORMAT);
	    try {
		// The optimized path writes through pResponse, so it is taken only when no pWriter is
		// supplied.
		if (isOptimizeWriteResponse() && pWriter == null) {
		    getResponseGenerator().generateAndWriteResponse(filteredContentItem, pResponse, options);
		} else {
		    String outString = getResponseGenerator().generateResponse(filteredContentItem, options);
		    getResponseGenerator().writeResponse(outString, pResponse, writer, options);
		}
	    } catch (OutputException ex) {
		throw new ServletException("An exception while outputing "
			+ "JSON response ContentItem " + pContentItem, ex);
	    }

	} else if (XML_FORMAT.equalsIgnoreCase(pFormat)) {
	    (new XmlSerializer(writer)).write(filteredContentItem);
	}
    }

    @Override
    public void doStartService() throws ServiceException {
	// Installs this running component as the static logger, so static callers of
	// getApplicationLogging use its logging settings from then on.
	setApplicationLogging(this);
    }
}
