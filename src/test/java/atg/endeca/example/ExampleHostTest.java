/*
 * Starts the example host once for the class on a free port, over a temporary copy of two content
 * files, then sends real HTTP requests under the /store context and checks the status and body of
 * each. The server and the content folder are static and shared by every test.
 * adminUpdateLoadsEditedContent writes pages/sale.json into that shared copy, so the sale page
 * stays there for any test that runs after it. get joins status and body into one string, so one
 * assertion checks both.
 */
package atg.endeca.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import atg.endeca.assembler.AssemblerTools;
import atg.nucleus.Nucleus;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests of the requests that the README shows, over HTTP against the example host, on a copy of
 * its content.
 */
public class ExampleHostTest {

    @ClassRule
    public static TemporaryFolder sFolder = new TemporaryFolder();

    private static File sContent;

    private static Server sServer;

    @BeforeClass
    public static void start() throws Exception {
	// Tests edit this copy, so example/content itself is never changed.
	sContent = sFolder.newFolder("content");
	for (String path : new String[] { "pages/browse.json", "services/browse.json" }) {
	    File copy = new File(sContent, path);
	    copy.getParentFile().mkdirs();
	    // The source path is relative, so the tests must run with the project root as working
	    // directory. Files.copy fails if the target exists, which holds here because the folder is
	    // new on each run.
	    Files.copy(Path.of("example/content", path), copy.toPath());
	}
	// Port 0 lets the system pick a free port; send reads the real one back from the first
	// connector.
	sServer = ExampleHost.start(0, sContent);
    }

    @AfterClass
    public static void stop() throws Exception {
	sServer.stop();
    }

    /** Sends a request to a path under the example's context. */
    private static HttpResponse<String> send(String pMethod, String pPath) throws Exception {
	String base = "http://localhost:" + ((ServerConnector) sServer.getConnectors()[0]).getLocalPort() + "/store";
	return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(base + pPath))
	    .method(pMethod, HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Answers the status and body of a GET. */
    private static String get(String pPath) throws Exception {
	HttpResponse<String> response = send("GET", pPath);
	// Gives a string such as "404 No content..." so the status and body are compared together.
	return response.statusCode() + " " + response.body();
    }

    @Test
    public void pageIsAssembled() throws Exception {
	assertEquals("200 {\"@type\":\"Browse\",\"title\":\"Browse all products\",\"contents\":"
	    + "[{\"@type\":\"Banner\",\"text\":\"Winter sale \u2603\"}]}", get("/browse?format=json"));
    }

    @Test
    public void contentPathStripsTheSiteURLOfThePushedSite() throws Exception {
	assertTrue(get("/outlet/browse?format=json&pushSite=outletSite").startsWith("200 {\"@type\":\"Browse\""));
	// Without pushSite the site URL is not stripped, so the lookup goes to /pages/outlet/browse
	// and fails.
	assertTrue(get("/outlet/browse").contains("No content at /pages/outlet/browse"));
    }

    @Test
    public void contentPrefixParameterWins() throws Exception {
	assertEquals("200 {\"@type\":\"SearchResults\",\"title\":\"Browse results\"}",
	    get("/browse?format=json&contentPrefix=/services"));
    }

    @Test
    public void rendererPathFromMapperElseInitParameter() throws Exception {
	assertEquals("200 /cartridges/Browse.jsp", get("/browse"));
	assertEquals("200 /renderers/PageRenderer.jsp", get("/browse?contentPrefix=/services"));
    }

    @Test
    public void xmlServedAndOtherFormatsRefused() throws Exception {
	HttpResponse<String> xml = send("GET", "/browse?format=XML");
	// The format is sent as "XML" in upper case and is still served as XML.
	assertEquals("application/xml;charset=utf-8", xml.headers().firstValue("Content-Type").get());
	assertTrue(xml.body(), xml.body().contains("<property name=\"title\">Browse all products</property>"));
	assertTrue(get("/browse?format=yaml").startsWith("400 "));
    }

    @Test
    public void adminUpdateLoadsEditedContent() throws Exception {
	// The page must be missing first, so the later 200 can come only from the update.
	assertTrue(get("/sale?format=json").startsWith("404 "));
	Files.writeString(new File(sContent, "pages/sale.json").toPath(), "{\"@type\": \"Sale\"}");
	HttpResponse<String> update = send("POST", "/admin?operation=update");
	assertEquals("200 <update status=\"done\"/>", update.statusCode() + " " + update.body());
	assertEquals("200 {\"@type\":\"Sale\"}", get("/sale?format=json"));
	// An operation other than update gets a 400.
	assertTrue(get("/admin?operation=purge").startsWith("400 "));
    }

    @Test
    public void previewLinkCarriesTheSiteOfTheRequest() throws Exception {
	// site=outlet is turned into pushSite=outletSite and appended after the link's own N=10 query.
	assertEquals("200 /pages/browse?N=10&pushSite=outletSite", get("/link?contentPath=/pages/browse&N=10&site=outlet"));
	assertEquals("200 /pages/browse", get("/link?contentPath=/pages/browse&site=other"));
	// This servlet is set up without contentSourceComponent, so it reports the missing parameter.
	assertTrue(get("/unconfiguredLink?contentPath=/pages/browse").contains("Required parameters not found: contentSourceComponent."));
    }

    @Test
    public void startedAssemblerToolsIsTheClassLogger() {
	assertSame(Nucleus.resolveName(ExampleHost.ASSEMBLER_TOOLS), AssemblerTools.getApplicationLogging());
    }
}
