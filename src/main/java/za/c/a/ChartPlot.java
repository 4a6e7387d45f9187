/*
 * Paints the line chart's plot area from the owning LineChart's shared state: its bounds, margins,
 * palette and Vector of snapshots. Each snapshot is a long[] with one value per series, and a
 * series is drawn as segments joining its values in consecutive snapshots from left to right. The
 * axis and grid are drawn before the series lines.
 */
package za.c.a;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JPanel;

// ChartPlot draws lines based on values and labels.
class ChartPlot extends JPanel {
    private final LineChart chart;

    ChartPlot(LineChart chart) {
        this.chart = chart;
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        setBackground(Color.white);
        // Nothing is drawn without labels or when there are no snapshots.
        if (LineChart.getLabels(chart) == null) {
            return;
        }
        Vector data = LineChart.getSeries(chart);


        if (data == null) {
            return;
        }
        if (data.size() == 0) {
            return;
        }
        // Determine width of the widest axis label
        FontMetrics metrics = g.getFontMetrics();
        // The widest axis value string decides how far right the plot area starts, so the labels
        // fit to its left.
        int labelWidth = 0;
        for (int i = 0; i < 4; i++) {
            double value = (chart.maxValue -
                    ((chart.maxValue - chart.minValue) * i / 4.0));


            String label = String.valueOf(value);
            int w = metrics.stringWidth(label);

            if (w > labelWidth) {
                labelWidth = w;
            }
        }

        int height = (getHeight() - chart.bottomMargin) - chart.bottomMargin;
        long width = (getWidth()) - (chart.leftMargin + chart.leftMargin) - labelWidth;
        long range = chart.maxValue - chart.minValue;
        // Guards the division in the y mapping below when minValue equals maxValue.
        if (range == 0) {
            range = 1; // all values equal: a flat line
        }
        // Snapshots are spaced evenly across the width; with 5 snapshots and a width of 200, xStep
        // is 50. x tracks the right end of the segment being drawn.
        double xStep = width / (LineChart.getSeries(chart).size() - 1.0);
        double x = chart.leftMargin + labelWidth + xStep;

        g.setColor(Color.black);
        g.drawLine(chart.leftMargin + labelWidth, 0, chart.leftMargin + labelWidth,
                getHeight());
        // Draw the horizontal grid lines and values
        g.setColor(Color.gray);
        for (int i = 0; i < 5; i++) {
            double value = (chart.maxValue -
                    ((chart.maxValue - chart.minValue) * i / 4.0));
            // height / 4 is integer division done before the multiply: a 200-pixel panel gives a
            // plot height of 160 and rows at 20, 60, 100, 140 and 180, labelled 10.0, 7.5, 5.0,
            // 2.5 and 0.0 for a range of 0 to 10.
            int y = chart.bottomMargin + (getHeight()
                    - chart.bottomMargin - chart.bottomMargin)
                    / 4 * i;


            g.drawLine(chart.leftMargin + labelWidth, y, getWidth(), y);
            g.drawString(String.valueOf(value), chart.leftMargin - 5, y);
        }

        long[] oldData = (long[]) LineChart.getSeries(chart).firstElement();
        for (int i = 1; i < LineChart.getSeries(chart).size(); i++) {
            long[] newData =
                    (long[]) LineChart.getSeries(chart).
                            elementAt(i);
            for (int j = 0; j < newData.length; j++) {
                // Series j uses the same wrap-and-darken color rule as legend row j.
                Color color = LineChart.getSeriesColors(chart)[
                        j % LineChart.getSeriesColors(chart).
                                length];


                for (int k = 0; k < j / LineChart.getSeriesColors(chart).length;
                     k++) {
                    color = color.darker();
                }
                g.setColor(color);
                // A value v maps to height + bottomMargin - (v - minValue) * height / range in
                // long arithmetic; with a range of 0 to 10 and a height of 160, v = 5 gives y =
                // 100.
                g.drawLine((int) (x - xStep),
                        (int) (height + chart.bottomMargin - ((oldData[j] -
                                chart.minValue) * height / range)),
                        (int) x,
                        (int) (height + chart.bottomMargin - ((newData[j] -
                                chart.minValue) * height / range)));
            }
            // The current snapshot becomes the left end of the next segment.
            oldData = newData;
            x += xStep;
        }
    }
}
