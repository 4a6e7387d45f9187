/*
 * Assembles Ethernet frames byte by byte with ByteBuffer, which is big-endian by default, and
 * writes them into libpcap savefiles that PacketCapture reads back. ip() wraps an ICMP or TCP body
 * in a 14-byte Ethernet header and a 20-byte IPv4 header. size() gives the byte count that the
 * counters and the savefile use.
 */
package za;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import net.sourceforge.jpcap.net.ARPPacket;
import net.sourceforge.jpcap.net.EthernetPacket;
import net.sourceforge.jpcap.net.ICMPPacket;
import net.sourceforge.jpcap.net.TCPPacket;
import net.sourceforge.jpcap.net.Timeval;

/**
 * Builds the frames and savefiles that the tests use: host A (02:00:00:00:00:01, 192.0.2.1)
 * talks to host B (02:00:00:00:00:02, 192.0.2.2).
 */
public class Frames {

   static final byte[] HOST_A = { 2, 0, 0, 0, 0, 1 };
   static final byte[] HOST_B = { 2, 0, 0, 0, 0, 2 };
   static final byte[] IP_A = { (byte) 192, 0, 2, 1 };
   static final byte[] IP_B = { (byte) 192, 0, 2, 2 };

   /* An ARP request from A for B, broadcast. */
   public static ARPPacket arp(long seconds) {
      // A 14-byte Ethernet header plus the 28-byte ARP body: hardware type Ethernet, protocol
      // IPv4, address sizes 6 and 4, operation 1.
      ByteBuffer frame = ByteBuffer.allocate(42);
      frame.put(new byte[] { -1, -1, -1, -1, -1, -1 }).put(HOST_A).putShort((short) 0x0806);
      frame.putShort((short) 1).putShort((short) 0x0800).put((byte) 6).put((byte) 4).putShort((short) 1);
      frame.put(HOST_A).put(IP_A).put(new byte[6]).put(IP_B);
      return new ARPPacket(frame.array(), new Timeval(seconds, 0));
   }

   /* An ICMP echo request with the given id, 8 bytes of data. */
   public static ICMPPacket icmpEcho(int id, long seconds) {
      // An 8-byte ICMP header (type 8, code 0, checksum 0, the id, sequence 1) followed by the 8
      // data bytes.
      ByteBuffer icmp = ByteBuffer.allocate(16);
      icmp.put((byte) 8).put((byte) 0).putShort((short) 0).putShort((short) id).putShort((short) 1);
      icmp.put("abcdefgh".getBytes());
      return new ICMPPacket(ip(1, icmp.array()), new Timeval(seconds, 0));
   }

   /* A TCP segment from A to B carrying payload. */
   public static TCPPacket tcp(int sourcePort, int destinationPort, String payload, long seconds) {
      ByteBuffer tcp = ByteBuffer.allocate(20 + payload.length());
      tcp.putShort((short) sourcePort).putShort((short) destinationPort).putInt(1).putInt(0);
      // 0x50 sets a data offset of five 32-bit words, which matches the 20 header bytes allocated
      // with no options. The buffer is sized by character count, so each payload character must
      // encode to one byte.
      tcp.put((byte) 0x50).put((byte) 0x18).putShort((short) 8192).putInt(0).put(payload.getBytes());
      return new TCPPacket(ip(6, tcp.array()), new Timeval(seconds, 0));
   }

   private static byte[] ip(int protocol, byte[] payload) {
      ByteBuffer frame = ByteBuffer.allocate(34 + payload.length);
      frame.put(HOST_B).put(HOST_A).putShort((short) 0x0800);
      // 0x45 is IPv4 with a five-word header; the total length counts those 20 bytes plus the
      // payload, for example 36 for the 16-byte echo.
      frame.put((byte) 0x45).put((byte) 0).putShort((short) (20 + payload.length)).putInt(0);
      // The protocol byte lands at frame offset 23 (14 + 9), which is where PacketCapture reads it
      // to choose ICMPPacket or TCPPacket.
      frame.put((byte) 64).put((byte) protocol).putShort((short) 0).put(IP_A).put(IP_B);
      return frame.put(payload).array();
   }

   public static int size(EthernetPacket packet) {
      return packet.getHeader().length + packet.getData().length;
   }

   /* Writes the packets to a libpcap savefile (big-endian, Ethernet link type). */
   public static void savefile(File file, EthernetPacket[] packets) throws IOException {
      DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
      // Global header: magic, version 2.4, zone and accuracy 0, snapshot length 65535, link type
      // 1. PacketCapture skips the 16 bytes after the magic and then requires link type 1.
      out.writeInt(0xa1b2c3d4);
      out.writeShort(2);
      out.writeShort(4);
      out.writeInt(0);
      out.writeInt(0);
      out.writeInt(65535);
      out.writeInt(1);
      for (int i = 0; i < packets.length; i++) {
         // Each record holds the seconds, the microseconds, the captured and original lengths
         // (both the full size), then the frame's bytes.
         out.writeInt((int) packets[i].getTimeval().getSeconds());
         out.writeInt(packets[i].getTimeval().getMicroSeconds());
         out.writeInt(size(packets[i]));
         out.writeInt(size(packets[i]));
         out.write(packets[i].getHeader());
         out.write(packets[i].getData());
      }
      out.close();
   }
}
