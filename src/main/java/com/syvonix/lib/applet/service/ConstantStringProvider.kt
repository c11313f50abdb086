/*
 * String function that returns the constructor-given value for every key.
 */
package com.syvonix.lib.applet.service

internal class ConstantStringProvider(
    private val value: String
) : (String) -> String {

    override fun invoke(key: String): String {
        return value
    }
}
