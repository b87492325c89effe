/*
 * Holds six public boolean flags, one per clickable region, and renders them as a single string
 * naming each flag with its value.
 */
package com.bytedance.sdk.openadsdk.core.model;

/**
 * Flags telling which areas respond to clicks; all enabled by default.
 */
public class ClickArea {

  /**
   * Fields are public and mutable, so callers set them directly and no check ties one flag to
   * another.
   */
  public boolean clickUpperContentArea = true;
  public boolean clickUpperNonContentArea = true;
  public boolean clickLowerContentArea = true;
  public boolean clickLowerNonContentArea = true;
  public boolean clickButtonArea = true;
  public boolean clickVideoArea = true;

  @Override
  public String toString() {
    // Emits every flag in declaration order, e.g. ClickArea{clickUpperContentArea=true, ...}.
    return "ClickArea{"
        + "clickUpperContentArea=" + clickUpperContentArea
        + ", clickUpperNonContentArea=" + clickUpperNonContentArea
        + ", clickLowerContentArea=" + clickLowerContentArea
        + ", clickLowerNonContentArea=" + clickLowerNonContentArea
        + ", clickButtonArea=" + clickButtonArea
        + ", clickVideoArea=" + clickVideoArea
        + '}';
  }
}
