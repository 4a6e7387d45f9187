/*
 * On each action event, reapplies the main panel's filter and writes the controller's current
 * packet count into the status label between two fixed text pieces. It then repaints the owner
 * frame so both changes show together.
 */
package za.brarezo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CountUpdateListener
	implements ActionListener {

	private final MainFrame owner;

	CountUpdateListener(MainFrame owner) {
		this.owner = owner;
	} // CountUpdateListener

	public void actionPerformed(ActionEvent event) {
		owner.mainPanel.refreshFilter();
		// The count is the size of the controller's packet collection at the moment the event
		// fires.
		owner.statusLabel.setText(new StringBuffer().append(decode("")).append(owner.controller.getPackets().size())
				.append(decode("")).toString());
		owner.repaint();
	} // actionPerformed

	// Deobfuscates an embedded string constant.
	private static String decode(String cipherText) {
		char[] chars = cipherText.toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0: key = 55; break;
				case 1: key = 23; break;
				case 2: key = 102; break;
				case 3: key = 6; break;
				default: key = 57;
			}
			// Each character is XORed with one of five keys chosen by its index modulo 5; for
			// example, index 7 uses the key for case 2. XOR with the same key restores the
			// character.
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while (i < length);
		return new String(chars);
	}

} // CountUpdateListener
