/*
 * Declares an empty class with no fields or methods.
 */
package com.solravo.dzrb.zhsh.multistyle;

public class resourcemanager {
}
