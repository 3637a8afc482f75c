package com.pelnotro.debuglogger;

/**
 * Logging hooks; all output is currently disabled.
 */
public class DebugLog {
	
    /**
     * The methods have empty bodies, but callers still build their message strings.
     */
    public static final void LOGD(final String nMessage) {
    }

    public static final void LOGI(final String nMessage) {
    }

    public static final void LOGE(final String nMessage) {
    }

    public static final void LOGW(final String nMessage) {
    }
}
