/*
 * Lists the active filters in a single-selection JTable inside a scroll pane. Entries live in the
 * entries Vector. setFilter appends or removes entries and fires a structure change on the
 * EntryTableModel so the view rebuilds, and getFilterLabels turns each entry into a display
 * string. The table reads through a SortableModel, and row selection changes go to the MainPanel
 * passed in.
 */
package za.brarezo;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import za.CaptureController;
import za.evvelor.PacketRecord;

class FilterTablePanel
	extends JComponent {

	EntryTableModel tableModel;
	SortableModel sortModel;
	Vector entries = new Vector();
	CaptureController controller;
	/**
	 * Shared by every instance, so once one panel has loaded the renderer's column class, later
	 * panels reuse it instead of loading it by name again.
	 */
	static Class cellClass;

	FilterTablePanel(MainPanel mainPanel, CaptureController controller) {
		this.controller = controller;
		tableModel = new EntryTableModel(this);
		sortModel = new SortableModel(tableModel);
		JTable table = new JTable(sortModel);
		sortModel.addHeaderListener(table);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The MainPanel is told about every change of the selected row.
		table.getSelectionModel().addListSelectionListener(
			mainPanel);
		Class rendererClass = cellClass;
		if (BaseFrame.state == 0) {
			// the renderer's column class is loaded once and cached
			if (rendererClass == null) {
				rendererClass = loadClass(decode(""));
				cellClass = rendererClass;
			} else {
				rendererClass = cellClass;
			}
		}
		// setDefaultRenderer is keyed by column class, so AlignedCellRenderer applies only to
		// columns whose getColumnClass returns this class.
		table.setDefaultRenderer(rendererClass, new AlignedCellRenderer());
		JScrollPane scrollPane = new JScrollPane(table);
		setLayout(new BorderLayout());
		add(scrollPane, decode(""));
	} // FilterTablePanel

	void addRow() {
		// Announces one inserted row at the index of the controller's last packet; for example,
		// with 10 packets both bounds are 9.
		tableModel.fireTableRowsInserted(controller.getPackets().size() - 1, controller.getPackets().size() - 1);
	} // addRow

	void refreshTable() {
		// The structure change rebuilds the columns first, then the data change redraws every row.
		tableModel.fireTableStructureChanged();
		tableModel.fireTableDataChanged();
	} // refreshTable

	/**
	 * With BaseFrame.state at 0 and added true, appends a new entry and returns at once. Otherwise
	 * it scans every entry and removes the one holding this same filter object under an equal
	 * name.
	 */
	void setFilter(PacketRecord filter, String name, boolean added) {
		int state = BaseFrame.state;
		int start = added ? 1 : 0;
		if (state == 0) {
			if (start != 0) {
				entries.addElement(new FilterEntry(this, filter, name));
				if (state == 0) {
					tableModel.fireTableStructureChanged();
					return;
				}
			}
			start = 0;
		}
		int i = start;
		while (i < entries.size()) {
			FilterEntry entry = (FilterEntry)entries.elementAt(i);
			if (state != 0) {
				return;
			}
			if (state == 0) {
				// Both tests must hold: the filter is compared by reference, the name by equals.
				if (entry.filter == filter) {
					boolean sameName = entry.name.equals(name);
					if (state == 0 && sameName) {
						entries.removeElement(entry);
					}
				}
				i++;
			}
			if (state != 0) {
				break;
			}
		}
		// Fired even when nothing matched, so every call rebuilds the table.
		tableModel.fireTableStructureChanged();
	} // setFilter

	String[] getFilterLabels() {
		int state = BaseFrame.state;
		// One label per entry, in Vector order; with no entries the result is an empty array.
		String[] labels = new String[entries.size()];
		int i = 0;
		String[] result;
		while (i < labels.length) {
			FilterEntry entry = (FilterEntry)entries.elementAt(i);
			result = labels;
			if (state != 0) {
				return result;
			}
			// Each label is the filter's own label followed by the entry name.
			result[i] = new StringBuffer().append(entry.filter.getLabel()).append("").append(entry.name).toString();
			i++;
			if (state != 0) {
				break;
			}
		}
		result = labels;
		return result;
	} // getFilterLabels

	/**
	 * Turns a failed lookup by name into a NoClassDefFoundError with the same message, so callers
	 * need no checked-exception handling.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// Deobfuscates an embedded string constant.
	private static String decode(String cipherText) {
		char[] chars = cipherText.toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0: key = 24; break;
				case 1: key = 22; break;
				case 2: key = 40; break;
				case 3: key = 112; break;
				default: key = 78;
			}
			// Each character is XORed with the key chosen by its index modulo 5.
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while (i < length);
		return new String(chars);
	}

} // FilterTablePanel
