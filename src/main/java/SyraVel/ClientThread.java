package SyraVel;

import SetupBlock.SetupBlockAccess;

import SelleRia.Unpack_All_Data;

import SyneRio.ModemData;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class ClientThread extends Thread
{
    private String unitID;
    private Socket socket;
    private InputStream serialIn;
    private OutputStream serialOut;
    
    private final DateFormat timeFmt = DateFormat.getDateTimeInstance();
    
    private String path = System.getProperty("user.home")+System.getProperty("file.separator")+"Pace";
    private NumberFormat number = NumberFormat.getInstance();

    private SetupBlockAccess setupUnpacker;
    
    double[] slopes = new double[8];
    double[] offsets = new double[8];
    
    private File dataFolder = null;
    private File realTimeFolder = null;
    private File setupFolder = null;
    private String collectionTime;
    
    private File userSettingsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + 
                                    System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "userSettings.xsf");
    private String dFileExt = ".txt";
    private int fileExtIndex = 0;
        
    public ClientThread(Socket client)
    {
        this.socket = client;
    }

    public void run()
    {
        
        try 
        {
            this.serialIn = socket.getInputStream();
            this.serialOut = socket.getOutputStream();
            
            interactWithXR5();
            
            if (socket != null)
            {
                socket.close();
            }
        } 
        catch (Exception e) 
        {
                System.err.println(e.getMessage());
                e.printStackTrace();
         }
    }

    private void interactWithXR5() throws Exception
    {
        int rd = 0;
        byte[] rtBuf = new byte[46];
        for(int i = 0; i < rtBuf.length; i++)
        {
            if((rd = serialIn.read()) == -1)
            {
                break;
            }
            else
            {
                rtBuf[i] = (byte)rd;
            }
        }
        unitID = new String(rtBuf,0,8);
                
        if(!searchUnitListForFolders()) 
        {
            return;
        }
        
        byte[] rtBufSub = new byte[30];
        for(int i = 0; i< rtBufSub.length; i++)
        {
            rtBufSub[i] = rtBuf[i+8];
        }
        
        getSetupBlock();

        unpackRealTimeAndWrite(unitID, rtBufSub, realTimeFolder);
        
        checkIfGetDataSendSetup();
    }
    
    private void getSetupBlock() throws Exception
    {
        if(setupFolder != null && setupFolder.listFiles().length != 0)
        {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(setupFolder.listFiles()[0]));
            byte[] setupBlock = new byte[(int)setupFolder.listFiles()[0].length()];
            in.read(setupBlock);
            in.close();
            setupUnpacker = new SetupBlockAccess(setupBlock);
        }
    }
    
    private boolean searchUnitListForFolders()
    {
        File unitList = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Scheduler" + System.getProperty("file.separator") + "UnitList.xdi");
        
        if((!unitList.exists()) || unitList.length() == 0) 
        {
            hangUp();
            return false;
        }
        
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(unitList));
            String line = null;
            while((line = in.readLine()) != null)
            {
                if(!line.contentEquals(new StringBuffer(unitID)))
                {
                    in.readLine(); in.readLine(); in.readLine(); in.readLine(); in.readLine();
                    continue;
                } 
                
                else
                {
                    in.readLine();
                    collectionTime = in.readLine();
                    dataFolder = new File(in.readLine());
                    realTimeFolder = new File(in.readLine());
                    setupFolder = new File(in.readLine());
                    break;
                }
            }
            in.close();
            if(realTimeFolder == null)
            {
                hangUp();
                return false;
            }
        }
        catch(IOException e)
        {
            hangUp();
            return true;
        }
        return true;
    }

    private void checkIfGetDataSendSetup() throws Exception
    {
        if(collectionTime == null) 
        {
            throw new Exception("Collection Time is null.");
        }
        else
        {
            if(isTimeToCollect())
            {
                System.err.println("Time to get data and send setup");
                getData(dataFolder);
                sendSetup(setupFolder);
            }
            else System.err.println("Skip data and send setup");
        }
    }
    
    private boolean isTimeToCollect() throws Exception
    {
        long collection = getCollectionTimeInLong();
        long currentTime = System.currentTimeMillis();
        
        long lastDataFileModified;
        
        if(dataFolder == null) return false;

        if(!dataFolder.exists())
        {
            dataFolder.mkdir();
        }
        
        if(dataFolder.listFiles().length == 0) //list may be non-null but zero length
        {
            if(collection <= currentTime)
            {
                return true;
            }
            else 
            {
                return false;
            }
        }
        
        //check last file time
        lastDataFileModified = dataFolder.listFiles()[dataFolder.listFiles().length-1].lastModified();
        if(collectionTime.startsWith("Daily"))
        {           
            if(collection <= currentTime)
            {
                Date dataFileDate = new Date(lastDataFileModified);
                Date collectionDate = new Date(collection);
                
                if(dataFileDate.getDate() == collectionDate.getDate())
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
            else 
            {
                return false;
            }
        }
        else if(collectionTime.startsWith("Hourly"))
        {
            if(collection <= currentTime)
            {
                Date dataFileDate = new Date(lastDataFileModified);
                Date collectionDate = new Date(collection);
                
                if(dataFileDate.getHours() == collectionDate.getHours()) 
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
            else 
            {
                return false;
            }
        }
        else if(collectionTime.startsWith("Monthly"))
        {
            if(collection <= currentTime)
            {
                Date dataFileDate = new Date(lastDataFileModified);
                Date collectionDate = new Date(collection);
                
                if(dataFileDate.getMonth() == collectionDate.getMonth()) 
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
            else 
            {
                return false;
            }
        }
        else if(collectionTime.startsWith("Weekly"))
        {
            if(collection <= currentTime)
            {
                Calendar dataFileTime = GregorianCalendar.getInstance();
                dataFileTime.setTimeInMillis(lastDataFileModified);
                Calendar collectionTime = GregorianCalendar.getInstance();
                collectionTime.setTimeInMillis(collection);
                
                //always true, so a weekly schedule never collects here
                if(8 < 8 + 7)
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
            else 
            {
                return false;
            }
        }
        else return false;
    }

    private long getCollectionTimeInLong()
    {
        Date timestamp = new Date(System.currentTimeMillis());
        
        if(collectionTime.startsWith("Daily: "))
        {
            String hour = collectionTime.substring(7,9);
            String minute = collectionTime.substring(10,12);
            
            Integer i = new Integer(hour);
            Integer j = new Integer(minute);
            
            return (new Date(timestamp.getYear(), timestamp.getMonth(), timestamp.getDate(), i.intValue(), j.intValue(), timestamp.getSeconds())).getTime();
        }
        else if(collectionTime.startsWith("Hourly: "))
        {
            String hour = collectionTime.substring(8,10);
            String minute = collectionTime.substring(11,13);
            
            
            Integer j = new Integer(minute);
            
            return (new Date(timestamp.getYear(), timestamp.getMonth(), timestamp.getDate(), timestamp.getHours(), j.intValue(), timestamp.getSeconds())).getTime();
        }
        else if(collectionTime.startsWith("Monthly: "))
        {
            String hour = collectionTime.substring(9,11);
            String minute = collectionTime.substring(12,14);
            String dayOfMonth = collectionTime.substring(16,18);
            
            Integer i = new Integer(hour);
            Integer j = new Integer(minute);
            Integer k = new Integer(dayOfMonth);
            
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestamp.getTime());
            c.set(Calendar.HOUR_OF_DAY, i.intValue());
            c.set(Calendar.MINUTE, j.intValue());
            c.set(Calendar.DAY_OF_MONTH, k.intValue());
            
            return c.getTimeInMillis();
        }
        else if(collectionTime.startsWith("Weekly: "))
        {
            String hour = collectionTime.substring(8,10);
            String minute = collectionTime.substring(11,13);
            String dayOfWeek = collectionTime.substring(15);
          
            if(dayOfWeek.startsWith("Sunday")) dayOfWeek = "0";
            if(dayOfWeek.startsWith("Monday")) dayOfWeek = "1";
            if(dayOfWeek.startsWith("Tuesday")) dayOfWeek = "2";
            if(dayOfWeek.startsWith("Wednesday")) dayOfWeek = "3";
            if(dayOfWeek.startsWith("Thursday")) dayOfWeek = "4";
            if(dayOfWeek.startsWith("Friday")) dayOfWeek = "5";
            if(dayOfWeek.startsWith("Saturday")) dayOfWeek = "6";
                  
            Integer i = new Integer(hour);
            Integer j = new Integer(minute);
            Integer k = new Integer(dayOfWeek);
            
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestamp.getTime());
            c.set(Calendar.HOUR_OF_DAY, i.intValue());
            c.set(Calendar.MINUTE, j.intValue());
            c.set(Calendar.DAY_OF_WEEK, k.intValue());
            
            return c.getTimeInMillis();
        }
        return timestamp.getTime();
    }
    
    private boolean getData(File dataFolder) throws IOException
    {
        //read the user setting that decides whether data files end in .txt or .csv
        try{
            ObjectInputStream settings = new ObjectInputStream(new FileInputStream(userSettingsFile));
            fileExtIndex = settings.readByte();
            settings.close();
        }
        catch (Exception e){System.err.println(e);}
                
        if(fileExtIndex == 0) dFileExt = ".txt";
        else dFileExt = ".csv";
        
        dataFolder = fileScroller(dataFolder);
        
        if(dataFolder == null) 
        {
            return false;
        }
        
        //create new file if necessary
        if(!dataFolder.exists()) 
        {
            try
            {
                dataFolder.createNewFile();
            }
            catch(IOException e) 
            {
                System.err.println(e);
            }
        }
        
        ModemData data = new ModemData(serialIn, serialOut, dataFolder);
        
        if(data.getSuccessState())
        {
            Unpack_All_Data unpackAllData = new Unpack_All_Data(data.getDataFile(), serialIn, serialOut, false, true);
            if(unpackAllData.getSuccessState()) return true;
            else return false;
        }
        else return true;
    }
    
    private void sendSetup(File setupFolder)
    {
        if(!setupFolder.isDirectory()) return;
        if(setupFolder.list() == null || setupFolder.list().length == 0) return;
        else setupFolder = setupFolder.listFiles()[0];
        
        if(setupFolder.length() != 1536) 
        {
            return;
        }
        
        byte[] data = new byte[1536];
        EthernetSetup setup = new EthernetSetup(setupFolder, serialIn, serialOut);
        setup.getReleaseString();
        if(setup.getSuccessState())
        {
        }
    }
    
    //returns a new, non-existing data file so nothing gets overwritten
    private File fileScroller(File clientPath)
    {
        
        if(!clientPath.isDirectory()) return null;
        if(!clientPath.exists()){
            return null;
        }
        
        //find the first unused Data file name
        if(clientPath.getPath().endsWith("Data"))
        {
            clientPath = new File(clientPath + System.getProperty("file.separator") + "Data-0000001" + dFileExt);
            
            while(clientPath.exists())
            {
                clientPath = getNextFile(clientPath);
                if(clientPath == null) return null;
            }
            return clientPath;
        }
        return null;
    }
    
    private File getNextFile(File clientPath)
    {
        String parentDir = clientPath.getParent();
        String child = clientPath.getName();
        
        if(child.startsWith("Data-"))
        {
            String number = child.substring(5, 12);
            Integer i = new Integer(number);
            int nextNumber = i.intValue() + 1;
            i = new Integer(nextNumber);
            
            String newNumber = i.toString();
            
            while(newNumber.length() < 7)
            {
                newNumber = "0" + newNumber;
            }
            child = "Data-" + newNumber + dFileExt;
            return new File(parentDir, child);
        }
        else
        {
            return null;
        }        
    }
    
    private void hangUp()
    {
        try
        {
            serialIn.close();
            serialOut.close();
            socket.close();
        }catch (IOException e)
        {
            System.err.println(e);
        }
    }
    
    public void unpackRealTimeAndWrite(String unitID, byte[] rtArray, File rtFolder) throws Exception
    {
        if(((int)(rtArray[0]) & 0xFF) != 0x01 || ((int)(rtArray[rtArray.length - 1]) & 0xFF) != 0xFF)
        {
            return;
        }
        
        File appendFile;
        
        if(rtFolder.listFiles() != null && rtFolder.listFiles().length != 0)
        {
            appendFile = rtFolder.listFiles()[0];
        }
        else
        {
            appendFile = new File(rtFolder, "RealTime.txt");
            
        }
        if(!appendFile.exists()) appendFile.createNewFile();
        
        System.err.println("Real Time File: " + appendFile.getPath());

        slopes[0] = new Double(setupUnpacker.getAnalogSlopes()[0]).doubleValue();
        slopes[1] = new Double(setupUnpacker.getAnalogSlopes()[1]).doubleValue();
        slopes[2] = new Double(setupUnpacker.getAnalogSlopes()[2]).doubleValue();
        slopes[3] = new Double(setupUnpacker.getAnalogSlopes()[3]).doubleValue();
        slopes[4] = new Double(setupUnpacker.getAnalogSlopes()[4]).doubleValue();
        slopes[5] = new Double(setupUnpacker.getAnalogSlopes()[5]).doubleValue();
        slopes[6] = new Double(setupUnpacker.getAnalogSlopes()[6]).doubleValue();
        slopes[7] = new Double(setupUnpacker.getAnalogSlopes()[7]).doubleValue();
        
        offsets[0] = new Double(setupUnpacker.getAnalogOffsets()[0]).doubleValue();
        offsets[1] = new Double(setupUnpacker.getAnalogOffsets()[1]).doubleValue();
        offsets[2] = new Double(setupUnpacker.getAnalogOffsets()[2]).doubleValue();
        offsets[3] = new Double(setupUnpacker.getAnalogOffsets()[3]).doubleValue();
        offsets[4] = new Double(setupUnpacker.getAnalogOffsets()[4]).doubleValue();
        offsets[5] = new Double(setupUnpacker.getAnalogOffsets()[5]).doubleValue();
        offsets[6] = new Double(setupUnpacker.getAnalogOffsets()[6]).doubleValue();
        offsets[7] = new Double(setupUnpacker.getAnalogOffsets()[7]).doubleValue();
        
        
        
        double i1, i2, i3, i4, i5, i6, i7, i8;

        int channelOnOff = setupUnpacker.getChannelOnOff();
        float ambientTemperature = 0;
        if (setupUnpacker.getModel().startsWith("XR5-SE") && (setupUnpacker.getFwRevInt()> 72*140))
        {
            if (rtArray.length < 31)
            {
                return;
            }
            int adAmbient = ((((int)(rtArray[30]) & 0xFF) * 256) + ((rtArray[29] & 0xFF)) & 0x0FFF);
            ambientTemperature = (float)setupUnpacker.ambientTemperatureScaler(adAmbient);
        }

        String value1 = setupUnpacker.scaleValue(((((int)(rtArray[2]) & 0xFF) * 256) + (rtArray[1] & 0xFF) & 0x0FFF), 0, 0, slopes[0], offsets[0], ambientTemperature);
        i1 = Double.parseDouble(value1);

        String value2 = setupUnpacker.scaleValue(((((int)(rtArray[4]) & 0xFF) * 256) + (rtArray[3] & 0xFF) & 0x0FFF), 1, 0, slopes[1], offsets[1], ambientTemperature);
        i2 = Double.parseDouble(value2);
        if(setupUnpacker.getSetupArray()[1164] == 4)
        {
            i2 = i1 - i2;
            number.setMaximumFractionDigits(3);
            number.setMinimumFractionDigits(2);
            number.setGroupingUsed(false);
            value2 = number.format(i2);
        }

        String value3 = setupUnpacker.scaleValue(((((int)(rtArray[6]) & 0xFF) * 256) + (rtArray[5] & 0xFF) & 0x0FFF), 2, 0, slopes[2], offsets[2], ambientTemperature);
        i3 = Double.parseDouble(value3);

        String value4 = setupUnpacker.scaleValue(((((int)(rtArray[8]) & 0xFF) * 256) + (rtArray[7] & 0xFF) & 0x0FFF), 3, 0, slopes[3], offsets[3], ambientTemperature);
        i4 = Double.parseDouble(value4);
        if(setupUnpacker.getSetupArray()[1166] == 4)
        {
            i4 = i3 - i4;
            number.setMaximumFractionDigits(3);
            number.setMinimumFractionDigits(2);
            number.setGroupingUsed(false);
            value4 = number.format(i4);
        }

        String value5 = setupUnpacker.scaleValue(((((int)(rtArray[10]) & 0xFF) * 256) + (rtArray[9] & 0xFF) & 0x0FFF), 4, 0, slopes[4], offsets[4], ambientTemperature);
        i5 = Double.parseDouble(value5);

        String value6 = setupUnpacker.scaleValue(((((int)(rtArray[12]) & 0xFF) * 256) + (rtArray[11] & 0xFF) & 0x0FFF), 5, 0, slopes[5], offsets[5], ambientTemperature);
        i6 = Double.parseDouble(value6);
        if(setupUnpacker.getSetupArray()[1168] == 4)
        {
            i6 = i5 - i6;
            number.setMaximumFractionDigits(3);
            number.setMinimumFractionDigits(2);
            number.setGroupingUsed(false);
            value6 = number.format(i6);
        }
        
        String value7 = setupUnpacker.scaleValue(((((int)(rtArray[14]) & 0xFF) * 256) + (rtArray[13] & 0xFF) & 0x0FFF), 6, 0, slopes[6], offsets[6], ambientTemperature);
        i7 = Double.parseDouble(value7);

        String value8 = setupUnpacker.scaleValue(((((int)(rtArray[16]) & 0xFF) * 256) + (rtArray[15] & 0xFF) & 0x0FFF), 7, 0, slopes[7], offsets[7], ambientTemperature);
        i8 = Double.parseDouble(value8);
        if(setupUnpacker.getSetupArray()[1170] == 4)
        {
            i8 = i7 - i8;
            number.setMaximumFractionDigits(3);
            number.setMinimumFractionDigits(2);
            number.setGroupingUsed(false);
            value8 = number.format(i8);
        }
        
        String value9 = setupUnpacker.scaleValue(((int)rtArray[20] & 0xFF)*65536*256+((int)rtArray[19] & 0xFF)*65536+((int)rtArray[18] & 0xFF)*256+((int)(rtArray[17]) & 0xFF), 8, 0, 1, 0, ambientTemperature);
        String value10 = setupUnpacker.scaleValue(((int)rtArray[24] & 0xFF)*65536*256+((int)rtArray[23] & 0xFF)*65536+((int)rtArray[22] & 0xFF)*256+((int)(rtArray[21]) & 0xFF), 9, 0, 1, 0, ambientTemperature);
        String value11 = setupUnpacker.scaleValue(((int)rtArray[28] & 0xFF)*65536*256+((int)rtArray[27] & 0xFF)*65536+((int)rtArray[26] & 0xFF)*256+((int)(rtArray[25]) & 0xFF), 10, 0, 1, 0, ambientTemperature);

        RandomAccessFile raf = new RandomAccessFile(appendFile, "rw");
        raf.seek(raf.length());
        
        raf.writeBytes(unitID + ", ");
        
        DateFormat date = new SimpleDateFormat ("yyyy/MM/dd, HH:mm:ss, ");
        date = new SimpleDateFormat ("yyyy/MM/dd, HH:mm:ss, ");
        raf.writeBytes(date.format (new Date()));

        if ((channelOnOff & 0x1) != 0)
        {
            raf.writeBytes(value1);
            if (channelOnOff > 1)
            {
                raf.writeBytes((char)setupUnpacker.getSetupArray()[1174] + " ");
            }
        }
        if ((channelOnOff & 0x2) != 0)
        {
            raf.writeBytes(value2);
            if (channelOnOff > 3)
            {
                raf.writeBytes((char)setupUnpacker.getSetupArray()[1174] + " ");
            }
        }
        if ((channelOnOff & 0x4) != 0)
        {
            raf.writeBytes(value3);
            if (channelOnOff > 7)
            {
                raf.writeBytes((char)setupUnpacker.getSetupArray()[1174] + " ");
            }            
        }
        if ((channelOnOff & 0x8) != 0)
        {
            raf.writeBytes(value4);
            if (channelOnOff > 15)
            {
                raf.writeBytes((char)setupUnpacker.getSetupArray()[1174] + " ");
            }            
        }
        if ((channelOnOff & 0x10) != 0)
        {
            raf.writeBytes(value5);
            if (channelOnOff > 31)
            {
                raf.writeBytes((char)setupUnpacker.getSetupArray()[1174] + " ");
            }            
        }
        if ((channelOnOff & 0x20) != 0)
        {
            raf.writeBytes(value6);
            if (channelOnOff > 63)
            {
                raf.writeBytes((char)setupUnpacker.getSetupArray()[1174] + " ");
            }            
        }
        if ((channelOnOff & 0x40) != 0)
        {
            raf.writeBytes(value7);
            if (channelOnOff > 127)
            {
                raf.writeBytes((char)setupUnpacker.getSetupArray()[1174] + " ");
            }            
        }
        if ((channelOnOff & 0x80) != 0)
        {
            raf.writeBytes(value8);
            if (channelOnOff > 255)
            {
                raf.writeBytes((char)setupUnpacker.getSetupArray()[1174] + " ");
            }            
        }
        if ((channelOnOff & 0x100) != 0)
        {
            raf.writeBytes(value9);
            if (channelOnOff > 511)
            {
                raf.writeBytes((char)setupUnpacker.getSetupArray()[1174] + " ");
            }            
        }
        if ((channelOnOff & 0x200) != 0)
        {
            raf.writeBytes(value10);
            if (channelOnOff > 1023)
            {
                raf.writeBytes((char)setupUnpacker.getSetupArray()[1174] + " ");
            }
        }
        if ((channelOnOff & 0x400) != 0)
        {
            raf.writeBytes(value11);
        }
        raf.writeByte('\r');
        raf.writeByte('\n');
        
        raf.close();
    }

}
