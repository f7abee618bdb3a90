/*
 * Validates feedback input and builds a mail message whose subject carries the tone, the name and
 * the OS release. It sends the message through MailProvider and reports the outcome back to the
 * view. Only one send is tracked at a time, because a new send or onStop unsubscribes the previous
 * one. Validation failures return before the loading indicator appears.
 */
package kz.belviria.features.contacts;

import android.os.Build;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;

import kz.belviria.features.mail.MailProvider;
import kz.belviria.features.mail.write.pojo.Message;
import kz.belviria.utils.ErrorUtils;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class FeedbackPresenter extends MvpBasePresenter<FeedbackView> {

    /**
     * Starts as an empty subscription so the unsubscribe checks need no null test.
     */
    private Subscription subscription = Subscriptions.empty();
    /**
     * Counts rejected empty-text submissions and is never reset. For example, over the first four
     * empty submissions it goes 0→1→2→3→4 with the normal prompt; from the fifth on, egg > 3
     * holds, so a different message is shown without further increments.
     */
    private int egg = 0;

    void sendMessage(int type, String name, String text) {

        Message message = new Message();

        // The name is checked first, so an empty name is reported even when the text is also
        // empty.
        if (name == null || name.trim().isEmpty()) {
            getView().showError("Введите ваше имя");
            return;

        }

        // 1 is Negative

        if (type == 1) {
            message.setSbj("[Android] Отрицательный отзыв. "+name + " [v. 2.5.5, OS v. "+Build.VERSION.RELEASE+" ]");
        } else
            message.setSbj("[Android] Положительный отзыв. "+name + " [v. 2.5.5, OS v. "+Build.VERSION.RELEASE+" ]");

        if (text == null || text.trim().isEmpty()) {
            if (egg > 3)
                getView().showError("ヽ(o^―^o)ﾉ (◕‿◕) ╰(▔∀▔)╯ (✯◡✯)");
            else {
                getView().showError("Введите текст отзыва/предложения");
                egg++;
            }
            return;

        } else {
            message.setMsg(text);
        }

        if (getView() != null) getView().showLoading(true);
        // Cancels a send still in flight so only the latest one can call back into the view.
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();


        ArrayList<String> sendTo = new ArrayList<>();
        sendTo.add("feedback@app.example");

        message.setTo(sendTo);

        subscription = MailProvider.sendMessage(message)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showLoading(false);
                        getView().showError(ErrorUtils.getMessage(e));
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        getView().showLoading(false);
                        getView().success();
                    }
                });

    }

    public void onStop() {
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
    }

}
