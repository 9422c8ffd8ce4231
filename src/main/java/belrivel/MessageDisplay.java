/*
 * Shows a modal dialog with the prefix and the message on separate lines in a read-only,
 * word-wrapped text area. The dialog is centred over its parent. Because the dialog is modal and
 * the constructor ends with setVisible(true), creating it blocks until the user dismisses it.
 */
package belrivel;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

// Shows a verdict: the prefix (e.g. a file path) and the message, in red when it is an error.
public class MessageDisplay extends JDialog implements ActionListener {
    private Color tan = PaceFonts.PACE_TAN;
    private Font std = PaceFonts.PACE_STD;
    private JButton okButton = new JButton("   OK   ");

    /**
     * parent must not be null, since its size and location are read to centre the dialog.
     */
    public MessageDisplay(JFrame parent, String title, String prefix, String message, boolean isError) {
        super(parent, title, true);
        JTextArea text = new JTextArea(prefix + "\n" + message);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        // Forty columns fix the preferred width, so long messages wrap instead of widening the
        // dialog.
        text.setColumns(40);
        text.setFont(std);
        text.setForeground(isError ? Color.red : Color.black);
        text.setBackground(tan);
        text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(text, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBackground(tan);
        okButton.setBackground(tan);
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        Dimension dlgSize = getPreferredSize();
        Dimension frmSize = parent.getSize();
        Point loc = parent.getLocation();
        // Centres over the parent; for example, a 400x200 dialog over an 800x600 frame at (100,50)
        // lands at (400,250).
        setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        // This must come last: a modal dialog blocks here, so the layout and location have to be
        // set before it appears.
        setVisible(true);
    }

    /**
     * The OK button hides and releases the dialog, which lets the blocked constructor return.
     */
    public void actionPerformed(ActionEvent event) {
        setVisible(false);
        dispose();
    }
}
