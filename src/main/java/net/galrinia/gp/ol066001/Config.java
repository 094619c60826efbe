/*
 * Holds compile-time switches that Log checks before each level; all are true, so Log forwards
 * every call to LogUtil's own checks.
 */
package net.galrinia.gp.ol066001;

public class Config {
	private static Config instance = new Config();
	public static final boolean ALLOW_LOG_VERBOSE = true;
	public static final boolean ALLOW_LOG_DEBUG = true;
	public static final boolean ALLOW_LOG_INFO = true;
	public static final boolean ALLOW_LOG_ERROR = true;
	public static final boolean ALLOW_LOG_WARNING = true;

	private Config() {

	}
	public static Config getInstance() {
		return instance;
	}
}
