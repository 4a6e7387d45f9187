/*
 * Builds a white, bordered legend column with one row per chart label, each row pairing a colored
 * swatch with the label text. Row i gets its color the same way the plot colors series i, so the
 * legend matches the drawn lines. Colors come from the chart's palette, and once the palette runs
 * out they repeat in darker shades.
 */
package za.c.a;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

// ChartLegend displays an information legend for each
// series appearing on the chart.
class ChartLegend extends JPanel {
  private final LineChart chart;
  ChartLegend(LineChart chart) {
    this.chart = chart;
    // Create a vertical column of labels
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setBackground(Color.white);
    for (int i = 0; i < LineChart.getLabels(chart).length; i++) {
      JPanel chunk = new JPanel();
      chunk.setLayout(new BoxLayout(chunk, BoxLayout.X_AXIS));
      chunk.setBackground(Color.white);
      // Create a label with an appropriate color swatch
      JLabel label = new JLabel(LineChart.getLabels(chart)[i], SwingConstants.LEFT);
      label.setForeground(Color.black);
      // The swatch is an opaque label, so its background color is what shows as the color box.
      JLabel swatch = new JLabel(decodeString(""));
      swatch.setOpaque(true);
      // The palette index wraps, and each full pass through the palette darkens the color once
      // more: with n colors, row n+2 uses color 2 darkened once.
      Color color = LineChart.getSeriesColors(chart)[i % LineChart.getSeriesColors(chart).
        length];

        for (int j = 0; j < i / LineChart.getSeriesColors(chart).length; j++) {
            color = color.darker(); // increasingly darker colors
        }
        swatch.setBackground(color);
        // Add label and swatch to the chunk panel
        chunk.add(swatch);
        chunk.add(Box.createRigidArea(new Dimension(5, 0)));
        chunk.add(label);
        // Align the chunk panel to the left
        chunk.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(chunk);
        add(Box.createRigidArea(new Dimension(0, 5))); // define the vertical gap
    }
    setBorder(new CompoundBorder(BorderFactory.createLineBorder(Color.black, 1),
        new EmptyBorder(10, 10, 10, 10)));
  }
   public Dimension getMinimumSize() {
    return new Dimension(50, 1);
  }

    /**
     * Turns a string into another of the same length by passing each position of a char array
     * through newWord, then building a new String from the array.
     */
    private static String decodeString(String value) {
        char[] chars = value.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            chars = newWord(i, chars);
            i++;
        } while (i < length);
        return new String(chars);
    }

    /**
     * XORs the character at position i in place with one of five constants picked by i % 5;
     * position 7, for example, uses 60.
     */
    private static char[] newWord(int i, char[] chars) {
        chars[i] = (char) (chars[i] ^
                (((i % 5) == 0) ? 49 :
                        ((i % 5) == 1) ? 100 :
                                ((i % 5) == 2) ? 60 :
                                        ((i % 5) == 3) ? 6 : 82));
        return chars;
    }
}
