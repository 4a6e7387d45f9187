package za.evvelor;

import net.sourceforge.jpcap.net.EthernetPacket;

/**
 * ArpFields records the protocol and the hardware addresses of the last packet.
 */
public class ArpFields extends PacketRecord {

   private static final String[] COLUMNS = { xorDecode(""),
                                             xorDecode(""), 
                                             xorDecode("")};

   private EthernetPacket packet;

   public ArpFields() {
      mode = KIND_ANY;
   }
   
   public boolean matches(EthernetPacket packet) {
      return true;
   }

   public String getLabel() {
      return xorDecode("");
   }

   public String[] getColumnNames() {
      return COLUMNS;
   }

   /**
    * Stores the packet if this record handles it.
    */
   public void update(EthernetPacket newPacket) {
      if (matches(newPacket)) {
         packet = newPacket;
      }
   }

   /**
    * Returns the value of the named column.
    * 
    * @return the value of the column, or null if there is no such column.
    */
   public Object getValue(String columnName) {
      for(int i = 0; i < COLUMNS.length; i++) {
        
         if (COLUMNS[i].equals(columnName)) {
            return getValue(i);
         }
      }
      return null;
   }

   Object getValue(int columnNum) {
      switch (columnNum) {
        case 0:
           return new Integer(packet.getProtocol());
        case 1:
           return packet.getSourceHwAddress();
        case 2:
           return packet.getDestinationHwAddress();
      }
      return null;
   }

   public Object[] getValues() {
      Object[] values = new Object[COLUMNS.length];
      for(int i = 0; i < values.length; i++) {
         values[i] = getValue(i);
      }
      return values;
   }


   /* Decodes an obfuscated string. */
   private static String xorDecode(String text) {
      char[] decoded = text.toCharArray();
      int len = decoded.length;
      for(int i = 0; i < len; i++) {
          switch(i % 5) { 
            case 0:
               decoded[i] = (char)(decoded[i] ^ '3');
               break;
            case 1:
               decoded[i] = (char)(decoded[i] ^ 'i');
               break;
            case 2:
               decoded[i] = (char)(decoded[i] ^ 'P');
               break;
            case 3:
               decoded[i] = (char)(decoded[i] ^ 'P');
               break;
            default:
               decoded[i] = (char)(decoded[i] ^ '\u000F');
               break;
          }
      }
      return new String(decoded);
    }
}
