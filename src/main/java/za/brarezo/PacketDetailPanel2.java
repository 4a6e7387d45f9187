package za.brarezo;

import javax.swing.JTextArea;

import net.sourceforge.jpcap.net.EthernetPacket;

class PacketDetailPanel2 extends JTextArea
{
	PacketDetailPanel2()
	{
		setLineWrap(true);
		setEditable(false);
	}

	void showPacket(EthernetPacket p)
	{
		byte source[] = new byte[p.getHeader().length + p.getData().length];
		System.arraycopy(p.getHeader(), 0, source, 0, p.getHeader().length);
		System.arraycopy(p.getData(), 0, source, p.getHeader().length, p.getData().length);

		StringBuffer display = new StringBuffer();

		int i = 0;
		while (i < source.length)
		{
			// one line holds up to 8 bytes as hex, followed by their printable form
			int j = 0;
			for (; j < 8 && i < source.length; j++)
			{
				String display_element = Integer.toHexString(0x0000FF & source[i]);
				display_element =
				    (display_element.length() == 1) ? ("0" + display_element) : (display_element);
				display.append(display_element + " ");
				if (source[i] < 32 || source[i] > 126)
				{
					source[i] = '.';
				}
				i++;
			}
			String hex = new String(source, i - j, j);
			display.append("[" + hex + xorChars(""));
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
