/*
 * Shows a PacketStore's counts in a single-selection table through PacketTableModel. When the
 * store has more than one name, a pie chart of the selected row's values sits below the table. The
 * store is filled from the given packets when the window is built, takes live packets through
 * onPacket, and is cleared by onStart; refreshView pushes the current counts to the chart and the
 * table. The selection listener is registered only together with the pie chart, so valueChanged
 * always has a chart to update.
 */
package za.brarezo;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

import net.sourceforge.jpcap.net.EthernetPacket;

import za.milevio.PacketStore;
import za.c.a.PieChart;

public class TableWindow extends BaseFrame implements ListSelectionListener {

  PacketTableModel model = null;

  JTable table;
  PieChart pieChart = null;

  PacketStore source;
  /**
   * Row whose values the pie chart shows; it is 0 until a row is selected and again after the
   * selection is cleared.
   */
  int selectedRow = 0;

  TableWindow(Vector data, PacketStore store) {
    super(store.getName());

    source = store;
    // Counting comes first so that the pie chart built below starts from these totals.
    store.countPackets(data);

    getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));

    model = new PacketTableModel(this);
    table = new JTable(model);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    JTableHeader header = table.getTableHeader();
    Dimension d = header.getPreferredSize();
    d.height = 20;
    header.setPreferredSize(d);

    JScrollPane scroller = new JScrollPane(table);
    d = table.getMinimumSize();
    d.height += 25;
    scroller.setPreferredSize(d);


    if (store.getNames().length > 1) {
      pieChart = new PieChart(store.getNames(), store.getValues(0));
      JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      pane.setTopComponent(scroller);
      pane.setBottomComponent(pieChart);

      getContentPane().add(pane);

      table.getSelectionModel().addListSelectionListener(this);
    } else
      getContentPane().add(scroller);


    setSize(300, 300);

  }

  void refreshView() {
    // The selected row is read before the reload, which may clear the selection, and is set again
    // afterwards.
    int row = table.getSelectedRow();

    if (pieChart != null)
      pieChart.setValues(source.getValues(selectedRow));

    if (model != null)
      model.reload();

    if (row >= 0)
      table.setRowSelectionInterval(row, row);
    repaint();
  }

  public static TableWindow show(Vector data, PacketStore source) {
    TableWindow window = new TableWindow(data, source);
    window.setVisible(true);
    return window;
  }

  public void onPacket(EthernetPacket packet) {
    // This only counts; the window shows the new totals on the next refreshView.
    source.countPacket(packet);
  }

  public void onStart() {
    source.reset();

    if (pieChart != null)
      pieChart.setValues(source.getValues(selectedRow));

    if (model == null)
      return;

    model.reload();
  }

  public void valueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting())
      return;

    ListSelectionModel lsm = (ListSelectionModel)e.getSource();

    if (lsm.isSelectionEmpty()) {
      // An empty selection falls back to row 0, so the chart keeps showing valid values.
      selectedRow = 0;
    } else {
      selectedRow = lsm.getMinSelectionIndex();
    }

    pieChart.setValues(source.getValues(selectedRow));

  }

}
