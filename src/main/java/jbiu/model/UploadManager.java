/*
 * Transfer manager for uploads: it builds a ULInfo for a file, queues it with its host config, and
 * reports file counts.
 */
package jbiu.model;

import java.io.IOException;
import java.nio.file.Path;

import model.transfer.TransferManager;
import model.transfer.TransferObserver;

public interface UploadManager extends TransferManager<TransferObserver> {
		int getFileCounter();
		
		int getNumberOfFiles();
		
		void addUpload(ULInfo upload, UploaderConfig cfg) throws IOException;
		
		ULInfo createULInfo(Path file, int linksPerLinkCollectorEntry) throws IOException;
}
