/*
 * Abstract Callback base that StatusCallback reports success and errors through.
 */
package jp.valdelix.sdk.recommend.core;

import jp.valdelix.sdk.core.Callback;

public abstract class ResultCallback extends Callback
{
	public ResultCallback()
	{
	}
}
