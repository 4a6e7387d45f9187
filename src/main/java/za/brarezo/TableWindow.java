package za.brarezo;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

import net.sourceforge.jpcap.net.EthernetPacket;

import za.milevio.PacketStore;
import za.c.a.PieChart;

public class TableWindow extends BaseFrame implements ListSelectionListener {

  PacketTableModel model = null;

  JTable panel;
  PieChart detailView = null;

  PacketStore source;
  int selectedRow = 0;

  TableWindow(Vector data, PacketStore store) {
    super(store.getName());

    source = store;
    store.countPackets(data);

    getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));

    model = new PacketTableModel(this);
    panel = new JTable(model);
    panel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    JTableHeader header = panel.getTableHeader();
    Dimension d = header.getPreferredSize();
    d.height = 20;
    header.setPreferredSize(d);

    JScrollPane scroller = new JScrollPane(panel);
    d = panel.getMinimumSize();
    d.height += 25;
    scroller.setPreferredSize(d);


    if (store.getNames().length > 1) {
      detailView = new PieChart(store.getNames(), store.getValues(0));
      JSplitPane pane = new JSplitPane(SwingConstants.HORIZONTAL);
      pane.setTopComponent(scroller);
      pane.setBottomComponent(detailView);

      getContentPane().add(pane);

      panel.getSelectionModel().addListSelectionListener(this);
    } else
      getContentPane().add(scroller);


    setSize(300, 300);

  }

  void refreshView() {
    int p = panel.getSelectedRow();

    if (detailView != null)
      detailView.setValues(source.getValues(selectedRow));

    if (model != null)
      model.reload();

    if (p >= 0)
      panel.setRowSelectionInterval(p, p);
    repaint();
  }

  public static TableWindow show(Vector data, PacketStore source) {
    TableWindow window = new TableWindow(data, source);
    window.setVisible(true);
    return window;
  }

  public void onPacket(EthernetPacket packet) {
    source.countPacket(packet);
  }

  public void onStart() {
    source.reset();

    if (detailView != null)
      detailView.setValues(source.getValues(selectedRow));

    if (model == null)
      return;

    model.reload();
  }

  public void valueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting())
      return;

    ListSelectionModel lsm = (ListSelectionModel)e.getSource();

    if (lsm.isSelectionEmpty()) {
      selectedRow = 0;
    } else {
      selectedRow = lsm.getMinSelectionIndex();
    }

    detailView.setValues(source.getValues(selectedRow));

  }

}
