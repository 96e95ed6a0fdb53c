/*
 * Callback that decides whether a pull-to-refresh plugin's adapter counts as empty.
 */
package com.garbenor.common.pulltorefresh;

public interface AdapterEmptyChecker {

	public boolean onCheckAdapterEmpty(PullToRefreshPlugin<?> plugin);
}
