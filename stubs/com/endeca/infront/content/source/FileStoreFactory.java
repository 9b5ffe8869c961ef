/*
 * Stand-in for the assembler library's file store: it loads the JSON content files of a folder,
 * each under its path in the folder without ".json", and loads them again on updateStore.
 */
package com.endeca.infront.content.source;

import com.endeca.infront.assembler.BasicContentItem;
import com.endeca.infront.assembler.ContentItem;
import com.endeca.store.StoreFactory;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A store of content items read from the JSON files of a folder.
 */
public class FileStoreFactory implements StoreFactory, ContentSource {

    /** Reads the files. */
    private final ObjectMapper mMapper = new ObjectMapper();

    /** The folder. */
    private final Path mFolder;

    /** Items by path, replaced whole by each update. */
    private volatile Map<String, ContentItem> mStore;

    /**
     * Makes the store and loads the folder.
     *
     * @param pFolder the folder of the content files
     * @throws IOException if a file cannot be read
     */
    public FileStoreFactory(File pFolder) throws IOException {
	mFolder = pFolder.toPath();
	updateStore();
    }

    @Override
    public void updateStore() throws IOException {
	List<Path> files;
	try (Stream<Path> walk = Files.walk(mFolder)) {
	    files = walk.filter(f -> f.toString().endsWith(".json")).collect(Collectors.toList());
	}
	Map<String, ContentItem> store = new HashMap<>();
	for (Path file : files) {
	    String path = "/" + mFolder.relativize(file).toString().replace(File.separatorChar, '/');
	    store.put(path.substring(0, path.length() - ".json".length()),
		mMapper.readValue(file.toFile(), BasicContentItem.class));
	}
	mStore = store;
    }

    @Override
    public ContentItem getContent(String pPath) {
	return mStore.get(pPath);
    }
}
