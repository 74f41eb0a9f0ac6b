/*
 * Computes the MD5 digest of a file on disk and returns it as lowercase hex. It returns null when
 * the path is not an existing regular file, or when hashing or reading fails.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5Utils {

    public static String getFileMd5(String filePath) {
        File file = new File(filePath);
        // A missing path and a directory both return null before any stream is opened.
        if (!file.exists() || !file.isFile()) {
            return null;
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[8192];
        int len;

        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);

            // The file is fed to the digest in 8192-byte chunks, so large files are hashed without
            // being loaded whole.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }

            byte[] digestBytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digestBytes) {
                // Each byte becomes two hex digits with a leading zero, so 0x0a gives "0a" and a
                // negative byte such as -1 gives "ff". The 16-byte MD5 result therefore yields 32
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
