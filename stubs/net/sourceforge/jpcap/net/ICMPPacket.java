/*
 * Stand-in for the capture library (net.sourceforge.jpcap, served by no registry here):
 * an ICMP message, with its 8-byte header.
 */
package net.sourceforge.jpcap.net;

public class ICMPPacket extends IPPacket {

   public ICMPPacket(byte[] frame, Timeval timeval) {
      super(frame, timeval);
   }

   int headerLength() {
      return super.headerLength() + 8;
   }

   /* The ICMP message type. */
   public int getMessageType() {
      return frame[super.headerLength()] & 0xff;
   }

   public int getMessageCode() {
      return frame[super.headerLength() + 1] & 0xff;
   }

   public int getId() {
      return word(super.headerLength() + 4);
   }
}
