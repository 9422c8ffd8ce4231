/*
 * Shows a modal real-time display for channel index 7 of a logger, read from a serial input stream
 * and described by a setup byte array. The constructor reads the setup block to fill the header
 * labels and alarm limits. It sizes the frame buffer from the firmware revision and real-time
 * mode, builds the panels and starts a daemon reader thread, then blocks in setVisible. The reader
 * collects bytes into fixed-length frames and hands each one to update through Observer. update
 * checks the frame markers, scales and colours the value, may append a line to the writer, and
 * resets the "time since last update" counter that a two-second Swing timer advances. STOP or
 * closing the window stops the timer and the reader, sends a stop command over the stream and
 * closes the writer.
 */
package AlveRia;

import TorviVia.AmbientTemperature;
import TorviVia.PaceFonts;
import TorviVia.RtModeConstants;

import DataTables.DataTableManager;

import SetupBlock.SetupBlockAccess;

import DravoTix.XR5_Protocol;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class XR5_T
    extends JDialog
    implements ActionListener, Observer, RtModeConstants, WindowListener
{
	/**
	 * Length of one frame collected by the reader thread; calculateRealTimeBufSize replaces this
	 * default of 30 before the thread starts, because run allocates its array only once.
	 */
	private int realTimeBufferSize = 30;
	private String RtModeStr = "";
	
    private JFrame parent;
    private Thread rt;
    private RealTime_Update realTime;
    private JButton okButton;
	private InputStream serialIn;
	private OutputStream serialOut;
    private JTextField ch8;
    private int slowLogInterval;
    private int totalInSeconds;
    private JLabel windowUpdate;
    /**
     * Reset to zero by each valid frame in update and raised by two on each two-second timer tick,
     * so it counts seconds.
     */
    private int totalSecondsSinceLastWindowUpdate = 0;
    private Timer timer;
    private NumberFormat number = NumberFormat.getInstance();
    private Color tan = PaceFonts.PACE_TAN;
    private Font std = PaceFonts.PACE_STD;

    private String filename = System.getProperty( "user.home" )
                              + System.getProperty( "file.separator" ) + "Pace"
                              + System.getProperty( "file.separator" ) +
                              "Real Time" + System.getProperty("file.separator") + "rtinfo.inf";
    /**
     * One formatted limit string per channel, index 0 to 7, filled by getAlarmLimits; only index 7
     * is read in this class.
     */
    private String[] alarmHigh = new String[8];
    private String[] alarmLow = new String[8];

    private BufferedWriter writer;
    private boolean isStreamToDisk = false;
    
    private DataTableManager tableManager;
	private SetupBlockAccess setupBlock;
	/**
	 * Real-time mode byte from the setup block; the value 0x80 switches buffer sizing, frame
	 * capture and frame slicing elsewhere in this class.
	 */
	private byte rtMode = 0; 
    
    public XR5_T( JFrame parent, InputStream serialIn, OutputStream serialOut, 
    				boolean isStreamToDisk, BufferedWriter writer, byte[] setupArray, String model )
    {
    	// The true argument makes the dialog modal, so the setVisible call at the end of this
    	// constructor does not return until the dialog is closed.
    	super( parent, "Real Time Display", true );
    	this.isStreamToDisk = isStreamToDisk;
	    this.parent = parent;
	    this.serialIn = serialIn;
	    this.serialOut = serialOut;
	    this.writer = writer;
        
        // Both helpers are built from the same setup array, so the header labels, alarm limits and
        // scaling all describe one configuration.
        tableManager = new DataTableManager( setupArray );
        setupBlock = new SetupBlockAccess( setupArray );
        
        int size;
		if( setupBlock.getFwRevInt() < 10079 )
		{
			size = 24;
		}
		else
		{
			size = 16;
		}  
	    
		String chTDescription = setupBlock.getCh8Description();
		String runMode = setupBlock.getRunMode();
		setupBlock.getLabel();
		String unitID = setupBlock.getUnitID();
		String fwRev = setupBlock.getFwRev();
		String sampleRate = setupBlock.getLogInterval();
		RtModeStr = setupBlock.getRTModeStr();
		
		// A failure in any scaling call is only printed, and the limits not yet assigned stay
		// null.
		try
		{
			getAlarmLimits();
		}
		catch( Exception e )
		{
			System.err.println( e );
		}
		
		// rtMode must be read before calculateRealTimeBufSize, which checks it for the 0x80 case;
		// swapping these two lines would always give the firmware-based size.
		rtMode = setupBlock.getRealTimeMode();
		calculateRealTimeBufSize( fwRev );

    	// Create a JPanel and make it "Box like" using the BoxLayout Manager
	    JPanel holder = new JPanel();
	    BoxLayout box = new BoxLayout(holder, BoxLayout.Y_AXIS);
	    holder.setBackground( tan );
	    holder.setLayout(box);
	    getContentPane().add(holder);



	/*
	  Frame to label most of the information concerning real time display
	*/
	    JPanel headerPanel = new JPanel();
	    headerPanel.setLayout( new BoxLayout( headerPanel, BoxLayout.Y_AXIS )  );
	    headerPanel.setBackground( tan );
	    headerPanel.setBorder( new TitledBorder(new EtchedBorder(), "General") );
	    holder.add( headerPanel );

	    JPanel firstPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
	    firstPanel.setBackground( tan );
	    headerPanel.add( firstPanel );

	    JLabel m = new JLabel( "Model: " );
	    m.setBackground( tan );
	    m.setForeground( Color.BLACK );
	    m.setFont(new Font("Arial", Font.BOLD, 12));
	    firstPanel.add( m );
	    // Strips leading characters until the model starts with 'X', so "ABX5" shows as "X5". i
	    // counts removed characters while the string shrinks, so the loop also stops once that
	    // count reaches the remaining length.
	    int i = 0; 
	    while( i < model.length() )
	    {
	    	if( model.charAt( 0 ) == 'X' )
	    		break;
	    	else
	    	{	  
	    		model = model.substring( 1 );
	    		i++;
	    	}	  
	    }
	    
	    JLabel mValue = new JLabel( " " + model + " " );
	    mValue.setForeground( Color.BLACK );
	    mValue.setBackground( tan );
	    mValue.setFont( std );
	    firstPanel.add( mValue );
	
	    // fwRev is split at character 7 into a bold caption and a plain value, so it must be at
	    // least seven characters long or substring throws.
	    JLabel f = new JLabel( "      " + fwRev.substring( 0, 7 ) + " " );
	    f.setBackground( tan );
	    f.setForeground( Color.BLACK );
	    f.setFont(new Font("Arial", Font.BOLD, 12));
	    firstPanel.add( f );
	        
	    JLabel fValue = new JLabel( " " + fwRev.substring( 7 ) + " " );
	    fValue.setForeground( Color.BLACK );
	    fValue.setBackground( tan );
	    fValue.setFont( std );
	    firstPanel.add( fValue );
	    
	    JLabel u = new JLabel( "     Unit ID: " );
	    u.setBackground( tan );
	    u.setForeground( Color.BLACK );
	    u.setFont( new Font( "Arial", Font.BOLD, 12 ) );
	    firstPanel.add( u );
	
	    JLabel uValue = new JLabel( " " + unitID + " " );
	    uValue.setForeground( Color.BLACK );
	    uValue.setBackground( tan );
	    uValue.setFont( std );
	    firstPanel.add( uValue );
	    
	    JLabel lm = new JLabel( "     Log Mode: " );
	    lm.setBackground( tan );
	    lm.setForeground( Color.BLACK );
	    lm.setFont( new Font( "Arial", Font.BOLD, 12 ) );
	    firstPanel.add( lm );
	
	    JLabel lmValue = new JLabel( runMode );
	    lmValue.setForeground( Color.BLACK );
	    lmValue.setBackground( tan );
	    lmValue.setFont( std );
	    firstPanel.add(lmValue);
	
		JPanel secondPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		secondPanel.setBackground( tan );
		headerPanel.add( secondPanel );

	    JLabel i1 = new JLabel( "Real Time Interval: " );
	    i1.setBackground( tan );
	    i1.setForeground( Color.BLACK );
	    i1.setFont( new Font("Arial", Font.BOLD, 12 ) );
	    secondPanel.add( i1 );
	
	    JLabel iValue = new JLabel( " " + RtModeStr + " " );
	    iValue.setForeground( Color.BLACK );
	    iValue.setBackground( tan );
	    iValue.setFont( std );
	    secondPanel.add( iValue );
	
	    JLabel s = new JLabel( "     Log Interval: " );
	    s.setBackground( tan );
	    s.setForeground( Color.BLACK );
	    s.setFont( new Font( "Arial", Font.BOLD, 12 ) );
	    secondPanel.add( s );

	    JLabel sValue = new JLabel( " " + sampleRate + " " );
	    sValue.setForeground( Color.BLACK );
	    sValue.setBackground( tan );
	    sValue.setFont( std );
	    secondPanel.add( sValue );

	    JLabel md = new JLabel( "   Scale: " );
	    md.setBackground( tan );
	    md.setForeground( Color.BLACK );
	    md.setFont( new Font( "Arial", Font.BOLD, 12 ) );
	    secondPanel.add( md );

	    JLabel mdu = new JLabel( setupBlock.getTempScaler() );
	    mdu.setForeground( Color.BLACK );
	    mdu.setBackground( tan );
	    mdu.setFont( std );
	    secondPanel.add( mdu );

	    JLabel l = new JLabel( "  Time since last update: " );
	    l.setBackground( tan );
	    l.setForeground( Color.BLACK );
	    l.setFont( new Font( "Arial", Font.BOLD, 12 ) );
	    secondPanel.add( l );

	    windowUpdate = new JLabel( " 0 sec      " );
	    windowUpdate.setForeground( Color.BLACK );
	    windowUpdate.setBackground( tan );
	    windowUpdate.setFont( std );
	    secondPanel.add( windowUpdate );
	
	
	/*
	  Frame to display values from real time channels
	*/
		JPanel dataPane = new JPanel( new GridLayout( 2, 2 ) );
		dataPane.setBorder( new TitledBorder( new EtchedBorder(), "Values" ) );
		dataPane.setBackground( tan );
		holder.add( dataPane );
	
		JPanel label0 = new JPanel( new GridLayout( 1, 2 ) );
		label0.setBackground( tan );
		dataPane.add( label0 );
	
		JPanel grid0 = new JPanel( new GridLayout( 1, 4 ) );
		grid0.setBackground( tan );
		dataPane.add( grid0 );
		
		JPanel chTGrid = new JPanel( new GridLayout( 1, 2 ) );
		chTGrid.setBackground( tan );
		dataPane.add( chTGrid );
		
		JPanel labelT = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		labelT.setBackground( tan );
		chTGrid.add( labelT );
		
		JPanel chTdesrGrid = new JPanel( new GridLayout( 1, 1 ) );
		chTdesrGrid.setBackground( tan );
		chTGrid.add( chTdesrGrid );
		
		JPanel gridT = new JPanel( new GridLayout( 1, 4 ) );
		gridT.setBackground( tan );
		dataPane.add( gridT );
	    
	    setupBlock.getChannelType();
	    JLabel ch0Labela = new JLabel( "Channel" );
	    ch0Labela.setFont( new Font( "Arial", Font.BOLD, 11 ) );
	    ch0Labela.setBackground( tan );
	    ch0Labela.setForeground( Color.BLACK );
	    label0.add( ch0Labela );
	    
	    JLabel ch0Label = new JLabel( "Description" );
	    ch0Label.setFont( new Font( "Arial", Font.BOLD, 11 ) );
	    ch0Label.setBackground( tan );
	    ch0Label.setForeground( Color.BLACK );
	    label0.add( ch0Label );
	
	    JLabel ch0label = new JLabel( "Type / Mode" );
	    ch0label.setFont( new Font( "Arial", Font.BOLD, 11 ) );
	    ch0label.setBackground( tan );
	    ch0label.setForeground( Color.BLACK );
	    grid0.add( ch0label );
	
	    JLabel ch0label2 = new JLabel( "Alarm High" );
	    ch0label2.setFont( new Font("Arial", Font.BOLD, 11 ) );
	    ch0label2.setBackground( tan );
	    ch0label2.setForeground( Color.BLACK );
	    grid0.add( ch0label2 );
	
	    JLabel ch0label3 = new JLabel( "Alarm Low" );
	    ch0label3.setFont( new Font( "Arial", Font.BOLD, 11 ) );
	    ch0label3.setBackground( tan );
	    ch0label3.setForeground( Color.BLACK );
	    grid0.add( ch0label3 );
	
	    int alarmOnLow;                                     // alarm
	                                                        // on(bit set)
	    alarmOnLow = setupBlock.getAlarmOnOff();  
	    // The low byte of the alarm on/off word holds the low-alarm enables and the high byte,
	    // after the unsigned shift, holds the high-alarm enables; bit 128 in each is channel index
	    // 7, so 0x8000 enables only its high alarm.
	    alarmOnLow = alarmOnLow & 0xff;
	    int alarmOnHigh;
	    alarmOnHigh = setupBlock.getAlarmOnOff();
	    alarmOnHigh = alarmOnHigh >>> 8;
	
	    // Read-only field that update rewrites with each scaled value and recolours red or black
	    // against the alarm limits.
	    ch8 = new JTextField( 9 );
	    ch8.setBackground( Color.WHITE );
	    ch8.setEditable( false );
	    ch8.setForeground( Color.BLACK );
	    ch8.setFont( new Font( "Arial", Font.BOLD, 12 ) );
	    labelT.add( ch8 );
	 
	    JLabel ch8description = new JLabel( chTDescription );
	    ch8description.setBorder( new LineBorder( Color.LIGHT_GRAY ) );
	    ch8description.setBackground( tan );
	    ch8description.setForeground( Color.BLACK );
	    ch8description.setFont( std );
	    chTdesrGrid.add( ch8description ); 
	    
	    
	    // Index 7 is the same channel whose value fills ch8 and whose limits are alarmHigh[7] and
	    // alarmLow[7].
	    JLabel ch8TypeMode = new JLabel( setupBlock.getAbbreviatedType( 7 ) + " / " +
	    								 setupBlock.getAbbreviatedMode( 7 ) );
	    ch8TypeMode.setBorder( new LineBorder( Color.LIGHT_GRAY ) );
	    ch8TypeMode.setBackground( tan );
	    ch8TypeMode.setForeground( Color.BLACK );
	    ch8TypeMode.setFont( std );
	    gridT.add( ch8TypeMode ); 
	    
		String alarmLoString;
		// A limit is shown only when its enable bit is set; otherwise the cell is blank, although
		// update still compares against the stored limit.
		if( (alarmOnLow & 128) != 0  ) 
		{
		 	alarmLoString = alarmLow[7];
		}
		else
		{
			alarmLoString = "";
		}
		
		String alarmHiString;
		if( (alarmOnHigh & 128) != 0 )
		{
			alarmHiString = alarmHigh[7]; 
		}
		else
		{
			alarmHiString = "";
		}
		
		JLabel ch8Alarms = new JLabel( alarmHiString );
		ch8Alarms.setBorder( new LineBorder( Color.LIGHT_GRAY ) );
		ch8Alarms.setBackground( tan );
		ch8Alarms.setForeground( Color.BLACK );
		ch8Alarms.setFont( std );
		gridT.add( ch8Alarms );
		
		JLabel ch8Alarms2 = new JLabel( alarmLoString );
		ch8Alarms2.setBorder( new LineBorder( Color.LIGHT_GRAY ) );
		ch8Alarms2.setBackground( tan );
		ch8Alarms2.setForeground( Color.BLACK );
		ch8Alarms2.setFont( std );
		gridT.add( ch8Alarms2 );
		
	/*
	  End of frame for real time channels
	  Begin frame for button and real time control
	*/
	    JPanel buttonPane = new JPanel();
	    buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
	    buttonPane.setBorder(new EtchedBorder());
	    buttonPane.setBackground(tan);
	    okButton = new JButton("STOP");     
	    okButton.setBackground( tan );
	    buttonPane.add(okButton);
	    okButton.addActionListener(this);
	    getContentPane().add(buttonPane, BorderLayout.SOUTH);
	    
	    addWindowListener(this);
	    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

	    // Centres the dialog on the parent using the size it prefers before pack.
	    Dimension dlgSize = getPreferredSize();
	    Dimension frmSize = parent.getSize();
	    Point loc = parent.getLocation();
	    setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y );
	
	    setModal( true );
	    setResizable( false );
	    pack();
	    
	    // The reader starts before the dialog is shown, because the modal setVisible below blocks
	    // this thread; as a daemon thread it does not keep the JVM alive.
	    realTime = new RealTime_Update( serialIn, serialOut );
	    realTime.addObserver( this );
	    rt = new Thread(realTime);
	    rt.setDaemon(true);
	    rt.start();
	
	    // The timer is only configured here; the first frame to reach update starts it, and its
	    // initial delay of zero makes the first tick immediate.
	    timer = new Timer( 2000, this );
	    timer.setRepeats(true);
	    timer.setInitialDelay(0);
	    timer.setDelay(2000);
	    
	    setVisible( true );
    }

    /**
     * Converts each channel's raw high and low alarm A/D value to display text with
     * setupBlock.scaleValue, using that channel's analog slope and offset and the current ambient
     * temperature. Array index i always goes with channel i+1's getter and with scaling index i.
     */
    private void getAlarmLimits() throws Exception
    {
    	alarmHigh[0] = setupBlock.scaleValue( setupBlock.getCh1AlarmAD_High(), 0, 0.0f,                             
    									  	new Double(setupBlock.getAnalogSlopes()[0]), new Double(setupBlock.getAnalogOffsets()[0]), 
    									  		(float)AmbientTemperature.getAmbientTemperature() );
		
    	alarmHigh[1] = setupBlock.scaleValue( setupBlock.getCh2AlarmAD_High(), 1, 0.0f,                             
										  	new Double(setupBlock.getAnalogSlopes()[1]), new Double(setupBlock.getAnalogOffsets()[1]), 
										  		(float)AmbientTemperature.getAmbientTemperature() );
    	
    	alarmHigh[2] = setupBlock.scaleValue( setupBlock.getCh3AlarmAD_High(), 2, 0.0f,                             
	  				  						new Double(setupBlock.getAnalogSlopes()[2]), new Double(setupBlock.getAnalogOffsets()[2]), 
	  				  							(float)AmbientTemperature.getAmbientTemperature() );

    	alarmHigh[3] = setupBlock.scaleValue( setupBlock.getCh4AlarmAD_High(), 3, 0.0f,                             
	  								  			new Double(setupBlock.getAnalogSlopes()[3]), new Double(setupBlock.getAnalogOffsets()[3]), 
	  								  				(float)AmbientTemperature.getAmbientTemperature() );
    	
    	alarmHigh[4] = setupBlock.scaleValue( setupBlock.getCh5AlarmAD_High(), 4, 0.0f,                             
		  								  			new Double(setupBlock.getAnalogSlopes()[4]), new Double(setupBlock.getAnalogOffsets()[4]), 
		  								  				(float)AmbientTemperature.getAmbientTemperature() );
    	
    	alarmHigh[5] = setupBlock.scaleValue( setupBlock.getCh6AlarmAD_High(), 5, 0.0f,                             
  								  			new Double(setupBlock.getAnalogSlopes()[5]), new Double(setupBlock.getAnalogOffsets()[5]), 
  								  				(float)AmbientTemperature.getAmbientTemperature() );
    	
    	alarmHigh[6] = setupBlock.scaleValue( setupBlock.getCh7AlarmAD_High(), 6, 0.0f,                             
			  								  	new Double(setupBlock.getAnalogSlopes()[6]), new Double(setupBlock.getAnalogOffsets()[6]), 
			  								  		(float)AmbientTemperature.getAmbientTemperature() );
    	
    	alarmHigh[7] = setupBlock.scaleValue( setupBlock.getCh8AlarmAD_High(), 7, 0.0f,                             
				  								new Double(setupBlock.getAnalogSlopes()[7]), new Double(setupBlock.getAnalogOffsets()[7]), 
				  									(float)AmbientTemperature.getAmbientTemperature() );
  		
    	alarmLow[0] = setupBlock.scaleValue( setupBlock.getCh1AlarmAD_Low(), 0, 0.0f,                             
		  								new Double(setupBlock.getAnalogSlopes()[0]), new Double(setupBlock.getAnalogOffsets()[0]), 
		  									(float)AmbientTemperature.getAmbientTemperature() );
    	
		alarmLow[1] = setupBlock.scaleValue( setupBlock.getCh2AlarmAD_Low(), 1, 0.0f,                             
												new Double(setupBlock.getAnalogSlopes()[1]), new Double(setupBlock.getAnalogOffsets()[1]), 
													(float)AmbientTemperature.getAmbientTemperature() );
		
		alarmLow[2] = setupBlock.scaleValue( setupBlock.getCh3AlarmAD_Low(), 2, 0.0f,                             
								new Double(setupBlock.getAnalogSlopes()[2]), new Double(setupBlock.getAnalogOffsets()[2]), 
									(float)AmbientTemperature.getAmbientTemperature() );
		
		alarmLow[3] = setupBlock.scaleValue( setupBlock.getCh4AlarmAD_Low(), 3, 0.0f,                             
								new Double(setupBlock.getAnalogSlopes()[3]), new Double(setupBlock.getAnalogOffsets()[3]), 
									(float)AmbientTemperature.getAmbientTemperature() );
		
		alarmLow[4] = setupBlock.scaleValue( setupBlock.getCh5AlarmAD_Low(), 4, 0.0f,                             
								new Double(setupBlock.getAnalogSlopes()[4]), new Double(setupBlock.getAnalogOffsets()[4]), 
									(float)AmbientTemperature.getAmbientTemperature() );
		
		alarmLow[5] = setupBlock.scaleValue( setupBlock.getCh6AlarmAD_Low(), 5, 0.0f,                             
								new Double(setupBlock.getAnalogSlopes()[5]), new Double(setupBlock.getAnalogOffsets()[5]), 
									(float)AmbientTemperature.getAmbientTemperature() );
		
		alarmLow[6] = setupBlock.scaleValue( setupBlock.getCh7AlarmAD_Low(), 6, 0.0f,                             
								new Double(setupBlock.getAnalogSlopes()[6]), new Double(setupBlock.getAnalogOffsets()[6]), 
									(float)AmbientTemperature.getAmbientTemperature() );
		
		alarmLow[7] = setupBlock.scaleValue( setupBlock.getCh8AlarmAD_Low(), 7, 0.0f,                             
								new Double(setupBlock.getAnalogSlopes()[7]), new Double(setupBlock.getAnalogOffsets()[7]), 
									(float)AmbientTemperature.getAmbientTemperature() );
    }
    
    /**
     * Keeps only the characters '0' to '9' from the revision and compares the number formed from
     * them. For example "V1.0048" gives 10048, which is not below 10048, so frames are 30 bytes;
     * real-time mode 0x80 then overrides either size with 38.
     */
    private void calculateRealTimeBufSize( String fwRev )
    {
    	StringBuffer fRev = new StringBuffer( fwRev );

    	/* Filter out any non-digit characters in the string
    	 */
    	for( int i = 0; i < fRev.length(); i++ )
    	{
    		if( ( (fRev.charAt( i ) >= 48 ) && ( fRev.charAt( i ) <= 57 ) ) ) // Is it a number?
    		{
    			continue;
    		}
    		else
    		{
    			// After deleting, i is stepped back so the character that moved into this position
    			// is tested on the next pass.
    			fRev.deleteCharAt( i );
    			i--;
    		}
    	}
    	
    	// Needs at least one digit in the revision; otherwise the constructor throws
    	// NumberFormatException.
    	Integer it = new Integer( fRev.toString() );
    	if( it.intValue() < 10048 )
    	{
    		realTimeBufferSize = 24;
    	}
    	else
    	{
    		realTimeBufferSize = 30;
    	}
    	
    	if( rtMode == (byte)0x80 )
    	{
    		realTimeBufferSize = 38;
    	}
    }
    
    /**
     * Runs on the reader thread, because notifyObservers calls observers synchronously, and
     * receives the reader's own frame array, which is reused for the next frame once this method
     * returns.
     */
    public void update(Observable o, Object arg)
    {
        if(!timer.isRunning())
        {
            timer.start();
        }
        
        int[] rtArray = (int[])arg;
        
        // In mode 0x80 the 38-byte capture is cut down to the 30 bytes starting at offset 8, so
        // the marker checks and offsets below use the same layout in both modes.
        if( rtMode == (byte)0x80 )
    	{
        	int[] rtBufSub = new int[30];
        	for( int i = 0; i < rtBufSub.length; i++ )
        	{
        		rtBufSub[i] = rtArray[i+8];
        	}
    	
        	rtArray = rtBufSub;
    	}
    	// A frame is used only if it starts with 1 and ends with 255; any other frame is dropped
    	// without a message and the update counter keeps running.
    	if( rtArray[0] == 1 && rtArray[rtArray.length-1] == 255 )
    	{
            int alarmOnLow;                                     // alarm on(bit set)
            alarmOnLow = setupBlock.getAlarmOnOff();  
            alarmOnLow = alarmOnLow & 0xff;
            int alarmOnHigh;
            alarmOnHigh = setupBlock.getAlarmOnOff();
            alarmOnHigh = alarmOnHigh >>> 8;
            totalSecondsSinceLastWindowUpdate = 0;
            windowUpdate.setText( " 0 sec   " );

		   try
		   {
            // The raw value is little-endian in bytes 15 and 16, and only its low 12 bits are
            // scaled. For example 0x12 and 0x34 give 0x1234, masked to 0x234, which is 564.
            int val8 = (rtArray[16] * 256) + rtArray[15];
            
            // Scaling here passes multiplier 1.0, offset 0.0 and temperature 0.0 rather than the
            // per-channel slope and offset used for the alarm limits.
            String value8 = setupBlock.scaleValue( val8 & 0x0FFF, 7, 0.0f,                             
					/* multiplier */	1.0, 
					/* offset */		0.0, 
							0.0f );
            
            ch8.setText( value8 );
            
            
            // The value is parsed back with the shared NumberFormat so that it can be compared as
            // a number with the alarm limits.
            double i8 = number.parse( value8 ).doubleValue();

            // When setup byte 1170 is 0x04 the display is reformatted to two or three decimals
            // without grouping; these settings stay on the shared formatter for every later parse
            // and format.
            if( setupBlock.getSetupArray()[ 1170 ] == 0x04 )
            {
                number.setMaximumFractionDigits(3);
                number.setMinimumFractionDigits(2);
                number.setGroupingUsed(false);
                ch8.setText( number.format( i8 ) );
            }
            
            double h = number.parse( alarmHigh[7] ).doubleValue();
            double l = number.parse( alarmLow[7] ).doubleValue();
            
            // The high limit is tested first, so a value at or above it is coloured only by the
            // high-alarm enable bit, even if it is also at or below the low limit.
            if( i8 >= h )
            {
                if( ( alarmOnHigh & 128 ) != 0 )
                {
                    ch8.setForeground(Color.RED);
                }
                else
                {
                    ch8.setForeground(Color.BLACK);
                }
            }
            else if( ( i8 <= l ) )
            {
                if( ( alarmOnLow & 128 ) != 0 )
                {
                    ch8.setForeground(Color.RED);
                }
                else
                {
                    ch8.setForeground(Color.BLACK);
                }
            }
            else
            {
                ch8.setForeground(Color.BLACK);
            }


            // Each line written to disk is "yyyy/MM/dd, HH:mm:ss, " followed by the scaled value
            // as first formatted, not the reformatted display text.
            DateFormat date = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss, ");
            
            if( isStreamToDisk ) 
            {
                date = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss, ");
                try
                {
                    writer.write( date.format(new Date()) );
                }
                catch( IOException e )
                {
                    System.err.println(e);
                }
                
                date = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss, ");
                try{
                    writer.write( value8 );
                }
                catch(IOException e){
                    System.err.println(e);
                }
	 
                // When the channel on/off word is above 0xFF, setup byte 1174 is written as one
                // character followed by a space.
                if( setupBlock.getChannelOnOff() > 0xFF  )
                {
                    try
                    {
                        writer.write( (char) setupBlock.getSetupArray()[1174] + " " );
                    }
                    catch(IOException e)
                    {
                        System.err.println(e);
                    }
                }
                
                try
                {
                    writer.newLine();
                    // Flushing after every line keeps the file current even if the stream is never
                    // closed normally.
                    writer.flush();
                }
                catch( IOException e )
                {
                    System.err.println( e );
                }
            }
		   }
		   catch( Exception e )
		   {
			   System.err.println( e );
		   }

    	}
        return;
    }
    
    /**
     * Handles both the STOP button and the repeating timer, telling them apart by event source.
     */
    public void actionPerformed( ActionEvent e )
    {
        if(e.getSource() == okButton)
        {
            timer.stop();
            stopRealTime();
            removeWindowListener(this);
            setVisible(false);
            dispose();
            getContentPane().removeAll();   
        }
        else if( e.getSource() == timer )
        {
            // The timer fires every 2000 ms, so the counter is raised twice per tick to show
            // seconds.
            totalSecondsSinceLastWindowUpdate++;
            totalSecondsSinceLastWindowUpdate++;
            windowUpdate.setText( " " + totalSecondsSinceLastWindowUpdate + " sec" );
        }
    }

    public void windowDeactivated(WindowEvent w){}

    public void windowActivated(WindowEvent w){}

    public void windowDeiconified(WindowEvent w){}

    public void windowIconified(WindowEvent w){}

    public void windowOpened(WindowEvent w){};

    public void windowClosed(WindowEvent w){}

    /**
     * Does the same shutdown as the STOP button, so closing the window also ends the reader and
     * sends the stop command.
     */
    public void windowClosing(WindowEvent w)
    {
        timer.stop();
        stopRealTime();
        removeWindowListener(this);
        setVisible(false);
        dispose();
        getContentPane().removeAll();
        
    }

    /**
     * Stops the reader before sending the stop command so that only XR5_Protocol reads from the
     * shared serial streams while it runs. The interrupt only cuts short the reader's 5 ms sleep;
     * the loop actually ends through the cleared flag.
     */
    private void stopRealTime()
    {
        realTime.stopRealTime();
        rt.interrupt();
        
        // Spins until the reader thread has finished.
        while(rt.isAlive())
        {
        }
        
        XR5_Protocol realTimeStop = new XR5_Protocol( this.parent, 
        										   	  "Real Time Stop", 
        											  serialIn, 
        											  serialOut,
								        			  5, 
            										  null, 
            										  null, 
            										  1024L );
        
        // A failed stop exchange is reported to the user, but the writer is still closed and the
        // dialog still disposed.
        if( !realTimeStop.getSuccessState() )
        {
            JOptionPane.showMessageDialog( this, "Real Time Display: no response.", "Information", JOptionPane.INFORMATION_MESSAGE );
        }

        if( isStreamToDisk ) 
        {
            try
            {
                writer.close();
            }
            catch( IOException e )
            {
                System.err.println( e );
            }
        }
        
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Reads the serial stream one byte at a time and publishes each complete frame of
     * realTimeBufferSize bytes to its observers. It holds its own copies of the streams, and reads
     * the outer rtMode and buffer size.
     */
    class RealTime_Update extends Observable implements Runnable {
    
        private String rtString;
        /**
         * Cleared by stopRealTime; run checks it once per loop pass.
         */
        private boolean keepThreadAlive = true;
        private InputStream serialIn;
		private OutputStream serialOut;
        
        public void stopRealTime()
        {
            keepThreadAlive = false;
        }
        
        RealTime_Update( InputStream serialIn, OutputStream serialOut )
        {
            this.serialIn = serialIn;
            this.serialOut = serialOut;
        }
        
        public void run()
	    {
            try
            {
                int c = 0;
                int i = 0;
                
                int rtArray[] = new int[realTimeBufferSize];
                boolean rxStartFlag = false;
                
                while( keepThreadAlive )
                {
                    try{
                        // The 5 ms pause between polls keeps the loop from spinning when no bytes
                        // are waiting.
                        Thread.sleep(5);
                    }catch(InterruptedException e){}
                    
                    if( serialIn.available() > 0 )
                    {
                        c = serialIn.read();
                        // In normal mode capture starts at a byte equal to 1, so bytes before the
                        // frame marker are skipped; in mode 0x80 every byte is captured from the
                        // start.
                        if( c == 1 )
                        {
                            rxStartFlag = true;
                        }
                        
                        if( rtMode == (byte)0x80 )
                        {
                        	rxStartFlag = true;
                        }
                        
                        if( rxStartFlag )
                        {
                            // When i reaches the last slot, that byte is stored and the full array
                            // is published. For example, with 30 bytes, indexes 0 to 28 fill first
                            // and the 30th byte lands at index 29.
                            if( i >= realTimeBufferSize - 1 )
                            {
                            	rtArray[i] = c;
                                setChanged();
                                notifyObservers( rtArray );
                                // Capture then restarts at index 0, and in normal mode it waits
                                // for the next byte equal to 1.
                                i = 0;
                                rxStartFlag = false;
                                continue;
                            }
                            
                            rtArray[i] = c;
                            i++;
                        }
                    }
                }
            }
            catch( IOException e )
            {
                System.err.println( e );
            }
        }
    }
    
	/**
	 * Reads a two-byte little-endian word at setupIndex from the file. Its low 14 bits are the
	 * magnitude, bit 14 divides it by 100 and bit 15 negates it. For example, bytes 0xD2 then 0x44
	 * give 0x44D2, magnitude 1234 with the decimal bit set, so 12.34; with 0xC4 as the upper byte
	 * it is -12.34.
	 */
	private double numberFormat( RandomAccessFile in, int setupIndex ) throws IOException
	{
		in.seek( setupIndex + 1 );
		byte upper = in.readByte();
		in.seek( setupIndex );
		byte lower = in.readByte();
		
		// Masking with 0xFF turns the signed bytes into 0 to 255 before they are combined.
		char highC = (char)(upper & 0xFF);
		char lowC = (char)(lower & 0xFF);
		int high = (int)highC, low = (int)lowC;
		int numberToFormat = (high * 256) + low;
		int decimal = numberToFormat & 16384;
		int negative = numberToFormat & 32768;
		numberToFormat = numberToFormat & 16383;

		float number = (float) numberToFormat;

		if( decimal != 0 )
		{
			number = (float) (number / 100.00);
		}

		if( negative != 0 )
		{
			number = (float) (number * - 1.0000);
		}

		return new Double(number);
	}
	
}
