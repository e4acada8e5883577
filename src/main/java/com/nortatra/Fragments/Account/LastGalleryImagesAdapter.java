/*
 * Supplies the photo panel's grid of device images and passes a tapped image to an OnPhotoSelected
 * callback as a file stream. The constructor runs the MediaStore query on the thread pool. Until
 * it finishes the cursor is null, so the grid reports zero items; notifyDataSetChanged then shows
 * the results on the main thread. Each bound cell carries its file path as the view tag, and one
 * shared click listener reads that tag back to open the stream.
 */
package com.nortatra.Fragments.Account;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Adapter for the most recent gallery images, newest first
 */
public class LastGalleryImagesAdapter extends RecyclerView.Adapter{

	private Cursor cursor;
	protected OnPhotoSelected onSelectedChanged;
	
	public LastGalleryImagesAdapter(){
		super();
		
	 	new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				// A null projection and no selection return every column of every external image,
				// sorted by DATE_TAKEN descending.
				Cursor cursor = Application.instance().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,null, null, MediaStore.Images.ImageColumns.DATE_TAKEN +" DESC");
				// Set on a worker thread; getItemCount reads it on the main thread only after
				// onPostExecute signals the change.
				LastGalleryImagesAdapter.this.cursor = cursor;
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				notifyDataSetChanged();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public void setOnSelectedChanged(OnPhotoSelected onSelectedChanged) {
		this.onSelectedChanged = onSelectedChanged;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_gallery_item, parent, false);
		return new ViewHolder(rowView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ViewHolder holder = (ViewHolder) viewHolder;
		// The adapter position maps straight to a cursor row, whose DATA column holds the image
		// file path.
		cursor.moveToPosition(position);
		final int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		final String path = cursor.getString(columnIndex);
		
		// All cells share one listener; the tag is what tells it which file was tapped.
		holder.imageView.setOnClickListener(onClickListener);
		holder.imageView.setTag(path);
		Picasso picasso = Picasso.with(holder.itemView.getContext());
		picasso.setIndicatorsEnabled(false);

		// Picasso scales the file to fill the cell, centre-cropped, and shows the placeholder
		// while it loads.
		picasso.load(new File(path))
		.centerCrop().fit()
		.placeholder(R.drawable.image_place_holder)
		.into(holder.imageView);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String tag = (String)view.getTag();
			// With no callback set, taps are ignored. A missing file is logged and the callback is
			// not called.
			if(onSelectedChanged != null){
				try {
					onSelectedChanged.selected(new FileInputStream(new File(tag)));
				} catch (FileNotFoundException e) {
					Logger.error(getClass(), e.getMessage(), e);
				}
			}
		}
	};
	
	@Override
	public int getItemCount() {
		return cursor == null ? 0 : cursor.getCount();
	}
	
	private class ViewHolder extends RecyclerView.ViewHolder{
		
		private ImageView imageView;
		
		public ViewHolder(View rowView) {
			super(rowView);
			imageView = ((ImageView)rowView.findViewById(R.id.image));
		}
		
	}
}
