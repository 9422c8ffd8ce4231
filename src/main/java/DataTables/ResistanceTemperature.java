package DataTables;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/**
 * Reads a table of value and resistance pairs and converts between them and 12-bit A to D counts.
 * The values are treated as temperatures only when isTemperature is set.
 */
public class ResistanceTemperature
{
	private float temperatureTable[];
  	private float resistanceTable[];

	private byte tempScale = 0;
 	private boolean inverting = true;
  	private boolean isTemperature;

	private File setupOptionsFile = new File(System.getProperty("user.home")+System.getProperty("file.separator")+"Pace"+System.getProperty("file.separator")+"System"+System.getProperty("file.separator")+"setVOpt.xsf");

  	public ResistanceTemperature(File tableFile, boolean inverting, boolean isTemperature) throws IOException
  	{
	    this.isTemperature=isTemperature;

	    try
	    {
			// If the options file cannot be read, tempScale stays 0 and temperatures remain
			// Centigrade.
			ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(setupOptionsFile));
			tempScale = objectInputStream.readByte();
			objectInputStream.close();
		}
		catch (Exception e) { System.err.println(e); }

		this.inverting = inverting;

		if (!tableFile.exists() || tableFile.length()==0)
		{
		//Display file-not-found
		System.out.println("File does not exist: "+tableFile.getPath());
			throw new IOException("File does not exist.");
		}

	    // only called if suitable file exists
	    createArrayStructures(tableFile);
  	}

  private void createArrayStructures(File fileTable) throws IOException
  {
    String fileLine =null;
    BufferedReader reader = new BufferedReader(new FileReader(fileTable));
    ArrayList<String> tableLines = new ArrayList<String>();
    String line=null;
    while ((line=reader.readLine())!=null)
    {
      tableLines.add(line);
    }
    tableLines.trimToSize();
    // The first three lines are skipped unconditionally, so a file with fewer than three lines
    // throws IndexOutOfBoundsException. Every later line, blank ones included, must hold two
    // space-separated numbers, or the parse below throws NumberFormatException.
    for (int j=0;j<3;j++) {
      tableLines.remove(0);
    }
    tableLines.trimToSize();
    reader.close();
    StringBuffer tempValues[]=new StringBuffer[tableLines.size()];
    StringBuffer resistanceValues[] = new StringBuffer[tableLines.size()];
		int tableSize=tableLines.size();
    for (int j=0;j<tableSize;j++)
    {
      fileLine=tableLines.get(j); //get line
      tempValues[j] = new StringBuffer(); //make new buffer in which to append numbers, i.e. tempValues[]
      resistanceValues[j] = new StringBuffer();
      int numberEncounter=0;
			int fileLineLength=fileLine.length();
	      for (int k=0;k<fileLineLength;k++)
	      {
				if (fileLine.charAt(k)==' '||fileLine.charAt(k)=='\r'||fileLine.charAt(k)=='\n')
				{
					if (numberEncounter==0)
					{
						continue;
					}
					else if (numberEncounter==1)
					{
						numberEncounter=2;
						continue;
					}
				} // end if
				if (numberEncounter==0||numberEncounter==1)
				{
					numberEncounter=1;
					tempValues[j].append(fileLine.charAt(k));
				}
				else
				{
				  	resistanceValues[j].append(fileLine.charAt(k));
				} // end else
	    } // end for (int k=0;k<fileLine.length;k++)
    } // end for (int j=0;j<tableLines.size();j++)
   	temperatureTable=new float[tempValues.length];
   	resistanceTable=new float[resistanceValues.length];
		int tempValuesLength=tempValues.length;
    for(int j=0;j<tempValuesLength;j++)
    {
			temperatureTable[j]=(new Float(tempValues[j].toString())).floatValue();
			resistanceTable[j]=new Float(resistanceValues[j].toString()).floatValue();
    }
  } // end private void createArrayStructures(File fileTable) throws IOException

  public double getMaximumTemperature()
  {
    	if (inverting)
    	{
    		return temperatureTable[temperatureTable.length-1];
    	}
    	else
    	{
			return temperatureTable[0];
    	}
  }

  public double getMinimumTemperature()
  {
    	if (!inverting)
    	{
    		return temperatureTable[temperatureTable.length-1];
    	}
    	else
    	{
			return temperatureTable[0];
    	}
  }

  private float getEquivalentResistance(int a_to_d_value) //a_to_d_value should be just the data bits [0:11], if not we arn't going to worry
  {
    	// 4095 would divide by zero, so it is read as 4094. For example, 2048 gives
    	// 2048*30000/2047, about 30014.7 ohms.
    	if (a_to_d_value==4095)
    	{
		a_to_d_value=4094;
    	}
    	return (float)(a_to_d_value*30000.0/(4095.0-a_to_d_value));
  }

	public int getEquivalentAD(float scaledValue) // scaledValue should be the scaledValue in degrees, not resistance //should return ad value in int format with all data bits [0:11] set
  {
		float resistance= getResistance(scaledValue);
    	// 0.1365 times 30000 is 4095, so this inverts getEquivalentResistance with truncation:
    	// 30000 ohms gives 2047. Unlike getClosestAD_fromResistance, the result is not masked to
    	// 12 bits.
    	return (int)(resistance*0.1365/(1+ resistance/30000.0F));
  }


  public int getClosestAD_fromResistance(float resistance) // resistance in ohms //should return ad value in int format with only data bits [0:11] set
  {
    	return ((int) (resistance*0.1365/(1+ resistance/30000.0F))) & 0x0FFF;
  }


  	public float getValue(int a_to_d_value) // a_to_d_value should have only data bits [0:11] set and the rest cleared
  	{
		float resistance=getEquivalentResistance(a_to_d_value);
	    int resistanceTableLength=resistanceTable.length;
	    if (inverting)
	    {
			for (int i=0;i<resistanceTableLength;i++)
			{
		    	// The resistance column must decrease down the file. Readings beyond either end
		    	// clamp to the first or last value, and the result is shifted by +0.01 here and
		    	// -0.01 in the other branch before scale conversion.
		    	if (resistance>=resistanceTable[i])
		    	{
					if (i==0)
					{
						return celsius(temperatureTable[0]+.01f);
					}
					else
					{ // interpolate between temp/resistance pairs
						float r1=resistanceTable[i-1];
						float r2=resistanceTable[i];
						float t1=temperatureTable[i-1];
						float t2=temperatureTable[i];
						float result=t1+(resistance-r1)/(r2-r1)*(t2-t1);
						return celsius(result+.01f);
					}
		    	}
			}
		    return celsius(temperatureTable[temperatureTable.length-1]+.01f);
	    }
	    else
	    {
	      for (int i=0;i<resistanceTableLength;i++){
		    	if (resistance>=resistanceTable[i]){
				  	if (i==0)
				  	{
						return celsius(temperatureTable[0]-.01f);
				  	}
				  	else
				  	{ // interpolate between temp/resistance pairs
						float r1=resistanceTable[i-1];
						float r2=resistanceTable[i];
						float t1=temperatureTable[i-1];
						float t2=temperatureTable[i];
						float result=t1+(resistance-r1)/(r2-r1)*(t2-t1);
						return celsius(result-.01f);
				  	}
		    	}
			}
	      return celsius(temperatureTable[temperatureTable.length-1]-.01f);
	    }
  }


  	private float celsius(float temperature)
  	{
	    // Non-temperature tables return their values unchanged whatever the scale setting.
	    if (!isTemperature)
	    {
	      return temperature;
	    }
	    else if (tempScale!=0) //return in Farenheit
	    {
	      return (float)(1.8*temperature+32);
	    }
	    //return in Centigrade
	    return temperature;
  	}



  	/**Finds the resistance equivalent of a given temperature according to this object's table file.
	*	@param value The temperature value that will be turned into a resistance value and the value must be in the configured temperature scale (Centigrade or Farenheit).*/
  	public float getResistance(float value)
  	{
    	if (isTemperature && tempScale!=0) //convert from Farenheit
    	{
			value=(float)((value-32)/1.8);
    	}
		int temperatureTableLength=temperatureTable.length;
    	if (inverting)
    	{
				 // Inverting tables must list values in increasing order and others in decreasing
				 // order. Inputs past either end clamp to the end resistance, and inputs in
				 // between are interpolated exactly.
				 for (int i=0;i<temperatureTableLength;i++)
				 {
			    	if (value<=temperatureTable[i])
			    	{
							if (i==0)
							{
								return resistanceTable[0];
							}
							else
							{ // interpolate between temp/resistance pairs
								float r1=resistanceTable[i-1];
								float r2=resistanceTable[i];
								float t1=temperatureTable[i-1];
								float t2=temperatureTable[i];
								return r1+(value-t1)/(t2-t1)*(r2-r1);
							}
			    	} // end if (value<=temperatureTable[i])
				}// end for (int i=0;i<temperatureTable.length;)
			    return resistanceTable[resistanceTable.length-1];
	    } // end if (inverting)

		else // not an inverting table
    	{
    		for (int i=0;i<temperatureTableLength;i++)
    		{
		    	if (value>=temperatureTable[i])
		    	{
					if (i==0)
					{
						return resistanceTable[0];
					}
					else
					{ // interpolate between temp/resistance pairs
						float r1=resistanceTable[i-1];
						float r2=resistanceTable[i];
						float t1=temperatureTable[i-1];
						float t2=temperatureTable[i];
						return r1+(value-t1)/(t2-t1)*(r2-r1);
					}
		    	} // end if (value>=temperatureTable[i])
			} // end for (int i=0;i<temperatureTable.length;)
	    	return resistanceTable[resistanceTable.length-1];
    	} // end not an inverting table
  	}
}
