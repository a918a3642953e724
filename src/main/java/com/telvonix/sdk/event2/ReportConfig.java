/*
 * Immutable settings for event upload, copied from a Builder: the data-host URL, the flush
 * interval in milliseconds and a fixed batch size of 50. Each built instance carries its own
 * random UUID as session id, and the app id is read live from TPFSdk's config instead of being
 * stored.
 */
package com.telvonix.sdk.event2;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFUrl;

import java.util.UUID;

/**
 * 事件上报配置，由 Builder 创建；每次创建对应一个新的会话 id
 */
public final class ReportConfig {
    private final String appKey;
    private final String url;
    private final long interval;
    private final int logLevel;
    /**
     * Generated per instance, so two build calls on the same Builder give different sessions.
     */
    private final String sessionId = UUID.randomUUID().toString();

    private ReportConfig(Builder builder) {
        this.appKey = builder.appKey;
        this.url = builder.url;
        this.interval = builder.interval;
        this.logLevel = builder.logLevel;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * 每次批量上报的最大条数
     */
    public int getQueueSize() {
        return 50;
    }

    public String getAppIdEx() {
        return TPFSdk.getInstance().getAppIDEx();
    }

    /**
     * 数据服务地址，未设置时为配置的 tpf_data_host
     */
    public String getUrl() {
        return url;
    }

    /**
     * 缓存事件的定时补发间隔（毫秒）
     */
    public long getInterval() {
        return interval;
    }

    public static final class Builder {
        private String appKey;
        private String url = TPFUrl.Host.TPF_DATA;
        /**
         * 60 * 1000L = 60000 ms, one minute; the long literal keeps the product in long
         * arithmetic.
         */
        private long interval = 60 * 1000L;
        private int logLevel;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public ReportConfig build() {
            // Fields are copied now, so later setter calls on the Builder do not change configs
            // already built.
            return new ReportConfig(this);
        }
    }
}
