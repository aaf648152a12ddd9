/*
 * Receives download progress from DownloadThread and stores the percentage on the owning
 * VideoView2.
 */
package com.zalvelix.android.ads;

class BufferListener{
    final VideoView2 owner;

    BufferListener(VideoView2 videoView) {
      this.owner = videoView;
    }
    
    public void onDownloadBufferUpdate(int percent){
    	owner.bufferedPercent = percent;
    }
  }
