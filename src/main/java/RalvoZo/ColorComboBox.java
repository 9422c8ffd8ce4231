package RalvoZo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * This class renders the java.awt.Color items of the color combo boxes in GraphSettingsUI
 * as color swatches, so the user picks a color by its look.
 * 
 */
public class ColorComboBox extends JPanel implements ListCellRenderer<Object> {

    private Color swatch = null;

    public ColorComboBox() {
        setOpaque(true);
        setPreferredSize(new Dimension(70, 18));
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // a combo box with nothing selected passes null
        swatch = (value instanceof Color) ? (Color) value : null;
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        return this;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (swatch == null) {
            return;
        }
        int w = getWidth() - 6;
        int h = getHeight() - 4;
        g.setColor(swatch);
        g.fillRect(3, 2, w, h);
        g.setColor(Color.BLACK);
        g.drawRect(3, 2, w - 1, h - 1);
    }
}
