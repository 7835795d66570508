package com.misara.cbb.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the shared file type check: tells whether a stream starts with the magic bytes of
 * the named file type.
 */
public final class FileTypeUtil {
    private static final Map<String, byte[]> MAGIC = Map.of(
        "zip", new byte[] {0x50, 0x4B, 0x03, 0x04},
        "xls", new byte[] {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0},
        "xlsx", new byte[] {0x50, 0x4B, 0x03, 0x04});

    private FileTypeUtil() {
    }

    public static boolean checkFileType(InputStream in, String type) throws IOException {
        byte[] magic = MAGIC.get(type.toLowerCase(Locale.ENGLISH));
        if (magic == null) {
            return false;
        }
        in.mark(magic.length);
        byte[] head = in.readNBytes(magic.length);
        in.reset();
        return java.util.Arrays.equals(head, magic);
    }
}
