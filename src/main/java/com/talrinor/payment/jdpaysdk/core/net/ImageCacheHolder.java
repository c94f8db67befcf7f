/*
 * Keeps the single ImageCache, which is built and sized on the first getInstance call.
 */
package com.talrinor.payment.jdpaysdk.core.net;

class ImageCacheHolder {
    public static ImageCache instance = new ImageCache(ImageCache.getCacheSize());
}
