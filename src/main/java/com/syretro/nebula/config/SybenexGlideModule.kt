/*
 * Configures Glide's caches when it builds its instance: a memory cache sized by
 * MemorySizeCalculator at two screens' worth of pixels, a bitmap pool sized at three screens, and
 * a disk cache in internal storage.
 */
package com.syretro.nebula.config

import android.content.Context

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class SybenexGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val calculator = MemorySizeCalculator.Builder(context)
            .setMemoryCacheScreens(2f)
            .build()
        builder.setMemoryCache(LruResourceCache(calculator.memoryCacheSize.toLong()))
        // A second calculator is built for the bitmap pool, and only its bitmapPoolSize is read,
        // so the three-screen factor does not depend on the memory-cache builder above.
        val bitmapPoolSize = MemorySizeCalculator.Builder(context)
            .setBitmapPoolScreens(3f)
            .build()
        builder.setBitmapPool((LruBitmapPool(bitmapPoolSize.bitmapPoolSize.toLong())))
        // Disk cache lives in the app's internal cache directory under "sybenex", capped at 100 MiB
        // (104,857,600 bytes).
        builder.setDiskCache(
            InternalCacheDiskCacheFactory(
                context,
                "sybenex",
                100 * 1024 * 1024
            )
        )
    }
}
