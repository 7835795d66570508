package com.huawei.bsp.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Stand-in for the platform's reader helper: reads a text stream line by line.
 */
public class ReaderHelpper {
    private final BufferedReader reader;

    public ReaderHelpper(Reader reader) {
        this.reader = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
    }

    /** The next line, or null at the end. */
    public String getLine() throws IOException {
        return reader.readLine();
    }
}
