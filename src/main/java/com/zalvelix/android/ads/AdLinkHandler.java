/*
 * Sends an ad link either into a single in-app AdDialog or to an external open through HashUtil,
 * depending on AdManager.isEnabled(). The pending flag allows one dialog at a time, and
 * dismissDialog clears it through resetAndDismiss.
 */
package com.zalvelix.android.ads;

import android.content.Context;
import android.webkit.URLUtil;

import java.net.URISyntaxException;

final class AdLinkHandler {
	private AdDialog dialog    = null;
	boolean pending            = false;
	boolean loaded          = false;
	VideoLayout videoLayout = null;
    static AdViewCloser handler;

    AdLinkHandler(){

	}
	
	protected final void dismissDialog(){
		if(dialog != null && pending){
			dialog.resetAndDismiss();
			dialog = null;
		}
	}
	
	protected final void handleUrl(Context context, String url){
		// Null or malformed URLs are dropped without any report.
		if(url == null || !URLUtil.isValidUrl(url)) return;

        if(AdManager.isEnabled()){
            // While a dialog is pending, further URLs are ignored rather than replacing the page
            // on screen.
            if(!pending){
                dialog = new AdDialog(this, context);
                dialog.showUrl(url);
                pending = true;
            }
        }else{
            try{
                HashUtil.openUrl(context, url);
            }catch (URISyntaxException e){
                e.printStackTrace();
            }
		}
		
	}

}
