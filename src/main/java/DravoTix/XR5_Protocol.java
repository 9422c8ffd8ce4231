/*
 * Modal progress dialog that runs one XR5 request through a LongTask and blocks its creator until
 * the exchange ends. The constructor starts the task, then a Swing timer that polls it every tenth
 * of a second to move the bar, and then shows the dialog. When the task is done, the timer copies
 * its success flag and response and disposes the dialog, which lets the constructor return. Cancel
 * or closing the window only asks the task to stop.
 */
package DravoTix;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Sends one request to the XR5 and shows its progress. The constructor returns
 * when the exchange is over; then getSuccessState() tells how it went.
 */
public class XR5_Protocol extends JDialog implements ActionListener {

	public static final int TENTH_OF_A_SECOND = 100;
	private Timer timer;
	private LongTask task;
	private Color tan = PaceFonts.PACE_TAN;
	private Font std = PaceFonts.PACE_STD;
	private JProgressBar progress;
	private JButton cancelButton = new JButton("Cancel");
	private boolean success = false;
	/**
	 * Null until the task finishes.
	 */
	private String responseString;
	private File file;

	public XR5_Protocol(JFrame parent, String title, InputStream serialIn, OutputStream serialOut,
			int requestType, String dataBlock, File file, long size) {
		super(parent, title, true);
		this.file = file;
		//Create the file so the Xmodem receiver can open a stream to it.
		if (file != null) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				System.err.println(e);
			}
		}
		int packetCount = new PacketCalculation().getPacketCount(size);
		task = new LongTask(this, serialIn, serialOut, requestType, dataBlock, file, packetCount, null);

		// build GUI
		JPanel progressPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		progressPanel.setBackground(tan);
		JLabel label = new JLabel(title + ": ");
		label.setFont(std);
		progressPanel.add(label);
		// A minimum of 1 keeps the bar's range valid when the size gives no packets.
		progress = new JProgressBar(0, Math.max(1, packetCount));
		progress.setBackground(Color.white);
		progress.setForeground(Color.blue);
		progress.setStringPainted(true);
		progressPanel.add(progress);
		getContentPane().add(progressPanel, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBackground(tan);
		cancelButton.setBackground(tan);
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Closing is routed to cancel(), so the dialog only goes away through the timer, after the
		// task has finished and its results are copied.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				cancel();
			}
		});
		pack();
		// center on the parent, or on the screen
		Dimension dlgSize = getPreferredSize();
		// With no parent, the dialog is centred on the screen, taking 0, 0 as the origin.
		Dimension frmSize = parent != null ? parent.getSize() : Toolkit.getDefaultToolkit().getScreenSize();
		Point loc = parent != null ? parent.getLocation() : new Point(0, 0);
		setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		setResizable(false);

		timer = new Timer(TENTH_OF_A_SECOND, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				progress.setValue(task.getCurrent());
				// close only once the dialog is up, so that setVisible(true) below returns
				if (task.isDone() && isVisible()) {
					timer.stop();
					success = task.getSuccessState();
					responseString = task.getResponseString();
					setVisible(false);
					dispose();
				}
			}
		});
		// Order matters: the task and the timer must be running before the modal setVisible(true)
		// blocks, since only the timer ends that block.
		task.go();
		timer.start();
		setVisible(true);
	}

	private void cancel() {
		task.stop();
		// The button stays disabled so the stop is requested once; the dialog remains until the
		// task reports done.
		cancelButton.setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == cancelButton) {
			cancel();
		}
	}

	public boolean getSuccessState() {
		return success;
	}

	public String getResponseString() {
		return responseString;
	}

	public File getXmodemRX_File() {
		return file;
	}
}
