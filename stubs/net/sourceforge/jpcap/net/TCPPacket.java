/*
 * Stand-in for the capture library (net.sourceforge.jpcap, served by no registry here):
 * a TCP segment; its data is the TCP payload.
 */
package net.sourceforge.jpcap.net;

public class TCPPacket extends IPPacket {

   public TCPPacket(byte[] frame, Timeval timeval) {
      super(frame, timeval);
   }

   int headerLength() {
      return super.headerLength() + ((frame[super.headerLength() + 12] >> 4) & 0x0f) * 4;
   }

   public int getSourcePort() {
      return word(super.headerLength());
   }

   public int getDestinationPort() {
      return word(super.headerLength() + 2);
   }
}
