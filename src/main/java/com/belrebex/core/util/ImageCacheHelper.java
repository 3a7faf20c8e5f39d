/*
 * Configures the Fresco image pipeline and lets the app seed the disk cache with local files.
 * getPipelineConfig builds the config once and reuses it. The config has a bitmap memory cache
 * capped at a quarter of the VM heap, two disk caches (small and main) under the app cache
 * directory, a custom cache key factory and downsampling. preloadImage asks the pipeline
 * asynchronously whether a URL is already on disk. If it is not, the local file is copied into the
 * chosen disk cache under the encoded key the pipeline computes for that URL, so a later load of
 * that URL can find it on disk.
 */
package com.belrebex.core.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.WriterCallbacks;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.belrebex.component.AppContext;
import com.belrebex.component.thread.pool.executor.TaskExecutors;
import com.belrebex.component.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCacheHelper {
	
	/**
	 * With a 256 MB heap limit, memoryCacheSize is 268435456 / 4 = 67108864 bytes (64 MB).
	 */
	private static final int maxMemoryBytes = (int)Runtime.getRuntime().maxMemory();
	public static final int memoryCacheSize = maxMemoryBytes / 4;
	
	/**
	 * Built on the first getPipelineConfig call and shared from then on.
	 */
	private static ImagePipelineConfig pipelineConfig;
	
	private static void insertFileIntoCache(final String url, final String filePath, ImageRequest.CacheChoice cacheChoice) {
		final ImageRequest imageRequest = ImageRequest.fromUri(url);
		// The key comes from the running pipeline's own CacheKeyFactory, so Fresco must already be
		// initialized, and the key matches what a fetch of the same URL looks up.
		CacheKeyFactory cacheKeyFactory=Fresco.getImagePipeline().getCacheKeyFactory();
		CacheKey cacheKey= cacheKeyFactory.getEncodedCacheKey(imageRequest,null);

		InputStream inputStream = null;
		try {
			File imageFile = new File(filePath);
			// A missing file is skipped without any message, and nothing is inserted.
			if(!imageFile.exists()){
				return;
			}
			inputStream = new FileInputStream(imageFile);

            // SMALL goes to the small-image disk cache; any other choice, including null, goes to
            // the main one.
            FileCache cache = (ImageRequest.CacheChoice.SMALL == cacheChoice) ? Fresco.getImagePipelineFactory().getSmallImageFileCache() : Fresco.getImagePipelineFactory().getMainFileCache();
            cache.insert(cacheKey,WriterCallbacks.from(inputStream));
        } catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closed in finally so the file handle is released whether the insert succeeded or
			// threw.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
	}
	
	// 磁盘缓存中没有该图片时，把本地文件写入缓存
	public static void preloadImage(final String url, final String filePath, final ImageRequest.CacheChoice cacheChoice){
		// Both a URL and a file path are required; if either is empty the call does nothing.
		if(TextUtils.isEmpty(url)||TextUtils.isEmpty(filePath))
            return;

		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		DataSource<Boolean> dataSource = imagePipeline.isInDiskCache(Uri.parse(url));
		// The subscriber runs on the TaskExecutors executor, so the lookup result and the file
		// copy are handled off the calling thread.
		dataSource.subscribe(new BaseDataSubscriber<Boolean>() {
			@Override
			protected void onNewResultImpl(DataSource<Boolean> dataSource) {
				// Intermediate results are ignored; only the final answer decides.
				if (!dataSource.isFinished()) {
					return;
				}
				boolean result = dataSource.getResult();
				// If the image is already on disk, nothing is copied, so an existing cached copy
				// is never overwritten by the local file.
				if(result) return;
                insertFileIntoCache(url,filePath,cacheChoice);
			}

			// A failed lookup leaves the cache untouched and no insert is attempted.
			@Override
			protected void onFailureImpl(DataSource<Boolean> dataSource) {
				//Ignore the error
			}
		}, TaskExecutors.getExecutor());
	}

	/**
	 * Lazily built and not synchronized. The context passed on the first call decides the cache
	 * directory, and contexts passed later are ignored.
	 */
	public static ImagePipelineConfig getPipelineConfig(Context context) {
		if(pipelineConfig == null) {
			pipelineConfig = buildPipelineConfig(context);
		}
		
		return pipelineConfig;
	}

	
	private static ImagePipelineConfig buildPipelineConfig(Context context) {
		// The counts and the per-entry size are set to Integer.MAX_VALUE, so only the byte limits
		// (memoryCacheSize for both the cache and its eviction queue) bound the memory cache.
		final MemoryCacheParams memoryParams = new MemoryCacheParams(memoryCacheSize, // 内存缓存中总图片的最大大小,以字节为单位。
				Integer.MAX_VALUE,            // 内存缓存中图片的最大数量。
				memoryCacheSize,          // 内存缓存中准备清除的总图片的最大大小,以字节为单位。
				Integer.MAX_VALUE,            // 内存缓存中准备清除的总图片的最大数量。
				Integer.MAX_VALUE);			// 内存缓存中单个图片的最大大小。

		// The supplier hands back the same fixed params every time, so the limits never change
		// after the config is built.
		Supplier<MemoryCacheParams> memoryParamsSupplier = new Supplier<MemoryCacheParams>() {
			@Override
			public MemoryCacheParams get() {
				return getMemoryParams();
			}
			
			public MemoryCacheParams getMemoryParams() {
				return memoryParams;
			}
		};
		
		// 磁盘缓存，小图片
		DiskCacheConfig smallDiskCacheConfig = DiskCacheConfig.newBuilder(AppContext.get())
		.setBaseDirectoryPath(new File(FileUtils.getCacheDirPath(context)))
		.setBaseDirectoryName("fresco_img_small")
		.setMaxCacheSize(50 * ByteConstants.MB)        // 默认缓存的最大大小。
		.setMaxCacheSizeOnLowDiskSpace(10 * ByteConstants.MB)    // 缓存的最大大小,使用设备时低磁盘空间。
		.setMaxCacheSizeOnVeryLowDiskSpace(5 * ByteConstants.MB) // 缓存的最大大小,当设备极低磁盘空间
		.build();

		// 默认图片缓存
		DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig.newBuilder(AppContext.get())
		.setBaseDirectoryPath(new File(FileUtils.getCacheDirPath(context)))
		.setBaseDirectoryName("fresco_img")
		.setMaxCacheSize(50 * ByteConstants.MB)        // 默认缓存的最大大小。
		.setMaxCacheSizeOnLowDiskSpace(30 * ByteConstants.MB)    // 缓存的最大大小,使用设备时低磁盘空间。
		.setMaxCacheSizeOnVeryLowDiskSpace(10 * ByteConstants.MB) // 缓存的最大大小,当设备极低磁盘空间
		.build();
		
		// Both disk caches sit under FileUtils.getCacheDirPath(context), kept apart by directory
		// name. Each starts at 50 MB. As disk space runs low, the small cache drops to 10 MB and
		// then 5 MB, and the main one to 30 MB and then 10 MB.
		ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context)
		.setBitmapMemoryCacheParamsSupplier(memoryParamsSupplier)
		.setMainDiskCacheConfig(mainDiskCacheConfig)
		.setSmallImageDiskCacheConfig(smallDiskCacheConfig);

		// When Fresco is initialized with this config, this is the factory insertFileIntoCache
		// reads back from the pipeline, so preloaded entries and normal fetches share keys.
		configBuilder.setCacheKeyFactory(ImageCacheKeyFactory.instance());
		// Lets the decoder scale large images down toward the requested size instead of decoding
		// them at full resolution.
		configBuilder.setDownsampleEnabled(true);
		
		return configBuilder.build();
	}
}
