/*
 * Test helper of the post-services tests: the signed-in main menu, the screens it starts, the
 * dialogs they show, and the map renderer. The Maps SDK (play-services-maps, on the class path)
 * runs as it is, but its renderer lives in the Google Play services app, which this host lacks;
 * installMapRenderer() gives the SDK a small renderer in its place (the SDK's creator hook), which
 * keeps the camera, the markers and the lines the app adds, answers the visible region of a
 * 512 x 512 px view, reports the camera idle after each move and lets a test tap a marker.
 */
package kz.belviria.postservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.material.MainMenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

final class PostServicesSupport {

    private PostServicesSupport() {
    }

    /** A clean stand-in, the account signed in (update prompt dismissed), the main menu from Splash. */
    static MainMenuActivity mainMenu(String login, String password) {
        AppSupport.signedInDevice(login, password);
        return AppSupport.launchMainMenu();
    }

    /** The screen `from` started last: checked to be of that type and created from its intent. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The dialog shown last if the app built it as a MaterialDialog (not a progress dialog), else null. */
    static MaterialDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog() instanceof MaterialDialog ? (MaterialDialog) ShadowDialog.getLatestDialog() : null;
    }

    /** Taps the item of the dialog's list that shows this text. */
    static void pick(MaterialDialog dialog, String item) {
        dialog.getRecyclerView().scrollToPosition(Math.max(0, dialog.getItems().indexOf(item)));
        View decor = dialog.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        View row = AppSupport.viewWithText(decor, item);
        assertNotNull("the dialog lists " + item, row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        AppSupport.click(row);
    }

    /** The items the dialog's list shows disabled (their indices). */
    static List<Integer> disabled(MaterialDialog dialog) throws Exception {
        Field field = MaterialDialog.Builder.class.getDeclaredField("disabledIndices");
        field.setAccessible(true);
        Integer[] indices = (Integer[]) field.get(dialog.getBuilder());
        return indices == null ? new ArrayList<>() : java.util.Arrays.asList(indices);
    }

    // ---- the map renderer ------------------------------------------------------------------------

    static final class Renderer {
        LatLng target;
        float zoom;
        final List<MarkerOptions> markers = new ArrayList<>();
        final List<Object> tags = new ArrayList<>();
        final List<PolylineOptions> lines = new ArrayList<>();
        private final List<Object> markerDelegates = new ArrayList<>();
        private Object idleListener;
        private Object markerClickListener;

        List<String> markerTitles() {
            List<String> titles = new ArrayList<>();
            for (MarkerOptions m : markers) titles.add(m.getTitle());
            return titles;
        }

        /** A tap on the marker with this title, as the renderer reports it to the app. */
        void tapMarker(String title) throws Exception {
            int i = markerTitles().indexOf(title);
            Class<?> marker = Class.forName("com.google.android.gms.internal.maps.zzt");
            Class<?> listener = Class.forName("com.google.android.gms.maps.internal.zzar");
            listener.getMethod("zza", marker).invoke(markerClickListener, markerDelegates.get(i));
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** The visible box of a 512 px square view (256 px per world tile width at zoom 0). */
        private LatLngBounds bounds() {
            double lngHalf = 360.0 * 512 / 256 / Math.pow(2, zoom) / 2;
            double latHalf = lngHalf * Math.cos(Math.toRadians(target.latitude));
            return new LatLngBounds(new LatLng(target.latitude - latHalf, target.longitude - lngHalf),
                    new LatLng(target.latitude + latHalf, target.longitude + lngHalf));
        }

        private void move(IObjectWrapper update) {
            Object[] camera = (Object[]) ObjectWrapper.unwrap(update);
            target = (LatLng) camera[0];
            zoom = (Float) camera[1];
            // The map settles after the move, then reports the camera idle.
            new Handler(Looper.getMainLooper()).post(() -> cameraIdle());
        }

        private void cameraIdle() {
            if (idleListener == null) return;
            try {
                Class.forName("com.google.android.gms.maps.internal.zzn").getMethod("onCameraIdle").invoke(idleListener);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        Object map(Object[] args, Method m) throws Exception {
            switch (m.getName()) {
                case "moveCamera":
                case "animateCamera":
                    move((IObjectWrapper) args[0]);
                    return null;
                case "setOnCameraIdleListener":
                    idleListener = args[0];
                    return null;
                case "setOnMarkerClickListener":
                    markerClickListener = args[0];
                    return null;
                case "clear":
                    markers.clear();
                    tags.clear();
                    markerDelegates.clear();
                    lines.clear();
                    return null;
                case "addMarker":
                    int index = markers.size();
                    markers.add((MarkerOptions) args[0]);
                    tags.add(null);
                    Object marker = fake(m.getReturnType(), (p, a) -> {
                        if (p.getName().equals("zze")) tags.set(index, ObjectWrapper.unwrap((IObjectWrapper) a[0]));
                        if (p.getName().equals("zzk")) return ObjectWrapper.wrap(tags.get(index));
                        if (p.getName().equals("getTitle")) return markers.get(index).getTitle();
                        if (p.getName().equals("getPosition")) return markers.get(index).getPosition();
                        return null;
                    });
                    markerDelegates.add(marker);
                    return marker;
                case "addPolyline":
                    lines.add((PolylineOptions) args[0]);
                    return fake(m.getReturnType(), (p, a) -> null);
                case "getProjection":
                    return fake(m.getReturnType(), (p, a) -> {
                        if (!p.getName().equals("getVisibleRegion")) return null;
                        LatLngBounds b = bounds();
                        return new VisibleRegion(b.southwest, new LatLng(b.southwest.latitude, b.northeast.longitude),
                                new LatLng(b.northeast.latitude, b.southwest.longitude), b.northeast, b);
                    });
                default:
                    return null;
            }
        }
    }

    interface Answer {
        Object answer(Method method, Object[] args) throws Exception;
    }

    /** An implementation of the SDK's delegate interface: answer() decides, defaults otherwise. */
    private static Object fake(Class<?> type, Answer answer) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (InvocationHandler) (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            Object result = answer.answer(method, args);
            if (result != null || !method.getReturnType().isPrimitive() || method.getReturnType() == void.class) return result;
            return method.getReturnType() == boolean.class ? false : method.getReturnType() == float.class ? 0f : 0;
        });
    }


    /** Installs a new renderer as the SDK's creator; the next map view draws with it. */
    static Renderer installMapRenderer() throws Exception {
        Renderer renderer = new Renderer();
        Class<?> creator = Class.forName("com.google.android.gms.maps.internal.zze");
        Object instance = fake(creator, (m, a) -> {
            if (m.getReturnType().getSimpleName().equals("ICameraUpdateFactoryDelegate")) {
                return fake(m.getReturnType(), (p, b) -> p.getName().equals("newLatLngZoom") ? ObjectWrapper.wrap(new Object[] {b[0], b[1]}) : null);
            }
            if (m.getReturnType().getSimpleName().equals("IMapViewDelegate")) {
                Context context = (Context) ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                Object map = fake(Class.forName("com.google.android.gms.maps.internal.IGoogleMapDelegate"), (p, b) -> renderer.map(b, p));
                return fake(m.getReturnType(), (p, b) -> {
                    if (p.getName().equals("getView")) return ObjectWrapper.wrap(new FrameLayout(context));
                    if (p.getName().equals("getMap")) return map;
                    if (p.getName().equals("getMapAsync")) p.getParameterTypes()[0].getMethod("zza", map.getClass().getInterfaces()[0]).invoke(b[0], map);
                    return null;
                });
            }
            return m.getReturnType().isInterface() ? fake(m.getReturnType(), (p, b) -> null) : null;
        });
        Field field = Class.forName("com.google.android.gms.maps.internal.zzbz").getDeclaredField("zzcl");
        field.setAccessible(true);
        field.set(null, instance);
        return renderer;
    }
}
