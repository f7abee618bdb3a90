/*
 * Tests the speech SDK's RecognizerActivity and the resources its code looks up by name. The first
 * test resolves the screen from the manifest, creates it, checks its language, and expects start
 * to fail with an UnsatisfiedLinkError that names the engine's first native call. The second test
 * scans the SDK sources for resource names used in by-name lookups and checks that each one
 * resolves through ResourceRegistery. It then inflates the SDK layouts and checks that each id the
 * code uses exists with the view class, and where needed the layout-params class, that the code
 * expects.
 */
package kz.belviria.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.yandex.speechkit.gui.RecognizerActivity;
import ru.yandex.speechkit.gui.ResourceRegistery;
import ru.yandex.speechkit.gui.util.ConfigUtil;
import ru.yandex.speechkit.gui.view.CirclesAnimationView;

/**
 * The speech SDK's screen. Nothing in the app starts it, so it starts from its manifest entry;
 * on this host its engine (a native library) is absent, so the screen gets as far as its first
 * engine call.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class RecognizerScreenTest {

    /**
     * Shared by both tests for resources, the package name, inflation and intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startsFromItsManifestEntryUpToTheEngine() {
        Intent intent = new Intent(app, RecognizerActivity.class);
        // A non-null result shows that the app manifest declares the screen, since nothing in the
        // app starts it.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));

        // Only create runs here, so onCreate completes; start runs separately inside assertThrows.
        ActivityController<RecognizerActivity> screen = Robolectric.buildActivity(RecognizerActivity.class, intent).create();
        assertEquals("ru-RU", ConfigUtil.getLanguage(screen.get()));
        // start is the step that reaches the native engine, so the error is expected there.
        UnsatisfiedLinkError engine = assertThrows(UnsatisfiedLinkError.class, screen::start);
        // The message is passed as the failure text so that an unexpected error shows its own
        // message.
        assertTrue(engine.getMessage(), engine.getMessage().contains("Initializer.native_isInitializationCompleted"));
    }

    @Test
    public void resourcesItResolvesByNameAreThereInTheTypesItCasts() throws IOException {
        // initialize must run before getInstance, or there is no registry to query.
        ResourceRegistery.initialize(app.getResources(), app.getPackageName());
        ResourceRegistery r = ResourceRegistery.getInstance();
        List<String> missing = new ArrayList<>();
        String sources;
        // The path is relative to the working directory, so the test must run from the module
        // directory; try-with-resources closes the directory stream.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java/ru/yandex/speechkit"))) {
            sources = files.filter(Files::isRegularFile).map(RecognizerScreenTest::read).collect(Collectors.joining("\n"));
        }
        // Three kinds of match: get("type","name") calls fill groups 1 and 2, bare "ysk_ic_…"
        // literals fill group 3, and bare "ysk_gui_…" literals fill group 4.
        Matcher byName = Pattern.compile("get\\(\"(\\w+)\",\\s*\"(\\w+)\"\\)|\"(ysk_ic_\\w+)\"|\"(ysk_gui_\\w+)\"").matcher(sources);
        int names = 0;
        while (byName.find()) {
            // Bare ysk_ic_ names are looked up as drawables and bare ysk_gui_ names as strings, so
            // a literal "ysk_ic_x" becomes drawable/ysk_ic_x.
            String type = byName.group(1) != null ? byName.group(1) : byName.group(3) != null ? "drawable" : "string";
            String name = byName.group(2) != null ? byName.group(2) : byName.group(3) != null ? byName.group(3) : byName.group(4);
            names++;
            // An id of 0 counts as not found.
            if (r.get(type, name) == 0) missing.add(type + "/" + name);
        }
        // Guards against a scan that matched nothing, for example a wrong source path, which would
        // leave the missing list empty and the test passing.
        assertTrue(names > 50);
        // Comparing with an empty list makes a failure print every missing type/name.
        assertEquals("missing", new ArrayList<String>(), missing);

        LayoutInflater inflater = LayoutInflater.from(app);
        // A FrameLayout parent with attachToRoot false gives the root generated layout params
        // without attaching it; the children keep those of their own parents in the layout.
        View search = inflater.inflate(r.get("layout", "ysk_fragment_search"), new FrameLayout(app), false);
        assertTrue(search.findViewById(r.get("id", "fragment_title_container")).getLayoutParams() instanceof RelativeLayout.LayoutParams);
        assertTrue(search.findViewById(r.get("id", "fragment_partial_result_container")) instanceof RelativeLayout);
        assertTrue(search.findViewById(r.get("id", "fragment_partial_result_container")).getLayoutParams() instanceof RelativeLayout.LayoutParams);
        assertTrue(search.findViewById(r.get("id", "fragment_partial_result_title")) instanceof TextView);
        View frame = inflater.inflate(r.get("layout", "ysk_fragment_default"), new FrameLayout(app), false);
        // Both fragment layouts must provide the same set of ids with the same view classes.
        for (View root : new View[]{search, frame}) {
            assertTrue(root.findViewById(r.get("id", "cancel_button")) instanceof ImageView);
            assertTrue(root.findViewById(r.get("id", "language_button")) instanceof ImageView);
            assertTrue(root.findViewById(r.get("id", "fragment_title")) instanceof TextView);
            assertTrue(root.findViewById(r.get("id", "fragment_content")) instanceof FrameLayout);
            assertTrue(root.findViewById(r.get("id", "main_btn")) instanceof TextView);
            assertNotNull(root.findViewById(r.get("id", "main_button_container")));
            assertNotNull(root.findViewById(r.get("id", "bar_conatiner")));
        }
        // With no parent the root gets no layout params; only the child views are checked here.
        View content = inflater.inflate(r.get("layout", "ysk_layout_search_content"), null);
        assertTrue(content.findViewById(r.get("id", "speech_titles")) instanceof CirclesAnimationView);
        assertTrue(content.findViewById(r.get("id", "speech_mic_back")) instanceof ImageView);
        assertTrue(content.findViewById(r.get("id", "speech_progress")) instanceof ImageView);
        // View.inflate with a null parent leaves the item without layout params; adding it to the
        // LinearLayout gives it LinearLayout.LayoutParams, the class checked next.
        LinearLayout row = new LinearLayout(app);
        View language = View.inflate(app, r.get("layout", "ysk_layout_language_item"), null);
        row.addView(language);
        assertTrue(language.getLayoutParams() instanceof LinearLayout.LayoutParams);
        assertTrue(language.findViewById(r.get("id", "language_icon")) instanceof ImageView);
        assertTrue(language.findViewById(r.get("id", "language_title")) instanceof TextView);
    }

    /**
     * Wraps IOException in an unchecked exception so the method can be used inside the stream's
     * map.
     */
    private static String read(Path file) {
        try {
            return new String(Files.readAllBytes(file), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
