package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bridges page callbacks to the ad view; ready and fullScreen report only real changes.
 */
class AdStateController {
	private AdView view;
	private StatusCallback listener;

	private boolean ready;
	private boolean fullScreen;

	@SuppressWarnings("unused")
	private AdStateController() {
		// Do nothing
	}

	AdStateController(AdView view) {
		this.view = view;
		// The controller starts ready and not fullscreen, so the first setReady(true) sends no
		// callback.
		ready = true;
		fullScreen = false;
	}

	/**
	 * flush the given data to a file in the application's private data folder.
	 * 
	 * @param context
	 * @param fileName
	 *            -- the filename (without pathname prefix) of the file to
	 *            flush.
	 * @param data
	 *            -- byte buffer containing the data to flush to disk.
	 * @return -- true if data was successfully flushed to the file.
	 */
	protected static boolean writeFile(Context context, String fileName,
			byte[] data) {
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces any existing file with the same name.
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(data);
			fos.flush();
			return true;
		} catch (Exception ex) {
			// Any write or open error returns false; the stream is still closed below.
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
					// Do nothing
				}
			}
		}
	}

	/**
	 * retrieve the contents of a file in the application's private data folder.
	 * 
	 * @param context
	 * @param fileName
	 *            -- the filename (without pathname prefix) of the file to read.
	 * @return -- a byte buffer containing the contents of the file, or an
	 *         empty buffer on failure.
	 */
	protected static byte[] readFile(Context context, String fileName) {
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(fileName);
			return readStreamBytes(fis);
		} catch (Exception ex) {
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex) {
					// Do nothing
				}
			}
		}
		// Both a missing file and an empty file return an empty array, so callers cannot tell them
		// apart.
		return new byte[] {};
	}

	/**
	 * retrieve the contents of a file
	 * 
	 * @param file
	 * @return -- a byte buffer containing the contents of the file, or an
	 *         empty buffer on failure.
	 */
	protected static byte[] readFileBytes(File file) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			return readStreamBytes(fis);
		} catch (Exception ex) {
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex) {
					// Do nothing
				}
			}
		}
		return new byte[] {};
	}

	/**
	 * Read bytes from a stream and return them as a byte buffer.
	 * 
	 * @param in
	 * @return -- a byte buffer containing the contents of the stream.
	 */
	protected static byte[] readStreamBytes(InputStream in) {
		// Reads in 1 KB chunks until end of stream; the caller must close the stream.
		int bufLen = 1024;
		byte[] buf = new byte[bufLen];
		int bytesRead = 0;
		ByteArrayOutputStream os = new ByteArrayOutputStream(bufLen);
		try {
			// read returns -1 at end; a zero-length read writes nothing and the loop goes on.
			while ((bytesRead = in.read(buf)) >= 0) {
				os.write(buf, 0, bytesRead);
			}
		} catch (IOException e) {
			// stop reading, keep what was read
		}
		// On an I/O error, the bytes read so far are returned as a partial result.
		return os.toByteArray();
	}

	/**
	 * Updates the web view size of the ad view.
	 * 
	 * @param width
	 * @param height
	 * @param showImmediately
	 */
	public void _a(int width, int height, boolean showImmediately) {
		AdView
				.updateWebViewSize(view, width, height, showImmediately);
	}

	/**
	 * Passes the given content to the ad view as ready.
	 * 
	 * @param contentFile
	 * @param showImmediately
	 */
	public final void loadUrl(String contentFile, boolean showImmediately) {
		AdView.postAdReady(view, contentFile, showImmediately);
	}

	/**
	 * sets the ad view's title.
	 * 
	 * @param title
	 *            -- the view's title.
	 */
	public final void setTitle(String title) {
		AdView.postTitle(view, title);
	}

	/**
	 * Handle the current ad's status message
	 * 
	 * @param message
	 */
	public void _d(String message) {
		AdView.logMessage(view, message);
	}

	/**
	 * Ignores the given code.
	 */
	public final void onStatusIgnored(int code) {
		// Do nothing
	}

	/**
	 * Handle error with error code
	 * 
	 * @param error
	 */
	public void _f(int error) {
		AdView.handleAdEvent(view, error);
	}

	/**
	 * Handle error with error code; the message is not used
	 * 
	 * @param error
	 * @param message
	 */
	public void _f(int error, String message) {
		AdView.handleAdEvent(view, error);
	}

	/**
	 * Starts showing a full screen ad at the default position.
	 * 
	 * @param url
	 * @param width
	 * @param height
	 * @param animation
	 * @param hideOnShow
	 * @param callback
	 */
	public void _g(String url, int width, int height, int animation, boolean hideOnShow, String callback) {
		AdView
				.showFullscreenAd(view, url, false, 0, 0, width, height, animation, hideOnShow, callback);
	}

	public final void hideAd() {
		AdView.postExitAnimation(view);
	}

	public final void setAdSize(int width, int height, boolean isTransparent) {
		AdView.resizeFullscreenAd(view, width, height, isTransparent);
	}

	public final int getAdHeight() {
		// Despite the method's name, this returns the next session id.
		return AdView.nextSessionIdFor(view);
	}

	public void _k(int sessionId) {
		AdView.setSessionId(view, sessionId);
	}

	/**
	 * Starts showing a full screen ad at the given position.
	 * 
	 * @param url
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 * @param animation
	 * @param hideOnShow
	 * @param callback
	 */
	public void _l(String url, int left, int top, int width,
			int height, int animation, boolean hideOnShow, String callback) {
		AdView.showFullscreenAd(view, url, true, left, top, width, height,
				animation, hideOnShow, callback);
	}

	/**
	 * A null listener is ignored, so an existing listener cannot be cleared.
	 */
	final void setCallback(StatusCallback listener) {
		if (null != listener) {
			this.listener = listener;
		}
	}

	public final void setReady(boolean state) {
		// Repeated calls with the same state fire no callback.
		if (ready != state) {
			ready = state;
			if (null != listener) {
				listener.onCallback(StringPool.decodeString(2249)
						+ ready + StringPool.decodeString(184));
			}
		}
	}

	public final void setFullScreen(boolean state) {
		// Both the internal listener and the public AdListener are notified, but only when the
		// state actually changes.
		if (fullScreen != state) {
			fullScreen = state;
			if (null != listener) {
				listener.onCallback(StringPool.decodeString(2234)
						+ fullScreen + StringPool.decodeString(184));
			}

			// notify ad parent view for ad status
			if (AdView.getListener(view) != null) {
				AdView.getListener(view).onAdFullScreenStatus(
						fullScreen);
			}
		}
	}
}
