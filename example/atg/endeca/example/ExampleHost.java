/*
 * Example host: it does the part of the component container and the servlet container that no
 * served package does here. It creates the components, sets their properties, registers them by
 * path, starts them, and serves the servlets over embedded Jetty.
 */
package atg.endeca.example;

import atg.endeca.assembler.AssemblerTools;
import atg.endeca.assembler.GenericInvokeAssemblerCallbackImpl;
import atg.endeca.assembler.InvokeAssemblerCallback;
import atg.endeca.assembler.MultiAppAdministrationService;
import atg.endeca.assembler.NucleusAssemblerFactory;
import atg.endeca.assembler.NucleusAssemblerSettings;
import atg.endeca.assembler.cartridge.renderer.ContentItemToRendererPath;
import atg.endeca.servlet.EndecaAdminServlet;
import atg.endeca.servlet.NucleusPreviewLinkServlet;
import atg.endeca.servlet.request.NucleusHttpServletRequestProvider;
import atg.multisite.Site;
import atg.multisite.SiteContextManager;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.service.filter.bean.BeanFilterService;
import atg.service.response.output.ResponseGenerator;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import com.endeca.infront.assembler.AssemblerException;
import com.endeca.infront.assembler.BasicContentItem;
import com.endeca.infront.assembler.ContentItem;
import com.endeca.infront.cartridge.ContentIncludeHandler;
import com.endeca.infront.content.source.FileStoreFactory;
import com.endeca.infront.navigation.NavigationStateBuilder;
import com.endeca.infront.site.SiteManager;
import com.endeca.store.StoreFactory;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.EnumSet;
import java.util.Map;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Starts the example on localhost, on the port of the example.port setting (8080 by default).
 */
public class ExampleHost {

    /** Path of the AssemblerTools component. */
    public static final String ASSEMBLER_TOOLS = "/atg/endeca/assembler/cartridge/manager/AssemblerTools";

    /** Path of the content source component. */
    public static final String CONTENT_SOURCE = "/atg/endeca/assembler/cartridge/manager/ContentSource";

    /** Path of the navigation state builder component. */
    public static final String NAVIGATION_STATE_BUILDER = "/atg/endeca/assembler/cartridge/manager/NavigationStateBuilder";

    /** Handler path of the Experience Manager, followed by the item type. */
    public static final String HANDLER_PATH = "/atg/endeca/assembler/cartridge/handler/";

    /**
     * Starts the example.
     *
     * @param pArgs unused
     * @throws Exception if it cannot start
     */
    public static void main(String[] pArgs) throws Exception {
	// Integer.getInteger falls back to 8080 when example.port is unset or not a number; join
	// blocks until the server stops.
	start(Integer.getInteger("example.port", 8080), new File("example/content")).join();
    }

    /**
     * Creates, registers and starts the components, then serves them.
     *
     * @param pPort port on localhost, 0 for any free one
     * @param pContentFolder folder of the JSON content files
     * @return the started server
     * @throws Exception if it cannot start
     */
    public static Server start(int pPort, File pContentFolder) throws Exception {
	NucleusAssemblerSettings settings = new NucleusAssemblerSettings();
	// With Experience Manager on, NucleusAssembler takes the handler path from the factory's
	// Experience Manager path, so a ContentInclude item is handled by the component at
	// HANDLER_PATH + "ContentInclude", registered below.
	settings.setExperienceManager(true);
	// As the tests expect, this becomes the content path prefix unless a request passes a
	// contentPrefix parameter.
	settings.setDefaultExperienceManagerPrefix("/pages");
	settings.setDefaultGuidedSearchPrefix("/services");
	settings.setPreviewEnabled(true);

	// The one store is the include handler's content source, the CONTENT_SOURCE component and the
	// admin service's store factory, so an admin update reloads the same files that pages are
	// served from.
	FileStoreFactory store = new FileStoreFactory(pContentFolder);
	ContentIncludeHandler include = new ContentIncludeHandler();
	include.setContentSource(store);

	NucleusAssemblerFactory factory = new NucleusAssemblerFactory();
	factory.setAssemblerSettings(settings);
	factory.setExperienceManagerHandlerPath(HANDLER_PATH);

	ContentItemToRendererPath renderers = new ContentItemToRendererPath();
	// Only Browse items are mapped here; other types fall back to the context's content renderer
	// init parameter set below.
	renderers.setRendererPaths(Map.of("Browse", "/cartridges/Browse.jsp"));
	BeanFilterService beanFilter = new BeanFilterService();
	// Properties named internalNote are left out of serialized items, as the tests show for
	// excluded properties.
	beanFilter.setExcludedProperties(new String[] { "internalNote" });
	GenericInvokeAssemblerCallbackImpl callback = new GenericInvokeAssemblerCallbackImpl();

	AssemblerTools tools = new AssemblerTools();
	tools.setAssemblerSettings(settings);
	tools.setAssemblerFactory(factory);
	tools.setCallbacks(new InvokeAssemblerCallback[] { callback });
	tools.setResponseGenerator(new ResponseGenerator());
	tools.setBeanFilterService(beanFilter);
	tools.setDefaultContentItemToRendererPath(renderers);
	tools.setUseMapper(true);
	// The factory and the tools refer to each other, so both links must be set before either is
	// started.
	factory.setAssemblerTools(tools);

	atg.multisite.SiteManager sites = new atg.multisite.SiteManager();
	// The production URL lies under the /store context path, so, as the tests expect, a request
	// for /store/outlet/shoes with this site current gives the content path /shoes.
	sites.setSites(new Site[] { new Site("outletSite", Map.of("productionURL", "/store/outlet",
	    "contextRoot", "/store", "endecaSiteId", "outlet")) });
	SiteManager endecaSites = new SiteManager();
	endecaSites.setSiteIds(new String[] { "outlet" });
	// The Endeca site manager takes the request from NucleusHttpServletRequestProvider on each
	// call instead of holding one.
	endecaSites.setRequestProvider(NucleusHttpServletRequestProvider::getHttpServletRequest);
	NavigationStateBuilder navigation = new NavigationStateBuilder();
	navigation.setNavigationParameters(new String[] { "N", "Ntt" });

	MultiAppAdministrationService administration = new MultiAppAdministrationService();
	administration.setStoreFactories(new StoreFactory[] { store });

	// Components are registered by path before any request, since PageServlet and the assembler
	// resolve them by name at request time.
	Nucleus.register(ASSEMBLER_TOOLS, tools);
	Nucleus.register("/atg/endeca/assembler/cartridge/manager/AssemblerFactory", factory);
	Nucleus.register("/atg/endeca/assembler/cartridge/manager/AssemblerSettings", settings);
	Nucleus.register("/atg/endeca/assembler/cartridge/renderer/ContentItemToRendererPath", renderers);
	Nucleus.register("/atg/endeca/assembler/cartridge/manager/InvokeAssemblerCallback", callback);
	Nucleus.register(HANDLER_PATH + "ContentInclude", include);
	Nucleus.register(CONTENT_SOURCE, store);
	Nucleus.register(NAVIGATION_STATE_BUILDER, navigation);
	Nucleus.register(atg.multisite.SiteManager.COMPONENT_PATH, sites);
	Nucleus.register("/atg/endeca/assembler/multisite/SiteManager", endecaSites);
	// Only these four are started here, the tools last, after the factory, renderer mapper and
	// callback it was given.
	for (GenericService service : new GenericService[] { factory, renderers, callback, tools }) {
	    service.doStartService();
	}

	ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
	// Matches the site's context root and the start of its production URL.
	context.setContextPath("/store");
	context.setInitParameter(AssemblerTools.CONTENT_RENDERER, "/renderers/PageRenderer.jsp");
	// Registered for REQUEST dispatches only, so forwards and includes do not wrap the request a
	// second time; PageServlet relies on the request and response this filter supplies.
	context.addFilter(new FilterHolder(new RequestFilter()), "/*", EnumSet.of(DispatcherType.REQUEST));
	EndecaAdminServlet admin = new EndecaAdminServlet();
	admin.setAdministrationService(administration);
	// Served at /store/admin with the administration service built above.
	context.addServlet(new ServletHolder(admin), "/admin");
	ServletHolder link = context.addServlet(NucleusPreviewLinkServlet.class, "/link");
	// This servlet gets both component paths, while /unconfiguredLink below gets only the
	// navigation state builder.
	link.setInitParameter(NucleusPreviewLinkServlet.CONTENT_SOURCE_COMPONENT_PARAM, CONTENT_SOURCE);
	link.setInitParameter(NucleusPreviewLinkServlet.NAVIGATION_STATE_BUILDER_COMPONENT_PARAM, NAVIGATION_STATE_BUILDER);
	context.addServlet(NucleusPreviewLinkServlet.class, "/unconfiguredLink")
	    .setInitParameter(NucleusPreviewLinkServlet.NAVIGATION_STATE_BUILDER_COMPONENT_PARAM, NAVIGATION_STATE_BUILDER);
	// The "/" mapping takes every path not matched by /admin, /link or /unconfiguredLink.
	context.addServlet(PageServlet.class, "/");

	// Binds to localhost only; port 0 lets the system pick a free port.
	Server server = new Server(new InetSocketAddress("localhost", pPort));
	server.setHandler(context);
	server.start();
	return server;
    }

    /**
     * Makes each request the current one, with the site that its pushSite parameter names.
     */
    public static class RequestFilter implements Filter {

	@Override
	public void init(FilterConfig pConfig) {
	}

	@Override
	public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pChain)
	    throws IOException, ServletException {
	    DynamoHttpServletRequest request = new DynamoHttpServletRequest((HttpServletRequest) pRequest);
	    // This is the request that PageServlet reads back with ServletUtil.getCurrentRequest.
	    ServletUtil.setCurrentRequest(request);
	    // For example ?pushSite=outletSite makes the site registered in start the current one for
	    // this request.
	    SiteContextManager.setCurrentSite(atg.multisite.SiteManager.getSiteManager()
		.getSite(request.getParameter("pushSite")));
	    try {
		// The response is wrapped because PageServlet casts it to DynamoHttpServletResponse before
		// serializing.
		pChain.doFilter(request, new DynamoHttpServletResponse((HttpServletResponse) pResponse));
	    } finally {
		// Done in finally so that neither the request nor the site outlives the request, even when
		// the chain throws.
		ServletUtil.setCurrentRequest(null);
		SiteContextManager.setCurrentSite(null);
	    }
	}

	@Override
	public void destroy() {
	}
    }

    /**
     * Answers a page with its assembled content item: serialized in the format parameter's
     * format, or else the path of its renderer.
     */
    public static class PageServlet extends HttpServlet {

	@Override
	protected void doGet(HttpServletRequest pRequest, HttpServletResponse pResponse)
	    throws IOException, ServletException {
	    // Looked up on each request, so whatever is registered at ASSEMBLER_TOOLS is used at that
	    // moment.
	    AssemblerTools tools = (AssemblerTools) Nucleus.resolveName(ASSEMBLER_TOOLS);
	    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
	    ContentItem item = new BasicContentItem("ContentInclude");
	    // Prefix plus content path: with Experience Manager on and no contentPrefix parameter,
	    // /store/outlet/shoes with pushSite=outletSite gives /pages/shoes.
	    item.put(ContentIncludeHandler.CONTENT_PATH, tools.getContentPathPrefix() + tools.getContentPath(request));
	    try {
		item = tools.invokeAssembler(item);
	    } catch (AssemblerException ex) {
		// Any assembly failure becomes a 404 that carries the exception's message.
		pResponse.sendError(HttpServletResponse.SC_NOT_FOUND, ex.getMessage());
		return;
	    }
	    String format = request.getParameter("format");
	    if (format == null) {
		pResponse.setContentType("text/plain");
		// With no format parameter the body is only the renderer path: /cartridges/Browse.jsp for
		// a Browse item, otherwise the context's /renderers/PageRenderer.jsp.
		pResponse.getWriter().write(tools.getRendererPathForContentItem(request, item));
		return;
	    }
	    try {
		// The writer is null, so the item goes to the response; the tests show json and xml, in
		// any case, set application/<format> and UTF-8.
		tools.serializeContentItemToResponse(item, (DynamoHttpServletResponse) pResponse, null, format);
	    } catch (IllegalArgumentException ex) {
		// Any other format, such as yaml, makes the tools throw "Unsupported format ...", which is
		// returned as a 400.
		pResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, ex.getMessage());
	    }
	}
    }
}
