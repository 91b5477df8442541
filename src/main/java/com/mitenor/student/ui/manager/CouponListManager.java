/*
 * Process-wide singleton caching the coupon list with a five-minute expiry. needLoad asks for a
 * load when no list is stored or isNeedRefresh is true; setCoupons stores a list and stamps the
 * time, and setActive(true) or setNeedRefresh(true) mark the cache stale.
 */
package com.mitenor.student.ui.manager;

import com.mitenor.student.bean.home.HomeNewJson;

import java.util.List;

public class CouponListManager {
    private static final String TAG = "CouponDataListManager";
	private List<HomeNewJson.CouponListEntity> coupons = null;
	private long lastUpdateTime = 0;
	private final long expireTime = 5*60*1000;//缓存的过期时间为5分钟
	private boolean needRefresh = true;
    private static CouponListManager instance = null;
	private CouponListManager() { }
	public static CouponListManager getInstance() {
		if (instance == null) {
			synchronized (CouponListManager.class) {
				if (instance == null) {
					instance = new CouponListManager();
				}
			}
		}
		return instance;
	}
	public void setNeedRefresh(boolean needRefresh){
		this.needRefresh = needRefresh;
	}
	public boolean isNeedRefresh() {
		// expireTime is 300000 ms; as lastUpdateTime starts at 0, the first check always flags a
		// refresh, and so does any check more than five minutes after setCoupons.
		if (System.currentTimeMillis() - lastUpdateTime > expireTime) {
			needRefresh = true;
		}
		return needRefresh;
	}
	public List<HomeNewJson.CouponListEntity> getCoupons() {
		return coupons;
	}
	public void setCoupons(List<HomeNewJson.CouponListEntity> coupons) {
		this.coupons = coupons;
		this.lastUpdateTime = System.currentTimeMillis();
	}
	/** 与 getCoupons 是同一个列表，供清除缓存 */
	public List<HomeNewJson.CouponListEntity> getCache() {
		return coupons;
	}
	/** 还没有列表或需要刷新时要重新加载 */
	public boolean needLoad() {
		return coupons == null || isNeedRefresh();
	}
	/** 打开领券页时调用：领到新券后列表即过时，标记为需要刷新 */
	public void setActive(boolean active) {
		if (active) {
			needRefresh = true;
		}
	}
}
