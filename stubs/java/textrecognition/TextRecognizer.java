/*
 * Stand-in for an on-device text recogniser, which no registry serves for this build: it runs
 * Debian's tesseract (English and Spanish data) on the picture's file.
 */
package textrecognition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class TextRecognizer {

    /**
     * Returns the text in the picture, trimmed; empty when it holds none.
     */
    public static String recognize(File image) throws IOException {
        Process process = new ProcessBuilder("tesseract", image.getPath(), "stdout", "-l", "eng+spa")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
        try {
            if (process.waitFor() != 0) {
                throw new IOException("tesseract failed on " + image);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return out.toString("UTF-8").trim().replaceAll("\\s+", " ");
    }
}
