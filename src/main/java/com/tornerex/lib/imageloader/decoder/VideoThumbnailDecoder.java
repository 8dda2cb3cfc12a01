/*
 * Replaces bitmap decoding with a video frame grab. The image URI is turned into a local file path
 * and handed to ThumbnailUtils with the configured thumbnail kind.
 */
package com.tornerex.lib.imageloader.decoder;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class VideoThumbnailDecoder extends BaseImageDecoder
{

	private int thumbnailKind;

	public VideoThumbnailDecoder(boolean loggingEnabled, int thumbnailKind)
	{
		super(loggingEnabled);
		this.thumbnailKind = thumbnailKind;
	}

	@Override
	public Bitmap decode(ImageDecodingInfo decodingInfo) throws IOException
	{
		Bitmap decodedBitmap = null;
		try
		{
			// Only file URIs work here, since File(URI) rejects other schemes with an
			// IllegalArgumentException. A frame that cannot be extracted yields null.
			decodedBitmap = ThumbnailUtils.createVideoThumbnail(new File(new URI(decodingInfo.getImageUri())).getAbsolutePath(),
					thumbnailKind);
		}
		catch (URISyntaxException e)
		{
			// A malformed URI is logged with the image key, and the method returns null.
			L.e(ERROR_CANT_DECODE_VIDEO_THUMBNAIL, decodingInfo.getImageKey());
		}
		return decodedBitmap;
	}

	protected static final String ERROR_CANT_DECODE_VIDEO_THUMBNAIL = "Video thumbnail can't be decoded [%s]";
}
