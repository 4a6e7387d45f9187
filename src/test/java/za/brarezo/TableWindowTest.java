package za.brarezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import za.Frames;
import za.milevio.FilterCounter;
import za.milevio.IpByteCounter;
import za.milevio.PacketStore;
import za.milevio.ThroughputStats;

public class TableWindowTest {

   private final Vector packets = new Vector(Arrays.asList(Frames.arp(100), Frames.icmpEcho(7, 101),
         Frames.tcp(40000, 80, "GET / HTTP/1.0\r\n\r\n", 103)));
   private TableWindow window;

   @After
   public void dispose() {
      window.dispose();
   }

   /* The table holds a row for each kind of figure and a column for each name. */
   private void assertTableHoldsFigures(PacketStore store) {
      assertEquals(store.getLabels().length, window.model.getRowCount());
      assertEquals(store.getNames().length + 1, window.model.getColumnCount());
      for (int row = 0; row < store.getLabels().length; row++) {
         long[] values = store.getValues(row);
         for (int column = 0; column < values.length; column++)
            assertEquals(new Long(values[column]), window.model.getValueAt(row, column + 1));
      }
   }

   @Test
   public void filterCounterWindowHasTableAndPie() {
      FilterCounter counter = new FilterCounter();
      window = TableWindow.show(packets, counter);
      assertEquals(new Long(1), window.model.getValueAt(0, 1));
      assertEquals(new Long(2), window.model.getValueAt(0, 2));
      assertTableHoldsFigures(counter);
      assertNotNull(window.detailView);

      window.onPacket(Frames.arp(104));
      window.refreshView();
      assertEquals(new Long(2), window.model.getValueAt(0, 1));
      assertTableHoldsFigures(counter);

      window.onStart();
      assertEquals(new Long(0), window.model.getValueAt(0, 1));
      assertEquals(new Long(0), window.model.getValueAt(0, 2));
   }

   @Test
   public void ipByteCounterWindowHoldsItsFigures() {
      IpByteCounter counter = new IpByteCounter();
      window = TableWindow.show(packets, counter);
      assertEquals(new Long(1), window.model.getValueAt(0, 1));
      assertTableHoldsFigures(counter);
   }

   @Test
   public void throughputWindowHasNoPie() {
      ThroughputStats stats = new ThroughputStats();
      window = TableWindow.show(packets, stats);
      assertEquals(new Long(3), window.model.getValueAt(0, 1));
      assertTableHoldsFigures(stats);
      assertNull(window.detailView);

      window.onPacket(Frames.arp(104));
      window.refreshView();
      assertEquals(new Long(4), window.model.getValueAt(0, 1));
   }
}
