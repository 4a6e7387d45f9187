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

    public PieChart(String[] iv, long[] iv2) {
        labels = iv;
        values = iv2;
    }


    public void setValues(long[] iv2)
    {
        values = iv2;
        repaint();
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (labels == null || values == null)
            return;
        int h = Math.min(getWidth(), getHeight());


        h = (h / 2) - 20;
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
        double aSize = (values[n] * 360.0) / total;


        Color c = colors[n % colors.length];

        for (int m = 0; m < n / colors.length; m++)
        {c = c.darker();}
        g.setColor(c);

        g.fillArc(midWidth - h, midHeight - h, 2 * h, 2 * h,
                (int) aStart, (int) (-aSize));
        aStart -= aSize;
    }
        }
        aStart = 90.0;
        for (int n = 0; n < values.length; n++)
        {if (values[n] != 0) {
            double aSize = (values[n] * 360.0) / total;

         int labX = (int) (Math.cos(Math.PI * (aStart - aSize / 2.0) / 180.0) * (h + 10));
            int labY = (int) (Math.sin(Math.PI * (aStart - aSize / 2.0) / 180.0) * (h + 10));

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
