/*
 * Click handler for the holder's four zoom buttons. It finds the clicked button's position in
 * holder.buttons and sets holder.zoomIn to true for positions 2 and 3. It then passes that
 * position to holder.listener, or −1 if no button matched.
 */
package com.sydedex.mapapi.map;

import android.view.View;

class ZoomButtonListener implements View.OnClickListener {

	final com.sydedex.mapapi.map.MapView.ZoomButtonHolder holder;

	ZoomButtonListener(
			com.sydedex.mapapi.map.MapView.ZoomButtonHolder zoombuttonholder) {
		holder = zoombuttonholder;
	}

	@Override
	public void onClick(View view) {
		int index = -1;
		for (int i = 0; i < 4; i++) {
			if (!holder.buttons[i].equals(view))
				continue;
			index = i;
			if (i > 1) {
				holder.zoomIn = true;
			} else {
				holder.zoomIn = false;
			}
			break;
		}

		if (holder.listener != null)
			holder.listener.onZoomButtonClick(index);
	}
}
