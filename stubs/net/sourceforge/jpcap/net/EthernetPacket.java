/*
 * Stand-in for the capture library (net.sourceforge.jpcap, served by no registry here):
 * an Ethernet frame. Every value is read from the frame's own bytes; the header holds every
 * header up to and including the packet's own layer, the data the rest of the frame.
 */
package net.sourceforge.jpcap.net;

import java.util.Arrays;

public class EthernetPacket {

   protected final byte[] frame;
   private final Timeval timeval;

   public EthernetPacket(byte[] frame, Timeval timeval) {
      this.frame = frame;
      this.timeval = timeval;
   }

   /* Length of the headers up to and including this packet's layer. */
   int headerLength() {
      return 14;
   }

   /* The unsigned 16-bit big-endian value at offset. */
   int word(int offset) {
      return ((frame[offset] & 0xff) << 8) | (frame[offset + 1] & 0xff);
   }

   public byte[] getHeader() {
      return Arrays.copyOfRange(frame, 0, Math.min(headerLength(), frame.length));
   }

   public byte[] getData() {
      return Arrays.copyOfRange(frame, Math.min(headerLength(), frame.length), frame.length);
   }

   public Timeval getTimeval() {
      return timeval;
   }

   /* The frame's type field. */
   public int getProtocol() {
      return word(12);
   }

   public String getSourceHwAddress() {
      return hwAddress(6);
   }

   public String getDestinationHwAddress() {
      return hwAddress(0);
   }

   private String hwAddress(int offset) {
      StringBuffer address = new StringBuffer();
      for (int i = offset; i < offset + 6; i++) {
         if (i > offset)
            address.append(':');
         address.append(String.format("%02x", frame[i] & 0xff));
      }
      return address.toString();
   }
}
