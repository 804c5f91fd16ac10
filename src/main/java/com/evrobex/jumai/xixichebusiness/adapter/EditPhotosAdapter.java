/*
 * Fills a list of photo rows from EditPhotosModel items. Each row's ImageView is loaded
 * asynchronously through the shared ImageLoader by the item's URL, and one flag set through
 * setShowTopView shows or hides a top view on every row. Rows are recycled through a ViewHolder
 * kept in the row's tag. The image's own tag holds the current URL, so a late result for an
 * earlier item is dropped.
 */
package com.evrobex.jumai.xixichebusiness.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.base.BaseAdapter;
import com.evrobex.jumai.xixichebusiness.common.util.BitmapUtil;
import com.evrobex.jumai.xixichebusiness.model.EditPhotosModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class EditPhotosAdapter extends BaseAdapter<EditPhotosModel>{

	/**
	 * Process-wide loader singleton. The constructor initialises it with a default configuration
	 * built from the context before any row asks for an image.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	private boolean showTopView;

	/**
	 * Changes the flag for all rows at once, then refreshes the list so visible rows rebind and
	 * pick up the new visibility.
	 */
	public void setShowTopView(boolean flag){
		showTopView = flag;

		this.notifyDataSetChanged();
	}

	public EditPhotosAdapter(Context mContext, List<EditPhotosModel> mDatas) {
		super(mContext, mDatas);

		mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; a recycled row reuses the
		// holder stored in its tag.
		if(null == convertView){
			convertView = inflate(R.layout.edit_photos_item, null);

			holder = new ViewHolder();
			holder.editPhotoItemIv = (ImageView) convertView.findViewById(R.id.edit_photo_item_iv);
			holder.topview = convertView.findViewById(R.id.edit_photo_item_topview);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		EditPhotosModel epModel = getItem(position);

		ImageView image = holder.editPhotoItemIv;
		// A reused row drops the photo of its earlier item, and the tag names the one URL whose
		// result may still be shown in it.
		image.setImageDrawable(null);
		image.setTag(epModel.getUrl());

		mImageLoader.loadImage(epModel.getUrl(), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The launcher icon is set as the background, so it stays behind the photo once
				// the loaded bitmap is set as the image drawable.
				image.setBackgroundResource(R.drawable.ic_launcher);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				image.setBackgroundResource(R.drawable.ic_launcher);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// A null bitmap, or one for a URL the row no longer shows, leaves the image
				// unchanged. Otherwise the bitmap is passed to zoomImg with 400 and 200 before it
				// is shown.
				if(loadedImage != null && imageUri.equals(image.getTag())){
					loadedImage = BitmapUtil.zoomImg(loadedImage, 400, 200);
					image.setImageBitmap(loadedImage);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				image.setBackgroundResource(R.drawable.ic_launcher);
			}
		});

		// Set on every bind, not only on inflate, because a recycled row may still carry the other
		// visibility.
		if(showTopView)
			holder.topview.setVisibility(View.VISIBLE);
		else
			holder.topview.setVisibility(View.GONE);

		return convertView;
	}

	static class ViewHolder{
		ImageView editPhotoItemIv;
		View topview;
	}

}
