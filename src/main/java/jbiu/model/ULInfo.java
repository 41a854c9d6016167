/*
 * Upload transfer info for one file: its path and size, the per-file tokens used by TokenManager
 * and conditions, the collector entry that receives its links, and a history of byte increments
 * for the speed. The size is read once, here, and passed to the collector entry.
 */
package jbiu.model;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import model.transfer.TransferInfo;
import model.transfer.linkcollector.ILinkCollectorEntry;

import util.LongRingBuffer;

public class ULInfo extends TransferInfo {
	protected Path file;
	protected Map<String, String> fileTokens;
	protected ILinkCollectorEntry collectorEntry;
	protected long fileSize;
	protected LongRingBuffer byteHistory;
	
	public ULInfo(Path file, ILinkCollectorEntry collectorEntry) throws IOException{
		this.file=file;
		fileSize=Files.size(file);
		fileTokens=new HashMap<>();
		this.collectorEntry=collectorEntry;
		collectorEntry.setSize(fileSize);
		// Holds the byte deltas that getSpeed averages.
		byteHistory=new LongRingBuffer(8);
	}

	public String toString(){
		return status+" "+file;
	}

	public Path getFile() {
		return file;
	}

	public String getFileToken(String token) {
		return fileTokens.get(token);
	}

	public void setFileToken(String name, String value) {
		fileTokens.put(name, value);
	}
	
	public String getFileName(){
		return file.getFileName().toString();
	}
	
	public long getFileSize(){
		return fileSize;
	}
	
	public Map<String, String> getFileTokens() {
		return fileTokens;
	}
	
	@Override
	public synchronized void updateBytes(long bytes) {
		super.updateBytes(bytes);
		// Records the gain since the previous update, using currentBytes and prevBytes from the
		// superclass update.
		byteHistory.put(currentBytes-prevBytes);
	}
	
	public synchronized long getSpeed(){
		long[] arr=byteHistory.getArr();
		long spd=0;
		if(arr.length>0){
			for(int i=0;i<arr.length;i++)
				spd+=arr[i];
			System.out.println(Arrays.toString(arr));
			// Gives the mean stored delta in bytes per update; for example, deltas of 100, 200 and
			// 300 give 200.
			return spd/arr.length;
		}
		return 0;
	}

	public ILinkCollectorEntry getCollectorEntry(){
		return collectorEntry;
	}
	
	public void setFileTokens(Map<String, String> tokens){
		if(tokens!=null)
			for(String token:tokens.keySet())
				setFileToken(token, tokens.get(token));
	}
}
