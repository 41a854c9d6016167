/*
 * Runs each upload on its own scheduled thread, built from the host config's transfer engine. A
 * thread first logs in to the host if needed, then runs the transfer. Unless stopped, it marks the
 * file finished and adds its links to the host's collector. IO failures count towards a retry
 * limit, and allDone resets the counters.
 */
package jbiu.model;

import java.io.IOException;
import java.nio.file.Path;

import jbiu.io.login.LoginException;
import jbiu.io.login.LoginManager;
import jbiu.io.uploaders.Uploader;

import model.transfer.ScheduledTransferManager;
import model.transfer.Status;
import model.transfer.TransferEngine;
import model.transfer.TransferObserver;
import model.transfer.linkcollector.LinkCollector;
import model.transfer.linkcollector.LinkCollectorEntry;

import net.util.Proxy;

import scheduler.SchedulerRunnable2;

import util.exception.CancelException;

public class ScheduledUploadManager extends ScheduledTransferManager implements UploadManager {
	public ScheduledUploadManager(int maxThreads, Proxy proxy){
		super(maxThreads, proxy);
	}
	
	protected SchedulerRunnable2 createThread(TransferEngine engine) {
		return new UploaderThread((Uploader)engine);
	}

	protected class UploaderThread extends TransferThread{
		protected LinkCollector lc;
		
		public UploaderThread(TransferEngine uploader) {
			super(uploader);
			transferInfo=((Uploader)uploader).getUploadInfo();
			engine=uploader;
			setLinkCollector();
		}
		
		protected void setLinkCollector(){
			UploaderConfig cfg=(UploaderConfig)engine.getCfg();
			lc=cfg.getLinkCollector();
			System.out.println(lc);
		}
		
		public void runAction() {
			ULInfo ulInfo=(ULInfo)transferInfo;
			try{
				UploaderConfig cfg=(UploaderConfig)engine.getCfg();
				System.out.println("file tokens "+ulInfo.getFileTokens());
				System.out.println("host tokens "+cfg.getTokens());
				LoginInfo li=cfg.getLoginInfo();
				// Locking the shared LoginInfo lets only one thread per host log in at a time; the
				// others wait and then check isLoggedIn again.
				if(li!=null)
					synchronized(li){
						if(!li.isLoggedIn()){
							try{
								LoginManager.performLogin(cfg, TransferEngine.getProxy());
							}catch(CancelException e){
								scheduler.stop(id);
								if(!scheduler.isRunning()){
									stopTimer();	
								}						
								return;
							} catch (LoginException e) {
								return;
							}
						}
					}
				
				setTransferStatus(ulInfo, engine, Status.loading);
				engine.startTransfer();
				
				// Only an unstopped transfer counts: the bytes are set to the full size, the
				// counters grow and the file's links go to the collector, and then it is marked
				// finished.
				if(!stop){
					ulInfo.updateBytes(ulInfo.getFileSize());
					System.out.println("set status finished");
					filesCounter++;
					bytesOfFinishedTransfers+=ulInfo.getFileSize();
					lc.addEntry(ulInfo.getCollectorEntry());
					setTransferStatus(ulInfo, engine, Status.finished);
				}
			}
			catch (CancelException e) {
				System.out.println("Cancel-Exc");
				//thread wurde scheinbar unterbrochen -> in notRunning
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("IOexc");
				//setze nur, wenn noch keine "Antwort" gekommen ist
				if(ulInfo.getStatus()!=Status.stopped){
					//maximale Anzahl erreicht? insg. 1+maxTries Versuche
					if(maxTries>-1){
						// Once the try count equals maxTries the error is recorded, otherwise
						// nextTry is called; a negative maxTries does neither.
						if(ulInfo.getTries()==maxTries){
							ulInfo.setError(e);
							
						} 
						else{
							ulInfo.nextTry();
						}
					}
				}
			}
		}
	}
	
	public void allDone() {
		stopTimer();
		for(TransferObserver o: obs)
			o.updateFinishedAll();
		numberOfFiles=0;
		filesCounter=0;
	}
	
	@Override
	public void addUpload(ULInfo ulInfo, UploaderConfig cfg) throws IOException{
		TransferEngine engine=cfg.getEngine(ulInfo);
		add(engine, createThread(engine));
	}
	
	@Override
	public ULInfo createULInfo(Path f, int linksPerLinkCollectorEntry) throws IOException{
		LinkCollectorEntry le=new LinkCollectorEntry(linksPerLinkCollectorEntry);
		le.setFile(f);
		
		return new ULInfo(f, le);
	}
}
