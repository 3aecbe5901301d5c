/*
 * Stand-in for the Baidu map SDK's MapView (a map renderer that cannot be had here): a plain
 * view that draws no map, only a marker in its middle and the coordinates of its centre.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	GeoPoint center;
	private final MapController controller = new MapController(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xDD, 0xEE, 0xDD));
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (center == null) {
			return;
		}
		paint.setColor(Color.RED);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 12, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(28);
		canvas.drawText(center.getLongitudeE6() / 1E6 + ", " + center.getLatitudeE6() / 1E6,
				getWidth() / 2f + 20, getHeight() / 2f, paint);
	}
}
