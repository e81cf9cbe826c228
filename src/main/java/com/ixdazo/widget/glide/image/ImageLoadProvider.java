package com.ixdazo.widget.glide.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixdazo.widget.glide.impl.LoaderListener;

/**
 * Loads pictures into ImageViews with Glide, by an {@link ImageLoadConfig}.
 */
public class ImageLoadProvider {

	/**
	 * Loads a picture address (or a drawable resource id written as a number) into the view.
	 *
	 * @param listener may be null
	 */
	public static void loadStringRes(ImageView view, String url, ImageLoadConfig config, LoaderListener listener) {
		if (url != null && url.matches("\\d+")) {
			load(view, Integer.valueOf(url), config, listener);
		} else {
			load(view, url, config, listener);
		}
	}

	/** Clears Glide's memory cache now and its disk cache on a background thread. */
	public static void cleanAll(Context context) {
		final Glide glide = Glide.get(context);
		glide.clearMemory();
		new Thread(new Runnable() {
			@Override
			public void run() {
				glide.clearDiskCache();
			}
		}).start();
	}

	private static <T> void load(ImageView view, T model, ImageLoadConfig config, LoaderListener listener) {
		DrawableTypeRequest<T> request = Glide.with(view.getContext()).load(model);
		if (config.asBitmap) {
			into(request.asBitmap(), view, config, listener);
		} else {
			into(request, view, config, listener);
		}
	}

	private static <T, R> void into(GenericRequestBuilder<T, ?, ?, R> builder, ImageView view,
			ImageLoadConfig config, final LoaderListener listener) {
		builder.placeholder(config.placeHolderResId)
				.error(config.errorResId)
				.diskCacheStrategy(config.diskCache.strategy)
				.priority(config.priority.priority);
		if (listener != null) {
			builder.listener(new RequestListener<T, R>() {
				@Override
				public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
					listener.onError();
					return false;
				}

				@Override
				public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache,
						boolean isFirstResource) {
					listener.onSuccess();
					return false;
				}
			});
		}
		builder.into(view);
	}
}
