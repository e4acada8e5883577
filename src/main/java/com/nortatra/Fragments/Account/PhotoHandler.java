/*
 * Starts the camera or the system image picker for an activity and turns the result into an
 * InputStream for OnPhotoSelected. For the camera it creates a uniquely named JPEG in the public
 * Pictures folder, remembers its path and passes the file URI as the capture output. For the
 * picker it resolves the returned URI to a stream. The owning activity must forward
 * onActivityResult here and keep mCurrentPhotoPath across recreation through the getter and
 * setter.
 */
package com.nortatra.Fragments.Account;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoHandler {

	private Activity activity;
	private String mCurrentPhotoPath;

	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_GET_PHOTO = 2;

	protected OnPhotoSelected onPhotoSelected;

    public PhotoHandler(Activity activity, OnPhotoSelected onPhotoSelected){
		this.activity = activity;
		this.onPhotoSelected = onPhotoSelected;
    }

	/**
	 * Other request codes and non-OK results, such as a cancelled capture, are ignored. An
	 * IOException, including a missing file, is logged and the callback is not called.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if(requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK){
				// Opens the file the camera wrote to, at the path set by createImageFile or
				// restored through the setter.
				ptotoTaked(new FileInputStream(mCurrentPhotoPath));
			} else if(requestCode == REQUEST_GET_PHOTO && resultCode == Activity.RESULT_OK){
				ptotoTaked(PhotoHandler.getRealPathFromURI(data.getData()));
			}
		} catch (IOException e) {
			Logger.error(getClass(), e.getMessage(), e);
		}
	}
	
	/**
	 * Returns a stream, not a path. If the URI's row has a non-null DATA column, the file is
	 * opened directly. Otherwise, when there is no cursor, no such column or a null value, the
	 * content resolver opens the URI itself. The cursor is closed in finally even on the early
	 * return.
	 */
	private static InputStream getRealPathFromURI(Uri contentUri) throws IOException {
		Cursor cursor = Application.instance().getContentResolver().query(contentUri, null, null, null, null); 
		if(cursor != null){
			try {
				int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA); 
				if(column_index != -1){
					cursor.moveToFirst(); 
					String path = cursor.getString(column_index);
					if(path != null)
						return new FileInputStream(new File(path));
				}
			} finally {
				cursor.close();
			}
		}
		return Application.instance().getContentResolver().openInputStream(contentUri);
	}
	
	public void ptotoTaked(InputStream inputStream){
		if(onPhotoSelected != null)
			onPhotoSelected.selected(inputStream);
	}
	
	/**
	 * Also records the file's absolute path in mCurrentPhotoPath, which the camera result later
	 * depends on.
	 */
	private File createImageFile() throws IOException {
	    // Create an image file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    // A photo taken at 14:05:09 gives the prefix IMG_<date>_140509_. createTempFile then adds
	    // random digits and .jpg to keep the name unique.
	    String imageFileName = "IMG_" + timeStamp + "_";
	    File image = File.createTempFile(imageFileName, ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
	    mCurrentPhotoPath = image.getAbsolutePath();
	    return image;
	}
	
	/**
	 * Accepts any image MIME type; the result comes back under REQUEST_GET_PHOTO.
	 */
	public void pickImage(){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_GET_PHOTO);
	}

	/**
	 * Does nothing if no camera app is installed or the file cannot be created.
	 */
	public void dispatchTakePictureIntent() {
	    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    // Ensure that there's a camera activity to handle the intent
	    if (takePictureIntent.resolveActivity(Application.instance().getPackageManager()) != null) {
	        // Create the File where the photo should go
	        File photoFile = null;
	        try {
	            photoFile = createImageFile();
	        } catch (IOException ex) {
	            // Error occurred while creating the File
	        }
	        // Continue only if the File was successfully created
	        if (photoFile != null) {
	            	takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
	                activity.startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
	        }
	    }
	}

	/**
	 * Used by the activity to save and restore the pending camera file path across recreation.
	 */
	public String getmCurrentPhotoPath() {
		return mCurrentPhotoPath;
	}

	public void setmCurrentPhotoPath(String mCurrentPhotoPath) {
		this.mCurrentPhotoPath = mCurrentPhotoPath;
	}
}
