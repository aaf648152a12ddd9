/*
 * Turns download events into callback URLs for its MediaManager. The clip's index in owner.urls
 * and a status code are added to owner.label between decoded fragments. The resulting URL goes to
 * MediaManager.dispatch.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

class ReachListener{
    final MediaManager owner;

    ReachListener(MediaManager manager, byte flag){
        this.owner = manager;
    }
    
    public void onDownloadReachBuffer(String url){
    	report(url, 0);
    }

    /**
     * Tells the owner's page the status of the clip at url: 0 when its buffer is reached, 4 when
     * its download failed.
     */
    final void report(String url, int status){
    	// Nothing is sent without a URL, a non-empty url list and a non-empty label.
    	if(url == null || owner.urls == null || owner.urls.length <= 0 || owner.label == null || owner.label.length() <= 0)
    		return;

        int current = -1;
        // URLs match case-insensitively and the first match wins. A url equal to owner.urls[2]
        // reports index 2; an unknown url reports nothing.
        for(int i=0; i < owner.urls.length; ++i){
            if(url.equalsIgnoreCase(owner.urls[i])) {
                current = i;
                break;
            }
        }
        
        if(current >= 0){
        	StringBuffer buffer = new StringBuffer(StringPool.decodeString(170));
        	buffer.append(owner.label).append(StringPool.decodeString(182)).append(current).append(StringPool.decodeString(25)).append(status).append(StringPool.decodeString(184));
        	String callbackUrl = buffer.toString();
        	MediaManager.dispatch(owner, callbackUrl);
        }
    }

}
