/*
 * Writes a list of CSV rows to one file given at construction, creating the file first when it is
 * absent and either appending to it or truncating it before writing.
 */
package com.misara.srv.northbound.io;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CSVWriteEx {
    private static final Logger LOGGER = LoggerFactory.getLogger(CSVWriteEx.class);
    private File file;

    /**
     * 写csv数据
     * @param csvdata csv数据
     * @param isAppend 是否追加
     * @throws IOException IOException
     */
    public void writeAll(List<String[]> csvdata, boolean isAppend) throws IOException {
        // If the file is missing and cannot be created, the failure is only logged and the method
        // returns without writing or throwing.
        if (!file.exists() && !file.createNewFile()) {
            LOGGER.error("file create fail!");
            return;
        }
        // Append adds rows after existing content, while write with truncate empties the file
        // first so earlier rows are replaced.
        OpenOption[] options = isAppend ? new OpenOption[]{StandardOpenOption.APPEND}
                : new OpenOption[]{StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING};
        try (CSVWriter writer = new CSVWriter(Files.newBufferedWriter(file.toPath(), options))) {
            // Passing false means opencsv quotes a field only when its content needs it, not every
            // field.
            writer.writeAll(csvdata, false);
        } catch (IOException e) {
            LOGGER.error("write buffer IOException");
            throw e;
        }
    }

    public CSVWriteEx(File file) {
        this.file = file;
    }
}
