/*
 * Tests the settings dialog: OK keeps and Cancel drops the thread limit, a new link template and
 * the proxy, and the kept thread limit is checked by counting how many uploads run at once; the
 * terms-of-service page and the multi-host list; and the update menu item reading changed host
 * files from a local update source. The server runs at 40000 bytes per second, so with 100000
 * bytes or more per file each upload takes over two seconds and can be seen running. The tests
 * share one program and server.
 */
package jbiu.gui.settings;

import static jbiu.TestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jbiu.gui.GUIUploaderConfig;
import jbiu.gui.HosterInfoDialog;
import jbiu.gui.LinkCollectorGUI;
import jbiu.gui.UploaderGUI;
import jbiu.init.JBIU;
import jbiu.io.ConfigLoader2;
import jbiu.model.ConfigModel;
import jbiu.model.JBIUModel;
import jbiu.model.template.LinkTemplate;
import net.util.Proxy;
import net.util.ProxySettings;
import settings.Settings;

class SettingsDialogTest {
	private static UploaderGUI gui;

	@BeforeAll
	static void start() throws Exception {
		startServer(40000);
		gui = startProgram();
	}

	private static Settings settings() {
		return JBIU.getInstance().getSettings();
	}

	private static SettingsDialog open() throws Exception {
		SwingUtilities.invokeLater(() -> gui.getJMenuBar().getMenu(0).getItem(1).doClick());
		return window(SettingsDialog.class);
	}

	/**
	 * A group is the component whose TitledBorder has that title.
	 */
	private static JComponent group(SettingsDialog d, String title) {
		return find(d, JComponent.class,
				c -> c.getBorder() instanceof TitledBorder && ((TitledBorder) c.getBorder()).getTitle().equals(title));
	}

	/**
	 * The click hides the dialog; after that, the empty edt call waits for the work the click
	 * queued before the test reads the settings.
	 */
	private static void press(SettingsDialog d, String button) throws Exception {
		edt(() -> {
			button(d, button).doClick();
			return null;
		});
		waitFor("the dialog closed", () -> !d.isShowing());
		edt(() -> null);
	}

	@Test
	void okKeepsThePagesChangesAndCancelDropsThem() throws Exception {
		SettingsDialog d = open();
		edt(() -> {
			// The first spinner is the one saved as maxThreads, as the check after OK shows.
			find(d, JSpinner.class, s -> true).setValue(1);
			// The name and value fields of a new template are the text fields that share a parent
			// with the "+" button.
			List<JTextField> template = findAll(button(d, "+").getParent(), JTextField.class);
			template.get(0).setText("Wrapped");
			template.get(1).setText("[img]$LINK$[/img]");
			button(d, "+").doClick();
			JComponent proxy = group(d, "Proxy");
			find(proxy, JCheckBox.class, c -> true).setSelected(true);
			findAll(proxy, JTextField.class).get(0).setText("proxy.invalid");
			// the port is a number field: typed text is kept once it is a number
			JFormattedTextField port = (JFormattedTextField) findAll(proxy, JTextField.class).get(1);
			port.setText("3128");
			port.commitEdit();
			return null;
		});
		press(d, "OK");
		assertEquals(1, settings().getInt("maxThreads"));
		Proxy proxy = ProxySettings.getProxySettings(settings());
		assertEquals(3128, ((InetSocketAddress) proxy.address()).getPort());
		// The proxy is turned off again so that the uploads below do not go to proxy.invalid.
		settings().set("proxyEnabled", false);

		SettingsDialog cancelled = open();
		edt(() -> {
			find(cancelled, JSpinner.class, s -> true).setValue(5);
			return null;
		});
		press(cancelled, "Cancel");
		assertEquals(1, settings().getInt("maxThreads"));

		upload(gui, "Image host", images("a.png", "b.png", "c.png"));
		// The upload table has 7 columns, and column 0 holds each row's status text.
		JTable rows = find(gui, JTable.class, t -> t.getColumnCount() == 7);
		List<Integer> running = new ArrayList<Integer>();
		// Every 100 ms, until the collector shows, the rows whose status is "uploading" are
		// counted; with maxThreads at 1 the largest count seen must be 1.
		while (!edt(() -> LinkCollectorGUI.getInstance().isShowing())) {
			running.add(edt(() -> {
				int n = 0;
				for (int i = 0; i < rows.getRowCount(); i++)
					n += rows.getValueAt(i, 0).toString().equals("uploading") ? 1 : 0;
				return n;
			}));
			Thread.sleep(100);
		}
		awaitLinkCollector();
		assertEquals(1, (int) running.stream().max(Integer::compare).get());

		gui = restartProgram(gui);
		// After the restart the first modifier is the template added with "+".
		LinkTemplate added = JBIUModel.getModifiers().get(0);
		assertEquals("[img]$LINK$[/img]", added.getValue2());
	}

	@Test
	void theToSPageShowsAHostsRulesAndKeepsAcceptanceAndMultiHosts() throws Exception {
		SettingsDialog d = open();
		// On this page the host box is the one with 3 items, which tells it apart from other host
		// boxes.
		JComboBox<?> hosts = edt(() -> find(d, JComboBox.class, c -> c.getItemAt(0) instanceof GUIUploaderConfig
				&& c.getItemCount() == 3));
		edt(() -> {
			for (int i = 0; i < hosts.getItemCount(); i++)
				if (hosts.getItemAt(i).toString().equals("Image host, with account"))
					hosts.setSelectedIndex(i);
			return null;
		});
		// Posted with invokeLater, because the click opens the info dialog that window then waits
		// for.
		SwingUtilities.invokeLater(() -> button(d, "Read the terms of service").doClick());
		HosterInfoDialog info = window(HosterInfoDialog.class);
		edt(() -> {
			assertTrue(find(info, JTextPane.class, p -> true).getText().contains("http://localhost/imagehost/tos"));
			List<String> labels = new ArrayList<String>();
			for (JLabel l : findAll(info, JLabel.class))
				labels.add(l.getText());
			// The two labels show the host's size limit in bytes and MB and its file types.
			assertEquals(List.of("20971520 Bytes / 20.0 MB", "jpg, png, gif, bmp"), labels);
			button(info, "Close").doClick();
			assertTrue(!info.isShowing());
			button(d, "Always accept the terms of service").doClick();
			JComponent multiHosts = group(d, "Multi host upload distribution");
			button(multiHosts, "+").doClick();
			assertEquals(1, find(multiHosts, JList.class, l -> true).getModel().getSize());
			return null;
		});
		press(d, "OK");
		// Acceptance is saved per host under the config id followed by "_acceptTos".
		assertTrue(settings().getBoolean("imagehost-member_acceptTos"));
		assertEquals(List.of("imagehost-member"), List.of(settings().getStringArray("multiHosts")));
	}

	@Test
	void updateTakesTheChangedHostFilesFromTheUpdateSource() throws Exception {
		// A forced download reports true; an unforced one right after finds nothing changed and
		// reports false.
		assertTrue(ConfigLoader2.downloadUpdates(true), "forced");
		assertFalse(ConfigLoader2.downloadUpdates(false), "nothing changed");
		Path source = Files.createTempDirectory("update");
		// The update source gets copies of the shipped hosts.xml and gui.xml with one change each:
		// the rules URL and a display name.
		Path shipped = Path.of(getClass().getResource("/update/jbiu").toURI());
		Files.createDirectories(source.resolve("jbiu/gallery"));
		Files.writeString(source.resolve("jbiu/hosts.xml"), Files.readString(shipped.resolve("hosts.xml"))
				.replaceFirst("imagehost/tos", "imagehost/rules"));
		Files.writeString(source.resolve("jbiu/gui.xml"), Files.readString(shipped.resolve("gui.xml"))
				.replace("display=\"Image host\"", "display=\"Plain image host\""));
		settings().set("updateSource", source.toString());
		edt(() -> {
			// Run inside edt, so the update has finished when the next line reads the rules URL.
			gui.getJMenuBar().getMenu(0).getItem(2).doClick();
			return null;
		});
		assertEquals("http://localhost/imagehost/rules", ConfigModel.getUploaderConfig("imagehost").getRulesUrl());
		SettingsDialog d = open();
		assertTrue(edt(() -> find(d, JComboBox.class, c -> c.getItemAt(0) instanceof GUIUploaderConfig
				&& c.getItemCount() == 3).getItemAt(2).toString()).equals("Plain image host"));
		press(d, "Cancel");
		upload(gui, "Image host", images("d.png"));
		awaitLinkCollector();
		assertEquals(1, ConfigModel.getUploaderConfig("imagehost").getLinkCollector().getLinks(0,
				new LinkTemplate("none", null)).size());
	}
}
