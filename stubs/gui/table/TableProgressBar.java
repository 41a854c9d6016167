package gui.table;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Stand-in for the framework's table cell showing a percentage as a progress bar.
 */
public class TableProgressBar extends JProgressBar implements TableCellRenderer {
	private static final long serialVersionUID = 1L;

	public TableProgressBar() {
		super(0, 100);
		setStringPainted(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		setValue(value instanceof Integer ? (Integer) value : 0);
		return this;
	}
}
