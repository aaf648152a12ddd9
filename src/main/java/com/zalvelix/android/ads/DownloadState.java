/*
 * Holds the resume state of one file download. The total length is kept in a side file next to the
 * download, and the downloaded length comes from the download file's current size. DownloadThread
 * reads both to build a range request, updates them as bytes arrive, and calls save whenever the
 * total becomes known.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

final class DownloadState {
    int threshold      = 0;
	int totalLength        = 0;
	int downloadedLength   = -1;
	
	String filePath;
	String url;
	
	DownloadState(String filePath, String url, int threshold){
		this.filePath	  = filePath;
		this.url          = url;
		this.threshold    = threshold;

        DataInputStream dis = null;
        try {
            // A missing or unreadable state file leaves totalLength at 0, meaning unknown.
            dis = new DataInputStream(new FileInputStream(getStateFilePath()));
            totalLength = dis.readInt();
        } catch (final Exception e) {

        } finally {
            if (dis != null) try { dis.close(); } catch (final Exception ex) {}
        }

		//Current downloaded length
		this.downloadedLength = (int) new File(this.filePath).length();
	}
	
	private String getStateFilePath(){
		return filePath+ StringPool.decodeString(805);
	}
	
	/**
	 * Is download complete
	 */
	final boolean isComplete(){
		// An unknown total (0 or less) never counts as complete. With a total of 5000, the
		// download is complete once 5000 or more bytes are on disk.
		return (totalLength > 0) ? downloadedLength >= totalLength : false;
	}
	
	/**
	 * Save current downloaded state
	 */
	final void save(){
        DataOutputStream dos = null;
        try {
            // Overwrites the side file with the total length only; downloadedLength is not stored
            // because it is rebuilt from the file size.
            dos = new DataOutputStream(new FileOutputStream(getStateFilePath()));
            dos.writeInt(totalLength);
            dos.flush();
        } catch (final Exception e) {

        } finally {
            if (dos != null) try { dos.close(); } catch (final Exception ex) {}
        }
	}
	
	@Override
	public final String toString(){
		return StringPool.decodeString(811) + filePath + StringPool.decodeString(844) + url + StringPool.decodeString(852) + threshold + StringPool.decodeString(867) + totalLength + StringPool.decodeString(880) + downloadedLength;
	}
	
}
