/*
 * A timer task that posts to the handler from RadarView.access$000. It scales two coordinate
 * differences by 2.5/500 (100 becomes 0.5) and passes them to access$1100.
 */
package com.garrivan.localnews145.weather;

import java.util.TimerTask;

class RadarView$2 extends TimerTask {
	final RadarView radarView;

	RadarView$2(RadarView radarView) {
		super();
		this.radarView = radarView;
	}

	public void run() {
		RadarView.access$000(radarView).post(new Runnable() {
			public void run() {
				float dx = (RadarView.access$700(radarView) - RadarView.access$800(radarView)) * 2.5f / 500f;
				float dy = (RadarView.access$900(radarView) - RadarView.access$1000(radarView)) * 2.5f / 500f;
				
				RadarView.access$1100(radarView, dx, dy);
			}
		});
	}

}
