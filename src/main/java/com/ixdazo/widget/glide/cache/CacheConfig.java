/*
 * Holds one mutable static int, IMG_DIR, which starts at 1 and can be reassigned at runtime.
 */
package com.ixdazo.widget.glide.cache;

public class CacheConfig {
    public static int IMG_DIR = 1;
}
