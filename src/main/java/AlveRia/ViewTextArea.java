/*
 * Opens a modal dialog that shows a text file read-only with an Exit button, sized to 90% of the
 * screen and centred. The constructor builds the whole dialog and blocks in setVisible until the
 * dialog is dismissed, by Exit (or Enter) or by closing the window, both of which dispose it.
 */
package AlveRia;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

/*
***********************************************
*
*           ViewTextArea
*
*   Shows the contents of a text file in a
*   modal dialog
*
***********************************************
*/
public class ViewTextArea extends JDialog implements ActionListener
{
    private final JButton okButton;
    private Color tan = PaceFonts.PACE_TAN;
    
	public ViewTextArea (JFrame theFrame, String title, File file)
	{
		// The third argument makes the dialog modal, and the file's path is appended to the title,
		// e.g. "View Data: data.txt".
		super (theFrame, title + ": " + file.getPath(), true);

		JPanel top = new JPanel (new FlowLayout(FlowLayout.LEFT));
        top.setBackground(tan);
        top.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
		JTextArea textArea = new JTextArea (20,80);
		textArea.setBackground(Color.white);
        textArea.setForeground(Color.black);
        textArea.setBorder(new EtchedBorder());
        textArea.setEditable(false);
        JScrollPane sp = new JScrollPane (textArea);
        sp.setBackground(tan);
        add(sp,BorderLayout.CENTER);
        
        Dimension screenSize = textArea.getPreferredSize().getSize();
        screenSize.setSize(screenSize.getWidth() + 15, screenSize.getHeight() + 50);
        sp.setSize(screenSize);

		sp.add(top);
			
		
		try (BufferedReader reader = new BufferedReader(new FileReader(file)))
		{
			String line = null;
			
			// readLine strips line terminators, so each line gets "\n" back; the text shows with
			// plain newlines whatever the file used.
			while ((line = reader.readLine()) != null)
				textArea.append (line + "\n");
		}
		catch (IOException e)
		{
			// On a read error the dialog still opens after this message, showing whatever lines
			// were read before the error.
			JOptionPane.showMessageDialog
			 (null, "Text File Viewer unable to load due to insufficient memory",
			  "Low Memory", JOptionPane.INFORMATION_MESSAGE);
			System.err.println (e);
		}
		
		// Appending leaves the caret at the end; moving it to 0 keeps the view scrolled to the
		// first line.
		textArea.setCaretPosition (0);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setBackground (tan);
		// Add buttons at the bottom
		    getContentPane().add (buttonPane, BorderLayout.SOUTH);
		    okButton = new JButton ("   Exit   ");
		    buttonPane.add (okButton);
		    okButton.setBackground (tan);
		    okButton.addActionListener(this);
		
			// Makes Enter trigger the Exit button.
			top.getRootPane().setDefaultButton (okButton); 
			
			
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			Toolkit theKit = getToolkit();
	        Dimension wndSize = theKit.getScreenSize();
			
			// For a 1920x1080 screen this gives 1728x972, placed at (96, 54) to centre it.
			setSize (9 * wndSize.width / 10, 9 * wndSize.height / 10);
	        setLocation ((wndSize.width - getSize().width) / 2, (wndSize.height - getSize().height) / 2);
	        
	        setVisible (true);
	        
	            
	}
	   
	    @Override
		public void actionPerformed (ActionEvent e)
	    {
	        // Hiding and then disposing releases the dialog, which also lets the modal setVisible
	        // call in the constructor return.
	        if (e.getSource() == okButton)
	        {
	        	setVisible(false);
	        	dispose();
	        }
	    }
}
