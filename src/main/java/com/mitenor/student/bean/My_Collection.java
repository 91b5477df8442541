/*
 * Defines a table whose only column is an integer key the database generates.
 */
package com.mitenor.student.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** 本地收藏，由 ORMLite 存储（CollectionDao） */
@DatabaseTable
public class My_Collection {
	/**
	 * ORMLite fills this in on insert, so new rows leave it unset.
	 */
	@DatabaseField(generatedId = true)
	private int id;
}
