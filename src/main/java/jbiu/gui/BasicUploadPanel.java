/*
 * Panel that lists running uploads in a read-only table above a log panel, with a totals panel at
 * the bottom. It registers itself as an observer of the UploadManager and updates the table in
 * each transfer callback, keyed by the ULInfo object that every callback casts from TransferInfo.
 * When an upload finishes, its row is removed and a line is logged. Once all uploads finish, the
 * totals are refreshed, the speed is reset and the empty onFinish hook is called for subclasses.
 */
package jbiu.gui;

import gui.table.TableProgressBar;
import gui.transfer.InfoPanel;
import gui.util.GuiUtil;
import gui.util.logpanel.LogPanel;
import gui.util.tablemodel.ObjectTableModel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import jbiu.init.JBIU;
import jbiu.model.JBIUModel;
import jbiu.model.ULInfo;
import jbiu.model.UploadManager;

import model.transfer.TransferInfo;
import model.transfer.TransferManager;
import model.transfer.TransferObserver;

import settings.Settings;
import settings.SettingsLoadable;

public class BasicUploadPanel extends JPanel implements TransferObserver, SettingsLoadable {

	private static final long serialVersionUID = 1L;
	
	protected ObjectTableModel<ULInfo> tableModel;
	protected JTable downloadsTable;
	protected JScrollPane scrollDownloadTable;
	protected JSplitPane splitPane;
	protected UploadManager uploadMan;
	protected InfoPanel infoPanel;
	protected LogPanel logPanel;
	
	
	public BasicUploadPanel(UploadManager manager) {

		// The localized progress title is kept so the progress-bar renderer can be attached by
		// column name below.
		final String progress = JBIU.rm().getLocalizedString("colPercent");
		// Every row array written in the callbacks must follow this column order: status, file,
		// uploaded, percent, speed, ETA, size.
		tableModel = new ObjectTableModel<ULInfo>(
				new String[]{
						JBIU.rm().getLocalizedString("colStatus"),
						JBIU.rm().getLocalizedString("colFile"),
						JBIU.rm().getLocalizedString("colUploaded"), 
						progress, 
						JBIU.rm().getLocalizedString("colSpeed"), 
						JBIU.rm().getLocalizedString("colETA"), 
						JBIU.rm().getLocalizedString("colSize")}	
		) {
			private static final long serialVersionUID = -5436550274263850704L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}

		};

		downloadsTable = new JTable(tableModel);
		downloadsTable.setBackground(Color.WHITE);
		downloadsTable.setFillsViewportHeight(true);
		downloadsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	
		TableProgressBar tableProgress = new TableProgressBar();
		tableProgress.setBackground(Color.WHITE);
		downloadsTable.getColumn(progress).setCellRenderer(tableProgress);
		scrollDownloadTable = new JScrollPane(downloadsTable);

		infoPanel = new InfoPanel(JBIU.rm());
		logPanel = new LogPanel();
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollDownloadTable, logPanel);
		
		uploadMan = manager;
		// Registered only after the table and info panel exist, because the callbacks write to
		// both.
		manager.addObserver(this);
		

		// The divider between the table and the log is restored from the tableLogDividerLocation
		// setting.
		splitPane.setDividerLocation(JBIUModel.getSettings().getInt("tableLogDividerLocation"));
		
		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
		add(infoPanel, BorderLayout.SOUTH);
		
	}
	
	
	/**
	 * Empty hook that updateFinishedAll calls last; subclasses override it to react when
	 * everything is done.
	 */
	public void onFinish() {
		
	}
	
	@Override
	public void loadSettings(Settings settings) {
		
		
	}

	@Override
	public void saveSettings(Settings settings) {

		
	}

	@Override
	public void updateAddTransfer(TransferInfo info) {
		ULInfo ulInfo = (ULInfo)info;
		// A new row starts at zero bytes and zero percent, with null speed and ETA until the first
		// speed update.
		tableModel.addRow(
				ulInfo,
				new Object[]{ulInfo.getStatus(), ulInfo.getFileName(), GuiUtil.formatBytes(0.0), 0,
				null, null, GuiUtil.formatBytes(ulInfo.getFileSize())}
		);
		
		infoPanel.update(uploadMan.getTransferredBytes(), uploadMan.getFileCounter(), uploadMan.getNumberOfFiles());
	}

	@Override
	public void updateRemoveTransfer(TransferInfo info) {
	}

	@Override
	public void updateStopTransfer(TransferInfo info) {
		ULInfo ulInfo = (ULInfo)info;
		
		// A stopped upload shows zero bytes and zero percent again, with speed and ETA blanked.
		tableModel.setData(
				ulInfo, 
				new Object[]{ulInfo.getStatus(), ulInfo.getFileName(), GuiUtil.formatBytes(0.0), 0,
				"", "", GuiUtil.formatBytes(ulInfo.getFileSize())}
		);
		
	}

	@Override
	public void updateTransferFinished(TransferInfo info) {
		ULInfo ulInfo = (ULInfo)info;
		
		System.out.println("remove");
		
		// Rows are found by their ULInfo value, so the table must hold that same object.
		tableModel.removeRowByValue(ulInfo);
		logPanel.addToLog(JBIU.rm().getLocalizedString("finish") + " " + ulInfo.getFileName());
		
		infoPanel.update(uploadMan.getTransferredBytes(), uploadMan.getFileCounter(), uploadMan.getNumberOfFiles());
	}

	@Override
	public void updateSpeed(TransferInfo info) {
		ULInfo ulInfo = (ULInfo)info;
		int p = 0;
		long bytes = ulInfo.getCurrentBytes();
		long speed = ulInfo.getSpeed();
		
		System.out.println(bytes);
		
		if (ulInfo.getFileSize() > 0) {
			// Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
			// 2048 = 25. A file size of 0 leaves p at 0 and avoids dividing by zero.
			p = (int) ((bytes * 100) / ulInfo.getFileSize());
		}
		
		tableModel.setData(
			ulInfo, 
			new Object[]{
					ulInfo.getStatus(), 
					ulInfo.getFileName(), 
					GuiUtil.formatBytes(bytes),
					p,
					GuiUtil.formatSpeed(speed),
					GuiUtil.formatETA(speed, ulInfo.getFileSize(), bytes),
					GuiUtil.formatBytes(ulInfo.getFileSize())
			}
		);
		
		
	}

	@Override
	public void updateTotalSpeed(TransferManager<TransferObserver> transferManager, long speed) {
		infoPanel.updateSpeed(speed);
	}

	@Override
	public void updateRemoveAll() {
		
	}
	
	/**
	 * Returns the id of the ULInfo shown in the selected table row.
	 */
	public int getSelectedDownloadId() {
		return tableModel.getValue(downloadsTable.getSelectedRow()).getId();
	}

	@Override
	public void updateEnqueue(TransferInfo info) {
		// Same percent calculation as updateSpeed, but speed and ETA are shown blank while the
		// upload waits in the queue.
		ULInfo ulInfo = (ULInfo)info;
		int p = 0;
		long bytes = ulInfo.getCurrentBytes();
		
		if (ulInfo.getFileSize() > 0) {
			p = (int) ((bytes * 100) / ulInfo.getFileSize());
		}
		
		tableModel.setData(
				ulInfo,
				new Object[]{
					ulInfo.getStatus(), 
					ulInfo.getFileName(), 
					GuiUtil.formatBytes(bytes),
					p,
					"",
					"",
					GuiUtil.formatBytes(ulInfo.getFileSize())
					}
		);
	}

	@Override
	public void updateFinishedAll() {
		// Final totals are drawn before the speed is reset and the hook runs.
		infoPanel.update(
				uploadMan.getTransferredBytes(), 
				uploadMan.getFileCounter(), 
				uploadMan.getNumberOfFiles()
		);
		infoPanel.updateSpeed(0);
		onFinish();
	}

	@Override
	public void updateStopAllTransfers() {
	    // Only the speed shown is reset; the table rows stay as they are.
	    infoPanel.updateSpeed(0);
	}
}
