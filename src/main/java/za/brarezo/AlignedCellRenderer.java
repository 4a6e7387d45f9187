/*
 * Renders a JTable cell as an opaque label whose colours follow the table's selection state and
 * whose text is the value's toString(). A focused cell gets a border from the UI defaults and
 * other cells get a one-pixel empty border. Values of either of two classes are right-aligned and
 * everything else left-aligned; both classes are loaded by name on first use and cached in static
 * fields shared by every instance.
 */
package za.brarezo;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

class AlignedCellRenderer extends JLabel
  implements TableCellRenderer
{

  protected static Border emptyBorder =
    new EmptyBorder(1,1,1,1);

  static Class _firstClass;
  static Class _secondClass;

  public AlignedCellRenderer() {
    super();
    setOpaque(true);
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                          boolean isSelected, boolean hasFocus, int row, int column) {

    if(isSelected) {
      super.setForeground(table.getSelectionForeground());
      super.setBackground(table.getSelectionBackground());
    } else {
      super.setForeground(table.getForeground());
      super.setBackground(table.getBackground());
    }

    setFont(table.getFont());

    if (hasFocus) {
      setBorder( UIManager.getBorder(decode("")) );
    } else {
      setBorder(emptyBorder);
    }

    // The early return keeps the alignment and opacity left over from the previous cell, since
    // this one label is reused for every cell.
    if (value == null) {
      setText(decode(""));
      return this;
    }

    setText(value.toString());

    // Each class is loaded only while its static field is still null, so after a successful load
    // the lookup is not repeated; a failed load surfaces as NoClassDefFoundError from loadClass.
    if( value.getClass().equals(_firstClass == null ?
      _firstClass = loadClass(decode("")) : _firstClass) ||
      value.getClass().equals(_secondClass == null ?
      _secondClass = loadClass(decode("")) : _secondClass))
      setHorizontalAlignment(SwingConstants.RIGHT);
    else
      setHorizontalAlignment(SwingConstants.LEFT);

    // Opacity is cleared when the cell would paint the same background as an opaque table, so the
    // label fills its own background only when it differs, as with a selected row.
    setOpaque(!(getBackground() != null && getBackground().equals(table.getBackground()) && table.isOpaque()));

    return this;
  }

  /**
   * Loads a class by name; a missing class is reported as NoClassDefFoundError.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }


// XOR-decodes an obfuscated string literal
private static String decode(String value) {
char[] valueCharArray = value.toCharArray();
int valueCharArrayLength = valueCharArray.length;
int i = 0;
// Each character is XORed with one of five keys chosen by its position modulo 5, so the keys
// repeat every five characters.
do {
int key;
switch(i % 5) {
case 0: key = 13; break;
case 1: key = 36; break;
case 2: key = 34; break;
case 3: key = 84; break;
default: key = 9;
}
valueCharArray[i] = (char) (valueCharArray[i] ^ key);
i++;
} while (i < valueCharArrayLength);
return new String(valueCharArray);
}
}
