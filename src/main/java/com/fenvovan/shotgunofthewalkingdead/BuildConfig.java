package com.fenvovan.shotgunofthewalkingdead;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
