/*
 * Keeps the markers, camera, map type and listeners in memory and, unlike Play services, draws no
 * map: refresh() rebuilds the fragment's view after changes as clickable text rows for the markers
 * at the top left, the open info window in the centre and zoom buttons at the bottom right.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' GoogleMap: keeps the markers, camera, map type and listeners,
 * and shows them in its MapFragment's view (no tiles are drawn; see MapFragment for how a user
 * or a test acts on it).
 */
public final class GoogleMap {

	public static final int MAP_TYPE_SATELLITE = 2;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);
		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	private final List<Marker> _markers = new ArrayList<Marker>();
	private final UiSettings _uiSettings = new UiSettings(this);
	private CameraPosition _camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2).build();
	private int _mapType = 1;
	private boolean _trafficEnabled = false;
	private InfoWindowAdapter _adapter = null;
	private OnInfoWindowClickListener _infoWindowClickListener = null;
	private OnMapClickListener _mapClickListener = null;
	/** The marker whose info window is open, and the view the adapter gave for it (null: default). */
	private Marker _shown = null;
	private View _infoView = null;
	private FrameLayout _root = null;
	private LinearLayout _list = null;
	private FrameLayout _info = null;
	private ZoomControls _zoom = null;

	private final Marker.Owner _owner = new Marker.Owner() {
		@Override
		public void remove(Marker marker) {
			if (_shown == marker) {
				setInfoWindowShown(marker, false);
			}
			_markers.remove(marker);
			refresh();
		}

		@Override
		public void setInfoWindowShown(Marker marker, boolean shown) {
			if (shown && _markers.contains(marker)) {
				_shown = marker;
				_infoView = _adapter == null ? null : _adapter.getInfoWindow(marker);
				if (_infoView == null && _adapter != null) {
					_infoView = _adapter.getInfoContents(marker);
				}
			} else if (!shown && _shown == marker) {
				_shown = null;
				_infoView = null;
			}
			refresh();
		}

		@Override
		public boolean isInfoWindowShown(Marker marker) {
			return _shown == marker;
		}
	};

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(_owner, options);
		_markers.add(marker);
		refresh();
		return marker;
	}

	public UiSettings getUiSettings() {
		return _uiSettings;
	}

	/** Moves at once; there is no animation. */
	public void animateCamera(CameraUpdate update) {
		_camera = update._position;
	}

	public void setMapType(int type) {
		_mapType = type;
		refresh();
	}

	public void setTrafficEnabled(boolean enabled) {
		_trafficEnabled = enabled;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		_adapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		_infoWindowClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		_mapClickListener = listener;
	}

	/** The point under (x, y) of the map view: the camera target is at its centre, 360 / (256 * 2^zoom) degrees a pixel. */
	LatLng fromScreen(float x, float y) {
		// The same degrees-per-pixel scale is used for latitude and longitude, so this stub
		// ignores the Mercator stretching that makes the real map's latitude scale vary with
		// distance from the equator.
		double degrees = 360 / (256 * Math.pow(2, _camera.zoom));
		return new LatLng(_camera.target.latitude - (y - _root.getHeight() / 2f) * degrees,
				_camera.target.longitude + (x - _root.getWidth() / 2f) * degrees);
	}

	/** Builds the map's view in root (null when the fragment's view goes away). */
	View attach(FrameLayout root) {
		_root = root;
		if (root == null) {
			return null;
		}
		Context context = root.getContext();
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every ACTION_UP counts as a map click, even at the end of a drag, and the stub
				// never pans; on the real map a drag moves the camera and fires no click.
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					LatLng point = fromScreen(event.getX(), event.getY());
					if (_shown != null) {
						_shown.hideInfoWindow();
					}
					if (_mapClickListener != null) {
						_mapClickListener.onMapClick(point);
					}
				}
				return true;
			}
		});
		_list = new LinearLayout(context);
		_list.setOrientation(LinearLayout.VERTICAL);
		root.addView(_list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		_info = new FrameLayout(context);
		_info.setTag("infoWindow");
		_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_shown != null && _infoWindowClickListener != null) {
					_infoWindowClickListener.onInfoWindowClick(_shown);
				}
			}
		});
		root.addView(_info, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		_zoom = new ZoomControls(context);
		_zoom.setOnZoomInClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomBy(1);
			}
		});
		_zoom.setOnZoomOutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomBy(-1);
			}
		});
		root.addView(_zoom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		refresh();
		return root;
	}

	private void zoomBy(int levels) {
		float zoom = Math.max(2, Math.min(21, _camera.zoom + levels));
		_camera = new CameraPosition.Builder().target(_camera.target).zoom(zoom).build();
	}

	/** Brings the view in line with the markers, the open info window and the settings. */
	void refresh() {
		if (_root == null) {
			return;
		}
		Context context = _root.getContext();
		_root.setBackgroundColor(_mapType == MAP_TYPE_SATELLITE ? 0xFF2F4A3A : 0xFFE9E5DC);
		_list.removeAllViews();
		for (final Marker marker : _markers) {
			TextView item = new TextView(context);
			item.setText(marker.getTitle() != null ? marker.getTitle() : marker.getPosition().toString());
			item.setTag(marker.getTitle());
			item.setContentDescription(marker.getTitle());
			if (marker.getIcon() != null) {
				item.setCompoundDrawablesWithIntrinsicBounds(marker.getIcon().getResourceId(), 0, 0, 0);
			}
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					marker.showInfoWindow();
				}
			});
			_list.addView(item);
		}
		_info.removeAllViews();
		if (_shown != null) {
			View view = _infoView;
			if (view == null) {
				TextView text = new TextView(context);
				text.setText((_shown.getTitle() != null ? _shown.getTitle() : "")
						+ (_shown.getSnippet() != null ? "\n" + _shown.getSnippet() : ""));
				view = text;
			}
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			_info.addView(view);
		}
		_info.setVisibility(_shown != null ? View.VISIBLE : View.GONE);
		// UiSettings starts with zoom controls off in this stub, whereas Play services shows them
		// by default, so the buttons only appear after setZoomControlsEnabled(true).
		_zoom.setVisibility(_uiSettings._zoomControls ? View.VISIBLE : View.GONE);
	}
}
