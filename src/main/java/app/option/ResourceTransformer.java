package app.option;

import com.bumptech.glide.h_2;
import com.bumptech.glide.load.engine.Resource;

/**
 * Extends CacheKey, so every transformer also feeds the cache digest.
 */
public interface ResourceTransformer<T> extends CacheKey {
    Resource transform(h_2 glide, Resource resource, int width, int height);
}
