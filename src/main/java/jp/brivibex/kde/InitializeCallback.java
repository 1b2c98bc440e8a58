package jp.brivibex.kde;

import jp.valdelix.sdk.recommend.core.o;

/**
 * Reports the outcome of initialization back to native code through the manager's native pointer.
 */
class InitializeCallback extends o {
	final KdeRewardManager manager;

	InitializeCallback(KdeRewardManager manager) {
		this.manager = manager;
	}

	@Override
	public void a(Throwable t) {
		manager.endedInitializeFailed(manager.m_nativePtr);
	}

	@Override
	public void a(Object value) {
		manager.endedInitializeSuccess(manager.m_nativePtr);
	}
}
