/*
 * Reads a whole file as UTF-8 text and extracts zip archives into a directory, refusing any entry
 * whose resolved path leaves that directory.
 */
package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件读取与解压。
 */
public class FileUtils {

    public static String readText(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // Failures are printed and turned into null, so callers must check for null instead of
            // catching an exception.
            return null;
        }
    }

    public static void unzip(File zip, String dir) throws IOException {
        try (ZipFile zipFile = new ZipFile(zip)) {
            String canonicalDir = new File(dir).getCanonicalPath();
            for (ZipEntry entry : Collections.list(zipFile.entries())) {
                File out = new File(dir, entry.getName());
                String outPath = out.getCanonicalPath();
                // Canonical paths resolve .. segments, so for dir /data/a the entry ../b becomes
                // /data/b and is rejected. The separator suffix also rejects a sibling such as
                // /data/ab that shares the prefix. Entries written earlier stay on disk when this
                // throws.
                if (!outPath.equals(canonicalDir) && !outPath.startsWith(canonicalDir + File.separator)) {
                    throw new IOException("Entry is outside the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here too, because a file entry can come before its
                // directory entry or have none.
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); FileOutputStream fos = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
