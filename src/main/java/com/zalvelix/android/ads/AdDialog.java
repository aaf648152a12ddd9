/*
 * Shows an ad page full-screen in a translucent dialog that wraps a BrowserPanel, and closes its
 * owner's video overlay on exit. AdLinkHandler creates the dialog and calls showUrl.
 * resetAndDismiss and the back key both work on the owner's loaded and videoLayout fields, so a
 * video shown over the page is closed before the page itself.
 */
package com.zalvelix.android.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

final class AdDialog extends Dialog {	
	private BrowserPanel contentView;
	final AdLinkHandler owner;

	public AdDialog(AdLinkHandler handler, Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.owner = handler;

		// The window is maximized before the content view is set, so the panel fills the
		// full-screen theme.
		HashUtil.maximizeWindow(getWindow());
		this.contentView = new BrowserPanel(this, context);
		this.setContentView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
	
	protected final void resetAndDismiss(){
		// A video overlay is cleared only when loaded is set. pending is reset only when a panel
		// exists, which lets handleUrl open a new dialog afterwards.
		if(owner.loaded){
			//Handle Exit Pending Video
			if(owner.videoLayout != null){
				owner.videoLayout.dismiss();
				owner.videoLayout = null;
				owner.loaded = false;
			}
		}
		
		if(contentView != null){
			BrowserPanel.dismissPanel(contentView);
			owner.pending = false;
		}
	}
	
	protected final void showUrl(String url){
		if(contentView != null){
			contentView.showUrl(url);
			show();
		}
	}

	@Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
        // Only the back key's down event is caught. While a video overlay is open, the key closes
        // the video and is consumed, so the dialog stays up. Otherwise the event goes to the
        // default Dialog handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	//Handle video dismiss
    		if(owner.loaded && owner.videoLayout != null){
    			owner.videoLayout.dismiss();
    			owner.videoLayout = null;
    			owner.loaded = false;

    			handled = true;
    		}
        }
        
        if(!handled)
        	handled = super.dispatchKeyEvent(event);

        return handled;
	}

}
