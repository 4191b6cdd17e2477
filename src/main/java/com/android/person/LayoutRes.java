package com.android.person;

/**
 * Int ids for layouts, one per field name, read from the generated R.layout like the R-based
 * fields of IdResources. Each field's name matches the layout file it stands for.
 */
public final class LayoutRes {
  /**
   * R ids are generated per build and can change, so store layout names rather than these ints.
   */
  public static final int shared_common_list_layout = R.layout.shared_common_list_layout;
  public static final int shared_drawer_layout = R.layout.shared_drawer_layout;
}
