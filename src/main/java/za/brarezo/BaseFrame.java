package za.brarezo;

import javax.swing.JFrame;
import javax.swing.Timer;

import net.sourceforge.jpcap.net.EthernetPacket;

/**
 * Base class of the statistics windows. The capture feeds a window through onStart() and
 * onPacket(); a timer has the window show its figures as they grow.
 */
public abstract class BaseFrame extends JFrame {

	public static int state;

	public BaseFrame(String title) {
		super(title);
		// The Swing timer runs refreshView() on the event thread once a second, while onPacket()
		// is called on the capture thread.
		new Timer(1000, new RefreshListener(this)).start();
		addWindowListener(new WindowHideListener(this));
	} // BaseFrame

	abstract void refreshView();

	public abstract void onPacket(EthernetPacket packet);

	public abstract void onStart();

} // BaseFrame
