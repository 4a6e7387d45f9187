/*
 * Takes a snapshot of labelled rows of counters from the window's source and shows it as a table.
 * Column 0 holds each row's label, and columns 1 onward hold that row's values as Long under the
 * source's names. reload builds the same grid again and notifies listeners.
 */
package za.brarezo;

import javax.swing.table.AbstractTableModel;

class PacketTableModel extends AbstractTableModel
{
	String columnNames[];

	Object[][] rows;

	PacketTableModel(TableWindow window)
	{
		super();
		this.window = window;
		columnNames = new String[window.source.getNames().length + 1];
		columnNames[0] = new String();
		System.arraycopy(window.source.getNames(), 0, columnNames, 1, window.source.getNames().length);
		String categories[] = window.source.getLabels();
		rows = new Object[categories.length][window.source.getNames().length + 1];
		for (int i = 0; i < rows.length; i++)
		{
			rows[i][0] = categories[i];
			long[] values = window.source.getValues(i);
			// getValues(i) may return fewer values than there are names, which leaves the trailing
			// cells null, but not more, because each row is only as wide as the names plus one.
			for (int j = 0; j < values.length; j++)
			{
				rows[i][j + 1] = new Long(values[j]);
			}
		}
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public int getRowCount()
	{
		return rows.length;
	}

	public Object getValueAt(int rowindex, int colindex)
	{
		return rows[rowindex][colindex];
	}

	void reload()
	{
		String categories[] = window.source.getLabels();
		rows = new Object[categories.length][window.source.getNames().length + 1];
		for (int i = 0; i < rows.length; i++)
		{
			rows[i][0] = categories[i];
			long[] values = window.source.getValues(i);
			for (int j = 0; j < values.length; j++)
			{
				rows[i][j + 1] = new Long(values[j]);
			}
		}
		fireTableDataChanged();
	}

	private final TableWindow window;
}
