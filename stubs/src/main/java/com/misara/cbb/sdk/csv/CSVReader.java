package com.misara.cbb.sdk.csv;

import com.opencsv.exceptions.CsvValidationException;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the outside class CSVReader: reads the records of a CSV file one by one (opencsv).
 */
public class CSVReader implements AutoCloseable {
    private final com.opencsv.CSVReader reader;

    private String[] next;

    public CSVReader(File file) throws IOException {
        reader = new com.opencsv.CSVReader(new InputStreamReader(Files.newInputStream(file.toPath()),
            StandardCharsets.UTF_8));
        next = read();
    }

    public boolean hasNext() {
        return next != null;
    }

    public String[] readNextRecord() throws IOException {
        String[] record = next;
        next = read();
        return record;
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }

    private String[] read() throws IOException {
        try {
            return reader.readNext();
        } catch (CsvValidationException e) {
            throw new IOException(e);
        }
    }
}
