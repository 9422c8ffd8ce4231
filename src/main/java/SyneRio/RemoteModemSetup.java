/*
 * Dialog that lets the user edit a modem initialisation AT string, saves it to a per-mode file,
 * sends it over a serial port and reports the modem's reply. The constructor picks the file and
 * default string from the type argument, then loads the saved string or writes the default into an
 * empty file. The constructor never shows the dialog, so the caller must. On Send, the text is
 * saved, quiet-mode commands are removed, the string is sent, and the reply is sorted into OK,
 * ERROR, other text or nothing. Callers then read isCancelled, getSuccessState and getATcommand.
 */
package SyneRio;

import TorviVia.PaceFonts;

import Serialio.SerialPortLocal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
*   Allows the user to modify a string to be sent to the modem
*/

public class RemoteModemSetup extends JDialog implements ActionListener
{

//****************************************************
//  Instance Variables

private JButton cancelButton, nextButton;
private SerialPortLocal sp;
private JTextField textField;
/**
 * Set true by Cancel and false after Send; starts false.
 */
private boolean isCancelled = false;
/**
 * True only when the modem's reply starts with "OK".
 */
private boolean success = false;
private File modemStringFile = null;

private Color tan = PaceFonts.PACE_TAN;
private Font std = PaceFonts.PACE_STD;

/**
 * Two per-mode files under the user's home directory: this one for SCHEDULER and the second for
 * every other type.
 */
private File modemStringFile1 = new File( System.getProperty("user.home") + System.getProperty("file.separator")
               	+ "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator")
                + "modInitfil.xsf");
private File modemStringFile2 = new File( System.getProperty("user.home") + System.getProperty("file.separator")
               	+ "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator")
                + "modInitfil2.xsf");
                
/**
 * Type codes for the constructor; any value other than SCHEDULER is handled like LISTENER.
 */
public static int SCHEDULER = 0;
public static int LISTENER = 1;

//**************************************************************************************
//  Methods:
//      Constructor
//      public void actionPerformed(ActionEvent e)
//**************************************************************************************

public boolean isCancelled() {return isCancelled;}
public boolean getSuccessState() {return success;}

//**************************************************************************************

public String getATcommand() {return textField.getText();}

//**************************************************************************************

public RemoteModemSetup( JFrame parent, SerialPortLocal sp, int type )

{
// The title includes the port name, so sp must not be null.
super( parent, "Initialize Remote Modem: " + sp.getPortName(), true );

this.sp = sp;

if( type == SCHEDULER ) {modemStringFile = modemStringFile1;}
else {modemStringFile = modemStringFile2;}

//****************************************************
//  Top panel

JPanel messagePane = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
messagePane.setBorder( BorderFactory.createEmptyBorder( 15, 20, 5, 20 ) );
messagePane.setBackground( tan );
getContentPane(). add( messagePane );

JLabel connect = new JLabel( "Setup String: " );
connect.setFont( std );
connect.setBackground( tan );
connect.setForeground( Color.black );
messagePane.add( connect );

textField = new JTextField( 32 );

// The scheduler default uses S0=1 so the modem auto-answers on the first ring; the other default
// uses S0=0 so it does not. Both end with &W0 to store the settings. A saved string read below
// replaces this default.
if( type == SCHEDULER ) {textField.setText( "AT&FE&D&KS0=1&W0" );}
else {textField.setText( "AT&FE&D&KS0=0&W0" );}
textField.setFont( std );
textField.setBackground( Color.white );
textField.setForeground( Color.black );
messagePane.add( textField );
        
//****************************************************
//  bottom panel

JPanel buttonPane = new JPanel();
buttonPane.setBorder( BorderFactory.createEmptyBorder( 5, 20, 10, 20 ) );
buttonPane.setBackground( tan );

buttonPane.add( nextButton = new JButton("Send to Modem" ) );
nextButton.setBackground( tan );

buttonPane.add( cancelButton = new JButton(" Cancel " ) );
cancelButton.setBackground( tan );

getContentPane().add( buttonPane, BorderLayout.SOUTH );

//****************************************************
//  Display window

cancelButton.addActionListener(this);
nextButton.addActionListener(this);

setDefaultCloseOperation( DISPOSE_ON_CLOSE );

//*******************************************************************
//  Read user default string

if( modemStringFile.exists() == false )
    {
    // A file that cannot be created is only reported; length() below then returns 0 and the
    // default write is still tried.
    try {this.modemStringFile.createNewFile();}
    catch( IOException e ) {System.err.println( e );}
    }

// An empty file gets the default string, written without a line end, so a single readLine brings
// it back intact on later openings.
if( modemStringFile.length() == 0 )
    {
    //*****************************************************
    //  If file is empty, write default modem string
    try {
        BufferedWriter w = new BufferedWriter( new FileWriter( this.modemStringFile ) );
        w.write (textField.getText() );
        w.flush();
        w.close();
        }
    
    catch ( IOException e ) {System.err.println( e );}
    // Only skips the read branch; the constructor ends here either way.
    return;
    }
 
else
    {
    try {
        BufferedReader r = new BufferedReader( new FileReader( this.modemStringFile ) );
        textField.setText( r.readLine() );
        r.close();
        }
    
    catch ( IOException e ) {System.err.println( e );}
    }
}

//**************************************************************************************

public void actionPerformed( ActionEvent e )

{
if( e.getSource() == cancelButton )
    {
    success = false;
    isCancelled = true;
    setVisible(false);
        dispose();
        getContentPane().removeAll();
    }

//**************************************************
//  Send setup string to modem

else if( e.getSource() == nextButton )
    {
    //*****************************************************
    //  Save string to user file
    
    try {
        // Saved before sending, so the edit is kept even if the modem rejects it or does not
        // answer.
        BufferedWriter w = new BufferedWriter( new FileWriter( this.modemStringFile ) );
        w.write (textField.getText() );
        w.flush();
        w.close();
        }
        
    catch ( IOException k ) {System.err.println( k );}

    // Strings starting with "ATDT" or "atdt" (other case mixes do not count) are never sent. They
    // go straight to the message below and leave success unchanged.
    if( !textField.getText().startsWith( "ATDT") && (!textField.getText().startsWith( "atdt") ) )
        {
        //****************************************************************************
        //  Pull all quiet commands out of string
        StringBuffer atField = new StringBuffer( textField.getText() );

        // Removes "&Q1" and "Q1" wherever they start, because quiet mode would stop the modem
        // sending the OK or ERROR that the loop below waits for. For "AT&FQ1E" the match at index
        // 4 deletes two characters, giving "AT&FE".
        for( int i=0; i<atField.length(); i++ )
            {
            if( atField.substring(i).startsWith( "&Q1" ) == true )
                {atField.delete( i, i+3 );}
            else if( atField.substring(i).startsWith( "Q1" ) == true )
                {atField.delete( i, i+2 );}
            }

        //**************************************************
        //  Send modem command string

        try {sp.putString( atField.toString() + "\r" );}
        catch( IOException i ) {System.err.println( i );}

        //**************************************************
        //  Listen for OK or ERROR from modem

        String rxedString = new String();
        char rxChar = '\0';
        try {
            // Polls up to 3000 times and sleeps 1 ms whenever nothing is waiting, so a silent
            // modem gets roughly three seconds or more to reply.
            for( int i=0; i<3000; i++ )
                {
                if( sp.rxReadyCount() > 0 )
                    {
                    rxChar = (char)sp.getByte();
                    // Keeps only characters from '0' to 'z', which drops CR, LF and spaces;
                    // "\r\nOK\r\n" therefore builds "OK" and stops the loop once the K arrives.
                    if( rxChar >= '0' && rxChar <= 'z' )
                        {
                        rxedString = rxedString + rxChar;
                        // The test is on the start of everything kept so far, so if the first kept
                        // characters are anything else, the loop runs all 3000 passes.
                        if( (rxedString.startsWith( "OK" ) == true) || (rxedString.startsWith( "ERROR" ) == true) )
                            {break;}
                        }
                    }
			    else
                    {
				    try {java.lang.Thread.sleep(1);}
				    catch( Exception exc ) { }
                    }
                }
            }
        catch( Exception exc ) { }
      
      // A read error ends collection silently, and the reply is judged on whatever was gathered.
      // Only a reply starting with "OK" counts as success; "ERROR", other text and no text all
      // leave success false, each with its own message.
      if( rxedString.startsWith( "OK" ) == true )
        {
        //**************************************************
        //  Display "modem OK" dialog

        JOptionPane.showMessageDialog( this, "Modem response: " + rxedString, "Information", JOptionPane.INFORMATION_MESSAGE );         
            success = true;
            }
        else if( rxedString.startsWith( "ERROR" ) == true )
            {
            //**************************************************
            //  Display "modem ERROR" dialog
            
            JOptionPane.showMessageDialog( this, "Modem response: " + rxedString, "Information", JOptionPane.INFORMATION_MESSAGE );         
            success = false;
            }
        else if( rxedString.length() > 0 )
            {
            //**************************************************
            //  Display other modem response
            
            JOptionPane.showMessageDialog( this, "Modem response: " + rxedString, "Information", JOptionPane.INFORMATION_MESSAGE );         
			success = false;
            }
        else    
            {
            JOptionPane.showMessageDialog( this, "Modem is not responding. Check to see if modem is connected.", "Information", JOptionPane.INFORMATION_MESSAGE );
            success = false;
            }

        //*****************************************************
        //  Return modem to quiet mode

        try {sp.putString( "ATQ1&W0\r" );}
        catch( IOException i ) {System.err.println( i );}
        }
    else
        {JOptionPane.showMessageDialog( this, "Modem command must begin with ATDT.", "Information", JOptionPane.INFORMATION_MESSAGE );}

    // The dialog closes after every Send. Whenever the string was actually sent, ATQ1&W0 has
    // already gone out, restoring quiet mode and storing it in profile 0.
    isCancelled = false;
    setVisible(false);
    dispose();
    getContentPane().removeAll();
    }
}

//**************************************************************************************

}
