/*
 * Holds a read-only, word-wrapped text area in a scroll pane and one Stop and Close button. Worker
 * threads push text through appendToDialog, which defers the change to the event dispatch thread.
 * They also poll getWindowClosed, a volatile flag that the button and the window events set on the
 * event thread. The constructor only lays out and centres the dialog; the caller shows it, and
 * because the dialog is modal, that setVisible(true) call blocks the caller's thread until the
 * dialog closes.
 */
package SyraVel;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

//---------------------------------------------------------
// Dial_Out_Monitor Class
//
//  - The modal activity window of the network scheduler,
//    the dial-up scheduler and the listeners.
//  - The worker threads write their messages into it with
//    appendToDialog; closing it ends the session: the
//    creator then stops its thread, and getWindowClosed
//    tells the threads that poll it.
//
//---------------------------------------------------------
public class Dial_Out_Monitor extends JDialog implements ActionListener, WindowListener
{
    private JTextArea logArea;
    private JButton stopButton;
    /**
     * Written on the event dispatch thread and read by worker threads; volatile makes the write
     * visible to them without locking.
     */
    private volatile boolean windowClosed = false;
    private Color tan = PaceFonts.PACE_TAN;
    private Font std = PaceFonts.PACE_STD;

    //-----------------------------------------
    // getWindowClosed
    //-----------------------------------------
    public boolean getWindowClosed()
    {
        return windowClosed;
    }

    //-----------------------------------------
    // appendToDialog
    //  - may be called from any thread
    //-----------------------------------------
    public void appendToDialog(final String text)
    {
        // Swing components should be changed only on the event dispatch thread, so the append is
        // queued there; queued calls run in the order they were posted.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                logArea.append(text);
                // Moving the caret to the end keeps the newest text scrolled into view.
                logArea.setCaretPosition(logArea.getDocument().getLength());
            }
        });
    }

    //-------------------------------------------------------------------------
    // Dialog Layout
    //-------------------------------------------------------------------------
    public Dial_Out_Monitor(JDialog parent, String title)
    {
        super(parent, title, true);

        logArea = new JTextArea(20, 60);
        logArea.setEditable(false);
        // Wrapping, with no horizontal scroll bar, keeps long messages readable within the
        // 60-column width.
        logArea.setLineWrap(true);
        logArea.setWrapStyleWord(true);
        logArea.setBackground(Color.white);
        logArea.setForeground(Color.black);
        logArea.setFont(std);

        JScrollPane scrollpane = new JScrollPane(logArea);
        scrollpane.setBackground(tan);
        scrollpane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        scrollpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollpane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollpane.getViewport().setBackground(tan);
        getContentPane().add(scrollpane, BorderLayout.CENTER);

        JPanel buttonPane = new JPanel();
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        buttonPane.setBackground(tan);
        buttonPane.add(stopButton = new JButton(" Stop and Close "));
        stopButton.setBackground(tan);
        stopButton.setFont(std);
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        getContentPane().setBackground(tan);

        stopButton.addActionListener(this);
        addWindowListener(this);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(parent);
    }

    //-------------------------------------------------------------------------
    // ButtonListener
    //-------------------------------------------------------------------------
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == stopButton)
        {
            windowClosed = true;
            setVisible(false);
            this.dispose();
        }
    }

    public void windowDeactivated(WindowEvent e) { }
    public void windowActivated(WindowEvent e) { }
    public void windowDeiconified(WindowEvent e) { }
    public void windowIconified(WindowEvent e) { }
    public void windowOpened(WindowEvent e) { }
    /**
     * The close box fires windowClosing and then, through DISPOSE_ON_CLOSE, windowClosed; dispose
     * from the button also fires windowClosed, so every way of closing sets the flag.
     */
    public void windowClosing(WindowEvent e) { windowClosed = true; }
    public void windowClosed(WindowEvent e) { windowClosed = true; }
}
//=========================================================
