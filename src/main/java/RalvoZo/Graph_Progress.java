/*
 * Shows a modal "Building Graph" dialog while a LongTaskGraphing job built from the given file
 * runs, and reports afterwards whether it succeeded. The constructor lays out the file label and
 * an indeterminate progress bar, starts the task, then starts a one-second Swing timer, and only
 * then calls setVisible(true). Because the dialog is modal, that call blocks the caller until the
 * dialog is disposed. Disposal happens either from the timer, once the task reports done, or from
 * windowClosing. The caller then reads getSuccessState(), which is false unless the timer saw the
 * task finish.
 */
package RalvoZo;

import TorviVia.CommunicationConstants;
import TorviVia.PaceFonts;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class Graph_Progress extends JDialog implements WindowListener, ActionListener,CommunicationConstants {
	public static final int ONE_SECOND = 1000;

	private Timer timer;
	public LongTaskGraphing task;
	private Color backgroundColor = PaceFonts.PACE_TAN;
	private Font std = PaceFonts.PACE_STD;
	private boolean success = false;
	/**
	 * Static, so every construction overwrites the file seen by all instances.
	 */
	private static File file;
	private final JProgressBar progress; 
	private int lengthOfTask;

	public Graph_Progress(JFrame parent,File f,int n)
	{
		super(parent,"Building Graph",true);
		file = f;
		task = new LongTaskGraphing(file);
		// n only sets the bar's maximum; the bar stays indeterminate and jumps to this maximum
		// when the task is done.
		lengthOfTask = n; 
		JPanel p1 = new JPanel();
			p1.setBackground(backgroundColor);
			BoxLayout box = new BoxLayout(p1,BoxLayout.Y_AXIS);
			p1.setLayout(box);
			getContentPane().add(p1);
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			p2.setBackground(backgroundColor);
			p1.add(p2);
			
			// If the canonical path cannot be resolved, the file label is simply left out.
			try {
				JLabel label = new JLabel(new String ("File: " + f.getCanonicalPath()));  
				label.setFont(std);
				label.setBackground(backgroundColor);
					p2.add(label);
			}			
			catch(java.io.IOException e){}
	
		JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			p3.setBackground(backgroundColor);
			p1.add(p3);	
			JLabel label2 = new JLabel("Building: ");
			label2.setFont(std);
			label2.setBackground(backgroundColor);
				p3.add(label2);
			progress = new JProgressBar(0,lengthOfTask); 
			progress.setBackground(Color.white);
			progress.setForeground(Color.BLUE);		
				p3.add(progress);
			
				progress.setIndeterminate(true);

		addWindowListener(this);
		
		
		createTimer();
		pack();
			
		//Center the window.
		java.awt.Toolkit kit = java.awt.Toolkit.getDefaultToolkit();
		java.awt.Dimension dlgSize = getPreferredSize();        
		java.awt.Dimension frmSize = kit.getScreenSize();
		java.awt.Point loc = new java.awt.Point(0,0);
		// Centres on the screen, e.g. a 1920-wide screen and a 400-wide dialog give x =
		// (1920-400)/2 = 760; loc is (0,0) and adds nothing.
		setLocation((frmSize.width  - dlgSize.width ) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);	
		// The task must be running before the timer polls it, and both must be started before the
		// blocking modal setVisible below.
		task.go();		// Start the activity, then the timer
		timer.start();
		setResizable(false);
		//Display the window.
		
		setVisible(true);

	}

	
	private void createTimer()
	{
		timer = new Timer(ONE_SECOND,new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Both checks run in the same tick, so the bar is filled and the dialog closed on
				// the first tick that sees the task done.
				if(task.isDone())
				{
					progress.setIndeterminate(false);
					progress.setValue(progress.getMaximum());
				}
				
				if (task.isDone())
				{
					Toolkit.getDefaultToolkit().beep();
					timer.stop();
					// success is copied from the task only on this path; closing the window leaves
					// it false.
					success  = task.getSuccessState();
					progress.setValue(progress.getMaximum());
					// Close the dialog once the task has finished
					setVisible(false);
					dispose();
				}
			}
		});
	}
 
	public boolean getSuccessState() {return success;};
	public void actionPerformed(ActionEvent a) {};
	public void windowDeactivated(WindowEvent w) {};
	public void windowActivated(WindowEvent w) {};
	public void windowDeiconified(WindowEvent w) {};
	public void windowIconified(WindowEvent w) {};
	public void windowOpened(WindowEvent w) {};
	public void windowClosed(WindowEvent w) {};
	/**
	 * A user close stops the task and the timer and reports failure before disposing.
	 */
	public void windowClosing(WindowEvent w) 
	{
		success = false;
		task.stop();
		timer.stop();
		removeWindowListener(this);
		setVisible(false);
		dispose();	
	}	
}
