package kz.belviria.features.print2card;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputFilter;

import androidx.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.Arrays;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.print2card.pojo.Back;
import kz.belviria.features.print2card.pojo.Recipient;
import kz.belviria.features.print2card.pojo.Sender;

/**
 * Base of the postcard wizard pages. The state of the postcard being made is static, because every
 * page of the wizard (each its own fragment) reads and writes the same postcard: the picked image,
 * the draft, the sender, the recipient and the price.
 */
public class Print2CardMaterialFragment extends MvpFragment<P2CSenderView, P2CSenderPresenter> {

    /**
     * Countries a postcard can be sent from or to. The price depends on the position: 0 costs
     * 250, 1 to 9 cost 380, the others 420. CODES holds the ISO code of each country at the same
     * position.
     */
    public static final CharSequence[] COUNTRIES = new CharSequence[]{"Казахстан",
            "Россия", "Кыргызстан", "Узбекистан", "Таджикистан", "Туркменистан", "Беларусь", "Украина", "Армения", "Азербайджан",
            "Грузия", "Молдова", "Китай", "Турция", "Германия", "Франция", "Италия", "Великобритания", "США", "Южная Корея", "Япония",
            "ОАЭ"};

    public static final CharSequence[] CODES = new CharSequence[]{"KZ",
            "RU", "KG", "UZ", "TJ", "TM", "BY", "UA", "AM", "AZ",
            "GE", "MD", "CN", "TR", "DE", "FR", "IT", "GB", "US", "KR", "JP",
            "AE"};

    /**
     * Regions of Kazakhstan (country position 0). indexArray holds, at the same position, the
     * first two digits of the region's postcodes.
     */
    public static final CharSequence[] REGION = new CharSequence[]{"г. Астана", "Акмолинская область",
            "Актюбинская область", "Алматинская область", "г. Алматы", "Атырауская область",
            "Восточно-Казахстанская область", "Жамбылская область", "Западно-Казахстанская область",
            "Карагандинская область", "Костанайская область", "Кызылординская область",
            "Мангистауская область", "Павлодарская область", "Северо-Казахстанская область",
            "Южно-Казахстанская область"};

    public static final List<String> indexArray = Arrays.asList("01", "02", "03", "04", "05", "06",
            "07", "08", "09", "10", "11", "12", "13", "14", "15", "16");

    /**
     * Whether the address page and the preview page have been completed for the current postcard.
     */
    public static boolean step_2, step_3;
    /**
     * Set when the postcard is continued from a saved draft, whose barcode is draft_key.
     */
    public static boolean step_draft;
    public static String draft_key;
    public static Back back_draft;

    public static Back back;
    public static Sender sender;
    public static Recipient recipient;
    /**
     * The cropped front image, as a file and as shown.
     */
    public static Uri uri;
    public static Drawable front;
    /**
     * Price of the postcard; 250 matches the default country, position 0.
     */
    public static int amount = 250;
    public static int senderCountry, recipientCountry, senderRegion;
    /**
     * Shared holder for the postcode length filter.
     */
    public static InputFilter[] fArray = new InputFilter[1];

    private ProgressDialog loading;

    @NonNull
    @Override
    public P2CSenderPresenter createPresenter() {
        return new P2CSenderPresenter();
    }

    /**
     * A blocking loading dialog, for pages that show no progress of their own.
     */
    public void showLoading(boolean show) {
        if (show) {
            if (loading == null) {
                loading = new ProgressDialog(getActivity());
                loading.setMessage(getString(R.string.loading_b));
                loading.setCancelable(false);
            }
            loading.show();
        } else if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
