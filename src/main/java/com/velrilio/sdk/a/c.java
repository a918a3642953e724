/*
 * Keeps one shared registry of custom ad-network adapter proxies keyed by integer network id. Each
 * proxy is built by reflection from a class name that com.velrilio.sdk.utils.g resolves, then
 * cached in the map b. The bulk initializer a(Context, List) stores the list it is given, which
 * b() later returns. For each entry it builds a config map from stored settings or from the entry
 * itself, fetches an adapter through the same cache, initializes it and appends a record of it to
 * the static list c. Lookups and creation in the two single-adapter a overloads run under the
 * instance lock.
 */
package com.velrilio.sdk.a;

import android.content.Context;
import android.text.TextUtils;

import com.velrilio.sdk.WMNetworkConfig;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class c {
    public static Map<Integer, Boolean> a = new HashMap<>();
    //adapter缓存
    public final ConcurrentHashMap<Integer, WMCustomAdapterProxy> b = new ConcurrentHashMap<>();
    //全局加载的init
    private List<WMNetworkConfig.WMAdnInit> adnInits;
    //已初始化的广告
    public static List<WMNetworkConfig.WMInnerAdnInit> c = new ArrayList<>();
    private static c instance;
    private c() {
    }
    /**
     * Creates the single instance on the first call; the static method is itself synchronized, so
     * later calls return the stored object.
     */
    public static synchronized c a() {
        if (instance == null) {
            synchronized (a.class) {
                if (instance == null) {
                    instance = new c();
                }
            }
        }
        return instance;
    }

    /**
     * Tries the cache and the id-based class lookup first, through a(Integer) with strategy.at().
     * Only if that yields nothing is the class name taken from the strategy via g.b, and the new
     * proxy is cached under the same id. Returns null when no class name resolves or creation
     * fails.
     */
    public synchronized WMCustomAdapterProxy a(com.velrilio.sdk.strategy.a strategy) {
        synchronized (this) {
            WMCustomAdapterProxy adapterProxy = this.a(strategy.at());
            if (adapterProxy == null) {
                String className = com.velrilio.sdk.utils.g.b(strategy);
                if (!TextUtils.isEmpty(className)) {
                    try {
                        Class cls = Class.forName(className);
                        // Only a class whose direct superclass is WMCustomAdapterProxy is
                        // accepted; a deeper subclass fails this check and null is returned.
                        // newInstance needs an accessible no-argument constructor, and any error
                        // is swallowed. A failed lookup is not cached, so the next call tries
                        // again.
                        if (cls.getSuperclass() == WMCustomAdapterProxy.class) {
                            adapterProxy = (WMCustomAdapterProxy) cls.newInstance();
                            this.b.put(strategy.at(), adapterProxy);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }

            return adapterProxy;
        }
    }

    /**
     * Returns the cached proxy for the id; otherwise it resolves a class name with g.a(adnId),
     * instantiates the class and caches it under the id.
     */
    public synchronized WMCustomAdapterProxy a(Integer adnId) {
        synchronized (this) {
            WMCustomAdapterProxy adapterProxy = this.b.get(adnId);
            if (adapterProxy == null) {
                String className = com.velrilio.sdk.utils.g.a(adnId);
                if (!TextUtils.isEmpty(className)) {
                    try {
                        Class cls = Class.forName(className);
                        if (cls.getSuperclass() == WMCustomAdapterProxy.class) {
                            adapterProxy = (WMCustomAdapterProxy) cls.newInstance();
                            this.b.put(adnId, adapterProxy);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }

            return adapterProxy;
        }
    }

    /**
     * Returns the list from the last non-empty call to a(Context, List), or null if no such call
     * has happened.
     */
    public List<WMNetworkConfig.WMAdnInit> b() {
        return this.adnInits;
    }

    /**
     * True only when the non-null entries include both id 13 and id 22; for example ids [13, 22,
     * 5] give true and [13, 5] give false.
     */
    private boolean containsRequiredAdns(List<WMNetworkConfig.WMAdnInit> adnInits) {
        boolean containsBaidu = false;
        boolean containsTencent = false;

        for(int i = 0; i < adnInits.size(); ++i) {
            WMNetworkConfig.WMAdnInit adnInit = adnInits.get(i);
            if (adnInit != null) {
                int adnId = adnInit.getAdnId();
                if (adnId == 13) {
                    containsBaidu = true;
                }

                if (adnId == 22) {
                    containsTencent = true;
                }
            }
        }

        return containsBaidu && containsTencent;
    }


    public void a(final Context context, final List<WMNetworkConfig.WMAdnInit> adnInitList){
        // A null or empty list returns before anything changes, so an earlier stored list stays in
        // place.
        if (adnInitList == null || adnInitList.isEmpty()) return;
        this.adnInits = adnInitList;
        WMLogUtil.d("------------initNetwork------------" + adnInits.size());
        boolean skipBaidu = this.containsRequiredAdns(adnInits);

        for(int i = 0; i < adnInits.size(); ++i) {
            final WMNetworkConfig.WMAdnInit adnInit = adnInits.get(i);
            if (adnInit == null) continue;

            final int adnId = adnInit.getAdnId();
            // When both ids appear, entries with id 13 are skipped entirely, and no adapter is
            // fetched or initialized for them.
            if (adnId == 13 && skipBaidu) continue;

            // Settings are looked up under the id as a decimal string, so id 22 reads key "22"; a
            // missing key yields null, which parseMap passes on as null.
            String jsonconfig = com.velrilio.sdk.utils.i.a(context).getString(String.valueOf(adnId), null);
            Map<String, Object> configMap = parseMap(jsonconfig);
            // Falls back to appId and apiKey from the entry itself when nothing is stored or the
            // stored text does not parse.
            if (configMap == null) {
                configMap = new HashMap<>();
                configMap.put("appId", adnInit.getAppId());
                configMap.put("apiKey", adnInit.getAppKey());
            }

            // This call may create and cache the adapter through reflection; null means no usable
            // class was found for this id.
            WMCustomAdapterProxy adapterProxy = this.a(adnId);
            WMLogUtil.d("-------initNetwork-------adapterProxy-----" + (adapterProxy != null));
            try {
                if (adapterProxy == null) {
                    String className = com.velrilio.sdk.utils.g.a(adnId);
                    WMLogUtil.d("-------initNetwork-------channelId-----" + className);
                    if (TextUtils.isEmpty(className) == false) {
                        Class cls = Class.forName(className);
                        if (cls.getSuperclass() == WMCustomAdapterProxy.class) {
                            WMCustomAdapterProxy adapter = (WMCustomAdapterProxy) cls.newInstance();
                            adapterProxy = adapter;
                            adapter.initializeInnerADN(context, configMap, adnId);
                            adapter.notifyPrivacyStatusChange();
                            this.b.put(adnId, adapter);
                            WMLogUtil.d("----initNetwork-------channelId-----" + adnId);

                            c.add(new WMNetworkConfig.WMInnerAdnInit() {
                                @Override
                                public String getVersion() {
                                    return adapter.getNetworkSdkVersion();
                                }

                                @Override
                                public int getAdnId() {
                                    return adnId;
                                }

                                @Override
                                public String getAppId() {
                                    return adnInit.getAppId();
                                }

                                @Override
                                public String getAppKey() {
                                    return adnInit.getAppKey();
                                }
                            });
                        }
                    }
                }

                // a missing adapter fails here and is reported by the catch below
                WMCustomAdapterProxy adapter = adapterProxy;
                adapter.initializeInnerADN(context, configMap, adnId);
                adapter.notifyPrivacyStatusChange();

                // The record reads the SDK version from the adapter at each getVersion call, while
                // the id and keys come from this loop's id and entry.
                c.add(new WMNetworkConfig.WMInnerAdnInit() {
                    @Override
                    public String getVersion() {
                        return adapter.getNetworkSdkVersion();
                    }

                    @Override
                    public int getAdnId() {
                        return adnId;
                    }

                    @Override
                    public String getAppId() {
                        return adnInit.getAppId();
                    }

                    @Override
                    public String getAppKey() {
                        return adnInit.getAppKey();
                    }
                });
            } catch (Throwable t) {
                WMLogUtil.d("-------initNetwork----Throwable-----" + t.getMessage());
                t.printStackTrace();
            }

        }

    }

    // parses a string of the form "{key=value, key=value}"
    private Map<String, Object> parseMap(String str) {
        // Null or empty input returns null, which the caller treats as no stored config.
        Map<String, Object> map = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                // The first and last characters are dropped as braces, then pairs are split on ",
                // " and each pair at "=". Example: "{appId=1, apiKey=k}" gives appId to "1" and
                // apiKey to "k"; all values stay strings, and a value may hold "=". "{}" or a pair
                // without "=" throws and is caught, and null is returned.
                String[] pairs = str.substring(1, str.length() - 1).split(", ");
                if (pairs.length > 0) {
                    map = new HashMap<>();
                    for (String pair : pairs) {
                        String[] keyValue = pair.split("=", 2);
                        map.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

}
