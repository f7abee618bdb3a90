package kz.belviria.features.map;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.snackbar.Snackbar;
import com.hannesdorfmann.mosby.mvp.MvpActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.booking.BookingActivity;
import kz.belviria.features.booking.BookingHistoryActivity;
import kz.belviria.features.map.pojo.BodyForId;
import kz.belviria.features.map.pojo.BodyForTitle;
import kz.belviria.features.map.pojo.MapObject;
import kz.belviria.features.map.pojo.SearchResult;
import kz.belviria.features.tracking.details.pojo.events.Department;

/**
 * Map of post offices. The offices inside the visible area are loaded after every camera move; an
 * office can be found by title, and a tapped office shows its card with a walking route from the
 * current position. Extra "type": 1 adds booking a visit to the card, 2 centres the map on the
 * "department" extra (a tracking Department).
 */
public class OfficeMapActivity extends MvpActivity<OfficeMapView, OfficeMapPresenter>
        implements OfficeMapView, OnMapReadyCallback {

    private static final int REQUEST_LOCATION = 1;
    /**
     * The whole country is shown when no office is given.
     */
    private static final LatLng START = new LatLng(48.0, 67.0);

    private Toolbar toolbar;
    private MapView mapView;
    private EditText etSearch;
    private ListView lvResults;
    private ProgressBar progressBar;
    private LinearLayout llDepartment;
    private TextView textName;
    private TextView textAddress;
    private TextView textSchedule;
    private TextView textPhone;
    private Button btRoute;
    private Button btBooking;

    private GoogleMap map;
    private int type;
    private Department department;
    private MapObject selected;
    private PolylineOptions routeLine;
    private List<SearchResult> results = new ArrayList<>();
    private ArrayAdapter<SearchResult> resultsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_map);
        toolbar = findViewById(R.id.toolbar);
        mapView = findViewById(R.id.map);
        etSearch = findViewById(R.id.et_search);
        lvResults = findViewById(R.id.lv_search_results);
        progressBar = findViewById(R.id.progress_bar);
        llDepartment = findViewById(R.id.ll_department);
        textName = findViewById(R.id.text_department_name);
        textAddress = findViewById(R.id.text_department_address);
        textSchedule = findViewById(R.id.text_department_schedule);
        textPhone = findViewById(R.id.text_department_phone);
        btRoute = findViewById(R.id.bt_route);
        btBooking = findViewById(R.id.bt_booking);

        type = getIntent().getIntExtra("type", 0);
        department = (Department) getIntent().getSerializableExtra("department");

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(type == 1 ? "Запись в отделение" : "Отделения на карте");
        }

        resultsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, results);
        lvResults.setAdapter(resultsAdapter);
        lvResults.setOnItemClickListener((parent, view, position, id) -> {
            lvResults.setVisibility(View.GONE);
            hideKeyboard();
            presenter.findDepById(new BodyForId(results.get(position).getId()));
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Titles are searched from three characters on; shorter text hides the results.
                if (s.toString().trim().length() >= 3) {
                    presenter.findDepByTitle(new BodyForTitle(s.toString().trim()));
                } else {
                    lvResults.setVisibility(View.GONE);
                }
            }
        });

        llDepartment.setVisibility(View.GONE);
        btRoute.setOnClickListener(v -> route());
        btBooking.setOnClickListener(v -> book());

        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @NonNull
    @Override
    public OfficeMapPresenter createPresenter() {
        return new OfficeMapPresenter();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMarkerClickListener(marker -> {
            if (marker.getTag() instanceof MapObject) {
                showDepartment((MapObject) marker.getTag());
                return true;
            }
            return false;
        });
        map.setOnCameraIdleListener(this::loadData);
        LatLng point = department != null ? toLatLng(department.getLatitude(), department.getLongitude()) : null;
        if (point != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 16));
            textName.setText(null);
            textAddress.setText(department.getAddress());
            textSchedule.setText(null);
            textPhone.setText(null);
            btBooking.setVisibility(View.GONE);
            llDepartment.setVisibility(View.VISIBLE);
            selected = null;
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(START, 5));
        }
    }

    @Override
    public void loadData() {
        if (map != null) {
            presenter.loadData(map.getProjection().getVisibleRegion().latLngBounds);
        }
    }

    @Override
    public void setData(List<MapObject> datas) {
        if (map == null) return;
        map.clear();
        if (routeLine != null) map.addPolyline(routeLine);
        for (MapObject object : datas) {
            LatLng point = toLatLng(object.getLatitude(), object.getLongitude());
            if (point == null) continue;
            Marker marker = map.addMarker(new MarkerOptions().position(point).title(object.getName()).snippet(object.getAddress()));
            if (marker != null) marker.setTag(object);
        }
    }

    @Override
    public void showError(String error, boolean retry) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), error, retry ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
        if (retry) snackbar.setAction("Повторить", v -> loadData());
        snackbar.show();
    }

    @Override
    public void showLoading(boolean state) {
        progressBar.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSearchResult(List<SearchResult> list) {
        results.clear();
        results.addAll(list);
        resultsAdapter.notifyDataSetChanged();
        lvResults.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showDepartment(MapObject department) {
        selected = department;
        textName.setText(department.getName());
        textAddress.setText(department.getAddress());
        textSchedule.setText(department.getSchedule());
        textPhone.setText(department.getPhone());
        btBooking.setVisibility(type == 1 && department.getBranchId() != null && !department.getBranchId().isEmpty() ? View.VISIBLE : View.GONE);
        llDepartment.setVisibility(View.VISIBLE);
        LatLng point = toLatLng(department.getLatitude(), department.getLongitude());
        if (map != null && point != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 16));
        }
    }

    /**
     * Draws the overview line of the first route of a directions response.
     */
    @Override
    public void drawDirections(String result) {
        if (map == null) return;
        try {
            JSONObject route = new JSONObject(result).getJSONArray("routes").getJSONObject(0);
            List<LatLng> points = decode(route.getJSONObject("overview_polyline").getString("points"));
            routeLine = new PolylineOptions().addAll(points).width(10).color(ContextCompat.getColor(this, R.color.colorPrimary));
            map.addPolyline(routeLine);
        } catch (JSONException e) {
            showError(getString(R.string.error_cannot_load_data), false);
        }
    }

    /**
     * Answer to the check made when booking is tapped: with a booking already active the history
     * is offered, otherwise booking opens for the shown office.
     */
    @Override
    public void hasActiveBooking(boolean hasActive) {
        if (selected == null) return;
        if (hasActive) {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.map_booking_unavailable))
                    .content(getString(R.string.map_booking_exists))
                    .positiveText(getString(R.string.map_booking_watch))
                    .negativeText(getString(R.string.map_booking_close))
                    .onPositive((dialog, which) -> startActivity(new Intent(this, BookingHistoryActivity.class)))
                    .show();
        } else {
            Intent intent = new Intent(this, BookingActivity.class);
            intent.putExtra("branch_id", selected.getBranchId());
            intent.putExtra("title", selected.getAddress() != null ? selected.getAddress() : selected.getName());
            startActivity(intent);
        }
    }

    /**
     * Asks for a walking route from the last known position to the shown office.
     */
    private void route() {
        LatLng dest = selected != null ? toLatLng(selected.getLatitude(), selected.getLongitude())
                : department != null ? toLatLng(department.getLatitude(), department.getLongitude()) : null;
        if (dest == null) {
            showError(getString(R.string.empty_map_data), false);
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        Location location = lastLocation();
        if (location == null) {
            showError("Не удалось определить ваше местоположение", false);
            return;
        }
        presenter.downloadRoutes(location.getLatitude() + "," + location.getLongitude(),
                dest.latitude + "," + dest.longitude, "walking", MapManager.getKey());
    }

    @SuppressWarnings("MissingPermission")
    private Location lastLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
        }
        return best;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            route();
        }
    }

    /**
     * Checks the booking history first; hasActiveBooking continues.
     */
    private void book() {
        if (selected == null) return;
        showLoading(true);
        presenter.checkActiveBookings();
    }

    private static LatLng toLatLng(String latitude, String longitude) {
        try {
            return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    /**
     * Decodes an encoded polyline (5-digit precision) into its points.
     */
    private static List<LatLng> decode(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int result = 0, shift = 0, b;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            result = 0;
            shift = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
