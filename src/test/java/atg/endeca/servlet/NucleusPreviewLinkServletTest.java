/*
 * Checks that the servlet's init refuses a configuration that lacks required init parameters and
 * names each missing one. It also checks that getSiteIdParamForAction gives a pushSite parameter
 * only when a site with a matching endecaSiteId is registered and the action's site state is
 * valid.
 */
package atg.endeca.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import atg.endeca.ServletFakes;
import atg.multisite.Site;
import atg.multisite.SiteManager;
import atg.nucleus.Nucleus;
import atg.servlet.ServletUtil;

import com.endeca.infront.cartridge.model.NavigationAction;
import com.endeca.infront.site.model.SiteState;

import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.junit.After;
import org.junit.Test;

/**
 * Tests of NucleusPreviewLinkServlet.
 */
public class NucleusPreviewLinkServletTest {

    @After
    public void tearDown() {
	// The current request is thread-local, so it is cleared here to keep it from reaching later
	// tests on the same thread.
	ServletUtil.setCurrentRequest(null);
    }

    /** Initializes a servlet with init parameters. */
    private static NucleusPreviewLinkServlet servlet(Map<String, String> pParameters) throws ServletException {
	NucleusPreviewLinkServlet servlet = new NucleusPreviewLinkServlet();
	// The fake answers any call that has arguments with the init parameter named by its first
	// argument. A call without arguments gets null.
	servlet.init(ServletFakes.fake(ServletConfig.class, (m, a) -> a == null ? null : pParameters.get(a[0])));
	return servlet;
    }

    @Test
    public void initNamesMissingParameters() {
	try {
	    servlet(Map.of());
	    fail();
	} catch (ServletException expected) {
	    // Both names are joined by a comma, in this order, and two spaces come before "Please".
	    assertEquals("Required parameters not found: navigationStateBuilderComponent,contentSourceComponent."
		+ "  Please check your servlet configuration.", expected.getMessage());
	}
    }

    @Test
    public void siteParameterOnlyForValidMappedSite() throws Exception {
	SiteManager sites = new SiteManager();
	sites.setSites(new Site[] { new Site("outletSite", Map.of("endecaSiteId", "outlet")) });
	// The Nucleus registry is static, so this SiteManager stays registered after the test.
	Nucleus.register(SiteManager.COMPONENT_PATH, sites);
	ServletUtil.setCurrentRequest(ServletFakes.request("/", "", Map.of(), Map.of()));
	NucleusPreviewLinkServlet servlet = servlet(Map.of("contentSourceComponent", "/c",
	    "navigationStateBuilderComponent", "/n"));
	assertEquals("pushSite=outletSite", servlet.getSiteIdParamForAction(action("outlet", true)));
	// No site has "kiosk" as its endecaSiteId, so no parameter is given.
	assertNull(servlet.getSiteIdParamForAction(action("kiosk", true)));
	// The site id maps to outletSite, but an invalid site state still gives null.
	assertNull(servlet.getSiteIdParamForAction(action("outlet", false)));
    }

    /** A link of a site. */
    private static NavigationAction action(String pSiteId, boolean pValid) {
	return new NavigationAction("/pages/browse", new SiteState(pSiteId, pValid));
    }
}
