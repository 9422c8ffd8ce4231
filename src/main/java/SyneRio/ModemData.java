/*
 * Receives data from a unit over already-open serial streams into a given file, running the whole
 * transfer inside the constructor. Callers then read getSuccessState and getDataFile.
 */
package SyneRio;

import EvvoRia.XR5_Protocol;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFrame;

public class ModemData{
	
	private File rcvFile;
	private boolean success = false;
	
	public File getDataFile(){
		return rcvFile;
	}
	
	public boolean getSuccessState(){
		return success;
	}
	
	// without a window, as the network scheduler and listener use it
	public ModemData(InputStream serialIn, OutputStream serialOut, File file)
	{
		this(null, serialIn, serialOut, file);
	}
	
	ModemData(
			JFrame parent, 
			InputStream serialIn, 
			OutputStream serialOut,
			File file
		)
	
	{	
		rcvFile = file;
		success = getData(parent, serialIn, serialOut);
	}
	
	private boolean getData(JFrame parent, InputStream serialIn, OutputStream serialOut)
	{			
		// Makes up to 10 attempts, each after a 2-second pause, so a failure takes at least 20
		// seconds. An interrupt is swallowed and the attempts continue.
		for (int i = 0; i < 10; i++) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			XR5_Protocol request = new XR5_Protocol(parent, serialIn, serialOut,
					0, null, rcvFile);
			if (request.getSuccessState()) {
				success = true;
				return true;
			}

		}
		return false;
	}
		
}
