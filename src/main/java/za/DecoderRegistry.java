/*
 * Builds one fixed set of packet records when the class loads and always hands out those same
 * instances, so whatever state update() leaves in a record is shared by every caller. filtersFor()
 * picks the records whose mode field equals the kind asked for, keeping registry order.
 */
package za;

import java.util.Vector;

import za.evvelor.ArpFields;
import za.evvelor.ArpFilter;
import za.evvelor.FtpFilter;
import za.evvelor.HttpFilter;
import za.evvelor.IcmpRecord;
import za.evvelor.PacketRecord;
import za.evvelor.TcpPortFilter;

/**
 * DecoderRegistry creates the packet records once and hands them to the panels and counters.
 */
public class DecoderRegistry {

   /**
    * This order is the order that getDecoders() and filtersFor() report, and RecordsTest depends
    * on it.
    */
   private static final PacketRecord[] decoders = { new ArpFields(),
                                                    new ArpFilter(),
                                                    new IcmpRecord(),
                                                    new HttpFilter(),
                                                    new FtpFilter(),
                                                    new TcpPortFilter(22, "SSH"),
                                                    new TcpPortFilter(23, "Telnet"),
                                                    new TcpPortFilter(25, "SMTP"),
                                                    new TcpPortFilter(110, "POP3")};

   public static PacketRecord[] getDecoders() {
      return decoders;
   }

   /**
    * Returns the records whose mode is kind.
    */
   public static PacketRecord[] filtersFor(int kind) {
      Vector found = new Vector();
      for(int i = 0; i < decoders.length; i++) {
         if (decoders[i].mode == kind) {
            found.addElement(decoders[i]);
         }
      }
      // The array is sized from the matches, so a kind that no record has yields an empty array,
      // not null.
      PacketRecord[] filters = new PacketRecord[found.size()];
      found.copyInto(filters);
      return filters;
   }
}
