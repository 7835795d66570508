/*
 * Runs DeleteTempFileTask once against a temporary folder. It checks that a backdated file in the
 * export subfolder is removed while a new one is kept.
 */
package com.misara.app.sysconfig.timer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeleteTempFileTaskTest {
    /**
     * Because this field is static, JUnit creates one folder for the whole class and removes it
     * afterwards.
     */
    @TempDir
    static Path tmp;

    @Test
    void deletesOnlyTempFilesOlderThanFiveMinutes() throws Exception {
        // The task reads its folders from the settings when it is first loaded.
        System.setProperty("app.tmp.dir", tmp.toString());
        Path export = Files.createDirectories(tmp.resolve("export"));
        File old = Files.writeString(export.resolve("old.xls"), "x").toFile();
        File fresh = Files.writeString(export.resolve("fresh.xls"), "x").toFile();
        // Backdates the file by ten minutes. Asserting the return value makes the test fail,
        // rather than pass for the wrong reason, if the file system refuses the change.
        assertTrue(old.setLastModified(System.currentTimeMillis() - 10 * 60 * 1000L));

        new DeleteTempFileTask().run();

        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }
}
