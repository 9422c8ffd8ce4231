/*
 * Reads an ASCII sensor log through a SwingWorker and turns it into parallel arrays of timestamps
 * and per-channel values for graphing. go() starts a worker whose construct() builds an
 * Unpack_Graph. That inner class does all the parsing in its constructor, writing straight into
 * this object's arrays and description fields, and then notifies this object, its Observer, with
 * "DONE". Header values such as unit ID, run mode, label, channel descriptions and a channel
 * on/off bitmask are each found by reopening and scanning the file. The data lines are then split
 * into one flat token list and dealt out record by record into the arrays, with each "Data Set"
 * line becoming a gap entry whose channel values are negative infinity.
 */
package RalvoZo;

import DravoTix.SwingWorker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/*
 * LongTaskGraphing.java
 * This class is called by the SwingWorker thread to use the Observer method to get the % completion status of the Unpack_Graph() methods 
 * which translate the ascii data file to  arrays of double and Date to be consumed by the graphing class.
 */
public class LongTaskGraphing implements Observer {

	// Status variables
	private int current = 0;
	/**
	 * go() resets current, done and statMessage before each parse. done and success only become
	 * true when update() receives "DONE".
	 */
	private boolean done = false;
	private String statMessage;
	private JDialog parent;
	private boolean success = false;
	private final File dataFile;
	private boolean lineIncludesUnitId = false;
	private String UnitID;
	public Unpack_Graph unpackGraph;

	// Channel arrays of data
	protected Date timestamp[] = null;
	/**
	 * These arrays are allocated in fillInArrays only for channels whose bit is set in the on/off
	 * mask; inactive channels stay null. Each allocated array has one slot per complete data
	 * record plus one per "Data Set" marker, at the same index as timestamp.
	 */
	protected double ch1Array[] = null;
	protected double ch2Array[] = null;
	protected double ch3Array[] = null;
	protected double ch4Array[] = null;

	protected double ch5Array[] = null;
	protected double ch6Array[] = null;
	protected double ch7Array[] = null;
	protected double ch8Array[] = null;

	protected double chXArray[] = null;
	protected double chYArray[] = null;
	protected double chZArray[] = null;
	protected double ambient[] = null;

	// status descriptor vars
	protected String label = "";           
	/**
	 * Filled from the matching "ChN Descr: " header line; they stay "" when that line is absent or
	 * the file cannot be read.
	 */
	protected String ch1Description = "";
	protected String ch2Description = "";
	protected String ch3Description = "";
	protected String ch4Description = "";
	protected String ch5Description = "";
	protected String ch6Description = "";
	protected String ch7Description = "";
	protected String ch8Description = "";
	protected String chXDescription = "";
	protected String chYDescription = "";
	protected String chZDescription = "";
	/**
	 * Stays null until fillInArrays reads the "Run Mode: " line; getChannelOnOff dereferences it,
	 * so it must be set first.
	 */
	protected String logMode = null;

	/**
	 * Decimal separator of the default locale, used to predict which list separator a compatible
	 * file should use.
	 */
	private final DecimalFormatSymbols localSymbols = new DecimalFormatSymbols();
	private final char decimal = localSymbols.getDecimalSeparator(); 
	/**
	 * Expected list separator for this computer, overwritten in fillInArrays: ';' when the local
	 * decimal is ',', otherwise ','.
	 */
	private char defaultLocale_sep = ',';

	// data processing variables
	ArrayList newDataSet = new ArrayList();  // array of index pointers to newDataSetEvents
	/**
	 * fileAsVector holds every token of every data line in file order, with any unit ID removed.
	 * newDataSet holds, for each "Data Set" line, the count of data lines read before it, which
	 * later becomes the gap position.
	 */
	Vector fileAsVector = new Vector();

	/**
	 * Only stores the file; nothing is read until go() runs the worker.
	 */
	LongTaskGraphing(File dataFile) {
		this.dataFile = dataFile;
	}

	/**
	 * True once the "DONE" notification has arrived. stop() clears it, and it does not reflect
	 * whether Unpack_Graph hit an exception; Unpack_Graph.getSuccessState reports that.
	 */
	public boolean getSuccessState() {
		return this.success;
	}

	/*
	 * go() creates and starts a SwingWorker thread which unpacks the dataFile
	 * into the arrays of this class, and returns the worker to the caller so
	 * that the caller can check on its status.
	 */
	public SwingWorker go() {
		
		// construct() does the whole parse synchronously by building Unpack_Graph, whose
		// constructor returns only after sending "DONE". The returned object is also kept in the
		// public unpackGraph field.
		final SwingWorker worker = new SwingWorker() {
			public Object construct() {
				current = 0;
				done = false;
				statMessage = null;

				unpackGraph = new Unpack_Graph(dataFile, LongTaskGraphing.this);
				return unpackGraph;
			}
		};
		// The worker is started before it is returned, so callers poll isDone() or getCurrent()
		// rather than starting it themselves.
		worker.start();
		return worker;
	}

	public int getCurrent() {
		return current;
	}

	/**
	 * Only clears success and the message; it does not interrupt the worker or reset done.
	 */
	public void stop() {
		this.success = false;
		statMessage = null;
	}

	public boolean isDone() {
		return done;
	}

	public String getMessage() {
		return statMessage;
	}

	/* ===== Observer override ================= */
	public void update(Observable observable, Object arg) {

		// arg is cast to String, so any notifier must pass a String. The comparison ignores case.
		if (((String) arg).equalsIgnoreCase("DONE")) {
			this.done = true;                              // all done with processing
			this.success = true;							
		}

		else {                                              // a progress update
			// Any argument other than "DONE" is parsed as an integer progress value; a non-numeric
			// string would raise NumberFormatException here.
			current = (new Integer((String) arg)).intValue();
		}
	}

	/**
	 * public class Unpack_Graph
	 * 
	 * Unpacks the ASCII data file into the arrays of the enclosing class
	 */
	public class Unpack_Graph extends Observable {

		/**
		 * Kept alongside the registration in Observable so the listener is known to this object.
		 */
		private final Observer observer; // LongTaskGraph is the observer listening for updates
		/**
		 * Starts true and is set false only when getTheDataArrays catches an exception from
		 * fillInArrays.
		 */
		private boolean success = true; //  checked by caller

		/**
		 * The observer is registered before parsing so that it receives the final notification.
		 * setChanged() is required because Observable's notifyObservers does nothing unless the
		 * object is marked changed. "DONE" is sent even after a failed parse, so the outer done
		 * flag only marks the end of the run.
		 */
		public Unpack_Graph(File dataFile, Observer observer) {
			this.observer = observer;
			addObserver(observer);
			getTheDataArrays(dataFile);
			setChanged();
			notifyObservers("DONE");
		}

		/*
		 * getTheDataArrays() 1. Constructs a Vector containing every element of each event
		 * - timestamp, ch1,ch2,... then 2. sequentially drains the
		 * Vector into the enclosing class fields
		 */
		private void getTheDataArrays(File dataTextFile) {
			// Missing "Unit ID:" or "Run Mode: " lines, or an unreadable first line, end the parse
			// here. Arrays already assigned keep their contents.
			try {
				fillInArrays(dataTextFile);	} 
			catch (Exception e) {
				success = false; //on caller's thread 
			}
		}

		public boolean getSuccessState() {
			return this.success;
		}

		/**
		 * Runs the header scans first, then reads the data lines into fileAsVector, sizes the
		 * arrays from the channel count, and finally fills them. Each later step depends on values
		 * set by the earlier ones.
		 */
		private void fillInArrays(File dataTextFile) throws Exception {

			String startOfDataLine;

			// get local separator
			if (decimal == ',') {
				// Example: a locale whose decimal separator is ',' expects ';'-separated files,
				// because a comma cannot both separate fields and mark decimals.
				defaultLocale_sep = ';';
			} else {
				defaultLocale_sep = ',';
			}	

			// get info from the file and balance it with defaultLocale for proper data
			String endMsg;
			// getFileLocale returns a single space when the first line has no "Locale" text. In
			// that case the warning ends without naming a locale.
			if (getFileLocale(dataTextFile).equals(" ")) {
				endMsg = ".";
			}
			else {
				endMsg = " to " + getFileLocale(dataTextFile) + ".";
			}
			// Only the first ',' or ';' on the file's first line is compared. A mismatch shows a
			// modal warning, but parsing still continues with the local number format.
			if  (getFile_sep(dataTextFile) != defaultLocale_sep) { 
				JOptionPane.showMessageDialog(parent, "The selected file is not compatible with your computer's Locale (Regional setting);\nthe resulting graph will have data errors.\n\n"
						+ "To correct this problem, either convert the parent binary file (Utilities | Convert Binary File),\n"
						+ "or temporarily change your computer's Locale setting" + endMsg, "Incompatible Data File", JOptionPane.WARNING_MESSAGE);
			}

			//get the UnitID, if there is one then data line also contains Unit ID, if not then datalines start with any date beginning in 20xx
			UnitID = getUnitId(dataTextFile).trim(); // get the unitId
			// True when any of the file's first 119 lines starts with the unit ID. Data lines are
			// then recognised by that prefix, and their first token is dropped.
			lineIncludesUnitId = dataLineStartsWithUnitId(dataTextFile,UnitID);
			if (lineIncludesUnitId) {
				startOfDataLine = UnitID;
			} else {
				// all XRs in the year 2xxx so the dataline will start with 20xx date
				startOfDataLine = "20"; 
			}	
			
			// acquire all of the status data from the dat file
			logMode = getLogMode(dataTextFile);		
			label = getLabel(dataTextFile);
			ch1Description = getCh1Description(dataTextFile);
			ch2Description = getCh2Description(dataTextFile);
			ch3Description = getCh3Description(dataTextFile);
			ch4Description = getCh4Description(dataTextFile);
			ch5Description = getCh5Description(dataTextFile);
			ch6Description = getCh6Description(dataTextFile);
			ch7Description = getCh7Description(dataTextFile);
			ch8Description = getCh8Description(dataTextFile);
			chXDescription = getChXDescription(dataTextFile);
			chYDescription = getChYDescription(dataTextFile);
			chZDescription = getChZDescription(dataTextFile);
			
			// getLogMode ran above and throws when there is no "Run Mode: " line, so logMode is
			// non-null when getChannelOnOff reads it.
			int channelOnOff = getChannelOnOff(dataTextFile); // all 12 channels in binary
			// The number of tokens per record is this count plus one for the timestamp. Every
			// later index calculation relies on that.
			int totalActiveChannels = getActiveChannelCount(channelOnOff);

			// Vector "fileAsVector" is *every* ascii word of the data lines of the dataTextFile in sequence
			// now that we have a count of how many active channels to search for in the data
			final NumberFormat numberFormat = NumberFormat.getInstance();
			// The separator is re-chosen from the first data line itself, not from the header.
			// Values are parsed with the default-locale NumberFormat created above.
			String listSeparator = ",";	    // default for US Locale
			String nextLine;
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				// Counts the data lines read so far; a "Data Set" line records this count as its
				// position.
				int pointerToNewDataSet = 0;
				boolean start = false;
				while ((nextLine = br.readLine()) != null) { 
					if(!start){
						// Lines are skipped until the first line starting with startOfDataLine.
						// Any "Data Set" line before that point is not recorded.
						if (!nextLine.startsWith(startOfDataLine)) { // wait until we have skipped past the header in the data file
							continue; 
						} 
						else {	
							listSeparator = ",";   // reset default listSeparator
							// Example: a first data line of the form "id;time;1,5" switches the
							// tokenizer to ';'. Every later line in the file uses the same
							// separator.
							if (nextLine.contains(";")) {  // but if we have a ";" use that instead
								listSeparator = ";";
							}
							start = true;
						}
					}
					// After the first data line, lines that are neither data nor "Data Set" are
					// ignored.
					StringTokenizer token = new StringTokenizer(nextLine, listSeparator);
					if (nextLine.startsWith(startOfDataLine)) {                              // this is a data line
						if (lineIncludesUnitId) {
							// The unit ID is not stored, so each record in fileAsVector starts
							// with its timestamp token.
							token.nextToken(); // skip the UnitID
						}
						// load up full vector with all the data
						while (token.hasMoreTokens()) {
							fileAsVector.addElement(token.nextToken());
						}
						pointerToNewDataSet++;                                  // useful for marking new data sets
					} else if (nextLine.startsWith("Data Set")) {
						newDataSet.add(pointerToNewDataSet);                    // will be an unbounded array of Integer objects
					}
				}
				(newDataSet).trimToSize();
			} catch (Exception e) {
				// A read error is only printed. Whatever tokens were gathered before it are still
				// distributed below.
				System.err.println(e);                                                   // done with reading the dataTextFile into 'fileAsVector'
			}

			/*
			 * The following are *not* dimension-ed anymore - they will be null if not in
			 * unpacked data
			 */
			fileAsVector.trimToSize();
			// arrayCounter is the write index shared by all the arrays. NewDataSetIndex is the
			// next marker in newDataSet still to be turned into a gap.
			int arrayCounter = 0;
			int NewDataSetIndex = 0;
			// Example: 3 active channels and 10 data lines give 40 tokens and an arraySize of 10.
			// Integer division drops any trailing partial record from this count.
			int arraySize = fileAsVector.size() / (totalActiveChannels + 1); // +1 for timestamp
			timestamp = new Date[arraySize + newDataSet.size()];			

			// Each bit in channelOnOff allocates one channel array. Arrays left null also tell the
			// fill loop not to consume a token for that channel.
			if ((channelOnOff & 1) != 0) { // are channel 1 active
				ch1Array = new double[arraySize + newDataSet.size()];
			}
			if ((channelOnOff & 2) != 0) {  // are channel 2 active
				ch2Array = new double[arraySize + newDataSet.size()];
			}
			if ((channelOnOff & 4) != 0) {
				ch3Array = new double[arraySize + newDataSet.size()];
			}
			if ((channelOnOff & 8) != 0) {
				ch4Array = new double[arraySize + newDataSet.size()];
			}
			if ((channelOnOff & 16) != 0) {
				ch5Array = new double[arraySize + newDataSet.size()]; 
			}

			if ((channelOnOff & 32) != 0) {
				ch6Array = new double[arraySize + newDataSet.size()];
			}
			if ((channelOnOff & 64) != 0) {
				ch7Array = new double[arraySize + newDataSet.size()];  
			}
			if ((channelOnOff & 128) != 0) {
				ch8Array = new double[arraySize + newDataSet.size()]; 
			}

			if ((channelOnOff & 256) != 0) {
				chXArray = new double[arraySize + newDataSet.size()]; 
			}
			if ((channelOnOff & 512) != 0) {
				chYArray = new double[arraySize + newDataSet.size()]; 
			}
			if ((channelOnOff & 1024) != 0) {
				chZArray = new double[arraySize + newDataSet.size()]; 
			}
			if ((channelOnOff & 2048) != 0) {
				ambient = new double[arraySize + newDataSet.size()]; 
			}		

			/*
			 * Now we fill up the master data array arrays with the full vector set; <br>
			 */

			int i = 0;
			try {
				// i only advances when a token is consumed. Gap entries are inserted between
				// records without moving i.
				while (i < fileAsVector.size())  { 

					// check if indeed on a newDataSetEvent; it inserts a gap entry without consuming a vector element
					if(NewDataSetIndex < newDataSet.size() && (i == (Integer)newDataSet.get(NewDataSetIndex) * (totalActiveChannels + 1))) {

						if (timestamp != null) {
							// Example: timestamps at 10:00:00, 10:00:05 and 10:00:10 with
							// arrayCounter 3 give a gap timestamp of 10:00:15, one interval past
							// the last reading.
							if(arrayCounter-2>0){ // extrapolate one interval past the last actual timestamp
								timestamp[arrayCounter] = new Date(timestamp[arrayCounter-1].getTime() + (timestamp[arrayCounter-1].getTime() - timestamp[arrayCounter-2].getTime()));
							} else {
								// With fewer than three entries written, the gap repeats the
								// previous timestamp instead.
								timestamp[arrayCounter] = timestamp[arrayCounter-1];
							}
						}
						// Negative infinity marks the gap in every allocated channel. Example:
						// with 2 active channels a record is 3 tokens, so a marker value of 4
						// fires when i reaches 12, after the fourth record.
						if (ch1Array != null) {
							ch1Array[arrayCounter] = Double.NEGATIVE_INFINITY;
						}
						if (ch2Array != null) {
							ch2Array[arrayCounter] = Double.NEGATIVE_INFINITY;
						}
						if (ch3Array != null) {
							ch3Array[arrayCounter] = Double.NEGATIVE_INFINITY;
						}
						if (ch4Array != null) {
							ch4Array[arrayCounter] = Double.NEGATIVE_INFINITY;
						}
						if (ch5Array != null) {
							ch5Array[arrayCounter] = Double.NEGATIVE_INFINITY;
						}
						if (ch6Array != null) {
							ch6Array[arrayCounter] = Double.NEGATIVE_INFINITY;
						}
						if (ch7Array != null) {
							ch7Array[arrayCounter] = Double.NEGATIVE_INFINITY;
						}
						if (ch8Array != null) {
							ch8Array[arrayCounter] = Double.NEGATIVE_INFINITY;
						}
						if (chXArray != null) {
							chXArray[arrayCounter] = Double.NEGATIVE_INFINITY;
						}
						if (chYArray != null) {
							chYArray[arrayCounter] = Double.NEGATIVE_INFINITY;
						}
						if (chZArray != null) {
							chZArray[arrayCounter] = Double.NEGATIVE_INFINITY;
						}
						if (ambient != null) {
							ambient[arrayCounter] = Double.NEGATIVE_INFINITY;
						}
						// Several markers with the same value each pass this check in turn,
						// producing consecutive gap entries. A marker equal to the total line
						// count never fires, because the loop ends when i reaches the vector size.
						NewDataSetIndex++;
						arrayCounter++;
						continue;
					}
					if (i >= fileAsVector.size())
						break;
					if (fileAsVector.elementAt(i) != null) {
						// A timestamp token shorter than 12 characters is stored as null.
						timestamp[arrayCounter] = turnToTimestamp((String) fileAsVector.elementAt(i));
						i++;
					}
					if (i >= fileAsVector.size())
						break;

					// Tokens are consumed in the fixed order ch1 to ch8, X, Y, Z, ambient,
					// skipping inactive channels, so data lines must list values in that order.
					if (fileAsVector.elementAt(i) != null) { // channel 1
						if (ch1Array != null) {
							ch1Array[arrayCounter] = numberFormat.parse(((String)fileAsVector.elementAt(i)).trim()).doubleValue();
							i++;
						}
					}
					// If the tokens run out in the middle of a record, the loop stops without
					// advancing arrayCounter. That partial record keeps its values, but any slots
					// after it stay unfilled.
					if (i >= fileAsVector.size()) { break; }

					if (fileAsVector.elementAt(i) != null) { // channel 2
						if (ch2Array != null) {
							ch2Array[arrayCounter] = numberFormat.parse(((String)fileAsVector.elementAt(i)).trim()).doubleValue();  
							i++;
						}
					}
					if (i >= fileAsVector.size()) { break; }

					if (fileAsVector.elementAt(i) != null) { // channel 3
						if (ch3Array != null) {
							ch3Array[arrayCounter] = numberFormat.parse(((String)fileAsVector.elementAt(i)).trim()).doubleValue();
							i++;
						}
					}
					if (i >= fileAsVector.size()) { break; }

					if (fileAsVector.elementAt(i) != null) { // channel 4
						if (ch4Array != null) {
							ch4Array[arrayCounter] = numberFormat.parse(((String)fileAsVector.elementAt(i)).trim()).doubleValue();
							i++;
						}
					}
					if (i >= fileAsVector.size()) { break; }

					if (fileAsVector.elementAt(i) != null) { // channel 5
						if (ch5Array != null) {
							ch5Array[arrayCounter] = numberFormat.parse(((String)fileAsVector.elementAt(i)).trim()).doubleValue();
							i++;
						}
					}
					if (i >= fileAsVector.size()) { break; }

					if (fileAsVector.elementAt(i) != null) { // channel 6
						if (ch6Array != null) {
							ch6Array[arrayCounter] = numberFormat.parse(((String)fileAsVector.elementAt(i)).trim()).doubleValue();
							i++;
						}
					}
					if (i >= fileAsVector.size()) { break; }

					if (fileAsVector.elementAt(i) != null) { // channel 7
						if (ch7Array != null) {
							ch7Array[arrayCounter] = numberFormat.parse(((String)fileAsVector.elementAt(i)).trim()).doubleValue();
							i++;
						}	
					}
					if (i >= fileAsVector.size()) break;

					if (fileAsVector.elementAt(i) != null) { // channel 8
						if (ch8Array != null) {
							ch8Array[arrayCounter] = numberFormat.parse(((String)fileAsVector.elementAt(i)).trim()).doubleValue(); 
							i++;
						}	
					}
					if (i >= fileAsVector.size()) break;

					if (fileAsVector.elementAt(i) != null) { // channel X
						if (chXArray != null) {
							chXArray[arrayCounter] = numberFormat.parse(((String)fileAsVector.elementAt(i)).trim()).doubleValue(); 
							i++;
						}
					}
					if (i >= fileAsVector.size()) break;

					if (fileAsVector.elementAt(i) != null) { // channel Y
						if (chYArray != null) {
							chYArray[arrayCounter] = numberFormat.parse(((String)fileAsVector.elementAt(i)).trim()).doubleValue();
							i++;
						}
					}
					if (i >= fileAsVector.size()) break;

					if (fileAsVector.elementAt(i) != null) { // channel Z
						if (chZArray != null) {
							chZArray[arrayCounter] = numberFormat.parse(((String)fileAsVector.elementAt(i)).trim()).doubleValue();
							i++;
						}
					}
					if (i >= fileAsVector.size()) break;

					if (fileAsVector.elementAt(i) != null) { // channel Ambient
						if (ambient != null) {
							ambient[arrayCounter] = numberFormat.parse(((String)fileAsVector.elementAt(i)).trim()).doubleValue(); 
							i++;
						}
					}
					// A full record has been written; the next record, or a gap, goes into the
					// next slot.
					arrayCounter++;
				}
			}
			catch (Exception e) {
				// A parse failure stops filling, prints the position reached and returns normally,
				// leaving earlier slots filled and later ones at null or 0.0.
				System.err.println("trace end");
				System.err.println(arrayCounter);
				System.err.println(i);
				System.err.println(fileAsVector.size());
				System.err.println(timestamp[arrayCounter]);
				System.err.println("seg end");
			}
		}

		/*
		 * method to convert into a date-object all the ':' and '/' delimited
		 * components
		 */
		private Date turnToTimestamp(String thestring) {

			// A null input or one shorter than 12 characters gives null, which the caller stores
			// as the timestamp.
			if (thestring == null) {
				return null;
			}
			if (thestring.length() < 12) { 
				return null;
			}

			// The split is on single whitespace characters, so the date, clock and optional
			// milliseconds must be separated by exactly one space each.
			String[] splits = thestring.trim().split("\\s");	// trim lead/trail blanks before split
			final String datePart = splits[0];                  // year/month/day
			final String clockPart = splits[1];                 // hour:minute:second
			
			StringTokenizer dateToken = new StringTokenizer(datePart, "/"); // the subcomponents
			StringTokenizer clockToken = new StringTokenizer(clockPart, ": ");

			// Expects year/month/day; a missing or non-numeric part throws, and the exception
			// reaches the fill loop's catch.
			final int year = (new Integer(dateToken.nextToken())).intValue();
			final int month = (new Integer(dateToken.nextToken())).intValue();
			final int day = (new Integer(dateToken.nextToken())).intValue();

			final int hour = (new Integer(clockToken.nextToken())).intValue();
			final int minute = (new Integer(clockToken.nextToken())).intValue();
			final int second = (new Integer(clockToken.nextToken())).intValue();
			int milliseconds = 0; 
			
			// A third field is added as raw milliseconds, so a value of 250 moves the time 250 ms
			// past the whole second.
			if (splits.length > 2) {
				milliseconds = (new Integer(splits[2])).intValue();
			}

			// The deprecated Date constructor takes the year minus 1900 and a zero-based month,
			// and reads the fields in the default time zone.
			final Date fastDate = new Date(year - 1900, month - 1, day, hour, minute, second);
			return new Date(fastDate.getTime() + milliseconds);
		}

		/*
		 * DataLine starts either with the Unit ID (e.g. STelink data") or the starting date  ex:"20xx"
		 */
		private boolean dataLineStartsWithUnitId(File dataTextFile,String unitId) throws Exception { 
			String nextLine;
			boolean found = false;
			// Limits the scan; reaching the 120th line returns false without testing that line.
			int checkLineLimit = 120;
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				int i = 0;
				while ((nextLine = br.readLine()) != null) {		
					i++;
					if (i==checkLineLimit) {
						return false; // just search first 120 lines for the UnitID, if it's not there give up
					}
					// The search stops at the first line that starts with the unit ID.
					if (nextLine.startsWith(unitId)) { // just check if "data" line starts with the UnitID or it was not included in the data line
						found = true;
						break;
					}
				}
				return found;
			} catch (Exception e) {
				System.err.println(e);
			}
			// This is reached only after a read error has been printed.
			throw new Exception("dataLineStartsWithUnitId exception");
		}
		
		private String getUnitId(File dataTextFile) throws Exception {
			String nextLine;
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				while ((nextLine = br.readLine()) != null) {
					if (nextLine.startsWith("Unit ID:")) {
						// Example: "Unit ID: 4711" splits into "Unit", "ID:", "4711" and returns
						// "4711". Extra spaces would shift the index.
						String[] splits = nextLine.split(" ");						
						return (splits[2]);
					}
				}
			} catch (Exception e) {
				System.err.println(e);
			}
			// Thrown when no line starts with "Unit ID:" or the file cannot be read; either case
			// fails the whole parse.
			throw new Exception("Unit ID not found");  // shouldn't get here
		}
		
		private String getLogMode(File dataTextFile) throws Exception {
			String nextLine;
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				while ((nextLine = br.readLine()) != null) {
					if (nextLine.startsWith("Run Mode: ")) {
						// Returns the text after the 10-character prefix from the first matching
						// line.
						return (nextLine.substring(10)); // cut off "Run Mode: "
					}
				}
			} catch (Exception e) {
				System.err.println(e);
			}
			throw new Exception("Run Mode label is not found.");  // should  never  get here
		}
	
		
		private char getFile_sep(File dataTextFile) throws Exception {
			String nextLine;
			char File_sep = ',';
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				// Only the file's first line is examined. An empty file makes readLine return
				// null, which throws and is rethrown below.
				nextLine = br.readLine();

				int pos = 0;
				while ((pos < nextLine.length())) {
					// The first comma or semicolon found wins; a line with neither leaves the ','
					// default.
					if (nextLine.charAt(pos) == ',' || nextLine.charAt(pos) == ';') {
						File_sep = nextLine.charAt(pos);
						return File_sep;
					}
					pos++;
				}

			} catch (Exception e) {
				System.err.println(e);
				throw new Exception("Model name is missing.");
			}
			return File_sep;
		}
		
		private String getFileLocale(File dataTextFile) throws Exception {
			String nextLine;
			String File_locale = " ";
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				nextLine = br.readLine();
				// Also reads only the first line.
				int pos = nextLine.indexOf("Locale");
				if(pos != -1) {
					// The offset of 8 skips "Locale" plus two more characters, so text after
					// "Locale: " is returned.
					File_locale =   nextLine.substring(pos+8);				}	
			} 
			catch (Exception e) {
				System.err.println(e);
				throw new Exception("Unable to read data file Locale");
			}
			return File_locale;
		}
			
		
		/**
		 * Returns the text after the 15-character "Total Samples: " prefix, or throws when no such
		 * line exists.
		 */
		private String getTotalReadings(File dataTextFile) throws Exception { 
			String nextLine;
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				while ((nextLine = br.readLine()) != null) {
					if (nextLine.startsWith("Total Samples: ")) {
						return (nextLine.substring(15));
					}
				}
			} catch (Exception e) {
				System.err.println(e);
			}
			throw new Exception("Total Readings label is not found.");  // shouldn't get here

		}

		/**
		 * The label and every ChN description follow the same pattern: return the text after the
		 * prefix on the first matching line, or "" when no line matches or reading fails.
		 */
		private String getLabel(File dataTextFile) {
			String nextLine;
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				while ((nextLine = br.readLine()) != null) {
					if (nextLine.startsWith("Label: ")) {
						br.close();
						return (nextLine.substring(7));
					}
				}
			} catch (Exception e) {
				System.err.println(e);
			}
			return "";
		}

		/**
		 * The 11-character prefix "Ch1 Descr: " is cut off; the other description readers differ
		 * only in the channel name.
		 */
		private String getCh1Description(File dataTextFile) {
			String nextLine;
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				while ((nextLine = br.readLine()) != null) {
					if (nextLine.startsWith("Ch1 Descr: ")) {						
						br.close();
						return (nextLine.substring(11));
					}
				}
			} catch (Exception e) {
				System.err.println(e);
			}
			return "";
		}
		
		private String getCh2Description(File dataTextFile) {
			String nextLine;
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				while ((nextLine = br.readLine()) != null) {
					if (nextLine.startsWith("Ch2 Descr: ")) {						
						br.close();
						return (nextLine.substring(11));
					}
				}
			} catch (Exception e) {
				System.err.println(e);
			}
			return "";
		}
		
		private String getCh3Description(File dataTextFile) {
			String nextLine;
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				while ((nextLine = br.readLine()) != null) {
					if (nextLine.startsWith("Ch3 Descr: ")) {						
						br.close();
						return (nextLine.substring(11));
					}
				}
			} catch (Exception e) {
				System.err.println(e);
			}
			return "";
		}
		
		private String getCh4Description(File dataTextFile) {
			String nextLine;
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				while ((nextLine = br.readLine()) != null) {
					if (nextLine.startsWith("Ch4 Descr: ")) {						
						br.close();
						return (nextLine.substring(11));
					}
				}
			} catch (Exception e) {
				System.err.println(e);
			}
			return "";
		}
		
		private String getCh5Description(File dataTextFile) {
			String nextLine;
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				while ((nextLine = br.readLine()) != null) {
					if (nextLine.startsWith("Ch5 Descr: ")) {						
						br.close();
						return (nextLine.substring(11));
					}
				}
			} catch (Exception e) {
				System.err.println(e);
			}
			return "";
		}
		
		private String getCh6Description(File dataTextFile) {
			String nextLine;
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				while ((nextLine = br.readLine()) != null) {
					if (nextLine.startsWith("Ch6 Descr: ")) {						
						br.close();
						return (nextLine.substring(11));
					}
				}
			} catch (Exception e) {
				System.err.println(e);
			}
			return "";
		}
		
		private String getCh7Description(File dataTextFile) {
			String nextLine;
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				while ((nextLine = br.readLine()) != null) {
					if (nextLine.startsWith("Ch7 Descr: ")) {						
						br.close();
						return (nextLine.substring(11));
					}
				}
			} catch (Exception e) {
				System.err.println(e);
			}
			return "";
		}	
		
		private String getCh8Description(File dataTextFile) {
			String nextLine;
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				while ((nextLine = br.readLine()) != null) {
					if (nextLine.startsWith("Ch8 Descr: ")) {						
						br.close();
						return (nextLine.substring(11));
					}
				}
			} catch (Exception e) {
				System.err.println(e);
			}
			return "";
		}	
		
		/**
		 * Same prefix rule as the other description readers; the value is read whether or not ChX
		 * is enabled.
		 */
		private String getChXDescription(File dataTextFile) {
			String nextLine;
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				while ((nextLine = br.readLine()) != null) {
					if (nextLine.startsWith("ChX Descr: ")) {						
						br.close();
						return (nextLine.substring(11));
					}
				}
			} catch (Exception e) {
				System.err.println(e);
			}
			return "";
		}	
			
		private String getChYDescription(File dataTextFile) {
			String nextLine;
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				while ((nextLine = br.readLine()) != null) {
					if (nextLine.startsWith("ChY Descr: ")) {						
						br.close();
						return (nextLine.substring(11));
					}
				}
			} catch (Exception e) {
				System.err.println(e);
			}
			return "";
		}	
		
		private String getChZDescription(File dataTextFile) {
			String nextLine;
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				while ((nextLine = br.readLine()) != null) {
					if (nextLine.startsWith("ChZ Descr: ")) {						
						br.close();
						return (nextLine.substring(11));
					}
				}
			} catch (Exception e) {
				System.err.println(e);
			}
			return "";
		}	
		
		/**
		 * Sets bits 1, 2, 4 and so on up to 2048 for ch1 to ch8, X, Y, Z and ambient. Each
		 * matching line adds its weight, so each "On" line must appear only once for the mask to
		 * stay a clean bit set. Read errors are printed and the partial mask is returned.
		 */
		private int getChannelOnOff(File dataTextFile) {
			String nextLine;
			int channelOnOff = 0;
			try (BufferedReader br = new BufferedReader(new FileReader(dataTextFile))) {
				while ((nextLine = br.readLine()) != null) {
					if (nextLine.startsWith("Ch1: On")) {
						channelOnOff += 1;
					}
					if (nextLine.startsWith("Ch2: On")) {
						channelOnOff += 2;
					}
					if (nextLine.startsWith("Ch3: On")) {
						channelOnOff += 4;
					}
					if (nextLine.startsWith("Ch4: On")) {
						channelOnOff += 8;
					}
					if (nextLine.startsWith("Ch5: On")) {
						channelOnOff += 16;
					}
					if (nextLine.startsWith("Ch6: On")) {
						channelOnOff += 32;
					}	
					if (nextLine.startsWith("Ch7: On")) { 
						channelOnOff += 64;
					}	
					if (nextLine.startsWith("Ch8: On")) { 
						channelOnOff += 128;
					}	
					// In "Log on Ext. Trigger (Fast)" mode ChX never gets its bit, so no ChX array
					// is allocated and no ChX token is expected.
					if (!logMode.startsWith("Log on Ext. Trigger (Fast)")) {
						if (nextLine.startsWith("ChX: On")) { 
							channelOnOff += 256;
						}	
					}
					if (nextLine.startsWith("ChY: On")) { 
						channelOnOff += 512;
					}	
					if (nextLine.startsWith("ChZ: On")) { 
						channelOnOff += 1024;
					}	
					if (nextLine.startsWith("Ambient: On")) { 
						channelOnOff += 2048;
					}	
			     }			
			} catch (Exception e) {
				System.err.println(e);
			}
			return channelOnOff;
		}
		
		/**
		 * Counts the set bits among the low 12 by testing bit 0 and shifting right twelve times.
		 * Example: a mask of 5 (binary 101) gives 2.
		 */
		private int getActiveChannelCount(int channelOnOff) {
			int channelTotal = 0;
			int mask = 1;
			for (int channelCounter = 0; channelCounter < 12; channelCounter++) {
				if ((channelOnOff & mask) == 1) {
					channelTotal++;
				}
				channelOnOff  = channelOnOff >>> 1;
			}
			return channelTotal;
		}
	}	
}
