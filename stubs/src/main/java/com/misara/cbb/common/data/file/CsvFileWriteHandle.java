package com.misara.cbb.common.data.file;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;

/**
 * Stand-in for the shared library's CSV file writer, done with commons-csv: one record per line,
 * UTF-8; the flag tells whether to append to an existing file.
 */
public class CsvFileWriteHandle implements Closeable {
    private final CSVPrinter printer;

    public CsvFileWriteHandle(String filePath, boolean append) throws IOException {
        printer = new CSVPrinter(new OutputStreamWriter(new FileOutputStream(filePath, append),
            StandardCharsets.UTF_8), CSVFormat.DEFAULT);
    }

    public void putLine(List<?> values) throws IOException {
        printer.printRecord(values);
    }

    /** Closes the file; a failure to close comes as an UncheckedIOException, as callers close without a catch. */
    @Override
    public void close() {
        try {
            printer.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
