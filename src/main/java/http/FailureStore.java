package http;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Keeps a line for each request that got no usable reply, in the app's files.
 */
public class FailureStore {

    public static synchronized void save(Context context, String message) throws IOException {
        try (Writer writer = new FileWriter(new File(context.getFilesDir(), "http-failures.log"), true)) {
            writer.write(System.currentTimeMillis() + " " + message + "\n");
        }
    }
}
