/*
 * Posts the file as one multipart part named "file" with type image/png to a fixed local simulator
 * address. The raw response body becomes link 0 of the collector entry.
 */
package jbiu.io.uploaders;

import java.io.IOException;

import jbiu.model.ULInfo;
import jbiu.model.UploaderConfig;

import model.transfer.linkcollector.ILinkCollectorEntry;

import shoshone.httpclient.MultipartFile;
import shoshone.httpclient.ShoshoneClient;

import util.exception.CancelException;

public class SimulatorUploader extends Uploader {

    public SimulatorUploader(ULInfo ulInfo, UploaderConfig config) {
        super(ulInfo, config);
    }

    /**
     * Created anew in each startTransfer, so it is null until the first start; cancel and
     * updateCurrentBytes check for null for that reason.
     */
    private ShoshoneClient client;
    @Override
    public void startTransfer() throws IOException, CancelException {
        client = new ShoshoneClient("http://localhost/simulator_imagehost/upload.php");
        try {
            client.createBoundary();
            client.addMultipartFormData(new MultipartFile(client,"file","image/png",ulInfo.getFile()));

            client.applyMultipartRequest();

            ILinkCollectorEntry entry = ulInfo.getCollectorEntry();
            entry.setLink(0, client.getResponse());
        } finally {
            // Closes the connection whether the upload succeeds or throws.
            client.closeConnection();
        }
    }

    public void cancel() {
        if (client != null)
            client.cancel();
    }

    public void updateCurrentBytes() {
        if (client != null)
            ulInfo.updateBytes(client.getTransferedBytes());
    }

}
