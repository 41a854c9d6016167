package gui.util;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

/**
 * Stand-in for the framework's Swing helpers: formats, clipboard, popups, centring.
 */
public class GuiUtil {
	public static final Border DEFAULT_EMPTY_BORDER = BorderFactory.createEmptyBorder(5, 5, 5, 5);

	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

	public static String formatBytes(double bytes) {
		int unit = 0;
		while (bytes >= 1024 && unit < UNITS.length - 1) {
			bytes /= 1024;
			unit++;
		}
		return String.format(unit == 0 ? "%.0f %s" : "%.1f %s", bytes, UNITS[unit]);
	}

	public static String formatSpeed(long bytesPerSecond) {
		return formatBytes(bytesPerSecond) + "/s";
	}

	/**
	 * @return the time left at that speed as h:mm:ss, or an empty text at no speed
	 */
	public static String formatETA(long speed, long size, long bytes) {
		if (speed <= 0)
			return "";
		long s = Math.max(0, size - bytes) / speed;
		return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	public static Object getSelectedValue(JComboBox<?> cb) {
		return cb.getSelectedItem();
	}

	public static void setClipboardString(String s) {
		StringSelection selection = new StringSelection(s);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}

	/**
	 * Puts the texts on the clipboard, one a line.
	 */
	public static void setClipboardString(List<String> lines) {
		setClipboardString(String.join("\n", lines));
	}

	public static void showPopup(JPopupMenu popup, MouseEvent e) {
		if (e.isPopupTrigger())
			popup.show(e.getComponent(), e.getX(), e.getY());
	}

	public static void addAll(JPopupMenu popup, JComponent[] items) {
		for (JComponent item : items)
			popup.add(item);
	}

	public static void centerWindow(Window w) {
		w.setLocationRelativeTo(null);
	}
}
