/*
 * Plugin callbacks for starting a keyword search and reporting whether it found results, and how
 * many.
 */
package com.garbenor.waiqing.assistant;

import com.garbenor.core.ActivityBasePlugin;

public interface SearchListener  extends ActivityBasePlugin {
	public void startSearch(String keyword);
	public void SearchResult(String keyword,boolean hasresult,int count);
}
