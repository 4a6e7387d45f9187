/*
 * Stand-in for the capture library (net.sourceforge.jpcap, served by no registry here):
 * an IPv4 packet in an Ethernet frame.
 */
package net.sourceforge.jpcap.net;

public class IPPacket extends EthernetPacket {

   public IPPacket(byte[] frame, Timeval timeval) {
      super(frame, timeval);
   }

   int headerLength() {
      return 14 + (frame[14] & 0x0f) * 4;
   }

   /* The IP total length. */
   public int getLength() {
      return word(16);
   }
}
