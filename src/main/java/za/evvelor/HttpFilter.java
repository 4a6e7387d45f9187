package za.evvelor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import net.sourceforge.jpcap.net.EthernetPacket;
import net.sourceforge.jpcap.net.TCPPacket;

/**
 * HttpFilter (a specific PacketRecord) matches TCP packets on port 80 and extracts the
 * request line and the header lines from the last handled packet.
 */
public class HttpFilter extends PacketRecord {

   private static final String[] COLUMNS = new String[] {xorDecode(""), xorDecode("")};

   /* Request line of the last packet and the header lines that follow it. */
   String requestLine;
   Vector headerLines = new Vector();

   public HttpFilter() {
      super();
      mode = KIND_TCP;
   }

   /**
    * Checks whether the packet carries HTTP data, i.e. is a TCP packet whose source or
    * destination port is 80.
    *
    * @param packet the EthernetPacket that we want to check for HTTP data. 
    * @return true if one of the ports is 80, false otherwise or if the packet isn't a TCP packet.
    */
   public boolean matches(EthernetPacket packet) {
      if(packet instanceof TCPPacket) {
         if(((TCPPacket) packet).getSourcePort() == 80)
            return true;
         if(((TCPPacket) packet).getDestinationPort() == 80)
            return true;
      }

      return false;
   }

   public String getLabel() {
      return xorDecode("");
   }

   public String[] getColumnNames() {
      return COLUMNS;
   }

   /**
    * Reads the request line and the header lines from the packet's data.
    */
   public void update(EthernetPacket packet) {
      requestLine = "";
      headerLines.removeAllElements();
      if(!matches(packet)) {
         return;
      }
      try {
         BufferedReader reader = new BufferedReader(new StringReader(new String(packet.getData())));
         
         requestLine = reader.readLine();
         
         if(requestLine != null && requestLine.indexOf(xorDecode("")) != -1) {
            /* header lines follow the request line, up to the first empty line */
            String currentLine = reader.readLine();
            while(currentLine != null && currentLine.length() > 0) {
               headerLines.addElement(currentLine);
               currentLine = reader.readLine();
            }
            return;
         }

         requestLine = xorDecode("");
      }
      catch(IOException ioEx) {
      }
   }

   /**
    * Returns requestLine for the first column name and headerLines for the second.
    * For anything else, returns null.
    */
   public Object getValue(String columnName) {
      if(COLUMNS[0].equals(columnName))
         return requestLine;
      else if(COLUMNS[1].equals(columnName))
         return headerLines;
      return null;
   }

   Object getValue(int columnNum) {
      if(columnNum == 0) {
         return requestLine;
      }
      else if(columnNum == 1) {
         return headerLines;
      }
      else
         return null;
   }

   public Object[] getValues() {
      Object[] values = new Object[2];
      values[0] = requestLine;
      values[1] = headerLines;
      return values;
   }

   /* Decodes an obfuscated string. */
   private static String xorDecode(String text) {
       char[] decoded = text.toCharArray();
       int len = decoded.length;
       for(int i = 0; i < len; i++) {
           switch(i % 5) { 
             case 0:
                decoded[i] = (char)(decoded[i] ^ '\u0019');
                break;
             case 1:
                decoded[i] = (char)(decoded[i] ^ 'b');
                break;
             case 2:
                decoded[i] = (char)(decoded[i] ^ '2');
                break;
             case 3:
                decoded[i] = (char)(decoded[i] ^ 'D');
                break;
             default:
                decoded[i] = (char)(decoded[i] ^ '\f');
                break;
           }
       }
       return new String(decoded);
     }
}
