/*
 * Builds a modal dialog with one masked text field of maxLength characters and blocks in the
 * constructor until OK, Enter, Cancel or the close box ends it. Only OK and Enter store the
 * field's text, so callers read getTextValue() after the constructor returns.
 */
package SelleRiaInput;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.MaskFormatter;

/**
 * Asks for a text of fixed width (padded with spaces). getTextValue() returns it,
 * or null when the user cancelled.
 */
public class DataInput extends JDialog implements ActionListener {
	private Color tan = PaceFonts.PACE_TAN;
	private Font std = PaceFonts.PACE_STD;
	private JFormattedTextField field;
	private JButton okButton = new JButton("   OK   ");
	private JButton cancelButton = new JButton(" Cancel ");
	private String textValue = null;

	public DataInput(JFrame parent, String title, String label, int maxLength) throws ParseException {
		super(parent, title, true);
		// One '*' per position makes a mask that accepts any character there, so the field holds
		// at most maxLength characters; maxLength 4 gives the mask "****".
		StringBuilder mask = new StringBuilder();
		for (int i = 0; i < maxLength; i++) {
			mask.append('*');
		}
		MaskFormatter formatter = new MaskFormatter(mask.toString());
		// Unfilled positions show as spaces, so getText() returns all maxLength positions, with
		// trailing spaces after a short entry.
		formatter.setPlaceholderCharacter(' ');
		field = new JFormattedTextField(formatter);
		field.setColumns(maxLength + 2);
		// COMMIT keeps what was typed as the field's value when focus moves to a button.
		field.setFocusLostBehavior(JFormattedTextField.COMMIT);
		field.addActionListener(this);

		JPanel inputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		inputPanel.setBackground(tan);
		JLabel inputLabel = new JLabel(label + " (" + maxLength + " characters): ");
		inputLabel.setFont(std);
		inputPanel.add(inputLabel);
		inputPanel.add(field);
		getContentPane().add(inputPanel, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBackground(tan);
		okButton.setBackground(tan);
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		cancelButton.setBackground(tan);
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		// Centre over the parent: an 800-wide frame at x 100 and a 300-wide dialog give x = (800 -
		// 300) / 2 + 100 = 350.
		if (parent != null) {
			Dimension dlgSize = getPreferredSize();
			Dimension frmSize = parent.getSize();
			Point loc = parent.getLocation();
			setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		}
		setResizable(false);
		// The dialog is modal, so the constructor waits here until actionPerformed or the close
		// box hides it.
		setVisible(true);
	}

	public String getTextValue() {
		return textValue;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The field fires its action on Enter, so Enter counts as OK; Cancel skips the store and
		// leaves textValue null.
		if (event.getSource() == okButton || event.getSource() == field) {
			textValue = field.getText();
		}
		setVisible(false);
		dispose();
	}
}
