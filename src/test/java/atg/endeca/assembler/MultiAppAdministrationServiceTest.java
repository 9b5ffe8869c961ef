/*
 * Tests handleUpdate against a FileStoreFactory reading a.json in a temporary folder, whose
 * content is changed after the store is built and before the update.
 */
package atg.endeca.assembler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.endeca.infront.content.source.FileStoreFactory;
import com.endeca.store.StoreFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests of MultiAppAdministrationService.handleUpdate.
 */
public class MultiAppAdministrationServiceTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /** Writes the content file a.json. */
    private void write(String pJson) throws IOException {
	Files.writeString(new File(mFolder.getRoot(), "a.json").toPath(), pJson);
    }

    @Test
    public void parentFirstThenFileStoresOnly() throws Exception {
	write("{\"v\": 1}");
	FileStoreFactory files = new FileStoreFactory(mFolder.getRoot());
	List<Object> calls = new ArrayList<>();
	MultiAppAdministrationService service = new MultiAppAdministrationService();
	// Records what the file store still holds when this single store factory is updated, which
	// shows the order of the updates.
	service.setStoreFactory(() -> calls.add(files.getContent("/a").get("v")));
	service.setStoreFactories(new StoreFactory[] { () -> calls.add("other"), files });
	write("{\"v\": 2}");
	service.handleUpdate();
	// [1] means the single factory ran before the file store reloaded, and the "other" entry,
	// which is not a FileStoreFactory, was never called.
	assertEquals(List.of(1), calls);
	assertEquals(2, files.getContent("/a").get("v"));
    }

    @Test
    public void failureIsWrapped() throws Exception {
	write("{}");
	MultiAppAdministrationService service = new MultiAppAdministrationService();
	service.addStoreFactory(new FileStoreFactory(mFolder.getRoot()));
	write("{ not json");
	try {
	    service.handleUpdate();
	    fail();
	} catch (ServletException expected) {
	    // Malformed JSON in the file store comes out as a ServletException with the IOException as
	    // its cause.
	    assertTrue(expected.getCause() instanceof IOException);
	}
    }
}
