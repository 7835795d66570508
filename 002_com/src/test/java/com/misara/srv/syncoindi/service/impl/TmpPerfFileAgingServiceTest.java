package com.misara.srv.syncoindi.service.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The hourly aging job removes temporary performance files older than a day and the folders it
 * empties, but keeps newer files and the root folder.
 */
class TmpPerfFileAgingServiceTest {
    @TempDir
    static Path share;

    @Test
    void agesFilesOlderThanADay() throws IOException {
        // Set before the service is created, so aging works under the temp folder.
        System.setProperty("app.share.dir", share.toString());
        File root = share.resolve("perf_data").toFile();
        File oldFile = new File(root, "d1/old.txt");
        File newFile = new File(root, "d2/new.txt");
        assertTrue(oldFile.getParentFile().mkdirs() && newFile.getParentFile().mkdirs());
        Files.writeString(oldFile.toPath(), "x");
        Files.writeString(newFile.toPath(), "y");
        // 25 h is 90,000,000 ms back, an hour past the one-day limit.
        assertTrue(oldFile.setLastModified(System.currentTimeMillis() - 25L * 60 * 60 * 1000));

        new TmpPerfFileAgingService().aging();

        // Removing the old file empties d1, so d1 goes too.
        assertFalse(oldFile.getParentFile().exists());
        assertTrue(newFile.exists());
        assertTrue(root.exists());
    }
}
