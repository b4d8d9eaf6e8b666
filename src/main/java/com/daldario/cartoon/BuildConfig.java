package com.daldario.cartoon;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
