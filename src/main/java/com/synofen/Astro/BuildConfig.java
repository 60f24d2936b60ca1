package com.synofen.Astro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.synofen.Astro";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "0.9.2";
  // Custom fields from build.gradle:
  public static final boolean SANDBOX_ENABLED = false;
}
