/*
 * Holds a list of per-rule entries under data, each an integer rule group id with an integer state
 * and activation flag, while status and error come from BaseJson.
 */
package com.mitenor.student.bean;

import java.util.List;

/** 各积分规则的完成状态 */
public class CreditRuleStatusInfo extends BaseJson {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private int ruleGroupId;
		private int ruleState;
		private int isOrderActivation;

		public int getRuleGroupId() {
			return ruleGroupId;
		}

		public int getRuleState() {
			return ruleState;
		}

		public int getIsOrderActivation() {
			return isOrderActivation;
		}
	}
}
