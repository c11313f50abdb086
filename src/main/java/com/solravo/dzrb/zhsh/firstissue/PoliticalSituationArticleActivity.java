package com.solravo.dzrb.zhsh.firstissue;

import android.content.Intent;
import android.os.Bundle;

import com.solravo.dzrb.zhsh.common.MapUtils;

import java.util.HashMap;

/**
 * A political-situation item opens its special node (extra politicalsituationId, the
 * extproperty's specialnodeid) as a special topic page: it is XHSpecialActivity, given the
 * node, the item's fileId and title, fullNodeName and imageUrl under that screen's names.
 */
public class PoliticalSituationArticleActivity extends XHSpecialActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        HashMap<String, String> thisMap = (HashMap<String, String>) intent.getSerializableExtra("thisMap");
        intent.putExtra("specialnodeid", intent.getStringExtra("politicalsituationId"));
        if (thisMap != null) {
            intent.putExtra("fileId", MapUtils.getString(thisMap, "fileId"));
            intent.putExtra("title", MapUtils.getString(thisMap, "title"));
        }
        super.onCreate(savedInstanceState);
    }
}
