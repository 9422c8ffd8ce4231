package testkit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

/** The ~/Pace folders and settings a first start of the program makes, for jobs run without the main window. */
public final class PaceHome {
    public static final File PACE = new File(System.getProperty("user.home"), "Pace");

    private PaceHome() {
    }

    public static File folder(String name) {
        return new File(PACE, name);
    }

    /** The folders, the last-file pointers, the default user settings and an auto name count of 0. */
    public static void prepare() throws IOException {
        // mkdirs does nothing for folders that already exist.
        for (String name : new String[] {"Setup", "Status", "Data", "System"}) folder(name).mkdirs();
        point("datfil.xsf", folder("Data"));
        point("lastStatusFileAndPath.xsf", folder("Status"));
        point("lastSetupFileAndPath.xsf", folder("Setup"));
        // Seven zero bytes, so byte 6 is 0 and automatic names leave the unit ID out.
        settings("userSettings.xsf", new byte[7]);
        settings("userSettings2.xsf", new byte[8]);
        Files.writeString(new File(folder("System"), "autoName.xsf").toPath(), "0");
    }

    /** Writes the bytes of a settings file (userSettings.xsf: byte 6 = 1 puts the unit ID in automatic names). */
    public static void settings(String name, byte[] bytes) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder("System"), name)))) {
            // Each value is written with writeByte into an object stream, so readers must use
            // readByte, not raw file bytes.
            for (byte b : bytes) out.writeByte(b);
        }
    }

    /** Writes a last-file pointer (datfil.xsf, convBinfil.xsf, ...): the file or folder its file dialog proposes next. */
    public static void point(String name, File value) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder("System"), name)))) {
            // The File is serialized and replaces any earlier pointer.
            out.writeObject(value);
        }
    }
}
