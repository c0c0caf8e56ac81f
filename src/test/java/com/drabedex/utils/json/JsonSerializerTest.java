/*
 * Exercises the annotation-driven JSON mapper: JsonObject and JsonField mark which classes and
 * fields are read and written under which names, listClass gives a list's element type, and a
 * JsonAfterDeserialize method runs after an object is filled. The tests round-trip a nested
 * catalog, store it through JsonCache in a temporary directory and read it back through a new
 * cache instance, and show that an explicit null leaves a field at its default while the rest
 * still loads.
 */
package com.drabedex.utils.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonSerializerTest {
    @JsonObject(name = "Catalog")
    public static class Catalog {
        @JsonField(name = "date") long date;
        /**
         * Generic types are erased at run time, so listClass supplies Item as the element type to
         * build.
         */
        @JsonField(name = "items", listClass = Item.class) List<Item> items = new ArrayList<>();
    }

    @JsonObject(name = "Item")
    public static class Item {
        @JsonField(name = "name") String name;
        @JsonField(name = "progress") double progress;
        /**
         * Not annotated, so it is left out of the output, as the round-trip check shows; only the
         * hook sets it, which lets the test see that the hook ran.
         */
        boolean ready;

        @JsonAfterDeserialize
        public void afterDeserialize() {
            ready = true;
        }
    }

    private static final String JSON = "{\"date\":1700000000000,\"items\":[{\"name\":\"de\",\"progress\":100}]}";

    @Test
    public void readsNestedListsAndRunsTheAfterDeserializeHook() throws Exception {
        Catalog catalog = JsonSerializer.deserializeObject(Catalog.class, JSON);
        assertEquals(1700000000000L, catalog.date);
        assertEquals("de", catalog.items.get(0).name);
        assertEquals(100.0, catalog.items.get(0).progress, 0.0);
        assertTrue(catalog.items.get(0).ready);
        // Serializing gives back the input text exactly, so fields follow declaration order and
        // progress 100.0 is written as 100.
        assertEquals(JSON, JsonSerializer.serializeObject(catalog).toString());
    }

    @Test
    public void cacheKeepsResultsAcrossInstances() throws Exception {
        File dir = Files.createTempDirectory("json-cache").toFile();
        String url = "https://example.invalid/Catalog.json";
        // 5L is the result's date, checked after reading back through a separate cache instance on
        // the same directory.
        new JsonCache(dir).putObject(url, new JsonResult<>(Catalog.class, JSON, 5L, JsonLoader.hash64(JSON)));

        JsonResult<Catalog> result = new JsonCache(dir).get(url, Catalog.class);
        assertNotNull(result);
        assertEquals(5L, result.getDate());
        assertEquals("de", result.getObject().items.get(0).name);
        // A URL that was never put gives null rather than an exception.
        assertNull(new JsonCache(dir).get("https://example.invalid/other.json", Catalog.class));
    }

    @Test
    public void anExplicitNullLeavesTheFieldUnsetAndTheRestLoads() throws Exception {
        Catalog catalog = JsonSerializer.deserializeObject(Catalog.class, "{\"date\":5,\"items\":[{\"name\":null,\"progress\":1}]}");
        assertNull(catalog.items.get(0).name);
        assertEquals(1.0, catalog.items.get(0).progress, 0.0);
    }
}
