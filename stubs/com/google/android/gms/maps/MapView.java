// Stand-in for the Google Maps Android API (com.google.android.gms.maps): the real one draws only
// through the Google Play services app, which no machine here has.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Shows a GoogleMap as a plain light background with one filled dot per marker, placed by Web
 * Mercator around the camera centre (world size 256 px x 2^zoom, centre of the view = camera
 * target). A tap (ACTION_UP) is turned into OnMapClickListener.onMapClick with the point under it.
 */
public class MapView extends View {
    private static final int BACKGROUND = 0xFFEDE9E0;
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, new GoogleMap());
    }

    MapView(Context context, AttributeSet attrs, GoogleMap map) {
        super(context, attrs);
        this.map = map;
        map.view = this;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        map.deliver(callback);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        CameraPosition camera = map.getCameraPosition();
        double world = 256.0 * Math.pow(2, camera.zoom);
        double[] centre = project(camera.target, world);
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (Marker marker : map.getMarkers()) {
            double[] p = project(marker.getPosition(), world);
            double dx = p[0] - centre[0];
            dx -= world * Math.rint(dx / world); // nearest copy of the world, across the date line
            paint.setColor(marker.getColor());
            canvas.drawCircle((float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 + p[1] - centre[1]),
                    radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (map.clickListener != null) {
                map.clickListener.onMapClick(pointAt(event.getX(), event.getY()));
            }
            performClick();
        }
        return true;
    }

    /** The LatLng under view pixel (x, y) for the current camera. */
    private LatLng pointAt(float x, float y) {
        CameraPosition camera = map.getCameraPosition();
        double world = 256.0 * Math.pow(2, camera.zoom);
        double[] centre = project(camera.target, world);
        double px = centre[0] + x - getWidth() / 2.0;
        double py = centre[1] + y - getHeight() / 2.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / world))));
        return new LatLng(lat, px / world * 360.0 - 180.0);
    }

    /** Web Mercator world pixel {x, y} of a point, for a world of the given size in pixels. */
    private static double[] project(LatLng point, double world) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(point.latitude))));
        double x = (point.longitude + 180.0) / 360.0 * world;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        return new double[] {x, y};
    }
}
