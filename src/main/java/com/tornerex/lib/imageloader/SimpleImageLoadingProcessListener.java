package com.tornerex.lib.imageloader;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Rescales the loader's byte progress to the range reported by an ImageProcessing target and
 * pushes the result there.
 */
public class SimpleImageLoadingProcessListener implements
		ImageLoadingProgressListener
{
	private ImageProcessing imageProcess;

	public SimpleImageLoadingProcessListener(ImageProcessing imageProcess)
	{
		this.imageProcess = imageProcess;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current,
			int total)
	{
		if (imageProcess != null)
		{
			int newTotal = imageProcess.getMax();
			// Multiplies before dividing so integer truncation happens last: 512 of 2048 bytes
			// with a max of 100 gives 25.
			int process = current * newTotal / total;
			imageProcess.setProcess(process);
		}
	}

}
