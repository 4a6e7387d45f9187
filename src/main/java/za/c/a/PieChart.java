/*
 * Paints a pie chart of the values, with one text label per value, scaled to fit the panel. Two
 * passes walk the same clockwise angles starting from the top: the first fills the slices, and the
 * second places each label just outside the middle of its slice.
 */
package za.c.a;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class PieChart extends JPanel{

    private String[] labels;

    private long[] values;

    private Color[] colors= {Color.blue,Color.green,Color.yellow,
            Color.red,Color.cyan,Color.pink,Color.orange};

    public PieChart(String[] labels, long[] values) {
        this.labels = labels;
        this.values = values;
    }


    public void setValues(long[] values)
    {
        this.values = values;
        repaint();
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (labels == null || values == null)
            return;
        // The radius is half the smaller side minus 20 pixels, which leaves room for the labels.
        int radius = Math.min(getWidth(), getHeight());


        radius = (radius / 2) - 20;
        int midWidth = getWidth() / 2;
        int midHeight = getHeight() / 2;
        long total = 0;
        for (int n = 0; n < values.length; n++)
        {
            total += values[n];
        }
        double aStart = 90.0;

        for (int n = 0; n < values.length; n++)
            {if (values[n] != 0) {
        // The slice angle is the value's share of 360; values {1, 3} give 90 and 270 degrees. A
        // negative extent makes fillArc sweep clockwise from aStart.
        double aSize = (values[n] * 360.0) / total;


        // The color follows index n, so skipped zero values still use up a color; it darkens once
        // for each full pass over the seven colors.
        Color c = colors[n % colors.length];

        for (int m = 0; m < n / colors.length; m++)
        {c = c.darker();}
        g.setColor(c);

        g.fillArc(midWidth - radius, midHeight - radius, 2 * radius, 2 * radius,
                (int) aStart, (int) (-aSize));
        aStart -= aSize;
    }
        }
        aStart = 90.0;
        for (int n = 0; n < values.length; n++)
        {if (values[n] != 0) {
            double aSize = (values[n] * 360.0) / total;

         // The label sits 10 pixels past the rim at the slice's middle angle; y is subtracted
         // because screen y grows downward.
         int labX = (int) (Math.cos(Math.PI * (aStart - aSize / 2.0) / 180.0) * (radius + 10));
            int labY = (int) (Math.sin(Math.PI * (aStart - aSize / 2.0) / 180.0) * (radius + 10));

            g.setColor(Color.black);
            g.drawString(labels[n], labX + midWidth, midHeight - labY);
            aStart -= aSize;
        }
        }
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(100,100);
    }
}
