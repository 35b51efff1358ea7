package com.jalvitix.iam.client.api;

import java.util.List;

/**
 * <p>
 * Title: IamUnitService.java
 * </p>
 * <p>
 * Description: unit
 * </p>
 *
 */
public interface IamUnitService {
    
    /***
     * 获取cas URI过滤
     * @return 过滤URI列表
     */
    public List<String> getCasIgnoreUrlFromApi();
}
