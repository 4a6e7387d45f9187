/*
 * Writes a properties file into a temporary home directory. It then checks that Settings reads an
 * existing key and keeps a new one, and that AppSettings.save() writes both back to the file.
 */
package za;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import za.config.Settings;

public class SettingsTest {

   @Rule
   public TemporaryFolder home = new TemporaryFolder();

   @Test
   public void settingsAreReadFromAndSavedToTheHomeDirectory() throws Exception {
      // Settings fixes its file path when the class initialises and caches the properties on first
      // use, so user.home must be set before any code in this JVM touches Settings.
      System.setProperty("user.home", home.getRoot().getPath());
      File file = new File(home.getRoot(), ".capture.properties");
      Properties saved = new Properties();
      saved.setProperty("kept", "from before");
      FileOutputStream out = new FileOutputStream(file);
      saved.store(out, null);
      out.close();

      assertEquals("from before", Settings.getProperty("kept"));
      Settings.put("columns", "a b");
      assertEquals("a b", Settings.getProperty("columns"));
      AppSettings.save(null);

      Properties read = new Properties();
      FileInputStream in = new FileInputStream(file);
      read.load(in);
      in.close();
      assertEquals("from before", read.getProperty("kept"));
      assertEquals("a b", read.getProperty("columns"));
   }
}
