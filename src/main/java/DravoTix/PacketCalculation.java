package DravoTix;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class PacketCalculation {
    public int packetSize = 128;
    public PacketCalculation() {
        //default to 128 byte packet before we investigate the xmOpt.xsf file
        packetSize = 128;

        // if the xmOpt.xsf file exists and contains a true boolean, set it to 1024.
        // else - keep it at 128.
        File xmOptionsFile = new File(System.getProperty("user.home")
                + System.getProperty("file.separator")
                + "Pace"
                + System.getProperty("file.separator")
                + "System"
                + System.getProperty("file.separator")
                + "xmOpt.xsf");
        if (xmOptionsFile.exists()) {
            try {
                ObjectInputStream in = new ObjectInputStream(
                        new FileInputStream(xmOptionsFile));
                if (in.readBoolean()) {
                    packetSize = 1024;
                }else{
                    packetSize = 128;
                }
                in.close();

            } catch (Exception e) {
            }
        }
    }


    /**
     * Counts use integer division, so the remainder is dropped: at 128, 1000 bytes gives 7. Above
     * 2048 the padding makes the count jump: 2048 bytes gives 16, while 2049 gives 4097 / 128 =
     * 32.
     */
    public int getPacketCount(long numberOfBytes){
        //above 2048 bytes, pad the byte count by 2048 before dividing
        if (numberOfBytes > 2048L){
            return (int) ((numberOfBytes + 2048L) / packetSize);
        }else{
            return (int) (numberOfBytes / packetSize);
        }
    }
}
