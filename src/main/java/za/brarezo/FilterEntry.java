/*
 * Holds one row of the filter table: a PacketRecord used as a filter, the name it was added under,
 * and the owning panel.
 */
package za.brarezo;

import za.evvelor.PacketRecord;

class FilterEntry {

	/**
	 * In FilterTablePanel.setFilter, filter is matched by identity and name by equals.
	 */
	PacketRecord filter;
	String name;

	private final FilterTablePanel panel;

	FilterEntry(FilterTablePanel panel, PacketRecord filter, String name) {
		this.panel = panel;
		this.filter = filter;
		this.name = name;
	} // FilterEntry

} // FilterEntry
