package com.misara.cbb.sdk.csv;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the SDK's CSV writer: writes records to a file through opencsv.
 */
public class CSVWriter {
    private final com.opencsv.CSVWriter writer;

    public CSVWriter(String fileName, boolean append) throws IOException {
        writer = new com.opencsv.CSVWriter(
            new OutputStreamWriter(new FileOutputStream(fileName, append), StandardCharsets.UTF_8));
    }

    public void writeRecord(String[] record) throws IOException {
        writer.writeNext(record);
        writer.flush();
    }

    public void close() throws IOException {
        writer.close();
    }
}
