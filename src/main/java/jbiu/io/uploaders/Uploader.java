/*
 * Base of the uploaders: keeps the transfer info typed as ULInfo and narrows the inherited getters
 * by cast.
 */
package jbiu.io.uploaders;

import jbiu.model.ULInfo;
import jbiu.model.UploaderConfig;

import model.transfer.TransferEngine;

public abstract class Uploader extends TransferEngine {

    protected ULInfo ulInfo;

    public Uploader(ULInfo info, UploaderConfig config) {
        super(info, config);
        // The same object that was given to the superclass, held here under its upload type.
        ulInfo = info;
    }

    @Override
    public ULInfo getTransferInfo() {
        return (ULInfo)super.getTransferInfo();
    }

    @Override
    public UploaderConfig getCfg() {
        return (UploaderConfig)super.getCfg();
    }

    public ULInfo getUploadInfo() {
        return ulInfo;
    }

}
