/*
 * Stand-in for the capture library (net.sourceforge.jpcap, served by no registry here):
 * is handed each captured packet.
 */
package net.sourceforge.jpcap.capture;

import net.sourceforge.jpcap.net.EthernetPacket;

public interface PacketListener {

   void packetArrived(EthernetPacket packet);
}
