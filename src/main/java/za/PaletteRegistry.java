package za;

import java.util.Vector;

/**
 * PaletteRegistry holds the palette entries that the line charts take colours for.
 */
public class PaletteRegistry {

   /**
    * One list for the whole program; getEntries() hands out this same Vector.
    */
   private static final Vector entries = new Vector();

   public static Vector getEntries() {
      return entries;
   }
}
