package com.ixdazo.widget.glide.image;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Settings for one Glide load through {@link ImageLoadProvider}, made with {@link Builder}.
 */
public class ImageLoadConfig {

	/** Disk cache mode (Glide's DiskCacheStrategy). */
	public enum DiskCache {
		/** Keeps the original download. */
		SOURCE(DiskCacheStrategy.SOURCE);

		final DiskCacheStrategy strategy;

		DiskCache(DiskCacheStrategy strategy) {
			this.strategy = strategy;
		}
	}

	/** Request priority (Glide's Priority). */
	public enum LoadPriority {
		HIGH(Priority.HIGH);

		final Priority priority;

		LoadPriority(Priority priority) {
			this.priority = priority;
		}
	}

	/** The callers set 0: the ImageView keeps its own scale type. */
	int cropType;
	boolean asBitmap;
	int placeHolderResId;
	int errorResId;
	DiskCache diskCache = DiskCache.SOURCE;
	LoadPriority priority = LoadPriority.HIGH;

	public static class Builder {
		private final ImageLoadConfig config = new ImageLoadConfig();

		public Builder setCropType(int cropType) {
			config.cropType = cropType;
			return this;
		}

		/** Decodes to a Bitmap (no GIF animation). */
		public Builder setAsBitmap(boolean asBitmap) {
			config.asBitmap = asBitmap;
			return this;
		}

		public Builder setPlaceHolderResId(int resId) {
			config.placeHolderResId = resId;
			return this;
		}

		public Builder setErrorResId(int resId) {
			config.errorResId = resId;
			return this;
		}

		public Builder setDiskCacheStrategy(DiskCache diskCache) {
			config.diskCache = diskCache;
			return this;
		}

		public Builder setPrioriy(LoadPriority priority) {
			config.priority = priority;
			return this;
		}

		public ImageLoadConfig build() {
			return config;
		}
	}
}
