package com.zenratra.connect.shared;

/**
 * Wraps one checkWpsSupport call with fixed arguments so it can run later.
 */
final class HnapResponseRunnable implements Runnable {
	private CCManager manager;
	private String name;
	private String value;
	
	public HnapResponseRunnable(CCManager mgr, String hnapName, String val) {
		manager = mgr;
		name = hnapName;
		value = val;
	}
	
	@Override
	public final void run() {
		CCManager.checkWpsSupport(manager, name, value);
	}
}
