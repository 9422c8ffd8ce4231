/*
 * Stand-in for Serialio.xmodem.CRCCalc (the Serialio serial-port library, which can't be
 * had here): one step of CRC-16/XMODEM (polynomial 0x1021, most significant bit first,
 * start 0, no final XOR).
 */
package Serialio.xmodem;

public class CRCCalc {

    public static int updateCRC(byte b, int crc) {
        crc ^= (b & 0xFF) << 8;
        for (int i = 0; i < 8; i++) {
            crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xFFFF;
    }
}
