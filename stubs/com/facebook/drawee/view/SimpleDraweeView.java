// Stand-in for Fresco's SimpleDraweeView (Fresco's pipeline needs an Android-only native library):
// an ImageView that shows res:///<id> images at once, http(s) images loaded off the main thread,
// and its hierarchy's placeholder until then.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;

import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
    private GenericDraweeHierarchy mHierarchy = new GenericDraweeHierarchy();
    private Uri mUri;

    public SimpleDraweeView(Context context) {
        this(context, null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(mHierarchy.getActualImageScaleType().imageViewScaleType);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return mHierarchy;
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        mHierarchy = hierarchy;
        hierarchy.setOnChange(() -> setScaleType(hierarchy.getActualImageScaleType().imageViewScaleType));
        setScaleType(hierarchy.getActualImageScaleType().imageViewScaleType);
        if (getDrawable() == null && hierarchy.getPlaceholderImage() != 0) {
            setImageResource(hierarchy.getPlaceholderImage());
        }
    }

    public void setController(DraweeController controller) {
        setImageURI(controller == null ? null : controller.getUri());
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }

    @Override
    public void setImageURI(Uri uri) {
        mUri = uri;
        if (uri == null) {
            setPlaceholder();
        } else if ("res".equals(uri.getScheme())) {
            setImageResource(Integer.parseInt(uri.getLastPathSegment()));
        } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            setPlaceholder();
            final Handler handler = new Handler(Looper.getMainLooper());
            // Each http(s) URI starts a fresh download on a new thread with no cache, unlike
            // Fresco's pipeline, which caches images; if the download or decoding fails, the
            // placeholder stays.
            new Thread(() -> {
                Bitmap bitmap = null;
                try (InputStream in = new URL(uri.toString()).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = bitmap;
                handler.post(() -> {
                    if (loaded != null && uri.equals(mUri)) {
                        setImageBitmap(loaded);
                    }
                });
            }).start();
        } else {
            super.setImageURI(uri);
        }
    }

    private void setPlaceholder() {
        if (mHierarchy.getPlaceholderImage() != 0) {
            setImageResource(mHierarchy.getPlaceholderImage());
        } else {
            setImageDrawable(null);
        }
    }
}
