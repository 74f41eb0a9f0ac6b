// Stand-in for com.pelveren.open.android.sr.Trim from the maker's video trim/remux library (not
// in the tree). The stand-in remuxes nothing: convert() copies the input file to the output
// path, creating the output's folder, so the shared copy is the whole video.
package com.pelveren.open.android.sr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** One trim job from an input file to an output file. */
public class Trim {

    private String input;
    private String output;

    Trim() {
    }

    public void setInputOutput(String input, String output) {
        this.input = input;
        this.output = output;
    }

    /**
     * Writes the output. A partly written output is deleted when the copy fails.
     *
     * @throws FileNotFoundException when the input is missing
     * @throws IOException when reading or writing fails
     */
    public void convert() throws IOException {
        File in = new File(input);
        if (!in.isFile()) {
            throw new FileNotFoundException("trim input not found: " + input);
        }
        File out = new File(output);
        File parent = out.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            out.delete();
            throw e;
        }
    }
}
