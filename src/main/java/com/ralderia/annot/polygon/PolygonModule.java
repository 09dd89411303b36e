package com.ralderia.annot.polygon;

import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;

/**
 * Wires the polygon handler into the reader: polygons on the pages are selected, moved, resized,
 * restyled, replied to and deleted through it.
 */
public class PolygonModule implements AppModule {

	@Override
	public boolean loadModule() {
		AppHub.getInstance().getReaderManager().getAnnotManager().registerAnnotHandler(new PolygonAnnotHandler());
		return true;
	}

	@Override
	public String getName() {
		return "PolygonModule";
	}
}
