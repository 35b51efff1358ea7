/*
 * Supplies the list of URIs that CAS filtering should skip, served from a LocalCache keyed by the
 * configured principal. On a load the cache fetches the current unit's extended properties, splits
 * IGNOREURI on commas and keeps the non-blank entries. If a load fails, the last successfully
 * loaded list is returned instead, which is empty until one load succeeds. Refresh timing is left
 * to LocalCache, configured from the CAS properties refresh timeout.
 */
package com.jalvitix.iam.client.api.impl;

import com.jalvitix.iam.client.api.IamUnitService;
import com.jalvitix.iam.client.cache.CacheLoader;
import com.jalvitix.iam.client.cache.LocalCache;
import com.jalvitix.iam.client.config.IamConfig;
import com.jalvitix.iam.client.util.StringUtils;
import com.jalvitix.iam.client.util.http.RestClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * <p>
 * Title: IamUnitServiceImpl.java
 * </p>
 * <p>
 * Description: 应用unit功能
 * </p>
 *
 */
public class IamUnitServiceImpl implements IamUnitService {
    
    private Logger logger = Logger.getLogger(IamUnitServiceImpl.class.getName());

    private IamConfig iamConfig;
    private RestClient restClient;
    /**
     * Fallback list, initially empty, replaced only after a load completes without error.
     */
    private List<String> casIgnoreUrlCache = new ArrayList<>();
    private LocalCache<String, List<String>> ignoreUrlCache;
    private Gson gson = new GsonBuilder().create();

    public IamUnitServiceImpl(IamConfig iamConfig, RestClient restClient) {
        this.iamConfig = iamConfig;
        this.restClient = restClient;
        initLocalCache();
    }

    @Override
    public List<String> getCasIgnoreUrlFromApi() {
        // The loader ignores its key, so the principal only selects the cache entry; every key
        // loads the same unit data.
        return ignoreUrlCache.get(iamConfig.getPrincipal());
    }
    
    /**
     * Called from the constructor, so ignoreUrlCache exists before getCasIgnoreUrlFromApi can be
     * invoked.
     */
    private void initLocalCache() {
        CacheLoader<String, List<String>> ignoreUrlLoader = new CacheLoader<String, List<String>>() {
            @Override
            public List<String> load(String key) {
                String url = iamConfig.getApiUrl() + "/api/unit/query/current/unit/extends";
                try {
                    List<String> list = new ArrayList<>();
                    Map<String, String> map = restClient.get(url, Map.class);
                    // A missing or blank IGNOREURI yields an empty list, which still replaces the
                    // fallback.
                    if (StringUtils.isNotBlank(map.get("IGNOREURI"))) {
                        // For example "/a,,/b" splits into "/a", "" and "/b", and the empty piece
                        // is dropped, leaving two entries.
                        String [] strs = map.get("IGNOREURI").split(",");
                        for (String v : strs) {
                            if (StringUtils.isNotBlank(v)) {
                                list.add(v);
                            }
                        }
                    }
                    logger.log(Level.INFO, "getIasIgnoreUrl From Api server list is {0}", gson.toJson(list));
                    // Assigned only after the whole list is built, so an exception part way
                    // through leaves the previous list in place.
                    casIgnoreUrlCache = list;
                } catch (Exception e) {
                    // Any exception, including a null map from the REST call, is logged rather
                    // than propagated, and the previous list is returned.
                    logger.log(Level.SEVERE, "initLocalCache error,", e);
                }
                return casIgnoreUrlCache;
            }
        };
        // 刷新超时配置单位为秒，转换为毫秒
        ignoreUrlCache = new LocalCache<>(ignoreUrlLoader, 10000, iamConfig.getCasPropertiesRefreshTimeout() * 1000);
    }

}
