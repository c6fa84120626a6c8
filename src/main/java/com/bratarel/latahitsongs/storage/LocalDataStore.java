package com.bratarel.latahitsongs.storage;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The local store of downloaded images: the image loader's memory and disk caches (the disk
 * cache in the app's cache directory). Creating one sets them up once per process, before the
 * screens and adapters display images.
 */
public class LocalDataStore {

    public LocalDataStore(Context context) {

        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is one process-wide instance that can only be initialised once; this check
        // lets every screen create a store.
        if (!imageLoader.isInited()) {
            // The application context keeps the instance from holding on to whichever screen came
            // first.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }
}
