// Stand-in for danikula AndroidVideoCache (not served): com.danikula.videocache.HttpProxyCacheServer. No
// local caching proxy runs here: getProxyUrl(url) hands back the original url, so players stream it
// directly. The Builder keeps the cache limits it is given.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    private final int maxCacheFilesCount;
    private final long maxCacheSize;

    private HttpProxyCacheServer(Builder builder) {
        maxCacheFilesCount = builder.maxCacheFilesCount;
        maxCacheSize = builder.maxCacheSize;
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public static final class Builder {
        private int maxCacheFilesCount;
        private long maxCacheSize = 512L * 1024 * 1024;

        /**
         * The context is ignored here; the library derives its cache folder from it.
         */
        public Builder(Context context) {
        }

        public Builder maxCacheFilesCount(int count) {
            maxCacheFilesCount = count;
            return this;
        }

        public Builder maxCacheSize(long size) {
            maxCacheSize = size;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
