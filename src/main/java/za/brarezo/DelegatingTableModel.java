package za.brarezo;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DelegatingTableModel extends AbstractTableModel
        implements TableModelListener
{
    protected TableModel model;

    // A member variable called "model" holds a reference to the TableModel
    // whose data is manipulated. In order to allow dynamic replacement of the
    // underlying model, getModel() and setModel() are provided.

    public TableModel getModel()
    {
        return model;
    }

    public void setModel(TableModel model)
    {
        // Registers as a listener to changes on the new model.
        this.model = model;
        model.addTableModelListener(this);
    }

    // The following methods basically just delegate to the underlying model.
    public Object getValueAt(int row, int column)
    {
        return model.getValueAt(row, column);
    }

    public void setValueAt(Object aValue, int row, int column)
    {
        model.setValueAt(aValue, row, column);
    }

    public int getRowCount()
    {
        if (model == null)
        {
            return 0;
        }
        return model.getRowCount();
    }

    public int getColumnCount()
    {
        if (model == null)
        {
            return 0;
        }
        return model.getColumnCount();
    }

    public String getColumnName(int column)
    {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column)
    {
        return model.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column)
    {
        return model.isCellEditable(row, column);
    }

    // Forwards a TableModelEvent on to the listeners of this model to keep
    // the view and other listeners up to date on changes to the model.
    public void tableChanged(TableModelEvent e)
    {
        fireTableChanged(e);
    }
}
