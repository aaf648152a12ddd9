package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.content.Context;

/**
 * Database store wrapper providing interface
 * for inserting, fetching and deleting entries
 */
final class CacheStore {
    private StatusCallback callback;
	
	//Store references
	static SqliteStore store;
	
	/**
	 * Creates the shared store on first use
	 */
	CacheStore(Context context){
		// The store is static and shared. The first context creates it, and contexts passed later
		// are ignored.
		if(CacheStore.store == null)
			store = new SqliteStore(context, StringPool.decodeString(2312));
	}
	
	/**
	 * Needs a CacheStore built first, or store is null.
	 */
	static int save(String fileName, String name){
	    return store.save(fileName, name);
	}
	
	private void dispatchCallback(String url){
	    if(callback != null)
            callback.onCallback(url);
	}
	
	/**
	 * Set Max Store Size
	 * 
	 * @param kilobytes size in kilobytes
	 */
	public final void _a(int kilobytes){
		// Kilobytes to bytes: 512 << 10 = 524288. Inputs of 2097152 or more overflow int.
		store.maxSize = (kilobytes << 10);
	}
	
	/**
	 * With a null or empty label nothing is saved and no callback is sent.
	 */
	public final void _b(String fileName, String url, String label){
		if(label == null || label.length() == 0)
			return;
		
		int records = store.save(fileName, url);
		String callback = StringPool.decodeString(170) + label + StringPool.decodeString(182) + records + StringPool.decodeString(184);
        dispatchCallback(callback);
	}
	
	/**
	 * Notify an existing file url in database.
	 * Specify the label expected to bind callback
	 * 
	 * @param url
	 * @param label
	 */
	public final void _c(String url, String label){
		if(label == null || label.length() == 0)
			return;
		
		String value = store.get(url);
		String callback = StringPool.decodeString(170) + label + StringPool.decodeString(1345) + value + StringPool.decodeString(1348);
        dispatchCallback(callback);
	}
	
	/**
	 * Delete existing records 
	 * 
	 * @param url
	 */
	public final void _d(String url){
		// The two reserved keys are never deleted here. equalsIgnoreCase returns false for a null
		// url, so the null check below is still reached.
		if(StringPool.decodeString(1307).equalsIgnoreCase(url) 
		   || StringPool.decodeString(1313).equalsIgnoreCase(url)) 
			return;
		
		if(url == null || url.length() == 0)
			return;

		// closeResources runs even when open or delete throws, and the failure is not reported.
		try{
			store.open();
			// Single quotes are doubled so the url stays inside the quoted SQL literal.
			store.database.delete(StringPool.decodeString(1337), StringPool.decodeString(1351) + url.replace("'", "''") + StringPool.decodeString(1359), null);
		}catch (final Exception e){
			return;
		}finally{
			store.closeResources();
		}
	}
	
	/**
	 * Delete records selected by the reserved keys
	 */
	public final void _e(){
		// The where clause has one fragment per reserved key, with the separator between
		// fragments.
		String[] excludedKeys = new String[]{ StringPool.decodeString(1307), StringPool.decodeString(1313) };
		String where;
		if(excludedKeys != null && excludedKeys.length > 0){
			StringBuffer buffer = new StringBuffer(StringPool.decodeString(1318) + excludedKeys[0] + StringPool.decodeString(1332));
			for(int i=1; i < excludedKeys.length; ++i){
				buffer.append(StringPool.decodeString(1334)).append(excludedKeys[i]).append(StringPool.decodeString(1332));
			}
			where = buffer.append(StringPool.decodeString(184)).toString();
		}else{
			where = null;
		}

		try{
			store.open();
			store.database.delete(StringPool.decodeString(1337), where, null);
		}catch (final Exception e){
			return;
		}finally{
			store.closeResources();
		}
	}

    /**
     * Notify Url at the specific indexed label
     *
     * @param index
     * @param label
     *
     */
    public final void _f(int index, String label){
        if(label == null || label.length() == 0)
            return;

        String value = null;
        String[] urls = store.getValuesIn(new String[]{StringPool.decodeString(1307), StringPool.decodeString(1313)});
        // With no values or an index out of range, the callback is still sent, carrying null.
        if(urls != null && index >= 0 && index < urls.length){
            value = urls[index];
        }

		String callback = StringPool.decodeString(170) + label + StringPool.decodeString(1345) + value + StringPool.decodeString(1348);
        dispatchCallback(callback);
    }

    /**
     * Notify joined url values for specific label
     *
     * @param label   Specific label to bind url
     *
     */
    public final void _g(String label){
        if(label == null || label.length() == 0)
            return;

        String joinedValues = null;
        String[] urls = store.getValuesIn(new String[]{StringPool.decodeString(1307), StringPool.decodeString(1313)});
        // Values are joined in the order returned. With none, null is sent.
        if(urls != null && urls.length > 0){
            StringBuffer buffer = new StringBuffer(urls[0]);
            for(int i=1; i < urls.length; ++i){
                buffer.append(StringPool.decodeString(25)).append(urls[i]);
            }
            joinedValues = buffer.toString();
        }

		String callback = StringPool.decodeString(170) + label + StringPool.decodeString(1345) + joinedValues + StringPool.decodeString(1348);
		dispatchCallback(callback);
    }

    /**
     * Returns current size of added entries
     *
     */
    public final int _h(){
        String[] urls = store.getValuesIn(new String[]{StringPool.decodeString(1307), StringPool.decodeString(1313)});
        return (urls != null) ? urls.length : 0;
    }

    /**
     * A null argument is ignored, so an existing callback cannot be cleared this way.
     */
    final void setCallback(StatusCallback callback){
        if(callback != null){
            this.callback = callback;
        }
    }

}
