/*
 * Checks the shared records from DecoderRegistry against frames built by Frames. It tests which
 * records match each frame, the values ArpFields and HttpFilter report after update(), that
 * IcmpRecord reads the ICMP type rather than the type-of-service byte, and how filtersFor() splits
 * the records by kind. The records are the registry's own instances, so each update() replaces the
 * state that the previous one left.
 */
package za;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import net.sourceforge.jpcap.net.EthernetPacket;
import net.sourceforge.jpcap.net.ICMPPacket;

import za.evvelor.ArpFields;
import za.evvelor.ArpFilter;
import za.evvelor.FtpFilter;
import za.evvelor.HttpFilter;
import za.evvelor.IcmpRecord;
import za.evvelor.PacketRecord;
import za.evvelor.TcpPortFilter;

public class RecordsTest {

   private static final String REQUEST = "GET /index.html HTTP/1.0\r\nHost: 192.0.2.2\r\nAccept: */*\r\n\r\nbody";

   /**
    * Lists the classes of the matching records in registry order, so a single TcpPortFilter entry
    * stands for whichever port filter matched.
    */
   private static Vector matching(EthernetPacket packet) {
      Vector classes = new Vector();
      PacketRecord[] records = DecoderRegistry.getDecoders();
      for (int i = 0; i < records.length; i++) {
         if (records[i].matches(packet))
            classes.addElement(records[i].getClass());
      }
      return classes;
   }

   /**
    * Returns the first record of exactly that class; every class asked for here has a single
    * instance in the registry.
    */
   private static PacketRecord record(Class type) {
      PacketRecord[] records = DecoderRegistry.getDecoders();
      for (int i = 0; i < records.length; i++) {
         if (records[i].getClass() == type)
            return records[i];
      }
      throw new AssertionError(type);
   }

   @Test
   public void eachFrameIsMatchedByItsRecords() {
      // ArpFields matches every frame in this test, ahead of the protocol-specific record.
      assertEquals(Arrays.asList(ArpFields.class, ArpFilter.class), matching(Frames.arp(0)));
      assertEquals(Arrays.asList(ArpFields.class, IcmpRecord.class), matching(Frames.icmpEcho(7, 0)));
      assertEquals(Arrays.asList(ArpFields.class, HttpFilter.class), matching(Frames.tcp(40000, 80, REQUEST, 0)));
      // A reply from port 21 to a high port is matched by FtpFilter, so the FTP match is not
      // limited to the destination port.
      assertEquals(Arrays.asList(ArpFields.class, FtpFilter.class), matching(Frames.tcp(21, 40000, "220\r\n", 0)));
      assertEquals(Arrays.asList(ArpFields.class, TcpPortFilter.class), matching(Frames.tcp(40000, 25, "", 0)));
      // Port 8080 matches no specific record and none of the SSH, Telnet, SMTP or POP3 port
      // filters.
      assertEquals(Arrays.asList(ArpFields.class), matching(Frames.tcp(40000, 8080, "", 0)));
   }

   @Test
   public void arpFieldsGiveFrameTypeAndAddresses() {
      PacketRecord fields = record(ArpFields.class);
      fields.update(Frames.arp(0));
      // The values are the frame type and the source and destination addresses as colon-separated
      // hex; the ARP frame goes from host A to broadcast.
      assertArrayEquals(new Object[] { new Integer(0x0806), "02:00:00:00:00:01", "ff:ff:ff:ff:ff:ff" },
            fields.getValues());
      fields.update(Frames.icmpEcho(7, 0));
      assertArrayEquals(new Object[] { new Integer(0x0800), "02:00:00:00:00:01", "02:00:00:00:00:02" },
            fields.getValues());
   }

   @Test
   public void httpFilterGivesRequestLineAndHeaderLines() {
      PacketRecord http = record(HttpFilter.class);
      http.update(Frames.tcp(40000, 80, REQUEST, 0));
      Object[] values = http.getValues();
      assertEquals("GET /index.html HTTP/1.0", values[0]);
      // Header lines stop at the blank line, so the trailing "body" is not among them.
      assertEquals(Arrays.asList("Host: 192.0.2.2", "Accept: */*"), values[1]);

      // a packet that isn't HTTP leaves nothing of the last one
      http.update(Frames.tcp(40000, 21, "USER anonymous\r\nPASS x\r\n", 0));
      values = http.getValues();
      assertEquals("", values[0]);
      assertTrue(((Vector) values[1]).isEmpty());
   }

   @Test
   public void icmpRecordGoesByTheMessageTypeAndNotTheTypeOfService() {
      ICMPPacket echo = Frames.icmpEcho(7, 0);
      ByteBuffer frame = ByteBuffer.allocate(Frames.size(echo)).put(echo.getHeader()).put(echo.getData());
      // Byte 15 of the frame is the IPv4 type-of-service byte, after the 14-byte Ethernet header
      // and the version/length byte; the ICMP type stays 8 at byte 34.
      frame.put(15, (byte) 2); // an ECN-capable echo request, as ping -Q 2 sends
      PacketRecord icmp = record(IcmpRecord.class);
      icmp.update(new ICMPPacket(frame.array(), echo.getTimeval()));
      // the echo columns are filled, the last of them with -1
      assertEquals(new Integer(-1), icmp.getValues()[3]);
   }

   @Test
   public void filtersForGivesTheRecordsOfAKind() {
      assertArrayEquals(new Object[] { record(ArpFields.class) }, DecoderRegistry.filtersFor(PacketRecord.KIND_ANY));
      assertArrayEquals(new Object[] { record(ArpFilter.class) }, DecoderRegistry.filtersFor(PacketRecord.KIND_ARP));
      assertArrayEquals(new Object[] { record(IcmpRecord.class) }, DecoderRegistry.filtersFor(PacketRecord.KIND_ICMP));
      PacketRecord[] tcp = DecoderRegistry.filtersFor(PacketRecord.KIND_TCP);
      // Nine records, less the three single non-TCP ones, leave six TCP records: HttpFilter,
      // FtpFilter and the four port filters.
      assertEquals(DecoderRegistry.getDecoders().length - 3, tcp.length);
      for (int i = 0; i < tcp.length; i++)
         assertEquals(PacketRecord.KIND_TCP, tcp[i].mode);
   }
}
