package za.brarezo;

import javax.swing.table.AbstractTableModel;

import net.sourceforge.jpcap.net.EthernetPacket;

/**
 * The packet table: one row per captured packet, its number first, then one column for each
 * chosen record's field.
 */
class EntryTableModel
	extends AbstractTableModel {

	private final FilterTablePanel panel;

	EntryTableModel(FilterTablePanel panel) {
		this.panel = panel;
	} // EntryTableModel

	public int getRowCount() {
		// One row per held packet, so the row count grows as the capture runs.
		return panel.controller.getPackets().size();
	} // getRowCount

	public int getColumnCount() {
		// One more for the number column.
		return panel.entries.size() + 1;
	} // getColumnCount

	public String getColumnName(int column) {
		if (column == 0) {
			return "#";
		}
		return ((FilterEntry)panel.entries.elementAt(column - 1)).name;
	} // getColumnName

	public Object getValueAt(int row, int column) {
		if (column == 0) {
			// Numbers count from 1.
			return new Integer(row + 1);
		}
		EthernetPacket packet = (EthernetPacket)panel.controller.getPackets().elementAt(row);
		FilterEntry entry = (FilterEntry)panel.entries.elementAt(column - 1);
		// A record that doesn't match the packet leaves the cell empty.
		if (!entry.filter.matches(packet)) {
			return null;
		}
		// The shared record is updated with this row's packet before its field is read, so each
		// cell shows its own packet.
		entry.filter.update(packet);
		return entry.filter.getValue(entry.name);
	} // getValueAt

} // EntryTableModel
