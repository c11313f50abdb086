/*
 * Declares two setters for giving a view an empty-state view.
 */
package com.solravo.dzrb.zhsh.util;

import android.view.View;

public interface EmptyViewMethodAccessor {

    void setEmptyViewInternal(View emptyView);

    void setEmptyView(View emptyView);
}
