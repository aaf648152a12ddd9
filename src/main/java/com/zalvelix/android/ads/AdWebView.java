/*
 * A WebView for ad content whose settings depend on a lifeCycle mode. Mode 0 keeps cache, zoom,
 * plugins and an icon database. Modes 1 and 2 are transparent, non-zoomable and fixed-size, and
 * they wipe history and cache when attached and detached. Several settings are applied by looking
 * up WebSettings methods by name through reflection, so a name the platform lacks is simply
 * skipped. setSize feeds onMeasure through width and height, and each size change posts a message
 * to a LayoutHandler. Detaching destroys the view, so it must not be reused afterwards.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;

import java.lang.reflect.Method;

final class AdWebView extends WebView {
	String userAgent;
	int mode;
	PageEventListener client;
	/**
	 * A width or height of -1 means "measure normally"; modes 1 and 2 start both at 0 instead.
	 */
	int width    = -1;
	int height   = -1;
	private Handler messageHandler = new LayoutHandler(this);
	
	protected AdWebView(Context context, int lifeCycle) {
		this(context, null, 0, lifeCycle);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	protected AdWebView(Context context, AttributeSet attrs, int defStyle, int lifeCycle) {
		super(context, attrs, defStyle);
		this.mode = lifeCycle;
		
		setFocusable(true);
		setClickable(true);
		
		WebSettings settings = getSettings();
		// The default user agent is read before any setting is changed.
		userAgent = settings.getUserAgentString();
		
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		
		configureSettings(context);
		
	    setDownloadListener(new DownloadHandler(this, context));
	    
	    //Common Initialize
	    settings.setRenderPriority(RenderPriority.HIGH);
	    // Modes other than 0, 1 and 2 get only the common settings above and the clients below.
	    switch(lifeCycle){
			// Cache mode --------------------------------
			case 0:
				setFocusableInTouchMode(true);

				settings.setCacheMode(WebSettings.LOAD_NORMAL);

				settings.setPluginsEnabled(true);
				settings.setSupportZoom(true);

				applyWebFlag(true);
				setIconDatabaseOpen(true);
				applyWebFlagAlt(true);
				break;
			
			// Volatile mode --------------------------------
			case 1:
			case 2:
				// Zeroing the size makes onMeasure report 0 by 0 until setSize supplies a real
				// one, e.g. setSize(320, 50) gives 320 by 50 pixels.
				width 	      = 0;
				height 	      = 0;
				HashUtil.setHardwareAccelerated(this, false);

                setFocusableInTouchMode(false);

                settings.setCacheMode(WebSettings.LOAD_NORMAL);


				setBackgroundColor(Color.TRANSPARENT);
				setVerticalScrollBarEnabled(false);
				setHorizontalScrollBarEnabled(false);

                settings.setSupportZoom(false);

                applyWebFlag(false);

                settings.setSavePassword(false);
                settings.setSaveFormData(false);
                settings.setJavaScriptCanOpenWindowsAutomatically(false);
                settings.setSupportMultipleWindows(false);
                settings.setNavDump(false);
                settings.setPluginsEnabled(false);

				applyWebFlagAlt(true);

				break;

	    	default:
	        break;
	    }
	    
	    setWebViewClient(new PageWebViewClient(this, context));
	    setWebChromeClient(new ChromeClient(this, context));
	}
	
	/**
	 * Scans every public WebSettings method and invokes each whose name matches one of three
	 * decoded names. The first two get true and the third gets the app's files directory path. Any
	 * exception, such as a signature mismatch, ends the scan silently.
	 */
	private void configureSettings(Context context){
		try{
			final Method[] methods  = WebSettings.class.getMethods();
			final String flagMethod 	= StringPool.decodeString(549);
			final String otherFlagMethod 	= StringPool.decodeString(570);
			final String pathMethod    = StringPool.decodeString(589);
			for(int i=0; i < methods.length; ++i) {
				String methodName = methods[i].getName();
				if(flagMethod.equals(methodName) || otherFlagMethod.equals(methodName)){
					methods[i].invoke(getSettings(), new Boolean(true));
				}else if(pathMethod.equals(methodName)){
					final String filesDir = context.getFilesDir().getAbsolutePath();
					methods[i].invoke(getSettings(), filesDir);
				}
			}
		}catch (final Exception e) {

		}
	}
	
	/**
	 * Invokes the first public WebSettings method matching a decoded name, passing the given flag.
	 * It stops after that match and ignores failures.
	 */
	private void applyWebFlag(boolean enable){
		try{
			final String targetName     = StringPool.decodeString(459);
			final Method[] methods   = WebSettings.class.getMethods();
			for(int i=0; i < methods.length; ++i) {
				String methodName = methods[i].getName();
				if(targetName.equals(methodName)){
					methods[i].invoke(getSettings(), new Boolean(enable));
					break;
				}
			}
		}catch (final Exception e) {

		}
	}
	
	/**
	 * Same lookup as applyWebFlag with a different decoded name, passing true.
	 */
	private void applyWebFlagAlt(boolean enable){
		try{
			final String targetName 		 = StringPool.decodeString(437);
			final Method[] methods       = WebSettings.class.getMethods();
			for(int i=0; i < methods.length; ++i) {
				String methodName = methods[i].getName();
				if(targetName.equals(methodName)){
					methods[i].invoke(getSettings(), new Boolean(true));
					break;
				}
			}
		}catch (final Exception e) {

		}
	}
	
	protected final void requestFocusQuietly(){
	    try{
            super.requestFocus();
	    }catch (final Exception e){
	        e.printStackTrace();
	    }
	}
	
	private void clearHistoryQuietly(){
	    try{
            super.clearHistory();
	    }catch (final Exception e){}
	}
	
	/**
	 * Opening points the shared icon database at a private app directory; closing first removes
	 * all icons. Only mode 0 opens it on construction and closes it on detach.
	 */
	private void setIconDatabaseOpen(boolean open){
		if (open) {
            WebIconDatabase.getInstance().open(getContext().getDir(StringPool.decodeString(290), Context.MODE_PRIVATE).getPath());
        } else {
        	WebIconDatabase.getInstance().removeAllIcons();
            WebIconDatabase.getInstance().close();
        }
	}
	
	private void clearCacheQuietly(){
	    try{
            super.clearCache(true);
	    }catch (final Exception e){}
	}
	
	/**
	 * A message is sent only when the size actually changes, so repeated calls with the same size
	 * send nothing.
	 */
	protected final void setSize(int width, int height) {
	    if(this.width != width || this.height != height){
	        this.width = width;
            this.height = height;
            messageHandler.sendMessage(new Message());
	    }
    }
	
	/**
	 * Hands the URL to another activity with the new-task flag, which a non-activity context needs
	 * in order to start one. If no activity handles the intent, the URL loads in this view
	 * instead.
	 */
	protected final void launchUrl(Context context, String url){
		Intent intent = new Intent(StringPool.decodeString(263), Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try{
			context.startActivity(intent);
	    }catch (ActivityNotFoundException e) {
	    	super.loadUrl(url);
	    }
	}

	protected final void loadUrlQuietly(String url){
	    try{
	    	super.loadUrl(url);
	    }catch (final Exception e){

	    }
	}

	protected final String currentUrl(){
		return super.getUrl();
	}
	
	@Override
	protected final void onAttachedToWindow() {
	    // Non-cache modes begin each attach with empty history and cache.
	    if(mode != 0){
	        clearHistoryQuietly();
            clearCacheQuietly();
	    }
		super.onAttachedToWindow();
	}
	
	@Override
	protected final void onDetachedFromWindow() {
		 if(mode == 0){
			setIconDatabaseOpen(false);
		 }else{
	        clearHistoryQuietly();
            clearCacheQuietly();
		 }
		
		 // destroy runs before super.onDetachedFromWindow, so the WebView can no longer load
		 // content after detaching.
		 this.destroy();
		 super.onDetachedFromWindow();
	}
	
	@Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A negative dimension defers to normal WebView measurement. Otherwise the stored size is
        // reported exactly, ignoring the parent's measure specs.
        if(width < 0 || height < 0){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else{
            setMeasuredDimension(width, height);
        }
    }
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
	    // Exceptions from the WebView's touch handling are swallowed and reported as not handled.
	    boolean result = false;

        try{
	        result = super.onTouchEvent(event);
        }catch (final Exception e){

        }
		
		return result;
	}

	@Override
	public final boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// Focus failures are swallowed and reported as false.
		boolean result = false;
	    try{
	    	result = super.requestFocus(direction, previouslyFocusedRect);
	    }catch (final Exception e){}
		return result;
	}
}
