package za;

import java.io.IOException;
import java.util.Vector;

import net.sourceforge.jpcap.capture.PacketCapture;
import net.sourceforge.jpcap.capture.PacketListener;
import net.sourceforge.jpcap.net.EthernetPacket;

import za.brarezo.BaseFrame;

/**
 * CaptureController captures packets from a device on a background thread, holds them and
 * feeds each to the statistics windows that it was handed.
 */
public class CaptureController implements PacketListener {

   /**
    * Also the lock for feeding: packetArrived() adds and feeds the windows under it, and MainFrame
    * adds a window under it.
    */
   private final Vector packets = new Vector();
   private final Vector windows = new Vector();
   private PacketCapture capture;
   /**
    * Package visible so that a test can join the capture thread.
    */
   Thread thread;

   public Vector getPackets() {
      return packets;
   }

   public void addWindow(BaseFrame window) {
      windows.addElement(window);
   }

   /**
    * Opens the named device; only then ends any running capture, clears the packets and the
    * windows' figures and starts to capture on it.
    */
   public void start(String device) throws IOException {
      // Opening first means a device that can't be opened throws before stop(), so the running
      // capture, its packets and the windows' figures stay as they were.
      final PacketCapture current = new PacketCapture();
      current.open(device);
      stop();
      synchronized(packets) {
         packets.removeAllElements();
         for(int i = 0; i < windows.size(); i++) {
            ((BaseFrame) windows.elementAt(i)).onStart();
         }
      }
      // Added before the thread starts, so no frame is handed on before this listener is
      // registered.
      current.addPacketListener(this);
      capture = current;
      thread = new Thread() {
         public void run() {
            try {
               current.capture();
            }
            catch(IOException ioEx) {
               ioEx.printStackTrace();
            }
         }
      };
      thread.start();
   }

   /**
    * Ends the capture and waits until its last packet is handled.
    */
   public void stop() {
      // Nothing runs before the first start or after a stop, so a second stop() does nothing.
      if (capture == null) {
         return;
      }
      capture.endCapture();
      try {
         // Once joined, packetArrived() has returned for the last frame, so start() can clear the
         // packets without a late frame slipping in.
         thread.join();
      }
      catch(InterruptedException interrupted) {
      }
      capture = null;
   }

   public void packetArrived(EthernetPacket packet) {
      synchronized(packets) {
         packets.addElement(packet);
         for(int i = 0; i < windows.size(); i++) {
            ((BaseFrame) windows.elementAt(i)).onPacket(packet);
         }
      }
   }
}
