/*
 * Static helpers that rewrite the string state code on each ChooseStateInfo in a list, and that
 * look up grade and subject pairs. The state methods change the passed objects in place. Three of
 * them return the same list; updateStatesByNames returns a new list that holds the same objects.
 * The two lookups filter ChooseGradeInfo pairs by one side and collect the other side.
 */
package com.mitenor.student.utils;

import android.text.TextUtils;

import com.mitenor.student.bean.course.ChooseGradeInfo;
import com.mitenor.student.bean.course.ChooseStateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程选择状态 工具辅助类
 */
public class ChooseStateUtils {

	/**
	 * 设置所有状态为可选
	 */
	public static List<ChooseStateInfo> setAllStatesAvailable(List<ChooseStateInfo> stateInfos) {
		int size = stateInfos.size();
		for (int i = 0; i < size; i++) {
			ChooseStateInfo stateInfo = stateInfos.get(i);
			stateInfo.setStates("1");
			// Writing the same object back at index i leaves the list as it was, since the state
			// change already sits on the object.
			stateInfos.set(i, stateInfo);
		}
		return stateInfos;
	}
	
	/**
	 * 设置选中的状态，其余状态为可选
	 * @param name 需要选中的名字
	 */
	public static List<ChooseStateInfo> markSelectedState(List<ChooseStateInfo> stateInfos, String name) {
		int size = stateInfos.size();
		for (int i = 0; i < size; i++) {
			ChooseStateInfo stateInfo = stateInfos.get(i);
			// A null name argument matches no entry, so every entry becomes "1". An entry whose
			// getName() is null throws on equals.
			if (stateInfo.getName().equals(name)) {
				stateInfo.setStates("0");
			} else {
				stateInfo.setStates("1");
			}
			stateInfos.set(i, stateInfo);
		}
		return stateInfos;
	}

	/**
	 * 设置指定位置的状态
	 */
	public static List<ChooseStateInfo> setStateAt(List<ChooseStateInfo> stateInfos, String states, int position) {
		int size = stateInfos.size();
		for (int i = 0; i < size; i++) {
			ChooseStateInfo stateInfo = stateInfos.get(i);
			// Only the entry at position takes the given code. Every other entry is reset to "1"
			// unless it holds "2". Example: states [0,2,1] with position 2 and states "0" give
			// [1,2,0].
			if (i == position) {
				stateInfo.setStates(states);
			} else {
				if (!stateInfo.getStates().equals("2")) {
					stateInfo.setStates("1");
				}
			}
			stateInfos.set(i, stateInfo);
		}
		return stateInfos;
	}
	
	/**
	 * 通过科目名获取其对应的年级
	 */
	public static List<String> getGradesForSubject(List<ChooseGradeInfo> gradeInfos, String subject) {
		List<String> grades = null;
		// Returns null, not an empty list, when subject is null or empty, so callers must check
		// before iterating.
		if(!TextUtils.isEmpty(subject)) {
			grades = new ArrayList<String>();
			for (ChooseGradeInfo chooseGradeInfo : gradeInfos) {
				String gradeName = chooseGradeInfo.getChooseGrade();
				if (chooseGradeInfo.getChooseSubject().equals(subject)) {
					grades.add(gradeName);
				}
			}
		}
		return grades;
	}
	
	/**
	 * 通过年级名获取其对应的科目
	 */
	public static List<String> getSubjectsForGrade(List<ChooseGradeInfo> gradeInfos, String gradeName) {
		// Unlike the subject lookup, this always returns a list. It is empty when nothing matches
		// or gradeName is null.
		List<String> subjects = new ArrayList<String>();
		for (ChooseGradeInfo chooseGradeInfo : gradeInfos) {
			String subjectName = chooseGradeInfo.getChooseSubject();
			if (chooseGradeInfo.getChooseGrade().equals(gradeName)) {
				subjects.add(subjectName);
			}
		}
		return subjects;
	}
	
	/**
	 * 根据当前显示的names列表，显示可用的状态，不可用的为灰色状态；names为空时状态不变
	 */
	public static List<ChooseStateInfo> updateStatesByNames(List<ChooseStateInfo> stateInfos, List<String> names, String name) {
		// An entry found in names becomes "1", or "0" when it equals name. An entry not found
		// becomes "2", but only if names is non-empty. Example: names [A,B], name B, entries A,B,C
		// give A "1", B "0", C "2". name must be non-null whenever some entry is found.
		int size = stateInfos.size();
		boolean isUnavailable = true;
		List<ChooseStateInfo> newStateInfos = new ArrayList<ChooseStateInfo>();
		for (int i = 0; i < size; i++) {
			isUnavailable = true;
			ChooseStateInfo stateInfo = stateInfos.get(i);
			String stateInfoName = stateInfo.getName();
			for (String newName : names) {
				if (stateInfoName.equals(newName)) {
					isUnavailable = false;
					break;
				}
			}
			if (isUnavailable) {
				if (!names.isEmpty()) {
					stateInfo.setStates("2");
				}
			} else {
				stateInfo.setStates("1");
				if (name.equals(stateInfoName)) {
					stateInfo.setStates("0");
				}
			}
			newStateInfos.add(stateInfo);
		}
		return newStateInfos;
	}
}
