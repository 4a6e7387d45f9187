/*
 * Stand-in for the capture library (net.sourceforge.jpcap, served by no registry here):
 * an ARP message in an Ethernet frame.
 */
package net.sourceforge.jpcap.net;

public class ARPPacket extends EthernetPacket {

   public ARPPacket(byte[] frame, Timeval timeval) {
      super(frame, timeval);
   }

   /* Fixed part, then two hardware and two protocol addresses of the lengths it gives. */
   int headerLength() {
      return 14 + 8 + 2 * (frame[18] & 0xff) + 2 * (frame[19] & 0xff);
   }
}
