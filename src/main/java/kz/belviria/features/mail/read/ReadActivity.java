/*
 * Shows one mail chain, named by the "id" and "current_folder" extras of the launching Intent, as
 * a list of messages. onCreate reads the extras and asks ReadPresenter for the chain, and the
 * presenter answers through the ReadView callbacks. setData both fills the list adapter and keeps
 * the list in the messages field, which reply, reply-all and forward later read. Menu actions ask
 * the presenter to move the chain to another folder; on success the screen returns a reload flag
 * and closes. Tapping an attachment hands its URL, with an Authorization header, to external
 * viewer apps.
 */
package kz.belviria.features.mail.read;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Browser;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.mail.pojo.Message;
import kz.belviria.features.mail.pojo.To;
import kz.belviria.features.mail.read.pojo.Attachment;
import kz.belviria.features.mail.write.WriteActivity;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.DateUtils;
import kz.belviria.utils.LogDog;

/**
 * The Mosby base class pairs this view with the presenter returned by createPresenter, and every
 * presenter call below goes to that instance.
 */
public class ReadActivity extends MvpActivity<ReadView, ReadPresenter> implements ReadView {
    @BindDrawable(R.drawable.line_divider)
    Drawable lineDivider;
    @BindView(R.id.root)
    CoordinatorLayout root;
    @BindView(R.id.tb_read)
    Toolbar toolbar;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Static, but reassigned from the application's default tracker in each onCreate before
     * onResume uses it.
     */
    private static Tracker mTracker;

    private ProgressDialog dialog;
    /**
     * Backs the message list and can hold items before onStart attaches it to the RecyclerView.
     */
    private FastItemAdapter<Message> adapter = new FastItemAdapter<>();
    /**
     * Replaced by setData with the presenter's list; reply, reply-all and forward each use its
     * last element.
     */
    private List<Message> messages = new ArrayList<>();

    private String chainId;
    /**
     * Sent to the presenter as the source folder when the chain is moved.
     */
    private String folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        AppContext application = (AppContext) getApplication();
        mTracker = application.getDefaultTracker();
        //setup toolbar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        dialog = new ProgressDialog(this);
        // Cancelable, so the user can dismiss the spinner; showLoading shows and cancels this
        // single instance.
        dialog.setCancelable(true);
        dialog.setMessage(getResources().getString(R.string.loading_b));


        folder = getIntent().getStringExtra("current_folder");
        chainId = getIntent().getStringExtra("id");


        // Each message row holds its own attachment list. After a row's holder is built, this
        // listener wires that nested adapter so a tap on an attachment opens it by its id, and
        // returning true marks the click handled.
        adapter.withOnCreateViewHolderListener(new FastAdapter.OnCreateViewHolderListener() {
            @Override
            public RecyclerView.ViewHolder onPreCreateViewHolder(ViewGroup parent, int viewType) {
                return adapter.getTypeInstance(viewType).getViewHolder(parent);
            }

            @Override
            public RecyclerView.ViewHolder onPostCreateViewHolder(RecyclerView.ViewHolder vh) {
                // The cast holds because this adapter is only ever given Message items.
                Message.ViewHolder holder = (Message.ViewHolder) vh;
                holder.attachmentAdapter.withOnClickListener(new FastAdapter.OnClickListener<Attachment>() {
                    @Override
                    public boolean onClick(View v, IAdapter<Attachment> adapter, Attachment item, int position) {
                        getAttachment(item.getId());
                        return true;
                    }
                });
                return holder;
            }
        });

        loadData(chainId);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view with a fixed screen name on every resume, not only the first.
        LogDog.d("Setting screen name: " + "Прочитать email");
        mTracker.setScreenName("Прочитать email");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @NonNull
    @Override
    public ReadPresenter createPresenter() {
        return new ReadPresenter();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_read, menu);
        MenuItem archive = menu.findItem(R.id.action_to_archive);
        MenuItem trash = menu.findItem(R.id.action_to_trash);
        MenuItem inbox = menu.findItem(R.id.action_to_inbox);
        // The folder the chain came from decides which move actions are hidden: "trash" hides only
        // move-to-trash, "archive" hides only move-to-archive, "inbox" and the three folders
        // grouped with it hide move-to-inbox, "government" hides all three, and any other value
        // keeps all three visible.
        String folder = getIntent().getStringExtra("current_folder");
        switch (folder) {
            case "inbox":
            case "spam":
            case "sent":
            case "kazpost":
                inbox.setVisible(false);
                break;
            case "trash":
                trash.setVisible(false);
                break;
            case "archive":
                archive.setVisible(false);
                break;
            case "government":
                archive.setVisible(false);
                trash.setVisible(false);
                inbox.setVisible(false);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The three move actions send chainId with folder as the source; on success the presenter
        // calls successMoving, which closes this screen.
        switch (id) {
            case R.id.action_to_inbox: {
                presenter.moveChains(chainId, folder, "inbox");
                return true;
            }
            case R.id.action_to_trash: {
                presenter.moveChains(chainId, folder, "trash");
                return true;
            }
            case R.id.action_to_archive: {
                presenter.moveChains(chainId, folder, "archive");
                return true;
            }
            case R.id.action_reply: {
                reply();
                return true;
            }
            case R.id.action_reply_all: {
                replyAll();
                return true;
            }
            case R.id.action_forward: {
                forward();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        recycler.setAdapter(adapter);
    }

    @Override
    public void loadData(String chainId) {
        presenter.getMessages(chainId);
    }

    @Override
    public void setData(List<Message> messages) {
        // Keeps the reference so the reply actions read the same list the adapter shows.
        this.messages = messages;
        adapter.set(messages);
    }

    @Override
    public void showError(String error) {
        Alerter.create(this).setText(error).setBackgroundColor(R.color.colorPrimary).setIcon(R.drawable.info).show();
    }

    @Override
    public void showLoading(boolean b) {
        try {
            if (b)
                dialog.show();
            else {
                dialog.cancel();
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void successMoving() {
        // Returns RESULT_OK with a "reload" flag set to true, then closes, so a caller that
        // started this screen for a result can read the flag.
        Intent intent = new Intent();
        intent.putExtra("reload", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    // Opens the attachment in an external app, passing the auth header along
    public void getAttachment(String id) {
        List<Intent> targetedShareIntents = new ArrayList<>();
        String s = "https://mail.example/mail-app/api/public/v2/mail/attachment/" + id;
        Intent shareIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(s));
        // Finds every activity that can view the attachment URL; an empty result only logs a debug
        // line.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {
                String packageName = resolveInfo.activityInfo.packageName;
                // Skips any handler whose lower-cased package name contains the app's own package
                // prefix, so this app is not offered to itself.
                if (!packageName.toLowerCase().contains("kz.belviria")) {
                    Intent targetedShare = new Intent();
                    targetedShare.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                    targetedShare.setAction(android.content.Intent.ACTION_VIEW);
                    targetedShare.setData(Uri.parse(s));
                    Bundle bundle = new Bundle();
                    // Each intent carries a Basic Authorization header built from the stored user
                    // credentials in Browser.EXTRA_HEADERS, which browsers send as extra request
                    // headers for the URL.
                    bundle.putString("Authorization", "Basic " + User.getCredentials());
                    targetedShare.putExtra(Browser.EXTRA_HEADERS, bundle);
                    targetedShare.setPackage(packageName);
                    targetedShareIntents.add(targetedShare);
                }
            }
            if (!targetedShareIntents.isEmpty()) {
                // The first collected intent becomes the chooser's main target and the rest go in
                // EXTRA_INITIAL_INTENTS, so each handler appears once: with three handlers, one of
                // them this app, two remain, one becoming the main target and one the extra.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getApplication()
                        .getApplicationContext().getResources().getString(R.string.open_browser));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
                startActivity(chooserIntent);
            } else
                Log.e("Error", "No Apps can perform your task");
        } else {
            LogDog.d("NOOOOOO");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the presenter's pending request so no result is delivered to the view while it
        // is stopped.
        presenter.onStop();
    }

    private void reply() {
        Message mess;
        try {
            // The last message in the chain is the one answered.
            mess = messages.get(messages.size() - 1);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }

        String subject = mess.getSubject();
        String body = mess.getContent();
        String id = mess.getMessageId();
        Intent intent = new Intent(this, WriteActivity.class);
        intent.putExtra("isReply", true);
        // A plain reply goes only to the last message's sender; subject, body and message id
        // travel as extras to WriteActivity.
        intent.putExtra("recipients", mess.getFrom().getAddress());
        intent.putExtra("message_subject", subject);
        intent.putExtra("message_body", body);
        intent.putExtra("message_id", id);
        startActivity(intent);
    }

    private void replyAll() {
        if (messages.isEmpty()) {
            return;
        }
        Message m = messages.get(messages.size() - 1);
        String subject = m.getSubject();
        String body = m.getContent();
        String id = m.getMessageId();

        Intent intent = new Intent(this, WriteActivity.class);
        intent.putExtra("isReply", true);
        List<To> list = m.getTo();
        // Removes the current user from the To list, which depends on To equality matching a To
        // built from the profile email; the list object belongs to the message itself.
        list.remove(new To(User.getProfile().getEmail()));
        // Joins the remaining To entries with ", " using each entry's toString, then appends the
        // sender's address; with two other recipients left, the result is first, second and
        // sender, separated by ", ".
        String recipients = TextUtils.join(", ", list).concat(", ").concat(m.getFrom().getAddress());
        intent.putExtra("recipients", recipients);
        intent.putExtra("message_subject", subject);
        intent.putExtra("message_body", body);
        intent.putExtra("message_id", id);
        startActivity(intent);
    }

    private void forward() {
        if (messages.isEmpty()) {
            return;
        }
        Message m = messages.get(messages.size() - 1);
        Intent intent = new Intent(this, WriteActivity.class);
        // Fills the forward_body string resource with six arguments in order: sender name, sender
        // address, formatted creation date, subject, joined To list and content. Only this body
        // and the isForward flag are passed, so WriteActivity gets no recipients or subject.
        String body = getString(R.string.forward_body, m.getFrom().getDisplayName(), m.getFrom().getAddress(),
                DateUtils.format(m.getCreatedDate()), m.getSubject(), TextUtils.join(", ", m.getTo()), m.getContent());
        intent.putExtra("isForward", true);
        intent.putExtra("message_body", body);
        startActivity(intent);
    }
}
