package AlveRia;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/*
***********************************************
*
*           SpringUtilities
*
*   Lays out the components of a SpringLayout
*   panel as a compact grid
*
***********************************************
*/
public final class SpringUtilities
{
    private SpringUtilities()
    {
    }

    /**
     * Lays out the first rows * cols components of parent, row by row, in a grid where each
     * column is as wide as its widest component and each row as high as its highest one.
     * The panel is then sized to fit the grid.
     *
     * @param parent    a Container whose layout is a SpringLayout
     * @param rows      number of rows
     * @param cols      number of columns
     * @param initialX  x of the first column
     * @param initialY  y of the first row
     * @param xPad      gap between columns
     * @param yPad      gap between rows
     */
    public static void makeCompactGrid(Container parent, int rows, int cols,
                                       int initialX, int initialY, int xPad, int yPad)
    {
        if (!(parent.getLayout() instanceof SpringLayout))
        {
            System.err.println("makeCompactGrid: the container does not use SpringLayout");
            return;
        }
        SpringLayout layout = (SpringLayout) parent.getLayout();

        // columns: a common x and width for every cell of a column
        Spring x = Spring.constant(initialX);
        for (int c = 0; c < cols; c++)
        {
            Spring width = Spring.constant(0);
            for (int r = 0; r < rows; r++)
            {
                SpringLayout.Constraints cell = cellConstraints(layout, parent, r, c, cols);
                if (cell != null)
                    width = Spring.max(width, cell.getWidth());
            }
            for (int r = 0; r < rows; r++)
            {
                SpringLayout.Constraints cell = cellConstraints(layout, parent, r, c, cols);
                if (cell != null)
                {
                    cell.setX(x);
                    cell.setWidth(width);
                }
            }
            x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
        }

        // rows: a common y and height for every cell of a row
        Spring y = Spring.constant(initialY);
        for (int r = 0; r < rows; r++)
        {
            Spring height = Spring.constant(0);
            for (int c = 0; c < cols; c++)
            {
                SpringLayout.Constraints cell = cellConstraints(layout, parent, r, c, cols);
                if (cell != null)
                    height = Spring.max(height, cell.getHeight());
            }
            for (int c = 0; c < cols; c++)
            {
                SpringLayout.Constraints cell = cellConstraints(layout, parent, r, c, cols);
                if (cell != null)
                {
                    cell.setY(y);
                    cell.setHeight(height);
                }
            }
            y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
        }

        // the panel ends after the last column and row
        SpringLayout.Constraints panel = layout.getConstraints(parent);
        panel.setConstraint(SpringLayout.SOUTH, y);
        panel.setConstraint(SpringLayout.EAST, x);
    }

    /**
     * The constraints of the component at row r, column c, or null when the panel
     * has fewer components than the grid has cells.
     */
    private static SpringLayout.Constraints cellConstraints(SpringLayout layout, Container parent,
                                                           int r, int c, int cols)
    {
        int index = r * cols + c;
        if (index >= parent.getComponentCount())
            return null;
        Component component = parent.getComponent(index);
        return layout.getConstraints(component);
    }
}
