package AlveRia;

import FileChooser.SelectRealTimeFile;

import java.io.File;

import javax.swing.JFrame;

/*
***********************************************
*
*           View_Real_Time_Files
*
*   Lets the user pick a previously saved
*   Real Time data file and view it.
*
***********************************************
*/
public class View_Real_Time_Files 
{
  
	private final JFrame parent;
	
	public View_Real_Time_Files (JFrame theFrame)
	{
		parent = theFrame;
		
		SelectRealTimeFile selectRealTime = new SelectRealTimeFile (parent);
      	File viewDataFile = selectRealTime.getRealTimeFile();
      	
      	// A cancelled selection returns null, and nothing is shown.
      	if (viewDataFile == null)
      		return;
      	
      	// ViewTextArea is modal, so this constructor returns only after the viewer closes.
      	new ViewTextArea (parent, "View Data", viewDataFile);
	}
	
	    
    
}
