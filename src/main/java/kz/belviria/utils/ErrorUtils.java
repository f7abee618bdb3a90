/*
 * Turns server, network and registration failures into localized user-facing text, and shows the
 * app's warning, success and error popups. An instance carries two lookup maps that its
 * constructor fills once. The static getMessage and getErrorMessage overloads pick a string by
 * HTTP status, exception type or registration error number. Every popup builder takes its texts
 * from the application context's resources, while the passed context hosts the dialog. For a
 * missing region, the confirm button fetches regions from PaymentManager, converts them with
 * toPaymentRegions and hands them to RegionPickerOpener, which opens RegionSelectorActivity.
 */
package kz.belviria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tapadoo.alerter.Alerter;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.belviria.R;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.material.base.RegionSelectorActivity;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public class ErrorUtils {

    /**
     * Maps server error names such as "CARD_EXPIRED" to display text. Lookup is by exact,
     * case-sensitive key, and HashMap.get returns null for a name that is not listed, so callers
     * need their own fallback.
     */
    public Map<String, String> map = new HashMap<>();

    /**
     * Maps two-character response code strings to display text. Keys keep their leading zero, so
     * looking up "5" finds nothing while "05" finds an entry.
     */
    public Map<String, String> mapResponseCodes = new HashMap<>();

    /**
     * Fills both maps eagerly from the application context's resources. AppContext.getAppContext()
     * must already return a context, and the texts stay in the language that was active when this
     * instance was built. Each new instance repeats every resource read, and a repeated key would
     * overwrite the earlier entry.
     */
    public ErrorUtils() {
        map.put("ACCESS_DENIED", AppContext.getAppContext().getString(R.string.intervale_error_access_denied));
        map.put("ALREADY_REGISTERED", AppContext.getAppContext().getString(R.string.intervale_error_already_registered));
        map.put("AUTOPAY_NOT_AVAILABLE", AppContext.getAppContext().getString(R.string.intervale_error_autopay_not_available));
        map.put("AUTOPAY_DUPLICATE_SUBSCRIPTION", AppContext.getAppContext().getString(R.string.intervale_error_autopay_duplicate_subscription));
        map.put("BILL_EXPIRED", AppContext.getAppContext().getString(R.string.intervale_error_bill_expired));
        map.put("BILL_FAILED", AppContext.getAppContext().getString(R.string.intervale_error_bill_failed));
        map.put("BILL_PAID", AppContext.getAppContext().getString(R.string.intervale_error_bill_paid));
        map.put("BILL_REJECTED", AppContext.getAppContext().getString(R.string.intervale_error_bill_rejected));
        map.put("CARD_NOT_SUPPORTED", AppContext.getAppContext().getString(R.string.intervale_error_card_not_supported));
        map.put("CARD_BLOCKED", AppContext.getAppContext().getString(R.string.intervale_error_card_blocked));
        map.put("CARD_EXPIRED", AppContext.getAppContext().getString(R.string.intervale_error_card_expired));
        map.put("CARD_NOT_VERIFIED", AppContext.getAppContext().getString(R.string.intervale_error_card_not_verified));
        map.put("DUPLICATE_TITLE", AppContext.getAppContext().getString(R.string.intervale_error_duplicate_title));
        map.put("EXTRA_PARAMETER", AppContext.getAppContext().getString(R.string.intervale_error_extra_parameter));
        map.put("INVALID_DEVICEID", AppContext.getAppContext().getString(R.string.intervale_error_invalid_deviceid));
        map.put("INVALID_PARAMETER", AppContext.getAppContext().getString(R.string.intervale_error_invalid_parameter));
        map.put("INVALID_PIN", AppContext.getAppContext().getString(R.string.intervale_error_invalid_pin));
        map.put("INVALID_PASSWORD", AppContext.getAppContext().getString(R.string.intervale_error_invalid_password));
        map.put("INVALID_PAYMENT_STATE", AppContext.getAppContext().getString(R.string.intervale_error_invalid_payment_state));
        map.put("INVALID_OTP", AppContext.getAppContext().getString(R.string.intervale_error_invalid_otp));
        map.put("INVALID_REQUEST", AppContext.getAppContext().getString(R.string.intervale_error_invalid_request));
        map.put("MISSING_PARAMETER", AppContext.getAppContext().getString(R.string.intervale_error_missing_parameter));
        map.put("NOT_REFUNDABLE", AppContext.getAppContext().getString(R.string.intervale_error_not_refundable));
        map.put("OTP_EXPIRED", AppContext.getAppContext().getString(R.string.intervale_error_otp_expired));
        map.put("OTP_PAUSED", AppContext.getAppContext().getString(R.string.intervale_error_otp_paused));
        map.put("OTP_BLOCKED", AppContext.getAppContext().getString(R.string.intervale_error_otp_blocked));
        map.put("PASSWORD_EXPIRED", AppContext.getAppContext().getString(R.string.intervale_error_password_expired));
        map.put("PASSWORD_PAUSED", AppContext.getAppContext().getString(R.string.intervale_error_password_paused));
        map.put("PROFILE_BLOCKED", AppContext.getAppContext().getString(R.string.intervale_error_profile_blocked));
        map.put("PROFILE_NOT_ACTIVATED", AppContext.getAppContext().getString(R.string.intervale_error_profile_not_activated));
        map.put("REJECTED_BY_BANK", AppContext.getAppContext().getString(R.string.intervale_error_rejected_by_bank));
        map.put("SAME_CARD_IN_SRC_AND_DST", AppContext.getAppContext().getString(R.string.intervale_error_same_card_in_src_and_dst));
        map.put("TRANSACTION_NOT_SUCCESSFUL", AppContext.getAppContext().getString(R.string.intervale_error_transaction_not_successful));
        map.put("UNSUPPORTED_VERSION", AppContext.getAppContext().getString(R.string.intervale_error_unsupported_version));
        map.put("UNEXPECTED_REQUEST", AppContext.getAppContext().getString(R.string.intervale_error_unexpected_request));
        map.put("MERCHANT_BLOCKED", AppContext.getAppContext().getString(R.string.intervale_error_merchant_blocked));
        map.put("TERMINAL_NOT_FOUND", AppContext.getAppContext().getString(R.string.intervale_error_terminal_not_found));
        map.put("ACQUIRING_TYPE_NOT_SUPPORTED_BY_MERCHANT", AppContext.getAppContext().getString(R.string.intervale_error_acquiring_type_not_supported_by_merchant));
        map.put("NOT_COMPLETABLE", AppContext.getAppContext().getString(R.string.intervale_error_not_completable));
        map.put("WEAK_PIN", AppContext.getAppContext().getString(R.string.intervale_error_weak_pin));
        map.put("ADDRESS_NOT_FOUND", AppContext.getAppContext().getString(R.string.intervale_error_address_not_found));
        map.put("BILL_NOT_FOUND", AppContext.getAppContext().getString(R.string.intervale_error_bill_not_found));
        map.put("CARD_NOT_FOUND", AppContext.getAppContext().getString(R.string.intervale_error_card_not_found));
        map.put("DEVICE_NOT_FOUND", AppContext.getAppContext().getString(R.string.intervale_error_device_not_found));
        map.put("EMAIL_NOT_FOUND", AppContext.getAppContext().getString(R.string.intervale_error_email_not_found));
        map.put("IMAGE_NOT_FOUND", AppContext.getAppContext().getString(R.string.intervale_error_image_not_found));
        map.put("LOGIN_NOT_FOUND", AppContext.getAppContext().getString(R.string.intervale_error_login_not_found));
        map.put("LOYALTY_NOT_FOUND", AppContext.getAppContext().getString(R.string.intervale_error_loyalty_not_found));
        map.put("MERCHANT_NOT_FOUND", AppContext.getAppContext().getString(R.string.intervale_error_merchant_not_found));
        map.put("NOT_FOUND", AppContext.getAppContext().getString(R.string.intervale_error_loyalty_not_found));
        map.put("PAYMENT_NOT_FOUND", AppContext.getAppContext().getString(R.string.intervale_error_payment_not_found));
        map.put("SUBSCRIPTION_NOT_FOUND", AppContext.getAppContext().getString(R.string.intervale_error_subscription_not_found));
        map.put("TEMPLATE_NOT_FOUND", AppContext.getAppContext().getString(R.string.intervale_error_template_not_found));
        map.put("TRANSACTION_NOT_FOUND", AppContext.getAppContext().getString(R.string.intervale_error_transaction_not_found));
        map.put("UNIT_NOT_FOUND", AppContext.getAppContext().getString(R.string.intervale_error_unit_not_found));
        map.put("METHOD_NOT_ALLOWED", AppContext.getAppContext().getString(R.string.intervale_error_method_not_allowed));
        map.put("AUTOPAY_REGISTER_ERROR", AppContext.getAppContext().getString(R.string.intervale_error_autopay_register_error));
        map.put("AUTOPAY_ACQUIRER_ERROR", AppContext.getAppContext().getString(R.string.intervale_error_autopay_acquirer_error));

        map.put("INTERNAL_ERROR", AppContext.getAppContext().getString(R.string.intervale_error_internal_error));
        map.put("REFUND_FAILED", AppContext.getAppContext().getString(R.string.intervale_error_refund_failed));
        map.put("COMPLETION_FAILED", AppContext.getAppContext().getString(R.string.intervale_error_completion_failed));
        map.put("EXTERNAL_SYSTEM_ERROR", AppContext.getAppContext().getString(R.string.intervale_error_external_system_error));

        mapResponseCodes.put("05", AppContext.getAppContext().getString(R.string.intervale_error_bank_not_allowed));
        mapResponseCodes.put("54", AppContext.getAppContext().getString(R.string.intervale_error_wrong_date));
        mapResponseCodes.put("51", AppContext.getAppContext().getString(R.string.intervale_error_low_balance));
        mapResponseCodes.put("12", AppContext.getAppContext().getString(R.string.intervale_error_unknown_reasons));
        mapResponseCodes.put("14", AppContext.getAppContext().getString(R.string.intervale_error_wrong_number));
        mapResponseCodes.put("57", AppContext.getAppContext().getString(R.string.intervale_error_no_rights));
        mapResponseCodes.put("61", AppContext.getAppContext().getString(R.string.intervale_error_cash_limit));
        mapResponseCodes.put("62", AppContext.getAppContext().getString(R.string.intervale_error_bank_limit));
        mapResponseCodes.put("65", AppContext.getAppContext().getString(R.string.intervale_error_too_many_tries));
        mapResponseCodes.put("82", AppContext.getAppContext().getString(R.string.intervale_error_wrong_cvv));
        mapResponseCodes.put("96", AppContext.getAppContext().getString(R.string.intervale_error_unknown));
        mapResponseCodes.put("00", AppContext.getAppContext().getString(R.string.intervale_error_service_not_available));
    }

    /**
     * Picks user text from the failure type: an HttpException by its status code, an
     * UnknownHostException as no connection, and anything else as the generic bad-service text. e
     * must not be null, because its stack trace is read first. Example: an HttpException with code
     * 403 returns the same wrong-data text as 400, and one with code 502 falls to the default.
     */
    public static String getMessage(Throwable e) {
        // Logs the whole stack trace as one line through LogDog, which writes only when its debug
        // flag is on.
        LogDog.d(Arrays.toString(e.getStackTrace()));
        // This is the Retrofit RxJava adapter's HttpException, so an HttpException from another
        // package that is not a subclass of it takes the final else branch.
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            switch (exception.code()) {
                case 204:
                    return AppContext.getAppContext().getString(R.string.error_phone_no_content);
                case 400:
                    return AppContext.getAppContext().getString(R.string.error_wrong_data);
                case 401:
                    return AppContext.getAppContext().getString(R.string.error_wrong_login_or_pass);
                case 403:
                    return AppContext.getAppContext().getString(R.string.error_wrong_data);
                case 404:
                    return AppContext.getAppContext().getString(R.string.error_no_content);
                // Unlike getMessage(int), 406 maps to the extended wrong-format text here.
                case 406:
                    return AppContext.getAppContext().getString(R.string.error_wrong_format_extended);
                case 409:
                    return AppContext.getAppContext().getString(R.string.error_login_already_in_use);
                case 500:
                    return AppContext.getAppContext().getString(R.string.error_service_not_available);
                default:
                    return AppContext.getAppContext().getString(R.string.error_bad_service);

            }
        } else if (e instanceof UnknownHostException) {
            // A failed host lookup is the only case treated as a missing connection; a timeout or
            // a refused connection gets the generic text below.
            return AppContext.getAppContext().getString(R.string.error_no_internet);
        } else
            return AppContext.getAppContext().getString(R.string.error_bad_service);
    }

    /**
     * Gives the same status-to-text mapping to callers that hold only a number, with two
     * differences from the Throwable overload: 406 returns the short wrong-format text, and 777
     * returns the transaction-limit text. Example: getMessage(777) gives the limit text, while an
     * HttpException with code 777 gets the generic bad-service text.
     */
    public static String getMessage(int errorCode) {
        switch (errorCode) {
            case 204:
                return AppContext.getAppContext().getString(R.string.error_phone_no_content);
            case 400:
                return AppContext.getAppContext().getString(R.string.error_wrong_data);
            case 401:
                return AppContext.getAppContext().getString(R.string.error_wrong_login_or_pass);
            case 403:
                return AppContext.getAppContext().getString(R.string.error_wrong_data);
            case 404:
                return AppContext.getAppContext().getString(R.string.error_no_content);
            case 406:
                return AppContext.getAppContext().getString(R.string.error_wrong_format);
            case 409:
                return AppContext.getAppContext().getString(R.string.error_login_already_in_use);
            case 500:
                return AppContext.getAppContext().getString(R.string.error_service_not_available);
            case 777:
                return AppContext.getAppContext().getString(R.string.error_transaction_limit);
            default:
                return AppContext.getAppContext().getString(R.string.error_bad_service);

        }
    }

    /**
     * Maps registration check results 1 to 5 to field-specific texts for login characters, login
     * taken, phone taken, password characters and passwords that differ. Any other number,
     * including 0 and negatives, gets the general registration error.
     */
    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 1:
                return AppContext.getAppContext().getString(R.string.login_symbols_error_message);
            case 2:
                return AppContext.getAppContext().getString(R.string.login_exist_error_message);
            case 3:
                return AppContext.getAppContext().getString(R.string.phone_exist_error_message);
            case 4:
                return AppContext.getAppContext().getString(R.string.pass_symbols_error_message);
            case 5:
                return AppContext.getAppContext().getString(R.string.pass_not_same_error_message);
            default:
                return AppContext.getAppContext().getString(R.string.registration_error_message);
        }
    }

    /**
     * Offers two choices on an update prompt: cancel only closes it, while confirm closes it and
     * then calls AppContext.moveToGooglePlay with the same context that hosts the dialog.
     */
    public static void showVersionObsoleteDialog(final Context context) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(AppContext.getAppContext().getResources().getString(R.string.version_obsolete))
                .setContentText(AppContext.getAppContext().getResources().getString(R.string.version_obsolete_content))
                .setConfirmText(AppContext.getAppContext().getResources().getString(R.string.update))
                .setCancelText(AppContext.getAppContext().getResources().getString(R.string.maybe_later))
                .setCancelClickListener(SweetAlertDialog::dismiss)
                .setConfirmClickListener(dialog -> {
                    // The dialog is dismissed before moveToGooglePlay runs, so it is no longer
                    // showing when the user returns.
                    dialog.dismiss();
                    AppContext.moveToGooglePlay(context);
                })
                .show();
    }

    /**
     * Single-button notice with fixed texts; no confirm listener is set, so pressing OK does
     * whatever SweetAlertDialog does by default.
     */
    public static void showServiceNotAvailableMessage(final Context context) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(AppContext.getAppContext().getResources().getString(R.string.service_unvailable))
                .setContentText(AppContext.getAppContext().getResources().getString(R.string.sorry))
                .setConfirmText(AppContext.getAppContext().getResources().getString(R.string.ok))
                .show();
    }

    /**
     * Same shape as showServiceNotAvailableMessage, but with the action-disabled title and the
     * old-device content.
     */
    public static void showNotSupportError(final Context context) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(AppContext.getAppContext().getResources().getString(R.string.action_disabled))
                .setContentText(AppContext.getAppContext().getResources().getString(R.string.old_device))
                .setConfirmText(AppContext.getAppContext().getResources().getString(R.string.ok))
                .show();
    }

    /**
     * Shows the caller's text unchanged as the body, under the action-disabled title, with a
     * single OK button.
     */
    public static void showSweetError(final Context context, final String error) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(AppContext.getAppContext().getResources().getString(R.string.action_disabled))
                .setContentText(error)
                .setConfirmText(AppContext.getAppContext().getResources().getString(R.string.ok))
                .show();
    }

    /**
     * Shows error with an OK button plus a second button in the cancel slot. Because the link sits
     * in that slot, the dialog's cancel action opens an external card-to-cash web page rather than
     * only closing.
     */
    public static void showCard2CashObsoleteError(final Context context, final String error) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(AppContext.getAppContext().getResources().getString(R.string.action_disabled))
                .setContentText(error)
                .setConfirmText(AppContext.getAppContext().getResources().getString(R.string.ok))
                .setCancelText(AppContext.getAppContext().getResources().getString(R.string.card2cash_postkz))
                .setCancelClickListener(sweetAlertDialog -> {
                    // Fixed web page address; opening it with ACTION_VIEW lets whatever app
                    // handles web links on the device show it.
                    String url = "https://transfer.mailservice.example/money-transfer/card-to-cash";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    // Required because the activity is started from the application context rather
                    // than from an Activity, and Android refuses such a start unless it runs in a
                    // new task.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getAppContext().startActivity(i);
                    sweetAlertDialog.dismissWithAnimation();
                })
                .show();
    }

    /**
     * The change was made.
     */
    public static void showSuccessDialog(final Context context) {
        // Success icon with only a title and an OK button; there is no content text and no
        // listener, so the caller gets no callback when the dialog closes.
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(AppContext.getAppContext().getResources().getString(R.string.ready))
                .setConfirmText(AppContext.getAppContext().getResources().getString(R.string.ok))
                .show();
    }

    /**
     * No payment region is chosen yet: asks for one and, on confirm, loads the regions and opens
     * the region picker (RegionPickerOpener).
     */
    public static void showRegionNotSelectedError(final Context context) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(AppContext.getAppContext().getResources().getString(R.string.offline_region))
                .setContentText(AppContext.getAppContext().getResources().getString(R.string.offline_region_error))
                .setConfirmText(AppContext.getAppContext().getResources().getString(R.string.ok))
                .setConfirmClickListener(dialog -> {
                    // The warning closes before the request is made, so it is already gone whether
                    // or not the regions load.
                    dialog.dismissWithAnimation();
                    // getRegions emits lists of offline Region objects with string ids, and map
                    // turns each list into payment Region objects before RegionPickerOpener
                    // receives it. No scheduler is set here, so the threads that run the request
                    // and onNext depend on the Observable that getRegions returns.
                    PaymentManager.getRegions()
                            .map(ErrorUtils::toPaymentRegions)
                            .subscribe(new RegionPickerOpener(context));
                })
                .show();
    }

    /**
     * Builds a new list in input order, parsing each region's id to int and copying its name into
     * nameRu. A region whose id does not parse (null, blank or non-numeric such as "7a") is left
     * out rather than failing the whole list. Example: ids "3", "x" and "12" give two items, with
     * ids 3 and 12. regions must not be null, and an empty list returns an empty list.
     */
    private static List<kz.belviria.features.payment.pojo.Region> toPaymentRegions(
            List<kz.belviria.features.payment.offline.pojo.Region> regions) {
        List<kz.belviria.features.payment.pojo.Region> result = new ArrayList<>();
        for (kz.belviria.features.payment.offline.pojo.Region region : regions) {
            kz.belviria.features.payment.pojo.Region item = new kz.belviria.features.payment.pojo.Region();
            try {
                item.setId(Integer.parseInt(region.getId()));
            } catch (NumberFormatException e) {
                continue;
            }
            item.setNameRu(region.getName());
            result.add(item);
        }
        return result;
    }

    /**
     * context must actually be an Activity, since the cast throws ClassCastException for any other
     * Context, such as the application context.
     */
    public static void showAlerterError(final Context context, final String error) {
        Alerter.create((Activity) context)
                .setText(error)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    /**
     * An rx Subscriber that turns each emitted list of regions into a RegionSelectorActivity
     * launch. It holds the context passed to showRegionNotSelectedError, so that context stays
     * referenced until the subscription ends.
     */
    private static final class RegionPickerOpener extends Subscriber<List<kz.belviria.features.payment.pojo.Region>> {

        final Context context;

        RegionPickerOpener(Context context) {
            this.context = context;
        }

        @Override
        public void onCompleted() {

        }

        /**
         * A failed region load ends here with no message and no picker, leaving the user on the
         * current screen.
         */
        @Override
        public void onError(Throwable e) {

        }

        /**
         * Runs once per emitted list, so if getRegions emits more than once, the picker opens more
         * than once.
         */
        @Override
        public void onNext(List<kz.belviria.features.payment.pojo.Region> regions) {
            // Sorts in place by Region's natural ordering, which Region must define through
            // Comparable; the list sorted is the fresh one built by toPaymentRegions.
            Collections.sort(regions);
            final Intent intent = new Intent(context, RegionSelectorActivity.class);
            // The copy into an ArrayList makes it go in as a Serializable extra under the key
            // "region", which is the key RegionSelectorActivity must read. Each Region must
            // therefore be Serializable at runtime.
            intent.putExtra("region", new ArrayList<>(regions));
            // Unlike the web intent above, no FLAG_ACTIVITY_NEW_TASK is added, so this start
            // relies on context being an Activity.
            context.startActivity(intent);
        }
    }
}
