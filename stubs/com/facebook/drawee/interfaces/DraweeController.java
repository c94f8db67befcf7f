// Stand-in for Fresco's DraweeController (Fresco's image pipeline can't run here): holds the image URI.
package com.facebook.drawee.interfaces;

import android.net.Uri;

public interface DraweeController {
    Uri getUri();
}
