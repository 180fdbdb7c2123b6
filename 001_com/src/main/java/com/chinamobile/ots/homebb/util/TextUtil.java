package com.chinamobile.ots.homebb.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the description of a case file: for a case zip the text of its case.json, otherwise the
 * file itself (FileUtils2.readFile). Null when it cannot be read.
 */
public class TextUtil {

    public static String readFile(String filePath, String charset) {
        // Only names ending in ".zip", in any case, are opened as archives. A null path goes to
        // FileUtils2.readFile as it is.
        if (filePath == null || !filePath.toLowerCase().endsWith(".zip")) {
            return FileUtils2.readFile(filePath, charset);
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(filePath);
            ZipEntry entry = zip.getEntry("case.json");
            if (entry == null) {
                return null;
            }
            InputStream in = zip.getInputStream(entry);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies until read reports the end of the entry (-1); a read of 0 also ends the copy.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            // A null or empty charset decodes as UTF-8.
            return out.toString(charset == null || charset.equals("") ? "utf-8" : charset);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // An error while closing is ignored, so the text already read is still returned.
            try {
                if (zip != null) {
                    zip.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
