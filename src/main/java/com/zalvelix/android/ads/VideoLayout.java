/*
 * A full-screen overlay for the custom view a WebChromeClient hands over. If that view is a
 * FrameLayout whose focused child is a VideoView, the video moves into this layout and plays under
 * a loading spinner until prepared, then gets a replay overlay on completion. Any other
 * FrameLayout is shown as it is, and a non-FrameLayout view is not added. dismiss stops playback,
 * tells the callback the view is hidden and removes this layout from its FrameLayout parent.
 * PlayClickListener reads videoView and completionLayout directly.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

final class VideoLayout extends RelativeLayout implements OnCompletionListener, OnErrorListener, OnPreparedListener{

	private CustomViewCallback callback;
	private ProgressBar progressBar;
	private RelativeLayout videoContainer;
	RelativeLayout completionLayout;
	private LinearLayout loadingLayout;
	VideoView videoView;
	private boolean isNonVideo = false;
	
	/**
	 * This constructor leaves callback and videoView null, so dismiss applies only to layouts
	 * built with the four-argument constructor.
	 */
	public VideoLayout(Context context) {
		super(context);
	}


	public VideoLayout(Context context, View customView, int requestedOrientation, CustomViewCallback callback) {
		super(context);
		this.callback = callback;

		if(customView instanceof FrameLayout){
			FrameLayout frame = (FrameLayout) customView;
			// Only the frame's focused child is checked; a VideoView that is not focused falls to
			// the non-video branch.
			if(frame.getFocusedChild() instanceof VideoView){
				this.videoView = (VideoView) frame.getFocusedChild();
				// Dropping the media controller hides the stock playback controls. The video must
				// leave the frame before being added here, because a view can have only one
				// parent.
				videoView.setMediaController(null);
				frame.removeView(videoView);
				setBackgroundColor(Color.BLACK);
				this.videoContainer = new RelativeLayout(context);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				videoView.setLayoutParams(lp);

				videoContainer.addView(videoView);
				this.addView(videoContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

				this.loadingLayout = new LinearLayout(context);
				RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				this.loadingLayout.setLayoutParams(loadingParams);

				this.loadingLayout.setOrientation(LinearLayout.VERTICAL);
				this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
				this.progressBar.setBackgroundColor(Color.TRANSPARENT);
				this.loadingLayout.addView(progressBar);

				TextView loadingText = new TextView(context);
				loadingText.setText(HashUtil.localize(StringPool.decodeString(605)));
				this.loadingLayout.addView(loadingText);
				// The loading layout is added after the video container, so it draws on top until
				// onPrepared hides it.
				this.addView(this.loadingLayout);

				videoView.setOnPreparedListener(this);
				videoView.setOnErrorListener(this);
				videoView.setOnCompletionListener(this);

				// The listeners are set before playback starts, so prepare, error and completion
				// events reach this layout.
				videoView.start();
			}else{
				this.isNonVideo = true;
				this.setBackgroundColor(Color.BLACK);
				addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
			}

		}

	}

    @Override
  	public final boolean onTouchEvent(MotionEvent event) {
  		// Consumes every touch so nothing beneath the full-screen overlay receives it.
  		return true;
  	}

	protected final void dismiss(){
		// Non-video content has no VideoView to stop.
		if (!isNonVideo)
			videoView.stopPlayback();

		callback.onCustomViewHidden();
		// The parent is fetched before removal, and the cast requires it to be a FrameLayout, such
		// as a decor view.
		FrameLayout decor = (FrameLayout)this.getParent();

		removeAllViews();
		decor.removeView(this);
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		Context context = getContext();
		this.completionLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		completionLayout.setLayoutParams(lp);
		
		ImageView background = new ImageView(context);
		background.setBackgroundResource(android.R.drawable.toast_frame);
		
		RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		completionLayout.addView(background, backgroundParams);
		
		ImageView replay = new ImageView(context);
		replay.setBackgroundResource(android.R.drawable.ic_media_play);
		replay.setOnClickListener(new PlayClickListener(this));
		
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_IN_PARENT);
		completionLayout.addView(replay, rp);
		
		this.addView(completionLayout);
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error to VideoView's default handling.
        return false;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		// Hides the spinner and its text once the media is ready to play.
		this.loadingLayout.setVisibility(View.GONE);
	}
	
}
