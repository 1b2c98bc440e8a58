/*
 * Receives the outcome of RecommendSdk.start and reports it to native code through the manager. It
 * passes back the manager's native pointer so native code can match the result to its caller.
 */
package jp.brivibex.kde;

import jp.valdelix.sdk.recommend.core.ResultCallback;

class InitializeCallback extends ResultCallback {
	final KdeRewardManager manager;

	InitializeCallback(KdeRewardManager manager) {
		this.manager = manager;
	}

	@Override
	public void onError(Throwable t) {
		manager.endedInitializeFailed(manager.m_nativePtr);
	}

	@Override
	public void onSuccess(Object value) {
		manager.endedInitializeSuccess(manager.m_nativePtr);
	}
}
