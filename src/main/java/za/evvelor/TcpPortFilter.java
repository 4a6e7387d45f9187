package za.evvelor;

import net.sourceforge.jpcap.net.EthernetPacket;
import net.sourceforge.jpcap.net.TCPPacket;

/**
 * TcpPortFilter matches TCP packets based upon a port. When instantiated, a TcpPortFilter
 * takes in an int 'port' and a String 'label'. 'label' is returned by getLabel so that the
 * records can be told apart. A packet matches when its source or destination port is 'port'.
 */
public class TcpPortFilter extends PacketRecord {
   int port = 0;
   String label;
   
   public TcpPortFilter(int port, String label) {
      super();
      mode = KIND_TCP;
      this.port = port;
      this.label = label;
   }
     
   public boolean matches(EthernetPacket packet) {
      if(packet instanceof TCPPacket) {
         if(((TCPPacket)packet).getSourcePort() == port)
            return true;
         if(((TCPPacket)packet).getDestinationPort() == port)
            return true;
      }
      
      return false;
   }
   
   public String getLabel() {
      return label;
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
}
