/*
 * Holds one custom permission name as a string constant.
 */
package com.solravo.dzrb.zhsh;

public final class Manifest {

  public static final class permission {
    public static final java.lang.String zhsh = "getui.permission.GetuiService.com.solravo.dzrb.zhsh";
  }
}
