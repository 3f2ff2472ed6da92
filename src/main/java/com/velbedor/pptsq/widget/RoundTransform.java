/*
 * Glide transformation that copies an image into a new bitmap of the same size, drawn as a rounded
 * rectangle with a 4 dp corner radius.
 */
package com.velbedor.pptsq.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.velbedor.baseutils.glide.GlideRequestBuilder;

/** Rounds the corners of a loaded image (4 dp). */
public class RoundTransform implements GlideRequestBuilder.Transformation {
    private final float radius;

    public RoundTransform(Context context) {
        // Density turns dp into pixels, so density 3 gives a 12 px radius; the value is fixed when
        // the object is built.
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return out;
    }
}
