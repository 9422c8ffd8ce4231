package DataTables;

import TorviVia.AmbientTemperature;
import TorviVia.MillivoltConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/** The class provides a simple way to read *.mvt files and turn millivolts or A to D values into temperatures in degrees Centigrade or degrees Farenhiet. Additionally given a temperature in Centigrade or Farenhiet
*   the class supplies the closest A to D value in the mvt table.
* @see ResistanceTemperature
*/

public class MillivoltTemperature implements MillivoltConstants{

	/**Contains the temperature values from the mvt file either in Centigrade or Farenheit*/
  	private float temperatureTable[];
	/**Contains the millivolt values from the mvt file*/
  	private float millivoltTable[];

	/**0=> Centigrade, 1=> Farenheit*/
 	private byte tempScale=0;
 	/**true if the millivolt values decrease as the temperature values increase*/
  	private boolean inverting=true;

	private File setupOptionsFile = new File(System.getProperty("user.home")+System.getProperty("file.separator")+"Pace"+System.getProperty("file.separator")+"System"+System.getProperty("file.separator")+"setVOpt.xsf");
  	private byte[] setupBlock;
  	private File tableFile;
  	private DataTableManager tableManager = null;

	/**Creates a MillivoltTemperature object using the data in the mvt file and supplied parameters.
	* @param tableFile The a File object that points to a *.mvt file*/
	/**
	* @param setupBlock<br>
	* @param inverting=true if the millivolt values decrease as the temperature values increase*/
  public MillivoltTemperature(File tableFile, byte[] setupBlock, boolean inverting) throws IOException {
		System.out.println("Table Manager: " + tableFile.getPath());
		this.setupBlock = setupBlock;
		this.tableFile = tableFile;

		try {
			// A missing or unreadable options file only prints the error and leaves tempScale at
			// 0, so output stays in Centigrade.
			ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(setupOptionsFile));
			tempScale = objectInputStream.readByte();
			objectInputStream.close();
		} catch (Exception e) { System.err.println(e); }

		this.inverting = inverting;

		// A missing or empty file throws before parsing, so a constructed object always has its
		// arrays filled.
		if (!tableFile.exists() || tableFile.length() == 0) {
			System.out.println("File does not exist: " + tableFile.getPath());
			throw new IOException("File does not exist.");
		}

		// only called if suitable file exists
	    createArrayStructures(tableFile);
  }

	/**Reads the Mvt file and enters the data into the instance variables*/
  private void createArrayStructures(File fileTable) throws IOException {

		//Open the table file
		BufferedReader reader = new BufferedReader(new FileReader(fileTable));
    ArrayList<String> tableLines = new ArrayList<String>();
    String line = null;

		//Go through table file searching for beginnings of lines that contain data
    while ((line = reader.readLine()) != null){
      // Only rows that start with a digit, '.' or '-', or that start with a space and end in one
      // of those, are kept; all other lines are dropped.
      if (line.startsWith("0") || line.startsWith("1") || line.startsWith("2") || line.startsWith("3") || line.startsWith("4") ||
			    line.startsWith("5") || line.startsWith("6") || line.startsWith("7") || line.startsWith("8") || line.startsWith("9") ||
			    line.startsWith(".") || line.startsWith("-")){
				tableLines.add(line);
			} else if (line.startsWith(" ") && (line.endsWith("0") || line.endsWith("1") || line.endsWith("2") || line.endsWith("3") || line.endsWith("4") ||
			    line.endsWith("5") || line.endsWith("6") || line.endsWith("7") || line.endsWith("8") || line.endsWith("9") ||
			    line.endsWith(".") || line.endsWith("-"))){
				//lines starting with whitespace are kept if they end in a number character
				tableLines.add(line);
			}
    }
    tableLines.trimToSize();
    reader.close();

		String fileLine =null;
		StringBuffer tempValues[]=new StringBuffer[tableLines.size()];
		StringBuffer millivoltValues[] = new StringBuffer[tableLines.size()];
		int tableLength=tableLines.size();
		//Go through each of the lines in the file, putting numbers into the tempValues and millivoltValues arrays
		for (int j=0;j<tableLength;j++) {
			fileLine=tableLines.get(j);	//get file line
			tempValues[j] = new StringBuffer();	//make a buffer in which to append numbers
			millivoltValues[j] = new StringBuffer();
			int numberEncounter=0;	//an integer determining where we are in the number value that we are reading (0==initial, 1==number, 2==done)
			int lineLength=fileLine.length();
		  	// Everything before the first space becomes the temperature text. After that, every
		  	// character goes to the millivolt text, later spaces included. Float parsing trims
		  	// outer spaces, so a row must hold exactly two space-separated numbers. Tabs, a third
		  	// column or a missing value throw NumberFormatException.
		  	for (int k=0;k<lineLength;k++) {
				if (fileLine.charAt(k)==' '||fileLine.charAt(k)=='\r'||fileLine.charAt(k)=='\n'){	//if s whitespace
					if (numberEncounter==0){
						continue;	//if at the beginning then keep on looking
					} else if (numberEncounter==1){
						numberEncounter=2;	//if reached the end of number then appropriately set numberEncountered state
						continue;
					}
				}
				if (numberEncounter==0||numberEncounter==1){
					numberEncounter=1;
					tempValues[j].append(fileLine.charAt(k));
				} else {
				  	millivoltValues[j].append(fileLine.charAt(k));
				}
			}
		}
	   	temperatureTable=new float[tempValues.length];
	   	millivoltTable=new float[millivoltValues.length];
		tableLength=tempValues.length;
		//Put created StringBuffer values into actual number arrays
		for(int j=0;j<tableLength;j++) {
			temperatureTable[j]=(new Float(tempValues[j].toString())).floatValue();
			millivoltTable[j]=new Float(millivoltValues[j].toString()).floatValue();
    	}
  	}

	/**Returns the temperature for the maximum millivolt of the configured range.*/
	public int getMaximumTemperature(int halfChannel) {
		double maxMillivolt = 20.019519805908203;
		// The low four bits of this setup byte pick the full-scale millivolts. Codes without a
		// branch, such as 3 or 7 to 15, keep the 20.0195 default. setupBlock must be at least 1455
		// bytes long.
		int millivoltRange = setupBlock[1454] & 0x000F;

		if(millivoltRange == 0x0) {
			maxMillivolt = 20.019519805908203;
		}

		if(millivoltRange == 0x1) {
			maxMillivolt = 50.485050201416016;
		}

		if(millivoltRange == 0x2) {
			maxMillivolt = 100.44096374511719;
		}

		if(millivoltRange == 0x4) {
			maxMillivolt = 254.36599731445312;
		}

		if(millivoltRange == 0x5) {
			maxMillivolt = 507.63699340820312;
		}

		if(millivoltRange == 0x6) {
			maxMillivolt = 1015.9359741210938;
		}

		// A nonzero halfChannel halves full scale, so range 1 becomes about 25.24 mV.
		if (halfChannel != 0) {
			maxMillivolt = 0.5 * maxMillivolt;
		}

		return (int)getTemperatureFromMillivolt((float)maxMillivolt);
	}

	/**Returns the temperature for zero millivolts.*/
  public int getMinimumTemperature() {
		return (int)getTemperatureFromMillivolt(0);
  }

		/* (non Javadoc)
		 * This takes in the AD value and ambient temperature and returns the temperature being requested.
		 * When cold is set, the ambient millivolt of the matching thermocouple table is subtracted;
		 * otherwise the ambient millivolt of this table is added.
		 */
  public double getTemperature(int ad, double ambientTemperature, int halfChannel, boolean cold) {
	  double maxMillivolt = 20.019519805908203;
		int millivoltRange = setupBlock[1454] & 0x000F;

		if(millivoltRange == 0x0) {
			maxMillivolt = 20.019519805908203;
		}

		if(millivoltRange == 0x1) {
			maxMillivolt = 50.485050201416016;
		}

		if(millivoltRange == 0x2) {
			maxMillivolt = 100.44096374511719;
		}

		if(millivoltRange == 0x4) {
			maxMillivolt = 254.36599731445312;
		}

		if(millivoltRange == 0x5) {
			maxMillivolt = 507.63699340820312;
		}

		if(millivoltRange == 0x6) {
			maxMillivolt = 1015.9359741210938;
		}

		if (halfChannel != 0) {
			maxMillivolt = 0.5 * maxMillivolt;
		}

	    // 4095 counts is full scale, so on range 0 an ad of 2048 gives about 10.01 mV.
	    double millivoltOutput = maxMillivolt * ad / 4095.0;

		//if we are in a non-cold junction situation then convert the millivoltOutput to degrees and return that number
		if(!cold) {
			// The ambient millivolt comes from this same table, with ambientTemperature in the
			// configured scale.
			return getTemperatureFromMillivolt((float)(millivoltOutput + getMillivolt((float)ambientTemperature)));
		} else {
			// The manager is built on the first cold call and reused after that.
			if (tableManager == null) {
				tableManager = new DataTableManager(setupBlock);
			}

			double ambientMillivolt=0;
			try {
				// The table is picked by the ending of this file's name. With no match, or if the
				// lookup throws, the ambient millivolt stays 0 and the reading is converted alone.
				if (tableFile.getName().endsWith("F.MVT")/*"Type E"*/) {
					ambientMillivolt = tableManager.get_E_thermocouple().getMillivolt((float)ambientTemperature);
				}
				if (tableFile.getName().endsWith("I.MVT")/*"Type J"*/) {
					ambientMillivolt = tableManager.get_J_thermocouple().getMillivolt((float)ambientTemperature);
				}
				if (tableFile.getName().endsWith("L.MVT")/*"Type K"*/) {
					ambientMillivolt = tableManager.get_K_thermocouple().getMillivolt((float)ambientTemperature);
				}
				if (tableFile.getName().endsWith("M.MVT")/*"Type N"*/) {
					ambientMillivolt = tableManager.get_N_thermocouple().getMillivolt((float)ambientTemperature);
				}
				if (tableFile.getName().endsWith("U.MVT")/*"Type T"*/) {
					ambientMillivolt = tableManager.get_T_thermocouple().getMillivolt((float)ambientTemperature);
				}
			} catch (Exception e) { System.err.println(e); }

			return getTemperatureFromMillivolt((float)(millivoltOutput - (float)ambientMillivolt));
		}
  }

	/**Given a temperature returns the closest temperature that the given table will give back.
	* @param inputTemp The temperature in the configured temperature scale.*/
  public float getClosestTemperature(float inputTemp, int halfChannel, boolean cold){
	    float maxMillivolt = 20.01952F;
		int millivoltRange = this.setupBlock[1454] & 0x000F;

		if(millivoltRange == 0x0) {
			maxMillivolt = 20.01952F;
		}

		if(millivoltRange == 0x1) {
			maxMillivolt = 50.48505F;
		}

		if(millivoltRange == 0x2) {
			maxMillivolt = 100.44096F;
		}

		if(millivoltRange == 0x4) {
			maxMillivolt = 254.366F;
		}

		if(millivoltRange == 0x5) {
			maxMillivolt = 507.637F;
		}

		if(millivoltRange == 0x6) {
			maxMillivolt = 1015.936F;
		}

		if (halfChannel != 0) {
			maxMillivolt = 0.5F * maxMillivolt;
		}

		// This goes through an A to D count, so the result is a temperature a reading can produce.
		// Counts above 4095 are capped, but negative ones are not.
		int adNumber = (int)(4095 * getMillivolt(inputTemp) / maxMillivolt);

		if(adNumber > 4095) {
			adNumber = 4095;
		}

		int ambient = 0;

		if(tempScale != 0) { //Farenheit
			ambient = 32;
		}

		// The result is in the configured scale and carries an added 0.5.
		return getTemperatureFromMillivolt(adNumber * (maxMillivolt / 4095.0F)) + 0.5F;
  }

	/**Given a millivoltage returns the corresponding temperature as indexed by this object's *.mvt file.
	* @param millivolt The millivolt as a floating point number
	* @return The temperature in floating point format*/
  private float getTemperatureFromMillivolt(float millivolt) {
		int millivoltTableLength=millivoltTable.length;
	    if (inverting) {
			// Both branches assume the millivolt column decreases down the file. An input at or
			// above the first row gives the first temperature, and one below the last row gives
			// the last.
			for (int i=0;i<millivoltTableLength;i++){
		    	if (millivolt>=millivoltTable[i]){
					if (i==0){
						return celsius(temperatureTable[0]);
					} else {
					// interpolate between temp/mvoltage pairs in a for loop to try for greater accuracy
			 	  		float higherMillivolt=millivoltTable[i-1];
				  		float lowerMillivolt=millivoltTable[i];
			 	  		float lowerTemperature=temperatureTable[i-1];
				  		float higherTemperature=temperatureTable[i];
						float rSteps=(float)((higherMillivolt-lowerMillivolt)/100.0);
						float tSteps=(float)((lowerTemperature-higherTemperature)/100.0);
			 	  		// This walks from row i-1 toward row i in 100 equal steps and stops at the
			 	  		// first step at or below the input, so results are quantized to a
			 	  		// hundredth of the row gap. With rows 10.0 mV/200 and 9.0 mV/190, an input
			 	  		// of 9.55 stops at step 45, about 195.5.
			 	  		for(int j=0;j<100;j++){
							if (millivolt>=higherMillivolt){
								return celsius(lowerTemperature);
				  			}
							higherMillivolt-=rSteps;
							lowerTemperature-=tSteps;
			  			}
						return celsius(lowerTemperature);
					}
			 	}
			}
		 	return celsius(temperatureTable[temperatureTable.length-1]);
		} else {
			for (int i=0;i<millivoltTableLength;i++){
		    if (millivolt>=millivoltTable[i]){
					if (i==0){
						return celsius(temperatureTable[0]);
					} else {
						// interpolate between temp/mvoltage pairs in a for loop to try for greater accuracy
			 	  		float higherMillivolt=millivoltTable[i-1];
				  		float lowerMillivolt=millivoltTable[i];
						float higherTemperature=temperatureTable[i-1];
			 	  		float lowerTemperature=temperatureTable[i];
						float rSteps=(float)((higherMillivolt-lowerMillivolt)/100.0);
						float tSteps=(float)((higherTemperature-lowerTemperature)/100.0);
			 	  		for(int j=0;j<100;j++){
							if (millivolt>=higherMillivolt){
								return celsius(higherTemperature);
				  			}
							higherMillivolt-=rSteps;
							higherTemperature-=tSteps;
			  			}
						return celsius(higherTemperature);
					}
			 	}
			}
		 	return celsius(temperatureTable[temperatureTable.length-1]);
		}
   	}

	/**Converts a temperature in the Centigrade scale to the temperature scale indicated for this object.*/
	private float celsius(float temperature)
	{
    	// Fahrenheit output is 1.8*t+32, so 100 becomes 212.
    	if (tempScale!=0) { //return in Farenheit
			return (float)(1.8*temperature+32);
		} else { //return in Centigrade
			return temperature;
		}
  	}

	/**Given a temperature returns the equivalent a to d value as indexed by this object's *.mvt file.
	* @param temperature The temperature in the configured temperature scale.*/
  		/* scaled by the millivolt range and half channel setting */
	public int getEquivalentAD(float temperature,int halfChannel)
	{
		float millivolt = getMillivolt(temperature);

		int millivoltRange = this.setupBlock[1454] & 0x000F;

		float maxMillivolt = 20.01952F;

		if(millivoltRange == 0x0) {
			maxMillivolt = 20.01952F;
		}

		if(millivoltRange == 0x1) {
			maxMillivolt = 50.48505F;
		}

		if(millivoltRange == 0x2) {
			maxMillivolt = 100.44096F;
		}

		if(millivoltRange == 0x4) {
			maxMillivolt = 254.366F;
		}

		if(millivoltRange == 0x5) {
			maxMillivolt = 507.637F;
		}

		if(millivoltRange == 0x6) {
			maxMillivolt = 1015.936F;
		}

		if (halfChannel != 0) {
			maxMillivolt = 0.5F * maxMillivolt;
		}

		// This rounds to the nearest count: 10.0 mV on range 0 gives 4095*10/20.01952, about
		// 2045.5, plus 0.5, so 2046.
		return (int)(4095 * millivolt / maxMillivolt + 0.5F);
  	}

  /**Returns the a to d value equivalent to the global ambient temperature.*/
  public int ambientEquivalentAD(int halfChannel) {
	// This uses the shared ambient temperature, read in the configured scale, and the same
	// rounding as getEquivalentAD.
	float millivolt= getMillivolt((float)AmbientTemperature.getAmbientTemperature());
	int millivoltRange = this.setupBlock[1454] & 0x000F;

	float maxMillivolt = 20.01952F;

	if(millivoltRange == 0x0) {
		maxMillivolt = 20.01952F;
	}

	if(millivoltRange == 0x1) {
		maxMillivolt = 50.48505F;
	}

	if(millivoltRange == 0x2) {
		maxMillivolt = 100.44096F;
	}

	if(millivoltRange == 0x4) {
		maxMillivolt = 254.366F;
	}

	if(millivoltRange == 0x5) {
		maxMillivolt = 507.637F;
	}

	if(millivoltRange == 0x6) {
		maxMillivolt = 1015.936F;
	}

	if (halfChannel != 0) {
		maxMillivolt = 0.5F * maxMillivolt;
	}

	return (int)(4095 * millivolt / maxMillivolt + 0.5F);
  }

		/** Finds the millivoltage equivalent given a temperature and the find in the *.mvt file.
	*	@param temperature The temperature value that will be turned into a millivoltage value and the temperature value must be in the configured temperature scale (Centigrade or Farenheit).*/
  private float getMillivolt(float temperature) {
	    // The table holds Centigrade, the unit celsius() assumes, so the input is converted before
	    // searching.
	    if (tempScale!=0) { //convert from Farenheit
			temperature=(float)((temperature-32)/1.8);
		}

		int temperatureTableLength=temperatureTable.length;
		if (inverting) {
		   	// Here the temperature column must increase down the file, while the branch below
		   	// needs it decreasing. Out-of-range inputs clamp to the first or last millivolt, and
		   	// interpolation uses the same 100-step walk.
		   	for (int i=0;i<temperatureTableLength;i++) {
		    	if (temperature<=temperatureTable[i]){
					if (i==0){
				 		return millivoltTable[0];
					} else {
						// interpolate between temp/mvoltage pairs in a for loop to try for greater accuracy
				 		float higherMillivolt=millivoltTable[i-1];
				  		float lowerMillivolt=millivoltTable[i];
						float lowerTemperature=temperatureTable[i-1];
						float higherTemperature=temperatureTable[i];
						float rSteps=(float)((higherMillivolt-lowerMillivolt)/100.0);
						float tSteps=(float)((lowerTemperature-higherTemperature)/100.0);
				 		for(int j=0;j<100;j++){
							if (temperature<=lowerTemperature) {
					  			return higherMillivolt;
					 		}
							higherMillivolt-=rSteps;
							lowerTemperature-=tSteps;
			  			}
						return higherMillivolt;
					}
			  	}
			}
			return millivoltTable[millivoltTable.length-1];
		} else {
			for (int i=0;i<temperatureTableLength;i++){
		    	if (temperature>=temperatureTable[i]){
				 	if (i==0){
							return millivoltTable[0];
			  		} else {
						// interpolate between temp/mvoltage pairs in a for loop to try for greater accuracy
				 	 	float higherMillivolt=millivoltTable[i-1];
				  	 	float lowerMillivolt=millivoltTable[i];
						float higherTemperature=temperatureTable[i-1];
						float lowerTemperature=temperatureTable[i];
						float rSteps=(float)((higherMillivolt-lowerMillivolt)/100.0);
						float tSteps=(float)((higherTemperature-lowerTemperature)/100.0);
				 	 	for(int j=0;j<100;j++){
							if (temperature>=higherTemperature) {
					    		return higherMillivolt;
					  		}
							higherMillivolt-=rSteps;
							higherTemperature-=tSteps;
			   			}
						return higherMillivolt;
				 	}
			  	}
			}
			return millivoltTable[millivoltTable.length-1];
		}
  	}
}
