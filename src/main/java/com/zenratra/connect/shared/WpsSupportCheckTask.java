package com.zenratra.connect.shared;

/**
 * Wraps one checkWpsSupport call with fixed arguments so it can run later.
 */
final class WpsSupportCheckTask implements Runnable {
	private CCManager manager;
	private String model;
	private String firmwareVersion;
	
	public WpsSupportCheckTask(CCManager mgr, String modelName, String version) {
		manager = mgr;
		model = modelName;
		firmwareVersion = version;
	}
	
	@Override
	public final void run() {
		CCManager.checkWpsSupport(manager, model, firmwareVersion);
	}
}
