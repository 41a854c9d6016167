package gui.util.logpanel;

import java.awt.BorderLayout;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Stand-in for the framework's log: lines with the time they were added.
 */
public class LogPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JTextArea log = new JTextArea();

	public LogPanel() {
		super(new BorderLayout());
		log.setEditable(false);
		add(new JScrollPane(log), BorderLayout.CENTER);
	}

	public void addToLog(String line) {
		log.append(LocalTime.now().truncatedTo(ChronoUnit.SECONDS) + " " + line + "\n");
	}
}
