package testkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/** Starts the XR5 logger stand-in (stubs/XR5Logger, default package) in this JVM. */
public final class StandInLogger {
    private static int port;

    private StandInLogger() {
    }

    /** The TCP port of the stand-in, started once per test JVM with the given options. */
    public static synchronized int start(String... options) throws Exception {
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            String[] args = new String[options.length + 2];
            args[0] = "--tcp";
            args[1] = Integer.toString(port);
            System.arraycopy(options, 0, args, 2, options.length);
            // Reflection is needed because a default-package class cannot be imported from a named
            // package. It returns only when main returns.
            Class.forName("XR5Logger").getMethod("main", String[].class).invoke(null, (Object) args);
        }
        return port;
    }

    /** A field of the stand-in's logger state, such as "firmware". */
    public static Object state(String field) throws Exception {
        Field f = Class.forName("XR5Logger").getDeclaredField(field);
        // The fields read here are static, hence the null target.
        f.setAccessible(true);
        return f.get(null);
    }

    public static void setState(String field, Object value) throws Exception {
        Field f = Class.forName("XR5Logger").getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A new connection, as the program opens one per menu action. */
    public static Socket connect() throws IOException {
        return new Socket("127.0.0.1", port);
    }

    /** A fresh temporary file name. */
    public static File tempFile(String name) throws IOException {
        // A new directory on each call, so equal names never clash.
        File dir = Files.createTempDirectory("logxr").toFile();
        return new File(dir, name);
    }
}
