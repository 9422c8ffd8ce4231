/*
 * Wraps a logger setup block held as a raw byte array and exposes its fields as typed getters and
 * setters. Every accessor reads or writes fixed byte offsets of that one shared array. Multi-byte
 * numbers are stored low byte first, and the eight analog channels occupy 128-byte blocks starting
 * at offset 56. Several layouts move by two bytes when the hardware revision text ends in 2.00, or
 * change size once the firmware number reaches 10079. The constructor reads two small settings
 * files from the user's home directory and builds a DataTableManager over the same array; its
 * sensor tables convert between engineering values and A/D counts for storing alarms, scaling
 * real-time readings and snapping alarms to reachable values. Capacity, remaining-time and state
 * reports combine the channel mask, run-mode byte and intervals, and the NumberFormat and Calendar
 * fields are reused across calls.
 */
package SetupBlock;

import TorviVia.LogModeConstants;
import TorviVia.LogTypeConstants;
import TorviVia.logxrStrings;

import DataTables.DataTableManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

// This class just provides centralized setup block access
public class SetupBlockAccess implements LogModeConstants, LogTypeConstants, logxrStrings {

	/**
	 * The block every accessor reads and writes in place. The constructor keeps the caller's array
	 * reference, so writes made here are visible to whoever supplied it, and getSetupArray hands
	 * back that same array. No method checks the array's length, so a short array makes the
	 * getters throw ArrayIndexOutOfBoundsException.
	 */
	private byte[] setupArray;
	/**
	 * Built once in the constructor over the same array and shared by the alarm, scaling, ambient
	 * and thermocouple-limit methods. Each get_… call picks the conversion table for one sensor
	 * type code.
	 */
	private DataTableManager tableManager;

	/**
	 * Shared by getXR5_Time and the four start and end time getters. Each call overwrites year,
	 * month, day, hour, minute and second, then takes getTime, which returns a new Date, so
	 * earlier results are not altered by later calls.
	 */
	private Calendar c= Calendar.getInstance();
	/**
	 * Parses alarm text in storeEquivalentAD and getClosestAlarm. numberFormat also resets this
	 * same object to one or two fraction digits every time it formats a slope or offset.
	 */
	private NumberFormat number = NumberFormat.getInstance();
	/**
	 * Configured in the constructor and used to parse the X, Y and Z slope and offset text: up to
	 * five integer and five fraction digits, no grouping.
	 */
	private NumberFormat sonum = NumberFormat.getInstance();
	/**
	 * Holds the same NumberFormat object as sonum, not a copy, so the fraction-digit limit that
	 * setMaxFracDigits sets through this name also applies to sonum.
	 */
	private NumberFormat sonum2 = sonum;
	/**
	 * Formatter for real-time values, closest alarms and battery voltage. Every branch that uses
	 * it sets its own digit counts first, because the settings left by the previous call persist.
	 */
	private NumberFormat num = NumberFormat.getInstance();
	/**
	 * Parses the text passed to getXR5_Integer by the eight analog slope and offset setters. It is
	 * set to two fraction digits and no grouping.
	 */
	private NumberFormat n = NumberFormat.getInstance();
	/**
	 * First byte of setupOptionsFile. It stays 0 when that file is missing or unreadable.
	 */
	byte tempScale=0;
	/**
	 * Built from the user.home and file.separator system properties, so the path resolves under
	 * the current user's home directory on any platform.
	 */
	private File setupOptionsFile = new File( 
			System.getProperty("user.home")+System.getProperty("file.separator")
			+"Pace"+System.getProperty("file.separator")+"System"
			+System.getProperty("file.separator")+"setVOpt.xsf");
	
	/**
	 * Read in the constructor. Only its fourth byte is used, and that byte decides offsetAdjust.
	 */
	private File userSettingsFile2 =new File(
			System.getProperty("user.home")+System.getProperty("file.separator")
			+"Pace"+System.getProperty("file.separator")+"System"
			+System.getProperty("file.separator")+"userSettings2.xsf");
	
	/**
	 * True only when the fourth byte of userSettingsFile2 equals 1. It makes scaleValue add the
	 * channel offset to temperature readings, and makes showOffset expose the offset field for
	 * temperature and thermocouple channels.
	 */
	private boolean offsetAdjust=false;
	private byte offsetAdjustByte;
	
	/**
	 * Each settings file is read in its own try block. A failure in one is printed to standard
	 * error and skipped without affecting the other file, the table manager or the formatter
	 * setup.
	 */
	public SetupBlockAccess(byte[] setupArray) {
		
      this.setupArray = setupArray;
      try 
      {
         // ObjectInputStream expects a serialization stream header, so the file must have been
         // written by ObjectOutputStream. A plain byte file fails here, and the catch prints the
         // exception and leaves tempScale at 0.
         ObjectInputStream r=new ObjectInputStream(new FileInputStream(setupOptionsFile));
         tempScale=r.readByte();   
         r.close();
      }   
      catch (Exception e) { 
    	  System.err.println(e); 
      }  

      //create one table manager for all methods to use
      tableManager = new DataTableManager(setupArray);

      // With at most five integer digits, formatting a value of 100000 or more drops its
      // high-order digits. Up to five fraction digits are kept, so 1.234567 formats as "1.23457".
      sonum.setMaximumFractionDigits(5);
      sonum.setMinimumFractionDigits(0);
      sonum.setMaximumIntegerDigits(5);
      sonum.setMinimumIntegerDigits(1);
      sonum.setGroupingUsed(false);

      n.setMaximumFractionDigits(2);
      n.setMinimumFractionDigits(0);
      n.setMaximumIntegerDigits(6);
      n.setMinimumIntegerDigits(1);
      n.setGroupingUsed(false);

      try 
      {
    	  		// A file shorter than four bytes raises EOFException, which the catch prints,
    	  		// leaving offsetAdjust false.
    	  		ObjectInputStream r=new ObjectInputStream(new FileInputStream(userSettingsFile2));
    	  		// the first three bytes are skipped, the fourth enables offset adjustment
    	  		r.readByte();
    	  		r.readByte();
    	  		r.readByte();
    	  		offsetAdjustByte=r.readByte();
    	  		r.close();
    	  		// Any value other than exactly 1 keeps offset adjustment off.
    	  		if(offsetAdjustByte==1) offsetAdjust=true;
      }   
      catch (Exception e) { 
		  System.err.println(e); 
      }  
      
	}

   /**
    * Central single-byte write used by the text, alarm, register and bit-field setters. There is
    * no range check, so an offset outside the array throws ArrayIndexOutOfBoundsException and
    * nothing is written.
    */
   public void setByteInSetupBlock(int offset, byte value) {
      setupArray[offset] = value;
   }

   /**
    * Returns the live array, not a copy, so callers see every later change and can make their own.
    */
   public byte[] getSetupArray() {
	   return setupArray;
   }

   // uses the HwRev tag to determine XR5's HW release number
   public String getHwRev() {
      // Collects the characters at 1340–1350, casting each signed byte straight to char. When the
      // text "HwRev: 2.00" is stored there, the result is exactly that eleven-character string.
      String hwRev="";
      char HR;
      for (int i=0;i<11;i++)     {
         if(setupArray.length>=1340+i)        {
            HR=(char)setupArray[1340+i];
            hwRev=hwRev+HR;
         }
      }
      
      // If nothing was collected, charAt throws StringIndexOutOfBoundsException. The fallback
      // applies only when neither of the first two characters is 'H'.
      if ( hwRev.charAt(0) !='H' && hwRev.charAt(1) !='H')
      {
          hwRev="HwRev: 1.00";
      }
      
      // Any label normalized to the -T form reports revision 1.00, whatever text is stored.
      if (getModel().startsWith("XR5-T"))
      {
    	  hwRev="HwRev: 1.00";
      }
      
      // Only text ending in 2.00 is returned as read; every other value collapses to "HwRev:
      // 1.00". Callers such as getLoggingRegister, getActiveAlarms and getSamplesCount therefore
      // choose between exactly two register layouts with endsWith("2.00").
      if (hwRev.endsWith("2.00")) return hwRev;
      else return "HwRev: 1.00";
   }

   //get the last digit of the HWRev number
   public int getHwRevInt()   {

      // Byte 1347 is the eighth character of the field read by getHwRev, the digit before the
      // first dot. For "HwRev: 2.00" it is '2', which yields 2. A non-digit there yields 1.
      int HR = setupArray[1347];          
      if(HR>'9' || HR < '0')      {
         HR = 1;            
      }         
      else HR -= '0';
      
      // This matches the -T override in getHwRev, so both methods report revision 1 for those
      // labels.
      if (getModel().startsWith("XR5-T"))
      {
    	  HR = 1;
      }
      
      return HR;
   }

   public String getModel() {
      String model="";
      char character = '\0';
      
      // Reads at most 41 characters (1300–1340) and stops before the first comma, so the comma and
      // anything after it never reach the label. Without a comma, all 41 bytes are kept, NULs
      // included.
      for(int counter=0;counter<=40;counter++){
         character = (char)setupArray[1300+counter];
         if(character==',') break;
         model +=character;
      }
      
      // Suffix tests map long stored labels to short canonical ones. A label ending in 8A-SE-M
      // does not end in 8A-SE, so the -SE-M cases below are still reached. The contains("-SE-M")
      // test must stay ahead of contains("-SE"), because every -SE-M label also contains -SE.
      if (model.endsWith("8A-SE"))
      {
         model="XR5-8A-SE";
      }
      else if (model.endsWith("8B-SE"))
      {
         model="XR5-8B-SE";
      }
      else if (model.endsWith("8X-SE"))
      {
         model="XR5-8X-SE";
      }
      else if (model.endsWith("8A-SE-M"))
      {
    	  model="XR5-8A-SE-M";
      }
      else if (model.endsWith("8B-SE-M"))
      {
    	  model="XR5-8B-SE-M";
      }
      else if (model.endsWith("8X-SE-M"))
      {
    	  model="XR5-8X-SE-M";
      }      
      else if (model.contains("-SE-M"))
      {
    	  model="XR5-SE-M";
      }
      else if (model.contains("-SE"))
      {
    	  model="XR5-SE";
      }
      else if (model.endsWith("-T"))
      {
         model="XR5-T";
      }
      
      // Only the generic -SE and -SE-M labels start with this prefix. The 8A, 8B and 8X forms
      // begin differently and never get a range suffix.
      if (model.startsWith("XR5-SE")) {
    	  String milliVoltRange="";
      
    	  // Range code 3 and codes 7 to 15 append nothing. For example, code 2 turns the generic
    	  // -SE label into one ending in "-100 mV".
    	  int mvRange=get_SE_Model_MillivoltRange();
	
    	  switch(mvRange){
    	  case 0:  milliVoltRange="-20 mV"; break;
    	  case 1:  milliVoltRange="-50 mV"; break;
    	  case 2:  milliVoltRange="-100 mV"; break;
    	  case 3:  milliVoltRange=""; break;
    	  case 4:  milliVoltRange="-250 mV";break;
    	  case 5:  milliVoltRange="-500 mV";break;
    	  case 6:  milliVoltRange="-1000 mV";break;
    	  default:;
    	  }
	
    	  model += milliVoltRange;
      } // end millivolt check
      
      return model;
   }

   public String getModelWithoutMv()
   {
	   // Repeats getModel's suffix normalization but never appends the millivolt range, so the two
	   // results differ only for the generic -SE and -SE-M labels.
	   String model = "";
	      char character = '\0';

	      for(int counter=0;counter<=40;counter++){
	         character = (char)setupArray[1300+counter];
	         if(character==',') break;
	         model +=character;
	      }

	      if (model.endsWith("8A-SE"))
	      {
	         model="XR5-8A-SE";
	      }
	      else if (model.endsWith("8B-SE"))
	      {
	         model="XR5-8B-SE";
	      }
	      else if (model.endsWith("8X-SE"))
	      {
	         model="XR5-8X-SE";
	      }
	      else if (model.endsWith("8A-SE-M"))
	      {
	    	  model="XR5-8A-SE-M";
	      }
	      else if (model.endsWith("8B-SE-M"))
	      {
	    	  model="XR5-8B-SE-M";
	      }
	      else if (model.endsWith("8X-SE-M"))
	      {
	    	  model="XR5-8X-SE-M";
	      }      
	      else if (model.contains("-SE-M"))
	      {
	    	  model="XR5-SE-M";
	      }
	      else if (model.contains("-SE"))
	      {
	    	  model="XR5-SE";
	      }
	      else if (model.endsWith("-T"))
	      {
	          model="XR5-T";
	      }
	      
	      return model;
   }
   
   public String getSerialNumber()
   {
	   // Always returns eight characters. Each byte of 1414–1421 that is 0 or 0xFF becomes '_', so
	   // the bytes 'A', '7', 0, 0, … give "A7______".
	   char[] serialChars= new char[8];
	   for(int i=0;i<8;i++){
		   if( setupArray[1414+i] != (byte)255 && setupArray[1414+i] != (byte)0 ){
			   serialChars[i]= (char)setupArray[1414+i];
		   }else{
			   serialChars[i]= '_';
		   }
	   }
	   return new String(serialChars);
   }
   
   public String getFwRev() {
	   
	  // Decodes the same 40-byte region as getModel's label with the platform default charset,
	  // then searches it for the firmware tag.
	  StringBuffer fwRevNumber = new StringBuffer ( new String( setupArray, 1300, 40) );
      
      int fwRevNumberLength = fwRevNumber.length();
      
      // Each pass drops one leading character until the text starts with "FwRev: ", then keeps the
      // 14 characters from the tag, such as "FwRev: 1.00.81". If the tag never appears, every
      // character is deleted and the length test below falls back. A tag found with fewer than 14
      // characters left makes substring throw.
      for (int i=0; i < fwRevNumberLength; i++ )
      {
         if ( fwRevNumber.toString().startsWith("FwRev: ") )
         {
            fwRevNumber = new StringBuffer( fwRevNumber.substring(0,14) );
            
            break;
         }
         else
            fwRevNumber.deleteCharAt(0);
      }
      
      // Fewer than 14 characters means no tag was found. The diagnostic prints 16 bytes from 1128,
      // and a fixed default revision is returned.
      if ( fwRevNumber.length() < 14 )
      {
    	  System.err.println( "1>" + new String( setupArray, 1128, 16) + "<");
         return "FwRev: 1.00.92";
      }
      
      return fwRevNumber.toString();
   }

   public String getFwRevShort()   {
      
      // Drops the "FwRev: " prefix and keeps seven characters such as "1.00.81". getFwRev always
      // returns at least 14 characters, so this range is always valid.
      return getFwRev().substring(7,14);
   }

   public int getFwRevInt() 
   {
      // Turns "1.00.81" into 10081. Text up to a colon is removed (there is none here), both dots
      // are deleted, and at most six characters are kept. The threshold 10079 used throughout this
      // class therefore corresponds to the text "1.00.79".
      String rev = getFwRevShort();
      StringBuilder r = new StringBuilder(rev);
      int colonPos = r.indexOf(":");
      r.delete(0,colonPos+1);            
      // A version with fewer than two dots makes indexOf return -1, and deleteCharAt then throws
      // StringIndexOutOfBoundsException, which the catch below does not handle.
      r.deleteCharAt(r.indexOf("."));
      r.deleteCharAt(r.indexOf("."));
      
      if(r.length()>=6)  {
    	  r.delete(6, r.length());
      }

      rev=r.toString().trim();
      int fwrev;
      try
      { 
    	  // Any non-digit characters left after the dots are removed lead to the fallback value
    	  // 10081, after the text and stack trace are printed.
    	  fwrev=Integer.parseInt(rev); 
      }
      catch(NumberFormatException nfe)
      { 
    	  System.err.println(rev);
    	  nfe.printStackTrace();
    	  fwrev=10081; 
      }
 
      return fwrev;
   }

   public byte getRunModeByte() {
      // Raw run-mode code: 1 to 7 for slow modes and 24 to 28 for fast ones, as written by
      // setRunMode and named by getRunMode. isSlowLogging and the time estimates branch on it.
      return setupArray[48];
   }

   public int getLoggingRegister()
   {
      int temp;
      
      // Revision 2.00 blocks keep this register two bytes higher, at 1512–1513 instead of
      // 1510–1511. The 0x0006 mask keeps only bits 1 and 2, so the result is 0, 2, 4 or 6, and
      // getCurrentState tests those two bits separately.
      if( getHwRev().endsWith("2.00") )
      {
         temp = (((char)(setupArray[1513] & 0xFF) & 0xFF)  *256 + 
                ((char)(setupArray[1512] & 0xFF) & 0xFF))& 0x0006;
      }
      else
      {
         temp = (((char)(setupArray[1511] & 0xFF) & 0xFF)  *256 + 
                 ((char)(setupArray[1510] & 0xFF) & 0xFF))& 0x0006;
      }
      
      return temp;
   }

   public int getTriggerDelay() {
      // Unsigned little-endian value built from 1450 (low) and 1451 (high), from 0 to 65535. The
      // three delay getters below split this same value into hours, minutes and seconds.
      return ((char)(setupArray[1451]&0xFF)&0xFF)*256+((char)(setupArray[1450]&0xFF)&0xFF);
   }

   public int get_SE_Model_MillivoltRange(){
	   // Keeps the low four bits of byte 1454, giving 0 to 15. getModel, storeEquivalentAD,
	   // scaleValue and getClosestAlarm map codes 0, 1, 2, 4, 5 and 6 to a full-scale millivolt
	   // value.
	   return ((char) setupArray[1454]) & 0x0F;
   }
   
   
   public int getDelayHour() {
      int delay = ((char)(setupArray[1451]&0xFF)&0x00FF)*256+
      ((char)(setupArray[1450]&0xFF)&0x00FF);
      // With 3725 seconds stored, this returns 1, getDelayMinute returns 2 and getDelaySecond
      // returns 5.
      return delay / 3600;
   }

   public int getDelayMinute() {
      int delay = ((char)(setupArray[1451]&0xFF)&0xFF)*256+
      ((char)(setupArray[1450]&0xFF)&0xFF);
      return delay % 3600 / 60;
   }

   public int getDelaySecond() {
      int delay = ((char)(setupArray[1451]&0xFF)&0xFF)*256+
      ((char)(setupArray[1450]&0xFF)&0xFF);
      return delay % 3600 % 60;
   }
   
   public int getHalfChannel() {
      // Bit n of this mask marks zero-based channel n as half range. Thermocouple and millivolt
      // conversions test (getHalfChannel() >> n) & 1, and either halve the full scale or pass the
      // bit to the table.
      return ((char)(setupArray[1453]&0xFF)&0xFF)*256+((char)(setupArray[1452]&0xFF)&0xFF);
   }
   
   public int getActiveAlarms()   {
      // Uses the same two-byte shift as getLoggingRegister: 1514–1515 on revision 2.00 blocks,
      // 1512–1513 otherwise.
      if (getHwRev().endsWith("2.00"))
        return (((char)(setupArray[1515]&0xFF)&0xFF)*256)+
              ((char)(setupArray[1514]&0xFF)&0xFF);
      else
        return (((char)(setupArray[1513]&0xFF)&0xFF)*256)+
              ((char)(setupArray[1512]&0xFF)&0xFF);
   }
   
   public boolean isPulseXFrequency(){
      // Bits 0, 1 and 2 of byte 1455 put the X, Y and Z pulse channels in frequency mode. The
      // upper four bits are ignored.
      int freqByte=(char)( setupArray[1455] & 0x0F );
      if( (freqByte&0x0001) == 0 ) return false;
      return true;
   }

   public boolean isPulseYFrequency(){
      int freqByte=(char)( setupArray[1455] & 0x0F );
      if( (freqByte&0x0002) == 0 ) return false;
      return true;
   }

   public boolean isPulseZFrequency(){
      int freqByte=(char)( setupArray[1455] & 0x0F );
      if( (freqByte&0x0004) == 0 ) return false;
      return true;
   }

   public boolean isFrequency(int chanNbr){
      int freqByte=0;
      freqByte=(char)( setupArray[1455] & 0x0F );
      // Channel numbers 8, 9 and 10 are the X, Y and Z pulse channels, matching their positions in
      // getChannelType's array. Any other number returns false.
      if( chanNbr == 8 ) {
         if( (freqByte&0x0001) != 0 ) return true;
      }
      else if( chanNbr == 9 ) {
         if( (freqByte&0x0002) != 0 ) return true;
      }
      else if( chanNbr == 10 ) {
         if( (freqByte&0x0004) != 0 ) return true;
      }
      return false;
   }
   
   public boolean isPulseXPeak(){
      // Byte 1456 holds the peak flags, with the same bit layout as the frequency byte 1455.
      int peakByte=(char)( setupArray[1456] & 0x0F );
      if( (peakByte&0x0001) == 0 ) return false;
      return true;
   }
   
   public boolean isPulseYPeak(){
      int peakByte=(char)( setupArray[1456] & 0x0F );
      if( (peakByte&0x0002) == 0 ) return false;
      return true;
   }
   
   public boolean isPulseZPeak(){
      int peakByte=(char)( setupArray[1456] & 0x0F );
      if( (peakByte&0x0004) == 0 ) return false;
      return true;
   }
   
   public void setPulseXFrequency(boolean on){
      // Clears bit 0 while keeping bits 1 and 2, then sets it when on is true. The upper nibble is
      // always written as zero, so a stored 0x15 turned on becomes 0x05.
      int freqByte=(char)( setupArray[1455] & 0x0F );
      freqByte&=0x0006;
      if( on ) freqByte++;
      setupArray[1455]=(byte)(freqByte&0x0F);
   }

   public void setPulseYFrequency(boolean on){
      // Mask 0x0005 keeps the X and Z bits, so only bit 1 changes.
      int freqByte=(char)( setupArray[1455] & 0x0F );
      freqByte&=0x0005;
      if( on ) freqByte+=2;
      setupArray[1455]=(byte)(freqByte&0x0F);
   }

   public void setPulseZFrequency(boolean on){
      // Mask 0x0003 keeps the X and Y bits, and on adds bit 2.
      int freqByte=(char)(setupArray[1455] & 0x0F);
      freqByte&=0x0003;
      if( on ) freqByte+=4;
      setupArray[1455]=(byte)(freqByte&0x0F);
   }
   
   public void setPulseXPeak(boolean on){
      // The three peak setters apply the same keep-the-other-bits scheme to byte 1456 and also
      // clear its upper nibble.
      int peakByte=(char)( setupArray[1456] & 0x0F );
      peakByte&=0x0006;
      if( on ) peakByte++;
      setupArray[1456]=(byte)(peakByte&0x0F);
   }

   public void setPulseYPeak(boolean on){
      int peakByte=(char)( setupArray[1456] & 0x0F );
      peakByte&=0x0005;
      if( on ) peakByte+=2;
      setupArray[1456]=(byte)(peakByte&0x0F);
   }

   public void setPulseZPeak(boolean on){
      int peakByte=(char)( setupArray[1456] & 0x0F );
      peakByte&=0x0003;
      if( on ) peakByte+=4;
      setupArray[1456]=(byte)(peakByte&0x0F);
   }

   // Returns the A/D value that represent an alarm trip although no signal is attached
   // to a thermocouple.
   private int ambientAD(int type,int typeOffset) 
   {
	   // Only the thermocouple codes 200 to 213 have a table. Any other type, or any exception
	   // from the lookup, yields 0, so alarms for other sensors are stored and read back without
	   // adjustment. typeOffset is the zero-based channel index whose half-range bit is passed to
	   // the table.
	   try {
		   if (type==200) return tableManager.get_B_thermocouple().ambientEquivalentAD( ( (getHalfChannel() >> typeOffset) & 1 ) );
		   else if (type==201) return tableManager.get_C_thermocouple().ambientEquivalentAD( ( (getHalfChannel() >> typeOffset) & 1 ) ); 
		   else if (type==202) return tableManager.get_E_thermocouple().ambientEquivalentAD( ( (getHalfChannel() >> typeOffset) & 1 ) ); 
		   else if (type==203) return tableManager.get_J_thermocouple().ambientEquivalentAD( ( (getHalfChannel() >> typeOffset) & 1 ) ); 
		   else if (type==204) return tableManager.get_K_thermocouple().ambientEquivalentAD( ( (getHalfChannel() >> typeOffset) & 1 ) ); 
		   else if (type==205) return tableManager.get_N_thermocouple().ambientEquivalentAD( ( (getHalfChannel() >> typeOffset) & 1 ) ); 
		   else if (type==206) return tableManager.get_R_thermocouple().ambientEquivalentAD( ( (getHalfChannel() >> typeOffset) & 1 ) ); 
		   else if (type==207) return tableManager.get_S_thermocouple().ambientEquivalentAD( ( (getHalfChannel() >> typeOffset) & 1 ) ); 
		   else if (type==208) return tableManager.get_T_thermocouple().ambientEquivalentAD( ( (getHalfChannel() >> typeOffset) & 1 ) );
		   else if (type==209) return tableManager.get_E_Cold_thermocouple().ambientEquivalentAD( ( (getHalfChannel() >> typeOffset) & 1 ) );
		   else if (type==210) return tableManager.get_J_Cold_thermocouple().ambientEquivalentAD( ( (getHalfChannel() >> typeOffset) & 1 ) );
		   else if (type==211) return tableManager.get_K_Cold_thermocouple().ambientEquivalentAD( ( (getHalfChannel() >> typeOffset) & 1 ) );
		   else if (type==212) return tableManager.get_N_Cold_thermocouple().ambientEquivalentAD( ( (getHalfChannel() >> typeOffset) & 1 ) );
		   else if (type==213) return tableManager.get_T_Cold_thermocouple().ambientEquivalentAD( ( (getHalfChannel() >> typeOffset) & 1 ) );
	   }catch(Exception e){ 
		   System.err.println(e); 
	   }
	   return 0;
   }
   
   /**
    * Reads channel 1's stored high alarm (little-endian at 80–81) and adds the channel's ambient
    * count back. storeEquivalentAD subtracted it when writing, so a stored 300 with an ambient of
    * 1200 reads as 1500. Channels 2 to 8 repeat this 128 bytes apart, passing their zero-based
    * index for the half-range bit.
    */
   public int getCh1AlarmAD_High() {
		int high=(char)(setupArray[81]&0xFF);
		int low=(char)(setupArray[80]&0xFF);
		int result=high*256+low;
		result+=ambientAD(getCh1Type(),0);
		return result;
   }

  public int getCh2AlarmAD_High() {
	int high=(char)(setupArray[209]&0xFF);
	int low=(char)(setupArray[208]&0xFF);
	int result=high*256+low;
	result+=ambientAD(getCh2Type(),1);
	return result;
  }

  public int getCh3AlarmAD_High() {
	int high=(char)(setupArray[337]&0xFF);
	int low=(char)(setupArray[336]&0xFF);
	int result=high*256+low;
	result+=ambientAD(getCh3Type(),2);
	return result;
  }

  public int getCh4AlarmAD_High() {
	int high=(char)(setupArray[465]&0xFF);
	int low=(char)(setupArray[464]&0xFF);
	int result=high*256+low;
	result+=ambientAD(getCh4Type(),3);
	return result;
  }

  public int getCh5AlarmAD_High() {
	int high=(char)(setupArray[593]&0xFF);
	int low=(char)(setupArray[592]&0xFF);
	int result=high*256+low;
	result+=ambientAD(getCh5Type(),4);
	return result;
  }

  public int getCh6AlarmAD_High() {
	int high=(char)(setupArray[721]&0xFF);
	int low=(char)(setupArray[720]&0xFF);
	int result=high*256+low;
	result+=ambientAD(getCh6Type(),5);
	return result;
  }

  public int getCh7AlarmAD_High() {
	int high=(char)(setupArray[849]&0xFF);
	int low=(char)(setupArray[848]&0xFF);
	int result=high*256+low;
	result+=ambientAD(getCh7Type(),6);
	return result;
  }
  
  public int getCh8AlarmAD_High() {
	int high=(char)(setupArray[977]&0xFF);
	int low=(char)(setupArray[976]&0xFF);
	int result=high*256+low;
	result+=ambientAD(getCh8Type(),7);
	return result;
  }

  //
  // Alarm low
  //
  
  public int getCh1AlarmAD_Low() {
	// Low alarms sit two bytes after each channel's high alarm, at 82–83 for channel 1 and 128
	// bytes further on for each later channel, with the same ambient correction.
	int high=(char)(setupArray[83]&0xFF);
	int low=(char)(setupArray[82]&0xFF);
	int result=high*256+low;

	result+=ambientAD(getCh1Type(),0);
	return result;
  }

  public int getCh2AlarmAD_Low() {
	int high=(char)(setupArray[211]&0xFF);
	int low=(char)(setupArray[210]&0xFF);
	int result=high*256+low;

	result+=ambientAD(getCh2Type(),1);
	return result;
  }

  public int getCh3AlarmAD_Low() {
	int high=(char)(setupArray[339]&0xFF);
	int low=(char)(setupArray[338]&0xFF);
	int result=high*256+low;

	result+=ambientAD(getCh3Type(),2);
	return result;
  }

  public int getCh4AlarmAD_Low() {
	int high=(char)(setupArray[467]&0xFF);
	int low=(char)(setupArray[466]&0xFF);
	int result=high*256+low;

	result+=ambientAD(getCh4Type(),3);
	return result;
  }

  public int getCh5AlarmAD_Low() {
	int high=(char)(setupArray[595]&0xFF);
	int low=(char)(setupArray[594]&0xFF);
	int result=high*256+low;

	result+=ambientAD(getCh5Type(),4);
	return result;
  }

  public int getCh6AlarmAD_Low() {
	int high=(char)(setupArray[723]&0xFF);
	int low=(char)(setupArray[722]&0xFF);
	int result=high*256+low;

	result+=ambientAD(getCh6Type(),5);
	return result;
  }

  public int getCh7AlarmAD_Low() {
	int high=(char)(setupArray[851]&0xFF);
	int low=(char)(setupArray[850]&0xFF);
	int result=high*256+low;

	result+=ambientAD(getCh7Type(),6);
	return result;
  }
 
  public int getCh8AlarmAD_Low() {
	int high=(char)(setupArray[979]&0xFF);
	int low=(char)(setupArray[978]&0xFF);
	int result=high*256+low;

	result+=ambientAD(getCh8Type(),7);
	return result;
  }

  //
  // end alarm low
  //
  
  public int getAlarmOnOff() {
		// Byte 54 holds one low-alarm enable bit per channel and byte 55 the high-alarm bits, with
		// bit 0 for channel 1. The two getters below split them the same way getChannelAlarmStates
		// does.
		int high=(char)(setupArray[55]&0xFF);
		int low=(char)(setupArray[54]&0xFF);
		return high*256+low;
  }
  
  public int getAlarmLowOnOff() {
		int high=(char)(setupArray[55]&0xFF);
		int low=(char)(setupArray[54]&0xFF);
		int al=high*256+low;
		al=al & 0xFF;
		return al;
} 
  
  public int getAlarmHighOnOff() {
	int high=(char)(setupArray[55]&0xFF);
	int low=(char)(setupArray[54]&0xFF);
	int ah=high*256+low;
	// Shifting right by 8 and masking leaves byte 55 alone, so a combined value of 0x0301 gives 3.
	ah=ah >>> 8;
	ah=ah & 0xFF;
	return ah;
} 

  //
  // sms and ATDT
  //
  public int getSMS_Time()  {
	// The cast binds before the mask, and masking the char with 0xFF still leaves the unsigned
	// byte value, 0 to 255.
	int low=(char)setupArray[1188]&0xFF;
	int high=(char)setupArray[1189]&0xFF;
	return high*256+low;
  }
  
  public Date getXR5_Time() {
	// The bytes hold hour, minute, second, one-based month, day and a year offset from 2000, so a
	// year byte of n gives 2000 + n. These casts have no 0xFF mask, so a byte of 128 or more
	// becomes a char value of 65408 or more rather than its unsigned value.
	int hour=(char)setupArray[1500];
	int min=(char)setupArray[1501];
	int sec=(char)setupArray[1502];
	// Calendar months count from 0, hence the minus 1. A stored month of 0 becomes -1, which a
	// lenient Calendar, the default, rolls back into December of the previous year.
	int zmonth=(char)setupArray[1503]-1;
	int day=(char)setupArray[1504];
	int zear=(char)setupArray[1505]+2000;
	c.set(zear,zmonth,day,hour,min,sec);
	return c.getTime();
  }
  
  public Date getStartTime() {
	int hr=(char)setupArray[1262];
	int mn=(char)setupArray[1263];
	int sc=(char)setupArray[1264];
	int mo=0;
	// Unlike getXR5_Time, a month byte of 0 is treated as January rather than passed to Calendar
	// as -1. The start time fields sit at 1262–1267.
	if((char)setupArray[1265]!=0){
		mo=(char)setupArray[1265]-1;
	}else{
	   mo=0;
	}
	int dy=(char)setupArray[1266];
	int yr=(char)setupArray[1267]+2000;
	c.set(yr,mo,dy,hr,mn,sc);
	return c.getTime();
  }
  
  public Date getPresetStartTime() {
	// The preset start fields sit at 1204–1209, in the same order: hour, minute, second, month,
	// day, year offset.
	int hr=(char)setupArray[1204];
	int mn=(char)setupArray[1205];
	int sc=(char)setupArray[1206];
	int mo=0;
	if((char)setupArray[1207]!=0){
	   mo=(char)setupArray[1207]-1;
	}else{
	   mo=0;
	}
	int dy=(char)setupArray[1208];
	int yr=(char)setupArray[1209]+2000;
	c.set(yr,mo,dy,hr,mn,sc);
	return c.getTime();
  }

  public Date getEndTime() {
	// The end time fields sit at 1276–1281, in the same six-byte order as the start time.
	int hr=(char)setupArray[1276];
	int mn=(char)setupArray[1277];
	int sc=(char)setupArray[1278];
	int mo=0;
	if((char)setupArray[1279]!=0){
	   mo=(char)setupArray[1279]-1;
	}
	else
	{
	   mo=0;
	}
	int dy=(char)setupArray[1280];
	int yr=(char)setupArray[1281]+2000;
	c.set(yr,mo,dy,hr,mn,sc);
	return c.getTime();	  
  }

  public Date getPresetEndTime() {
	// The preset end fields sit at 1210–1215, directly after the preset start.
	int hr=(char)setupArray[1210];
	int mn=(char)setupArray[1211];
	int sc=(char)setupArray[1212];
	int mo=0;
	if((char)setupArray[1213]!=0){
		mo=(char)setupArray[1213]-1;
	}else{
		mo=0;
	}
	int dy=(char)setupArray[1214];
	int yr=(char)setupArray[1215]+2000;
	c.set(yr,mo,dy,hr,mn,sc);
	return c.getTime();  
  }
  
  public int getSamplesCount() {
	  
      // Revision 2.00 blocks store a 24-bit count with byte 1510 as the top byte, so bytes 1510,
      // 1509 and 1508 holding 1, 0 and 5 give 65541. Older blocks use only 1508–1509, since their
      // logging register occupies 1510–1511.
      if (getHwRev().endsWith("2.00")) 
      {	      
	      int exciteUL2 = (char)(setupArray[1510] & 0xFF);
	      int exciteH2 = (char)(setupArray[1509] & 0xFF);
	      int exciteL2 = (char)(setupArray[1508] & 0xFF);

	      return exciteUL2*65536 + exciteH2*256 + exciteL2;
      }
      else
      {
	      int exciteH2 = (char)(setupArray[1509] & 0xFF);
	      int exciteL2 = (char)(setupArray[1508] & 0xFF);

	      return exciteH2*256+exciteL2;
      }
  }
  
  public int getTotalSamples(String xr5_model)
  {
	// Returns the stored count while the wrap timestamp is all zero. Once it is set, it returns a
	// capacity derived from the channel mix instead, so the result depends on whether memory has
	// wrapped.
	int numberOfPulseChannelsOn = getTotalPulseChannels();
	int numberOfAnalogChannelsOn = getTotalAnalogChannels();
	int pulseRegisterSize;
	
	// Pulse channels take 2 bytes each below firmware 10079 and 4 bytes from 10079 on. Analog
	// channels always take 2 bytes.
	if(getFwRevInt() < 10079)
	{
		pulseRegisterSize = 2;
	}
	else
	{
		pulseRegisterSize = 4;
	}
	  

	// The -M test comes first, so a label containing -M never reaches the -T or general branches.
	if(xr5_model.contains("-M")){
		// With 3 analog and 1 pulse channel at firmware 10079 or later, the wrapped -M capacity is
		// 520434 × 4 / (6 + 4) = 208173 after integer truncation.
		if ( isWrapOff() )
        {
           return getSamplesCount();
        }
        else
        {
           //520434 is the integrated sample count for XR5M
           return ( (520434*(numberOfAnalogChannelsOn+numberOfPulseChannelsOn)) / 
              (2*numberOfAnalogChannelsOn + pulseRegisterSize*numberOfPulseChannelsOn) );
        }
	}
	else if(xr5_model.endsWith("XR5-T")){
		if ( isWrapOff() )
        {
           return getSamplesCount();
        }
        else
        {
           // Labels ending in the -T form report a fixed 14464 while wrapping, whatever channels
           // are on, and never divide.
           return 14464;
        }
	}
	else{
	  
	    // With 2 analog and 1 pulse channel at firmware 10079 or later, the general formula gives
	    // 127218 × 3 / (4 + 4) = 47706 after truncation. With no channels counted, the divisor is
	    // 0 and ArithmeticException is thrown.
	    if ( isWrapOff() )
	    {
	      return getSamplesCount();
	    }
	   else
	    {
	     //127218 is the integrated sample count for general XR5 models
	      return ( (127218*(numberOfAnalogChannelsOn+numberOfPulseChannelsOn)) / 
	          (2*numberOfAnalogChannelsOn + pulseRegisterSize*numberOfPulseChannelsOn) );
	    }
		
	}
  }
// returns largest sample size possible
  public int getTotalPossibleSamples(String xr5_model)
  {
	int pulseRegisterSize;
	  int gtps;
	if(getFwRevInt() < 10079)
	{
		pulseRegisterSize = 2;
	}
	else
	{
		pulseRegisterSize = 4;
	}

	// Returns 0 when no channels are counted, which also keeps the formulas below from dividing by
	// zero.
	if ((2*getTotalAnalogChannels() + pulseRegisterSize*getTotalPulseChannels() )==0)
	{
		gtps=0;
	}
	else{
		// A null label is replaced by getModel(), so callers may pass null to use the block's own
		// model.
		if(xr5_model==null){
			xr5_model=getModel();
		}
		// These are the same capacity formulas as getTotalSamples without the wrap check, so the
		// result is the capacity even before any wrap has happened.
		if(xr5_model.contains("-M")){
				gtps=( (520434*(getTotalAnalogChannels() + getTotalPulseChannels())) / 
				      (2*getTotalAnalogChannels() + pulseRegisterSize*getTotalPulseChannels()) );
		}
		else{
			if(xr5_model.endsWith("XR5-T")){
				gtps=14464; 
			}else{
				gtps=( (127218*(getTotalAnalogChannels()+getTotalPulseChannels())) / 
				      (2* getTotalAnalogChannels() + pulseRegisterSize*getTotalPulseChannels()) );
			}
		}
	}
	
	return gtps;
	
  }
/**
 * Converts the sample count into bytes. Lines are samples divided by active channels, and each
 * line costs 2 bytes per analog and 4 per pulse channel, plus the cycle-mode extra. With 2 analog
 * and 1 pulse channel and 3000 samples, 1000 lines of 8 bytes give 8000 before the extra. No
 * active channels makes the division throw ArithmeticException.
 */
public int getTotalBytesLogged()
  {
            int totalSamples = getTotalSamples(getModel());
            int pulseRegisterSize;
            if(getFwRevInt() < 10079)
            {
                        pulseRegisterSize = 2;
            }
            else
            {
                        pulseRegisterSize = 4;
            }
            int totalLines = totalSamples / getTotalChannelsActive();
            int totalBytesPerLine = 0;
            int TotalAnalogChannels = getTotalAnalogChannels();
            for (int i = 0; i < TotalAnalogChannels; i++)
            {
                        totalBytesPerLine += 2;
            }
            int TotalPulseChannels = getTotalPulseChannels();
            for (int i = 0; i < TotalPulseChannels; i++)
            {
                        totalBytesPerLine += 4;
            }

            return (totalLines * totalBytesPerLine + cycleLoggingByteIncrease(totalLines));
  }
  
  private int cycleLoggingByteIncrease(int totalLines) {
            // Only cycle modes 5 and 26 add bytes. Every other mode returns 0 before any division.
            if ((getRunModeByte() != 5) && (getRunModeByte() != 26)) // if its not cycle logging, then the byte increase should be 0
                        return 0;
            int activeTime;
            int pauseTime;
            int nbrCycles;

            try
            {
                         if (getCurrentSampleRateMilli() == 0)
                               return 0;
                        if (getTotalChannelsActive() == 0)
                               return 0;
                        activeTime = getActiveTime();
                        pauseTime = getPauseTime();
                        // The sample period is truncated to whole seconds before multiplying, so
                        // sub-second rates give 0 cycles. A 2000 ms period with 600 lines, 60 s
                        // active and 60 s pause gives 2 × 600 / 120 = 10 cycles, or 120 extra
                        // bytes at 12 per cycle. A zero active-plus-pause sum throws, and the
                        // catch returns 0.
                        nbrCycles = ((int) getCurrentSampleRateMilli() / 1000) * totalLines / (activeTime + pauseTime);
                        return nbrCycles * 4 * 3;
            }
            catch (Exception ex)
            {
                        return 0;
            }
  }

  public int getTotalAnalogChannels() {
	  // Counts bits 0 to 7 of the channel mask as analog channels, so mask 0x0805 gives 2 at this
	  // point.
	  int channelOnOff = getChannelOnOff();
	  int numberOfAnalogChannelsOn=0;
	// Check for Analog Channels
	  if (( channelOnOff & 0x0001) != 0) numberOfAnalogChannelsOn++;
	  if (( channelOnOff & 0x0002) != 0) numberOfAnalogChannelsOn++;
	  if (( channelOnOff & 0x0004) != 0) numberOfAnalogChannelsOn++;
	  if (( channelOnOff & 0x0008) != 0) numberOfAnalogChannelsOn++;
	  if (( channelOnOff & 0x0010) != 0) numberOfAnalogChannelsOn++;
	  if (( channelOnOff & 0x0020) != 0) numberOfAnalogChannelsOn++;
	  if (( channelOnOff & 0x0040) != 0) numberOfAnalogChannelsOn++;
	  if (( channelOnOff & 0x0080) != 0) numberOfAnalogChannelsOn++;
	  
	  // Bit 11 counts as an extra analog channel only for labels starting with the generic -SE
	  // prefix, so 0x0805 on such a model gives 3.
	  if (getModel().startsWith("XR5-SE"))		{
		  if((channelOnOff & 0x0800) !=  0 ) numberOfAnalogChannelsOn++;
	  }
	  
	  return numberOfAnalogChannelsOn;
  
  }

  public int getTotalPulseChannels() {
	  int channelOnOff=getChannelOnOff();
	  int numberOfPulseChannelsOn=0;

	  // Fast modes (code 24 and up) count no pulse channels at all. X (bit 8) and Z (bit 10) count
	  // only when their type byte is 5 or 15, the switch types named in getChannelType, while Y
	  // (bit 9) counts whenever its bit is set.
	  if (getRunModeByte()< 24) 
	  {   
		 // Check for Pulse Channels
		  if ( ((channelOnOff&0x0100)!=0 ) && (setupArray[1160]==5 || setupArray[1160]==15) )  
			{
			  numberOfPulseChannelsOn++;
        }

		  if ((channelOnOff&0x0200)!=0)  {
			  numberOfPulseChannelsOn++;
        }

		  if ( ((channelOnOff&0x0400)!=0) && (setupArray[1162]==5 || setupArray[1162]==15) ) 
			{
			  numberOfPulseChannelsOn++;
        }
	  }
	  
	  return numberOfPulseChannelsOn;
  
  }
  
  /**
   * Unlike getActiveChannelCount, which counts all twelve mask bits, this sums the filtered analog
   * and pulse counts. It is the divisor used for lines and byte sizes throughout the time and size
   * estimates.
   */
  private int getTotalChannelsActive ()
  {
	  int numberOfPulseChannelsOn=getTotalPulseChannels();
	  int numberOfAnalogChannelsOn=getTotalAnalogChannels();
	  
      return(numberOfPulseChannelsOn+numberOfAnalogChannelsOn);
  }
  
  public String setupTotalTime(String xr5_model){
	  double logInterval;
	  // Slow modes use the stored interval in seconds. Fast modes store a rate in hertz, so 10 Hz
	  // becomes 0.1 seconds per line.
	  logInterval=getSlowLogInterval();
	  if(getRunModeByte() >= 24)
	  {
		  logInterval= (1/(double)getFastLogInterval());
	  }
		  
	  
	  //get total number logged before slow log new line code moves up/down
	  if     (getTotalChannelsActive()==0) return "0 hr, 0 min, 0 sec";
	  
	  // Lines are whole lines of capacity: total possible samples divided by active channels,
	  // truncated.
	  long lines=getTotalPossibleSamples(xr5_model)/getTotalChannelsActive();
	 
	  long totalTimeInSeconds=(long)(lines*logInterval);
	  
	  if(getRunModeByte()==5||getRunModeByte()==26){
		  int activeTime=getActiveTime();
		  int pauseTime=getPauseTime();
		  // Cycle modes add one pause for every full active period. 3600 s of logging with 60 s
		  // active and 30 s pause adds 60 × 30, giving 5400 s. An active time of 0 throws
		  // ArithmeticException here.
		  totalTimeInSeconds+=(totalTimeInSeconds/activeTime)*pauseTime;
	  }
	  
	  
	  String remaining="";
	  if (totalTimeInSeconds<0) return "No Active Channels"; 
	  else{
	 
		 int terms=0;
		    
		 long day,hr,mn,sd;
		 long month,year;
		 // Hours, minutes and seconds come from the remainder within a day. Day, month and year
		 // are derived from fractional days using months of 30.45833 days and twelve-month years.
		 hr=totalTimeInSeconds/3600 % 24;
		 mn=totalTimeInSeconds % 3600 / 60;
		 sd=totalTimeInSeconds % 3600 % 60;    
		 day=(long)((totalTimeInSeconds/3600.0)/24.0 %30.45833);
		 month=(long)(((totalTimeInSeconds/3600.0)/24.0)/(30.45833)%12);
		 year=(long) ((((totalTimeInSeconds/3600.0)/24.0)/(30.45833))/12);
		    
		 // Year, month and day are always shown when nonzero, while hour, minute and second are
		 // added only while fewer than three parts exist. 90061 seconds gives 1 day, 1 hr and 1
		 // min with the second dropped, producing "1d, 1hr, 1min" followed by two spaces.
		 if(year!=0){
		 	remaining+=year+"y, ";  
		 	terms++;
		 }
		    
		 if(month!=0){
		 	remaining+=month+"m, "; 
		    terms++;
		 }
		    
		    if(day!=0){
		    	remaining+=day+"d, ";
		        terms++;
		   }
		    
		    if(hr!=0 && terms<3){
		    	remaining+=(hr)+"hr, ";
		        terms++;
		   }
	
		    if(mn!=0 && terms<3){
		    	remaining+=(mn)+"min, ";
		        terms++;
		   }
		    
		    if(sd!=0 && terms<3) remaining+=sd+"sec, ";
		    
		    // The last ", " is replaced by two spaces. A total of 0 seconds leaves the string
		    // empty, and that empty string is returned.
		    if(remaining.length()>2)
		    	remaining=remaining.substring(0,remaining.length()-2)+"  ";
	}
	return remaining;
  
  }
  
  public String setupRemainingTime(
		  long _totalSamplesTaken, 
		  String xr5_model
		  ) {
	  // Memory counts as full when the readings left after the block's own sample count are fewer
	  // than the active channels. The duration, by contrast, is computed from the caller's
	  // _totalSamplesTaken.
	  long totalReadingsLeft = getTotalPossibleSamples(xr5_model) - getTotalSamples(xr5_model);
	  long totalReadings = getTotalPossibleSamples(xr5_model) - _totalSamplesTaken;
	  double logInterval;
	  logInterval=getSlowLogInterval();
	  if (getRunModeByte() >= 24) {
		  logInterval= (double)getFastLogInterval();
		  logInterval=1/logInterval;
	  }
	  //get total number logged before slow log new line code moves up/down
	  if(totalReadingsLeft*2<getTotalChannelsActive()*2)
		  return "Memory is full";
	  if(getTotalChannelsActive()==0)
		  return "0 hr, 0 min, 0 sec";
	  long lines=totalReadings/getTotalChannelsActive();
	  long totalTimeInSeconds=(long)(lines*logInterval);
	  
		  if(getRunModeByte()==5||getRunModeByte()==26){
			  int activeTime=getActiveTime();
			  int pauseTime=getPauseTime();
			  totalTimeInSeconds+=(totalTimeInSeconds/activeTime)*pauseTime;
		  }
		  
	  String remaining="";
	  // Zero or negative time also reports full memory, whereas setupTotalTime rejects only
	  // negative totals.
	  if (totalTimeInSeconds<=0) return "Memory is full";
	  else{
		 
		 int terms=0;
		    
		 long day,hr,mn,sd;
		 long month,year;
		 hr=totalTimeInSeconds/3600 % 24;
		 mn=totalTimeInSeconds % 3600 / 60;
		 sd=totalTimeInSeconds % 3600 % 60;    
		 day=(long)((totalTimeInSeconds/3600.0)/24.0 %30.45833);
		 month=(long)(((totalTimeInSeconds/3600.0)/24.0)/(30.45833)%12);
		 year=(long) ((((totalTimeInSeconds/3600.0)/24.0)/(30.45833))/12);
		    
		 if(year!=0){
		    remaining+=year+"y, ";  
		    terms++;
		 }
		    
		 if(month!=0){
		    remaining+=month+"m, "; 
		    terms++;
		 }
		    
		    if(day!=0){
		    	remaining+=day+"d, ";
		        terms++;
		   }
		    
		    if(hr!=0 && terms<3){
		    	remaining+=(hr)+"hr, ";
		        terms++;
		   }
	
		    if(mn!=0 && terms<3){
		    	remaining+=(mn)+"min, ";
		        terms++;
		   }
		    
		    if(sd!=0 && terms<3) remaining+=sd+"sec, ";
		    
		    // The trailing ", " is removed without the two-space padding that setupTotalTime and
		    // resetTotalTime add.
		    if(remaining.length()>2)
		    	remaining=remaining.substring(0,remaining.length()-2);
	}
	return remaining;
  }
 
  public String resetTotalTime(long _totalSamplesTaken, String xr5_model)  {
	  // Computes the same duration as setupRemainingTime but skips the memory-full check. A
	  // negative total returns a single space, and zero seconds returns an empty string.
	  long totalReadings = getTotalPossibleSamples(xr5_model) - _totalSamplesTaken;
	  double logInterval;
	  logInterval=getSlowLogInterval();
	  if(getRunModeByte() >= 24)   {
	    logInterval= (double)getFastLogInterval();
	    logInterval=1/logInterval;
	  }
	  //get total number logged before slow log new line code moves up/down
	  if (getTotalChannelsActive()==0) return "0 hr, 0 min, 0 sec";
	  long lines=totalReadings/getTotalChannelsActive();
	  long totalTimeInSeconds=(long)(lines*logInterval);
	  
	  if(getRunModeByte()==5||getRunModeByte()==26)   {
      int activeTime=getActiveTime();
      int pauseTime=getPauseTime();
      totalTimeInSeconds+=(totalTimeInSeconds/activeTime)*pauseTime;
	  }

	  String remaining="";
	  if (totalTimeInSeconds<0) return " ";
	  else{

		 int terms=0;

		 long day,hr,mn,sd;
		 long month,year;
		 hr=totalTimeInSeconds/3600 % 24;
		 mn=totalTimeInSeconds % 3600 / 60;
		 sd=totalTimeInSeconds % 3600 % 60;    
		 day=(long)((totalTimeInSeconds/3600.0)/24.0 %30.45833);
		 month=(long)(((totalTimeInSeconds/3600.0)/24.0)/(30.45833)%12);
		 year=(long) ((((totalTimeInSeconds/3600.0)/24.0)/(30.45833))/12);

		 if(year!=0)    {
		    remaining+=year+"y, ";  
		    terms++;
		 }

		 if(month!=0)     {
		    remaining+=month+"m, "; 
		    terms++;
		 }

		    if(day!=0)     {
		    	remaining+=day+"d, ";
		        terms++;
		   }

		    if(hr!=0 && terms<3)     {
		    	remaining+=(hr)+"hr, ";
		        terms++;
		   }

		    if(mn!=0 && terms<3)     {
		    	remaining+=(mn)+"min, ";
		        terms++;
		   }

		    if(sd!=0 && terms<3) remaining+=sd+"sec, ";

		    if(remaining.length()>2)
		    	remaining=remaining.substring(0,remaining.length()-2)+"  ";
	  }
	  return remaining;
  }

  /**
   * based on the current preset settings, find the time (in milliseconds)
   * at which the unit is expected to stop logging
   */
  public long getEndTimeMilli()
  {
        
     // logTimeLeft starts as the current time, but every branch replaces it or returns another
     // value before it is used.
     Date logTimeLeft = new Date();
     Date startTime  = getStartTime();
     Date endTime    = getEndTime();
     Date pStartTime = getPresetStartTime();
     Date pEndTime   = getPresetEndTime();
     
     int setMode  = this.getRunModeByte();
     
     // Each estimate below calls getLogTimeLeftLong(0), the duration of a full memory counted from
     // the start, not of the space still free.
     int loggingRegister = getLoggingRegister();
     
     // A nonzero register means bit 1 or bit 2 is set, as read by getCurrentState. The unit is
     // then treated as started, and the estimate runs from the start or preset start time.
     if( loggingRegister != 0 )
     {
        if(setMode==1 ||setMode==2||
              setMode==24)
        {
        
           logTimeLeft = new Date( this.getLogTimeLeftLong(0) + 
                                   startTime.getTime() );
          
           return logTimeLeft.getTime();
        
        }
        else if( setMode==25|| 
                 setMode==3)
        {
           // Preset modes start at the preset start and stop at whichever comes first, the preset
           // end or full memory. A preset end earlier than the preset start counts as no end. With
           // a 10:00 preset start and two hours of capacity, a preset end of 11:00 gives 11:00 and
           // one of 13:00 gives 12:00.
           logTimeLeft = new Date( this.getLogTimeLeftLong(0) +
                                   pStartTime.getTime() );
        
           if( pEndTime.getTime() < pStartTime.getTime() )
           {
              return logTimeLeft.getTime();
           }
           else if( pEndTime.getTime() < logTimeLeft.getTime() )
           {
              return pEndTime.getTime();
           }
           else
           {
              return logTimeLeft.getTime();
           }
        
        }
        else if( setMode==5||setMode==26 )
        {
           // The cycle modes use the same window rule. The duration already includes the pauses,
           // because getLogTimeLeftLong adds them for modes 5 and 26.
           long logTimeLeftMillis = this.getLogTimeLeftLong(0);
        
           logTimeLeft = new Date( logTimeLeftMillis + 
                                   pStartTime.getTime() );
          
           if( pEndTime.getTime() < pStartTime.getTime() )
           {                   
              return logTimeLeft.getTime();
           }
           else if( pEndTime.getTime() < logTimeLeft.getTime() )
           {
              return pEndTime.getTime();
           }
           else
           {
              return logTimeLeft.getTime();
           }
       
        }
        else if( setMode==6|| 
                 setMode==27)
        {
           // Log-on-alarm, log-on-trigger and every other code count from the recorded start time;
           // in this branch that includes preset-wrap mode 4.
           logTimeLeft = new Date( this.getLogTimeLeftLong(0) + 
                                   startTime.getTime() );
          
           return logTimeLeft.getTime();
        
        }
        else if( setMode==7 || setMode==28)
        {
           logTimeLeft = new Date( this.getLogTimeLeftLong(0) + 
                                   startTime.getTime() );
          
           return logTimeLeft.getTime();
        
        }
        else
        {
           logTimeLeft = new Date( this.getLogTimeLeftLong(0) + 
                                   startTime.getTime() );
          
           return logTimeLeft.getTime();
        }
     }
     else
     {
        // With the unit stopped and no samples recorded, preset modes 3, 4, 25 and cycle modes 5,
        // 26 still project from the preset window. Other modes project from the start time.
        if (getTotalSamples(getModel())==0){ 
           
           if( setMode==25|| 
                 setMode==3||
                 setMode==4)
           {
              logTimeLeft = new Date( this.getLogTimeLeftLong(0) + 
                                      pStartTime.getTime() );
           
              if( pEndTime.getTime() < pStartTime.getTime() )
              {
                 return logTimeLeft.getTime();
              }
              else if( pEndTime.getTime() < logTimeLeft.getTime() )
              {
                 return pEndTime.getTime();
              }
              else
              {
                 return logTimeLeft.getTime();
              }
           }
           else if( setMode==5|| 
                    setMode==26 )
           {
              logTimeLeft = new Date( this.getLogTimeLeftLong(0) + 
                                      pStartTime.getTime() );
           
              if( pEndTime.getTime() < pStartTime.getTime() )
              {
                 return logTimeLeft.getTime();
              }
              else if( pEndTime.getTime() < logTimeLeft.getTime() )
              {
                 return pEndTime.getTime();
              }
              else
              {
                 return logTimeLeft.getTime();
              }
           }
           else
           {
              logTimeLeft = new Date( this.getLogTimeLeftLong(0) + 
                                      startTime.getTime() );
          
              return logTimeLeft.getTime();
           }
        
        }
        else
        {
           if( setMode==25|| 
               setMode==3||
               setMode==4)
           {
              logTimeLeft = new Date( this.getLogTimeLeftLong(0) + 
                                      pStartTime.getTime() );
           
              if( pEndTime.getTime() < pStartTime.getTime() )
              {
                 return logTimeLeft.getTime();
              }
              else if( pEndTime.getTime() < logTimeLeft.getTime() )
              {
                 return pEndTime.getTime();
              }
              else
              {
                 return logTimeLeft.getTime();
              }
           }
           else if( setMode==5|| 
                    setMode==26 )
           {
              logTimeLeft = new Date( this.getLogTimeLeftLong(0) +
                                      pStartTime.getTime() );
           
              if( pEndTime.getTime() < pStartTime.getTime() )
              {
                 return logTimeLeft.getTime();
              }
              else if( pEndTime.getTime() < logTimeLeft.getTime() )
              {
                 return pEndTime.getTime();
              }
              else
              {
                 return logTimeLeft.getTime();
              }
           }
           else
           {
              // Once samples exist and the mode is neither preset nor cycle, the stored end time
              // is reported unchanged.
              return endTime.getTime();
           }
        }
     }
  }

  /**
   * similar to setupRemainingTime(long, String) but instead of returning
   * a string, it returns a time in milliseconds
   */
  public long getLogTimeLeftLong(
		  long _totalSamplesTaken
		  ) {
 	  // Returns the duration in milliseconds of the readings left after _totalSamplesTaken, using
 	  // the same interval and cycle-pause rules as setupRemainingTime. Seconds are truncated
 	  // before multiplying, so 10000 readings on 4 channels at 60 s give 2500 lines, 150000 s and
 	  // 150000000 ms.
 	  long totalReadings = getTotalPossibleSamples(getModel()) - _totalSamplesTaken;
 	  double logInterval;
 	  logInterval=getSlowLogInterval();
 	  if(getRunModeByte() >= 24) {
 		logInterval= (double)getFastLogInterval();
 		logInterval=1/logInterval;
 	  }
 	  //get total number logged before slow log new line code moves up/down
 	  if(getTotalChannelsActive()==0)
 		  return 0;
 	  long lines=totalReadings/getTotalChannelsActive();
 	  long totalTimeInSeconds=(long)(lines*logInterval);
 	  if(getRunModeByte()==5 || getRunModeByte()==26) {
 		  int activeTime=getActiveTime();
 		  int pauseTime=getPauseTime();
 		  totalTimeInSeconds+=(totalTimeInSeconds/activeTime)*pauseTime;
 	  }
	  
	  return totalTimeInSeconds*1000;
  }
  
  
  public boolean isWrapOff()                                {
           int wrapOff=0x000000;
           
           // The six bytes 1256–1261 are summed as unsigned values, so the total is 0 only when
           // all six are zero. getWrapTimestamp returns these same bytes.
           wrapOff+=(char)(setupArray[1256]&0xFF);
           wrapOff+=(char)(setupArray[1257]&0xFF);
           wrapOff+=(char)(setupArray[1258]&0xFF);
           wrapOff+=(char)(setupArray[1259]&0xFF);
           wrapOff+=(char)(setupArray[1260]&0xFF);
           wrapOff+=(char)(setupArray[1261]&0xFF);
           if (wrapOff==0) return true;
           else return false;
  }

  public int getChannelOnOff() {
      // Bits 0 to 7 are analog channels 1 to 8. Bits 8, 9 and 10 are the X, Y and Z pulse
      // channels, and bit 11 is the extra channel counted for -SE labels, as used by the counting
      // and state methods.
      int tempOn=(((char)(setupArray[53]&0xFF)&0xFF)*256);
      tempOn+=((char)(setupArray[52]&0xFF)&0xFF);
      return tempOn;
  }
  
  public int getActiveTimeMilli() {
	  // Active time is stored in seconds at 1200–1201; this variant multiplies it by 1000.
	  return (((char)(setupArray[1201]&0xFF)&0xFF)*256+((char)(setupArray[1200]&0xFF)&0xFF))*1000;
  }
  
  public int getActiveTime() {
    char convH = (char)(setupArray[1201] & 0xFF);
    char convL = (char)(setupArray[1200] & 0xFF);
    
    int exciteH = (convH & 0xFF);
    int exciteL=(convL&0xFF)    ;
    
    return exciteH*256+exciteL;
  }
  
  public int getPauseTimeMilli() {
	  // Pause time is stored in seconds at 1202–1203; this variant multiplies it by 1000. The
	  // cycle-mode estimates use the plain seconds from getPauseTime.
	  return (((char)(setupArray[1203]&0xFF)&0xFF)*256+((char)(setupArray[1202]&0xFF)&0xFF))*1000;
  }
  
  public int getPauseTime() {
	    char convH = (char)(setupArray[1203] & 0xFF);
	    char convL = (char)(setupArray[1202] & 0xFF);
	    
	    int exciteH = (convH & 0xFF);
	    int exciteL=(convL&0xFF)	;
	    
	    return exciteH*256+exciteL;  
  }

  /**
   * Seconds between slow-mode samples, from 50 (low) and 51 (high). getLogInterval shows the same
   * value as hours, minutes and seconds.
   */
  public long getSlowLogInterval() {
      long value;
      //first convert all to unsigned ints and then
      //stick the high bits in the high byte of the result int
      value=(((char)(setupArray[51]&0xFF)&0xFF)*256)+
      (((char)(setupArray[50]&0xFF)&0xFF));
      
      return value;
  }

  /**
   * Fast-mode rate in hertz from 1196 (low) and 1197 (high). Callers invert it to get seconds per
   * sample.
   */
  public long getFastLogInterval() {
      long value = (((char)(setupArray[1197]&0xFF)&0xFF)*256)+
            (((char)(setupArray[1196]&0xFF)&0xFF));
      return value;
  }
    
    public int getATDTtime()    {
            // Assembles bytes 1268 to 1271, low byte first, into a 32-bit value. A top byte of 128
            // or more makes the result negative. setATinterval writes these same bytes.
            int el = (char)(setupArray[1268]&0xFF);
	    int em = ((char)(setupArray[1269]&0xFF))<<8;
	    int eh = ((char)(setupArray[1270]&0xFF))<<16;
	    int eu = ((char)(setupArray[1271]&0xFF))<<24;
	    return el + em + eh + eu;
    }
    
    /**
     * replaces all embedded blank characters with space
     * (32 is the space character)
     */
    private String filterString(String stringToFilter)   {
        // Only NUL characters change. The length is kept, so fixed-width fields come back padded
        // with spaces rather than trimmed.
        StringBuffer sb = new StringBuffer(stringToFilter);
        int sb_length=sb.length();
        
        for(int i = 0; i < sb_length; i++)        {
            if(sb.charAt(i) == '\0')
                sb.setCharAt(i,(char)32 );
        }
      
        return sb.toString();
    }
    
   public String getLabel()        {
        // The label is the first 32 bytes, decoded with the platform default charset.
        // setLabelDescription pads it with spaces.
        String labelDescription = new String(setupArray, 0, 32);
        return filterString(labelDescription);
   }

   public String getUnitID()       {
        // The unit ID is the 8 bytes at 32–39, directly after the label.
        String userID = new String(setupArray, 32, 8);
        return filterString(userID);
   }
   
   public String getATcommand()   {
	   // The AT command occupies 1216–1251. The padding byte 13 that setATDTcommand writes is not
	   // NUL, so it remains in the returned text.
	   String atCommand = new String(setupArray,1216, 36);
       return filterString(atCommand);
   }

   public String getCh1Description()
    {
      // Each analog channel has a 128-byte block. It holds the description at +0 (24 bytes), the
      // high and low alarms at +24 and +26, phone text at +28, the message at +64 (59 bytes), the
      // slope at +124 and the offset at +126. Channel 1's block starts at 56.
      String ch1Descr = new String(setupArray, 56, 24);
      return filterString(ch1Descr);
   }

   public String getCh1phone()   {
        // Reads 16 bytes of the phone field. setCh1SMSnumber writes up to 36 bytes from the same
        // start and pads them with zero bytes, which this read turns into spaces.
        String ch1phone = new String(setupArray, 84, 16);
        return filterString(ch1phone);
   }

   public String getCh1message()    {
        // The message takes 59 bytes at +64 of the channel block, which for channel 1 is 120–178.
        String ch1mess = new String(setupArray, 120, 59);
        return filterString(ch1mess);
   }

   public String getCh2Description()    {
        String ch2Descr = new String(setupArray, 184, 24);
        return filterString(ch2Descr);
   }

   public String getCh3Description()    {
      String ch3Descr = new String(setupArray, 312, 24);
      return filterString(ch3Descr);
   }

   public String getCh4Description()    {
      String ch4Descr = new String(setupArray, 440, 24);
      return filterString(ch4Descr);
   }

   public String getCh5Description()    {
      String ch5Descr = new String(setupArray, 568, 24);
      return filterString(ch5Descr);
   }

   public String getCh6Description()    {
      String ch6Descr = new String(setupArray, 696, 24);
      return filterString(ch6Descr);
   }

   public String getCh7Description()    {
      String ch7Descr = new String(setupArray, 824, 24);
      return filterString(ch7Descr);
   }

   public String getCh8Description()    {
      String ch8Descr = new String(setupArray, 952, 24);
      return filterString(ch8Descr);
   }

   public String getChXDescription()    {
      int size;
      // From firmware 10079, the field is 16 bytes and ends just before the X slope at 1096–1099
      // written by setChXslope. Earlier firmware reads 24 bytes, up to 1103.
      if (getFwRevInt() < 10079)
         size= 24;
      else
         size= 16;
      String chXDescr = new String(setupArray, 1080, size);
      return filterString(chXDescr);
   }

   public String getChYDescription()    {
      int size;
      // The Y field starts at 1104 and follows the same rule: 16 bytes from firmware 10079, ending
      // before the Y slope at 1120.
      if (getFwRevInt() < 10079)
         size= 24;
      else
         size= 16;
      String chYDescr = new String(setupArray, 1104, size);
      return filterString(chYDescr);
   }

   public String getChZDescription()    {
      int size;
      if (getFwRevInt() < 10079)
         size= 24;
      else
         size= 16;
      String chZDescr = new String(setupArray, 1128, size);
      return filterString(chZDescr);
   }

   public String getCh2phone()    {
        // Phone fields for channels 2 to 8 start at 212, 340, … 980, one per 128-byte channel
        // block.
        String ch2phone = new String(setupArray, 212, 16);
        return filterString(ch2phone);
   }

   public String getCh3phone()    {
        String ch3phone = new String(setupArray, 340, 16);
        return filterString(ch3phone);
   }

   public String getCh4phone()    {
        String ch4phone = new String(setupArray, 468, 16);
        return filterString(ch4phone);
   }

   public String getCh5phone()    {
        String ch5phone = new String(setupArray, 596, 16);
        return filterString(ch5phone);
   }

   public String getCh6phone()    {
        String ch6phone = new String(setupArray, 724, 16);
        return filterString(ch6phone);
   }

   public String getCh7phone()    {
        String ch7phone = new String(setupArray, 852, 16);
        return filterString(ch7phone);
   }

   public String getCh8phone()    {
        String ch8phone = new String(setupArray, 980, 16);
        return filterString(ch8phone);
   }

   public String getCh2message()    {
        // Message fields for channels 2 to 8 start at 248, 376, … 1016, each 59 bytes long.
        String ch2mess = new String(setupArray, 248, 59);
        return filterString(ch2mess);
   }

   public String getCh3message()    {
        String ch3mess = new String(setupArray, 376, 59);
        return filterString(ch3mess);
   }

   public String getCh4message()    {
        String ch4mess = new String(setupArray, 504, 59);
        return filterString(ch4mess);
   }

   public String getCh5message()    {
        String ch5mess = new String(setupArray, 632, 59);
        return filterString(ch5mess);
   }

   public String getCh6message()    {
        String ch6mess = new String(setupArray, 760, 59);
        return filterString(ch6mess);
   }

   public String getCh7message()    {
        String ch7mess = new String(setupArray, 888, 59);
        return filterString(ch7mess);
   }

   public String getCh8message()    {
        String ch8mess = new String(setupArray, 1016, 59);
        return filterString(ch8mess);
   }

   public int getExcitation()    {
      //get the high byte of the excitation (1195)
      //put it in an int
      //set high bits of int to the value of the high byte
      char convH = (char)(setupArray[1195] & 0xFF);
      char convL = (char)(setupArray[1194] & 0xFF);
      
      int exciteH = (convH & 0xFF);
      int exciteL=(convL&0xFF)   ;
      
      // Unsigned 16-bit value from 1194 (low) and 1195 (high), 0 to 65535.
      return exciteH*256+exciteL;
   }
   
   public byte getRealTimeTS()    {
        // Single raw bytes returned as signed values: 1183 here, and 1182 for the security level
        // below.
        return setupArray[1183];
   }
   
   public byte getSecurityLevel()    {
        return setupArray[1182];
   }
   
   public int getRealTimeAutoStop()    {      
      // Unsigned 16-bit value from 1198 (low) and 1199 (high).
      char convH = (char)(setupArray[1199] & 0xFF);
      char convL = (char)(setupArray[1198] & 0xFF);
      
      int exciteH = (convH & 0xFF);
      int exciteL=(convL&0xFF)   ;
      
      return exciteH*256+exciteL;
   }
   
   public byte getRealTimeMode()    {
        // Byte 1184 is written by setRealTimeMode and named by getRTModeStr.
        return setupArray[1184];
   }
   
   public byte getATcondition()   {
	   // Byte 1190 is written by setATmode.
	   return setupArray[1190];
   }
   
   public int getDialOutRepeatRate()    {
	  // Reads the same four bytes as getATDTtime but weights them 1, 256, 65536 and 1048576, so
	  // the two results match only while byte 1271 is 0.
	  char conv1 = (char)setupArray[1268];
	  char conv2 = (char)setupArray[1269];
	  char conv3 = (char)setupArray[1270];
	  char conv4 = (char)setupArray[1271];
      int integer1 = (conv1&0xFF);
      int integer2 = (conv2&0xFF);
      int integer3 = (conv3&0xFF);
      int integer4 = (conv4&0xFF);
      
      return integer4*1048576+integer3*65536+integer2*256+integer1;
   }
  
    public byte getSMScontrol()    {
            return setupArray[1181];
    }
    
    public byte getTriggerState()    {
            return setupArray[1185];
    }
    
    public int getUpdateInterval()    {
		// Mirrors setUpdateInterval: 86400 is stored as 1252 = 128, 1253 = 81, 1254 = 1, 1255 = 0
		// and reads back as 65536 + 81 × 256 + 128.
		char hbh = (char)setupArray[1255];
		char hbl = (char)setupArray[1254];
		char lbh = (char)setupArray[1253];
		char lbl = (char)setupArray[1252];
	      
	    int highByteH = (hbh&0xFF);
	    int highByteL = (hbl&0xFF);
	    int lowByteH =  (lbh&0xFF);
	    int lowByteL =  (lbl&0xFF);
	    // 4 bytes might evaluate to a negative number...
		return highByteH*16777216 + highByteL*65536 + lowByteH*256 + lowByteL;
	 
    }
 
   public int getSixteenBitRegister(int offset) {
      // General little-endian reader: offset holds the low byte and offset + 1 the high byte,
      // giving 0 to 65535.
      char highC = (char)(setupArray[offset+1] & 0xFF);
      char lowC = (char)(setupArray[offset] & 0xFF);
      
      int high = (highC & 0xFF);
      int low = (lowC & 0xFF);
      
      return high*256+low;
   }
   
   public int getChType(int typeSetupArrayOffset) {
      // Takes an absolute block index; the alarm setters pass 1152 to 1159.
      return (char)setupArray[typeSetupArrayOffset] & 0xFF;
   }
   
   public int getCh1Type() {
      // Type bytes sit at 1152–1159 for analog channels 1 to 8, followed by X, Y and Z at
      // 1160–1162.
      return (char)setupArray[1152] & 0xFF;
   }
   
   public int getCh2Type() {
      return (char)setupArray[1153] & 0xFF;
   }
   
   public int getCh3Type() {
      return (char)setupArray[1154] & 0xFF;
   }
   
   public int getCh4Type() {
      return (char)setupArray[1155] & 0xFF;
   }
   
   public int getCh5Type() {
      return (char)setupArray[1156] & 0xFF;
   }
   
   public int getCh6Type() {
      return (char)setupArray[1157] & 0xFF;
   }
   
   public int getCh7Type() {
      return (char)setupArray[1158] & 0xFF;
   }
   
   public int getCh8Type() {
      return (char)setupArray[1159] & 0xFF;
   }
   
   public int getChXType() {
           return (char)setupArray[1160] & 0xFF;
   }
   
   public int getChYType() {
           return (char)setupArray[1161] & 0xFF;
   }
   
   public int getChZType() {
           return (char)setupArray[1162] & 0xFF;
   }
   
   
   
   public int getChMode(int offsetInArray) {
      // The offset is relative to 1163, so 0 is channel 1's mode byte. getChannelMode names the
      // values 1 to 4.
      return (char)setupArray[1163+offsetInArray] & 0xFF;
   }

   public int getCh1Mode() {
      return (char)setupArray[1163] & 0xFF;
   }

   public int getCh2Mode() {
      return (char)setupArray[1164] & 0xFF;
   }

   public int getCh3Mode() {
      return (char)setupArray[1165] & 0xFF;
   }

   public int getCh4Mode() {
      return (char)setupArray[1166] & 0xFF;
   }

   public int getCh5Mode() {
      return (char)setupArray[1167] & 0xFF;
   }

   public int getCh6Mode() {
      return (char)setupArray[1168] & 0xFF;
   }

   public int getCh7Mode() {
      return (char)setupArray[1169] & 0xFF;
   }

   public int getCh8Mode() {
      return (char)setupArray[1170] & 0xFF;
   }
   
   public void setCh1slope(String slope) throws Exception {
      // Analog slopes sit at +124 of each 128-byte block (180, 308, … 1076) and offsets two bytes
      // later, all in getXR5_Integer's 16-bit format. The channel number passed along appears only
      // in the error text.
      getXR5_Integer(slope,180,1);
   }
   
   public void setCh2slope(String slope) throws Exception {
        getXR5_Integer(slope,308,2);
   }

   public void setCh3slope(String slope) throws Exception {
        getXR5_Integer(slope,436,3);
   }

   public void setCh4slope(String slope) throws Exception {
        getXR5_Integer(slope,564,4);
   }

   public void setCh5slope(String slope) throws Exception {
        getXR5_Integer(slope,692,5);
   }

   public void setCh6slope(String slope) throws Exception {
      getXR5_Integer(slope,820,6);
   }

   public void setCh7slope(String slope) throws Exception {
      getXR5_Integer(slope,948,7);
   }

   public void setCh8slope(String slope) throws Exception {
      getXR5_Integer(slope,1076,8);
   }

   public void setCh1offset(String offset) throws Exception {
      // Offsets use the same encoding at 182, 310, … 1078.
      getXR5_Integer(offset,182,1);
   }

   public void setCh2offset(String offset) throws Exception {
      getXR5_Integer(offset,310,2);
   }

   public void setCh3offset(String offset) throws Exception {
      getXR5_Integer(offset,438,3);
   }

   public void setCh4offset(String offset) throws Exception {
      getXR5_Integer(offset,566,4);
   }

   public void setCh5offset(String offset) throws Exception {
      getXR5_Integer(offset,694,5);
   }

   public void setCh6offset(String offset) throws Exception {
      getXR5_Integer(offset,822,6);
   }

   public void setCh7offset(String offset) throws Exception {
      getXR5_Integer(offset,950,7);
   }

   public void setCh8offset(String offset) throws Exception {
      getXR5_Integer(offset,1078,8);
   }
   
   /**
    * Convert a floating-point into the logger's integer-like format
    * 
    * ++==> MSByte of AD
    * ||   ++==> 14-bit AD
    * ||   ||
    * 00...0000000...00
    *  ||
    *  ++==> bit(1) indicates whether the number is a fractional (xxx.xx)
    *        or whole(xxxxx)
    * 
    * Whole numbers will only be accurate to 5 digits. Fractional to 3 digits
    */
   private void getXR5_Integer(String numberToFormat, int setupArrayIndex,int channelNumber) throws Exception
   {
      // Values within ±163.83 are stored as hundredths with bit 14 set, since 163.83 × 100 = 16383
      // is the largest 14-bit magnitude. Larger values up to ±16383 are stored as whole numbers,
      // and beyond that IOException is thrown. A ParseException from n.parse propagates for text
      // that cannot be parsed.
      int formattedNumber = 0;
      char lowC,highC;
      float floatNumber;
      boolean isDecimal = true;
      
      floatNumber = n.parse(numberToFormat).floatValue();
      if(floatNumber<-163.83f || floatNumber>163.83f)   {
         isDecimal = false;
      }
      
      if(floatNumber>16383 || floatNumber<-16383){
         throw new IOException(
               numberToFormat + 
               ": magnitude is too large on Ch" +
               channelNumber + " tab.");
      }
      
      boolean isNegative = false;
      if(floatNumber < 0)      {
         floatNumber *= -1;
         isNegative = true;
      }
      
      if (isDecimal){
         // Multiplying by 100.001 rather than 100 raises the product slightly before truncation:
         // 1.25 becomes 125.00125, then 125, and adding 0x4000 gives 0x407D.
         formattedNumber = (int) (floatNumber * 100.001F);
         formattedNumber +=0x4000;
      }else
         formattedNumber = (int) floatNumber;
      
      // Bit 15 marks the sign on top of the magnitude, so -2 becomes 200 + 0x4000 + 0x8000 =
      // 0xC0C8. A whole value such as 500.7 is truncated to 500 (0x01F4) with bit 14 clear.
      if(isNegative)         {
         formattedNumber += 0x8000;
      }
      
      // Written low byte first, the order numberFormat reads back, so 0x407D is stored as 0x7D at
      // the index and 0x40 after it.
      highC = (char)(formattedNumber/256);

      lowC = (char)(formattedNumber%256);

      setByteInSetupBlock(setupArrayIndex+1,(byte)highC);
      setByteInSetupBlock(setupArrayIndex,(byte)lowC);
   
   }
    
   /**
    * The Alarm field is the temperature reading in degrees C if the channel
    * type is 1 (chiller) or a voltage if the channel type is 3.
    */
   public void setCh1AlarmHigh(String chAlarm, String slope, String offset) throws Exception {
      // Passes the zero-based channel index for the half-range bit, the alarm position 80 and the
      // type byte 1152. The other alarm setters pass the positions of their own channel blocks,
      // with low alarms two bytes after high ones.
      storeEquivalentAD(chAlarm,0,80,1152, slope, offset);
   }
   
   /**
    * The Alarm field is the temperature reading in degrees C if the channel
    * type is 1 (chiller) or a voltage if the channel type is 3.
    */
   public void setCh2AlarmHigh(String chAlarm, String slope, String offset) throws Exception {
      storeEquivalentAD(chAlarm,1,208,1153, slope, offset);
   }
   
   /**
    * The Alarm field is the temperature reading in degrees C if the channel 
    * type is 1 (chiller) or a voltage if the channel type is 3.
    */
   public void setCh3AlarmHigh(String chAlarm, String slope, String offset) throws Exception {
      storeEquivalentAD(chAlarm,2,336,1154, slope, offset);
   }
   
   /**
    * The Alarm field is the temperature reading in degrees C if the channel
    * type is 1 (chiller) or a voltage if the channel type is 3.
    */
   public void setCh4AlarmHigh(String chAlarm, String slope, String offset) throws Exception {
      storeEquivalentAD(chAlarm,3,464,1155, slope, offset);
   }
   
   /**
    * The Alarm field is the temperature reading in degrees C if the channel
    * type is 1 (chiller) or a voltage if the channel type is 3.
    */
   public void setCh5AlarmHigh(String chAlarm, String slope, String offset) throws Exception {
      storeEquivalentAD(chAlarm,4,592,1156, slope, offset);
   }
   
   /**
    * The Alarm field is the temperature reading in degrees C if the channel 
    * type is 1 (chiller) or a voltage if the channel type is 3.
    */
   public void setCh6AlarmHigh(String chAlarm, String slope, String offset) throws Exception {
      storeEquivalentAD(chAlarm,5,720,1157, slope, offset);
   }
   
   /**
    * The Alarm field is the temperature reading in degrees C if the channel
    * type is 1 (chiller) or a voltage if the channel type is 3.
    */
   public void setCh7AlarmHigh(String chAlarm, String slope, String offset) throws Exception {
      storeEquivalentAD(chAlarm,6,848,1158, slope, offset);
   }
   
   /**
    * The Alarm field is the temperature reading in degrees C if the channel 
    * type is 1 (chiller) or a voltage if the channel type is 3.
    */
   public void setCh8AlarmHigh(String chAlarm, String slope, String offset) throws Exception {
      storeEquivalentAD(chAlarm,7,976,1159, slope, offset);
   }
   
   /**
    * The Alarm field is the temperature reading in degrees C if the channel
    * type is 1 (chiller) or a voltage if the channel type is 3.
    */
   public void setCh1AlarmLow(String chAlarm, String slope, String offset) throws Exception {
      storeEquivalentAD(chAlarm,0,82,1152, slope, offset);
   }
   
   /**
    * The Alarm field is the temperature reading in degrees C if the channel
    * type is 1 (chiller) or a voltage if the channel type is 3.
    */
   public void setCh2AlarmLow(String chAlarm, String slope, String offset) throws Exception {
      storeEquivalentAD(chAlarm,1,210,1153, slope, offset);
   }
   
   /**
    * The Alarm field is the temperature reading in degrees C if the channel 
    * type is 1 (chiller) or a voltage if the channel type is 3.
    */
   public void setCh3AlarmLow(String chAlarm, String slope, String offset) throws Exception {
      storeEquivalentAD(chAlarm,2,338,1154, slope, offset);
   }
   
   /**
    * The Alarm field is the temperature reading in degrees C if the channel
    * type is 1 (chiller) or a voltage if the channel type is 3.
    */
   public void setCh4AlarmLow(String chAlarm, String slope, String offset) throws Exception {
      storeEquivalentAD(chAlarm,3,466,1155, slope, offset);
   }
   
   /**
    * The Alarm field is the temperature reading in degrees C if the channel
    * type is 1 (chiller) or a voltage if the channel type is 3.
    */
   public void setCh5AlarmLow(String chAlarm, String slope, String offset) throws Exception {
      storeEquivalentAD(chAlarm,4,594,1156, slope, offset);
   }
   
   /**
    * The Alarm field is the temperature reading in degrees C if the channel 
    * type is 1 (chiller) or a voltage if the channel type is 3.
    */
   public void setCh6AlarmLow(String chAlarm, String slope, String offset) throws Exception {
      storeEquivalentAD(chAlarm,5,722,1157, slope, offset);
   }
   
   /**
    * The Alarm field is the temperature reading in degrees C if the channel
    * type is 1 (chiller) or a voltage if the channel type is 3.
    */
   public void setCh7AlarmLow(String chAlarm, String slope, String offset) throws Exception {
      storeEquivalentAD(chAlarm,6,850,1158, slope, offset);
   }
   
   /**
    * The Alarm field is the temperature reading in degrees C if the channel
    * type is 1 (chiller) or a voltage if the channel type is 3.
    */
   public void setCh8AlarmLow(String chAlarm, String slope, String offset) throws Exception {
      storeEquivalentAD(chAlarm,7,978,1159, slope, offset);
   }

   /**
    * Converts an alarm value into the A/D count the unit compares against, chosen by the channel's
    * type byte, then clamps it to 0–4095 and stores it low byte first at setupArrayIndex. A type
    * with no branch, such as a pulse switch type, leaves 0 and stores 0.
    */
   private void storeEquivalentAD(String value, int typeOffset, int setupArrayIndex, int typeSetupArrayOffset, String chSlope, String chOffset) throws Exception
   {
      int formattedNumber = 0;
      int type = getChType(typeSetupArrayOffset);
      // number.parse throws ParseException for text it cannot parse, before anything is written.
      float scaledValue = number.parse(value).floatValue();
      char highC,lowC;

      if(type == 1){
         formattedNumber = tableManager.get_C_Thermistor().getEquivalentAD(scaledValue);
      } 
      else if(type == 11){
         formattedNumber = tableManager.get_A_Thermistor().getEquivalentAD(scaledValue);
      }
      else if(type == 12){
         formattedNumber = tableManager.get_B_Thermistor().getEquivalentAD(scaledValue);
      }
      else if (type == 13){
         formattedNumber = tableManager.get_RTD().getEquivalentAD(scaledValue);
      }
      else if (type == 14){
         formattedNumber = tableManager.get_LightSensor().getEquivalentAD(scaledValue);
      }
      else if(type== 10){
          // Full scale follows the millivolt range code; code 3 and codes above 6 keep the first
          // value. These are independent ifs, and each code matches at most one of them.
          double maxMillivolt=20.019519805908203;
          	if(get_SE_Model_MillivoltRange()==0) maxMillivolt=20.019519805908203; 
          	if(get_SE_Model_MillivoltRange()==1) maxMillivolt=50.485050201416016; 
          	if(get_SE_Model_MillivoltRange()==2) maxMillivolt=100.44096374511719;
          	if(get_SE_Model_MillivoltRange()==4) maxMillivolt=254.36599731445312;  
          	if(get_SE_Model_MillivoltRange()==5) maxMillivolt=507.6369934082031;
          	if(get_SE_Model_MillivoltRange()==6) maxMillivolt=1015.9359741210938;
         // Half range halves the full scale, which doubles the counts per millivolt.
         if( ( (getHalfChannel() >> typeOffset) & 1 )!=0 ) {
            maxMillivolt=0.5*maxMillivolt;
         }
         // The value is first turned back into millivolts through (value − offset) / slope, then
         // scaled to counts. With range code 2, slope 1 and offset 0, 50 mV gives 4095 × 50 /
         // 100.44 ≈ 2038.
         scaledValue = (scaledValue-number.parse(chOffset).floatValue()) / number.parse(chSlope).floatValue();
         formattedNumber = (int)((4095.0*scaledValue)/maxMillivolt);
      }
      else if(type == 2)
      {
        // The cast applies before the multiply, so 12.7 becomes 12 × 10 = 120. The mask then
        // clears bit 15.
        formattedNumber = (int) scaledValue *10;
        formattedNumber&=0x7FFF;
      }
      else if(type==9) {
    	  // Rounds to the nearest count by adding 0.5, so 30000 gives 4095 × 0.5 + 0.5 = 2048.
    	  // This roughly inverts scaleValue's resistance formula.
    	  formattedNumber=(int)((4095.0F *scaledValue/30000.0F/(1.0F+scaledValue/30000.0F))+.5);
      }
      else if(type==3) {
         float slope = number.parse(chSlope).floatValue();
         float offset = number.parse(chOffset).floatValue();
         // Type 3 spans 2.5 × slope over 4095 counts, and type 4 below spans 5.0 × slope. With
         // slope 1 and offset 0, 1.25 on type 3 gives 2047.5 + 0.5 = 2048.
         formattedNumber = (int)(((scaledValue-offset)*4095.0F)/(2.5*slope)+.5);
      }
      else if(type==4) {
         float slope = number.parse(chSlope).floatValue();
         float offset = number.parse(chOffset).floatValue();
         formattedNumber = (int)(((scaledValue-offset)*4095.0F)/(5.0F*slope)+.5);
      }
      else if(type==200){
         // Thermocouple alarms store the table count minus ambientAD for the same type and
         // channel. The alarm getters add that ambient count back when reading.
         formattedNumber =
        	 tableManager.get_B_thermocouple().getEquivalentAD(scaledValue,( (getHalfChannel() >> typeOffset) & 1 )) -
            ambientAD(type, typeOffset);
      }
      else if (type == 201){
         formattedNumber = 
        	 tableManager.get_C_thermocouple().getEquivalentAD(scaledValue,( (getHalfChannel() >> typeOffset) & 1 )) -
            ambientAD(type, typeOffset);
      }
      else if (type == 202){
         formattedNumber = 
        	 tableManager.get_E_thermocouple().getEquivalentAD(scaledValue,( (getHalfChannel() >> typeOffset) & 1 )) -
            ambientAD(type, typeOffset);
      }
      else if (type == 203){
         formattedNumber =
        	 tableManager.get_J_thermocouple().getEquivalentAD(scaledValue,( (getHalfChannel() >> typeOffset) & 1 )) - 
            ambientAD(type, typeOffset);
      }
      else if (type == 204){
         formattedNumber = 
        	 tableManager.get_K_thermocouple().getEquivalentAD(scaledValue,( (getHalfChannel() >> typeOffset) & 1 )) - 
            ambientAD(type, typeOffset);
      }
      else if (type == 205){
         formattedNumber =
        	 tableManager.get_N_thermocouple().getEquivalentAD(scaledValue,( (getHalfChannel() >> typeOffset) & 1 )) - 
            ambientAD(type, typeOffset);
      }
      else if (type == 206){
         formattedNumber =
        	 tableManager.get_R_thermocouple().getEquivalentAD(scaledValue,( (getHalfChannel() >> typeOffset) & 1 ))  -
            ambientAD(type, typeOffset);
      }
      else if (type == 207){
         formattedNumber =
        	 tableManager.get_S_thermocouple().getEquivalentAD(scaledValue,( (getHalfChannel() >> typeOffset) & 1 )) -
            ambientAD(type, typeOffset);
      }
      else if (type == 208){
         formattedNumber =
        	 tableManager.get_T_thermocouple().getEquivalentAD(scaledValue,( (getHalfChannel() >> typeOffset) & 1 )) - 
            ambientAD(type, typeOffset);
      }
      else if (type == 209){
         formattedNumber =
        	 tableManager.get_E_Cold_thermocouple().getEquivalentAD(scaledValue,( (getHalfChannel() >> typeOffset) & 1 )) - 
            ambientAD(type, typeOffset);
      }
      else if (type == 210){
         formattedNumber =
        	 tableManager.get_J_Cold_thermocouple().getEquivalentAD(scaledValue,( (getHalfChannel() >> typeOffset) & 1 )) - 
            ambientAD(type, typeOffset);
      }
      else if (type == 211){
         formattedNumber = 
        	 tableManager.get_K_Cold_thermocouple().getEquivalentAD(scaledValue,( (getHalfChannel() >> typeOffset) & 1 )) - 
            ambientAD(type, typeOffset);
      }
      else if (type == 212){
         formattedNumber =
        	 tableManager.get_N_Cold_thermocouple().getEquivalentAD(scaledValue,( (getHalfChannel() >> typeOffset) & 1 )) - 
            ambientAD(type, typeOffset);
      }
      else if (type == 213){
         formattedNumber =
        	 tableManager.get_T_Cold_thermocouple().getEquivalentAD(scaledValue,( (getHalfChannel() >> typeOffset) & 1 )) - 
            ambientAD(type, typeOffset);
      }
      // The clamp keeps every stored alarm within 0 to 4095 whatever the conversion returns, so an
      // out-of-range alarm is saved as the nearest end of the scale.
      if(formattedNumber>4095) formattedNumber=4095;
      if(formattedNumber<0)formattedNumber=0;
      	highC = (char)(formattedNumber/256);
		lowC =  (char)(formattedNumber%256);
		
		setByteInSetupBlock(setupArrayIndex+1,(byte)highC);
		setByteInSetupBlock(setupArrayIndex,(byte)lowC);
   }
   
   public String[] getAnalogSlopes()
   {
      // Element i is channel i + 1's slope, decoded by numberFormat from the +124 position of its
      // block. getClosestAlarm parses these strings back with num.
      String[] chSlope = new String[8];
      
      chSlope[0]=numberFormat(180);
      chSlope[1]=numberFormat(308);
      chSlope[2]=numberFormat(436);
      chSlope[3]=numberFormat(564);
      chSlope[4]=numberFormat(692);
      chSlope[5]=numberFormat(820);
      chSlope[6]=numberFormat(948);
      chSlope[7]=numberFormat(1076);
      
      return chSlope;
   }

   public String[] getAnalogOffsets()
   {
      // Element i is channel i + 1's offset, decoded from the +126 position of its block.
      String[] chOffset = new String[8];
      
      chOffset[0] = numberFormat(182);
      chOffset[1] = numberFormat(310);
      chOffset[2] = numberFormat(438);
      chOffset[3] = numberFormat(566);
      chOffset[4] = numberFormat(694);
      chOffset[5] = numberFormat(822);
      chOffset[6] = numberFormat(950);
      chOffset[7] = numberFormat(1078);
      
      return chOffset;
   }
   
   /** 
    * Decodes the 16-bit value stored by getXR5_Integer:
    * bit 15 marks a negative number, bit 14 a fractional one (xxx.xx)
    * instead of a whole number (xxxxx), the lower 14 bits hold the magnitude.
    * 
    * xxx.xx: accuracy = 3 digits
    * xxxxx: accuracy = 5 digits 
    */
   public String numberFormat(int setupIndex)
   {
      // Resets the shared number formatter to one or two fraction digits on every call.
      // storeEquivalentAD and getClosestAlarm use that same object to parse.
      number.setMaximumFractionDigits(2);
      number.setMinimumFractionDigits(1);
      number.setGroupingUsed(false);

      char highC = (char)(setupArray[setupIndex+1] & 0xFF);
      char lowC =  (char)(setupArray[setupIndex] & 0xFF);
      
      int high = (highC & 0xFF);
      int low = (lowC & 0xFF);
      
      
      int numberToFormat = high*256+low;
      int decimal = numberToFormat&0x4000;
      int negative = numberToFormat&0x8000;
      numberToFormat&=0x3FFF;

      float nbr = (float)numberToFormat;
      // Dividing by 99.999 closely undoes getXR5_Integer's 100.001 scaling. 0x407D gives 125 /
      // 99.999 and formats as "1.25", 0xC0C8 gives "-2.0", and a whole 0x01F4 gives "500.0".
      if (decimal!=0)nbr/=99.999F;
      if (negative!=0) nbr*=-1;

      return number.format(nbr);
   }

   public void setChXslope(String slope) throws Exception {
      // Returns without writing when the firmware number is below 10079, unless it is exactly
      // 10000.
      if((getFwRevInt()<10079)&&(getFwRevInt()!=10000)) return;
      
      // Stores value × 100000.01, truncated to an int, low byte first at 1096–1099. "1.5" gives
      // 150000, stored as bytes F0 49 02 00, and negative values are stored in two's complement.
      // Magnitudes above about 21474.8 clamp to the int limits.
      int multOut=(int)(100000.01*sonum.parse(slope).doubleValue());

      byte byteHH = (byte)((multOut & 0xFF000000)>>>24);
      byte byteHL = (byte)((multOut & 0x00FF0000)>>>16);
      byte byteLH = (byte)((multOut & 0x0000FF00)>>>8); 
      byte byteLL = (byte)( multOut & 0x000000FF );

      setupArray[1096]=byteLL;
      setupArray[1097]=byteLH;
      setupArray[1098]=byteHL;
      setupArray[1099]=byteHH;
   }
 
   public String getChXslope() {

      // The byte values are sign-extended when shifted, but each loop copies only the eight bit
      // positions that belong to its own byte. The result is therefore the exact 32-bit pattern
      // setChXslope stored.
      int byteHH = setupArray[1099]<<24;   
      int byteHL = setupArray[1098]<<16;
      int byteLH = setupArray[1097]<<8; 
      int byteLL = setupArray[1096];

      int result=0;
      int shift=1;
      
      for (int i=0; i<8; i++){
         if( (byteLL&shift) != 0 ) result|=shift;
         shift<<=1;
      }
      
      for (int i=0; i<8; i++){
         if( (byteLH&shift) != 0 ) result|=shift;
         shift<<=1;
      }
      
      for (int i=0; i<8; i++){
         if( (byteHL&shift) != 0 ) result|=shift;
         shift<<=1;
      }
      
      for (int i=0; i<8; i++){
         if( (byteHH&shift) != 0 ) result|=shift;
         shift<<=1;
      }    
        
      // Dividing by 99999.99 turns 150000 back into about 1.5. setMaxFracDigits runs while the
      // argument is evaluated, so the digit limit is set before format uses it.
      float nf=result/99999.99F;
      return sonum2.format( setMaxFracDigits( nf ) );
   }

   public void setChYslope(String slope) throws Exception {
      // Taken together, the two tests return early only when the firmware number is below 10000.
      // The Z slope and all three offset setters use the same guard.
      if((getFwRevInt()<10079)&&(getFwRevInt()<10000)) return;
      
      int multOut=(int)(100000.01*sonum.parse(slope).doubleValue());

      byte byteHH = (byte)((multOut & 0xFF000000)>>>24);
      byte byteHL = (byte)((multOut & 0x00FF0000)>>>16);
      byte byteLH = (byte)((multOut & 0x0000FF00)>>>8); 
      byte byteLL = (byte)((multOut & 0x000000FF) );

      setupArray[1120]=byteLL;
      setupArray[1121]=byteLH;
      setupArray[1122]=byteHL;
      setupArray[1123]=byteHH;
   }
 
   public String getChYslope() {

      // Same bit-by-bit reassembly as getChXslope, over the Y slope bytes 1120–1123.
      int byteHH = setupArray[1123]<<24;   
      int byteHL = setupArray[1122]<<16;
      int byteLH = setupArray[1121]<<8; 
      int byteLL = setupArray[1120];

      int result=0;
      int shift=1;
      
      for (int i=0; i<8; i++){
         if( (byteLL&shift) != 0 ) result|=shift;
         shift<<=1;
      }
      
      for (int i=0; i<8; i++){
         if( (byteLH&shift) != 0 ) result|=shift;
         shift<<=1;
      }
      
      for (int i=0; i<8; i++){
         if( (byteHL&shift) != 0 ) result|=shift;
         shift<<=1;
      }
      
      for (int i=0; i<8; i++){
         if( (byteHH&shift) != 0 ) result|=shift;
         shift<<=1;
      }    
 
      float nf=result/99999.99F;
      return sonum2.format( setMaxFracDigits( nf ) );
   }

   public void setChZslope(String slope) throws Exception {
      if((getFwRevInt()<10079)&&(getFwRevInt()<10000)) return;
      
      int multOut=(int)(100000.01*sonum.parse(slope).doubleValue());

      byte byteHH = (byte)((multOut & 0xFF000000)>>>24);
      byte byteHL = (byte)((multOut & 0x00FF0000)>>>16);
      byte byteLH = (byte)((multOut & 0x0000FF00)>>>8); 
      byte byteLL = (byte)((multOut & 0x000000FF) );

      // The Z slope uses the same encoding at 1144–1147, which ends just before the Z offset.
      setupArray[1144]=byteLL;
      setupArray[1145]=byteLH;
      setupArray[1146]=byteHL;
      setupArray[1147]=byteHH;
   }
 
   public String getChZslope() {

      int byteHH = setupArray[1147]<<24;   
      int byteHL = setupArray[1146]<<16;
      int byteLH = setupArray[1145]<<8; 
      int byteLL = setupArray[1144];

      int result=0;
      int shift=1;
      
      for (int i=0; i<8; i++){
         if( (byteLL&shift) != 0 ) result|=shift;
         shift<<=1;
      }
      
      for (int i=0; i<8; i++){
         if( (byteLH&shift) != 0 ) result|=shift;
         shift<<=1;
      }
      
      for (int i=0; i<8; i++){
         if( (byteHL&shift) != 0 ) result|=shift;
         shift<<=1;
      }
      
      for (int i=0; i<8; i++){
         if( (byteHH&shift) != 0 ) result|=shift;
         shift<<=1;
      }    
 
      float nf=result/99999.99F;
      return sonum2.format( setMaxFracDigits( nf ) );
   }

   public void setChXoffset(String offset) throws Exception {
      if((getFwRevInt()<10079)&&(getFwRevInt()<10000)) return;
      
      int multOut=(int)(100000.01*sonum.parse(offset).doubleValue());

      byte byteHH = (byte)((multOut & 0xFF000000)>>>24);
      byte byteHL = (byte)((multOut & 0x00FF0000)>>>16);
      byte byteLH = (byte)((multOut & 0x0000FF00)>>>8); 
      byte byteLL = (byte)((multOut & 0x000000FF) );

      // Offsets use the same scaled 32-bit encoding four bytes after each slope: X at 1100–1103, Y
      // at 1124–1127 and Z at 1148–1151.
      setupArray[1100]=byteLL;
      setupArray[1101]=byteLH;
      setupArray[1102]=byteHL;
      setupArray[1103]=byteHH;
   }
 
   public String getChXoffset() {

      int byteHH = setupArray[1103]<<24;   
      int byteHL = setupArray[1102]<<16;
      int byteLH = setupArray[1101]<<8; 
      int byteLL = setupArray[1100];

      int result=0;
      int shift=1;
      
      for (int i=0; i<8; i++){
         if( (byteLL&shift) != 0 ) result|=shift;
         shift<<=1;
      }
      
      for (int i=0; i<8; i++){
         if( (byteLH&shift) != 0 ) result|=shift;
         shift<<=1;
      }
      
      for (int i=0; i<8; i++){
         if( (byteHL&shift) != 0 ) result|=shift;
         shift<<=1;
      }
      
      for (int i=0; i<8; i++){
         if( (byteHH&shift) != 0 ) result|=shift;
         shift<<=1;
      }    
 
      float nf=result/99999.99F;
      return sonum2.format( setMaxFracDigits( nf ) );
   }

   public void setChYoffset(String offset) throws Exception {
      if((getFwRevInt()<10079)&&(getFwRevInt()<10000)) return;
      
      int multOut=(int)(100000.01*sonum.parse(offset).doubleValue());

      byte byteHH = (byte)((multOut & 0xFF000000)>>>24);
      byte byteHL = (byte)((multOut & 0x00FF0000)>>>16);
      byte byteLH = (byte)((multOut & 0x0000FF00)>>>8); 
      byte byteLL = (byte)((multOut & 0x000000FF) );

      setupArray[1124]=byteLL;
      setupArray[1125]=byteLH;
      setupArray[1126]=byteHL;
      setupArray[1127]=byteHH;
   }
 
   public String getChYoffset() {

      int byteHH = setupArray[1127]<<24;   
      int byteHL = setupArray[1126]<<16;
      int byteLH = setupArray[1125]<<8; 
      int byteLL = setupArray[1124];

      int result=0;
      int shift=1;
      
      for (int i=0; i<8; i++){
         if( (byteLL&shift) != 0 ) result|=shift;
         shift<<=1;
      }
      
      for (int i=0; i<8; i++){
         if( (byteLH&shift) != 0 ) result|=shift;
         shift<<=1;
      }
      
      for (int i=0; i<8; i++){
         if( (byteHL&shift) != 0 ) result|=shift;
         shift<<=1;
      }
      
      for (int i=0; i<8; i++){
         if( (byteHH&shift) != 0 ) result|=shift;
         shift<<=1;
      }    
 
      float nf=result/99999.99F;
      return sonum2.format( setMaxFracDigits( nf ) );
   }


   public void setChZoffset(String offset) throws Exception {
      if((getFwRevInt()<10079)&&(getFwRevInt()<10000)) return;
      
      int multOut=(int)(100000.01*sonum.parse(offset).doubleValue());
      
      byte byteHH = (byte)((multOut & 0xFF000000)>>>24);
      byte byteHL = (byte)((multOut & 0x00FF0000)>>>16);
      byte byteLH = (byte)((multOut & 0x0000FF00)>>>8); 
      byte byteLL = (byte)((multOut & 0x000000FF) );

      setupArray[1148]=byteLL;
      setupArray[1149]=byteLH;
      setupArray[1150]=byteHL;
      setupArray[1151]=byteHH;
   }
 
   public String getChZoffset() {

      int byteHH = setupArray[1151] << 24;   
      int byteHL = setupArray[1150] << 16;
      int byteLH = setupArray[1149] << 8; 
      int byteLL = setupArray[1148];

      int result=0;
      int shift=1;
      
      for (int i=0; i<8; i++){
         if( (byteLL&shift) != 0 ) result|=shift;
         shift<<=1;
      }
      
      for (int i=0; i<8; i++){
         if( (byteLH&shift) != 0 ) result|=shift;
         shift<<=1;
      }
      
      for (int i=0; i<8; i++){
         if( (byteHL&shift) != 0 ) result|=shift;
         shift<<=1;
      }
      
      for (int i=0; i<8; i++){
         if( (byteHH&shift) != 0 ) result|=shift;
         shift<<=1;
      }    
 
      float nf=result/99999.99F;
      return sonum2.format( setMaxFracDigits( nf ) );
   }
   
   private float setMaxFracDigits( float nbr ){
      float n=nbr;
      if(n<0) n*=-1;
      // Shows fewer decimals as the magnitude grows, giving about six significant digits: 3.2 gets
      // five, 123.4 three and 12345 one. Because sonum2 and sonum are one object, the limit also
      // stays set for sonum.
      if( n<10 ) sonum2.setMaximumFractionDigits(5);
      else if( n<100 ) sonum2.setMaximumFractionDigits(4);
      else if( n<1000 ) sonum2.setMaximumFractionDigits(3);
      else if( n<10000 ) sonum2.setMaximumFractionDigits(2);
      else sonum2.setMaximumFractionDigits(1);
      return nbr;
   }
   
   /**
    * Encodes with the platform default charset and writes at most 32 bytes at 0–31. A character
    * that encodes to several bytes can be cut at the limit. The padding loop runs only when the
    * text is shorter than 32 bytes.
    */
   public void setLabelDescription(String label)   {
           //put the bytes of the string into a byte array
           byte[] labelValue = label.getBytes();
           
           //iterate either until all the bytes are used or until the length limit is reached
           //whichever comes first
           int i = 0;
           for(; i < labelValue.length; i++)           {
               if(i < 32)
                   setByteInSetupBlock(i,labelValue[i]);
           }
           
           //now fill from i to 32 with spaces
           for(; i < 32; i++)   {
               setByteInSetupBlock(i,(byte)32);
           }
   }
   
   public void setUnitID(String user)   {
           // The unit ID takes 8 bytes at 32–39; longer text is cut and shorter text padded with
           // spaces.
           byte[] userValue = user.getBytes();
           
           int i = 0;
           for(; i < userValue.length; i++)           {
               if(i < 8)
                   setByteInSetupBlock(i+32,userValue[i]);
           }
           
           for(; i < 8; i++)   {
               setByteInSetupBlock(i+32,(byte)32);
           }
   }
   
   public void setATDTcommand(String at)   {
    	   // Pads with byte 13 instead of spaces, and getATcommand leaves those bytes in place
    	   // since filterString replaces only NUL.
    	   byte[] atValue = at.getBytes();
           
           int i = 0;
           for(; i < atValue.length; i++)           {
               if(i < 36)
                   setByteInSetupBlock(i+1216,atValue[i]);
           }
           
           //enter key
           for(; i < 36; i++)   {
               setByteInSetupBlock(i+1216,(byte)13);
           }
   }
   
   public void setCh1Description(String descr)   {
           // Each description setter writes 24 bytes at its channel block's start (56, 184, …
           // 952), truncating longer text and padding shorter text with spaces.
           byte[] descr1Value = descr.getBytes();
           
           int i = 0;
           for(; i < descr1Value.length; i++)          {
               if(i < 24)
                   setByteInSetupBlock(i+56,descr1Value[i]);
           }
           
           for(; i < 24; i++)     {
               setByteInSetupBlock(i+56,(byte)32);
           }
   }
   
   public void setCh2Description(String descr)   {
           byte[] descr2Value = descr.getBytes();
           
           int i = 0;
           for(; i < descr2Value.length; i++)           {
               if(i < 24)
                   setByteInSetupBlock(i+184,descr2Value[i]);
           }
           
           for(; i < 24; i++)       {
               setByteInSetupBlock(i+184,(byte)32);
           }	
   }

   public void setCh3Description(String descr)   {
           byte[] descr3Value = descr.getBytes();
           
           int i = 0;
           for(; i < descr3Value.length; i++)      {
               if(i < 24)
                   setByteInSetupBlock(i+312,descr3Value[i]);
           }
           
           for(; i < 24; i++)      {
               setByteInSetupBlock(i+312,(byte)32);
           }	
   }

   public void setCh4Description(String descr)    {
           byte[] descr4Value = descr.getBytes();
           
           int i = 0;
           for(; i < descr4Value.length; i++)           {
               if(i < 24)
                   setByteInSetupBlock(i+440,descr4Value[i]);
           }
           
           for(; i < 24; i++)       {
               setByteInSetupBlock(i+440,(byte)32);
           }	
   }

   public void setCh5Description(String descr)   {
           byte[] descr5Value = descr.getBytes();
           
           int i = 0;
           for(; i < descr5Value.length; i++)      {
               if(i < 24)
                   setByteInSetupBlock(i+568,descr5Value[i]);
           }
           
           for(; i < 24; i++)      {
               setByteInSetupBlock(i+568,(byte)32);
           }	
   }

   public void setCh6Description(String descr)    {
           byte[] descr6Value = descr.getBytes();
           
           int i = 0;
           for(; i < descr6Value.length; i++)      {
               if(i < 24)
                   setByteInSetupBlock(i+696,descr6Value[i]);
           }
           
           for(; i < 24; i++)      {
               setByteInSetupBlock(i+696,(byte)32);
           }	
   }

   public void setCh7Description(String descr)     {
           byte[] descr7Value = descr.getBytes();
           
           int i = 0;
           for(; i < descr7Value.length; i++)          {
               if(i < 24)
                   setByteInSetupBlock(i+824,descr7Value[i]);
           }
           
           for(; i < 24; i++)       {
               setByteInSetupBlock(i+824,(byte)32);
           }	
   }

   public void setCh8Description(String descr)    {
           byte[] descr8Value = descr.getBytes();
           
           int i = 0;
           for(; i < descr8Value.length; i++)    {
               if(i < 24)
                   setByteInSetupBlock(i+952,descr8Value[i]);
           }
           
           for(; i < 24; i++)           {
               setByteInSetupBlock(i+952,(byte)32);
           }	
   }

   public void setChXDescription(String descr)   {
      int size;
      // Uses the same firmware-dependent width as getChXDescription. From 10079 on, only 16 bytes
      // are written, so the X slope bytes at 1096 are left untouched.
      if (getFwRevInt() >= 10079)
         size= 16;
      else
         size= 24;
      byte[] descrXValue = descr.getBytes();
       
      int i = 0;
      for(; i < descrXValue.length; i++)    {
          if(i < size)
              setByteInSetupBlock(i+1080,descrXValue[i]);
      }
       
      for(; i < size; i++)           {
          setByteInSetupBlock(i+1080,(byte)32);
      }    
   }

   public void setChYDescription(String descr)   {
      int size;
      // The same width rule applies to Y at 1104, keeping the Y slope at 1120 intact from firmware
      // 10079 on.
      if (getFwRevInt() >= 10079)
         size= 16;
      else
         size= 24;
      byte[] descrYValue = descr.getBytes();
       
      int i = 0;
      for(; i < descrYValue.length; i++)    {
          if(i < size)
              setByteInSetupBlock(i+1104,descrYValue[i]);
      }
       
      for(; i < size; i++)           {
          setByteInSetupBlock(i+1104,(byte)32);
      }    
   }

   public void setChZDescription(String descr)   {
      int size;
      if (getFwRevInt() >= 10079)
         size= 16;
      else
         size= 24;
      byte[] descrZValue = descr.getBytes();
       
      int i = 0;
      for(; i < descrZValue.length; i++)    {
          if(i < size)
              setByteInSetupBlock(i+1128,descrZValue[i]);
      }
       
      for(; i < size; i++)           {
          setByteInSetupBlock(i+1128,(byte)32);
      }    
   }

   public void setCh1SMSmessage(String message)   {
           // Messages take 59 bytes at +64 of each channel block and are padded with spaces.
           byte[] ch1message = message.getBytes();
           
           int i = 0;
           for(; i < ch1message.length; i++)    {
               if(i < 59)
                   setByteInSetupBlock(i+120,ch1message[i]);
           }
           
           for(; i < 59; i++)       {
               setByteInSetupBlock(i+120,(byte)32);
           }
   }

   public void setCh2SMSmessage(String message)   {
           byte[] ch2message = message.getBytes();
           
           int i = 0;
           for(; i < ch2message.length; i++)     {
               if(i < 59)
                   setByteInSetupBlock(i+248,ch2message[i]);
           }
           
           for(; i < 59; i++)          {
               setByteInSetupBlock(i+248,(byte)32);
           }
   }
   
   public void setCh3SMSmessage(String message)      {
           byte[] ch3message = message.getBytes();
           
           int i = 0;
           for(; i < ch3message.length; i++)           {
               if(i < 59)
                   setByteInSetupBlock(i+376,ch3message[i]);
           }
           
           for(; i < 59; i++)        {
               setByteInSetupBlock(i+376,(byte)32);
           }
   }
   
   public void setCh4SMSmessage(String message)        {
           byte[] ch4message = message.getBytes();
           
           int i = 0;
           for(; i < ch4message.length; i++)              {
               if(i < 59)
                   setByteInSetupBlock(i+504,ch4message[i]);
           }
           
           for(; i < 59; i++)          {
               setByteInSetupBlock(i+504,(byte)32);
           }
   }
   
   public void setCh5SMSmessage(String message)          {
           byte[] ch5message = message.getBytes();
           
           int i = 0;
           for(; i < ch5message.length; i++)             {
               if(i < 59)
                   setByteInSetupBlock(i+632,ch5message[i]);
           }
           
           for(; i < 59; i++)           {
               setByteInSetupBlock(i+632,(byte)32);
           }
   }
   
   public void setCh6SMSmessage(String message)          {
           byte[] ch6message = message.getBytes();
           
           int i = 0;
           for(; i < ch6message.length; i++)               {
               if(i < 59)
                   setByteInSetupBlock(i+760,ch6message[i]);
           }
           
           for(; i < 59; i++)           {
               setByteInSetupBlock(i+760,(byte)32);
           }
   }
   
   public void setCh7SMSmessage(String message)          {
           byte[] ch7message = message.getBytes();
           
           int i = 0;
           for(; i < ch7message.length; i++)           {
               if(i < 59)
                   setByteInSetupBlock(i+888,ch7message[i]);
           }
           
           for(; i < 59; i++)           {
               setByteInSetupBlock(i+888,(byte)32);
           }
   }
   
   public void setCh8SMSmessage(String message)          {
           byte[] ch8message = message.getBytes();
           
           int i = 0;
           for(; i < ch8message.length; i++)           {
               if(i < 59)
                   setByteInSetupBlock(i+1016,ch8message[i]);
           }
           
           for(; i < 59; i++)           {
               setByteInSetupBlock(i+1016,(byte)32);
           }
   }

   public void setCh1SMSnumber(String number)        {
           // Writes 36 bytes from 84 through 119, padding with zero bytes. getCh1phone reads only
           // the first 16 of them.
           byte[] ch1Number = number.getBytes();
           
           int i = 0;
           for(; i < ch1Number.length; i++)           {
               if(i < 36)
                   setByteInSetupBlock(i+84,ch1Number[i]);
           }
           
           for(; i < 36; i++)         {
               setByteInSetupBlock(i+84,(byte)0);
           }   	   
   }
   
   public void setCh2SMSnumber(String number)         {
           byte[] ch2Number = number.getBytes();
           
           int i = 0;
           for(; i < ch2Number.length; i++)          {
               if(i < 36)
                   setByteInSetupBlock(i+212,ch2Number[i]);
           }
           
           for(; i < 36; i++)             {
               setByteInSetupBlock(i+212,(byte)0);
           }  	  
   }

   public void setCh3SMSnumber(String number)           {
           byte[] ch3Number = number.getBytes();
           
           int i = 0;
           for(; i < ch3Number.length; i++)          {
               if(i < 36)
                   setByteInSetupBlock(i+340,ch3Number[i]);
           }
           
           for(; i < 36; i++)      {
               setByteInSetupBlock(i+340,(byte)0);
           }  	  
   }
   
   public void setCh4SMSnumber(String number)          {
           byte[] ch4Number = number.getBytes();
           
           int i = 0;
           for(; i < ch4Number.length; i++)      {
               if(i < 36)
                   setByteInSetupBlock(i+468,ch4Number[i]);
           }
           
           for(; i < 36; i++)             {
               setByteInSetupBlock(i+468,(byte)0);
           }  	  
   }
   
   public void setCh5SMSnumber(String number)                 {
           byte[] ch5Number = number.getBytes();
           
           int i = 0;
           for(; i < ch5Number.length; i++)            {
               if(i < 36)
                   setByteInSetupBlock(i+596,ch5Number[i]);
           }
           
           for(; i < 36; i++)             {
               setByteInSetupBlock(i+596,(byte)0);
           }  	  	  
   }

   public void setCh6SMSnumber(String number)                   {
           byte[] ch6Number = number.getBytes();
           
           int i = 0;
           for(; i < ch6Number.length; i++)      {
               if(i < 36)
                   setByteInSetupBlock(i+724,ch6Number[i]);
           }
           
           for(; i < 36; i++)               {
               setByteInSetupBlock(i+724,(byte)0);
           }  	  
   }
   
   public void setCh7SMSnumber(String number)                  {
           byte[] ch7Number = number.getBytes();
           
           int i = 0;
           for(; i < ch7Number.length; i++)               {
               if(i < 36)
                   setByteInSetupBlock(i+852,ch7Number[i]);
           }
           
           for(; i < 36; i++)               {
               setByteInSetupBlock(i+852,(byte)0);
           }  	  
   }
   
   public void setCh8SMSnumber(String number)                  {
           byte[] ch8Number = number.getBytes();
           
           int i = 0;
           for(; i < ch8Number.length; i++)                {
               if(i < 36)
                   setByteInSetupBlock(i+980,ch8Number[i]);
           }
           
           for(; i < 36; i++)        {
               setByteInSetupBlock(i+980,(byte)0);
           }  	  
   }

    public void setRunMode(int logMode)  {
            // Maps a zero-based list position to a run-mode code: 0 to 6 become slow codes 1 to 7,
            // and 7 to 11 become fast codes 24 to 28. Any other position leaves byte 48 unchanged.
            if(logMode == 0)
                    setByteInSetupBlock(48,(byte)1);
        else if(logMode == 1)
                setByteInSetupBlock(48,(byte)2);
        else if(logMode == 2)
                setByteInSetupBlock(48,(byte)3);
        else if(logMode == 3)
                setByteInSetupBlock(48,(byte)4);
        else if(logMode == 4)
                setByteInSetupBlock(48,(byte)5);
        else if(logMode == 5)
                setByteInSetupBlock(48,(byte)6);
        else if(logMode == 6)
                setByteInSetupBlock(48,(byte)7);
        else if(logMode == 7)
                setByteInSetupBlock(48,(byte)24);
        else if(logMode == 8)
                setByteInSetupBlock(48,(byte)25);
        else if(logMode == 9)
                setByteInSetupBlock(48,(byte)26);
        else if(logMode == 10)
                setByteInSetupBlock(48,(byte)27);
        else if(logMode == 11)
                setByteInSetupBlock(48,(byte)28);	
    }
 
    public void setUpdateInterval(int totalInSeconds)    {
		// Splits the seconds into four bytes stored low first at 1252–1255, the layout
		// getUpdateInterval reads, so 86400 stores 128, 81, 1 and 0.
		int highByteH=totalInSeconds/16777216;
		int highByteL=(totalInSeconds%16777216)/65536;
		int lowByteH=(totalInSeconds%16777216)%65536/256;
		int lowByteL=(totalInSeconds%16777216)%65536%256;
		
		setByteInSetupBlock(1255,(byte)highByteH);
		setByteInSetupBlock(1254,(byte)highByteL);
		setByteInSetupBlock(1253,(byte)lowByteH);
		setByteInSetupBlock(1252,(byte)lowByteL);
	} 
   public void setRealTimeMode(int mode)   {
    	// getRTModeStr reads this byte back: 0 is "2 sec", a mode of 255, stored as byte -1, is
    	// "When Logging", and anything else is "Log Stream".
    	setByteInSetupBlock(1184,(byte)mode);	
   }
   
    public void setATmode(int mode)    {
    	setByteInSetupBlock(1190,(byte)mode);
    }
    
    public void setATinterval(int interval)    {
		// Writes the interval low byte first at 1268–1271, where getATDTtime and
		// getDialOutRepeatRate read it.
		int highByteH=interval/16777216;
		int highByteL=(interval%16777216)/65536;
		int lowByteH=(interval%16777216)%65536/256;
		int lowByteL=(interval%16777216)%65536%256;
		
		setByteInSetupBlock(1268,(byte)lowByteL);
		setByteInSetupBlock(1269,(byte)lowByteH);
		setByteInSetupBlock(1270,(byte)highByteL);
		setByteInSetupBlock(1271,(byte)highByteH);
	}
   
   public void setChannelOnOff(int onOff)    {
           //set the lower 8 bits in 52 (bit 11 is MSbit of 53)
           //get the lower 8
           int tempL = onOff&0xFF;
           //get 9-16
           int tempH = (onOff&0xFF00)>>>8;
           // Bits above 15 of onOff are dropped.
           setByteInSetupBlock(52,(byte)tempL);
           setByteInSetupBlock(53,(byte)tempH);
   }
   
   public void setTriggerDelay(int delay)    {
           // Only the low 16 bits are kept, matching the 0–65535 range getTriggerDelay returns.
           int tempL = delay&0xFF;
           int tempH = (delay&0xFF00)>>>8;
           setByteInSetupBlock(1450,(byte)tempL);
           setByteInSetupBlock(1451,(byte)tempH);
   }
   
   public void setHalfChannel(int halfChannel)
           {
           // Only the low 16 bits are kept, one half-range bit per channel index.
           int tempL = halfChannel&0xFF;
           int tempH = (halfChannel&0xFF00)>>>8;
           
           setByteInSetupBlock(1452,(byte)tempL);
           setByteInSetupBlock(1453,(byte)tempH);
   }
   
   public long getCurrentSampleRateMilli()    {
      long sampleRateMilliseconds = 0;

      // In slow modes, the interval in seconds is multiplied by 1000, so 60 gives 60000.
      if(isSlowLogging())    {
         char convH = (char)(setupArray[51] & 0xFF);
         char convL = (char)(setupArray[50] & 0xFF);
         
         int exciteH = (convH & 0xFF);
         int exciteL=(convL&0xFF)   ;
         
         sampleRateMilliseconds = exciteH*256+exciteL;
         //multiply by 1000 because we want sample rate in milliseconds
         sampleRateMilliseconds *= 1000;		
      }
      else    {
         // In fast modes, the result is 1000 divided by the rate, truncated, so 3 Hz gives 333. A
         // rate of 0 makes 1.0 / 0.0 infinite, and the cast to long then yields Long.MAX_VALUE.
         char convH = (char)(setupArray[1197] & 0xFF);
         char convL = (char)(setupArray[1196] & 0xFF);
         
         int exciteH = (convH & 0xFF);
         int exciteL=(convL&0xFF)   ;
         
         sampleRateMilliseconds = exciteH*256+exciteL;
         //get seconds from the fast log interval
         double sr = 1.0/(double)sampleRateMilliseconds; //this is what seconds is
  
         //convert to milliseconds and cast to long
         sampleRateMilliseconds = (long)(sr*1000);
      }
   
      return sampleRateMilliseconds;
   }
   
   public int[] getWrapTimestamp()   {
           // Returns the six unsigned bytes at 1256–1261 in storage order. isWrapOff treats all
           // six being zero as no wrap recorded.
           int[] wrapTimeStamp = new int[6];
           
           wrapTimeStamp[0] = (char)(setupArray[1256]&0xFF);

           wrapTimeStamp[1] = (char)(setupArray[1257]&0xFF);

           wrapTimeStamp[2] = (char)(setupArray[1258]&0xFF);

           wrapTimeStamp[3] = (char)(setupArray[1259]&0xFF);

           wrapTimeStamp[4] = (char)(setupArray[1260]&0xFF);

           wrapTimeStamp[5] = (char)(setupArray[1261]&0xFF);
           
           return wrapTimeStamp;
   }
   
   public int getActiveChannelCount()   {
           int channelCount = 0;
           
           int chOnOff = getChannelOnOff();
           
           // Counts all twelve mask bits, including pulse channels whatever their type or the run
           // mode, so the result can exceed getTotalChannelsActive.
           for(int i = 0; i < 12; i++)          {
               if((chOnOff&0x01) == 1)
                   channelCount++;
               
               chOnOff = chOnOff >>> 1;
           }
           
           return channelCount;
   }
   
   public int getBatteryRegister()
   {
      // Unsigned 16-bit value from 1506 (low) and 1507 (high).
      return (((char)(setupArray[1507] & 0xFF) & 0xFF)*256 + 
              ((char)(setupArray[1506] & 0xFF) & 0xFF));
   }

   public String getBatteryVoltage()
   {
           int b = getBatteryRegister();

           String batt;
           
          num.setMaximumFractionDigits(2);
          num.setMinimumFractionDigits(1);
          num.setGroupingUsed(false);
           
          // Labels containing the generic -SE text use bit 15 to choose a 25.0 or 27.5 full scale
          // over the low 12 bits, so 0x8FFF gives "25.0V". Other models scale the whole register
          // by 10.0 / 4095, so 2048 gives "5.0V".
          if(getModel().contains("XR5-SE")) {
          	  if( (b&0x8000)!=0){
          		  b&=0x0FFF;
          		  batt = num.format( 25.0*(double)b/4095.0 )+"V";
          	  }else {
          		  b&=0x0FFF;
          		  batt = num.format( 27.5*(double)b/4095.0 )+"V";
          	  }
          	  
          }
          else{
          	//code below used if not XR5-SE
          	  batt = num.format( 10.0*(double)b/4095.0 )+"V";
          }
	   
	   return batt;
   }
   
   // byte 49 non-zero means Fahrenheit
   public String getTempScaler()   {
      if( setupArray[49] != 0 ) return "F";
      return "C";
   }
   
   public String getRunMode()   {
      String runMode = "";
      // Codes outside the twelve listed give an empty string.
      int logMode = (char)(setupArray[48]);
    
      if(logMode == 1) runMode = "Manual (Slow)";
      else if(logMode == 2) runMode = "Manual Wrap (Slow)";
      else if(logMode == 3) runMode = "Preset (Slow)";
      else if(logMode == 4) runMode = "Preset Wrap (Slow)";
      else if(logMode == 5) runMode = "Cycle (Slow)";
      else if(logMode == 6) runMode = "Log on Alarm (Slow)";
      else if(logMode == 7) runMode = "Log on Ext. Trigger (Slow)";
      else if(logMode == 24) runMode = "Manual (Fast)";
      else if(logMode == 25) runMode = "Preset (Fast)";
      else if(logMode == 26) runMode = "Cycle (Fast)";
      else if(logMode == 27) runMode = "Log on Alarm (Fast)";
      else if(logMode == 28) runMode = "Log on Ext. Trigger (Fast)";
      
      return runMode;
   }
   
   public String getLogInterval()   {
      String sr;
          
      // Slow modes show the interval as hours, minutes and seconds, so 3725 becomes "1 hr, 2 min,
      // 5 sec". Fast modes show the stored rate followed by " Hz".
      if(isSlowLogging())        {
         char convH = (char)(setupArray[51] & 0xFF);
         char convL = (char)(setupArray[50] & 0xFF);
      
         int exciteH = (convH & 0xFF);
         int exciteL=(convL&0xFF)   ;
      
         int slowLogInterval=exciteH*256+exciteL;
         int hourIndex = slowLogInterval/3600;
         int minuteIndex = (slowLogInterval%3600/60);
         int secondIndex = (slowLogInterval%3600%60);
         
         sr = hourIndex + " hr, " + minuteIndex + " min, " + secondIndex + " sec";
      }
      else        {
         char convH = (char)(setupArray[1197] & 0xFF);
         char convL = (char)(setupArray[1196] & 0xFF);
      
         int exciteH = (convH & 0xFF);
         int exciteL=(convL&0xFF)   ;
    
         int fastLogInterval=exciteH*256+exciteL;
         
         sr = fastLogInterval + " Hz";
      }
      return sr;
   }
   
   public String[] getChannelType()   {
      // Eleven entries: 0 to 7 for the analog channels via chTypeString, and 8 to 10 for X, Y and
      // Z. A pulse entry stays null when its type byte has none of the listed codes, so callers
      // that call methods on it fall into their catch blocks.
      String[] channelType = new String[11];
      
      channelType[0] = chTypeString(0, getCh1Type());
      channelType[1] = chTypeString(1, getCh2Type());
      channelType[2] = chTypeString(2, getCh3Type());
      channelType[3] = chTypeString(3, getCh4Type());
      channelType[4] = chTypeString(4, getCh5Type());
      channelType[5] = chTypeString(5, getCh6Type());
      channelType[6] = chTypeString(6, getCh7Type());
      channelType[7] = chTypeString(7, getCh8Type());
      
      // Code 6 names X a trigger and code 8 names Z an alarm output; Y has only the two switch
      // codes.
      if(getChXType() == 5) 
         channelType[8] = "Mechanical Switch";
      if(getChXType() == 15) 
         channelType[8] = "Solid State Switch";
      if(getChXType() == 6)
           channelType[8] = "Trigger";

      if( getChYType() == 5 )
          channelType[9] = "Mechanical Switch";
      if( getChYType() == 15 )
          channelType[9] = "Solid State Switch";
      
      if(getChZType() == 5)
          channelType[10] = "Mechanical Switch";
      if(getChZType() == 15)
          channelType[10] = "Solid State Switch";
      if(getChZType() == 8)
          channelType[10] = "Alarm Output";
      
      return channelType;
   }

   public String chTypeString(int index, int type)  {
      
      // index is used only for the humidity check on the 0–2.5 V and 0–5 V types, and an unknown
      // code returns a single space. getAbbreviatedType, showSlope and showOffset match on
      // prefixes of these texts, so changing a text changes those checks.
      if(type == 11)
         return "Temperature (A.rvt)";
      if(type == 12)
         return "Temperature (B.rvt)";
      if(type == 1)
         return "Temperature PT9xx (C.rvt)";
      if(type==13){
    	  return "Temperature PT510, PT520 (P.rvt)";
      }
      if(type == 14)
         return "Light Sensor LS100 (L.rvt)";
      if(type == 2)
         return "Switch";
      if(type==9){
    	  return "Resistance";
      }
      if(type == 3) {
          if( isRH(index) ) return "TRH-160 Humidity Probe";
          else return "0-2.5V";
       }
       
       if(type == 4){
          if( isRH(index) ) return "TRH-100 Humidity Probe";
          else return "0-5V";
       }
       
       if(type == 10) {
          return "Millivolt";	    	   
       }
	   
      if(type == 200)
         return "B Type";
      if(type == 201)
         return "C Type";
      if(type == 202)
         return "E Type";
      if(type == 203)
         return "J Type";
      if(type == 204)
         return "K Type";
      if(type == 205)
         return "N Type";
      if(type == 206)
         return "R Type";
      if(type == 207)
         return "S Type";
      if(type == 208)
         return "T Type";
      if(type == 209)
         return "E Cold Type";
      if(type == 210)
         return "J Cold Type";
      if(type == 211)
         return "K Cold Type";
      if(type == 212)
         return "N Cold Type";
      if(type == 213)
         return "T Cold Type";
      
      return " ";
   }

   public String[] getChannelMode()   {
      // Mode bytes 1 to 4 map to the four names. Any other value leaves that entry null, which
      // getAbbreviatedMode turns into "N/A" through its catch.
      String[] modes = new String[]{"Standard", "Average", "Peak", "Differential"};
      String[] channelMode = new String[8];
      for(int i = 0; i < channelMode.length; i++)        {
         int mode = (0xFF)&(char)setupArray[1163+i];
         
         if(mode >= 1 && mode <= 4)    {
            channelMode[i] = modes[mode - 1];
         }
     }
     return channelMode;
   }

   public String[] getChannelAlarmTripped()  {
      String[] alarms = new String[8];
      
      int alarmsSumm; 
      // getHwRev returns either "HwRev: 1.00" or text ending in 2.00, so this picks the same two
      // alarm positions as getActiveAlarms. Bit 0 is channel 1.
      if(getHwRev().endsWith("HwRev: 1.00"))  {
      alarmsSumm = (((char)(setupArray[1513] & 0xFF) & 0xFF)*256 + 
                    ((char)(setupArray[1512] & 0xFF) & 0xFF));
      }
      else  {
	alarmsSumm = (((char)(setupArray[1515] & 0xFF) & 0xFF)*256+
                    ((char)(setupArray[1514] & 0xFF) & 0xFF));
      }
      for(int i = 0; i < 8; i++)             {
         if((alarmsSumm & 0x01) == 1) 
            alarms[i] = " **ALARM**";
         else            
            alarms[i] = " ";
         
         alarmsSumm >>>= 1;
      }   
      return alarms;
   }

   public String[] getChannelStates()            {
      String[] channelArray = new String[12];
      //get lower 8 of channel enable
      int lowByte = (char)(setupArray[52] & 0xFF);
      //get the higher 4 of channelenable
      int highByte = (char)(setupArray[53] & 0xFF);
      
      //put the higher 4 on top of the lower 8 to get 12 total channel bits
      //the 4 higher bits will be 0 for the standard model
      int channelOnOff = highByte*256 + lowByte;
      
      // Index i reads "On" when bit i of the mask is set. All twelve bits are covered, including
      // X, Y and Z at 8 to 10 and the extra channel at 11.
      int channelOnOffCopy = channelOnOff;

      channelOnOffCopy = channelOnOff;
      channelOnOffCopy &= 0x0001;
      if(channelOnOffCopy != 0)
         channelArray[0] = "On";
      else
         channelArray[0] = "Off";
      
      channelOnOffCopy = channelOnOff;
      channelOnOffCopy &= 0x0002;
      if(channelOnOffCopy != 0)
         channelArray[1] = "On";
      else
         channelArray[1] = "Off";
      
      channelOnOffCopy = channelOnOff;
      channelOnOffCopy &= 0x0004;
      if(channelOnOffCopy != 0)
         channelArray[2] = "On";
      else
         channelArray[2] = "Off";
      
      channelOnOffCopy = channelOnOff;
      channelOnOffCopy &= 0x0008;
      if(channelOnOffCopy != 0)
         channelArray[3] = "On";
      else
         channelArray[3] = "Off";
      
      channelOnOffCopy = channelOnOff;
      channelOnOffCopy &= 0x0010;
      if(channelOnOffCopy != 0)
         channelArray[4] = "On";
      else
         channelArray[4] = "Off";
     
      channelOnOffCopy = channelOnOff;
      channelOnOffCopy &= 0x0020;
      if(channelOnOffCopy != 0)
         channelArray[5] = "On";
      else
         channelArray[5] = "Off";

      channelOnOffCopy = channelOnOff;
      channelOnOffCopy &= 0x0040;
      if(channelOnOffCopy != 0)
         channelArray[6] = "On";
      else
         channelArray[6] = "Off";
      
      channelOnOffCopy = channelOnOff;
      channelOnOffCopy &= 0x0080;
      if(channelOnOffCopy != 0)
         channelArray[7] = "On";
      else
         channelArray[7] = "Off";
            
      channelOnOffCopy = channelOnOff;
      channelOnOffCopy &= 0x0100;
      if(channelOnOffCopy != 0)
         channelArray[8] = "On";
      else
         channelArray[8] = "Off";

      channelOnOffCopy = channelOnOff;
      channelOnOffCopy &= 0x0200;
      if(channelOnOffCopy != 0)
         channelArray[9] = "On";
      else
         channelArray[9] = "Off";

      channelOnOffCopy = channelOnOff;
      channelOnOffCopy &= 0x0400;
      if(channelOnOffCopy != 0)
         channelArray[10] = "On";
      else
         channelArray[10] = "Off";

      channelOnOffCopy = channelOnOff;
      channelOnOffCopy &= 0x0800;
      if(channelOnOffCopy != 0)
    	  	channelArray[11] = "On";
      else
    	  	channelArray[11] = "Off";

      return channelArray;
   }

   /**
    * For this function, High comes first, then Low, both with short offsets for readibility
    * Ch1 Alarm High/Low: OnOff
    * Ch2 Alarm High/Low: OnOff
    * Ch3 Alarm High/Low: OnOff
    * Ch4 Alarm High/Low: OnOff
    * Ch5 Alarm High/Low: OnOff
    * Ch6 Alarm High/Low: OnOff
    * Ch7 Alarm High/Low: OnOff
    * Ch8 Alarm High/Low: OnOff
    */
   public String[] getChannelAlarmStates()            {
      String[] channelArray = new String[8];
      
      // Byte 54 supplies the Low flags and byte 55 the High flags. With 54 = 0x01 and 55 = 0x03,
      // channel 1 reads "On/On" and channel 2 "On/Off".
      int alarmLow = ((char)(setupArray[55]&0xFF)&0xFF)*256+((char)(setupArray[54]&0xFF)&0xFF);
      alarmLow=alarmLow & 0xFF;//mask for low byte
      
      int alarmHigh = ((char)(setupArray[55]&0xFF)&0xFF)*256+((char)(setupArray[54]&0xFF)&0xFF);
      alarmHigh=alarmHigh >>> 8;//right shift zeros in the high bits
      alarmHigh=alarmHigh & 0xFF;//mask for low byte
     
      channelArray[0] = "Ch1 Alarm High/Low: ";
      if((alarmHigh & 0x0001) != 0)
         channelArray[0]+="On"+"/";
      else
         channelArray[0]+="Off"+"/";
      if((alarmLow & 0x0001) != 0)
          channelArray[0]+="On";
       else
          channelArray[0]+="Off";
   
      channelArray[1] = "Ch2 Alarm High/Low: ";
      if((alarmHigh & 0x0002) != 0)
          channelArray[1]+="On"+"/";
       else
          channelArray[1]+="Off"+"/";
      if((alarmLow & 0x0002) != 0)
           channelArray[1]+="On";
        else
           channelArray[1]+="Off";
    
      channelArray[2] = "Ch3 Alarm High/Low: ";
      if((alarmHigh & 0x0004) != 0)
          channelArray[2]+="On"+"/";
       else
          channelArray[2]+="Off"+"/";
      if((alarmLow & 0x0004) != 0)
           channelArray[2]+="On";
       else
           channelArray[2]+="Off";
      
      channelArray[3] = "Ch4 Alarm High/Low: ";
      if((alarmHigh & 0x0008) != 0)
          channelArray[3]+="On"+"/";
       else
          channelArray[3]+="Off"+"/";
      if((alarmLow & 0x0008) != 0)
           channelArray[3]+="On";
       else
           channelArray[3]+="Off";
     
      channelArray[4] = "Ch5 Alarm High/Low: ";
      if((alarmHigh & 0x0010) != 0)
          channelArray[4]+="On"+"/";
       else
          channelArray[4]+="Off"+"/";
      if((alarmLow & 0x0010) != 0)
           channelArray[4]+="On";
       else
           channelArray[4]+="Off";
   
      channelArray[5] = "Ch6 Alarm High/Low: ";
      if((alarmHigh & 0x0020) != 0)
          channelArray[5]+="On"+"/";
       else
          channelArray[5]+="Off"+"/";
      if((alarmLow & 0x0020) != 0)
           channelArray[5]+="On";
       else
           channelArray[5]+="Off";

      channelArray[6] = "Ch7 Alarm High/Low: ";
      if((alarmHigh & 0x0040) != 0)
          channelArray[6]+="On"+"/";
       else
          channelArray[6]+="Off"+"/";
      if((alarmLow & 0x0040) != 0)
           channelArray[6]+="On";
       else
           channelArray[6]+="Off";	   
   
      channelArray[7] = "Ch8 Alarm High/Low: ";
      if((alarmHigh & 0x0080) != 0)
          channelArray[7]+="On"+"/";
       else
          channelArray[7]+="Off"+"/";
      if((alarmLow & 0x0080) != 0)
           channelArray[7]+="On";
       else
           channelArray[7]+="Off";	   
     
      return channelArray;
   }
   
   public String getRTModeStr()   {
	   // Compared as a signed byte, so -1 is a stored 0xFF.
	   byte rtMode = setupArray[1184];
	   if(rtMode == 0) return "2 sec";
	   if(rtMode == -1) return "When Logging";
	   else return "Log Stream";
   }

   public double ambientTemperatureScaler(int adNumber)
   {
      try{ 
         return tableManager.get_C_Thermistor().getValue(adNumber);
      }
      catch(Exception e) {
         e.printStackTrace();
         return 25.0;
      }
   }
	
   public boolean isRH(int index) {
	    // Only odd indexes can be humidity channels, and for those, bit index of byte 1410
	    // decides. With 1410 = 0x0A, indexes 1 and 3 are humidity channels, while index 2 is false
	    // whatever its bit.
	    if ( (index&0x01) == 0 ) return false;

	    int arr = getSetupArray()[1410];

	    if ( ( (arr>>>index) & 0x01) != 0 ) return true;
	    else return false;
   }

   public void setRH(int index){
		// Sets bit index of byte 1410 without the odd-index rule. A bit set for an even index is
		// stored, but isRH still reports false for it.
		int mask=0x01;
		mask=mask<<index;
		int arr=getSetupArray()[1410];
		arr|=mask;
		setupArray[1410]=(byte)arr;
	}
   
   public void setRH_Off(int index){
		// Clears bit index of byte 1410 and leaves the other bits as they were.
		int mask=0x01;
		mask=mask<<index;
		int arr=getSetupArray()[1410];
		arr&=~mask;
		setupArray[1410]=(byte)arr;
	}
	
   public byte getRHbyte(){
		return getSetupArray()[1410];
	}
	
   public void setRHbyte(byte rhByte){
		setupArray[1410]=rhByte;
	}
   
   //scales values for real time
      public String scaleValue(int ADnumber, int chanIndex, float prevChannel, 
   		  	double slope, double offset,float ambientTemperature) throws Exception {
               
         // Turns one raw A/D reading into display text for the zero-based channel chanIndex,
         // according to its type byte at 1152 + chanIndex. Slope and offset come from the caller,
         // prevChannel is the reading used for humidity correction, and ambientTemperature feeds
         // the thermocouple tables.
         int CHAN_TYPE_OFFSET = 1152;
         double temperatureOffset=0.0;//offset used if offset adjustment - reset if normal
         
         // Thermistor, RTD and thermocouple results include the channel offset only when
         // offsetAdjust is on.
         if(offsetAdjust) temperatureOffset=offset;

         int type = ((char)setupArray[chanIndex + CHAN_TYPE_OFFSET] & 0xFF);
         
         int mode = ((char)setupArray[chanIndex + CHAN_TYPE_OFFSET + 11] & 0xFF);
             
         // Index 11 is always converted as a C thermistor without offset. The byte read for it,
         // 1163, lies in the mode bytes, so it is overridden here.
         if(chanIndex == 11 )
         {
            type = 1;
            temperatureOffset=0.0;
         }
         
         //default to the raw ADvalue
         String scaledValue = num.format(ADnumber);
          
         // A type with no branch keeps the raw count, formatted with whatever digit settings num
         // kept from its last use.
         if(type == 11) {
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
             scaledValue = num.format( tableManager.get_A_Thermistor().getValue( ADnumber ) + temperatureOffset );
         }
         else if(type == 12) {
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
        	 scaledValue = num.format( tableManager.get_B_Thermistor().getValue( ADnumber ) + temperatureOffset );
         }
         else if(type == 1) {
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
        	 scaledValue = num.format( tableManager.get_C_Thermistor().getValue( ADnumber ) + temperatureOffset );
         }
         else if(type== 13){
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
        	 scaledValue = num.format(tableManager.get_RTD().getValue(ADnumber)+temperatureOffset);
         }
         else if(type == 14) {
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
        	 scaledValue = num.format( tableManager.get_LightSensor().getValue(ADnumber) );
         }
         else if(type==2) {
       	  	 // Type 2 holds ten times the value, so a count of 537 shows as "53.7".
       	  	 double aveState = (double)ADnumber/(double)10;
       	  	 num.setMaximumFractionDigits(2);
       	  	 num.setMinimumFractionDigits(1);
       	  	 num.setGroupingUsed(false);
       	  	 scaledValue= num.format(aveState);
         }
         else if(type==9){
        	 	num.setMaximumFractionDigits(0);
        	 	num.setMinimumFractionDigits(0);
        	 	num.setGroupingUsed(false);
        	 	// A count of 4095 would make the divisor zero, so it is mapped to 0 and shows "0".
        	 	// Otherwise 2047 gives 2047 × 30000 / 2048 = 29985 in integer arithmetic.
        	 	if(ADnumber==4095)ADnumber=0;
        	 	int resistance=(ADnumber*30000)/(4095-ADnumber);
        	 	scaledValue=num.format(resistance);
         }
         else if(type == 3) {
           // Volts span 2.5 × slope over 4095 counts, plus offset. For humidity channels the value
           // is divided by 1.0546 − 0.00216 × T, where T is prevChannel in Celsius, converted from
           // Fahrenheit when byte 49 is nonzero. At 25 °C the divisor is 1.0006.
           float volts = (float) ( 2.5 * slope * ADnumber / 4095 + offset );
           if( isRH(chanIndex) ) {
               if( setupArray[49] != 0 ) prevChannel = (float)( ( prevChannel - 32 ) / 1.8);
               volts = (float)( volts / (1.0546 - 0.00216*prevChannel) );
           }
           num.setGroupingUsed(false);
       		// Larger slopes show fewer decimals: one above 200, two above 20, three above 2 and
       		// four otherwise.
       		if(slope > 200) {
                   num.setMaximumFractionDigits(1);
                   num.setMinimumFractionDigits(1);
                   }
                   else if(slope > 20) {
                   num.setMaximumFractionDigits(2);
                   num.setMinimumFractionDigits(2);
                   }
                   else if(slope > 2) {
                   num.setMaximumFractionDigits(3);
                   num.setMinimumFractionDigits(3);
                   } 
                   else {
                   num.setMaximumFractionDigits(4);
                   num.setMinimumFractionDigits(4);
                   }

           scaledValue = num.format(volts);
      	}
         else if(type == 4) {
        	// Same as type 3 but with a 5.0 span, and the decimal thresholds halved to 100, 10 and
        	// 1.
        	float volts = (float) ( 5.0 * slope * ADnumber / 4095.0 + offset );
            if( isRH(chanIndex) ) {
                if( setupArray[49] != 0 ) prevChannel = (float)( ( prevChannel - 32 ) / 1.8);
                volts = (float)( volts / (1.0546 - 0.00216*prevChannel) );
            }
        	num.setGroupingUsed(false);
	    		if(slope > 100) {
	                num.setMaximumFractionDigits(1);
	                num.setMinimumFractionDigits(1);
	                }
	                else if(slope > 10) {
	                num.setMaximumFractionDigits(2);
	                num.setMinimumFractionDigits(2);
	                }
	                else if(slope > 1) {
	                num.setMaximumFractionDigits(3);
	                num.setMinimumFractionDigits(3);
	                } 
	                else {
	                num.setMaximumFractionDigits(4);
	                num.setMinimumFractionDigits(4);
	                }

	        scaledValue = num.format(volts);
        }
         else if( type == 5 || type == 15 ){
            num.setMaximumFractionDigits(3);
            num.setMinimumFractionDigits(1);
            num.setGroupingUsed(false);
            
            // Three decimals by default, four for slopes under 5 and one for slopes above 999,
            // with at least one always shown.
            if(slope < 5) num.setMaximumFractionDigits(4);
            else if( slope > 999) num.setMaximumFractionDigits(1);
            
                // From firmware 10079, a channel in frequency mode divides its count by the sample
                // period in seconds and then applies slope and offset, so 50 counts over a
                // 10-second period give 5 Hz. Other pulse channels apply slope and offset to the
                // count directly, and earlier firmware shows the raw count.
                if(chanIndex == 8) {
                	if(getFwRevInt()>=10079){
                		if(isPulseXFrequency()){
                		 	double xFreq= (double)ADnumber/((double)getCurrentSampleRateMilli()/1000);
             	         	xFreq=slope*xFreq+offset;
             	         	scaledValue=num.format(xFreq);
                		}
                		else{
                			scaledValue=num.format(slope*ADnumber+offset);
                		}
                	}
                	else {
	                    Integer value = new Integer(ADnumber);
	                    scaledValue = num.format(value);
                	}
                }
                else if(chanIndex == 9) {
                	if(getFwRevInt()>=10079){
                		if(isPulseYFrequency()){
             	        	double yFreq=0;
             	         	// In peak mode, Y's count is halved instead of divided by the sample
             	         	// period.
             	         	if(isPulseYPeak()){
             	         		yFreq= (double)ADnumber/2.0;                		
             	         	}
             	         	else{
             	         		yFreq= (double)ADnumber/((double)getCurrentSampleRateMilli()/1000);
             	         	}
             	         	yFreq=slope*yFreq+offset;

             	         	scaledValue=num.format(yFreq);
                		}
                		else{
                			scaledValue=num.format(slope*ADnumber+offset);
                			
                		}
                	}
                	else {
   	                    Integer value = new Integer(ADnumber);
   	                    scaledValue = num.format(value);
                	}
                }
                else if(chanIndex==10){
                	if(getFwRevInt()>=10079){
                		if(isPulseZFrequency()){
                		 	double zFreq= (double)ADnumber/((double)getCurrentSampleRateMilli()/1000);
             	         	zFreq=slope*zFreq+offset;
             	         	scaledValue=num.format(zFreq);
                		}
                		else{
                			scaledValue=num.format(slope*ADnumber+offset);
                			
                		}
                	}
                	else {
		                Integer value = new Integer(ADnumber);
		                scaledValue = num.format(value);
                	}
                }
                else {
                    Integer value = new Integer(ADnumber);
                    scaledValue = num.format(value);
                }
         }
         else if(type == 10) {
        	 // Full scale follows the same range table as storeEquivalentAD. Code 3 and codes
        	 // above 6 keep the first value and fall into the final else when choosing decimals.
        	 double maxMillivolt=20.019519805908203;
        	 if(get_SE_Model_MillivoltRange()==0) maxMillivolt=20.019519805908203; 
        	 else if(get_SE_Model_MillivoltRange()==1) maxMillivolt=50.485050201416016; 
        	 else if(get_SE_Model_MillivoltRange()==2) maxMillivolt=100.44096374511719;
        	 else if(get_SE_Model_MillivoltRange()==4) maxMillivolt=254.36599731445312;  
        	 else if(get_SE_Model_MillivoltRange()==5) maxMillivolt=507.6369934082031;
        	 else if(get_SE_Model_MillivoltRange()==6) maxMillivolt=1015.9359741210938;

            int totalFractionDigits=2;
            // The exact equality tests work because maxMillivolt was just assigned one of these
            // same literals. The number of decimals falls as slope grows, with thresholds scaled
            // to each range.
            if(maxMillivolt==1015.9359741210938){
            	if (slope > 10) totalFractionDigits = 0;
                else if (slope > 1) totalFractionDigits = 1;
                else if (slope > .1) totalFractionDigits = 2;
                else if (slope > .01) totalFractionDigits = 3;
                else totalFractionDigits = 4;
            }
            else if(maxMillivolt==507.6369934082031){
            	if (slope > 20) totalFractionDigits = 0;
                else if (slope > 2) totalFractionDigits = 1;
                else if (slope > .2) totalFractionDigits = 2;
                else if (slope > .02) totalFractionDigits = 3;
                else totalFractionDigits = 4;            	
            }
            else if(maxMillivolt==254.36599731445312){
            	if (slope > 40) totalFractionDigits = 0;
                else if (slope > 4) totalFractionDigits = 1;
                else if (slope > .4) totalFractionDigits = 2;
                else if (slope > .04) totalFractionDigits = 3;
                else totalFractionDigits = 4;            	
            }
            else if(maxMillivolt==100.44096374511719){
            	if (slope > 100) totalFractionDigits = 0;
                else if (slope > 10) totalFractionDigits = 1;
                else if (slope > 1) totalFractionDigits = 2;
                else if (slope > 0.1) totalFractionDigits = 3;
                else totalFractionDigits = 4;            	
            }
            else if(maxMillivolt==50.485050201416016 ){
            	if (slope > 200) totalFractionDigits = 0;
                else if (slope > 20) totalFractionDigits = 1;
                else if (slope > 2) totalFractionDigits = 2;
                else if (slope > .2) totalFractionDigits = 3;
                else totalFractionDigits = 4;            	
            }
            else{
                if (slope > 500) totalFractionDigits = 0;
                else if (slope > 50) totalFractionDigits = 1;
                else if (slope > 5) totalFractionDigits = 2;
                else if (slope > .5) totalFractionDigits = 3;
                else totalFractionDigits = 4;
            }
            
            num.setGroupingUsed(false);
            
            // Half range halves the full scale before conversion. With range code 2, count 2048,
            // slope 1 and offset 0, 100.44 × 2048 / 4095 ≈ 50.233, shown with three decimals since
            // slope 1 is not above 1.
            if( (getHalfChannel()>> chanIndex & 0x0001) != 0 ) maxMillivolt=0.5*maxMillivolt; 
            double millivolt = maxMillivolt * ADnumber / 4095.0;
            millivolt = slope * millivolt + offset;
            
            num.setMaximumFractionDigits(totalFractionDigits);
            num.setMinimumFractionDigits(totalFractionDigits);
            scaledValue = num.format(millivolt);

         }
         else if(type == 200) {
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
             // Each thermocouple type passes the count, the ambient temperature, the channel's
             // half-range bit and false. The cold variants 209 to 213 pass true.
             scaledValue = num.format(
            		 tableManager.get_B_thermocouple().getTemperature(
                        ADnumber,
                        ambientTemperature,
                        (getHalfChannel()>> chanIndex) &0x0001,
                        false
                  		) + temperatureOffset
               		 );         	
            }
         else if(type == 201) {
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
             scaledValue = num.format(
            		 tableManager.get_C_thermocouple().getTemperature(
                        ADnumber,
                        ambientTemperature,
                        (getHalfChannel()>>chanIndex) &0x0001,
                        false
                  		) + temperatureOffset
               		 );         	
            }
         else if(type == 202) {
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
             scaledValue = num.format(
            		 tableManager.get_E_thermocouple().getTemperature(
                        ADnumber,
                        ambientTemperature,
                        (getHalfChannel()>>chanIndex) &0x0001,
                        false
                  		) + temperatureOffset
               		 );         	
            }
         else if(type == 203) {
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
             scaledValue = num.format(
            		 tableManager.get_J_thermocouple().getTemperature(
                        ADnumber,
                        ambientTemperature,
                        (getHalfChannel()>>chanIndex) &0x0001,
                        false
                  		) + temperatureOffset
               		 );         	
            }
         else if(type == 204) {
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
             scaledValue = num.format(
            		 tableManager.get_K_thermocouple().getTemperature(
                        ADnumber,
                        ambientTemperature,
                        (getHalfChannel()>>chanIndex) &0x0001,
                        false
                  		) + temperatureOffset
               		 );         	
            }
         else if(type == 205) {
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
             scaledValue = num.format(
            		 tableManager.get_N_thermocouple().getTemperature(
                        ADnumber,
                        ambientTemperature,
                        (getHalfChannel()>>chanIndex) &0x0001,
                        false
                  		) + temperatureOffset
               		 );         	
            }
         else if(type == 206) {
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
             scaledValue = num.format(
            		 tableManager.get_R_thermocouple().getTemperature(
                        ADnumber,
                        ambientTemperature,
                        (getHalfChannel()>>chanIndex) &0x0001,
                        false
                  		) + temperatureOffset
               		 );         	
            }
         else if(type == 207) {
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
             scaledValue = num.format(
            		 tableManager.get_S_thermocouple().getTemperature(
                        ADnumber,
                        ambientTemperature,
                        (getHalfChannel()>>chanIndex) &0x0001,
                        false
                  		) + temperatureOffset
               		 );         	
            }
         else if(type == 208) {
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
             scaledValue = num.format(
            		 tableManager.get_T_thermocouple().getTemperature(
                        ADnumber,
                        ambientTemperature,
                        (getHalfChannel()>>chanIndex) &0x0001,
                        false
                  		) + temperatureOffset
               		 );         	
            }
         else if(type == 209) {
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
             scaledValue = num.format(
            		 tableManager.get_E_Cold_thermocouple().getTemperature(
                        ADnumber,
                        ambientTemperature,
                        (getHalfChannel()>>chanIndex) &0x0001,
                        true
                  		) + temperatureOffset
               		 );         	
            }
         else if(type == 210) {
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
             scaledValue = num.format(
            		 tableManager.get_J_Cold_thermocouple().getTemperature(
                        ADnumber,
                        ambientTemperature,
                        (getHalfChannel()>>chanIndex) &0x0001,
                        true
                  		) + temperatureOffset
               		 );         	
            }
         else if(type == 211) {
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
             scaledValue = num.format(
            		 tableManager.get_K_Cold_thermocouple().getTemperature(
                        ADnumber,
                        ambientTemperature,
                        (getHalfChannel()>>chanIndex) &0x0001,
                        true
                  		) + temperatureOffset
               		 );         	
            }
         else if(type == 212) {
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
             scaledValue = num.format(
            		 tableManager.get_N_Cold_thermocouple().getTemperature(
                        ADnumber,
                        ambientTemperature,
                        (getHalfChannel()>>chanIndex) &0x0001,
                        true
                  		) + temperatureOffset
               		 );         	
            }
         else if(type == 213) {
        	 num.setMaximumFractionDigits(2);
             num.setMinimumFractionDigits(2);
             num.setGroupingUsed(false);
             scaledValue = num.format(
            		 tableManager.get_T_Cold_thermocouple().getTemperature(
                        ADnumber,
                        ambientTemperature,
                        (getHalfChannel()>>chanIndex) &0x0001,
                        true
                  		) + temperatureOffset
               		 );         	
            }

         if(scaledValue == null) {
            Integer value = new Integer(ADnumber);
            scaledValue = num.format(value);
         }
         
         return scaledValue;
      }
         
      // returns the alarm value the unit will actually trip at, given the closest A/D step
      public String getClosestAlarm(String alarmValue, int channelIndex, int type) throws Exception 
      {
      // Snaps a requested alarm to a value the unit can represent by converting it to an A/D count
      // and back, and returns that value as text. channelIndex selects the stored slope, offset
      // and half-range bit, and type is passed in rather than read from the block.
      float alarm = number.parse(alarmValue).floatValue();
      
      if(type == 11) {
         num.setMaximumFractionDigits(2);
        num.setMinimumFractionDigits(2);
        num.setGroupingUsed(false);
         // Table types go from value to resistance, to the closest count, and back to a value, so
         // the result is one the table can actually produce.
         float r = tableManager.get_A_Thermistor().getResistance(alarm);
         int closestAD = tableManager.get_A_Thermistor().getClosestAD_fromResistance( r );
         return num.format( tableManager.get_A_Thermistor().getValue(closestAD) );
      }
      if (type == 12) {
         num.setMaximumFractionDigits(2);
         num.setMinimumFractionDigits(2);
         num.setGroupingUsed(false);
         float r = tableManager.get_B_Thermistor().getResistance(alarm);
         int closestAD = tableManager.get_B_Thermistor().getClosestAD_fromResistance( r );
         return num.format( tableManager.get_B_Thermistor().getValue(closestAD) );
      }
      if(type == 1) {
         num.setMaximumFractionDigits(2);
         num.setMinimumFractionDigits(2);
         num.setGroupingUsed(false);
         float r = tableManager.get_C_Thermistor().getResistance(alarm);
         int closestAD = tableManager.get_C_Thermistor().getClosestAD_fromResistance( r );
         return num.format( tableManager.get_C_Thermistor().getValue(closestAD) );
      }
      if(type==13){
    	  num.setMaximumFractionDigits(2);
          num.setMinimumFractionDigits(2);
          num.setGroupingUsed(false);
          float r = tableManager.get_RTD().getResistance(alarm);
          int closestAD = tableManager.get_RTD().getClosestAD_fromResistance( r );
          return num.format( tableManager.get_RTD().getValue(closestAD) );
      }
      if(type == 14) {
         num.setMaximumFractionDigits(2);
         num.setMinimumFractionDigits(2);
         num.setGroupingUsed(false);
         float r = tableManager.get_LightSensor().getResistance(alarm);
         int closestAD = tableManager.get_LightSensor().getClosestAD_fromResistance( r );
         return num.format( tableManager.get_LightSensor().getValue(closestAD) );
      }
      if(type==2) {
       num.setMaximumFractionDigits(1);
       num.setMinimumFractionDigits(1);
       num.setGroupingUsed(false);
       // Type 2 is clamped to 0–100 and shown with one decimal.
       if(alarm >= 100) return num.format(100.0);
       else if(alarm < 0) return num.format(0.0); 
       else return num.format(alarm);
	 
      }
      if(type == 9){
    	   num.setMaximumFractionDigits(0);
    	   num.setMinimumFractionDigits(0);
    	   num.setGroupingUsed(false);
    	   if(alarm<0)  alarm=0;
    	   // The alarm is raised by 1, converted with 0.1365 / (1 + alarm / 30000) and truncated,
    	   // then clamped to 0–4094 so the resistance formula never divides by zero. 29999 gives
    	   // 2047, and then 2047 × 30000 / 2048 = 29985.
    	   alarm=alarm+1.0f;
    	   int closestAD=(int)(alarm * 0.1365 /
    			   (1.0f+alarm/((float)30000)));
    	   if(closestAD>=4095) closestAD=4094;
    	   else if(closestAD<0) closestAD=0;
           return num.format(closestAD*30000/(4095-closestAD)); 
      }
      if( type == 3 ) {
         // Slope and offset are parsed from the block's stored strings. The count is then
         // truncated toward zero and clamped to 0–4095, so slope 1, offset 0 and 1.0 V give 1638
         // and "1.0".
         float slope = num.parse(getAnalogSlopes()[channelIndex]).floatValue();
         float offset = num.parse(getAnalogOffsets()[channelIndex]).floatValue();
         
         num.setMaximumFractionDigits(3);
         if(slope > 999) num.setMaximumFractionDigits(1);
         else if(slope >10) num.setMaximumFractionDigits(2);
            
         num.setMinimumFractionDigits(1);
		     num.setGroupingUsed(false);
               
         int closestAD = (int)( ( (4095.0) / (2.5 * slope) ) * (alarm - offset ) );
         if(closestAD > 4095) closestAD = 4095;
         else if(closestAD < 0) closestAD = 0;
               
            
         return num.format( 2.5*slope*closestAD/4095.0 + offset );
      }      
      if( type == 4 ){
         // Type 4 uses the same steps with a 5.0 span and decimal thresholds of 499 and 5.
         float slope = num.parse(getAnalogSlopes()[channelIndex]).floatValue();
         float offset = num.parse(getAnalogOffsets()[channelIndex]).floatValue();
            
         num.setMaximumFractionDigits(3);
         if(slope > 499) num.setMaximumFractionDigits(1);
         else if(slope > 5) num.setMaximumFractionDigits(2);
            
         num.setMinimumFractionDigits(1);
                 num.setGroupingUsed(false);
               
         int closestAD = (int)( ( 4095.0 / (5.0 * slope) ) * (alarm - offset) );
         if(closestAD > 4095) closestAD = 4095;
         else if(closestAD < 0) closestAD = 0;
                  
         return num.format( 5.0*slope*closestAD/4095.0 + offset );
      }
      if(type == 10){
    	    // Uses the same full-scale table and half-range rule as scaleValue. Range code 0 shows
    	    // three decimals and the others two, and the count is truncated before being converted
    	    // back.
    	    float maxMillivolt=20.019519805908203f;
    	   	if(get_SE_Model_MillivoltRange()==0) maxMillivolt=20.019519805908203f; 
    	   	if(get_SE_Model_MillivoltRange()==1) maxMillivolt=50.485050201416016f; 
    	   	if(get_SE_Model_MillivoltRange()==2) maxMillivolt=100.44096374511719f;
    	   	if(get_SE_Model_MillivoltRange()==4) maxMillivolt=254.36599731445312f;  
    	   	if(get_SE_Model_MillivoltRange()==5) maxMillivolt=507.6369934082031f;
    	   	if(get_SE_Model_MillivoltRange()==6) maxMillivolt=1015.9360f;
    	   	if( ( (getHalfChannel() >> channelIndex) & 1 )!=0 ) maxMillivolt=0.5f*maxMillivolt;
    	  
    	   	int maxFraction=2;
            if(get_SE_Model_MillivoltRange()==0) maxFraction=3; 
            else maxFraction=2;
            
            num.setMaximumFractionDigits(maxFraction);
            num.setMinimumFractionDigits(maxFraction);
            num.setGroupingUsed(false);
            
            float slope = num.parse(getAnalogSlopes()[channelIndex]).floatValue();
            float offset = num.parse(getAnalogOffsets()[channelIndex]).floatValue();
            float millivolt=(alarm-offset)/slope;
                    
            int ad=(int)(4095.0f*millivolt/maxMillivolt);
            
            float value=(slope*(maxMillivolt*ad/4095.0f ))+offset;
            return num.format(value);
      }
      // Thermocouple types ask their table for the closest representable temperature, given the
      // channel's half-range bit.
      if( type == 200 ){
         num.setMaximumFractionDigits(2);
         num.setMinimumFractionDigits(2);
         num.setGroupingUsed(false);
         return num.format(
                 tableManager.get_B_thermocouple().getClosestTemperature(
                         new Float(alarm).floatValue(),
                         ( (getHalfChannel() >> channelIndex) & 0x0001 ),
                         false
                 		 ));
             }
             if(type == 201) {
                 num.setMaximumFractionDigits(2);
                 num.setMinimumFractionDigits(2);
                 num.setGroupingUsed(false);
                 return num.format(
                 tableManager.get_C_thermocouple().getClosestTemperature(
                         new Float(alarm).floatValue(),
                         ( (getHalfChannel() >> channelIndex) & 0x0001 ),
                         false
                 		)
                 );
             }
             if(type == 202) {
                 num.setMaximumFractionDigits(2);
                 num.setMinimumFractionDigits(2);
                 num.setGroupingUsed(false);
                 return num.format(
                		 tableManager.get_E_thermocouple().getClosestTemperature(
                         new Float(alarm).floatValue(),
                         ( (getHalfChannel() >> channelIndex) & 0x0001 ),
                         false
                 		 )
                 );
             }
             if(type == 203) {
                 num.setMaximumFractionDigits(2);
                 num.setMinimumFractionDigits(2);
                 num.setGroupingUsed(false);
                 return num.format(
                    tableManager.get_J_thermocouple().getClosestTemperature(
                       new Float(alarm).floatValue(),
                       ( (getHalfChannel() >> channelIndex) & 0x0001 ),
                       false
                    )
                 );
             }
             if(type == 204) {
                 num.setMaximumFractionDigits(2);
                 num.setMinimumFractionDigits(2);
                 num.setGroupingUsed(false);
                 return num.format(
                		 tableManager.get_K_thermocouple().getClosestTemperature(
                         new Float(alarm).floatValue(),
                         ( (getHalfChannel() >> channelIndex) & 0x0001 ),
                         false
                 		 )
                 );
             }
             if(type == 205) {
                 num.setMaximumFractionDigits(2);
                 num.setMinimumFractionDigits(2);
                 num.setGroupingUsed(false);
                 return num.format(
                		 tableManager.get_N_thermocouple().getClosestTemperature(
                         new Float(alarm).floatValue(),
                         ( (getHalfChannel() >> channelIndex) & 0x0001 ),
                         false
                 		 )
                 );
             }
             if(type == 206) {
                 num.setMaximumFractionDigits(2);
                 num.setMinimumFractionDigits(2);
                 num.setGroupingUsed(false);
                 return num.format(
                		 tableManager.get_R_thermocouple().getClosestTemperature(
                         new Float(alarm).floatValue(),
                         ( (getHalfChannel() >> channelIndex) & 0x0001 ),
                         false
                 		 )
                 );
             }
             if(type == 207) {
                 num.setMaximumFractionDigits(2);
                 num.setMinimumFractionDigits(2);
                 num.setGroupingUsed(false);
                 return num.format(
                		 tableManager.get_S_thermocouple().getClosestTemperature(
                         new Float(alarm).floatValue(),
                         ( (getHalfChannel() >> channelIndex) & 0x0001 ),
                         false
                 		 )
                 );
             }
             if(type == 208) {
                 num.setMaximumFractionDigits(2);
                 num.setMinimumFractionDigits(2);
                 num.setGroupingUsed(false);
                 return num.format(
                		 tableManager.get_T_thermocouple().getClosestTemperature(
                         new Float(alarm).floatValue(),
                         ( (getHalfChannel() >> channelIndex) & 0x0001 ),
                         false
                 		 )
                 );
             }
             if(type == 209) {
                 num.setMaximumFractionDigits(2);
                 num.setMinimumFractionDigits(2);
                 num.setGroupingUsed(false);
                 return num.format(
                		 tableManager.get_E_Cold_thermocouple().getClosestTemperature(
                         new Float(alarm).floatValue(),
                         ( (getHalfChannel() >> channelIndex) & 0x0001 ),
                         false
                 		 )
                 );
             }
             if(type == 210) {
                 num.setMaximumFractionDigits(2);
                 num.setMinimumFractionDigits(2);
                 num.setGroupingUsed(false);
                 return num.format(
                		 tableManager.get_J_Cold_thermocouple().getClosestTemperature(
                         new Float(alarm).floatValue(),
                         ( (getHalfChannel() >> channelIndex) & 0x0001 ),
                         false
                 		 )
                 );
             }
             if(type == 211) {
                 num.setMaximumFractionDigits(2);
                 num.setMinimumFractionDigits(2);
                 num.setGroupingUsed(false);
                 return num.format(
                		 tableManager.get_K_Cold_thermocouple().getClosestTemperature(
                         new Float(alarm).floatValue(),
                         ( (getHalfChannel() >> channelIndex) & 0x0001 ),
                         false
                 		 )
                 );
             }
             if(type == 212) {
                 num.setMaximumFractionDigits(2);
                 num.setMinimumFractionDigits(2);
                 num.setGroupingUsed(false);
                 return num.format(
                		 tableManager.get_N_Cold_thermocouple().getClosestTemperature(
                         new Float(alarm).floatValue(),
                         ( (getHalfChannel() >> channelIndex) & 0x0001 ),
                         false
                 		 )
                 );
             }
             if(type == 213) {
                 num.setMaximumFractionDigits(2);
                 num.setMinimumFractionDigits(2);
                 num.setGroupingUsed(false);
                 return num.format(
                		 tableManager.get_T_Cold_thermocouple().getClosestTemperature(
                         new Float(alarm).floatValue(),
                         ( (getHalfChannel() >> channelIndex) & 0x0001 ),
                         false
                 		 )
                 );
             }
        
         // Types without a branch return zero with two decimals.
         num.setMaximumFractionDigits(2);
         num.setMinimumFractionDigits(2);
         num.setGroupingUsed(false);
        
         return num.format(0);
      }

   public float getThermocoupleB_MaxValue(int chanIndex){
       // The maximum depends on the channel's half-range bit, while the minimum does not. Any
       // exception is printed and 0 is returned.
       try {
    	   return tableManager.get_B_thermocouple().getMaximumTemperature( 
    			   ( (getHalfChannel() >> chanIndex) & 0x0001 ) 
    			   );
       }
       catch(Exception e){ System.err.println(e); } return 0;
   }

   public float getThermocoupleB_MinValue(){
       try {
    	   return tableManager.get_B_thermocouple().getMinimumTemperature( );
       }
       catch(Exception e){ System.err.println(e); } return 0;
   }
   
   /**
    * Each remaining minimum and maximum pair follows the same pattern for its own thermocouple
    * table.
    */
   public float getThermocoupleC_MaxValue(int chanIndex){
       try {
    	   return tableManager.get_C_thermocouple().getMaximumTemperature( 
    			   ( (getHalfChannel() >> chanIndex) & 0x0001 ) 
    			   );
       }
       catch(Exception e){ System.err.println(e); } return 0;
   }

      public float getThermocoupleC_MinValue(){
       try {
    	   return tableManager.get_C_thermocouple().getMinimumTemperature( );
       }
       catch(Exception e){ System.err.println(e); } return 0;
   }
      
      public float getThermocoupleE_MaxValue(int chanIndex){
          try {
       	   		return tableManager.get_E_thermocouple().getMaximumTemperature( 
       	   				( (getHalfChannel() >> chanIndex) & 0x0001 ) 
       	   				);
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }

      public float getThermocoupleE_MinValue(){
          try {
       	   return tableManager.get_E_thermocouple().getMinimumTemperature( );
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }
      
      public float getThermocoupleJ_MaxValue(int chanIndex){
          try {
       	   return tableManager.get_J_thermocouple().getMaximumTemperature( 
       			( (getHalfChannel() >> chanIndex) & 0x0001 ) 
       			);
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }

      public float getThermocoupleJ_MinValue(){
          try {
       	   return tableManager.get_J_thermocouple().getMinimumTemperature( );
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }
   
      public float getThermocoupleK_MaxValue(int chanIndex){
          try {
       	   return tableManager.get_K_thermocouple().getMaximumTemperature( 
       			   ( (getHalfChannel() >> chanIndex) & 0x0001 ) 
       			   );
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }

      public float getThermocoupleK_MinValue(){
          try {
       	   return tableManager.get_K_thermocouple().getMinimumTemperature( );
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }
   
      public float getThermocoupleN_MaxValue(int chanIndex){
          try {
       	   return tableManager.get_N_thermocouple().getMaximumTemperature( 
       			   ( (getHalfChannel() >> chanIndex) & 0x0001 ) 
       			   );
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }

      public float getThermocoupleN_MinValue(){
          try {
       	   return tableManager.get_N_thermocouple().getMinimumTemperature( );
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }
         
      public float getThermocoupleR_MaxValue(int chanIndex){
          try {
       	   return tableManager.get_R_thermocouple().getMaximumTemperature( 
       			( (getHalfChannel() >> chanIndex) & 0x0001 ) 
       			);
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }

      public float getThermocoupleR_MinValue(){
          try {
       	   return tableManager.get_R_thermocouple().getMinimumTemperature( );
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }
   
      public float getThermocoupleS_MaxValue(int chanIndex){
          try {
       	   return tableManager.get_S_thermocouple().getMaximumTemperature( 
       			( (getHalfChannel() >> chanIndex) & 0x0001 ) 
       			);
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }

      public float getThermocoupleS_MinValue(){
          try {
       	   return tableManager.get_S_thermocouple().getMinimumTemperature( );
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }

      public float getThermocoupleT_MaxValue(int chanIndex){
          try {
       	   return tableManager.get_T_thermocouple().getMaximumTemperature( 
       			( (getHalfChannel() >> chanIndex) & 0x0001 ) 
       			);
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }

      public float getThermocoupleT_MinValue(){
          try {
       	   return tableManager.get_T_thermocouple().getMinimumTemperature( );
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }

      public float getThermocoupleE_Cold_MaxValue(int chanIndex){
          try {
       	   return tableManager.get_E_Cold_thermocouple().getMaximumTemperature( 
       			( (getHalfChannel() >> chanIndex) & 0x0001 ) 
       			);
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }

      public float getThermocoupleE_Cold_MinValue(){
          try {
       	   return tableManager.get_E_Cold_thermocouple().getMinimumTemperature( );
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }
   
      public float getThermocoupleJ_Cold_MaxValue(int chanIndex){
          try {
       	   return tableManager.get_J_Cold_thermocouple().getMaximumTemperature( 
       			( (getHalfChannel() >> chanIndex) & 0x0001 ) 
       			);
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }

      public float getThermocoupleJ_Cold_MinValue(){
          try {
       	   return tableManager.get_J_Cold_thermocouple().getMinimumTemperature( );
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }
   
      public float getThermocoupleK_Cold_MaxValue(int chanIndex){
          try {
       	   return tableManager.get_K_Cold_thermocouple().getMaximumTemperature( 
       			( (getHalfChannel() >> chanIndex) & 0x0001 ) 
       			);
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }

      public float getThermocoupleK_Cold_MinValue(){
          try {
       	   return tableManager.get_K_Cold_thermocouple().getMinimumTemperature( );
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }

      public float getThermocoupleN_Cold_MaxValue(int chanIndex){
          try {
       	   return tableManager.get_N_Cold_thermocouple().getMaximumTemperature( 
       			( (getHalfChannel() >> chanIndex) & 0x0001 )
       			);
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }

      public float getThermocoupleN_Cold_MinValue(){
          try {
       	   return tableManager.get_N_Cold_thermocouple().getMinimumTemperature( );
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }
   
      public float getThermocoupleT_Cold_MaxValue(int chanIndex){
          try {
       	   return tableManager.get_T_Cold_thermocouple().getMaximumTemperature( 
       			( (getHalfChannel() >> chanIndex) & 0x0001 ) 
       			);
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }

      public float getThermocoupleT_Cold_MinValue(){
          try {
       	   return tableManager.get_T_Cold_thermocouple().getMinimumTemperature( );
          }
          catch(Exception e){ System.err.println(e); } return 0;
      }
   
   public String getAbbreviatedMode(int index){
     try {
         // Rebuilds the mode array for every test. An index outside 0–7, or a null entry, throws
         // and is reported as "N/A".
         if ( getChannelMode( )[index].startsWith("Standard") ) return "Std";
         if ( getChannelMode( )[index].startsWith("Average") ) return "Avg";
         if ( getChannelMode( )[index].startsWith("Peak") ) return "Peak";
         if ( getChannelMode( )[index].startsWith("Differential") ) return "Diff";
         return "Not Set";
     }
     catch(Exception e) {return "N/A"; }
   }

   public String getAbbreviatedType(int index){
     try {
       // Matches on prefixes of chTypeString's texts, so any change to those texts must be made
       // here too.
       if (getChannelType( )[index].startsWith("Temperature (A.rvt)") ) return "Temperature (A.rvt)";
       if (getChannelType( )[index].startsWith("Temperature (B.rvt)") ) return "Temperature (B.rvt)";
       if (getChannelType( )[index].startsWith("Temperature PT9xx") ) return "Temperature PT9xx";
       if (getChannelType( )[index].startsWith("Temperature PT510")) return "Temperature PT5xx";
       if (getChannelType( )[index].startsWith("Light Sensor") ) return "Light Sensor LS100";
       if (getChannelType( )[index].startsWith("Millivolt") ) {
     	  // Millivolt and thermocouple labels gain " / Half Range" when the channel's bit in
     	  // getHalfChannel is set.
     	  int halfChannelBit=( (getHalfChannel()>> index)&0x0001);
           if(halfChannelBit !=0 ) return "Millivolt / Half Range";
           else return "Millivolt";
       }
       if (getChannelType( )[index].contains("Type") ) {
     	  int halfChannelBit=( (getHalfChannel()>> index)&0x0001);
           if(halfChannelBit !=0 ) return getChannelType( )[index]+ " / Half Range";
           else return getChannelType( )[index];
       }

       // isFrequency expects 8, 9 or 10, the same numbers as the X, Y and Z positions in
       // getChannelType's array, so switch channels in frequency mode get a short "/ Hz" label. A
       // null pulse entry throws and becomes "N/A".
       if (getChannelType( )[index].startsWith("Mechanical") && isFrequency(index)) return "Mechanical / Hz";
       if (getChannelType( )[index].startsWith("Solid State") && isFrequency(index)) return "Solid State / Hz";
       return getChannelType( )[index];
     }
     catch(Exception e) {return "N/A"; }  
   }

   public boolean showSlope(int index){
      try {
       // Temperature, light, resistance and thermocouple channels hide the slope. A null or
       // out-of-range entry throws, and the catch shows the slope.
       if ( getChannelType()[index].startsWith("Temp") ||
               getChannelType()[index].startsWith("Light") ||
               getChannelType()[index].startsWith("Resis") ||
               getChannelType()[index].contains("Type")
      )
       { return false; } else return true;
      }
      catch(Exception e){ return true; }
   }

   public boolean showOffset(int index){
      try {
    	  // With offsetAdjust on, temperature and thermocouple channels show the offset that
    	  // scaleValue adds, while light and resistance channels still hide it.
    	  if ( offsetAdjust && (getChannelType()[index].startsWith("Temp") || getChannelType()[index].contains("Type") ) ) return true;
    	  if ( getChannelType()[index].startsWith("Temp") ||
                 getChannelType()[index].startsWith("Light") ||
                 getChannelType()[index].startsWith("Resis") ||
                 getChannelType()[index].contains("Type") )
         { return false; } 
          else return true;
      }
      catch(Exception e){ return true; }      
   }

   /**
    * Convenient method to decide if slow logging is taking place. Some other
    * methods need to know this so they return the proper value.
    */
   public boolean isSlowLogging() {
      
      // Codes below 24 count as slow, including 0 and any unlisted value.
      if(getRunModeByte() < 24)
         return true;
      else
         return false;
   }

    /**
     * Possible states:
     * "Not Logging"
     * "Waiting"
     * "Logging"
     * "Waiting for Preset Time"
     */
    public String getCurrentState()
    {
        // Bit 1 alone reads as "Logging", except in slow modes 6 and 7, which also need bit 2 and
        // otherwise report "Waiting"; fast modes 27 and 28 are not tested there. Register 2 in
        // mode 6 gives "Waiting", 6 in mode 6 gives "Logging", and 2 in mode 1 gives "Logging".
        String state;

        // bit 1 of the logging register marks logging, bit 2 waiting
        if( (getLoggingRegister()>>>1 & 1) != 0 )
        { 
            if(getRunModeByte() != 6 && getRunModeByte() != 7)
            {
                state = "Logging";
            }
            else if( (getLoggingRegister()>>>2 & 1) == 0 )
            {
                state = "Waiting";
            }
            else
            {
                state = "Logging";
            }
        }
        else if( (getLoggingRegister()>>>2 & 1) != 0 )
        {
            state = "Waiting";
        }
        else 
        {
            state = "Not Logging";

        }

        // In preset and cycle modes, a zero register with no stored samples reads as waiting for
        // the preset start. getTotalSamples throws ArithmeticException here when wrap is set and
        // no channel is counted, except for -T labels.
        if(getRunModeByte() == 3 || getRunModeByte() == 4 || getRunModeByte() == 5
                || getRunModeByte() == 25 || getRunModeByte() == 26)
        {

            if (getLoggingRegister() == 0)
            {
                if (getTotalSamples(getModel()) == 0)
                {
                    state = "Waiting for Preset Time";
                }
            }
        }
        else
        {
            if (getLoggingRegister() == 0)
            {
                state = "Not Logging";
            }
        }
      
        return state;

    }
}
