/*
 * A modal dialog drives a firmware update over serial streams: first a file is chosen, then its
 * contents are unpacked, checked, decoded and transmitted. The constructor builds the status
 * window, then creates UpdateFirmware_Controller, which picks a zip entry, extracts it, checks its
 * size and embedded checksum, and compares model, hardware and version against the setup block. If
 * that succeeds, a protocol request is sent, the payload is XOR-decoded by decryptArray, written
 * to a temporary file, and handed to the Xmodem_TX thread, which sends it in 128-byte CRC packets.
 * The static labels are shared state: the controller and the transfer thread both write progress
 * into them. The window cannot be closed until a failure or the end of the transfer switches it to
 * dispose-on-close.
 */
package Firmware_Update;

import TorviVia.PaceFonts;

import FileChooser.SelectFirmwareFile;

import Serialio.xmodem.CRCCalc;

import SetupBlock.SetupBlockAccess;

import DravoTix.XR5_Protocol;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Observer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class UpdateFirmwareFromRAM
    extends JDialog implements ActionListener, WindowListener
{
    
    /**
     * Serial input and output streams shared by the protocol request and the Xmodem_TX thread.
     */
    private InputStream in;
    private OutputStream out;
    private JFrame parent;
    
    /**
     * Decoded firmware written here before transmission, and deleted when the window is closed.
     */
    private File tempFile;

    private int intFirmwareVersion;
    
    /**
     * These labels are static, so the inner controller and the transfer thread reach them without
     * a reference to the dialog; each new dialog replaces them.
     */
    protected static JLabel status;
    protected static long currentTime,  latestTime;
    protected static JLabel timeElapsedStatus;
    protected static JLabel throughput;
    protected static JLabel model;
    protected static JLabel new_model;
    protected static JLabel fwRev;
    protected static JLabel fwRevLabel;
    protected static JLabel new_fwRev;
    protected static JLabel new_fwRevLabel;
    private Color tan = PaceFonts.PACE_TAN;
    protected static JLabel comPort;
    protected static JLabel comPortLabel;
    private SetupBlockAccess setupBlock;
    private JTextArea warningText;
    
    /**
     * Folder paths under the user's home directory, built with the platform's file separator.
     */
    private String path = System.getProperty("user.home") + System.getProperty("file.separator") + "Pace"; 
    private String firmwareFolder = System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Firmware" + System.getProperty("file.separator");
    
    /**
     * Everything happens inside this constructor: file selection, validation, the link request,
     * the start of the transfer and the modal display. It returns only after the dialog is
     * disposed or never shown.
     */
    public UpdateFirmwareFromRAM(JFrame parent, InputStream in, OutputStream out, String portName, SetupBlockAccess setupBlock)
    {
        // The true argument makes the dialog modal, so the later setVisible(true) blocks this
        // constructor until the dialog is disposed.
        super(parent, "Updating Firmware", true);

        this.in = in;
        this.out = out;
        this.parent = parent;
        this.setupBlock = setupBlock;
        
        // Offsets the dialog by a quarter of the parent's width and height; pack() later resizes
        // it to fit its contents.
        if (parent != null) 
        {
            Dimension parentSize = parent.getSize();
            Point p = parent.getLocation();
            setBounds(p.x + parentSize.width / 4, p.y + parentSize.height / 4,
                parentSize.width, parentSize.height);
        }
        
        // The window is a vertical stack of rows for the model, firmware revisions, status, port
        // and warning, each on the tan background.
        JPanel messagePane = new JPanel();
        messagePane.setBackground(tan);
        messagePane.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
        messagePane.setLayout(new BoxLayout(messagePane,BoxLayout.Y_AXIS));
        getContentPane().add(messagePane);
        
        JPanel modelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        modelPanel.setBackground(tan);
        messagePane.add(modelPanel);
        model = new JLabel("         ");
        model.setBackground(tan);
        model.setForeground(Color.black);
        model.setFont(new Font("", Font.PLAIN, 12));
        modelPanel.add(model);
        JLabel modelLabel2 = new JLabel("     Updated Model: ");
        modelLabel2.setBackground(tan);
        modelLabel2.setForeground(Color.black);
        new_model = new JLabel("         ");
        new_model.setBackground(tan);
        new_model.setForeground(Color.black);
        new_model.setFont(new Font("", Font.PLAIN, 12));

        JPanel fwRevPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fwRevPanel.setBackground(tan);
        messagePane.add(fwRevPanel);
        fwRevLabel = new JLabel("Updating from: ");
        fwRevLabel.setBackground(tan);
        fwRevLabel.setForeground(Color.black);
        fwRevPanel.add(fwRevLabel);
        fwRev = new JLabel("         ");
        fwRev.setBackground(tan);
        fwRev.setForeground(Color.black);
        fwRev.setFont(new Font("", Font.PLAIN, 12));
        fwRevPanel.add(fwRev);
        new_fwRevLabel = new JLabel("   to: ");
        new_fwRevLabel.setBackground(tan);
        new_fwRevLabel.setForeground(Color.black);
        fwRevPanel.add(new_fwRevLabel);
        new_fwRev = new JLabel("                         ");
        new_fwRev.setBackground(tan);
        new_fwRev.setForeground(Color.black);
        new_fwRev.setFont(new Font("", Font.PLAIN, 12));
        fwRevPanel.add(new_fwRev);
        
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        statusPanel.setBackground(tan);
        messagePane.add(statusPanel);
        // The text starts with "Waiting"; the failure branch below uses that prefix to tell
        // whether the controller replaced it with a reason.
        status = new JLabel("Waiting for system initialization");
        status.setBackground(tan);
        status.setForeground(Color.black);
        status.setFont(new Font("", Font.PLAIN, 12));
        statusPanel.add(status);
        
        JPanel comPortPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        comPortPanel.setBackground(tan);
        messagePane.add(comPortPanel);
        comPortLabel = new JLabel("Comm Port: ");
        comPortLabel.setBackground(tan);
        comPortLabel.setForeground(Color.black); 
        comPortPanel.add(comPortLabel);
        comPort = new JLabel(portName);
        comPort.setBackground(tan);
        comPort.setForeground(Color.black);
        comPort.setFont(new Font("", Font.PLAIN, 12));
        comPortPanel.add(comPort);
        
        JPanel warningPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        warningPanel.setBackground(tan);
        messagePane.add(warningPanel);

        // A read-only text area. A successful transfer later clears it and replaces it with a
        // reminder to send a setup.
        warningText = new JTextArea("WARNING: Programming must be allowed to finish.\n" +
									"Halting the update once it has begun may disable\n" +
									"the unit and require a factory firmware update.");
        warningText.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
        warningText.setBackground(Color.white);
        warningText.setForeground(Color.black);
        warningText.setEditable(false);
        warningPanel.add(warningText);
        
        addWindowListener(this);
        // The close button does nothing while an update may be running. Each failure or completion
        // path switches the window to DISPOSE_ON_CLOSE.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        pack();

        //Send command to XR5 requesting FW update
        System.out.println("Requested firmware update");
        // The controller does all of its work, including any dialogs to the user, inside its own
        // constructor, so success is known as soon as it returns.
        UpdateFirmware_Controller con = new UpdateFirmware_Controller(parent,in,out,setupBlock);

        if (con.getSuccessState() == true)
        {
            // Sends the update request with command value 21. The transfer starts only if this
            // exchange reports success.
            XR5_Protocol req = new XR5_Protocol(parent, "Update Firmware Request", in, out, 21, null, null, 1024); 

            if (req.getSuccessState() == false)
            {
                status.setText("Failed to establish link with XR5");
            }
            else
            {
                status.setText("Download new firmware");

                // Decodes the controller's firmware array in place. The attached unit's version
                // decides whether one or two XOR passes are applied.
                byte fwArray[] = decryptArray(con.getFirmwareArray(), con.getFirmwareFileVersion(), con.getAttachedUnitFwVersion());

                tempFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") 
                + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "SysF.xsf");
                
                try
                {
                    // createNewFile does nothing if the file exists, and the FileOutputStream then
                    // truncates it, so each run overwrites the previous payload.
                    tempFile.createNewFile();

                    BufferedOutputStream o = new BufferedOutputStream(new FileOutputStream(tempFile));
                    o.write(fwArray);
                    o.flush();
                    o.close();

                    // The transfer runs on its own thread and is started before setVisible(true),
                    // because the modal display below blocks this constructor until the window
                    // closes.
                    Xmodem_TX xt = new Xmodem_TX(tempFile, out, in);
                    xt.start();

                }catch(IOException e)
                {
                    System.err.println(e);
                    status.setText("Failed to unpack firmware file.");
                    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                }
                
                // Shown even after an IOException, so the failure message stays visible and the
                // window can then be closed.
                setVisible(true);
            }
            
        }
        else
        {
            System.out.println("Firmware update failed.");

            // If the status still holds its initial text, the controller gave no reason, so only a
            // generic message is shown.
            if(status.getText().startsWith("Waiting"))
                JOptionPane.showMessageDialog(parent,"Firmware not updated.", "Information", JOptionPane.INFORMATION_MESSAGE);
            else
                JOptionPane.showMessageDialog(parent,"Firmware not updated: " + status.getText(), "Information", JOptionPane.INFORMATION_MESSAGE);
            
            // The dialog was never shown on this path, so hiding it and allowing disposal ends it
            // without user interaction.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setVisible(false);
        }
        
    }
    /**
     * XORs the array in place with a fixed repeating key and returns the same array. Every key
     * position restores its byte exactly, so there are no bounds checks or partial writes.
     */
    private byte[] decryptArray(byte firmware[], int fwFileVersion, int attachedFwVersion)
    {
        // Versions are encoded as integers, as 10046 stands for 1.00.46, so units at 10049 or
        // above get an extra two-byte XOR pass after the sixteen-byte one.
        if(attachedFwVersion >= 10049)
        {
            // Each pass of this loop covers sixteen bytes, because fifteen increments happen
            // inside the body and one in the for header. For the 62464-byte array that is 3904
            // passes, ending exactly at the last index.
            for(int i = 0; i < firmware.length; i++)
            {
                firmware[i] = (byte) (firmware[i] ^ (byte)0xa5); i++;
                firmware[i] = (byte) (firmware[i] ^ (byte)0x6e); i++;
                firmware[i] = (byte) (firmware[i] ^ (byte)0xf5); i++;
                firmware[i] = (byte) (firmware[i] ^ (byte)0x4a); i++;
                firmware[i] = (byte) (firmware[i] ^ (byte)0x67); i++;
                firmware[i] = (byte) (firmware[i] ^ (byte)0x3d); i++;
                firmware[i] = (byte) (firmware[i] ^ (byte)0x23); i++;
                firmware[i] = (byte) (firmware[i] ^ (byte)0x1d); i++;
                firmware[i] = (byte) (firmware[i] ^ (byte)0x5c); i++;
                firmware[i] = (byte) (firmware[i] ^ (byte)0x8d); i++;
                firmware[i] = (byte) (firmware[i] ^ (byte)0x3a); i++;
                firmware[i] = (byte) (firmware[i] ^ (byte)0x7a); i++;
                firmware[i] = (byte) (firmware[i] ^ (byte)0xe4); i++;
                firmware[i] = (byte) (firmware[i] ^ (byte)0x7e); i++;
                firmware[i] = (byte) (firmware[i] ^ (byte)0xde); i++;
                firmware[i] = (byte) (firmware[i] ^ (byte)0xb7); 
            }
            
            // Second pass, two bytes per iteration: even indexes and odd indexes get different
            // keys, giving 31232 iterations over 62464 bytes.
            for(int i = 0; i < firmware.length; i++)
            {
                firmware[i] = (byte) (firmware[i] ^ (byte)0xa5); i++;
                firmware[i] = (byte) (firmware[i] ^ (byte)0xac);
            }
            
        }else
        {
            for(int i = 0; i < firmware.length; i++)
            {
                    firmware[i] = (byte) (firmware[i] ^ (byte)0xa5); i++;
                    firmware[i] = (byte) (firmware[i] ^ (byte)0x6e); i++;
                    firmware[i] = (byte) (firmware[i] ^ (byte)0xf5); i++;
                    firmware[i] = (byte) (firmware[i] ^ (byte)0x4a); i++;
                    firmware[i] = (byte) (firmware[i] ^ (byte)0x67); i++;
                    firmware[i] = (byte) (firmware[i] ^ (byte)0x3d); i++;
                    firmware[i] = (byte) (firmware[i] ^ (byte)0x23); i++;
                    firmware[i] = (byte) (firmware[i] ^ (byte)0x1d); i++;
                    firmware[i] = (byte) (firmware[i] ^ (byte)0x5c); i++;
                    firmware[i] = (byte) (firmware[i] ^ (byte)0x8d); i++;
                    firmware[i] = (byte) (firmware[i] ^ (byte)0x3a); i++;
                    firmware[i] = (byte) (firmware[i] ^ (byte)0x7a); i++;
                    firmware[i] = (byte) (firmware[i] ^ (byte)0xe4); i++;
                    firmware[i] = (byte) (firmware[i] ^ (byte)0x7e); i++;
                    firmware[i] = (byte) (firmware[i] ^ (byte)0xde); i++;
                    firmware[i] = (byte) (firmware[i] ^ (byte)0xb7); 
            }
        }
        
        // The returned reference is the controller's own array, now holding decoded bytes.
        return firmware;
    }
    /**
     *  Inner class that selects, extracts and validates the firmware file.
     */
    
    private class UpdateFirmware_Controller
    {
        /**
         * Serial streams are stored here but are not read within this class.
         */
        private InputStream serialIn;
        private OutputStream serialOut;
        
        private SetupBlockAccess setupBlock;
        /**
         * Fixed payload size. Every accepted file is a header plus these 62464 bytes plus a
         * two-byte checksum.
         */
        protected byte firmwareArray[] = new byte[62464];
        
        private JFrame parent;
        /**
         * Extraction target for the chosen zip entry. Each run overwrites it.
         */
        private File fwFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Firmware" + System.getProperty("file.separator") + "zpufw");
        private String path = System.getProperty("user.home") + System.getProperty("file.separator") + "Pace";
        private String model = "";
        private String fwRev = "";
        private String hwRev = "";
        private String firmwareFolder = System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Firmware" + System.getProperty("file.separator");
        /**
         * Stays false until every check passes. Each early return leaves it false, and the dialog
         * constructor reads it.
         */
        private boolean success = false;
        /**
         * Versions in the dotted form with the dots removed, as "1.00.46" becomes 10046. updatedFw
         * comes from the file header, connectedFw from the setup block.
         */
        public int updatedFw;
        public int connectedFw;
        
        public boolean getSuccessState()
        {
            return success;
        }
        
        public byte[] getFirmwareArray()
        {
            return firmwareArray;
        }
        
        public int getFirmwareFileVersion()
        {
            return updatedFw;
        }
        
        public int getAttachedUnitFwVersion()
        {
            return connectedFw;
        }
        
        /**
         * Runs the whole selection and validation in order: choose zip, pick entry, extract, check
         * size, check checksum, split header, then check hardware, model and version. Any failing
         * step sets a status or shows a dialog, leaves success false and returns.
         */
        private UpdateFirmware_Controller(JFrame parent, InputStream serialIn, OutputStream serialOut, SetupBlockAccess setupBlock)
        {
            char modelArray[];
            char fwArray[];
            char hwArray[];
            
            String updateModel, updateFw, hwRevFwFile;
            
            this.parent = parent;
            this.serialIn = serialIn;
            this.serialOut = serialOut;
            this.setupBlock = setupBlock;
            
            // Model, firmware and hardware revision strings of the attached unit, read from the
            // setup block before any file is chosen.
            this.model = setupBlock.getModelWithoutMv();
            this.fwRev = setupBlock.getFwRev();
            this.hwRev = setupBlock.getHwRev();
            
            SelectFirmwareFile fileSelector = new SelectFirmwareFile(parent);
            File zipFile = fileSelector.getFirmwareFile();
            // A null result, as when the chooser is cancelled, ends without any message.
            if (zipFile == null)
            {
                success = false;
                return;
            }
            // Removes the characters at indexes 5 and 6 of the hardware revision, the positions
            // where the later comparison re-inserts a colon and a space, so the result matches the
            // suffix of zip entry names.
            StringBuffer hwSB = new StringBuffer(hwRev);
            hwSB.delete(5,7);

            String selectThisEntry = null;
            
            try
            {
                ZipFile zip = new ZipFile(zipFile);
                
                // A zip whose path contains "repair" is matched on the first six characters of the
                // model alone. Otherwise both model and hardware revision must match.
                if(zip.getName().contains("repair") == true)
                {
                    // No break follows a match, so if several entries match, the last one in zip
                    // order is used.
                    for (Enumeration e = zip.entries(); e.hasMoreElements();)
                    {
                        ZipEntry entry = (ZipEntry) e.nextElement();
                        if(entry.getName().contains(model.substring(0,6)))
                            selectThisEntry = entry.getName();
                    }
                }
                else
                {
                    for (Enumeration e = zip.entries(); e.hasMoreElements();)
                    {
                        ZipEntry entry = (ZipEntry) e.nextElement();
                        // The entry name must begin with the full model followed by a space and
                        // end with the stripped hardware revision plus ".xru".
                        if(entry.getName().startsWith(model + " ") && entry.getName().endsWith(hwSB.toString() + ".xru"))
                            selectThisEntry = entry.getName();
                    }
                }

                if (selectThisEntry == null)
                {
                    JOptionPane.showMessageDialog(parent,"Firmware for current model is not included in selected firmware file.", "Information", JOptionPane.INFORMATION_MESSAGE);
                    success = false;
                    return;
                }
                
                // The chosen entry is copied byte for byte to fwFile, and the copy is validated
                // from disk afterwards.
                ZipEntry entry = zip.getEntry(selectThisEntry);
                InputStream in = zip.getInputStream(entry);
                
                fwFile.createNewFile();
                
                BufferedOutputStream o = new BufferedOutputStream(new FileOutputStream(fwFile));
                                                                    
                BufferedInputStream i = new BufferedInputStream(in);
                
                int r = 0;
                
                // Copies one byte at a time while the stream reports available bytes, stopping
                // early on -1. The size check below catches a short copy.
                while(i.available() > 0)
                {
                    r = i.read();
                    
                    if(r == -1)
                        break;
                    
                    o.write(r);
                    o.flush();
                    
                }
                o.close();
                i.close();
                // Marks extraction only. The validation steps below can still reset success to
                // false.
                success = true;
            }
            catch(ZipException e)
            {
                JOptionPane.showMessageDialog(parent,"The file selected is not a valid firmware file.", "Information", JOptionPane.INFORMATION_MESSAGE);
                System.err.println(e);
                success = false;
                return;
            }
            catch(IOException e)
            {
                JOptionPane.showMessageDialog(parent,"Error: " + e.getMessage(), "Information", JOptionPane.INFORMATION_MESSAGE);
                System.err.println(e);
                success = false;
                return;
            }
            
            // From here on, failures are reported through the status label rather than through
            // dialogs, except for the checksum, hardware and version prompts.
            status.setText("Validating XR5 model");
            UpdateFirmwareFromRAM.model.setText(setupBlock.getModel());
            // Shows the unit's firmware revision after its first seven characters.
            UpdateFirmwareFromRAM.fwRev.setText(fwRev.substring(7));
            
            // Four sizes are accepted, one per model-name length. Header = model + 7 firmware
            // chars + 9 hardware chars, then 62464 payload bytes and 2 checksum bytes; for
            // example, 9 + 7 + 9 + 62464 + 2 = 62491.
            if((fwFile.length() != 62491) && (fwFile.length() != 62493) && (fwFile.length() != 62488) && (fwFile.length() != 62490))
            {
                status.setText("Incorrect file size: " + fwFile.length() + " bytes. Exited.");
                success = false;
                return;
            }else
            {
                try
                {
                    // The whole file is read into memory for the checksum and the header split. A
                    // single read call fills it in one go.
                    byte fullFile[] = new byte[(int)fwFile.length()];
                    BufferedInputStream input  =new BufferedInputStream(new FileInputStream(fwFile));
                    input.read(fullFile);
                    input.close();

                    byte embeddedChecksum[] = new byte[2];

                    // The checksum is stored high byte first: the byte before last is the high
                    // byte and the last byte is the low byte.
                    embeddedChecksum[1] = fullFile[fullFile.length - 2];
                    embeddedChecksum[0] = fullFile[fullFile.length - 1];

                    int checksum = 0;
                    int i;
                    byte ck[] = new byte[2];

                    // Runs CRCCalc.updateCRC from 0 over every byte except the trailing two, that
                    // is, over the header and the payload.
                    for(i = 0; i < fullFile.length - 2; i++)
                        checksum = CRCCalc.updateCRC(fullFile[i], checksum);

                    // Splits the computed value into low and high bytes. Both values below are
                    // rebuilt with signed bytes in the same way, so they are equal exactly when
                    // the byte pairs are equal.
                    ck[0] = (byte)(checksum & 255);
                    ck[1] = (byte)((checksum & 65280) >>> 8);

                    int embeddedCk = (embeddedChecksum[1] * 256) + embeddedChecksum[0];
                    int calcCk = (ck[1] * 256) + ck[0];

                    if(embeddedCk != calcCk)
                    {
                        JOptionPane.showMessageDialog(parent,"Checksum is incorrect for firmware file. Please get a new copy of the firmware. ", "Information", JOptionPane.INFORMATION_MESSAGE);
                        status.setText("Update Aborted.");
                        success = false;
                        return;
                    }

                    // Nine-character model: the header is 25 bytes, and the payload runs from
                    // index 25 to 62488, just before the checksum.
                    if(fwFile.length() == 62491)
                    {
                        modelArray = new char[9];
                        fwArray = new char[7];
                        hwArray = new char[9];

                        for(int n =0; n < modelArray.length; n++)
                            modelArray[n] = (char)fullFile[n];

                        for(int n = 0; n < fwArray.length; n++)
                            fwArray[n] = (char)fullFile[n + modelArray.length];

                        for(int n = 0; n < hwArray.length; n++)
                            hwArray[n] = (char)fullFile[n + modelArray.length + fwArray.length];

                        for(int n = 0; n < firmwareArray.length; n++)
                            firmwareArray[n] = fullFile[n + modelArray.length + fwArray.length + hwArray.length];
                    }else if(fwFile.length() == 62488)
                    {
                        // Six-character model in a 62488-byte file: header of 6 + 7 + 9 = 22
                        // bytes.
                        modelArray = new char[6];
                        fwArray = new char[7];
                        hwArray = new char[9];

                        for(int n =0; n < modelArray.length; n++)
                            modelArray[n] = (char)fullFile[n];

                        for(int n = 0; n < fwArray.length; n++)
                            fwArray[n] = (char)fullFile[n + modelArray.length];

                        for(int n = 0; n < hwArray.length; n++)
                            hwArray[n] = (char)fullFile[n + modelArray.length + fwArray.length];

                        for(int n = 0; n < firmwareArray.length; n++)
                            firmwareArray[n] = fullFile[n + modelArray.length + fwArray.length + hwArray.length];
                    }
                    else if(fwFile.length() == 62490)
                    {
                        // Eight-character model in a 62490-byte file: header of 24 bytes.
                        modelArray = new char[8];
                        fwArray = new char[7];
                        hwArray = new char[9];


                        for(int n =0; n < modelArray.length; n++)
                            modelArray[n] = (char)fullFile[n];

                        for(int n = 0; n < fwArray.length; n++)
                            fwArray[n] = (char)fullFile[n + modelArray.length];

                        for(int n = 0; n < hwArray.length; n++)
                            hwArray[n] = (char)fullFile[n + modelArray.length + fwArray.length];

                        for(int n = 0; n < firmwareArray.length; n++)
                            firmwareArray[n] = fullFile[n + modelArray.length + fwArray.length + hwArray.length];
                    }
                    else
                    {
                        // The remaining accepted size, 62493, holds an eleven-character model and
                        // a 27-byte header.
                        modelArray = new char[11];
                        fwArray = new char[7];
                        hwArray = new char[9];


                        for(int n =0; n < modelArray.length; n++)
                            modelArray[n] = (char)fullFile[n];

                        for(int n = 0; n < fwArray.length; n++)
                            fwArray[n] = (char)fullFile[n + modelArray.length];

                        for(int n = 0; n < hwArray.length; n++)
                            hwArray[n] = (char)fullFile[n + modelArray.length + fwArray.length];

                        for(int n = 0; n < firmwareArray.length; n++)
                            firmwareArray[n] = fullFile[n + modelArray.length + fwArray.length + hwArray.length];
                    }

                    // The file's nine hardware characters get a colon at index 5 and a space at
                    // index 6, giving eleven characters in the form of the setup block's hardware
                    // revision.
                    hwRevFwFile = new String(hwArray);

                    StringBuffer sb = new StringBuffer(hwRevFwFile);
                    sb.insert(5,":");
                    sb.insert(6," ");
                    hwRevFwFile = sb.toString();

                    // A hardware mismatch aborts only for repair files. For other files the entry
                    // was already chosen by its hardware suffix.
                    if(!hwRev.equalsIgnoreCase(hwRevFwFile) && zipFile.getName().contains("repair"))
                    {
                        JOptionPane.showMessageDialog(parent,"Firmware file is for " + hwRevFwFile + " connected to " + hwRev + ", Update Aborted.", "Information", JOptionPane.INFORMATION_MESSAGE);
                        status.setText("Update Aborted.");
                        success = false;
                        return;
                    }

                    // The file's model and firmware strings are shown beside the unit's own values
                    // in the dialog.
                    updateModel = new String(modelArray);
                    UpdateFirmwareFromRAM.new_model.setText(updateModel);
                    updateFw = new String(fwArray);
                    UpdateFirmwareFromRAM.new_fwRev.setText(updateFw);

                    // Models longer than six characters must match on their first seven
                    // characters, shorter ones on their first five. Either way the prefix only has
                    // to appear somewhere in the file's model.
                    if(model.length() > 6)
                    {
                        if(!updateModel.contains(model.substring(0,7)))
                        {
                            status.setText("Firmware file is for " + updateModel + " connected to " + model + ", Update Aborted.");
                            success = false;
                            return;
                        }
                    }else
                    {
                        if(!updateModel.contains(model.substring(0,5)))
                        {
                            status.setText("Firmware file is for " + updateModel + " connected to " + model + ", Update Aborted.");
                            success = false;
                            return;
                        }
                    }

                    // Removing index 1 and then index 3 of the shortened string strips both dots:
                    // "1.00.46" becomes "100.46" and then "10046".
                    StringBuffer sb2 = new StringBuffer(updateFw);
                    sb2.deleteCharAt(1); sb2.deleteCharAt(3);

                    intFirmwareVersion = connectedFw;
                    updatedFw = new Integer(new String(sb2)).intValue();

                    // The unit's version is read here, after the file's version has been parsed,
                    // and it is also what decryptArray later receives.
                    connectedFw = setupBlock.getFwRevInt();

                    // Units below 10046 (1.00.46) are refused outright, before any version prompt.
                    if(connectedFw < 10046)
                    {
                        status.setText("The attached unit firmware is below 1.00.46.");
                        success = false;
                        return;
                    }
                    
                    // A downgrade needs confirmation. Targets below 10033 (1.00.33) get a stronger
                    // warning that mentions software compatibility.
                    if(updatedFw < connectedFw)
                    {
                    	if(updatedFw >= 10033)
                    	{
	                        // The fourth argument is the option type; INFORMATION_MESSAGE has the
	                        // same value as YES_NO_CANCEL_OPTION, so Yes, No and Cancel appear.
	                        // Any answer other than Yes, including closing the box, aborts.
	                        int response = JOptionPane.showConfirmDialog(parent,"The selected firmware file is a lower version than the logger's current firmware.\nDo you wish to update anyway?","Information",JOptionPane.INFORMATION_MESSAGE);
	                        if(response != JOptionPane.YES_OPTION)
	                        {
	                            status.setText("User canceled.");
	                            success = false;
	                            return;
	                        }
                    	}
                    	else
                    	{
                    		int response = JOptionPane.showConfirmDialog(parent,"The selected firmware file is a lower version than the logger's current firmware.\nIt is also not compatible with LogXR software.\nDo you wish to update anyway?","Information",JOptionPane.INFORMATION_MESSAGE);
	                        if(response != JOptionPane.YES_OPTION)
	                        {
	                            status.setText("User canceled.");
	                            success = false;
	                            return;
	                        }
                    	}
                    }
                    else if(updatedFw == connectedFw)
                    {
                        // Reinstalling the same version also needs confirmation. A newer version
                        // proceeds with no prompt.
                        int response = JOptionPane.showConfirmDialog(parent,"The selected firmware file is the same as the logger's current firmware.\nDo you wish to update anyway?","Information",JOptionPane.INFORMATION_MESSAGE);
                        if(response != JOptionPane.YES_OPTION)
                        {
                            status.setText("User canceled.");
                            success = false;
                            return;
                        }
                    }
                        

                    }catch(IOException e)
                    {
                        status.setText("File exception error.");
                        success = false;
                        return;
                    }
            }
        }
    }
   /**
     *  Inner class that implements Xmodem protocol.
     */
    class Xmodem_TX
        extends Thread
    {
        /**
         * Xmodem sender: it waits for the receiver's start byte, sends fixed 128-byte blocks with
         * CRC and resends each until acknowledged, then sends EOT.
         */
        private BufferedInputStream in;
        /**
         * One framed packet: 3 header bytes, 128 data bytes and 2 CRC bytes.
         */
        private byte sendArray[] = new byte[133];
        private byte data[] = new byte[128];
        /**
         * Xmodem numbers blocks from 1. The value is cast to a byte when framed, so it wraps to 0
         * after 255.
         */
        private int packetNumber = 1;
        private RxStream rx;
        String sData = new String("C");
        private boolean success = true;

        private static final int EOT = 0x04;

        private InputStream serialIn;
        private OutputStream serialOut;
        private File fileToSend;
        private Observer observer;
        /**
         * Stays 0, so each ACK wait in RxStream becomes a blocking read with no timeout.
         */
        private int waitForResponse = 0;

        // Constructor.
        Xmodem_TX(File file, OutputStream sSnd, InputStream sRcv)
        {
            serialIn = sRcv;
            serialOut = sSnd;
            fileToSend = file;
            this.waitForResponse = waitForResponse;
        }

        // Thread run method.
        public void run()
        { 
            try
            { 
                in = new BufferedInputStream(new FileInputStream(fileToSend));
                // Counts failed link attempts. Each attempt waits up to 20 seconds, so 15 failures
                // take up to about five minutes.
                int linkCount = 0;

                do
                {
                    if(makeLink() == false)
                    {
                        if(++linkCount >= 15)
                        {
                            status.setText("Could not establish a link.");
                            UpdateFirmwareFromRAM.this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                            System.out.println("Xmodem TX: Timeout connection.");
                            success = false;
                            in.close();
                            return;
                        }
                    }
                    else
                    {
                        int repeatLimit = 0;

                        // Integer division gives the block count: 62464 / 128 = 488. Any trailing
                        // bytes short of a full block would not be sent.
                        for(int i = 0; i < ((fileToSend.length() / 128)); i++)
                        {
                            repeatLimit = 0;

                            // The file length is a multiple of 128, so each read returns one full
                            // block into data.
                            in.read(data);
                            sendArray = packageArray(data, packetNumber);

                            // Incremented before display and before the next block, so after the
                            // last of 488 blocks it reads 489.
                            packetNumber++;

                            status.setText("Sending block " + packetNumber + " of 489");

                            // Resends the same packet until one ACK byte arrives, giving up after
                            // 20 sends and leaving the window closable.
                            do
                            {
                                sendPacket(sendArray);

                                if(++repeatLimit >= 20)
                                {
                                    System.out.println("Xmodem TX: Retry limit.");
                                    UpdateFirmwareFromRAM.this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                                    success = false;
                                    in.close();
                                    return;
                                }
                            }
                            while (listenForResponse() == false);
                        }
                        // After every block is acknowledged, leaves the link retry loop. The loop
                        // repeats only when makeLink fails.
                        break;
                    }
                }                
                while(true);

                // EOT is sent once, and no acknowledgement is awaited before the success display
                // is set.
                serialOut.write(EOT);
                serialOut.flush();
                success = true;
                in.close();
                
                // With 488 blocks sent, packetNumber is 489 here.
                status.setText("Sent " + packetNumber + " of 489 blocks");
                UpdateFirmwareFromRAM.this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                fwRevLabel.setText("Updated to: ");
                fwRev.setText(new_fwRev.getText());
                new_fwRev.setText(""); new_fwRevLabel.setText(""); new_fwRev.setBorder(null);
                status.setText("Update Successful");
                comPortLabel.setText(" ");
                comPort.setText(" ");
                // Clears the warning text and replaces it with the setup reminder, because the
                // transfer has finished.
                warningText.replaceRange(null, 0, warningText.getText().length());
                warningText.append("Please send a setup to set \nthe logger's time clock.");

                System.out.println("Xmodem TX: sending EOT.");
            }
            catch(IOException e)
            {
                 System.err.println(e);
                 UpdateFirmwareFromRAM.this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            }
        }

        public boolean getSuccessState()
        {
            return success;
        }

        /*
            Receives a 'C' from the receiver stream in order to make the connection.
        */
        private boolean makeLink()
        {
            // Waits up to 20 seconds for the receiver's first byte. Any 'C' or ACK byte counts as
            // a link.
            sData = "C"; // Awaiting 'C'
            rx = new RxStream(20000);
            rx.setDaemon(true);
            rx.start();

            // Blocks the transfer thread by spinning until the reader thread ends, so only one
            // RxStream reads the port at a time.
            while(rx.isAlive()) { }

            if(rx.success == false)
                return false;
            else
                return true;
        }

        /* Creates a 133 byte packet with its corresponding
        information in respect to the Xmodem-CRC
        format. */
        private byte[] packageArray(byte data[], int packetNumber)
        {
            byte sendArray[] = new byte[133];
            int checksum;

            // Xmodem-CRC framing: SOH, the block number, then its one's complement, so the
            // receiver can check the number.
            sendArray[0] = (byte)0x01;                  // Start of header
            sendArray[1] = (byte)packetNumber;          // Packet number sent
            sendArray[2] = (byte)~packetNumber;         // 1's complement of packet number

            for(int i = 0; i < 128; i++)               // 128 bytes worth of data
                sendArray[i + 3] = data[i];

            // The CRC covers the 128 data bytes only. Only the low 16 bits are kept and then
            // written high byte first.
            checksum = calculateCRC(data);             // Get the corresponding checksum

            checksum &= 0xFFFF;

            sendArray[131] = (byte)((checksum >> 8) & 0xff);
            sendArray[132] = (byte) (checksum & 0xff);

            return sendArray;
        }

        /*
            Send the 133 byte array to the serial port (tx stream).
        */
        private void sendPacket(byte packet_133bytes[])
        {
            // Write errors are only logged, so a failed send shows up as a missing ACK and a
            // retry.
            System.out.println("Xmodem TX: Sending packet " + packetNumber);

            try
            {
                serialOut.write(packet_133bytes);
                serialOut.flush();
            }
            catch (IOException e)
            {
                System.err.println(e);
            }
        }

        /*
            Responsible for listening for the ACK character from the
            receiver stream.
        */
        private boolean listenForResponse()
        {
            // Either ACK or 'C' counts as success in RxStream, so a repeated 'C' from the receiver
            // also advances to the next block.
            Character ACK = new Character((char)0x06);
            sData = ACK.toString();
            rx = new RxStream(waitForResponse);
            rx.setDaemon(true);
            rx.start();

            while(rx.isAlive()) { }

            if(rx.success == false)
            {
                System.out.println("Xmodem TX: No ACK.");
                return false;
            }
            else
            {
                System.out.println("Xmodem TX: ACK received.");
                return true;
            }
        }

        /*
            Calculate 16 bit CRC.
        */
        private int calculateCRC(byte data[])
        {
            // Accumulates through CRCCalc.updateCRC starting from 0, the same way the file
            // checksum is computed during validation.
            int checksum = 0;

            for( int i = 0 ; i < data.length; i++)
                checksum = CRCCalc.updateCRC(data[i], checksum);

            return checksum;
        }

        /*
            A class that reads one byte from the receiver (ie. RX) stream
            and succeeds if it is either the 'C' or the ACK character.
        */
        class RxStream
        extends Thread
        {
            /**
             * Read by the sending thread after this thread ends. The isAlive spin loop makes the
             * write finish before the read.
             */
            protected boolean success = false;
            int tmo = 10000;

            // Constructor
            RxStream(int timeout)
            {
                tmo = timeout;
            }

            // Thread run method.
            public void run()
            {
                int c = 0;
                try
                {
                    // With a positive timeout, polls every 10 ms until a byte is available or the
                    // deadline passes. With a zero timeout, skips polling and blocks on read.
                    long end = System.currentTimeMillis() + tmo;
                    while (tmo > 0 && serialIn.available() == 0 && System.currentTimeMillis() < end) Thread.sleep(10);
                    // On timeout nothing is read, so c stays 0 and the result is failure, as it is
                    // for an IOException or an end-of-stream -1.
                    if (tmo <= 0 || serialIn.available() > 0) c = serialIn.read();
                }
                catch(IOException e)
                {
                    System.err.println(e);
                }
                catch(InterruptedException ie) { }

                // 0x06 is ACK and 0x43 is 'C'. Any other byte counts as failure.
                if (c == 0x06)
                {
                    System.out.println("Xmodem TX: rxed ACK.");
                    success = true;
                }
                else if (c == 0x43)
                {
                    System.out.println("Xmodem TX: rxed C.");
                    success = true;
                }
                else
                {
                    System.out.println("RxStream: timeout. Leaving Xmodem TX.");
                    success = false;
                }
            }
        }
    }
    /*****************************************************/
    
    /**
     * For ActionListener implementation
     */
    public void actionPerformed(ActionEvent a)
    {

    }
    /*****************************************************/
    /**
     * For WindowListener implementation
     */
    public void windowDeactivated(WindowEvent w)
    {

    }
    public void windowActivated(WindowEvent w)
    {

    }
    public void windowDeiconified(WindowEvent w)
    {

    }
    public void windowIconified(WindowEvent w)
    {

    }
    public void windowOpened(WindowEvent w)
    {

    }
    public void windowClosed(WindowEvent w)
    {

    }
    /**
     * Reached only when close is attempted. The listener is removed first, so later close attempts
     * skip the temp-file deletion.
     */
    public void windowClosing(WindowEvent w)
    {
        removeWindowListener(this);
        tempFile.delete();
    }
    /*****************************************************/
}
