/*
 * Byte-reading helpers: one reads a fixed slice of a file by random access, and the other drains a
 * stream into memory.
 */
package com.telvonix.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class FileUtils {

    private static final String TAG = "TPF.FileUtils";

    private FileUtils() {
    }

    /**
     * Exactly length bytes from offset, or null when the file cannot be read that far.
     */
    public static byte[] readFile(File file, long offset, int length) {
        // The buffer is allocated before the file opens, so a negative length throws here, outside
        // the catch.
        byte[] bytes = new byte[length];
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(offset);
            // readFully throws EOFException, an IOException, when fewer than length bytes remain,
            // so a short file yields null.
            raf.readFully(bytes);
            return bytes;
        } catch (IOException e) {
            TPFLog.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * Reads the stream to its end. The caller closes it.
     */
    public static byte[] is2Bytes(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole stream is kept in memory, so its size is bounded only by the heap.
        byte[] buffer = new byte[4096];
        int len;
        while ((len = is.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
