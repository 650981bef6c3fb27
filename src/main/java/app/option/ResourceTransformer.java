/*
 * A transformation that also serves as a cache key and turns one Glide Resource into another at a
 * target size.
 */
package app.option;

import android.content.Context;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTransformer<T> extends CacheKey {
    Resource transform(Context context, Resource resource, int width, int height);
}
