package com.game.config;

public final class GameConstants {
	public static final String packageName = "com.game.test";
	public static final String buildType   = "debug";
	public static final boolean debugEnabled = Boolean.parseBoolean("true");
}
