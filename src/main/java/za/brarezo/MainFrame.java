/*
 * Builds the main window around a MainPanel and a status label, and sends every menu item through
 * actionPerformed() by its action command. Capture commands start or stop the shared
 * CaptureController. Statistics commands make a fresh PacketStore and open a table or series
 * window, which the controller then feeds. A one-second timer and a window listener are attached
 * as the frame is built.
 */
package za.brarezo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import za.CaptureController;
import za.milevio.FilterCounter;
import za.milevio.IpByteCounter;
import za.milevio.PacketStore;
import za.milevio.ThroughputStats;

/**
 * The main window: the packet table, the detail tree and the hex view of the selected packet,
 * a status line, and the menus that start a capture and open the statistics windows.
 */
public class MainFrame extends JFrame
  implements ActionListener {

  MainPanel mainPanel;
  JLabel statusLabel = new JLabel(" ");
  CaptureController controller;

  MainFrame(CaptureController controller) {
    super();

    this.controller = controller;
    mainPanel = new MainPanel(controller);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    getContentPane().add(statusLabel, BorderLayout.SOUTH);

    JMenuBar menuBar = new JMenuBar();

    JMenu capture = new JMenu("Capture");
    addItem(capture, "Start...", "start");
    addItem(capture, "Stop", "stop");
    menuBar.add(capture);

    JMenu statistics = new JMenu("Statistics");
    JMenu cumulative = new JMenu("Cumulative");
    JMenu continuous = new JMenu("Continuous");
    // Each store here is built only to read its name; the commands "tableN" and "seriesN" carry
    // the index that actionPerformed() turns back into a new store.
    for (int i = 0; i < 3; i++) {
      addItem(cumulative, newStore(i).getName(), "table" + i);
      addItem(continuous, newStore(i).getName(), "series" + i);
    }
    statistics.add(cumulative);
    statistics.add(continuous);
    menuBar.add(statistics);

    JMenu view = new JMenu("View");
    mainPanel.addMenusTo(view);
    menuBar.add(view);

    setJMenuBar(menuBar);

    new Timer(1000, new CountUpdateListener(this)).start();
    addWindowListener(new WindowCloseListener(this));
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    setSize(640, 480);
  }

  private void addItem(JMenu menu, String text, String action) {
    JMenuItem item = new JMenuItem(text);
    item.setActionCommand(action);
    item.addActionListener(this);
    menu.add(item);
  }

  /* A new counter for each window. */
  static PacketStore newStore(int i) {
    // Any index other than 0 or 1 falls through to IpByteCounter, so only indexes 0 to 2 give
    // distinct windows.
    switch (i) {
      case 0:
        return new ThroughputStats();
      case 1:
        return new FilterCounter();
    }
    return new IpByteCounter();
  }

  void saveSettings() {
    mainPanel.saveSelections();
  }

  public void actionPerformed(ActionEvent event) {
    String action = event.getActionCommand();

    if (action.equals("start")) {
      // A cancelled dialog returns null and leaves the running capture untouched.
      String device = JOptionPane.showInputDialog(this, "Device:");
      if (device == null)
        return;
      try {
        // start() opens the device before it stops the old capture, so on an IOException the
        // previous capture keeps running and the filter is not reloaded.
        controller.start(device);
      } catch (IOException ioEx) {
        JOptionPane.showMessageDialog(this, ioEx.getMessage());
        return;
      }
      mainPanel.reloadFilter();
    } else if (action.equals("stop")) {
      controller.stop();
    } else {
      // The last character of the command is the store index: for "series2", '2' - '0' gives 2, an
      // IpByteCounter.
      PacketStore store = newStore(action.charAt(action.length() - 1) - '0');
      // the window counts the packets so far and is fed the rest, none twice
      synchronized (controller.getPackets()) {
        // While this lock is held, packetArrived() on the capture thread waits until the window
        // has been created and has counted the list.
        if (action.startsWith("table"))
          controller.addWindow(TableWindow.show(controller.getPackets(), store));
        else
          controller.addWindow(SeriesWindow.show(controller.getPackets(), store));
      }
    }
  }

  public static void main(String[] args) {
    CaptureController controller = new CaptureController();
    MainFrame frame = new MainFrame(controller);
    frame.setVisible(true);
  }
}
