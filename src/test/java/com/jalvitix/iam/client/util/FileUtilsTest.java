package com.jalvitix.iam.client.util;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class FileUtilsTest {

    @Test
    public void readsAFileWithItsLineBreaks() throws IOException {
        String file = "src/test/resources/iam-client.properties";
        // Reading the raw bytes keeps the line breaks, so both methods must return the file
        // exactly.
        String expected = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        assertEquals(expected, FileUtils.readFileContentToString(file));
        // The same file, found by name on the test classpath.
        assertEquals(expected, FileUtils.loadClasspathResourceAsString("iam-client.properties"));
    }
}
