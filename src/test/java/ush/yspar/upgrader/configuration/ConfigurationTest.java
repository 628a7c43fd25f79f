/*
 * Checks that Configuration.load and Messages.load fall back to the defaults on an empty file and
 * throw JsonSyntaxException on truncated JSON.
 */
package ush.yspar.upgrader.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonSyntaxException;

class ConfigurationTest {

    @Test
    void emptyFilesGiveDefaultsAndMalformedOnesThrow() throws Exception {
        File file = File.createTempFile("config", ".json");
        file.deleteOnExit();
        Configuration.load(file);
        Messages.load(file);
        assertEquals(new Configuration().toString(), Configuration.getInstance().toString());
        assertEquals(new Messages().toString(), Messages.getInstance().toString());

        // Configuration.load throws inside fromFile before assigning, so its shared instance keeps
        // the defaults loaded above.
        Files.writeString(file.toPath(), "{\"upgrader\": [");
        assertThrows(JsonSyntaxException.class, () -> Configuration.load(file));
        assertThrows(JsonSyntaxException.class, () -> Messages.load(file));
    }
}
