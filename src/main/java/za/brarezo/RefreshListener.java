/*
 * Asks the frame to refresh its view when an action fires, then repaints it, in that order so the
 * repaint shows the refreshed state.
 */
package za.brarezo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener
	implements ActionListener {

	private final BaseFrame frame;

	RefreshListener(BaseFrame frame) {
		this.frame = frame;
	} // RefreshListener

	public void actionPerformed(ActionEvent event) {
		frame.refreshView();
		frame.repaint();
	} // actionPerformed

} // RefreshListener
