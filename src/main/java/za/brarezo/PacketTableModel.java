package za.brarezo;

import javax.swing.table.AbstractTableModel;

class PacketTableModel extends AbstractTableModel
{
	String columnNames[];

	Object[][] rows;

	PacketTableModel(TableWindow w)
	{
		super();
		this.source = w;
		columnNames = new String[source.source.getNames().length + 1];
		columnNames[0] = new String();
		System.arraycopy(source.source.getNames(), 0, columnNames, 1, source.source.getNames().length);
		String categories[] = w.source.getLabels();
		rows = new Object[categories.length][w.source.getNames().length + 1];
		for (int i = 0; i < rows.length; i++)
		{
			rows[i][0] = categories[i];
			long[] values = w.source.getValues(i);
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
		String categories[] = source.source.getLabels();
		rows = new Object[categories.length][source.source.getNames().length + 1];
		for (int i = 0; i < rows.length; i++)
		{
			rows[i][0] = categories[i];
			long[] values = source.source.getValues(i);
			for (int j = 0; j < values.length; j++)
			{
				rows[i][j + 1] = new Long(values[j]);
			}
		}
		fireTableDataChanged();
	}

	private final TableWindow source;
}
