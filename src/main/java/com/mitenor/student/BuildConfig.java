package com.mitenor.student;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mitenor.student";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mitenor";
  public static final int VERSION_CODE = 47;
  public static final String VERSION_NAME = "2.4.0";
  
  public static final boolean isPayOne = false;
  
  public static final boolean is_Log = false;
  
  public static final boolean is_Test = false;
}
