/*
 * Base fragment whose single override, onDestroy, only calls Fragment's onDestroy.
 */
package com.solravo.dzrb.zhsh;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
