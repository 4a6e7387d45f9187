/*
 * Sorts a table when its header is clicked, passing the request to the sorter model. With
 * BaseFrame.state at 0, only a single click that lands inside a column counts. Its x position maps
 * to a view column and then to a model column, and holding Shift selects descending order.
 */
package za.brarezo;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class ColumnSortListener
	extends MouseAdapter {

	private final SortableModel model;
	private final SortableModel sorter;
	private final JTable table;

	ColumnSortListener(SortableModel model, JTable table, SortableModel sorter) {
		this.model = model;
		this.table = table;
		this.sorter = sorter;
	} // ColumnSortListener

	public void mouseClicked(MouseEvent event) {
		int state = BaseFrame.state;
		// A click past the last column gives -1, which convertColumnIndexToModel returns
		// unchanged; the second check below catches it.
		int viewColumn = table.getColumnModel().getColumnIndexAtX(event.getX());
		int modelColumn = table.convertColumnIndexToModel(viewColumn);
		int value = event.getClickCount();
		// value and mask are reused by each check in turn: the click count against 1, then the
		// column against -1, then the modifiers against the Shift mask.
		int mask = 1;
		if (state == 0) {
			// only single clicks sort
			if (value != mask) {
				return;
			}
			value = modelColumn;
			mask = -1;
		}
		if (state == 0) {
			// click outside of any column
			if (value == mask) {
				return;
			}
			value = event.getModifiers();
			mask = InputEvent.SHIFT_MASK;
		}
		// Example: a Shift-click gives a nonzero AND, which is flipped to 0 (descending); a plain
		// click gives 0, which is flipped to 1 (ascending).
		int isAscending = value & mask;
		if (state == 0) {
			// shift-click sorts descending
			isAscending = isAscending == 0 ? 1 : 0;
		}
		sorter.sortByColumn(modelColumn, isAscending != 0);
	} // mouseClicked

} // ColumnSortListener
