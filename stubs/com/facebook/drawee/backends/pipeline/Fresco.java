// Stand-in for Fresco's entry point (Fresco's image pipeline can't run here): controllers carry a URI
// that SimpleDraweeView loads itself.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

public class Fresco {
    /**
     * Does nothing here; the library sets up its image pipeline.
     */
    public static void initialize(Context context) {
    }

    public static ControllerBuilder newDraweeControllerBuilder() {
        return new ControllerBuilder();
    }

    public static class ControllerBuilder {
        private Uri mUri;

        public ControllerBuilder setUri(Uri uri) {
            mUri = uri;
            return this;
        }

        public DraweeController build() {
            final Uri uri = mUri;
            return () -> uri;
        }
    }
}
