package za.c.a;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Accepts window close event and exits the program
class ExitWindowListener extends WindowAdapter {
  public void windowClosing(WindowEvent e) {
    System.exit(0); // end the program
  }
}
