/*
 * Feeds four frames (two ARP, one ICMP, one TCP carrying an HTTP request) to each counter and
 * checks every kind of figure. It also checks that counting a list and counting one packet at a
 * time agree, and that reset() brings the figures back to zero.
 */
package za.milevio;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import net.sourceforge.jpcap.net.EthernetPacket;

import za.Frames;

public class CountersTest {

   private final EthernetPacket arp = Frames.arp(100);
   private final EthernetPacket icmp = Frames.icmpEcho(7, 101);
   private final EthernetPacket http = Frames.tcp(40000, 80, "GET / HTTP/1.0\r\n\r\n", 103);
   /**
    * The timestamps 100, 100, 101 and 103 give a three-second span for the rate check.
    */
   private final Vector packets = new Vector(Arrays.asList(arp, arp, icmp, http));

   /**
    * After a reset, each label must report an array of zeros as long as the name list.
    */
   private static void assertEmpty(PacketStore store) {
      for (int i = 0; i < store.getLabels().length; i++)
         assertArrayEquals(new long[store.getNames().length], store.getValues(i));
   }

   @Test
   public void filterCounterCountsArpAgainstTheRest() {
      long arpBytes = Frames.size(arp);
      long restBytes = Frames.size(icmp) + Frames.size(http);
      long total = 2 * arpBytes + restBytes;

      FilterCounter counter = new FilterCounter();
      counter.countPackets(packets);
      assertArrayEquals(new long[] { 2, 2 }, counter.getValues(0));
      // Kind 1 is each column's share of the packets in percent: 2 of 4 gives 50.
      assertArrayEquals(new long[] { 50, 50 }, counter.getValues(1));
      assertArrayEquals(new long[] { 2 * arpBytes, restBytes }, counter.getValues(2));
      // Kind 3 is the share of bytes in percent, using integer division. With frames of 42, 50 and
      // 72 bytes, 84 and 122 of 206 bytes give 40 and 59.
      assertArrayEquals(new long[] { 2 * arpBytes * 100 / total, restBytes * 100 / total }, counter.getValues(3));

      // one at a time as the capture feeds them, the same figures
      FilterCounter fed = new FilterCounter();
      for (int i = 0; i < packets.size(); i++)
         fed.countPacket((EthernetPacket) packets.elementAt(i));
      for (int i = 0; i < 4; i++)
         assertArrayEquals(counter.getValues(i), fed.getValues(i));

      counter.reset();
      assertEmpty(counter);
   }

   @Test
   public void ipByteCounterCountsIcmpByIpLength() {
      IpByteCounter counter = new IpByteCounter();
      counter.countPackets(packets);
      // IpByteCounter splits ICMP against the rest: 1 and 3 packets, 25 and 75 percent.
      assertArrayEquals(new long[] { 1, 3 }, counter.getValues(0));
      assertArrayEquals(new long[] { 25, 75 }, counter.getValues(1));
      long restBytes = 2 * (Frames.size(arp) - 12) + Frames.size(http) - 12;
      // ICMP is counted by its IP total length, 20 + 16 = 36, not by the 50-byte frame.
      assertArrayEquals(new long[] { 20 + 16, restBytes }, counter.getValues(2));

      counter.reset();
      assertEmpty(counter);
      counter.countPacket(icmp);
      assertArrayEquals(new long[] { 1, 0 }, counter.getValues(0));
      assertArrayEquals(new long[] { 36, 0 }, counter.getValues(2));
      // With no bytes in the other column, the ICMP share is the whole 100 percent.
      assertArrayEquals(new long[] { 100, 0 }, counter.getValues(3));
   }

   @Test
   public void throughputStatsCountsPacketsAndBytes() {
      long bytes = 2 * Frames.size(arp) + Frames.size(icmp) + Frames.size(http);

      ThroughputStats stats = new ThroughputStats();
      stats.countPackets(packets);
      assertArrayEquals(new long[] { 4 }, stats.getValues(0));
      assertArrayEquals(new long[] { bytes }, stats.getValues(1));
      // Kind 2 is the mean frame size: total bytes divided by the packet count, truncated.
      assertArrayEquals(new long[] { bytes / 4 }, stats.getValues(2));

      // two batches without a reset between: the rate runs from the first packet of the first
      ThroughputStats batches = new ThroughputStats();
      batches.countPackets(new Vector(packets.subList(0, 2)));
      batches.countPackets(new Vector(packets.subList(2, 4)));
      assertArrayEquals(new long[] { 4 }, batches.getValues(0));
      assertArrayEquals(new long[] { 1 }, batches.getValues(4)); // 4 packets over 3 s, per second

      stats.reset();
      assertEmpty(stats);
      stats.countPacket(http);
      // After a reset and one packet, the mean is that packet's own size.
      assertArrayEquals(new long[] { Frames.size(http) }, stats.getValues(2));
   }
}
