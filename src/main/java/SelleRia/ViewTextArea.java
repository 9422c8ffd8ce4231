/*
 * Shows a text file read-only in a modal dialog sized to two-thirds of the screen. The constructor
 * reads the file line by line into a text area and wraps it in a scroll pane. It then blocks in
 * setVisible until the OK button or the File > Exit item disposes the dialog.
 */
package SelleRia;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

public class ViewTextArea extends JDialog implements ActionListener {

    private final JButton okButton;
    private JMenuItem exit;
    private File dataFile;
    private JFrame parent;
    private Color tan = PaceFonts.PACE_TAN;


    // file can be any type of file that is not binary
    public ViewTextArea(JFrame parent, String title, File dataFile) {
        super(parent, title + ": " + dataFile.getPath(), true);
        this.dataFile = dataFile;
        this.parent = parent;

        JMenuBar menuBar = new JMenuBar();
        menuBar.setBackground(Color.white);
        setJMenuBar(menuBar);

        JMenu fileMenu = new JMenu("File");
        fileMenu.setBackground(Color.white);
        fileMenu.setForeground(Color.black);
        fileMenu.setFont(new Font("", Font.PLAIN, 12));
        menuBar.add(fileMenu);

        exit = new JMenuItem("Exit");
        exit.setBackground(Color.white);
        exit.setForeground(Color.black);
        exit.setFont(new Font("", Font.PLAIN, 12));
        exit.addActionListener(this);
        fileMenu.add(exit);

        JPanel lastRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lastRow.setBackground(tan);
        lastRow.setBorder(new EtchedBorder());

        ScrollPane scroll = new ScrollPane();
        scroll.setBackground(tan);
        getContentPane().add(scroll, BorderLayout.CENTER);

        // The text area sits in a FlowLayout panel inside the AWT ScrollPane, so it keeps its
        // 20-row by 80-column preferred size instead of stretching, and the pane scrolls that
        // panel.
        JTextArea textArea = new JTextArea(20, 80);
        textArea.setBackground(Color.white);
        textArea.setForeground(Color.black);
        textArea.setBorder(new EtchedBorder());
        textArea.setEditable(false);
        lastRow.add(textArea);

        // readLine drops each terminator and the loop re-adds "\n", so CRLF files display with
        // plain newlines; on a read error the exception goes to standard error and the dialog
        // shows whatever was read so far.
        try (BufferedReader in = new BufferedReader(new FileReader(dataFile))) {
            String readThis;

            while ((readThis = in.readLine()) != null) {
                textArea.append(readThis + "\n");
            }
        } catch (IOException ex) {
            System.err.println(ex);
        }

        // The scroll pane takes the text area's preferred size plus a margin of 15 pixels in width
        // and 50 in height.
        Dimension size = textArea.getPreferredSize().getSize();
        size.setSize(size.getWidth() + 15, size.getHeight() + 50);
        scroll.setSize(size);
        scroll.add(lastRow);
        scroll.setScrollPosition(0, 0);

        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPane.setBackground(tan);
        getContentPane().add(buttonPane, BorderLayout.SOUTH);

        buttonPane.add(okButton = new JButton("   OK   "));
        okButton.setBackground(tan);
        okButton.addActionListener(this);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        Toolkit theKit = getToolkit();
        Dimension wndSize = theKit.getScreenSize();

        parent.getPreferredSize();
        parent.getLocation();

        // The size must be set before centring, since the location uses getSize: a 1920x1080
        // screen gives a 1280x720 dialog at (320, 180).
        setSize(2*wndSize.width / 3, 2*wndSize.height / 3);

        setLocation((wndSize.width - getSize().width) / 2, 
                (wndSize.height - getSize().height) / 2);

        setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        if (event.getSource() == okButton) {
            setVisible(false);
            dispose();
            getContentPane().removeAll();
        } else if (event.getSource() == exit) {
            setVisible(false);
            dispose();
            getContentPane().removeAll();
        }
    }
}
