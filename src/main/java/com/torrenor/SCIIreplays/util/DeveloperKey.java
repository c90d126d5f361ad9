package com.torrenor.SCIIreplays.util;

/**
 * Static container class for holding the developer key.
 */
public class DeveloperKey {

  /**
   * Compile-time constant, so callers inline it; rebuild them after changing it.
   */
  public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";
}
