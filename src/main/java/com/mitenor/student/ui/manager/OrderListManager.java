/*
 * Process-wide singleton holding the last order list for five minutes. setOrders stores the list
 * and stamps the time; isNeedRefresh reports true when the flag is set or the stamp is older than
 * expireTime, and only setNeedRefresh(false) clears the flag.
 */
package com.mitenor.student.ui.manager;

import com.mitenor.student.bean.order.MyOrderListInfoNew;

import java.util.List;

/**
 * 订单数据管理类
 */
public class OrderListManager {
    private static OrderListManager instance = null;
    private List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> orders = null;
    private boolean needRefresh = true;
    private long lastUpdateTime = 0;
    private final long expireTime = 5*60*1000;//缓存的过期时间为5分钟
    private OrderListManager() {

    }
    public static OrderListManager getInstance(){
        if (instance == null){
            synchronized (OrderListManager.class ){
                // The second null check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null){
                    instance = new OrderListManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stamping here restarts the five-minute window but leaves needRefresh as it was.
     */
    public void setOrders(List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> orders) {
        this.orders = orders;
        this.lastUpdateTime = System.currentTimeMillis();
    }

    public List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> getOrders() {
        return orders;
    }

    /** 与 getOrders 是同一个列表，供清除缓存 */
    public List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> getCache() {
        return orders;
    }

    public boolean isNeedRefresh() {
        if (System.currentTimeMillis() - lastUpdateTime > expireTime) {
            needRefresh = true;
        }
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh){
        this.needRefresh = needRefresh;
    }



}
