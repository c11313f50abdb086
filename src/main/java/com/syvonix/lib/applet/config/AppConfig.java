package com.syvonix.lib.applet.config;

import android.content.Context;
import android.text.TextUtils;

import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.internal.json.JsonArrays;
import com.syvonix.lib.applet.local.appid.AppIdFilter;
import com.syvonix.lib.applet.main.FinAppContext;
import com.syvonix.lib.applet.main.FinAppHomeActivity;
import com.syvonix.lib.applet.main.FinAppRuntime;
import com.syvonix.lib.applet.model.TabItemInfo;
import com.syvonix.lib.applet.modules.common.CommonKt;
import com.syvonix.lib.applet.modules.log.FLog;
import com.syvonix.lib.applet.utils.MiniAppPaths;
import com.syvonix.lib.applet.utils.RefererUtils;
import com.syvonix.lib.applet.utils.ResourceFileResolver;
import com.syvonix.lib.applet.utils.UiConfigUtils;
import com.google.gson.JsonSyntaxException;

import hg.l_2;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one mini app's parsed configuration; before initConfig succeeds, the section fields are
 * null and every getter returns its fixed default.
 */
public class AppConfig {

    private static final String TAG = "AppConfig";

    /**
     * Hex color strings used as defaults by the getters below; getBackgroundTextStyle tests its
     * results against the two grey values by string equality, so changing them changes what counts
     * as already resolved.
     */
    public static final String COLOR_C6C6C6 = "#c6c6c6";
    public static final String COLOR_FFFFFF = "#ffffff";
    public static final String COLOR_F8F8F8 = "#f8f8f8";
    public static final String COLOR_000000 = "#000000";
    public static final String COLOR_TAB_BAR_BORDER_BLACK = "#1A000000";
    public static final String COLOR_TAB_BAR_BORDER_WHITE = "#26FFFFFF";
    public static final String COLOR_LIGHT_GREY = "#99ffffff";
    public static final String COLOR_DARK_GREY = "#73000000";
    public static final String COLOR_CHRYSANTHEMUM_START_LIGHT_GREY = "#1affffff";
    public static final String COLOR_CHRYSANTHEMUM_END_LIGHT_GREY = "#99ffffff";
    public static final String COLOR_CHRYSANTHEMUM_START_DARK_GREY = "#1a888888";
    public static final String COLOR_CHRYSANTHEMUM_END_DARK_GREY = "#cc888888";
    /**
     * Keyword values as they appear in app.json; "light" and "white" are the only ones that select
     * the non-default branch in the text-style getters.
     */
    public static final String LIGHT = "light";
    public static final String DARK = "dark";
    public static final String WHITE = "white";
    public static final String BLACK = "black";

    /**
     * Only these three orientation values are accepted; anything else falls back to the window
     * value and then to portrait.
     */
    public static final String PAGE_ORIENTATION_AUTO = "auto";
    public static final String PAGE_ORIENTATION_PORTRAIT = "portrait";
    public static final String PAGE_ORIENTATION_LANDSCAPE = "landscape";

    /**
     * Network values for a preload rule; a rule without "network" keeps the wifi default set on
     * the field below.
     */
    public static final String PRELOAD_RULE_NETWORK_WIFI = "wifi";
    public static final String PRELOAD_RULE_NETWORK_ALL = "all";

    public static final int COLOR_TEXT_WHITE = 0xFFFFFFFF;
    public static final int COLOR_TEXT_BLACK = 0xFF000000;

    public static final String COLOR_BLUE = "#4285F4";

    /**
     * The four accepted navigationStyle values; isInvalidNavigationStyle treats any other string,
     * including an empty one, as invalid.
     */
    public static final String NAVIGATION_STYLE_DEFAULT = "default";
    public static final String NAVIGATION_STYLE_CUSTOM = "custom";
    public static final String NAVIGATION_STYLE_CUSTOM_V2 = "customV2";
    public static final String NAVIGATION_STYLE_HIDE = "hide";

    /**
     * Window-level settings copied from the "window" object, with string fields possibly
     * overwritten by UI-mode values during initConfig; pages holds the raw per-page overrides
     * keyed by extension-less page path.
     */
    private static class WindowConfig {
        String backgroundColor;
        String backgroundTextStyle;
        String navigationBarBackgroundColor;
        String navigationBarTextStyle;
        String navigationBarTitleText;
        String navigationStyle;
        String pageOrientation;
        boolean enablePullDownRefresh;
        boolean navigationBarHideMoreButton;
        boolean navigationBarHideCloseButton;
        JSONObject pages;
        boolean homeButton;
    }

    /**
     * Tab bar settings from the "tabBar" object; list is the raw JSON array of items, which a
     * UI-mode "list" replaces wholesale rather than merging.
     */
    private static class TabBarConfig {
        boolean custom;
        String color;
        String selectedColor;
        String backgroundColor;
        String borderStyle;
        JSONArray list;
        String position;
    }

    /**
     * Wrapper around the "domains" array; stays null when app.json has no such array, so
     * getDomains returns null rather than an empty list.
     */
    private static class DomainsConfig {
        List<String> domains;
    }

    /**
     * Filled by Gson from one preloadRule entry; because the class has a no-argument constructor,
     * the field initializer runs first and a rule without "network" reports wifi.
     */
    public static class PreloadRuleItem {
        private String network = PRELOAD_RULE_NETWORK_WIFI;
        private List<String> packages;

        public String getNetwork() {
            return network;
        }

        public List<String> getPackages() {
            return packages;
        }

        @Override
        public String toString() {
            return "PreloadRuleItem{" +
                    "network='" + network + '\'' +
                    ", packages=" + packages +
                    '}';
        }
    }

    /**
     * Extra watermark data from app.json; set only under the old priority mode when the watermark
     * object has an "enable" key, otherwise stays null.
     */
    private JSONObject watermarkExtra = null;

    /**
     * Identity of the mini app; together these three strings select every sandbox directory the
     * path helpers return.
     */
    private String mAppId;
    private String mFinAppletStoreName;
    private String mFrameworkVersion;
    /**
     * Host-side settings; not checked for null here, yet the UI-mode checks, close-button check
     * and the priority switches in initConfig all dereference it.
     */
    private FinAppConfig mFinAppConfig;

    /**
     * Parsed root of app.json; null until initConfig parses successfully, and getters that read it
     * directly return false or "" in that state.
     */
    private JSONObject mConfig;
    private WindowConfig mWindowConfig;
    private TabBarConfig mTabBarConfig;
    private DomainsConfig mDomainsConfig;
    private JSONObject mPlugins;
    private JSONObject mPreloadRule;
    /**
     * Callbacks waiting for initConfig; emptied once they have run, and not used after
     * isAlreadyInitialized becomes true.
     */
    private List<InitializeCallback> initializeCallbacks = new LinkedList<>();
    private boolean isAlreadyInitialized = false;
    /**
     * Set from outside through setShowBackToHomePage; nothing in this class derives it from
     * app.json.
     */
    private boolean mShowBackToHomePage;

    /**
     * Resolved in initConfig from either the host config or app.json, depending on the host's
     * priority setting; both stay false until then.
     */
    private boolean enableScreenShot;
    private boolean enableWatermark;

    /**
     * Rejects null or empty app id, store name and framework version up front, since every
     * directory path is built from them; finAppConfig is stored as given.
     */
    public AppConfig(String appId, String finAppletStoreName, String frameworkVersion,
                     FinAppConfig finAppConfig) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId must not be empty!");
        }
        if (TextUtils.isEmpty(finAppletStoreName)) {
            throw new IllegalArgumentException("finAppletStoreName must not be empty!");
        }
        if (TextUtils.isEmpty(frameworkVersion)) {
            throw new IllegalArgumentException("frameworkVersion must not be empty!");
        }

        mAppId = appId;
        mFinAppletStoreName = finAppletStoreName;
        mFrameworkVersion = frameworkVersion;

        mFinAppConfig = finAppConfig;
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * Resolves a file name inside the mini app's unpacked source directory, which is keyed by
     * store name, framework version and app id.
     */
    public File getMiniAppResourcePath(Context context, String fileName) {
        File fin = MiniAppPaths.getSourceDir(context, mFinAppletStoreName, mFrameworkVersion, mAppId);
        return new File(fin, fileName);
    }

    /**
     * The trailing separator lets callers append a relative file name directly; use the
     * WithoutSeparator variant when the path is to be joined or compared as is.
     */
    public String getMiniAppSourcePath(Context context) {
        return MiniAppPaths.getSourceDir(context, mFinAppletStoreName, mFrameworkVersion, mAppId).getAbsolutePath() + File.separator;
    }

    public String getMiniAppSourcePathWithoutSeparator(Context context) {
        return MiniAppPaths.getSourceDir(context, mFinAppletStoreName, mFrameworkVersion, mAppId).getAbsolutePath();
    }

    public File getMiniAppSourcePendingFile(Context context, String path) {
        return new File(getMiniAppSourcePath(context), path);
    }

    /**
     * Temp files are resolved by MiniAppPaths from the same three identity strings plus the
     * relative path; getFinFileAbsolutePath uses the parent of this file as the tmp_ directory.
     */
    public File getMiniAppTempPendingFile(Context context, String path) {
        return MiniAppPaths.getTempPendingFile(context, mFinAppletStoreName, mFrameworkVersion, mAppId, path);
    }

    /**
     * Persistent storage root for the app, returned with a trailing separator so store-relative
     * names can be appended.
     */
    public String getMiniAppStorePath(Context context) {
        return MiniAppPaths.getStoreDir(context, mFinAppletStoreName, mFrameworkVersion, mAppId).getAbsolutePath() + File.separator;
    }

    private String getMiniAppTempPath(Context context) {
        return MiniAppPaths.getTempDir(context, mFinAppletStoreName, mFrameworkVersion, mAppId).getAbsolutePath() + File.separator;
    }

    public String getMiniAppUserDataPath(Context context) {
        return MiniAppPaths.getUserDataDir(context, mFinAppletStoreName, mFrameworkVersion, mAppId).getAbsolutePath();
    }

    /**
     * Unlike the other getters this one creates the directory when missing, so callers can write
     * into it straight away; the mkdirs result is not checked.
     */
    public String getMiniAppTempPathWithUserId(Context context) {
        String path = MiniAppPaths.getTempDirWithUserId(context, mFinAppletStoreName, mFrameworkVersion, mAppId).getAbsolutePath() + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return path;
    }

    /**
     * Directory used when the full package is loaded as a stream rather than unpacked.
     */
    public String getMiniAppFullPackageStreamLoadSourcePath(Context context) {
        File fin = MiniAppPaths
                .getFullPackageStreamLoadSourceDir(context, mFinAppletStoreName, mFrameworkVersion, mAppId);
        return fin.getAbsolutePath();
    }

    /**
     * Framework files are keyed only by store name and framework version, so all apps on the same
     * framework version share them.
     */
    public File getStreamLoadFrameworkFile(Context context) {
        return MiniAppPaths.getStreamLoadFrameworkFile(context, mFinAppletStoreName, mFrameworkVersion);
    }

    public File getFrameworkDir(Context context) {
        return MiniAppPaths.getFrameworkDir(context, mFinAppletStoreName, mFrameworkVersion);
    }

    public File getFrameworkScriptDir(Context context) {
        return MiniAppPaths.getFrameworkScriptDir(context, mFinAppletStoreName, mFrameworkVersion);
    }

    public File getFrameworkGameFrameHtml(Context context) {
        return MiniAppPaths.getFrameworkGameFrameHtml(context, mFinAppletStoreName, mFrameworkVersion);
    }

    public File getFrameworkGameServiceJs(Context context) {
        return MiniAppPaths.getFrameworkGameServiceJs(context, mFinAppletStoreName, mFrameworkVersion);
    }

    public File getFrameworkGameAdaptJs(Context context) {
        return MiniAppPaths.getFrameworkGameAdaptJs(context, mFinAppletStoreName, mFrameworkVersion);
    }

    public File getLocalFile(Context context, String path) {
        String localFilePath = getLocalFileAbsolutePath(context, path);
        if (TextUtils.isEmpty(localFilePath)) {
            return null;
        }
        return new File(localFilePath);
    }

    public String getLocalFileAbsolutePath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        // Bare usr, temp and store roots map to the directories themselves; prefixed forms map to
        // a file within them after rejecting any ".." segment.
        if (TextUtils.equals(path, "finfile://usr/") ||
                TextUtils.equals(path, "finfile://usr")) {
            return getMiniAppUserDataPath(context);
        } else if (path.startsWith("finfile://usr/")) {
            // May return null rather than "" when the name after the prefix is empty or contains
            // "..", so callers must treat both as failure.
            return getUserDataFileAbsolutePath(context, path);
        }

        if (TextUtils.equals(path, "finfile://temp/") ||
                TextUtils.equals(path, "finfile://temp")) {
            return getMiniAppTempPathWithUserId(context);
        } else if (path.startsWith("finfile://temp/")) {
            String resName = path.substring("finfile://temp/".length());
            if (containsParentSegment(resName)) {
                return "";
            }
            return getMiniAppTempPendingFile(context, resName).getAbsolutePath();
        }

        if (TextUtils.equals(path, "finfile://store/") ||
                TextUtils.equals(path, "finfile://store")) {
            return getMiniAppStorePath(context);
        } else if (path.startsWith("finfile://store/")) {
            String resName = path.substring("finfile://store/".length());
            if (containsParentSegment(resName)) {
                return "";
            }
            return new File(getMiniAppStorePath(context), resName).getAbsolutePath();
        } else if (path.startsWith("finfile://")) {
            return getFinFileAbsolutePath(context, path);
        }

        // From here the path is treated as a real or relative file path; an existing file is
        // returned unchanged.
        File file;
        try {
            file = new File(path);
        } catch (Exception e) {
            FLog.e(TAG, null, e);
            return "";
        }
        if (file.exists()) {
            return path;
        }

        // The resource resolver is consulted only when the context is the home activity and its
        // app id passes AppIdFilter; otherwise the lookup goes straight to the source directory.
        if (context instanceof FinAppHomeActivity &&
                AppIdFilter.accepts(((FinAppHomeActivity) context).getAppId())) {
            File resourceFile = ResourceFileResolver.getResourceFile(context, path, this);
            String resourceFilePath = resourceFile.getAbsolutePath();
            try {
                // If constructing this File throws, file still holds the earlier non-existent
                // path, so the check below fails and the search moves on to the source directory.
                file = new File(resourceFilePath);
            } catch (Throwable e) {
                FLog.e(TAG, null, e);
            }
            if (file.exists()) {
                return resourceFilePath;
            }
        }
        // Last resort: treat the path as relative to the unpacked source directory, after l_2.m0
        // is applied to it with "/".
        File postFile;
        String postPath = getMiniAppSourcePath(context) + l_2.m0(path, "/");
        try {
            postFile = new File(postPath);
        } catch (Exception e) {
            FLog.e(TAG, null, e);
            return "";
        }
        if (postFile.exists()) {
            return postPath;
        }
        return "";
    }

    /**
     * Reads the top-level "darkmode" flag; false when no config is loaded or the key is absent.
     */
    public boolean getDarkMode() {
        if (mConfig == null) {
            return false;
        }

        return mConfig.optBoolean("darkmode", false);
    }

    /**
     * True only if "requiredBackgroundModes" is an array containing the exact string "audio";
     * non-string entries read as null and are skipped.
     */
    public boolean hasRequiredBackgroundAudio() {
        if (mConfig == null) {
            return false;
        }

        JSONArray arr = mConfig.optJSONArray("requiredBackgroundModes");
        if (arr == null) {
            return false;
        }

        for (int i = 0; i < arr.length(); ++i) {
            if ("audio".equals(arr.optString(i, null))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Resolves the page background color: window value or white, then the page entry's value, then
     * the page's UI-mode value if the host enables UI mode. Example: window "#eeeeee", page
     * "#222222", UI-mode "#111111" with UI mode enabled gives "#111111"; disabled gives "#222222".
     */
    public String getBackgroundColor(Context context, String pagePath) {
        if (mWindowConfig == null) {
            return COLOR_FFFFFF;
        }

        String topLevelColor = mWindowConfig.backgroundColor;
        if (TextUtils.isEmpty(topLevelColor)) {
            topLevelColor = COLOR_FFFFFF;
        }

        if (mWindowConfig.pages == null) {
            return topLevelColor;
        }

        // Page entries are keyed by path without query or extension, so "pages/a/a.html?x=1" looks
        // up "pages/a/a".
        JSONObject pagesConfig = mWindowConfig.pages.optJSONObject(getPath(pagePath));
        if (pagesConfig == null) {
            return topLevelColor;
        }

        // An explicitly empty page value falls back to white rather than to the window value,
        // because optString only uses the fallback when the key is missing.
        String pagesColor = pagesConfig.optString("backgroundColor", topLevelColor);
        if (TextUtils.isEmpty(pagesColor)) {
            pagesColor = COLOR_FFFFFF;
        }

        // The UI-mode object is read from the page entry itself, so window-level UI-mode overrides
        // applied in initConfig are not repeated here.
        JSONObject pagesUiConfig = UiConfigUtils.getUiModeConfig(context, pagesConfig);
        if (pagesUiConfig != null) {
            if (!UiConfigUtils.isUiModeConfigEnabled(mFinAppConfig.getUiConfig())) {
                return pagesColor;
            }

            String pagesUiColor = pagesUiConfig.optString("backgroundColor", pagesColor);
            if (TextUtils.isEmpty(pagesUiColor)) {
                pagesUiColor = COLOR_FFFFFF;
            }

            return pagesUiColor;
        }

        return pagesColor;
    }

    /**
     * Maps text styles to grey colors: "light" becomes the light grey, anything else, including
     * "dark", becomes the dark grey; page and UI-mode values go through the same mapping.
     */
    public String getBackgroundTextStyle(Context context, String pagePath) {
        if (mWindowConfig == null) {
            return COLOR_DARK_GREY;
        }

        String topLevelColor;
        if (LIGHT.equals(mWindowConfig.backgroundTextStyle)) {
            topLevelColor = COLOR_LIGHT_GREY;
        } else {
            topLevelColor = COLOR_DARK_GREY;
        }

        if (mWindowConfig.pages == null) {
            return topLevelColor;
        }

        JSONObject pagesConfig = mWindowConfig.pages.optJSONObject(getPath(pagePath));
        if (pagesConfig == null) {
            return topLevelColor;
        }

        String pagesColor = pagesConfig.optString("backgroundTextStyle", topLevelColor);
        // A value that is already one of the two grey strings passes through, which is what
        // happens when the window-level result is inherited as the fallback.
        if (!COLOR_LIGHT_GREY.equals(pagesColor) && !COLOR_DARK_GREY.equals(pagesColor)) {
            if (LIGHT.equals(pagesColor)) {
                pagesColor = COLOR_LIGHT_GREY;
            } else {
                pagesColor = COLOR_DARK_GREY;
            }
        }

        JSONObject pagesUiConfig = UiConfigUtils.getUiModeConfig(context, pagesConfig);
        if (pagesUiConfig != null) {
            if (!UiConfigUtils.isUiModeConfigEnabled(mFinAppConfig.getUiConfig())) {
                return pagesColor;
            }

            String pagesUiColor = pagesUiConfig.optString("backgroundTextStyle", pagesColor);
            if (!COLOR_LIGHT_GREY.equals(pagesUiColor) && !COLOR_DARK_GREY.equals(pagesUiColor)) {
                if (LIGHT.equals(pagesUiColor)) {
                    pagesUiColor = COLOR_LIGHT_GREY;
                } else {
                    pagesUiColor = COLOR_DARK_GREY;
                }
            }

            return pagesUiColor;
        }

        return pagesColor;
    }

    /**
     * Same fallback chain as getBackgroundColor, with black as the default for missing or empty
     * values.
     */
    public String getNavigationBarBackgroundColor(Context context, String pagePath) {
        if (mWindowConfig == null) {
            return COLOR_000000;
        }

        String topLevelColor = mWindowConfig.navigationBarBackgroundColor;
        if (TextUtils.isEmpty(topLevelColor)) {
            topLevelColor = COLOR_000000;
        }

        if (mWindowConfig.pages == null) {
            return topLevelColor;
        }

        JSONObject pagesConfig = mWindowConfig.pages.optJSONObject(getPath(pagePath));
        if (pagesConfig == null) {
            return topLevelColor;
        }

        String pagesColor = pagesConfig
                .optString("navigationBarBackgroundColor", topLevelColor);
        if (TextUtils.isEmpty(pagesColor)) {
            pagesColor = COLOR_000000;
        }

        JSONObject pagesUiConfig = UiConfigUtils.getUiModeConfig(context, pagesConfig);
        if (pagesUiConfig != null) {
            if (!UiConfigUtils.isUiModeConfigEnabled(mFinAppConfig.getUiConfig())) {
                return pagesColor;
            }

            String pagesUiColor = pagesUiConfig
                    .optString("navigationBarBackgroundColor", pagesColor);
            if (TextUtils.isEmpty(pagesUiColor)) {
                pagesUiColor = COLOR_000000;
            }

            return pagesUiColor;
        }

        return pagesColor;
    }

    /**
     * Normalizes to exactly "white" or "black": any value other than "white" becomes black at each
     * level. With no window section the result is white, matching the white default initConfig
     * uses when the key is absent.
     */
    public String getNavigationBarTextStyle(Context context, String pagePath) {
        if (mWindowConfig == null) {
            return WHITE;
        }

        String topLevelColor;
        if (WHITE.equals(mWindowConfig.navigationBarTextStyle)) {
            topLevelColor = WHITE;
        } else {
            topLevelColor = BLACK;
        }

        if (mWindowConfig.pages == null) {
            return topLevelColor;
        }

        JSONObject pagesConfig = mWindowConfig.pages.optJSONObject(getPath(pagePath));
        if (pagesConfig == null) {
            return topLevelColor;
        }

        String pagesColor;
        if (WHITE.equals(pagesConfig.optString("navigationBarTextStyle", topLevelColor))) {
            pagesColor = WHITE;
        } else {
            pagesColor = BLACK;
        }

        JSONObject pagesUiConfig = UiConfigUtils.getUiModeConfig(context, pagesConfig);
        if (pagesUiConfig != null) {
            if (!UiConfigUtils.isUiModeConfigEnabled(mFinAppConfig.getUiConfig())) {
                return pagesColor;
            }

            String pagesUiColor;
            if (WHITE.equals(pagesUiConfig.optString("navigationBarTextStyle", pagesColor))) {
                pagesUiColor = WHITE;
            } else {
                pagesUiColor = BLACK;
            }

            return pagesUiColor;
        }

        return pagesColor;
    }

    /**
     * Returns the page title, else the window title; no normalization, and the window value is ""
     * rather than null when app.json omits it.
     */
    public String getNavigationBarTitleText(String pagePath) {
        if (mWindowConfig == null) {
            return "";
        }

        String topLevelText = mWindowConfig.navigationBarTitleText;

        if (mWindowConfig.pages == null) {
            return topLevelText;
        }

        JSONObject pagesConfig = mWindowConfig.pages.optJSONObject(getPath(pagePath));
        if (pagesConfig == null) {
            return topLevelText;
        }

        return pagesConfig.optString("navigationBarTitleText", topLevelText);
    }

    /**
     * Returns the raw window orientation without validation, so it can be "" or an unknown string;
     * getPageOrientation is the validated per-page form.
     */
    public String getWindowOrientation() {
        if (mWindowConfig == null) {
            return AppConfig.PAGE_ORIENTATION_PORTRAIT;
        }
        return mWindowConfig.pageOrientation;
    }

    private boolean isInvalidNavigationStyle(String style) {
        return !NAVIGATION_STYLE_DEFAULT.equals(style)
                && !NAVIGATION_STYLE_CUSTOM.equals(style)
                && !NAVIGATION_STYLE_CUSTOM_V2.equals(style)
                && !NAVIGATION_STYLE_HIDE.equals(style);
    }

    /**
     * Picks the page's navigationStyle if it is one of the four accepted values, else the
     * window's, else "default". Example: page entry without the key gives optString "", which is
     * invalid, so the window value is used; a window value of "foo" then becomes "default".
     */
    public String getNavigationStyle(String featPath) {
        if (TextUtils.isEmpty(featPath)) {
            return NAVIGATION_STYLE_DEFAULT;
        }

        if (mWindowConfig == null) {
            return NAVIGATION_STYLE_DEFAULT;
        }

        String topLevelStyle;
        if (mWindowConfig.pages == null) {
            topLevelStyle = mWindowConfig.navigationStyle;
        } else {
            JSONObject featConfig = mWindowConfig.pages.optJSONObject(getPath(featPath));
            if (featConfig == null) {
                topLevelStyle = mWindowConfig.navigationStyle;
            } else {
                topLevelStyle = featConfig.optString("navigationStyle");
                if (isInvalidNavigationStyle(topLevelStyle)) {
                    topLevelStyle = mWindowConfig.navigationStyle;
                }
            }
        }

        if (isInvalidNavigationStyle(topLevelStyle)) {
            topLevelStyle = NAVIGATION_STYLE_DEFAULT;
        }

        return topLevelStyle;
    }

    /**
     * Same selection as getNavigationStyle for orientation: valid page value, else window value,
     * else portrait, which is also the result for an empty path or missing window section.
     */
    public String getPageOrientation(String featPath) {
        if (TextUtils.isEmpty(featPath)) {
            return AppConfig.PAGE_ORIENTATION_PORTRAIT;
        }

        if (mWindowConfig == null) {
            return AppConfig.PAGE_ORIENTATION_PORTRAIT;
        }

        String topLevelStyle;
        if (mWindowConfig.pages == null) {
            topLevelStyle = mWindowConfig.pageOrientation;
        } else {
            JSONObject featConfig = mWindowConfig.pages.optJSONObject(getPath(featPath));
            if (featConfig == null) {
                topLevelStyle = mWindowConfig.pageOrientation;
            } else {
                topLevelStyle = featConfig.optString("pageOrientation");
                if (!AppConfig.PAGE_ORIENTATION_AUTO.equals(topLevelStyle) &&
                        !AppConfig.PAGE_ORIENTATION_PORTRAIT.equals(topLevelStyle) &&
                        !AppConfig.PAGE_ORIENTATION_LANDSCAPE.equals(topLevelStyle)) {
                    topLevelStyle = mWindowConfig.pageOrientation;
                }
            }
        }

        if (!AppConfig.PAGE_ORIENTATION_AUTO.equals(topLevelStyle) &&
                !AppConfig.PAGE_ORIENTATION_PORTRAIT.equals(topLevelStyle) &&
                !AppConfig.PAGE_ORIENTATION_LANDSCAPE.equals(topLevelStyle)) {
            topLevelStyle = AppConfig.PAGE_ORIENTATION_PORTRAIT;
        }

        return topLevelStyle;
    }

    /**
     * Decided only by the current runtime app's info, not by app.json; false when no app context
     * is current.
     */
    public boolean isHideNavigationBarMoreButton() {
        FinAppContext finAppContext = FinAppRuntime.Companion.getCurrentAppContext();
        if (finAppContext != null && finAppContext.getFinAppInfo().isHideMiniProgramMoreButton()) {
            return true;
        }
        return false;
    }

    /**
     * A host UI config flag wins first; otherwise the current runtime app's info decides. The
     * page-aware overload adds app.json values on top.
     */
    public boolean isHideNavigationBarCloseButton() {
        if (mFinAppConfig.getUiConfig() != null
                && mFinAppConfig.getUiConfig().isHideCapsuleCloseButton()) {
            return mFinAppConfig.getUiConfig().isHideCapsuleCloseButton();
        }
        FinAppContext finAppContext = FinAppRuntime.Companion.getCurrentAppContext();
        if (finAppContext != null && finAppContext.getFinAppInfo().isHideMiniProgramCloseButton()) {
            return true;
        }
        return false;
    }

    /**
     * Page value overrides the window flag only when the page entry has the key; false for an
     * empty name or no window section.
     */
    public boolean isEnablePullDownRefresh(String featName) {
        if (TextUtils.isEmpty(featName)) {
            return false;
        }

        if (mWindowConfig == null) {
            return false;
        }

        boolean topLevelFlag = mWindowConfig.enablePullDownRefresh;
        if (mWindowConfig.pages == null) {
            return topLevelFlag;
        }

        JSONObject featConfig = mWindowConfig.pages.optJSONObject(getPath(featName));
        if (featConfig == null) {
            return topLevelFlag;
        }

        return featConfig.optBoolean("enablePullDownRefresh", topLevelFlag);
    }

    /**
     * Host and runtime settings take precedence: if either hides the button, app.json cannot show
     * it again.
     */
    public boolean isHideNavigationBarMoreButton(String featName) {
        if (isHideNavigationBarMoreButton()) {
            return true;
        }

        if (TextUtils.isEmpty(featName)) {
            return false;
        }

        if (mWindowConfig == null) {
            return false;
        }

        boolean topLevelFlag = mWindowConfig.navigationBarHideMoreButton;
        if (mWindowConfig.pages == null) {
            return topLevelFlag;
        }

        JSONObject featConfig = mWindowConfig.pages.optJSONObject(getPath(featName));
        if (featConfig == null) {
            return topLevelFlag;
        }

        return featConfig.optBoolean("navigationBarHideMoreButton", topLevelFlag);
    }

    /**
     * As with the more button, a host or runtime hide wins before any window or page value is
     * consulted.
     */
    public boolean isHideNavigationBarCloseButton(String featName) {
        if (isHideNavigationBarCloseButton()) {
            return true;
        }

        if (TextUtils.isEmpty(featName)) {
            return false;
        }

        if (mWindowConfig == null) {
            return false;
        }

        boolean topLevelFlag = mWindowConfig.navigationBarHideCloseButton;
        if (mWindowConfig.pages == null) {
            return topLevelFlag;
        }

        JSONObject featConfig = mWindowConfig.pages.optJSONObject(getPath(featName));
        if (featConfig == null) {
            return topLevelFlag;
        }

        return featConfig.optBoolean("navigationBarHideCloseButton", topLevelFlag);
    }

    /**
     * There is no window-level setting for this flag, so it is true only when the page entry sets
     * navigationBarTitleFixed.
     */
    public boolean isNavigationBarTitleFixed(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return false;
        }

        if (mWindowConfig == null) {
            return false;
        }

        boolean topLevelFixed = false;
        if (mWindowConfig.pages == null) {
            return topLevelFixed;
        }

        JSONObject pagesConfig = mWindowConfig.pages.optJSONObject(getPath(pageName));
        if (pagesConfig == null) {
            return topLevelFixed;
        }

        return pagesConfig.optBoolean("navigationBarTitleFixed", topLevelFixed);
    }

    /**
     * Only "white" selects the white border; any other value, including null or "", gives the
     * black one.
     */
    public static String getTabBarBorderStyle(String style) {
        if (AppConfig.WHITE.equals(style)) {
            return COLOR_TAB_BAR_BORDER_WHITE;
        } else {
            return COLOR_TAB_BAR_BORDER_BLACK;
        }
    }

    /**
     * The runtime entry page path takes priority and gains ".html" only if missing; the app.json
     * "root" value always gains ".html". Example: root "pages/index/index" gives
     * "pages/index/index.html".
     */
    public String getRootPath() {
        FinAppContext finAppContext = FinAppRuntime.Companion.getCurrentAppContext();
        if (finAppContext != null) {
            String entryPagePath = finAppContext.getFinAppInfo().getEntryPagePath();
            if (!TextUtils.isEmpty(entryPagePath)) {
                if (!entryPagePath.endsWith(".html")) {
                    entryPagePath = entryPagePath + ".html";
                }
                return entryPagePath;
            }
        }

        if (mConfig == null) {
            return "";
        }

        String root = mConfig.optString("root");
        if (!TextUtils.isEmpty(root)) {
            root += ".html";
        } else {
            root = "";
        }

        return root;
    }

    /**
     * Uses substring matching, so "pages/index/index.html?from=x" counts as the root when the root
     * path is "pages/index/index.html".
     */
    public boolean isRootPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String rootPath = getRootPath();
        if (TextUtils.isEmpty(rootPath)) {
            return false;
        }
        return path.contains(rootPath);
    }

    /**
     * True only when the page has its own entry under window.pages; pages that rely solely on
     * window defaults are not counted.
     */
    public boolean containsPage(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return false;
        }
        return mWindowConfig != null
                && mWindowConfig.pages != null
                && mWindowConfig.pages.optJSONObject(getPath(pageName)) != null;
    }

    /**
     * Plain flag set by callers through setShowBackToHomePage; initConfig never touches it.
     */
    public boolean isShowBackToHomePage() {
        return mShowBackToHomePage;
    }

    public void setShowBackToHomePage(boolean showBackToHomePage) {
        this.mShowBackToHomePage = showBackToHomePage;
    }

    /**
     * 判断是否为Tabbar页面
     *
     * @param pageName 相对路径
     * @return true-是tabbar页面，false-不是tabbar页面
     */
    public boolean isTabPage(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return false;
        }
        if (mTabBarConfig == null || mTabBarConfig.list == null) {
            return false;
        }
        // Tab items store pagePath without extension, so the given name is stripped the same way.
        // Example: "pages/home/home.html" becomes "pages/home/home" and matches an item with that
        // pagePath.
        String realPageName = getPath(pageName);
        for (int i = 0, n = mTabBarConfig.list.length(); i < n; i++) {
            JSONObject obj = mTabBarConfig.list.optJSONObject(i);
            if (obj != null) {
                if (realPageName.equals(obj.optString("pagePath"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the exact position "top" counts; a missing or other value means a bottom tab bar.
     */
    public boolean isTopTabBar() {
        return mTabBarConfig != null && "top".equals(mTabBarConfig.position);
    }

    public String getTabBarBackgroundColor() {
        if (mTabBarConfig != null && !TextUtils.isEmpty(mTabBarConfig.backgroundColor)) {
            return mTabBarConfig.backgroundColor;
        }
        return COLOR_FFFFFF;
    }

    /**
     * Passes null when there is no tab bar, which the static overload maps to the black border.
     */
    public String getTabBarBorderStyle() {
        return getTabBarBorderStyle(mTabBarConfig != null ? mTabBarConfig.borderStyle : null);
    }

    public boolean isCustomTabBar() {
        return mTabBarConfig != null && mTabBarConfig.custom;
    }

    /**
     * Returns null when there is no tab bar list, but an empty list when the list holds only null
     * or empty objects; each item shares the bar-wide colors.
     */
    public List<TabItemInfo> getTabItemList() {
        if (mTabBarConfig == null || mTabBarConfig.list == null) {
            return null;
        }

        List<TabItemInfo> items = new ArrayList<>();
        for (int i = 0, n = mTabBarConfig.list.length(); i < n; i++) {
            JSONObject obj = mTabBarConfig.list.optJSONObject(i);
            if (obj != null && obj.length() != 0) {
                TabItemInfo item = new TabItemInfo();
                item.color = mTabBarConfig.color;
                item.selectedColor = mTabBarConfig.selectedColor;
                item.iconPath = obj.optString("iconPath");
                item.selectedIconPath = obj.optString("selectedIconPath");
                item.text = obj.optString("text");
                item.pagePath = obj.optString("pagePath");
                // Adds ".html" to non-empty paths so items line up with getRootPath and page file
                // names; empty paths stay empty.
                if (!TextUtils.isEmpty(item.pagePath)) {
                    item.pagePath += ".html";
                }
                items.add(item);
            }
        }

        return items;
    }

    public String replacePluginUrl(String url) {
        FLog.d(TAG, "getPathByPluginUrl url : " + url);
        if (!isPluginUrl(url)) {
            return url;
        }

        if (mPlugins == null) {
            return null;
        }

        String replace = "plugin://";
        url = l_2.B0(url, replace, "");
        if (url.isEmpty()) {
            return null;
        }

        String pluginUrl = l_2.J0(url, "/", "");
        if (pluginUrl.isEmpty()) {
            return null;
        }

        String pageUrl = l_2.n0(l_2.B0(url, "/", ""), ".html");
        if (pageUrl.isEmpty()) {
            return null;
        }

        // pluginUrl selects the plugin entry and pageUrl selects the real page inside that
        // plugin's "pages" map.
        JSONObject plugin = mPlugins.optJSONObject(pluginUrl);
        if (plugin == null) {
            return null;
        }

        JSONObject pages = plugin.optJSONObject("pages");
        if (pages == null) {
            return null;
        }

        String realPageUrl = pages.optString(pageUrl);
        if (realPageUrl.isEmpty()) {
            return null;
        }

        // The ".html" suffix is added only when the mapped page path lacks it, so a mapping that
        // already ends in ".html" is not doubled.
        String result = "plugin/" + pluginUrl + "/" + realPageUrl;

        if (!result.endsWith(".html")) {
            result += ".html";
        }

        FLog.d(TAG, "getPathByPluginUrl result : " + result);

        return result;
    }

    /**
     * A page entry overrides the window value only when it contains "homeButton", so an explicit
     * false on the page hides the button even if the window enables it.
     */
    public boolean isEnableHomeButton(String pagePath) {
        if (mWindowConfig == null) {
            return false;
        }
        if (mWindowConfig.pages != null) {
            JSONObject pageObj = mWindowConfig.pages.optJSONObject(getPath(pagePath));
            if (pageObj != null && pageObj.has("homeButton")) {
                return pageObj.optBoolean("homeButton", false);
            }
        }
        return mWindowConfig.homeButton;
    }

    private String getPath(String filePath) {
        return getPath(filePath, false);
    }

    /**
     * Normalizes a page path to its lookup key: the query is cut at the first "?", and unless
     * usePhp is set, everything from the last "." is removed. Example: "pages/a/a.html?x=1"
     * becomes "pages/a/a.html" then "pages/a/a".
     */
    public String getPath(String filePath, boolean usePhp) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        // Index 0 is excluded, so a path starting with "?" or "." keeps that character; cuts only
        // happen past the first position.
        int endIndex = filePath.indexOf("?");
        if (endIndex > 0) {
            filePath = filePath.substring(0, endIndex);
        }
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        // With usePhp the extension is kept, so "index.php?x=1" stays "index.php".
        if (!usePhp) {
            endIndex = filePath.lastIndexOf(".");
            if (endIndex > 0) {
                filePath = filePath.substring(0, endIndex);
            }
        }
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        return filePath;
    }

    /**
     * Null when app.json has no "domains" array; otherwise the list produced by
     * JsonArrays.toStringList.
     */
    public List<String> getDomains() {
        return mDomainsConfig == null ? null : mDomainsConfig.domains;
    }

    /**
     * Looks up the preload rule by the extension-less page path and converts it with Gson; null
     * when the path is empty, no rules exist, the page has none, or the JSON does not fit the item
     * type.
     */
    public PreloadRuleItem getPreloadRuleItem(String pagePath) {
        String path = getPath(pagePath);
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // 无预加载配置
        if (mPreloadRule == null) {
            return null;
        }

        JSONObject object = mPreloadRule.optJSONObject(path);
        if (object == null) {
            return null;
        }

        try {
            return CommonKt.getGSon().fromJson(object.toString(), PreloadRuleItem.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }

    private boolean isPluginUrl(String url) {
        return url != null && url.startsWith("plugin://");
    }

    /**
     * game.json and game.js are read from the root of the unpacked source directory.
     */
    public File getGameJsonFile(Context context) {
        return new File(getMiniAppSourcePath(context), "game.json");
    }

    public File getGameJsFile(Context context) {
        return new File(getMiniAppSourcePath(context), "game.js");
    }

    public String getUserDataFileAbsolutePath(Context context, String path) {
        if (!path.startsWith("finfile://usr/")) {
            return null;
        }
        String resName = path.substring("finfile://usr/".length());
        if (TextUtils.isEmpty(resName) || containsParentSegment(resName)) {
            return null;
        }
        return getMiniAppUserDataPath(context) + "/" + resName;
    }

    public String getFinFileAbsolutePath(Context context, String path) {
        if (!path.startsWith("finfile://")) {
            return null;
        }

        if (path.startsWith("finfile://usr/")) {
            return getUserDataFileAbsolutePath(context, path);
        }
        String resName = path.substring("finfile://".length());

        FLog.d(TAG, "getFinFileAbsolutePath resName=" + resName);
        if (TextUtils.isEmpty(resName) || containsParentSegment(resName)) {
            return null;
        }

        String parent = null;
        if (resName.startsWith("tmp_")) {
            FLog.d(TAG, "getFinFileAbsolutePath PREFIX_TMP");
            // Only the parent of the pending temp file is used, so the final path is the temp
            // directory joined with the full resName.
            File file = getMiniAppTempPendingFile(context, resName);
            parent = file.getParent();
        } else if (resName.startsWith("store_")) {
            FLog.d(TAG, "getFinFileAbsolutePath PREFIX_STORE");
            parent = getMiniAppStorePath(context);
        }
        if (TextUtils.isEmpty(parent)) {
            FLog.d(TAG, "getFinFileAbsolutePath return null");
            return null;
        }

        return new File(parent, resName).getAbsolutePath();
    }

    /**
     * Splits on both "/" and "\" so either separator style is checked; only a segment that is
     * exactly ".." matches, so "a..b" passes and "a/../b" does not.
     */
    private static boolean containsParentSegment(String name) {
        for (String segment : name.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * After initialization the callback runs synchronously on the caller's thread and is not
     * stored; before it, duplicates by equals are ignored so each callback runs once.
     */
    public void addOnInitializeCallback(InitializeCallback initializeCallback) {
        if (isAlreadyInitialized) {
            initializeCallback.onConfigInitialized(this);
            return;
        }

        if (initializeCallbacks.contains(initializeCallback)) {
            return;
        }
        initializeCallbacks.add(initializeCallback);
    }

    /**
     * Null unless initConfig ran under the old priority mode and app.json's watermark object had
     * both "enable" and an "extra" object.
     */
    public JSONObject getWatermarkExtra() {
        return watermarkExtra;
    }

    public boolean getEnableScreenShot() {
        return enableScreenShot;
    }

    public boolean getEnableWatermark() {
        return enableWatermark;
    }

    /**
     * Reads "disableScroll" from the page entry only; there is no window-level fallback, so pages
     * without an entry scroll.
     */
    public boolean isDisableScroll(String pageName) {
        if (mWindowConfig == null) {
            return false;
        }
        JSONObject pages = mWindowConfig.pages;
        if (pages == null) {
            return false;
        }

        JSONObject jsonObject = pages.optJSONObject(getPath(pageName));
        if (jsonObject == null) {
            return false;
        }
        return jsonObject.optBoolean("disableScroll", false);
    }

    /**
     * Notified once per registration when configuration has been parsed; see
     * addOnInitializeCallback for the timing rules.
     */
    public interface InitializeCallback {
        void onConfigInitialized(AppConfig config);
    }

    /**
     * Parses app.json and fills every section; the window and tab bar UI-mode overrides are merged
     * here, while per-page UI-mode values are resolved later in the getters.
     */
    public void initConfig(Context context, String configString) {
        FLog.d(TAG, "initConfig : " + configString);

        // Stores the raw JSON on the app info before parsing; a context that is not the home
        // activity makes the cast throw, which is logged and does not stop parsing.
        try {
            FinAppHomeActivity activity = (FinAppHomeActivity) context;
            activity.getAppContext().getFinAppInfo().setAppJson(configString);
        } catch (Exception e) {
            FLog.e(TAG, "set app.json to FinAppInfo fail", e);
        }

        try {
            mConfig = new JSONObject(configString);
        } catch (JSONException e) {
            FLog.e(TAG, String.format("config is not JSON format! config=%s", configString));
        }

        // Without a parsed config no callbacks fire and isAlreadyInitialized stays false, so
        // queued callbacks keep waiting for a later successful call.
        if (mConfig == null) {
            FLog.e(TAG, "config is not initialized!");
            return;
        }

        JSONObject window = mConfig.optJSONObject("window");
        if (window != null) {
            mWindowConfig = new WindowConfig();
            mWindowConfig.backgroundColor = window.optString("backgroundColor");
            mWindowConfig.backgroundTextStyle = window.optString("backgroundTextStyle");
            mWindowConfig.navigationBarBackgroundColor = window
                    .optString("navigationBarBackgroundColor");
            // Defaults to white when the key is missing, so the text-style getter's white result
            // matches an unset value.
            mWindowConfig.navigationBarTextStyle = window
                    .optString("navigationBarTextStyle", WHITE);
            mWindowConfig.navigationBarTitleText = window.optString("navigationBarTitleText");
            mWindowConfig.navigationStyle = window.optString("navigationStyle");
            mWindowConfig.enablePullDownRefresh = window.optBoolean("enablePullDownRefresh");
            mWindowConfig.navigationBarHideMoreButton = window
                    .optBoolean("navigationBarHideMoreButton");
            mWindowConfig.navigationBarHideCloseButton = window
                    .optBoolean("navigationBarHideCloseButton");
            mWindowConfig.pageOrientation = window.optString("pageOrientation");
            mWindowConfig.pages = window.optJSONObject("pages");
            mWindowConfig.homeButton = window.optBoolean("homeButton");
        }

        // Window-level UI-mode values replace the parsed ones only when non-empty and the host
        // enables UI mode; if the window section is absent, nothing is applied.
        JSONObject uiConfigObject = UiConfigUtils.getUiModeConfig(context, mConfig);
        if (uiConfigObject != null && mWindowConfig != null
                && UiConfigUtils.isUiModeConfigEnabled(mFinAppConfig.getUiConfig())) {
            String navigationBarBackgroundColor = uiConfigObject.optString("navigationBarBackgroundColor");
            if (!TextUtils.isEmpty(navigationBarBackgroundColor)) {
                mWindowConfig.navigationBarBackgroundColor = navigationBarBackgroundColor;
            }

            String navigationBarTextStyle = uiConfigObject.optString("navigationBarTextStyle");
            if (!TextUtils.isEmpty(navigationBarTextStyle)) {
                mWindowConfig.navigationBarTextStyle = navigationBarTextStyle;
            }

            String backgroundColor = uiConfigObject.optString("backgroundColor");
            if (!TextUtils.isEmpty(backgroundColor)) {
                mWindowConfig.backgroundColor = backgroundColor;
            }

            String backgroundTextStyle = uiConfigObject.optString("backgroundTextStyle");
            if (!TextUtils.isEmpty(backgroundTextStyle)) {
                mWindowConfig.backgroundTextStyle = backgroundTextStyle;
            }
        }

        JSONObject tabBar = mConfig.optJSONObject("tabBar");
        if (tabBar != null) {
            mTabBarConfig = new TabBarConfig();
            mTabBarConfig.custom = tabBar.optBoolean("custom");
            mTabBarConfig.color = tabBar.optString("color");
            mTabBarConfig.selectedColor = tabBar.optString("selectedColor");
            mTabBarConfig.backgroundColor = tabBar.optString("backgroundColor");
            mTabBarConfig.borderStyle = tabBar.optString("borderStyle");
            mTabBarConfig.position = tabBar.optString("position");
            mTabBarConfig.list = tabBar.optJSONArray("list");
        }

        // The tab bar UI-mode object is only read when UI mode is enabled; its "list" replaces the
        // entire item array rather than merging per item.
        JSONObject tabBarUiObj = null;
        if (uiConfigObject != null && UiConfigUtils.isUiModeConfigEnabled(mFinAppConfig.getUiConfig())) {
            tabBarUiObj = uiConfigObject.optJSONObject("tabBar");
        }
        if (tabBarUiObj != null && mTabBarConfig != null) {
            String color = tabBarUiObj.optString("color");
            if (!TextUtils.isEmpty(color)) {
                mTabBarConfig.color = color;
            }

            String selectedColor = tabBarUiObj.optString("selectedColor");
            if (!TextUtils.isEmpty(selectedColor)) {
                mTabBarConfig.selectedColor = selectedColor;
            }

            String backgroundColor = tabBarUiObj.optString("backgroundColor");
            if (!TextUtils.isEmpty(backgroundColor)) {
                mTabBarConfig.backgroundColor = backgroundColor;
            }

            String borderStyle = tabBarUiObj.optString("borderStyle");
            if (!TextUtils.isEmpty(borderStyle)) {
                mTabBarConfig.borderStyle = borderStyle;
            }

            JSONArray list = tabBarUiObj.optJSONArray("list");
            if (list != null) {
                mTabBarConfig.list = list;
            }
        }

        // Domains, plugins and preload rules are kept as given; missing keys leave these fields
        // null.
        JSONArray domains = mConfig.optJSONArray("domains");
        if (domains != null) {
            mDomainsConfig = new DomainsConfig();
            mDomainsConfig.domains = JsonArrays.toStringList(domains);
        }

        mPlugins = mConfig.optJSONObject("plugins");
        mPreloadRule = mConfig.optJSONObject("preloadRule");

        // LOCAL and ONLINE priorities take the host's setting; OLD_PRIORITY lets an explicit
        // app.json "disableRecordScreen" win, inverted, and uses the host setting only when the
        // key is absent. Any other value leaves the flag unchanged.
        switch (mFinAppConfig.getScreenShotPriority()) {
            case LOCAL:
            case ONLINE:
                enableScreenShot = mFinAppConfig.isEnableScreenShot();
                break;

            case OLD_PRIORITY:
                if (mConfig.has("disableRecordScreen")) {
                    enableScreenShot = !mConfig.optBoolean("disableRecordScreen", false);
                } else {
                    enableScreenShot = mFinAppConfig.isEnableScreenShot();
                }
                break;
        }

        switch (mFinAppConfig.getWatermarkPriority()) {
            case LOCAL:
            case ONLINE:
                enableWatermark = mFinAppConfig.isEnableWatermark();
                break;

            case OLD_PRIORITY:
                // Under the old priority, app.json decides only if its watermark object has
                // "enable"; extra data is captured only in that case.
                JSONObject watermark = mConfig.optJSONObject("watermark");
                if (watermark != null && watermark.has("enable")) {
                    enableWatermark = watermark.optBoolean("enable");
                    watermarkExtra = watermark.optJSONObject("extra");
                } else {
                    enableWatermark = mFinAppConfig.isEnableWatermark();
                }
                break;
        }

        // Passes "referer" to RefererUtils, or "" when the key is absent, since optString returns
        // "" for missing keys.
        RefererUtils.setReferer(mConfig.optString("referer"));

        // The flag is set before the loop, so a callback that registers another callback gets it
        // run at once instead of adding to the list being iterated.
        isAlreadyInitialized = true;
        for (InitializeCallback callback : initializeCallbacks) {
            callback.onConfigInitialized(this);
        }
        // Clearing drops the references once every queued callback has run.
        initializeCallbacks.clear();
    }
}
