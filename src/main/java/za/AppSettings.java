package za;

import java.io.IOException;

import za.brarezo.MainFrame;
import za.config.Settings;

/**
 * AppSettings writes the program's settings as the main window closes.
 */
public class AppSettings {

   public static void save(MainFrame frame) {
      try {
         Settings.store();
      }
      catch(IOException ioEx) {
         // A failed write is only printed, so closing goes on.
         ioEx.printStackTrace();
      }
   }
}
