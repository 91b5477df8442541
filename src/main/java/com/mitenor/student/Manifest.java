/*
 * Exposes one custom permission name as a constant for code to reference.
 */
package com.mitenor.student;

public final class Manifest {
  public static final class permission {
    public static final String student = "getui.permission.GetuiService.com.mitenor.student";
  }
}
