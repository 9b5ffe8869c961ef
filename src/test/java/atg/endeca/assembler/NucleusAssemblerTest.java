/*
 * Tests NucleusAssemblerFactory and its assemblers. Each handler registered in setUp answers with
 * a new item whose type is its own name, so the type that comes back shows which handler ran. The
 * settings start with Experience Manager off, so the Guided Search path /gs/ applies until a test
 * turns it on.
 */
package atg.endeca.assembler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import atg.nucleus.Nucleus;

import com.endeca.infront.assembler.Assembler;
import com.endeca.infront.assembler.BasicContentItem;
import com.endeca.infront.assembler.CartridgeHandler;
import com.endeca.infront.assembler.ContentItem;
import com.endeca.infront.assembler.event.AssemblerEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * Tests of NucleusAssemblerFactory and the assemblers it creates.
 */
public class NucleusAssemblerTest {

    private final NucleusAssemblerFactory mFactory = new NucleusAssemblerFactory();

    private final NucleusAssemblerSettings mSettings = new NucleusAssemblerSettings();

    @Before
    public void setUp() {
	mFactory.setAssemblerSettings(mSettings);
	mFactory.setExperienceManagerHandlerPath("/em/");
	mFactory.setGuidedSearchHandlerPath("/gs/");
	Nucleus.register("/em/Page", handler("em"));
	Nucleus.register("/gs/Page", handler("gs"));
	Nucleus.register("/mapped/Page", handler("mapped"));
    }

    /** A handler that answers with an item whose type is its name. */
    private static CartridgeHandler handler(String pName) {
	return pItem -> new BasicContentItem(pName);
    }

    /** Assembles an item of a type with a new assembler. */
    private String assembledType(String pType) throws Exception {
	return mFactory.createAssembler().assemble(new BasicContentItem(pType)).getType();
    }

    @Test
    public void listenersAreCopiedOntoEachNewAssembler() throws Exception {
	// Made before the listener is added, so the listener list it copied stays empty.
	Assembler before = mFactory.createAssembler();
	List<String> events = new ArrayList<>();
	mFactory.addAssemblerEventListener(new AssemblerEventListener() {
	    public void assemblyStarting(ContentItem pItem) {
		events.add("start " + pItem.getType());
	    }

	    public void assemblyComplete(ContentItem pItem) {
		events.add("complete " + pItem.getType());
	    }
	});
	before.assemble(new BasicContentItem("Page"));
	assertEquals(List.of(), events);
	assembledType("Page");
	// The complete event sees the handler's result, typed gs, not the input item.
	assertEquals(List.of("start Page", "complete gs"), events);
    }

    @Test
    public void handlerFoundBySettingsPathAndMapping() throws Exception {
	assertEquals("gs", assembledType("Page"));
	mSettings.setExperienceManager(true);
	assertEquals("em", assembledType("Page"));
	// The mapping is keyed by the full computed path "/em/Page" and replaces it with
	// "/mapped/Page".
	mFactory.setHandlerMapping(Map.of("/em/Page", "/mapped/Page"));
	assertEquals("mapped", assembledType("Page"));
    }

    @Test
    public void itemWithoutHandlerComesBackAsItIs() throws Exception {
	ContentItem item = new BasicContentItem("Unknown");
	// No handler exists at "/gs/Unknown", so the very same instance comes back.
	assertSame(item, mFactory.createAssembler().assemble(item));
    }
}
