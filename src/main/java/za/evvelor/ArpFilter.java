/*
 * Selects ARP packets for a record of mode KIND_ARP. Only matches does any work, accepting only
 * ARPPacket instances; update does nothing and all the column and value accessors return null, so
 * the record sorts packets without keeping any of their data.
 */
package za.evvelor;

import net.sourceforge.jpcap.net.ARPPacket;
import net.sourceforge.jpcap.net.EthernetPacket;

/**
 * ArpFilter matches ARP packets. It extracts no values from them.
 */
public class ArpFilter extends PacketRecord {

   public ArpFilter() {
      mode = KIND_ARP;
   }

   public boolean matches(EthernetPacket packet) {
      return packet instanceof ARPPacket;
   }

   public String getLabel() {
      return xorDecode("");
   }

   public String[] getColumnNames() {
      return null;
   }

   public void update(EthernetPacket packet) {
   }

   Object getValue(int columnNum) {
      return null;
   }

   public Object getValue(String columnName) {
      return null;
   }

   public Object[] getValues() {
      return null;
   }
   
   
   /* Decodes an obfuscated string. */
   private static String xorDecode(String text) {
       // Each character is XORed with a key character picked by its index mod 5, so indexes 0 and
       // 5 both use 'Z'. An empty input gives an empty string.
       char[] decoded = text.toCharArray();
       int len = decoded.length;
       for(int i = 0; i < len; i++) {
           switch(i % 5) { 
             case 0:
                decoded[i] = (char)(decoded[i] ^ 'Z');
                break;
             case 1:
                decoded[i] = (char)(decoded[i] ^ '*');
                break;
             case 2:
                decoded[i] = (char)(decoded[i] ^ 'C');
                break;
             case 3:
                decoded[i] = (char)(decoded[i] ^ '\u001D');
                break;
             default:
                decoded[i] = (char)(decoded[i] ^ 'm');
                break;
           }
       }
       return new String(decoded);
     }
   
}
