package za.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Settings holds the program's settings, in a properties file in the user's home directory
 * that is read when the settings are first used.
 */
public class Settings {

   /**
    * The path is fixed when the class loads, so user.home must be set before Settings is first
    * used.
    */
   static final File FILE = new File(System.getProperty("user.home"), ".capture.properties");

   private static Properties properties;

   private static Properties load() {
      // The file is read only once; later changes to it are not seen.
      if (properties == null) {
         properties = new Properties();
         // A missing file gives empty settings.
         if (FILE.exists()) {
            try {
               FileInputStream in = new FileInputStream(FILE);
               properties.load(in);
               in.close();
            }
            catch(IOException ioEx) {
               // A read error is only printed, and the program goes on with what was loaded.
               ioEx.printStackTrace();
            }
         }
      }
      return properties;
   }

   public static String getProperty(String key) {
      return load().getProperty(key);
   }

   public static void put(String key, String value) {
      load().setProperty(key, value);
   }

   /**
    * Writes the settings to the file.
    */
   public static void store() throws IOException {
      FileOutputStream out = new FileOutputStream(FILE);
      load().store(out, null);
      out.close();
   }
}
