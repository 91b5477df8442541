/*
 * Declares a class with no members of its own that implements the empty SuggestCallback.
 */
package com.mitenor.student.ui.activity.search.suggest;

public class SuggestItem implements SuggestCallback {
}
