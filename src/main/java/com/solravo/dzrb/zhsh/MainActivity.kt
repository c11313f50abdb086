/*
 * Reads optional string extras from the launch intent and from each later intent delivered to the
 * running activity, then passes them as a map to com.getui.getuiflut.a_2.l. When a sourceId extra
 * is present, the map holds sourceId plus whichever of newsTitle, newsType, coverImg, router and
 * publishSecond were set. Without sourceId, a map holding only channelId is sent. With neither
 * extra, nothing is sent. onNewIntent also replaces the stored intent and hands it to MobLink.
 */
package com.solravo.dzrb.zhsh

import android.content.Intent
import android.os.Bundle

import com.mob.moblink.MobLink

import io.flutter.embedding.android.d_2
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : d_2() {
    /**
     * Delegates straight to the superclass; this override adds nothing of its own to engine setup.
     */
    override fun n(flutterEngine: FlutterEngine) {
        super.n(flutterEngine)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getIntent() here is the intent that started the activity; intents delivered later arrive
        // through onNewIntent instead.
        val intent = getIntent()
        val channelId = intent.getStringExtra("channelId")
        val sourceId = intent.getStringExtra("sourceId")
        val newsTitle = intent.getStringExtra("newsTitle")
        val newsType = intent.getStringExtra("newsType")
        val coverImg = intent.getStringExtra("coverImg")
        val router = intent.getStringExtra("router")
        val publishSecond = intent.getStringExtra("publishSecond")

        // sourceId takes priority, so channelId is ignored when both are set. Example: extras
        // sourceId="42", channelId="7", router="r" produce {sourceId=42, router=r} with no
        // channelId key.
        if(sourceId != null){
            // Absent extras are skipped rather than stored as null values, so the map only has
            // keys whose extras were actually set.
            val params = HashMap<String, Any>()
            params.put("sourceId", sourceId)

            if(newsTitle != null){
                params.put("newsTitle",newsTitle)
            }
            if(newsType != null){
                params.put("newsType",newsType)
            }
            if(coverImg != null){
                params.put("coverImg",coverImg)
            }
            if(router != null){
                params.put("router",router)
            }
            if(publishSecond != null){
                params.put("publishSecond",publishSecond)
            }
            com.getui.getuiflut.a_2.l(params)
        }else{
            // If neither sourceId nor channelId is present, no call is made.
            if(channelId!=null){
                com.getui.getuiflut.a_2.l(mapOf("channelId" to channelId))
            }
        }


    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val channelId = intent.getStringExtra("channelId")
        val sourceId = intent.getStringExtra("sourceId")
        val newsTitle = intent.getStringExtra("newsTitle")
        val newsType = intent.getStringExtra("newsType")
        val coverImg = intent.getStringExtra("coverImg")
        val router = intent.getStringExtra("router")
        val publishSecond = intent.getStringExtra("publishSecond")

        // Same selection as in onCreate; change both blocks together so launch and re-delivered
        // intents are handled alike.
        if(sourceId != null){
            val params = HashMap<String, Any>()
            params.put("sourceId", sourceId)
            if(newsTitle != null){
                params.put("newsTitle",newsTitle)
            }
            if(newsType != null){
                params.put("newsType",newsType)
            }
            if(coverImg != null){
                params.put("coverImg",coverImg)
            }
            if(router != null){
                params.put("router",router)
            }
            if(publishSecond != null){
                params.put("publishSecond",publishSecond)
            }
            com.getui.getuiflut.a_2.l(params)
        }else{
            if(channelId!=null){
                com.getui.getuiflut.a_2.l(mapOf("channelId" to channelId))
            }
        }



        // setIntent makes later getIntent() calls return this intent instead of the original one;
        // it runs after the extras are forwarded and before MobLink receives the intent.
        setIntent(intent)
        MobLink.updateNewIntent(intent, this)
    }


}
