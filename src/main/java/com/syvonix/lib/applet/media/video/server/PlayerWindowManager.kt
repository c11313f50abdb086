/*
 * Coordinates fullscreen and picture-in-picture playback for video players shown inside an
 * activity, using one PlayerWindowView overlay that obtainPlayerWindow lazily adds to the
 * activity's content view. Fullscreen state lives in pendingFullscreenInfo, which is non-null from
 * startFullscreenMode until stopFullscreenMode. Entering moves the overlay's VideoPlayer into the
 * PlayerContext. Leaving hands the context back the player of the VideoPlayerContainer registered
 * for that page, so registerVideoPlayerContainer must run first. Picture-in-picture is tracked
 * through iPlayerInPipMode, and both flows finish by letting the overlay react to the screen
 * change and by notifying the registered fullscreen callbacks.
 */
package com.syvonix.lib.applet.media.video.server

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Build
import android.util.SparseArray
import android.view.WindowManager
import android.widget.FrameLayout

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.i.c.CollectionUtils
import com.syvonix.lib.applet.i.c.ContextUtils
import com.syvonix.lib.applet.i.c.ViewUtils
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.media.video.PlayerUtils
import com.syvonix.lib.applet.media.video.PlayerWindowView
import com.syvonix.lib.applet.media.video.VideoPlayer
import com.syvonix.lib.applet.media.video.VideoPlayerContainer
import com.syvonix.lib.applet.media.video.k0.PlayerContext

import java.util.LinkedList

import org.json.JSONObject

object PlayerWindowManager {

    private const val TAG = "PlayerWindowManager"

    /**
     * Single slot, so only one player can be fullscreen; a second startFullscreenMode overwrites
     * the record of the first.
     */
    private var pendingFullscreenInfo: PendingFullscreenInfo? = null
    /**
     * Orientation restored by stopFullscreenMode; it is captured only when the same page/player is
     * not already fullscreen, so a repeated start (for example to rotate) keeps the pre-fullscreen
     * value.
     */
    private var notFullscreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    /**
     * Keyed by pageCoreId; registering another container with the same id replaces the earlier
     * one.
     */
    private val vpcMap = SparseArray<VideoPlayerContainer>()

    /**
     * The PlayerContext currently shown in picture-in-picture, or null; volatile so a write is
     * visible to other threads.
     */
    @Volatile
    var iPlayerInPipMode: PlayerContext? = null

    /**
     * Registration skips duplicates, so each callback is told once per state change.
     */
    private val fullscreenStateCallbacks = LinkedList<OnFullscreenStateCallback>()

    /**
     * Refreshes the overlay only while a PiP player exists, e.g. after fullscreen rotation changes
     * the screen.
     */
    fun pipViewScreenChange(activity: Activity) {
        if (iPlayerInPipMode != null) {
            obtainPlayerWindow(activity).onScreenChanged()
        }
    }

    fun registerOnFullscreenStateCallback(callback: OnFullscreenStateCallback) {
        if (fullscreenStateCallbacks.contains(callback)) {
            return
        }
        fullscreenStateCallbacks.add(callback)
    }

    fun unregisterOnFullscreenStateCallback(callback: OnFullscreenStateCallback) {
        if (!fullscreenStateCallbacks.contains(callback)) {
            return
        }
        fullscreenStateCallbacks.remove(callback)
    }

    fun registerVideoPlayerContainer(vpc: VideoPlayerContainer) {
        vpcMap.put(vpc.pageCoreId, vpc)
    }

    fun unregisterVideoPlayerContainer(vpc: VideoPlayerContainer) {
        vpcMap.remove(vpc.pageCoreId)
    }

    /**
     * True only when fullscreen is active and the stored record matches both the page id and the
     * player id.
     */
    fun isInFullscreenMode(pageId: Int, playerId: String): Boolean {
        return isInFullscreenMode()
                && pendingFullscreenInfo?.pageId == pageId
                && pendingFullscreenInfo?.playerId == playerId
    }

    /**
     * 是否处于全屏时刻
     */
    fun isInFullscreenMode(): Boolean {
        return pendingFullscreenInfo != null
    }

    fun hasPipPlayer(activity: Activity): Boolean {
        return obtainPlayerWindow(activity).isPip()
    }

    fun startFullscreenMode(activity: Activity, pageId: Int, playerId: String, direction: Int = -1) {
        if (!isInFullscreenMode(pageId, playerId)) {
            // 如果没启动进入全屏，退出全屏时要切回之前的状态
            notFullscreenOrientation = activity.requestedOrientation
        }
        // Read after the restore value above, so on a repeated call this may already be a
        // fullscreen orientation.
        val requestedOrientation = activity.requestedOrientation
        val systemUiVisibility = activity.window.decorView.systemUiVisibility
        // layoutInDisplayCutoutMode exists from API 28 (P); older devices record the default mode.
        val cutoutMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.window.attributes.layoutInDisplayCutoutMode
        } else {
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
        }
        // 1、记录信息
        pendingFullscreenInfo = PendingFullscreenInfo(
            pageId,
            playerId,
            true,
            requestedOrientation,
            systemUiVisibility,
            cutoutMode
        )

        val appId = ContextUtils.getAppId(activity)
        // 2、通过PlayerContext记录信息
        PlayerServiceManager.obtainPlayerContext(appId, pageId, playerId) {
            val playerWindow = obtainPlayerWindow(activity)
            // -1：按播放器默认方向，90：横屏，-90：反向横屏，其余：竖屏
            activity.requestedOrientation = when (direction) {
                -1 -> PlayerUtils.getDefaultDirection(it)
                90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                -90 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            // 3、在这里执行全屏逻辑
            val player = playerWindow.takeVideoPlayer()
            // The overlay player takes the same-layer flag of the context's current player, and
            // setFullscreen receives that same value; nothing changes when the flags already
            // agree.
            val sameLayer = it.getVideoPlayer()?.isSameLayer() ?: false
            if (player.isSameLayer() != sameLayer) {
                player.setSameLayer(sameLayer)
                player.setFullscreen(sameLayer)
            }
            // From here the context drives the overlay's player, so playback renders in the
            // fullscreen window.
            it.setVideoPlayer(player)
            // Requires the activity to be a FinAppHomeActivity, otherwise the cast throws; the
            // update is posted to run on the UI thread after current work.
            val pageView = (activity as FinAppHomeActivity).finAppletContainer.currentPageView()
            pageView?.let {
                it.post {
                    it.updateFullscreen(true, true)
                }
            }
            CollectionUtils.forEach(fullscreenStateCallbacks) {
                it.onFullscreenStateChanged(
                    pageId,
                    player,
                    playerId,
                    true,
                    activity.requestedOrientation
                )
            }
            // Lets a PiP overlay re-layout for the new orientation.
            pipViewScreenChange(it.getContext() as Activity)
        }
    }

    fun startPipMode(
        activity: Activity,
        pageId: Int,
        playerId: String,
        pausePlayer: Boolean
    ) {
        // Only one PiP player at a time; a second request is ignored.
        if (hasPipPlayer(activity)) {
            return
        }
        val playerWindow = obtainPlayerWindow(activity)
        val appId = ContextUtils.getAppId(activity)
        val playerContext = PlayerServiceManager.getPlayerContext(appId, pageId, playerId)
        if (playerContext != null && PlayerUtils.isPlayerOfType(playerContext, 3)) {
            val player = playerContext.getVideoPlayer() ?: return
            // Bounds in content-view coordinates: a player at (0, 200) sized 1080×608 gives
            // Rect(0, 200, 1080, 808), which showPip receives.
            val location = ViewUtils.getLocationInParent(player, android.R.id.content)
            val bounds = Rect(
                location.x,
                location.y,
                location.x + player.width,
                location.y + player.height
            )
            // Optional pause happens before the enter event and before the overlay is shown.
            if (pausePlayer) {
                playerContext.setPaused(true)
                playerContext.stop()
            }
            notifyEnterOrLeave(playerContext, true)
            playerWindow.showPip(playerContext, bounds)
            playerContext.setPipMode(true)
            iPlayerInPipMode = playerContext
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun stopFullscreenMode(activity: Activity) {
        // 1、还原信息
        pendingFullscreenInfo?.let { info ->
            pendingFullscreenInfo = null
            info.pendingFullscreen = false
            val playerWindow = obtainPlayerWindow(activity)
            // The overlay's player carries the page/player ids used to find the context to
            // restore.
            val changeToPlayer = playerWindow.getVideoPlayer()
            activity.requestedOrientation = notFullscreenOrientation

            val appId = ContextUtils.getAppId(activity)
            val playerContext = PlayerServiceManager.getPlayerContext(appId, changeToPlayer.getPageId(), changeToPlayer.getPlayerId())
            // Depends on a container having been registered for info.pageId.
            val containerPlayer = vpcMap[info.pageId].getPlayer(info.playerId)
            playerContext?.setVideoPlayer(containerPlayer)
            playerContext?.setFullscreenState(false)
            // 2、取消VideoPlayer的全屏相关逻辑
            val pageView = (activity as FinAppHomeActivity).finAppletContainer.currentPageView()
            pageView?.let {
                it.post {
                    it.updateFullscreen(false, false)
                }
            }
            // 3、通知外部
            CollectionUtils.forEach(fullscreenStateCallbacks) {
                it.onFullscreenStateChanged(
                    info.pageId,
                    containerPlayer,
                    info.playerId,
                    false,
                    0
                )
            }
            pipViewScreenChange(activity)
        }
    }

    fun stopPipMode(activity: Activity) {
        iPlayerInPipMode?.let {
            // A paused PiP player makes this return from stopPipMode entirely, so iPlayerInPipMode
            // stays set.
            if (!it.isPlaying()) {
                return
            }
            val playerWindow = obtainPlayerWindow(activity)
            playerWindow.dismissPip()
            notifyEnterOrLeave(it, false)
            // When the context is no longer in the overlay window, its surface is reattached once
            // the player's surface is ready.
            if (!it.isInWindow()) {
                val player = it.getVideoPlayer()
                player?.let {player ->
                    player.onSurfaceReady { surface ->
                        it.attachSurface(surface)
                    }
                }
            }
            it.setPaused(false)
        }
        iPlayerInPipMode = null
    }

    fun takeControl(activity: Activity): PlayerWindowView {
        return obtainPlayerWindow(activity)
    }

    /**
     * Finds the overlay by its fixed id under android.R.id.content and creates and adds a
     * full-size one only when absent, so later calls reuse it.
     */
    fun obtainPlayerWindow(activity: Activity): PlayerWindowView {
        val contentView = activity.findViewById<FrameLayout>(android.R.id.content)
        val idFinAppletPlayerWindow = R.id.fin_applet_player_window
        var playerWindow = contentView.findViewById<PlayerWindowView>(idFinAppletPlayerWindow)
        if (playerWindow == null) {
            playerWindow = PlayerWindowView(activity)
            playerWindow.id = idFinAppletPlayerWindow
            contentView.addView(
                playerWindow,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
        return playerWindow
    }

    /**
     * Sends a "pictureInPictureStatus_<pipKey>_enter" or "_leave" event with a JSON body whose
     * type matches; the context must belong to a FinAppHomeActivity.
     */
    fun notifyEnterOrLeave(pContext: PlayerContext, enter: Boolean) {
        val json = JSONObject()
        json.put("type", if (enter) "enter" else "leave")
        (pContext.getContext() as FinAppHomeActivity).subscribeHandler(
            "pictureInPictureStatus_${pContext.getPipKey()}_${if (enter) "enter" else "leave"}",
            json.toString(),
            0,
            null
        )
    }

    /**
     * Unlike stopPipMode, this exits PiP whether or not the player is playing, and it sends no
     * leave event.
     */
    fun closePipMode(activity: Activity) {
        if (iPlayerInPipMode != null) {
            val playerWindow = obtainPlayerWindow(activity)
            playerWindow.exitPip()
            iPlayerInPipMode = null
        }
    }

    /**
     * Snapshot taken when fullscreen starts; stopFullscreenMode reads its page and player ids and
     * clears pendingFullscreen.
     */
    private data class PendingFullscreenInfo(
        val pageId: Int,
        val playerId: String,
        var pendingFullscreen: Boolean,
        var oldOrientationIfNeedRotate: Int,
        val oldSystemUiVisibility: Int,
        val cutoutMode: Int
    )

    /**
     * orientation is the requested orientation on entering fullscreen and 0 on leaving.
     */
    interface OnFullscreenStateCallback {
        fun onFullscreenStateChanged(
            pageId: Int,
            player: VideoPlayer,
            playerId: String,
            fullscreen: Boolean,
            orientation: Int
        )
    }
}
