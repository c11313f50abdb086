/*
 * Maps any key to appConfig.rootPath, read afresh on every call.
 */
package com.syvonix.lib.applet.service

import com.syvonix.lib.applet.config.AppConfig

internal class RootPathProvider(
    private val appConfig: AppConfig
) : (String) -> String {

    override fun invoke(key: String): String {
        return appConfig.rootPath
    }
}
