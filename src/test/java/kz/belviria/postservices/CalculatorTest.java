package kz.belviria.postservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.util.Arrays;

import kz.belviria.Launcher;
import kz.belviria.TestBackend;
import kz.belviria.features.auth.User;
import kz.belviria.features.calculator.CalculatorRequest;
import kz.belviria.features.calculator.CalculatorResponse;
import kz.belviria.features.webview.StandardWebViewActivity;
import kz.belviria.network.CalculatorAPI;
import kz.belviria.network.RetrofitBuilder;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.adapter.rxjava.HttpException;

/**
 * The postage calculator — its page on the site, opened in the web view as the services
 * grid opens it (url "calc"), and its API (CalculatorAPI on RetrofitBuilder's default host).
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /** What the web view fetches for this address (through the same proxy, trusting the stand-in as the app's clients do). */
    private static String fetch(String url) throws Exception {
        try (Response response = User.getPublicClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    private static CalculatorRequest request(String category, String from, String to, String country, String weight) {
        CalculatorRequest request = new CalculatorRequest();
        request.setMailCategoryEnum(category);
        request.setSenderCategoryEnum("PERSON");
        request.setFrom(from);
        request.setTo(to);
        request.setToCountry(country);
        request.setWeight(weight);
        return request;
    }

    @Test
    public void thePageInTheWebViewAndTheApiPriceFromTheRequest() throws Exception {
        TestBackend.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StandardWebViewActivity.class).putExtra("url", "calc").putExtra("title", "Калькулятор");
        StandardWebViewActivity screen = (StandardWebViewActivity) Launcher.launch(intent);
        assertEquals("Калькулятор", screen.getTitle().toString());
        String page = shadowOf(findWebView(screen)).getLastLoadedUrl();
        assertEquals("https://belviria.kz/calc", page);
        assertTrue(fetch(page).contains("<form method=\"get\" action=\"/calc\">"));

        // The form sent: a 2.5 kg parcel from Almaty to Astana.
        String result = fetch(page + "?mailCategoryEnum=PARCEL&toCountry=KZ&from=050010&to=010000&weight=2,5");
        assertTrue(result, result.contains("Наземная доставка: 2475 ₸") && result.contains("Авиадоставка: 3960 ₸"));

        CalculatorAPI api = RetrofitBuilder.get().client(User.getPublicClient()).build().create(CalculatorAPI.class);
        CalculatorResponse price = api.callculate(request("PARCEL", "050010", "010000", "KZ", "2.5")).toBlocking().first();
        assertEquals(Arrays.asList("2475", "3960"), Arrays.asList(price.getGround(), price.getAvia()));
        // Same region (first two digits): no zone surcharge; abroad goes by air only; a parcel over 20 kg is refused.
        assertEquals("250", api.callculate(request("LETTER", "050010", "050040", null, "0.1")).toBlocking().first().getGround());
        CalculatorResponse abroad = api.callculate(request("PARCEL", "050010", null, "DE", "3")).toBlocking().first();
        assertEquals(Arrays.asList(null, "10560"), Arrays.asList(abroad.getGround(), abroad.getAvia()));
        try {
            api.callculate(request("PARCEL", "050010", "010000", "KZ", "25")).toBlocking().first();
            throw new AssertionError("a 25 kg parcel was priced");
        } catch (HttpException e) {
            assertEquals(400, e.code());
        }
        // The lists the calculator offers.
        assertEquals("Посылка", api.calculateMap().toBlocking().first().get("PARCEL").getMapping());
        assertEquals("Германия", api.mppoMap().toBlocking().first().get("DE").getMapping());
    }

    private static WebView findWebView(StandardWebViewActivity screen) {
        return (WebView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }
}
