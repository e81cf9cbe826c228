/*
 * Declares an empty class with no fields or methods.
 */
package com.ixdazo.http;

public class ImageLoader {
}
