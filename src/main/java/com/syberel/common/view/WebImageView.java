/*
 * Shows an image from a URL, cached in a file the caller names. setImageUrl maps asset placeholder
 * URLs to bundled defaults, decodes a non-empty cache file at once, and otherwise calls
 * loadUrlFile, which downloads on the WebImageViewThreadPoolFactory pool and posts the decode back
 * through the view's Handler. When decoding gives nothing, the defaultbitmap key picks a drawable
 * from defaultDrawMap.
 */
package com.syberel.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syberel.common.util.Logger;
import com.syberel.dx_lib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 类似ImageView，可以从网络获取图片的ImageView。
 * 图片下载后缓存到指定文件，下载失败时显示默认资源。
 */
public class WebImageView extends ImageView {

	private Context context;
	/**
	 * 默认资源映射
	 */
	public static Map<String, Integer> defaultDrawMap = new HashMap<String, Integer>();
	static {
		// Keys are width-x-height strings matched against the defaultbitmap argument; an unknown
		// key gives no default.
		defaultDrawMap.put("116x116", R.drawable.default_116);
		defaultDrawMap.put("280x282", R.drawable.default_280);
		defaultDrawMap.put("420x158", R.drawable.default_420x158);
		defaultDrawMap.put("486x486", R.drawable.default_486);
		defaultDrawMap.put("676x357", R.drawable.default_676x357);
		defaultDrawMap.put("850x189", R.drawable.default_850x189);
	}

	/**
	 * Created during construction, so it is bound to the constructing thread's Looper, where the
	 * posted decode and setImageDrawable run.
	 */
	private Handler handler = new Handler();

	/**
	 * The posted task reads this field when it runs, so a download uses the default from the
	 * latest setImageUrl call.
	 */
	private String defaultbitmap;

	public WebImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public WebImageView(Context context) {
		super(context);
		this.context = context;
	}

	private void loadUrlFile(final String url, final File cacheFile) {
		WebImageViewThreadPoolFactory.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				try {
					// copyUrl swallows download errors and closes the stream, so the post still
					// runs. A failed download's file is deleted, so the null decode shows the
					// default and the next call fetches it again.
					if (!WebImageViewUtil.copyUrl(url,
							new FileOutputStream(cacheFile))) {
						cacheFile.delete();
					}

					handler.post(new Runnable() {
						@Override
						public void run() {
							Drawable d = Drawable.createFromPath(cacheFile
									.getAbsolutePath());
							if (d == null) {
								if (defaultbitmap != null) {
									Resources resources = context
											.getResources();
									Integer id = defaultDrawMap
											.get(defaultbitmap);
									if (id != null) {
										setImageDrawable(resources.getDrawable(id));
									}
								}

							} else {
								setImageDrawable(d);
							}
						}
					});
				} catch (Exception e) {
					// Reached when the cache file cannot be opened for writing; nothing is posted
					// and the view keeps its current image.
					Logger.e("TAG:download iocn image error:", e.getMessage()
							+ "");
				}
			}
		});
	}

	/**
	 * cacheFile must be non-null unless url is one of the asset placeholders.
	 */
	public void setImageUrl(final String url, File cacheFile,
			String defaultbitmap) {
		this.defaultbitmap = defaultbitmap;//默认的位图资源
		// These asset placeholders are never downloaded. They show the mapped default, or nothing
		// when defaultbitmap is null or not a key of defaultDrawMap.
		if ("file:///android_asset/default_116.html".equals(url) ||"file:///android_asset/default_280.html".equals(url) 
				|| "file:///android_asset/default_486_158.html".equals(url)
				|| "file:///android_asset/default_486.html".equals(url) ||"file:///android_asset/default_676_357.html".equals(url)
				|| "file:///android_asset/default_850_189.html".equals(url)) {
			if (defaultbitmap == null) {
				return;
			}
			Resources resources = getResources();
			Integer id = defaultDrawMap.get(this.defaultbitmap);
			if (id != null) {
				setImageDrawable(resources.getDrawable(id));
			}
			return;
		}
		// Creating the parent directory first lets loadUrlFile open the cache file for writing.
		File parentFile = cacheFile.getParentFile();
		if (parentFile != null && !parentFile.exists()) {
			parentFile.mkdirs();
		}
		if (cacheFile.exists()) {
			// A zero-length file counts as incomplete, so it is deleted and downloaded again.
			if (cacheFile.length() > 0) {
				try {
					Drawable d = Drawable.createFromPath(cacheFile
							.getAbsolutePath());
					// An undecodable file falls back to the mapped default and is kept; with a
					// null defaultbitmap the HashMap lookup returns null and nothing is set.
					if (d == null) {
						Resources resources = context.getResources();
						Integer id = defaultDrawMap.get(this.defaultbitmap);
						if (id != null) {
							setImageDrawable(resources.getDrawable(id));
						}
					} else {
						setImageDrawable(d);
					}
				} catch (OutOfMemoryError e) {
					Logger.e("Drawable.createFromPath:", e.toString());
				}
			} else {
				cacheFile.delete();
				this.loadUrlFile(url, cacheFile);
			}
		} else {
			this.loadUrlFile(url, cacheFile);
		}
	}
}
