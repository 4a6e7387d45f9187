/*
 * When the window is closing, the owning MainFrame saves its own settings first. The frame that
 * sent the event then goes to AppSettings.save, so the source must be a MainFrame or the cast
 * fails.
 */
package za.brarezo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import za.AppSettings;

class WindowCloseListener
	extends WindowAdapter {

	private final MainFrame owner;

	WindowCloseListener(MainFrame owner) {
		this.owner = owner;
	} // WindowCloseListener

	public void windowClosing(WindowEvent event) {
		owner.saveSettings();
		AppSettings.save((MainFrame)event.getSource());
	} // windowClosing

} // WindowCloseListener
