package za.evvelor;

import net.sourceforge.jpcap.net.EthernetPacket;

/**
 * Base class of the packet records. A record takes packets coming off the wire and analyzes
 * their contents, extracting the information that it wants from each packet.
 * 
 * Any given packet record must be able to determine which packets it deals with and must be
 * able to separate those packets from packets that are not.
 */
public abstract class PacketRecord {
   public static int KIND_ANY = 0;
   public static int KIND_ARP = 1;
   public static int KIND_ICMP = 2;
   public static int KIND_TCP = 3;
   public int mode = KIND_ANY;
   
   /* Subclasses provide the label of the record and decide which packets it handles. */
   public abstract boolean matches(EthernetPacket packet);
   public abstract void update(EthernetPacket packet);
   public abstract String getLabel();
   
   /* Access to the values extracted from the last handled packet. */
   public abstract String[] getColumnNames();
   public abstract Object getValue(String columnName);
   abstract Object getValue(int columnNum);
   public abstract Object[] getValues();
   
}
