/*
 * Base map layer that keeps the MapEngine for subclasses and gives empty lifecycle and refresh
 * hooks for them to override.
 */
package com.sydedex.mapapi.map;

import android.content.Context;

class MapLayer {

	protected MapEngine mapEngine;

	public MapLayer(MapEngine mapEngine, Context context) {
       this.mapEngine = mapEngine;
	}

	public void onStart() {

	}

	public void onStop() {

	}

	public void onDestroy() {

	}

	public void onResume() {

	}

	public void onPause() {

	}

	/**
	 * 刷新处理
	 */
	public void onRefresh() {

	}
	


}
