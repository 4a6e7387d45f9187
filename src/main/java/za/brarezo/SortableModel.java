/*
 * Shows another table model's rows in sorted order without moving its data. rowOrder maps each
 * displayed row to a row of the wrapped model, and cell reads and writes go through that map.
 * sortByColumn sets one key and a direction, merge sorts a copy of the index array through
 * compareRows and compareCells, and then signals a change to the whole table. Any change event
 * from the wrapped model resets the map to identity, which drops the sort.
 */
package za.brarezo;

import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class SortableModel extends DelegatingTableModel
{
    Vector sortColumns = new Vector();
    boolean ascending = true;
    int changeCount;
    /**
     * rowOrder[v] is the wrapped-model row shown at view row v, and it holds a permutation of 0 to
     * rowCount-1.
     */
    int[] rowOrder;

    public SortableModel()
    {
        // There is no wrapped model yet, so setModel must be called before any method that reads
        // rows.
        this.rowOrder = new int[0];
    }

    public SortableModel(TableModel model)
    {
        setModel(model);
    }

    public void setModel(TableModel model)
    {
        super.setModel(model);
        resetRowOrder();
    }

    public int compareCells(int i, int j, int col)
    {
        TableModel m = this.model;
        Object a = m.getValueAt(i, col);
        Object b = m.getValueAt(j, col);
        if ((a == null) || (b == null))
        {
            if (a == null && b == null)
                return 0;
            if (a == null)
                return -1;
            return 1;
        }
        Class ca = a.getClass();
        if (ca != b.getClass())
            return -1;// can't compare, just return a non-zero value
        // Only the immediate superclass is tested, so the numeric branch catches only direct
        // subclasses of the resolved class; those values are read as Number and compared as
        // doubles.
        Class s = ca.getSuperclass();
        // the compared classes are resolved lazily on first use
        if (numberClass == null)
            numberClass = classForName(xorChars(""));
        if (s == numberClass)
        {
            double ax = ((Number) m.getValueAt(i, col)).doubleValue();
            double bx = ((Number) m.getValueAt(j, col)).doubleValue();
            if (ax < bx)
                return -1;
            if (ax > bx)
                return 1;
            return 0;
        }
        if (dateClass == null)
            dateClass = classForName(xorChars(""));
        if (ca == dateClass)
        {
            long ax = ((Date) m.getValueAt(i, col)).getTime();
            long bx = ((Date) m.getValueAt(j, col)).getTime();
            if (ax < bx)
                return -1;
            if (ax > bx)
                return 1;
            return 0;
        }
        if (stringClass == null)
            stringClass = classForName(xorChars(""));
        if (ca == stringClass)
        {
            int x = ((String) m.getValueAt(i, col)).compareTo((String) m.getValueAt(j, col));

            if (x < 0)
                return -1;
            if (x > 0)
                return 1;
            return 0;
        }
        if (booleanClass == null)
            booleanClass = classForName(xorChars(""));
        if (ca == booleanClass)
        {
            int ia = ((Boolean) m.getValueAt(i, col)).booleanValue() ? 1 : 0;
            int ib = ((Boolean) m.getValueAt(j, col)).booleanValue() ? 1 : 0;
            if (ia == ib)
                return 0;
            return ia != 0 ? 1 : -1;
        }
        // all else, compare strings
        int x =
            m.getValueAt(i, col).toString().compareTo(m.getValueAt(j, col).toString());
        if (x < 0)
            return -1;
        if (x > 0)
            return 1;
        return 0;
    }

    public int compareRows(int i, int j)
    {
        changeCount++;
        // Columns are tried in order and the first nonzero result decides. Descending order
        // negates it, so -1 from compareCells on a column yields 1.
        for (int k = 0; k < sortColumns.size(); k++)
        {
            int col = ((Integer) sortColumns.elementAt(k)).intValue();
            int result = compareCells(i, j, col);
            if (result != 0)
                return ascending ? result : -result;
        }
        return 0;
    }

    public void resetRowOrder()
    {
        int rowCount = this.model.getRowCount();
        this.rowOrder = new int[rowCount];
        for (int i = 0; i < rowCount; i++)
        {
            this.rowOrder[i] = i;
        }
    }

    public void tableChanged(TableModelEvent evt)
    {
        // The row count or content may have changed, so the old permutation is dropped before
        // listeners hear the event.
        resetRowOrder();
        super.tableChanged(evt);
    }

    public void ensureRowOrder()
    {
        // Only a change in length is caught; a change that keeps the row count keeps the stale
        // order.
        if (this.rowOrder.length != this.model.getRowCount())
            resetRowOrder();
    }

    public void resortRows(Object extra)
    {
        ensureRowOrder();
        changeCount = 0;
        // The clone is the source and rowOrder the destination, so both start with the same
        // contents, as mergeSort requires.
        mergeSort(this.rowOrder.clone(), this.rowOrder, 0, this.rowOrder.length);
    }

    public void bubbleSort()
    {
        for (int i = 0; i < getRowCount(); i++)
        {
            for (int j = i + 1; j < getRowCount(); j++)
            {
                // The rows swap when the earlier one compares lower, so with ascending set, rows
                // [1,3,2] become [3,2,1], largest first.
                if (compareRows(this.rowOrder[i], this.rowOrder[j]) == -1)
                {

                    swapRows(i, j);
                }
            }
        }
    }

    /**
     * Sorts dest[low,high) from src and swaps the arrays' roles at each level: the halves are
     * sorted into src and then merged back into dest.
     */
    public void mergeSort(int src[], int dest[], int low, int high)
    {
        if (high - low < 2)
            return;
        int middle = (low + high) / 2;
        mergeSort(dest, src, low, middle);
        mergeSort(dest, src, middle, high);
        int p = low;
        int q = middle;
        // If a range of four or more is already in order across the split, the halves are copied
        // without merging.
        if (high - low >= 4 && compareRows(src[middle - 1], src[middle]) <= 0)
        {
            for (int i = low; i < high; i++)
            {
                dest[i] = src[i];
            }
            return;
        }
        // On ties the lower half is taken first, which keeps equal rows in their earlier relative
        // order.
        for (int i = low; i < high; i++)
        {
            if (p >= middle)
            {
                dest[i] = src[q++];
            }
            else if (q >= high || (compareRows(src[p], src[q]) <= 0))
            {
                dest[i] = src[p++];
            }
            else
            {
                dest[i] = src[q++];
            }
        }
    }

    public void swapRows(int p, int q)
    {
        int t = this.rowOrder[p];
        this.rowOrder[p] = this.rowOrder[q];
        this.rowOrder[q] = t;
    }

    public Object getValueAt(int row, int col)
    {
        ensureRowOrder();
        // For example, with rowOrder {2,0,1}, view row 0 reads wrapped row 2.
        return this.model.getValueAt(this.rowOrder[row], col);
    }

    public void setValueAt(Object val, int row, int col)
    {
        ensureRowOrder();
        this.model.setValueAt(val, this.rowOrder[row], col);
    }

    // sorting additions
    public void sortByColumn(int col)
    {
        sortByColumn(col, true);
    }

    public int getModelRow(int row)
    {
        return this.rowOrder[row];
    }

    public void sortByColumn(int col, boolean ascending)
    {
        this.ascending = ascending;
        sortColumns.removeAllElements();
        sortColumns.addElement(new Integer(col));
        resortRows(this);
        // This calls the inherited forwarder directly, because this class's tableChanged would
        // reset rowOrder to identity and undo the sort just made.
        super.tableChanged(new TableModelEvent(this));
    }

    public void addHeaderListener(JTable table)
    {
        table.setColumnSelectionAllowed(false);
        // Column selection is turned off, and a ColumnSortListener, given this model and the
        // table, is attached to mouse events on the header.
        table.getTableHeader().addMouseListener(new ColumnSortListener(this, table, this));
    }

    // HELPER CONSTANTS, FUNCTIONS!
    static Class booleanClass;
    static Class numberClass;
    static Class stringClass;
    static Class dateClass;

    /**
     * Fills the static class fields above on first use in compareCells, and all instances share
     * them. A missing class becomes NoClassDefFoundError, which is unchecked, so callers declare
     * nothing.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // XOR-decodes an obfuscated string with a repeating five-value key
    private static String xorChars(String original)
    {
        char[] chars = original.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 0x50;
                break;
            case 1:
                key = 0x48;
                break;
            case 2:
                key = 0x4;
                break;
            case 3:
                key = 0x48;
                break;
            default:
                key = 0x3d;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        return new String(chars);
    }
}
