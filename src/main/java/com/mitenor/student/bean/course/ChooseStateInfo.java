/*
 * A mutable pair of strings, a filter name and its state, both settable after construction.
 */
package com.mitenor.student.bean.course;

/** 筛选项及其状态（states 由 ChooseStateUtils 维护） */
public class ChooseStateInfo {
	private String name;
	private String states;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStates() {
		return states;
	}

	public void setStates(String states) {
		this.states = states;
	}
}
