/*
 * Renders an Ethernet packet as a read-only, wrapped text dump. Header and payload bytes are
 * joined into one array and written out in lines of up to eight two-digit hex values, each line
 * followed by a bracketed printable form of the same bytes. The caret returns to the start so each
 * packet shows from its top.
 */
package za.brarezo;

import javax.swing.JTextArea;

import net.sourceforge.jpcap.net.EthernetPacket;

class PacketHexPanel extends JTextArea
{
	PacketHexPanel()
	{
		setLineWrap(true);
		setEditable(false);
	}

	void showPacket(EthernetPacket packet)
	{
		// The bytes go into a fresh array, so replacing unprintable bytes with '.' below never
		// touches the packet's own header or data arrays.
		byte bytes[] = new byte[packet.getHeader().length + packet.getData().length];
		System.arraycopy(packet.getHeader(), 0, bytes, 0, packet.getHeader().length);
		System.arraycopy(packet.getData(), 0, bytes, packet.getHeader().length, packet.getData().length);

		StringBuffer display = new StringBuffer();

		int i = 0;
		while (i < bytes.length)
		{
			// one line holds up to 8 bytes as hex, followed by their printable form
			int j = 0;
			for (; j < 8 && i < bytes.length; j++)
			{
				// The mask stops sign extension: byte -1 becomes 255, giving ff, and byte 10 gives
				// a, which is padded to 0a.
				String hexDigits = Integer.toHexString(0x0000FF & bytes[i]);
				hexDigits =
				    (hexDigits.length() == 1) ? ("0" + hexDigits) : (hexDigits);
				display.append(hexDigits + " ");
				if (bytes[i] < 32 || bytes[i] > 126)
				{
					bytes[i] = '.';
				}
				i++;
			}
			String printable = new String(bytes, i - j, j);
			display.append("[" + printable + xorChars(""));
		}
		setText(display.toString());
		setCaretPosition(0);
	}

	// XOR-decodes an obfuscated string with a repeating five-value key
	private static String xorChars(String s)
	{
		char[] chars = s.toCharArray();
		int i = 0;
		do
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 0x40;
				break;
			case 1:
				key = 0x3;
				break;
			case 2:
				key = 0x5a;
				break;
			case 3:
				key = 0x4b;
				break;
			default:
				key = 0x4e;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while (i < chars.length);
		return new String(chars);
	}

}
