/*
 * Declares an empty interface with no methods that any class can implement.
 */
package com.mitenor.student.ui.activity.search.history;

public interface HistoryCallback {
}
