/*
 * Runs a capture of a four-frame savefile through CaptureController with a FilterCounter table
 * window attached. It checks the held packets and the counts after a first start, after a second
 * start, and after a start on a file that can't be opened. PacketCapture takes the device name as
 * the savefile's path.
 */
package za;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.sourceforge.jpcap.net.ARPPacket;
import net.sourceforge.jpcap.net.EthernetPacket;
import net.sourceforge.jpcap.net.ICMPPacket;
import net.sourceforge.jpcap.net.TCPPacket;

import za.brarezo.TableWindow;
import za.milevio.FilterCounter;

public class CaptureControllerTest {

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   /**
    * Checks that the frames come back as ARP, ICMP, TCP, ARP in file order, with timestamps one
    * second apart, and that the TCP destination port 21 is kept.
    */
   private void assertCaptured(Vector packets) {
      Class[] classes = { ARPPacket.class, ICMPPacket.class, TCPPacket.class, ARPPacket.class };
      assertEquals(classes.length, packets.size());
      for (int i = 0; i < classes.length; i++) {
         EthernetPacket packet = (EthernetPacket) packets.elementAt(i);
         assertEquals(classes[i], packet.getClass());
         assertEquals(1700000000L + i, packet.getTimeval().getSeconds());
      }
      assertEquals(21, ((TCPPacket) packets.elementAt(2)).getDestinationPort());
   }

   @Test
   public void captureHoldsThePacketsAndFeedsTheWindows() throws Exception {
      File file = folder.newFile("capture.pcap");
      Frames.savefile(file, new EthernetPacket[] { Frames.arp(1700000000L), Frames.icmpEcho(7, 1700000001L),
            Frames.tcp(40000, 21, "USER anonymous\r\n", 1700000002L), Frames.arp(1700000003L) });

      CaptureController controller = new CaptureController();
      FilterCounter counter = new FilterCounter();
      TableWindow window = TableWindow.show(controller.getPackets(), counter);
      controller.addWindow(window);

      // The capture ends at the end of the file, so joining the thread waits until every frame has
      // been handed to the listener.
      controller.start(file.getPath());
      controller.thread.join(10000);
      assertCaptured(controller.getPackets());
      // The two ARP frames against the ICMP and TCP frames give 2 and 2.
      assertArrayEquals(new long[] { 2, 2 }, counter.getValues(0));

      // a second start begins anew
      controller.start(file.getPath());
      controller.thread.join(10000);
      assertCaptured(controller.getPackets());
      // Still 2 and 2, not 4 and 4, because start() clears the packets and calls onStart() on each
      // window before capturing.
      assertArrayEquals(new long[] { 2, 2 }, counter.getValues(0));

      // a start on a device that can't be opened leaves the last capture as it was
      try {
         controller.start(new File(folder.getRoot(), "missing.pcap").getPath());
         fail();
      }
      catch (IOException expected) {
      }
      assertCaptured(controller.getPackets());
      assertArrayEquals(new long[] { 2, 2 }, counter.getValues(0));
      window.dispose();
   }
}
