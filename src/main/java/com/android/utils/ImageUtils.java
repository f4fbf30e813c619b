/*
 * Loads image files into Bitmaps. When an image's width or height is below a given size, it is
 * stretched to a square of that size. The result is either returned or placed in an ImageView.
 */
package com.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

public class ImageUtils
{
	/**
	 * Returns null when the file is missing or cannot be decoded.
	 */
	public static Bitmap getBitmap(File modelFile, final int desiredHeight) throws Exception
	{
		Bitmap bitmap = null;
		if (modelFile.exists())
        {
	        bitmap = BitmapFactory.decodeFile(modelFile.getAbsolutePath());
	        if (bitmap != null)
	        {
		        // Both sides are checked against desiredHeight. For example, with desiredHeight
		        // 100 a 200x40 image becomes a stretched 100x100, while 200x150 is kept as it is.
		        if (bitmap.getWidth() < desiredHeight || bitmap.getHeight() < desiredHeight)
		        	bitmap = getResizeImage(bitmap, desiredHeight, desiredHeight);
	        }
		}
		
		return bitmap;
	}
	
	public static final Bitmap getResizeImage(final Bitmap image, final int width, final int height)
	{
		// Each side is clamped to at least 1 because createScaledBitmap rejects zero or negative
		// sizes. With filter set to false, pixels are sampled without smoothing.
		return Bitmap.createScaledBitmap(image, Math.max(1, width), Math.max(1, height), false);
	}
	
	/**
	 * Same decode and scaling as getBitmap, with the result shown in iv.
	 */
	public static void setBitmap(ImageView iv, File modelFile, final int desiredHeight) throws Exception
	{
		if (modelFile.exists())
        {
	        Bitmap bitmap = BitmapFactory.decodeFile(modelFile.getAbsolutePath());
	        if (bitmap != null)
	        {
		        if (bitmap.getWidth() < desiredHeight || bitmap.getHeight() < desiredHeight)
		        	bitmap = ImageUtils.getResizeImage(bitmap, desiredHeight, desiredHeight);
		        iv.setImageBitmap(bitmap);
	        }
	        else
	        {
	        	// A missing or undecodable file clears the view instead of leaving the previous
	        	// image in place.
	        	iv.setImageBitmap(null);
	        }
		}
		else
		{
			iv.setImageBitmap(null);
		}
	}
}
