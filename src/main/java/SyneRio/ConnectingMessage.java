package SyneRio;

import TorviVia.PaceFonts;

import Serialio.SerialPortLocal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Shown after the dial command (ATDT) has been sent: waits for the local modem's
 * answer on the port. CONNECT is a success; NO CARRIER, BUSY, NO DIALTONE,
 * NO ANSWER, ERROR or the time-out (the connection time-out of gsmOpt.xsf, as the
 * scheduler reads it, 30 s by default) are failures. Cancel, the time-out and
 * closing the window abort the call. The window closes itself once it is decided.
 */
public class ConnectingMessage extends JDialog implements ActionListener, WindowListener {
	private JButton cancelButton;
	private JLabel status;
	private SerialPortLocal sp;
	private RxStream rx;
	private Timer clock;
	private long endTime;
	private volatile boolean cancelled = false;
	private Color tan = PaceFonts.PACE_TAN;
	private Font std = PaceFonts.PACE_STD;

	// the connection time-out: int[] {minutes, seconds}
	private File gsmOptionsFile = new File(System.getProperty("user.home")
			+ System.getProperty("file.separator") + "Pace"
			+ System.getProperty("file.separator") + "System"
			+ System.getProperty("file.separator") + "gsmOpt.xsf");

	public boolean isCancelled() {
		return cancelled;
	}

	public RxStream getRxStream() {
		return rx;
	}

	public ConnectingMessage(JFrame parent, SerialPortLocal sp, boolean modal) {
		super(parent, "Connecting", modal);
		this.sp = sp;

		JPanel messagePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		messagePane.setBorder(BorderFactory.createEmptyBorder(15, 20, 5, 20));
		messagePane.setBackground(tan);
		getContentPane().add(messagePane);

		status = new JLabel("Dialing... waiting for the modem to connect.          ");
		status.setFont(std);
		status.setBackground(tan);
		status.setForeground(Color.black);
		messagePane.add(status);

		JPanel buttonPane = new JPanel();
		buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 20, 10, 20));
		buttonPane.setBackground(tan);
		buttonPane.add(cancelButton = new JButton(" Cancel "));
		cancelButton.setBackground(tan);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		cancelButton.addActionListener(this);
		addWindowListener(this);

		// the modem's answer is awaited once the window is shown
		rx = new RxStream(readTimeout());
		rx.setDaemon(true);
		clock = new Timer(1000, this);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	private int readTimeout() {
		int[] gsmTimeoutArray = {0, 30};
		try {
			if (gsmOptionsFile.exists()) {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(gsmOptionsFile));
				gsmTimeoutArray = (int[]) in.readObject();
				in.close();
			}
		} catch (Exception e) {
			System.err.println(e);
		}
		return (gsmTimeoutArray[0] * 60 + gsmTimeoutArray[1]) * 1000;
	}

	public void actionPerformed(ActionEvent a) {
		if (a.getSource() == cancelButton) {
			cancel();
		} else if (a.getSource() == clock) {
			long left = (endTime - System.currentTimeMillis() + 999) / 1000;
			if (left >= 0) {
				status.setText("Dialing... waiting for the modem to connect (" + left + " s).");
			}
		}
	}

	private void cancel() {
		cancelled = true;
		try {
			rx.join(1000);
		} catch (InterruptedException e) {
		}
		close();
	}

	private void close() {
		clock.stop();
		setVisible(false);
		dispose();
	}

	public void windowOpened(WindowEvent w) {
		endTime = System.currentTimeMillis() + rx.tmo;
		rx.start();
		clock.start();
	}
	public void windowClosing(WindowEvent w) {
		cancel();
	}
	public void windowClosed(WindowEvent w) { }
	public void windowActivated(WindowEvent w) { }
	public void windowDeactivated(WindowEvent w) { }
	public void windowIconified(WindowEvent w) { }
	public void windowDeiconified(WindowEvent w) { }

	// reads the modem's reply to the dial command; success on CONNECT
	class RxStream extends Thread {
		protected volatile boolean success = false;
		int tmo = 30000;

		RxStream(int timeout) {
			tmo = timeout;
		}

		@Override
		public void run() {
			String rxedString = "";
			boolean answered = false;
			long end = System.currentTimeMillis() + tmo;
			try {
				while (!cancelled && !answered && System.currentTimeMillis() < end) {
					if (sp.rxReadyCount() > 0) {
						char rxChar = (char) sp.getByte();
						// Filter out characters we don't want (spaces too: "NO CARRIER" reads "NOCARRIER")
						if (rxChar >= '0' && rxChar <= 'z') {
							rxedString += rxChar;
							if (rxedString.contains("CONNECT")) {
								success = true;
								answered = true;
							} else if (rxedString.contains("NOCARRIER") || rxedString.contains("BUSY")
									|| rxedString.contains("NODIALTONE") || rxedString.contains("NOANSWER")
									|| rxedString.contains("ERROR")) {
								answered = true;
							}
						}
					} else {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
						}
					}
				}
				if (success) {
					// take the rest of the CONNECT line (speed, protocol) off the port
					long lineEnd = System.currentTimeMillis() + 500;
					while (System.currentTimeMillis() < lineEnd) {
						if (sp.rxReadyCount() > 0) {
							if (sp.getByte() == '\n') break;
						} else {
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
							}
						}
					}
				} else if (!answered) {
					// cancelled or timed out: any character stops the modem dialing
					sp.putString("\r");
				}
			} catch (Exception e) {
				System.err.println(e);
			}
			if (!success) {
				System.err.println("Modem: no connection (" + (answered ? rxedString : "no answer") + ")");
			}
			if (!cancelled) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						close();
					}
				});
			}
		}
	}
}
