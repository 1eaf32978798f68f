// The app's own image helper in com.aspsine.irecyclerview (no published library holds it): loads images
// with Glide 3 (round ones through a circle-cropping transformation).
package com.aspsine.irecyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;

/**
 * Static helpers only; each call starts a Glide request tied to the given context and ends in
 * into(imageView), which replaces any earlier request Glide had for that view.
 */
public class ImageLoaderUtils {

    public static void display(Context context, ImageView imageView, String url) {
        // Centre-crop fills the view and may cut the picture's edges; crossFade fades the new
        // picture in over whatever the view showed.
        Glide.with(context).load(url).centerCrop().crossFade().into(imageView);
    }

    /** The last argument's meaning is not known from the callers; the image loads as with display. */
    public static void display(Context context, ImageView imageView, String url, String flag) {
        // The extra argument is ignored here, so this loads exactly as the three-argument display
        // for a URL.
        display(context, imageView, url);
    }

    public static void display(Context context, ImageView imageView, File file) {
        Glide.with(context).load(file).centerCrop().crossFade().into(imageView);
    }

    public static void display_banner(Context context, ImageView imageView, String url) {
        // Same crop as display but without the fade, so the picture appears at once.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    public static void display_ad(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    /** An answer picture is shown whole. */
    public static void display_subAnswer(Context context, ImageView imageView, String url) {
        // Unlike the centre-cropped helpers, fitCenter may leave empty bands beside or above the
        // picture instead of cutting its edges.
        Glide.with(context).load(url).fitCenter().into(imageView);
    }

    public static void displayRound(Context context, ImageView imageView, String url) {
        // The decoded picture goes through Circle, so the view gets a square bitmap with only a
        // round image drawn on it.
        Glide.with(context).load(url).transform(new Circle(context)).into(imageView);
    }

    public static void displayRound(Context context, ImageView imageView, File file) {
        Glide.with(context).load(file).transform(new Circle(context)).into(imageView);
    }

    public static void displayRound(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).transform(new Circle(context)).into(imageView);
    }

    public static void displayRound_circle(Context context, ImageView imageView, String url) {
        // Both aliases load exactly as displayRound for a URL.
        displayRound(context, imageView, url);
    }

    public static void displayRoundLogin(Context context, ImageView imageView, String url) {
        displayRound(context, imageView, url);
    }

    /** Shows the whole picture at the view's width, setting the view's height to keep its proportions. */
    public static void loadIntoUseFitWidth(Context context, String url, int placeholderId, final ImageView imageView) {
        // asBitmap makes Glide hand a Bitmap to the target, which setResource needs in order to
        // read the picture's size; the placeholder also serves as the error image.
        Glide.with(context).load(url).asBitmap().placeholder(placeholderId).error(placeholderId).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // Width available inside the padding; it is 0 before the view is laid out, and
                // then the height is left as it is.
                int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                if (resource != null && width > 0 && resource.getWidth() > 0) {
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    // Height keeps the picture's ratio at that width, plus vertical padding: an
                    // 800x400 picture in a 300 px content width gives 150 px plus padding, so
                    // FIT_XY then stretches without distortion.
                    params.height = Math.round((float) resource.getHeight() * width / resource.getWidth())
                            + imageView.getPaddingTop() + imageView.getPaddingBottom();
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                // The bitmap is set in every case, also when the size step was skipped.
                super.setResource(resource);
            }
        });
    }

    /** Crops the picture's centre square to a circle. */
    private static class Circle extends BitmapTransformation {
        Circle(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // Side of the largest centred square: for a 300x200 source the square is 200x200,
            // taken from x 50, y 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            // Glide's pool may hand back a bitmap of this size; a new one is made only when it has
            // none.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader works on the cropped square, so drawing the circle at the square's centre
            // maps its pixels one to one.
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // A radius of half the side makes the circle touch all four edges; nothing is drawn
            // outside it.
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key for transformed images, so every Circle shares
            // cached results; the id has to change if the drawing changes.
            return "ImageLoaderUtils.Circle";
        }
    }
}
