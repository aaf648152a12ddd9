/*
 * Handles the replay button on VideoLayout's completion overlay: if the video is not playing, it
 * hides the overlay and restarts playback.
 */
package com.zalvelix.android.ads;

import android.view.View;

final class PlayClickListener implements View.OnClickListener{
	private VideoLayout layout;
	
	PlayClickListener(VideoLayout layout){
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		if(!layout.videoView.isPlaying()){
			layout.completionLayout.setVisibility(View.GONE);
			layout.videoView.start();
		}
  } 
}
