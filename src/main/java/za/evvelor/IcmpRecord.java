package za.evvelor;

import java.util.Hashtable;

import net.sourceforge.jpcap.net.EthernetPacket;
import net.sourceforge.jpcap.net.ICMPPacket;

/**
 * IcmpRecord records the different values gleaned from an ICMPPacket.
 * 
 * The values are stored in the Hashtable values, keyed by column name.
 */
public class IcmpRecord extends PacketRecord {
	
	/**
	 * Column names that correspond to specific data in the packet.
	 */
	private final static String[] COLUMNS = new String[]
	                                    {xorDecode(""), 
			                   xorDecode(""),
			                   xorDecode(""),
			                   xorDecode(""),
			                   xorDecode(""),
			                   xorDecode(""),
			                   xorDecode(""),
			                   xorDecode(""),
			                   xorDecode("")};

	/**
	 * Names of the ICMP message types, indexed by type.
	 */
	private static final String[] TYPE_NAMES = new String[] {xorDecode(""), 
									   xorDecode(""), 
									   xorDecode(""), 
		                                                           xorDecode(""),
		                                                           xorDecode(""), 
			                                                   xorDecode(""),
			                                                   xorDecode(""),
		                                                           xorDecode(""),
		                                                           xorDecode(""), 
		                                                           xorDecode(""), 
			                                                   xorDecode(""),
			                                                   xorDecode(""),
			                                                   xorDecode(""),
			                                                   xorDecode(""),
			                                                   xorDecode(""), 
			                                                   xorDecode(""), 
			                                                   xorDecode(""),
			                                                   xorDecode(""),
			                                                   xorDecode("")};
	
	/**
	 * Values of the last handled packet, keyed by column name.
	 */
	private Hashtable<String, Object> values = new Hashtable<String, Object>();
		
	/**
	 * Constructor sets the mode to KIND_ICMP.
	 */
	public IcmpRecord() {
		mode = KIND_ICMP;
	}
	
	/**
	 * Tells whether the packet is an ICMP packet.
	 * 
	 * @param packet, an EthernetPacket coming off the wire.
	 * @return true if it matches, false if it does not.
	 */
	public boolean matches(EthernetPacket packet) {
		return (packet instanceof ICMPPacket);
	}
	
	public String getLabel() {
		return xorDecode("");
	}
	
	/**
	 * Returns the column names of this particular packet record.
	 * 
	 * @return COLUMNS a String[] of columns.
	 */
	public String[] getColumnNames() {
		return COLUMNS;
	}
	
	/**
	 * Updates an IcmpRecord. If the passed-in packet matches, it is cast to an
	 * ICMPPacket and the values are filled from it, depending on its message type.
	 * 
	 * @param packet
	 */
	public void update(EthernetPacket packet) {
		if(!matches(packet)) return;
		
		values.clear();
		ICMPPacket icmpPacket = (ICMPPacket)packet;
		
		//the message type, by name where one is known
		if(icmpPacket.getMessageType() >= TYPE_NAMES.length) {
			values.put(COLUMNS[0], String.valueOf(icmpPacket.getMessageType()));
		}
		else {
			values.put(COLUMNS[0], TYPE_NAMES[icmpPacket.getMessageType()]);
		}
		
		values.put(COLUMNS[1], new Integer(icmpPacket.getMessageCode()));
		
		if(icmpPacket.getMessageType() == 0
				|| icmpPacket.getMessageType() == 8
				|| (icmpPacket.getMessageType() >= 13 
						&& icmpPacket.getMessageType() <= 18)) {
			values.put(COLUMNS[2], new Integer(icmpPacket.getId()));
			values.put(COLUMNS[3], new Integer(-1));
		}
		
		if(icmpPacket.getMessageType() == 5) {
			values.put(COLUMNS[4], new Integer(1));
		}
				
		if(icmpPacket.getMessageType() == 17 
				|| icmpPacket.getMessageType() == 18) {
			values.put(COLUMNS[5], new Integer(1));
		}
		
		if(icmpPacket.getMessageType() == 13 
				|| icmpPacket.getMessageType() == 14) {
			values.put(COLUMNS[6], new Integer(1));
			values.put(COLUMNS[7], new Integer(1));
			values.put(COLUMNS[8], new Integer(1));
		}
	}
	
	/**
	 * Looks up the value stored for the given column name.
	 * 
	 * @param columnName
	 */
	public Object getValue(String columnName) {
		return values.get(columnName);
	}
	
	public Object getValue(int columnNum) {
		if(columnNum < 0) return null;
		if(columnNum < COLUMNS.length) {
			return values.get(COLUMNS[columnNum]);
		}
		else {
			return null;
		}
	}
	
	public Object[] getValues() {
		Object[] output = new Object[COLUMNS.length];
		for(int i = 0; i < output.length; i++) {
			output[i] = values.get(COLUMNS[i]);
		}
		return output;
	}
	

    /* Decodes an obfuscated string. */
    private static String xorDecode(String text) {
        char[] decoded = text.toCharArray();
        int len = decoded.length;
        for(int i = 0; i < len; i++) {
            switch(i % 5) { 
              case 0:
                 decoded[i] = (char)(decoded[i] ^ 'i');
                 break;
              case 1:
                 decoded[i] = (char)(decoded[i] ^ '&');
                 break;
              case 2:
                 decoded[i] = (char)(decoded[i] ^ 'x');
                 break;
              case 3:
                 decoded[i] = (char)(decoded[i] ^ '\u0018');
                 break;
              default:
                 decoded[i] = (char)(decoded[i] ^ '\u001C');
                 break;
            }
        }
        return new String(decoded);
    }
}
