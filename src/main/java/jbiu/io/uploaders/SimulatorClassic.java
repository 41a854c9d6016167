/*
 * Fakes an upload with no network traffic: once a second it adds a fixed step to a byte counter
 * until the counter reaches the file size, then fills the collector entry with made-up links built
 * from the file name. cancel() only sets a volatile flag that the loop checks each tick, and
 * updateCurrentBytes() reports the counter, so both may be called from other threads.
 */
package jbiu.io.uploaders;

import java.io.IOException;

import jbiu.model.TokenManager;
import jbiu.model.ULInfo;
import jbiu.model.UploaderConfig;

import model.transfer.linkcollector.ILinkCollectorEntry;

import util.exception.CancelException;

public class SimulatorClassic extends Uploader {

    public SimulatorClassic(ULInfo info, UploaderConfig cfg) {
        super(info, cfg);
    }

    boolean err = false;
    volatile boolean cancel;
    volatile long bytes;
    @Override
    public void startTransfer() throws IOException, CancelException {

        cancel = false;

        TokenManager.resolve("$TEST", ulInfo, getCfg(), null);

        // Speed grows with the transfer info's id: id 0 adds 10240 bytes per tick and id 2 adds
        // 30720.
        long bps = 10*1024 * (info.getId()+1);
        bytes=0;
        long size = ulInfo.getFileSize();

        // The counter may overshoot the size; a 15000-byte file with a 10240 step ends at 20480
        // after two ticks.
        while(bytes < size) {

            bytes += bps;

            // The flag is checked after each step and before sleeping, and the upload info is
            // reset before the cancel is thrown.
            if (cancel) {
                ulInfo.reset();
                throw new CancelException();
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {}

        }

        ILinkCollectorEntry entry = ulInfo.getCollectorEntry();
        entry.setLink(0, ulInfo.getFileName() + "viewlink");
        // Index 0 holds the view link, so fake links fill indexes 1 to the link type count minus
        // one.
        for(int i=1;i<getCfg().getLinkTypeCount();i++) {
            entry.setLink(i, ulInfo.getFileName() + "otherlink" + i);
        }

        if (err) {
            err = false;
            throw new IOException();
        }
    }

    public void updateCurrentBytes() {
        ulInfo.updateBytes(bytes);
    }

    public void cancel() {
        cancel = true;
    }

}
