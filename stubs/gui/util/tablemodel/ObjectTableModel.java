package gui.util.tablemodel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Stand-in for the framework's table model whose rows are found by the object they show.
 */
public class ObjectTableModel<T> extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	private final List<T> values = new ArrayList<T>();

	public ObjectTableModel(String[] columns) {
		super(columns, 0);
	}

	public void addRow(T value, Object[] row) {
		values.add(value);
		addRow(row);
	}

	/**
	 * Shows the new data in the row of that object; an object without a row is left out.
	 */
	public void setData(T value, Object[] row) {
		int i = values.indexOf(value);
		if (i >= 0)
			for (int column = 0; column < row.length; column++)
				setValueAt(row[column], i, column);
	}

	public void removeRowByValue(T value) {
		int i = values.indexOf(value);
		if (i >= 0) {
			values.remove(i);
			removeRow(i);
		}
	}

	public T getValue(int row) {
		return values.get(row);
	}
}
