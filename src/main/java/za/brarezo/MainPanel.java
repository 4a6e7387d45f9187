/*
 * Builds the capture view: a vertical split with the filter table above and, below it, a
 * horizontal split of the packet detail and hex panels. For every decoder category it builds a
 * submenu of column-name checkboxes and files it under one of four top-level menus by the
 * category's mode. Each checkbox's action command carries the category index, so actionPerformed
 * can map a toggle back to its category and pass it to the filter table. Selecting a table row
 * shows that packet in both lower panels. At the end of construction, restoreSelections re-ticks
 * boxes and reapplies filters from a setting that saveSelections writes from the filter table's
 * labels.
 */
package za.brarezo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.sourceforge.jpcap.net.EthernetPacket;

import za.CaptureController;
import za.DecoderRegistry;
import za.evvelor.PacketRecord;
import za.config.Settings;

class MainPanel extends JPanel
  implements ActionListener, ListSelectionListener {

  FilterTablePanel filterPanel;
  PacketDetailPanel detailPanel;
  PacketHexPanel hexView;

  CaptureController session;

  PacketRecord[] categories;
  /**
   * Four top-level menus, indexed by a category's mode; addMenusTo attaches them in index order.
   */
  JMenu[] menus = new JMenu[4];

  MainPanel(CaptureController controller) {
    super();

    session = controller;

    JSplitPane mainSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

    filterPanel = new FilterTablePanel(this, controller);

    detailPanel = new PacketDetailPanel();
    hexView = new PacketHexPanel();

    JSplitPane detailSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

    mainSplit.setTopComponent(filterPanel);
    detailSplit.setTopComponent(detailPanel);
    detailSplit.setBottomComponent(new JScrollPane(hexView));

    mainSplit.setBottomComponent(detailSplit);

    mainSplit.setDividerLocation(200);
    detailSplit.setDividerLocation(200);

    menus[0] = new JMenu(decode(""));
    menus[1] = new JMenu(decode(""));
    menus[2] = new JMenu(decode(""));
    menus[3] = new JMenu(decode(""));

    categories = DecoderRegistry.getDecoders();

    categoryLoop:
      for (int i = 0; i < categories.length; i++) {
        JMenu menu = new JMenu(categories[i].getLabel());

        String[] names = categories[i].getColumnNames();

        // A category without column names gets no submenu but keeps its index i, so the indexes
        // carried in action commands still match the categories array.
        if(names == null)
          continue categoryLoop;

        for (int j = 0; j < names.length; j++) {
          JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(names[j]);
          menuItem.setActionCommand(decode("")+String.valueOf(i));
          menuItem.addActionListener(this);
          menu.add(menuItem);
        }
        // mode picks the top-level menu and has to lie between 0 and 3.
        menus[categories[i].mode].add(menu);
      }

    setLayout(new BorderLayout());
    add(mainSplit, decode(""));

    // Restoring searches the menus built above, so it has to run after every submenu exists.
    restoreSelections();

    setSize(400, 200);

  }

  void refreshFilter() {
    filterPanel.addRow();
  }

  void reloadFilter() {
    filterPanel.refreshTable();
  }

  public void addMenusTo(JMenu menu) {
    menu.add(menus[0]);
    menu.add(menus[1]);
    menu.add(menus[2]);
    menu.add(menus[3]);
  }

  public void actionPerformed(ActionEvent event) {
    int idx;
    String action = event.getActionCommand();
    // Everything after the first nine characters is parsed as the category index, so this offset
    // must equal the length of the prefix given to each checkbox in the constructor; any other
    // command is ignored.
    if (action.startsWith(decode("")))
      idx = Integer.parseInt(action.substring(9));
    else return;

    JCheckBoxMenuItem item = (JCheckBoxMenuItem)event.getSource();
    // The checkbox text names the column, and its selected state turns that filter on or off.
    filterPanel.setFilter(categories[idx], item.getText(), item.isSelected());

  }

  public void valueChanged(ListSelectionEvent event) {
    // Intermediate events are ignored while the selection is still changing, and only the lowest
    // selected row is shown; an empty selection gives -1 and leaves both panels unchanged.
    if(event.getValueIsAdjusting())
      return;

    ListSelectionModel lsm = (ListSelectionModel)event.getSource();

    int idx = lsm.getMinSelectionIndex();

    if(idx >= 0) {
      // The selected index is a view index, so it is mapped through the sort model before indexing
      // the session's packet list; otherwise a re-sorted table would pick the wrong packet.
      EthernetPacket packet = (EthernetPacket)session.getPackets().get(
        filterPanel.sortModel.getModelRow(idx));

      detailPanel.showPacket(packet);
      hexView.showPacket(packet);
    }
  }

  void restoreSelections() {
    String lastSettings = Settings.getProperty(decode(""));

    if (lastSettings == null)
      return;

    // The array is sized by the category count, which is at least the number of submenus built,
    // and any slots left over stay null.
    Component[] menuItems = new Component[categories.length];

    int c = 0;

    for (int i = 0; i < menus[0].getMenuComponents().length; i++)
      menuItems[c++] = menus[0].getMenuComponents()[i];

    for (int i = 0; i < menus[1].getMenuComponents().length; i++)
      menuItems[c++] = menus[1].getMenuComponents()[i];

    for (int i = 0; i < menus[2].getMenuComponents().length; i++)
      menuItems[c++] = menus[2].getMenuComponents()[i];

    for (int i = 0; i < menus[3].getMenuComponents().length; i++)
      menuItems[c++] = menus[3].getMenuComponents()[i];

    StringTokenizer lineTokenizer =
      new StringTokenizer(lastSettings, "");

    String category;
    String filter;

    filterSet:
      while (lineTokenizer.hasMoreTokens()) {
        StringTokenizer filterTokenizer =
          new StringTokenizer(lineTokenizer.nextToken(), "");

        // Only entries that split into exactly a category token and a filter token are used;
        // anything else is skipped.
        if (filterTokenizer.countTokens() != 2) {
          continue filterSet;
        }

        category = filterTokenizer.nextToken();
        filter = filterTokenizer.nextToken();

        nameLoop: for (int i = 0; i < menuItems.length; i++) {
          // For a null slot, the call to getText throws, and the catch skips that slot as it would
          // skip a missing label.
          try {
            if (((JMenu)menuItems[i]).getText() == null || category == null)
              continue nameLoop;
          } catch (Exception ex) {
            continue nameLoop;
          }

          if (!(((JMenu)menuItems[i]).getText().equals(category)))
            continue nameLoop;

          Component[] subItems = ((JMenu)menuItems[i]).getMenuComponents();

          for (int j = 0; j < subItems.length; j++) {

            // The first checkbox whose text equals the saved filter is ticked. setState fires no
            // action event, so the filter itself is applied by the loop further down.
            if (filter.equals(((JCheckBoxMenuItem)subItems[j]).getText())) {

              ((JCheckBoxMenuItem)subItems[j]).setState(true);
              break;

            }
          }
          // only the first menu with the category's name is searched
          break nameLoop;
        }

        // The filter is applied to the first category whose label matches, whether or not a
        // matching checkbox was found.
        for (int i = 0; i < categories.length; i++) {
          if (categories[i].getLabel().equals(category)) {
            filterPanel.setFilter(categories[i], filter, true);
            break;
          }
        }

      }
  }

  void saveSelections() {
    String[] filterDefs = filterPanel.getFilterLabels();
    StringBuffer record = new StringBuffer();

    // With no filter labels nothing is appended, so the stored record has no entries and a later
    // restore applies nothing.
    if (filterDefs.length > 0) {
      record.append(filterDefs[0]);

      for (int i = 1; i < filterDefs.length; i++)
        record.append("" + filterDefs[i]);
    }

    Settings.put(decode(""), record.toString());
  }
// XOR-decodes an obfuscated string literal
private static String decode(String value) {
char[] valueCharArray = value.toCharArray();
int valueCharArrayLength = valueCharArray.length;
int i = 0;
// Each character is XORed with one of five keys chosen by its position modulo 5.
do {
int key;
switch(i % 5) {
case 0: key = 122; break;
case 1: key = 11; break;
case 2: key = 29; break;
case 3: key = 70; break;
default: key = 97;
}
valueCharArray[i] = (char) (valueCharArray[i] ^ key);
i++;
} while (i < valueCharArrayLength);
return new String(valueCharArray);
}
}
