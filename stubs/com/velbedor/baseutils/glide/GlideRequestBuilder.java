// Stand-in for the maker's Glide wrapper com.velbedor.baseutils.glide.GlideRequestBuilder: shows the placeholder,
// then decodes the image of a URL (http/https) or file path on a background thread, applies the shape (round
// corners, circle) or transformation, and sets it into the ImageView on the main thread (the error image if
// it can't be read). A resource id is set directly.
package com.velbedor.baseutils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlideRequestBuilder {
    /**
     * Two daemon threads decode every request afresh; unlike Glide there is no memory or disk
     * cache, so a repeated URL is fetched again.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private int placeholder;
    private int error;
    private String shape;
    private int radiusDp = 5;
    private Transformation transformation;
    private String source;
    private int resource;

    private GlideRequestBuilder(Context context) {
        this.context = context;
    }

    public static GlideRequestBuilder with(Context context) {
        return new GlideRequestBuilder(context);
    }

    public GlideRequestBuilder asBitmap() {
        return this;
    }

    public GlideRequestBuilder shape(String shape) {
        this.shape = shape;
        return this;
    }

    public GlideRequestBuilder options(int placeholder, int error, String shape) {
        this.placeholder = placeholder;
        this.error = error;
        this.shape = shape;
        return this;
    }

    public GlideRequestBuilder options(int placeholder, int error, String shape, int radiusDp) {
        this.radiusDp = radiusDp;
        return options(placeholder, error, shape);
    }

    public GlideRequestBuilder transform(int placeholder, int error, String shape, int radiusDp, Transformation transformation) {
        this.transformation = transformation;
        return options(placeholder, error, shape, radiusDp);
    }

    public GlideRequestBuilder load(String url) {
        this.source = url;
        this.resource = 0;
        return this;
    }

    public GlideRequestBuilder load(int resId) {
        this.resource = resId;
        this.source = null;
        return this;
    }

    public void into(ImageView view) {
        if (resource != 0) {
            view.setImageResource(resource);
            return;
        }
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        final String url = source;
        view.setTag(com.velbedor.pptsq.R.id.pic, url);
        EXECUTOR.execute(() -> {
            Bitmap bitmap = url == null || url.isEmpty() ? null : decode(url);
            if (bitmap != null) {
                bitmap = applyShape(bitmap);
            }
            final Bitmap result = bitmap;
            MAIN.post(() -> {
                // A newer into() on the same view does not cancel this load as Glide would; the
                // load still runs, and its result is dropped here once the view's tag no longer
                // holds this very string.
                if (url != view.getTag(com.velbedor.pptsq.R.id.pic)) {
                    return;
                }
                if (result != null) {
                    view.setImageBitmap(result);
                } else if (error != 0) {
                    view.setImageResource(error);
                }
            });
        });
    }

    private static Bitmap decode(String url) {
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                try (InputStream in = conn.getInputStream()) {
                    // Decodes at full size, where Glide downsamples to the target view's size.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    conn.disconnect();
                }
            }
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap applyShape(Bitmap source) {
        if (transformation != null) {
            return transformation.transform(source);
        }
        if (!"round".equals(shape) && !"circle".equals(shape)) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        boolean circle = "circle".equals(shape);
        int size = Math.min(w, h);
        Bitmap out = circle ? Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(out);
        if (circle) {
            canvas.translate(-(w - size) / 2f, -(h - size) / 2f);
            canvas.drawCircle(w / 2f, h / 2f, size / 2f, paint);
        } else {
            float r = radiusDp * context.getResources().getDisplayMetrics().density;
            canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        }
        return out;
    }

    /** A change applied to the decoded bitmap before it is shown. */
    public interface Transformation {
        Bitmap transform(Bitmap source);
    }
}
