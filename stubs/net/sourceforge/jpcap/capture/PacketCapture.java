/*
 * Plain stand-in for the capture library's device (net.sourceforge.jpcap, served by no
 * registry here): no network device is opened. The device's name is taken as the path of a
 * libpcap savefile of Ethernet frames, and each frame is handed with its timestamp to the
 * listeners as the class of its protocol.
 */
package net.sourceforge.jpcap.capture;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import net.sourceforge.jpcap.net.ARPPacket;
import net.sourceforge.jpcap.net.EthernetPacket;
import net.sourceforge.jpcap.net.ICMPPacket;
import net.sourceforge.jpcap.net.IPPacket;
import net.sourceforge.jpcap.net.TCPPacket;
import net.sourceforge.jpcap.net.Timeval;

public class PacketCapture {

   private DataInputStream in;
   private boolean swapped;
   private volatile boolean ended;
   private final Vector listeners = new Vector();

   /* Opens the savefile and reads its header. */
   public void open(String device) throws IOException {
      in = new DataInputStream(new BufferedInputStream(new FileInputStream(device)));
      int magic = in.readInt();
      swapped = magic == 0xd4c3b2a1;
      if (!swapped && magic != 0xa1b2c3d4) {
         in.close();
         throw new IOException(device + ": not a libpcap savefile");
      }
      in.skipBytes(16);
      if (readInt() != 1) {
         in.close();
         throw new IOException(device + ": not of Ethernet link type");
      }
   }

   public void addPacketListener(PacketListener listener) {
      listeners.addElement(listener);
   }

   /* Hands on the frames until the end of the savefile or endCapture(). */
   public void capture() throws IOException {
      try {
         while (!ended) {
            long seconds;
            try {
               seconds = readInt() & 0xffffffffL;
            }
            catch (EOFException end) {
               return;
            }
            int microSeconds = readInt();
            byte[] frame = new byte[readInt()];
            readInt();
            in.readFully(frame);
            EthernetPacket packet = packetOf(frame, new Timeval(seconds, microSeconds));
            for (int i = 0; i < listeners.size(); i++) {
               ((PacketListener) listeners.elementAt(i)).packetArrived(packet);
            }
         }
      }
      finally {
         in.close();
      }
   }

   public void endCapture() {
      ended = true;
   }

   private int readInt() throws IOException {
      int value = in.readInt();
      return swapped ? Integer.reverseBytes(value) : value;
   }

   /* By frame type 0x0806 / 0x0800 and IP protocol 1 / 6. */
   private static EthernetPacket packetOf(byte[] frame, Timeval timeval) {
      int type = ((frame[12] & 0xff) << 8) | (frame[13] & 0xff);
      if (type == 0x0806)
         return new ARPPacket(frame, timeval);
      if (type != 0x0800)
         return new EthernetPacket(frame, timeval);
      if (frame[23] == 1)
         return new ICMPPacket(frame, timeval);
      if (frame[23] == 6)
         return new TCPPacket(frame, timeval);
      return new IPPacket(frame, timeval);
   }
}
