/*
 * Opens TableWindow over a three-packet list (ARP, ICMP, TCP) for each of the three counters. It
 * checks the table's shape, its cells against the store, whether a pie chart is present, live
 * feeding, and a pie drawn from counts above the int range.
 */
package za.brarezo;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import za.Frames;
import za.c.a.PieChart;
import za.milevio.FilterCounter;
import za.milevio.IpByteCounter;
import za.milevio.PacketStore;
import za.milevio.ThroughputStats;

public class TableWindowTest {

   private final Vector packets = new Vector(Arrays.asList(Frames.arp(100), Frames.icmpEcho(7, 101),
         Frames.tcp(40000, 80, "GET / HTTP/1.0\r\n\r\n", 103)));

   @Test
   public void eachCounterWindowHoldsItsFigures() {
      PacketStore[] stores = { new ThroughputStats(), new FilterCounter(), new IpByteCounter() };
      // The ThroughputStats window has no pie chart; the other two counters' windows do.
      boolean[] pies = { false, true, true };
      for (int i = 0; i < stores.length; i++) {
         TableWindow window = TableWindow.show(packets, stores[i]);
         // a row for each kind of figure, a column for each name; the first kind counts packets
         assertEquals(stores[i].getLabels().length, window.model.getRowCount());
         assertEquals(stores[i].getNames().length + 1, window.model.getColumnCount());
         long counted = 0;
         for (int row = 0; row < stores[i].getLabels().length; row++) {
            long[] values = stores[i].getValues(row);
            for (int column = 0; column < values.length; column++)
               assertEquals(new Long(values[column]), window.model.getValueAt(row, column + 1));
         }
         // Column 0 is skipped; the packet counts in the other columns add up to the three
         // packets.
         for (int column = 1; column < window.model.getColumnCount(); column++)
            counted += ((Long) window.model.getValueAt(0, column)).longValue();
         assertEquals(packets.size(), counted);
         assertEquals(pies[i], window.pieChart != null);
         window.dispose();
      }
   }

   @Test
   public void fedPacketShowsAfterRefreshAndStartBeginsAnew() {
      TableWindow window = TableWindow.show(packets, new FilterCounter());
      assertEquals(new Long(1), window.model.getValueAt(0, 1));

      window.onPacket(Frames.arp(104));
      // refreshView() is called directly instead of waiting for the one-second timer.
      window.refreshView();
      assertEquals(new Long(2), window.model.getValueAt(0, 1));
      assertEquals(new Long(2), window.model.getValueAt(0, 2));

      // No refresh follows, so onStart() must clear the shown figures itself, from 2 and 2 to 0
      // and 0.
      window.onStart();
      assertEquals(new Long(0), window.model.getValueAt(0, 1));
      assertEquals(new Long(0), window.model.getValueAt(0, 2));
      window.dispose();
   }

   @Test
   public void pieSlicesFollowTheirShareOfCountsBeyondTheIntRange() {
      // 3,000,000,000 exceeds Integer.MAX_VALUE. The shares are 3/4 and 1/4, that is 270 and 90
      // degrees of the circle.
      PieChart pie = new PieChart(new String[] { "ARP", "other" }, new long[] { 3000000000L, 1000000000L });
      pie.setSize(200, 200);
      BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
      pie.paint(image.getGraphics());
      // three quarters clockwise from the top in the first colour, the last quarter in the second
      assertEquals(Color.blue.getRGB(), image.getRGB(150, 100));
      assertEquals(Color.green.getRGB(), image.getRGB(60, 60));
   }
}
