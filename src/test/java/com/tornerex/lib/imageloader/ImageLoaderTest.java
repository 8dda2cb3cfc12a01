/*
 * Robolectric tests check three things. Both factory configurations decode a PNG read from a temp
 * file. An ImageCallback passes on only the events whose target view is an ImageView. The progress
 * listener scales bytes to the bar's maximum. The video thumbnail decoder returns null for a file
 * that is not a video. Each test builds its own inputs and needs no shared state beyond the
 * application context.
 */
package com.tornerex.lib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.dallarel.tvroadon.R;
import com.nostra13.universalimageloader.core.*;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tornerex.lib.imageloader.decoder.VideoThumbnailDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void factoryConfigurationsLoadAnImage() throws Exception {
        // A 30x20 solid blue bitmap saved as PNG, which is lossless, so the decoded pixel can be
        // compared with Color.BLUE exactly.
        Bitmap blue = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        File png = File.createTempFile("blue", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageLoaderConfigurationFactory factory = ImageLoaderConfigurationFactory.getInstance();
        // The default configuration and the simple one built from cover display options go through
        // the same load and checks below.
        ImageLoaderConfiguration[] configs = {factory.createDefaultConfiguration(),
                factory.createSimpleConfiguration(factory.createCoverDisplayImageOptions(R.drawable.ic_launcher))};
        for (ImageLoaderConfiguration config : configs) {
            // An own loader, so the app's shared ImageLoader keeps its configuration.
            ImageLoader loader = new ImageLoader() {};
            loader.init(config);
            Bitmap loaded = loader.loadImageSync("file://" + png.getPath());
            loader.destroy();
            // A width of 30 shows the image came back at its full size rather than scaled down.
            assertEquals(30, loaded.getWidth());
            assertEquals(Color.BLUE, loaded.getPixel(5, 5));
        }
    }

    @Test
    public void callbackRoutesOnlyImageViews() {
        final List<String> got = new ArrayList<>();
        ImageCallback callback = new ImageCallback() {
            public void onImageLoaded(Bitmap bitmap, String url, ImageView view) { got.add("loaded " + url); }
            public void onImageLoadFail(String url, ImageView view) { got.add("failed " + url); }
            public void onImageLoading(String url, ImageView view, long current, long total) { got.add(current + "/" + total); }
        };
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        View plain = new View(ctx);
        // A plain View is not an ImageView, so none of the three callback methods may be reached;
        // the list stays empty.
        callback.onLoadingComplete("u", plain, bitmap);
        assertTrue(got.isEmpty());
        ImageView image = new ImageView(ctx);
        callback.onProgressUpdate("u", image, 1, 4);
        callback.onLoadingFailed("u", image, null);
        callback.onLoadingComplete("u", image, bitmap);
        // Progress, failure and completion arrive in the order they were raised, progress
        // formatted as current/total.
        assertEquals(List.of("1/4", "failed u", "loaded u"), got);
    }

    @Test
    public void progressIsScaledToTheMax() {
        final int[] shown = {-1};
        new SimpleImageLoadingProcessListener(new ImageProcessing() {
            public void setProcess(int process) { shown[0] = process; }
            public int getMax() { return 100; }
        }).onProgressUpdate("u", null, 512, 1024);
        assertEquals(50, shown[0]);
    }

    @Test
    public void unreadableVideoGivesNoThumbnail() throws Exception {
        File video = File.createTempFile("broken", ".mp4");
        // Text content with a video extension, so no frame can be extracted from it.
        Files.writeString(video.toPath(), "not a video");
        String uri = video.toURI().toString();
        // The same URI serves as cache key, URI and original URI; a 96x96 crop target is
        // requested.
        ImageDecodingInfo info = new ImageDecodingInfo(uri, uri, uri, new ImageSize(96, 96), ViewScaleType.CROP,
                new BaseImageDownloader(ctx), new DisplayImageOptions.Builder().build());
        assertNull(new VideoThumbnailDecoder(false, MediaStore.Images.Thumbnails.MINI_KIND).decode(info));
    }
}
