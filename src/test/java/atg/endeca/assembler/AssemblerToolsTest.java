/*
 * Tests the rules of AssemblerTools against a factory whose default handler path is /test/ and
 * plain AssemblerSettings, so NucleusAssembler looks handlers up under /test/: type Fail reaches
 * the throwing handler registered in setUp, and a type such as Plain has no handler and comes back
 * unchanged. Callbacks record into one list, so each test can assert the exact order of pre and
 * post calls. The Nucleus registry, the current request, the current site and the
 * PerformanceMonitor flag are static state, so tearDown resets the last three after each test.
 */
package atg.endeca.assembler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.endeca.ServletFakes;
import atg.endeca.assembler.cartridge.renderer.ContentItemToRendererPath;
import atg.multisite.Site;
import atg.multisite.SiteContextManager;
import atg.multisite.SiteManager;
import atg.nucleus.Nucleus;
import atg.service.filter.bean.BeanFilterService;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.service.response.output.ResponseGenerator;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import com.endeca.infront.assembler.AssemblerException;
import com.endeca.infront.assembler.AssemblerSettings;
import com.endeca.infront.assembler.BasicContentItem;
import com.endeca.infront.assembler.CartridgeHandler;
import com.endeca.infront.assembler.ContentItem;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests of the rules of AssemblerTools.
 */
public class AssemblerToolsTest {

    /**
     * JUnit makes a new test instance for each test, so every test starts with fresh tools and an
     * empty call list.
     */
    private final AssemblerTools mTools = new AssemblerTools();

    private final List<String> mCalls = new ArrayList<>();

    @Before
    public void setUp() {
	NucleusAssemblerFactory factory = new NucleusAssemblerFactory();
	factory.setDefaultHandlerPath("/test/");
	// Reached as "/test/" + "Fail"; it always throws, so it stands in for any failing assembly.
	Nucleus.register("/test/Fail", (CartridgeHandler) pItem -> {
	    throw new AssemblerException("failed");
	});
	mTools.setAssemblerFactory(factory);
	// Plain settings, not NucleusAssemblerSettings, so NucleusAssembler uses the factory's default
	// handler path.
	mTools.setAssemblerSettings(new AssemblerSettings());
    }

    @After
    public void tearDown() {
	ServletUtil.setCurrentRequest(null);
	SiteContextManager.setCurrentSite(null);
	PerformanceMonitor.setEnabled(false);
    }

    /** A callback that records its calls, and whose preInvoke fails when asked. */
    private InvokeAssemblerCallback callback(String pName, boolean pFailPre) {
	// preInvoke returns its name as the state that postInvoke later records together with the item
	// type, or null when there is no item.
	return new InvokeAssemblerCallback() {
	    public Object preInvoke(ContentItem pItem) throws AssemblerException {
		mCalls.add("pre " + pName);
		if (pFailPre)
		    throw new AssemblerException(pName);
		return pName;
	    }

	    public void postInvoke(ContentItem pItem, Object pState) {
		mCalls.add("post " + pState + " " + (pItem == null ? null : pItem.getType()));
	    }
	};
    }

    /** Asserts that assembling an item of a type fails. */
    private void assertFails(String pType) {
	try {
	    mTools.invokeAssembler(pType);
	    // fail() throws an AssertionError, which the catch below does not take, so reaching it
	    // fails the test.
	    fail();
	} catch (AssemblerException expected) {
	}
    }

    @Test
    public void noItemGivesNullWithoutCallbacks() throws Exception {
	mTools.setCallbacks(new InvokeAssemblerCallback[] { callback("a", false) });
	// A null or empty type gives null before any callback runs, which the empty call list then
	// confirms.
	assertNull(mTools.invokeAssembler((String) null));
	assertNull(mTools.invokeAssembler(""));
	assertEquals(List.of(), mCalls);
    }

    @Test
    public void callbacksUnwindInReverseOnlyForThoseStarted() throws Exception {
	mTools.setCallbacks(new InvokeAssemblerCallback[] { callback("a", false), callback("b", false) });
	mTools.invokeAssembler("Plain");
	// Pre calls run in array order and post calls in reverse, each seeing its own state and the
	// assembled item.
	assertEquals(List.of("pre a", "pre b", "post b Plain", "post a Plain"), mCalls);
	mCalls.clear();
	assertFails("Fail");
	// When the handler throws, every started callback still unwinds, with a null item.
	assertEquals(List.of("pre a", "pre b", "post b null", "post a null"), mCalls);
	mCalls.clear();
	mTools.setCallbacks(new InvokeAssemblerCallback[] { callback("a", false), callback("b", true), callback("c", false) });
	assertFails("Plain");
	// b's preInvoke throws, so c never starts, b gets no post call, and only a unwinds.
	assertEquals(List.of("pre a", "pre b", "post a null"), mCalls);
    }

    @Test
    public void performanceOperationEndsOnSuccessAndIsCancelledOnFailure() throws Exception {
	PerformanceMonitor.setEnabled(true);
	String operation = "AssemblerTools: invoke assembler ";
	// The count is shared by all tests, so only the change from this baseline is checked.
	int ended = PerformanceMonitor.getCount(operation);
	mTools.invokeAssembler("Plain");
	assertEquals(ended + 1, PerformanceMonitor.getCount(operation));
	assertFails("Fail");
	assertEquals(ended + 1, PerformanceMonitor.getCount(operation));
	// No open operation means the failed call cancelled its operation instead of leaving it
	// running.
	assertEquals(0, PerformanceMonitor.getOpenCount());
    }

    @Test
    public void previewFlagIsSetOnCurrentRequest() throws Exception {
	DynamoHttpServletRequest request = ServletFakes.request("/", "", Map.of(), Map.of());
	ServletUtil.setCurrentRequest(request);
	mTools.getAssemblerSettings().setPreviewEnabled(true);
	mTools.invokeAssembler("Plain");
	// The flag is a request attribute of the current request, set because previewEnabled is true.
	assertEquals(true, request.getAttribute("endeca:previewAnchorsEnabled"));
    }

    @Test
    public void contentPathStripsSiteURLsElseContextRoot() {
	Nucleus.register(SiteManager.COMPONENT_PATH, new SiteManager());
	SiteContextManager.setCurrentSite(new Site("s", Map.of("productionURL", "/store/s",
	    "additionalProductionURLs", new String[] { "", "/shop" }, "contextRoot", "/store")));
	// "/shop" is an additional production URL of the site, so it is stripped from "/shop/cart",
	// leaving "/cart".
	assertEquals("/cart", mTools.getContentPath(ServletFakes.request("/shop/cart", "", Map.of(), Map.of())));
	assertEquals("/cart", mTools.getContentPath(ServletFakes.request("/store/s/cart", "", Map.of(), Map.of())));
	// "/store/s" does not strip "/store/s2/cart" because "s2" is a different segment; the context
	// root "/store" is stripped instead, giving "/s2/cart".
	assertEquals("/s2/cart", mTools.getContentPath(ServletFakes.request("/store/s2/cart", "", Map.of(), Map.of())));
	SiteContextManager.setCurrentSite(null);
	// With no current site, the request's context path "/app" is what gets stripped.
	assertEquals("/cart", mTools.getContentPath(ServletFakes.request("/app/cart", "/app", Map.of(), Map.of())));
    }

    @Test
    public void contentPathPrefixFromParameterElseSettings() {
	NucleusAssemblerSettings settings = new NucleusAssemblerSettings();
	settings.setDefaultExperienceManagerPrefix("/pages");
	settings.setDefaultGuidedSearchPrefix("/services");
	mTools.setAssemblerSettings(settings);
	// Without a contentPrefix parameter the prefix follows the settings: Guided Search gives
	// /services, Experience Manager gives /pages.
	assertEquals("/services", mTools.getContentPathPrefix());
	settings.setExperienceManager(true);
	assertEquals("/pages", mTools.getContentPathPrefix());
	ServletUtil.setCurrentRequest(ServletFakes.request("/", "", Map.of("contentPrefix", "/mine"), Map.of()));
	assertEquals("/mine", mTools.getContentPathPrefix());
	ServletUtil.setCurrentRequest(null);
	mTools.setAssemblerSettings(new AssemblerSettings());
	// With plain AssemblerSettings there is no default prefix, so the result is the empty string.
	assertEquals("", mTools.getContentPathPrefix());
    }

    @Test
    public void rendererPathFromMapperThenInitParameterThenDefault() {
	ContentItemToRendererPath mapper = new ContentItemToRendererPath();
	mapper.setRendererPaths(Map.of("Mapped", "/mapped.jsp"));
	mTools.setDefaultContentItemToRendererPath(mapper);
	mTools.setUseMapper(true);
	mTools.setDefaultContentRenderer("/default.jsp");
	// The fake reaches the contentRenderer init parameter through the request's session and its
	// servlet context.
	DynamoHttpServletRequest request = ServletFakes.request("/", "", Map.of(), Map.of("contentRenderer", "/init.jsp"));
	assertEquals("/mapped.jsp", mTools.getRendererPathForContentItem(request, new BasicContentItem("Mapped")));
	// Order: the mapper first, then the context init parameter, then the default renderer, as the
	// next request without init parameters shows.
	assertEquals("/init.jsp", mTools.getRendererPathForContentItem(request, new BasicContentItem("Other")));
	request = ServletFakes.request("/", "", Map.of(), Map.of());
	assertEquals("/default.jsp", mTools.getRendererPathForContentItem(request, new BasicContentItem("Other")));
    }

    @Test
    public void serializesJsonAndXmlThroughTheFilterAndRefusesOtherFormats() throws Exception {
	BeanFilterService filter = new BeanFilterService();
	filter.setExcludedProperties(new String[] { "secret" });
	mTools.setBeanFilterService(filter);
	mTools.setResponseGenerator(new ResponseGenerator());
	ContentItem item = new BasicContentItem("Page");
	item.put("secret", "x");
	item.put("title", "Caf\u00e9");
	// The upper-case "XML" is accepted, and the content type is written in lower case.
	for (String format : new String[] { "json", "XML" }) {
	    Map<String, String> headers = new HashMap<>();
	    StringWriter body = new StringWriter();
	    mTools.serializeContentItemToResponse(item, ServletFakes.response(headers, body), null, format);
	    assertEquals("application/" + format.toLowerCase(), headers.get("setContentType"));
	    // The fake drops setCharacterEncoding once the writer has been taken, so this shows the
	    // encoding is set before the body is written.
	    assertEquals("UTF-8", headers.get("setCharacterEncoding"));
	    assertTrue(body.toString(), body.toString().contains(format.equals("json")
		? "{\"@type\":\"Page\",\"title\":\"Caf\u00e9\"}" : "<property name=\"title\">Caf\u00e9</property>"));
	    assertTrue(body.toString(), !body.toString().contains("secret"));
	}
	StringWriter writer = new StringWriter();
	// With no response, the output goes to the given writer with nothing else around the JSON.
	mTools.serializeContentItemToResponse(item, null, writer, "json");
	assertEquals("{\"@type\":\"Page\",\"title\":\"Caf\u00e9\"}", writer.toString());
	try {
	    mTools.serializeContentItemToResponse(item, null, new StringWriter(), "yaml");
	    fail();
	} catch (IllegalArgumentException expected) {
	    // An unsupported format throws IllegalArgumentException with the format named in its
	    // message.
	    assertEquals("Unsupported format yaml", expected.getMessage());
	}
    }
}
