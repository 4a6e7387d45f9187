/*
 * Selects TCP packets that use port 20 or 21 at either end, with mode KIND_TCP. No data is kept:
 * update ignores its packet and the column and value accessors all return null.
 */
package za.evvelor;

import net.sourceforge.jpcap.net.EthernetPacket;
import net.sourceforge.jpcap.net.TCPPacket;

public class FtpFilter extends PacketRecord {

   public FtpFilter() {
      super();
      mode = KIND_TCP;
   }

   public boolean matches(EthernetPacket packet) {
      // Packets that are not TCP skip the port checks and get false. For a TCP packet, each of the
      // four checks returns true as soon as it hits; a packet from port 5000 to port 21 passes
      // only at the fourth check.
      if(packet instanceof TCPPacket) {
         if(((TCPPacket) packet).getSourcePort() == 20)
            return true;
         if(((TCPPacket) packet).getDestinationPort() == 20)
            return true;
         if(((TCPPacket) packet).getSourcePort() == 21)
            return true;
         if(((TCPPacket) packet).getDestinationPort() == 21)
            return true;
      }

      return false;
   }

   public String getLabel() {
      return xorDecode("");
   }

   public String[] getColumnNames() {
      return null;
   }

   public void update(EthernetPacket packet) {

   }

   public Object getValue(String columnName) {
      return null;
   }

   public Object getValue(int columnNum) {
      return null;
   }

   public Object[] getValues() {
      return null;
   }


   /* Decodes an obfuscated string. */
   private static String xorDecode(String text) {
      // Each character is XORed with a key character picked by its index mod 5, so index 7 uses
      // '2'. An empty input gives an empty string.
      char[] decoded = text.toCharArray();
      int len = decoded.length;
      for(int i = 0; i < len; i++) {
          switch(i % 5) { 
            case 0:
               decoded[i] = (char)(decoded[i] ^ 'b');
               break;
            case 1:
               decoded[i] = (char)(decoded[i] ^ 'w');
               break;
            case 2:
               decoded[i] = (char)(decoded[i] ^ '2');
               break;
            case 3:
               decoded[i] = (char)(decoded[i] ^ 'x');
               break;
            default:
               decoded[i] = (char)(decoded[i] ^ '9');
               break;
          }
      }
      return new String(decoded);
    }

}
