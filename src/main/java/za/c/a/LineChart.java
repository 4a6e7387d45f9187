/*
 * A Swing panel that holds chart data and lays out a ChartPlot beside a ChartLegend, both of which
 * read its fields through the static accessors. Data arrives as long[] snapshots through the
 * constructor or addValues. When minEnabled or maxEnabled is set, each value can widen the
 * matching bound; otherwise the bounds stay as given. The constructor also builds the series
 * palette, sized from the PaletteRegistry entry count plus 16.
 */
package za.c.a;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

import za.PaletteRegistry;

public class LineChart extends JPanel {
    private String[] labels;
    /**
     * Each element is one long[] snapshot holding one value per series.
     */
    private Vector series = new Vector();
    long maxValue = Long.MIN_VALUE;
    long minValue = Long.MAX_VALUE;
    /**
     * When true, the matching bound only grows outward as values arrive, until clear resets it.
     */
    boolean maxEnabled;
    boolean minEnabled;
    int bottomMargin = 20;
    int leftMargin = 20;
    private Color[] seriesColors = new Color[PaletteRegistry.getEntries().size() + 16];

    public LineChart(String[] labels) {
        // Auto bounds start inverted (min Integer.MAX_VALUE, max Integer.MIN_VALUE), so the first
        // values added set both of them.
        this(labels, null, Integer.MAX_VALUE, Integer.MIN_VALUE, true, true);
    }

    LineChart(String[] labels, long[][] series) {
        this(labels, series, Integer.MAX_VALUE, Integer.MIN_VALUE, true, true);
    }

    LineChart(String[] labels, long[][] series, long minValue, long maxValue) {
        // Fixed bounds: values outside minValue..maxValue are not used to widen the range.
        this(labels, series, minValue, maxValue, false, false);
    }

    LineChart(
        String[] labels,
        long[][] series,
        long minValue,
        long maxValue,
        boolean minEnabled,
        boolean maxEnabled
    ) {
        int r, g, b;

        for (int i = 0;i < PaletteRegistry.getEntries().size() + 16;i++){
            // The components cycle with periods 7, 3 and 13 and are reduced modulo 255 to stay in
            // range; i = 4 gives r = 292 % 255 = 37, g = 41 and b = 52. Each component is also
            // printed to standard output.
            r = (i % 7) * 73;
            System.out.println(decodeString("") + r);
            g = (i % 3) * 41;
            System.out.println(decodeString("") + g);
            b = (i % 13) * 13;
            System.out.println(decodeString("") + b);
            seriesColors[i] = new Color(r % 255, g % 255, b % 255);
        }


        this.labels = labels;
        this.maxEnabled = maxEnabled;
        this.minEnabled = minEnabled;

        // These overwrite the field initializers, so the bounds start from the arguments.
        this.minValue = minValue;
        this.maxValue = maxValue;

        if (series != null) {
            for (int i = 0; i < series.length; i++) {
                this.series.addElement(series[i]);
                // Widen the value range to cover the initial series
                if (minEnabled || maxEnabled) {
                    for (int j = 0; j < series[i].length; j++) {
                        if (maxEnabled) {
                            if (series[i][j] > this.maxValue) {
                                this.maxValue = series[i][j];
                            }
                        }
                        if (minEnabled) {
                            if (series[i][j] < this.minValue) {
                                this.minValue = series[i][j];
                            }
                        }
                    }
                }
            }
        }


        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(new ChartPlot(this));
        add(new ChartLegend(this));
    }


    public void addValues(long[] values) {
        // The array is stored as it is, and the chart reads it at paint time.
        series.addElement(values);

        if (minEnabled || maxEnabled) {
            for (int i = 0; i < values.length; i++) {
                if (maxEnabled) {
                    if (values[i] > maxValue) {
                        maxValue = values[i];
                    }
                }
                if (minEnabled) {
                    if (values[i] < minValue) {
                        minValue = values[i];
                    }
                }
            }
        }
        repaint();
    }

    public void clear() {
        // Auto-enabled bounds go back to the long extremes so the next values define them; fixed
        // bounds are kept.
        series.removeAllElements();
        if (maxEnabled) {
            maxValue = Long.MIN_VALUE;
        }
        if (minEnabled) {
            minValue = Long.MAX_VALUE;
        }
        repaint();
    }

    void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    void setMinEnabled(boolean minEnabled) {
        this.minEnabled = minEnabled;
    }

    void setMaxEnabled(boolean maxEnabled) {
        this.maxEnabled = maxEnabled;
    }

    public Dimension getPreferredSize() {
        return new Dimension(300, 200);
    }

    /**
     * Demo: shows an empty chart with two labels and a fixed range of 0 to 10 in a frame that
     * exits the program when closed.
     */
    public static void main(String[] args) {

        String[] colorWords = {decodeString(""), decodeString("")};

        JFrame f =
                new JFrame();
        // Add event listener for closing frame
        f.addWindowListener(
                new ExitWindowListener());
        // Create a LineChart instance
        LineChart chart = new LineChart(colorWords,
                null, 0, 10);

        // Add chart to frame
        f.getContentPane().add(chart);

        // Display frame
        f.pack();
        f.setVisible(true);
    }

    /**
     * Package-level accessors used by ChartPlot and ChartLegend; they hand back the fields
     * themselves, not copies.
     */
    static String[] getLabels(LineChart chart) {
        return chart.labels;
    }

    static Vector getSeries(LineChart chart) {
        return chart.series;
    }

    static Color[] getSeriesColors(LineChart chart) {
        return chart.seriesColors;
    }

    /**
     * Same per-position transform as in ChartLegend, but newWord here uses a different set of five
     * constants.
     */
    private static String decodeString(String value){
        char[] chars = value.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            chars = newWord(i, chars);
            i++;
        } while (i < length);
        return new String(chars);
    }

    private static char[] newWord(int i, char[] chars) {
        chars[i] = (char) (chars[i] ^
                (((i % 5) == 0) ? 13 :
                        ((i % 5) == 1) ? 25 :
                        ((i % 5) == 2) ? 24 :
                        ((i % 5) == 3) ? 36 : 127));
        return chars;
    }
}
