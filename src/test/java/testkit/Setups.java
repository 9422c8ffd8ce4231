package testkit;

import BelteNo.New_Setup;
import SetupBlock.SetupBlockAccess;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;

/** Setup blocks made as Setup|New makes them. */
public final class Setups {
    private Setups() {
    }

    /**
     * A new XR5-8B-SE setup (0 - 5V channels) labelled "Boiler", Manual (Slow), logging every second:
     * Ch1 Standard, Ch2 Differential, Ch3 Average and the pulse channel X.
     */
    public static byte[] boiler() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedOutputStream out = new BufferedOutputStream(bytes);
        New_Setup.createAnEmptySetup(out, "XR5-8B-SE");
        out.flush();
        SetupBlockAccess setup = new SetupBlockAccess(bytes.toByteArray());
        setup.setLabelDescription("Boiler");
        setup.setChannelOnOff(0x0107);
        setup.setByteInSetupBlock(1164, (byte) 4);
        setup.setByteInSetupBlock(1165, (byte) 2);
        setup.setByteInSetupBlock(50, (byte) 1);
        return setup.getSetupArray();
    }

    /** A logger's 1536-byte block as Status|Extract reads it: the model line (e.g. "XR5-8B-SE, FwRev: 1.00.92"), HwRev 2.00, slopes 1. */
    public static byte[] block(String modelLine) {
        byte[] b = new byte[1536];
        // A model line longer than 40 characters runs into the HwRev field at 1340, which is
        // written after it and overwrites it.
        System.arraycopy(modelLine.getBytes(), 0, b, 1300, modelLine.length());
        System.arraycopy("HwRev: 2.00".getBytes(), 0, b, 1340, 11);
        // Eight fields 128 bytes apart, at 180, 308, ... 1076.
        for (int k = 0; k < 8; k++) b[180 + 128 * k] = 1;
        return b;
    }
}
