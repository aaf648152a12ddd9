/*
 * Downloads one URL on its own thread, appending to an app-private file named by the URL's cache
 * key, with the resume offset taken from the state's file size. It requests only the remaining
 * range and learns the total length from the response. It reports through two listeners:
 * ReachListener once the threshold percentage is reached (or with status 4 on failure), and
 * BufferListener with each percentage. Clearing running stops the loop after the current read, and
 * the finally block removes the entry from CacheManager's map whatever the outcome.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadThread extends Thread {
	private Context context;
	private DownloadState    state;
	BufferListener progressListener;
	ReachListener reachListener;
	private boolean reached    = false;
	    private int percent    = 0;

    boolean running;
	
	DownloadThread(Context context, DownloadState state){
		this.context   = context;
		this.state     = state;
	}
	
	/**
	 * Notify listeners about download progress
	 */
	private final void notifyProgress(){
		//Notify threshold event
		if(state.totalLength > 0 && ((long) state.downloadedLength * 100) / state.totalLength >= state.threshold && !reached){
			reached = true;
			if(reachListener != null)
				reachListener.onDownloadReachBuffer(state.url);
		}
		
		//A stream that ended with no bytes is complete
		percent = (state.totalLength > 0) ? (int) (((long) state.downloadedLength * 100) / state.totalLength) : 100;
		if(progressListener != null)
			progressListener.onDownloadBufferUpdate(percent);
	}
	
	@Override
	public final void run(){
        HttpURLConnection connection = null;
        InputStream inputStream      = null;
        FileOutputStream fos         = null;
		try {
			URL url = new URL(state.url);
			connection = (HttpURLConnection) url.openConnection();
			
			if(state.downloadedLength > 0){
				// When resuming, the range header is built around downloadedLength so that only
				// the bytes after those on disk are requested.
				String bytesRange = StringPool.decodeString(898)+state.downloadedLength+ StringPool.decodeString(905);
				connection.setRequestProperty(StringPool.decodeString(907), bytesRange);
			}
			
			if(state.totalLength <= 0){
			    int length = connection.getContentLength();
                if(length >= 0){
                    // The content length covers only the requested remainder, so the bytes already
                    // on disk are added: 400 on disk plus a 600-byte response gives a total of
                    // 1000. A zero-length remainder is already complete, so the threshold is
                    // reported and no stream is opened.
                    state.totalLength = length + state.downloadedLength;
                    state.save();
                    if(state.isComplete()){
                        if(reachListener != null)
                            reachListener.onDownloadReachBuffer(state.url);
                        return;
                    }
                }
            }	
			
			inputStream  = connection.getInputStream();
			fos          = context.openFileOutput(CacheManager.toCacheKey(state.url), Context.MODE_APPEND);
           
            if(fos == null)
		        return;
		        
			int read = 0;
			// Reads in 100 KB chunks (102400 bytes), writing and flushing each chunk before the
			// count advances.
			int bufferSize 			= 100*1024;
			byte[] buffer     		= new byte[bufferSize];
			running = true;
			while(running){
				read = inputStream.read(buffer);
				if(read == -1){
					//Update total length
					if(state.totalLength <= 0){
						// When the server gave no length, the final byte count becomes the total
						// at end of stream, and progress is reported then.
						state.totalLength = state.downloadedLength;
						state.save();
						notifyProgress();
					}
					break;
				}
				
				fos.write(buffer, 0, read);
				fos.flush();
				state.downloadedLength   += read;
				
				//Notify current progress
				if(state.totalLength > 1){
					notifyProgress();
				}
				
			}
		} catch (final Exception e) {
			// A failed download reaches the owner as status 4 (error) for its URL
			if(reachListener != null)
				reachListener.report(state.url, 4);
		} finally {
            if (fos != null) try { fos.close(); } catch (final Exception e) {}
            if (inputStream != null) try { inputStream.close(); } catch (final Exception e) {}
            if (connection != null) connection.disconnect();
            CacheManager.getCacheMap().remove(state.filePath);
		}
	}

}
