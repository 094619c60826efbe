/*
 * Forwards messages to LogUtil under one shared tag, each level gated first by its Config switch
 * and then by LogUtil's own debug flags. The tag is static, so setTag01 changes it for every later
 * call from anywhere.
 */
package net.galrinia.gp.ol066001;

import net.galrinia.gp.androidsdk.util.LogUtil;

public class Log {
    /**
     * Starts equal to defaultTagName; setTag01 replaces it, while defaultTagName keeps the
     * original value.
     */
    private static String tag01 = "NewShimauta30";
    public static final String defaultTagName = "NewShimauta30";

	public static void i(String msg) {
		if (Config.ALLOW_LOG_INFO) {
			// The int that LogUtil returns is discarded here and in every other level method.
			LogUtil.i(tag01, msg);
		}
	}

	public static void i(String msg, Throwable tr) {
		if (Config.ALLOW_LOG_INFO) {
			LogUtil.i(tag01, msg, tr);
		}
	}

	public static void d(String msg) {
		if (Config.ALLOW_LOG_DEBUG) {
			LogUtil.d(tag01, msg);
		}
	}

	public static void d(String msg, Throwable tr) {
		if (Config.ALLOW_LOG_DEBUG) {
			LogUtil.d(tag01, msg, tr);
		}
	}

    public static void e(String msg) {
        if (Config.ALLOW_LOG_ERROR) {
            LogUtil.e(tag01, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (Config.ALLOW_LOG_ERROR) {
            LogUtil.e(tag01, msg, tr);
        }
    }

    public static void v(String msg) {
        if (Config.ALLOW_LOG_VERBOSE) {
            LogUtil.v(tag01, msg);
        }
    }

    public static void v(String msg, Throwable tr) {
        if (Config.ALLOW_LOG_VERBOSE) {
            LogUtil.v(tag01, msg, tr);
        }
    }

    public static void w(String msg) {
        if (Config.ALLOW_LOG_WARNING) {
            LogUtil.w(tag01, msg);
        }
    }

    public static void w(String msg, Throwable tr) {
        if (Config.ALLOW_LOG_WARNING) {
            LogUtil.w(tag01, msg, tr);
        }
    }

    public static String getTag01() {
        return tag01;
    }

    public static void setTag01(String tag01) {
        Log.tag01 = tag01;
    }
}
