/*
 * Defines five fixed disk-caching policies as anonymous subclasses, each answering the same four
 * yes-or-no questions. Two questions are constant flags for data and resource caching; the other
 * two decide from the DataSource of a load and, for transformed output, from whether it came from
 * cache and its EncodeStrategy. NONE returns false everywhere, DATA and RESOURCE each enable only
 * one side, and ALL and AUTOMATIC enable both but differ in when transformed output is cached.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;

/**
 * 表示将哪些图像加载资源缓存到磁盘中。
 */
public abstract class DiskCacheStrategy {

  /**
   * 磁盘缓存策略：存入未经过解码的原始图像数据,存入经过解码和压缩之后的图像,存入经过解码和压缩后，再经过变化的图像
   */
  public static final DiskCacheStrategy ALL = new DiskCacheStrategy() {
    @Override
    public boolean isDataCacheable() { return true; }

    @Override
    public boolean isResourceCacheable() { return true; }

    @Override
    public boolean shouldCacheFetched(DataSource data) {
      // Only data fetched from a remote source qualifies; local or cached sources return false.
      return data == DataSource.REMOTE;
    }

    @Override
    public boolean shouldCacheTransformed(boolean fromCache, DataSource dataSource, EncodeStrategy encodeKind) {
      // Anything that did not come from the resource disk cache or the memory cache qualifies, so
      // output already held in those two caches is not stored again.
      return (dataSource != DataSource.RESOURCE_DISK_CACHE) && (dataSource != DataSource.MEMORY_CACHE);
    }
  };

  /**
   *磁盘缓存策略：不缓存
   */
  public static final DiskCacheStrategy NONE = new DiskCacheStrategy() {
    @Override
    public boolean isDataCacheable() { return false; }

    @Override
    public boolean isResourceCacheable() { return false; }

    @Override
    public boolean shouldCacheFetched(DataSource data) {
      return false;
    }

    @Override
    public boolean shouldCacheTransformed(boolean fromCache, DataSource dataSource, EncodeStrategy encodeKind) {
      return false;
    }
  };

  /**
   * 磁盘缓存策略：只存入未经过解码的原始图像数据
   */
  public static final DiskCacheStrategy DATA = new DiskCacheStrategy() {
    @Override
    public boolean isDataCacheable() { return true; }

    @Override
    public boolean isResourceCacheable() { return false; }

    @Override
    public boolean shouldCacheFetched(DataSource data) {
      // Any source except the data disk cache and the memory cache qualifies, so both remote and
      // local data are stored.
      return (data != DataSource.DATA_DISK_CACHE) && (data != DataSource.MEMORY_CACHE);
    }

    @Override
    public boolean shouldCacheTransformed(boolean fromCache, DataSource dataSource, EncodeStrategy encodeKind) {
      return false;
    }
  };

  /**
   * 磁盘缓存策略：只存入经过解码和压缩之后的图像
   */
  public static final DiskCacheStrategy RESOURCE = new DiskCacheStrategy() {
    @Override
    public boolean isDataCacheable() { return false; }

    @Override
    public boolean isResourceCacheable() { return true; }

    @Override
    public boolean shouldCacheFetched(DataSource data) {
      return false;
    }

    @Override
    public boolean shouldCacheTransformed(boolean fromCache, DataSource dataSource, EncodeStrategy encodeKind) {
      return (dataSource != DataSource.RESOURCE_DISK_CACHE) && (dataSource != DataSource.MEMORY_CACHE);
    }
  };

  /**
   * 磁盘缓存策略：根据数据来源和编码方式决定缓存内容
   */
  public static final DiskCacheStrategy AUTOMATIC = new DiskCacheStrategy() {
    @Override
    public boolean isDataCacheable() { return true; }

    @Override
    public boolean isResourceCacheable() { return true; }

    @Override
    public boolean shouldCacheFetched(DataSource data) {
      return data == DataSource.REMOTE;
    }

    @Override
    public boolean shouldCacheTransformed(boolean fromCache, DataSource dataSource, EncodeStrategy encodeKind) {
      // Needs TRANSFORMED encoding plus either a local source or a cache hit on the data disk
      // cache; for example fromCache true with DATA_DISK_CACHE and TRANSFORMED gives true, a
      // REMOTE source gives false, and LOCAL with any other encoding gives false.
      return (((fromCache && (dataSource == DataSource.DATA_DISK_CACHE)) || (dataSource == DataSource.LOCAL))
          && (encodeKind == EncodeStrategy.TRANSFORMED));
    }
  };

  public abstract boolean isDataCacheable();

  public abstract boolean isResourceCacheable();

  public abstract boolean shouldCacheFetched(DataSource data);

  public abstract boolean shouldCacheTransformed(boolean fromCache, DataSource dataSource,
                                                   EncodeStrategy encodeKind);
}
