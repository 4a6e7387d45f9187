/*
 * Once a watched window has closed, calls hide on the stored BaseFrame, not on the event's source.
 */
package za.brarezo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowHideListener
	extends WindowAdapter {

	private final BaseFrame frame;

	WindowHideListener(BaseFrame frame) {
		this.frame = frame;
	} // WindowHideListener

	public void windowClosed(WindowEvent event) {
		frame.hide();
	} // windowClosed

} // WindowHideListener
