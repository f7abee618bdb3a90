/*
 * Loads the inbox through MailProvider and shows at most the first LAST chains in a FastAdapter
 * list. Tapping a chain starts ReadActivity for a result. If ReadActivity returns with a "reload"
 * flag, the list is fetched again. The one subscription field is the only link to the request in
 * flight. Each load replaces it, and onDestroy ends it.
 */
package kz.belviria.features.mail;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.adapters.FastItemAdapter;

import java.util.List;

import kz.belviria.R;
import kz.belviria.features.mail.pojo.Chain;
import kz.belviria.features.mail.pojo.Inbox;
import kz.belviria.features.mail.read.ReadActivity;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Shows the last ten chains of the inbox; a tap opens the chain in ReadActivity, and a chain moved
 * away there reloads the list.
 */
public class MailFragmentActivity extends AppCompatActivity {

    /**
     * Caps the list: a reply with 25 chains shows its first 10, and one with 7 shows all 7.
     */
    private static final int LAST = 10;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private FastItemAdapter<Chain> adapter = new FastItemAdapter<>();
    /**
     * Starts as an empty subscription, so the unsubscribe in the first loadData and in onDestroy
     * has something to act on.
     */
    private Subscription subscription = Subscriptions.empty();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_fragment);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Входящие");
        }
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        // Sends the chain id together with the folder name "inbox". Request code 1 is matched
        // again in onActivityResult.
        adapter.withOnClickListener((v, a, chain, position) -> {
            Intent intent = new Intent(this, ReadActivity.class);
            intent.putExtra("id", chain.getId());
            intent.putExtra("current_folder", "inbox");
            startActivityForResult(intent, 1);
            return true;
        });
        loadData();
    }

    private void loadData() {
        // Ends the previous request first, so an older reply cannot arrive after a newer one and
        // overwrite it.
        subscription.unsubscribe();
        subscription = MailProvider.getFolder("inbox", 1).subscribe(new Observer<Inbox>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MailFragmentActivity.this, ErrorUtils.getMessage(e), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(Inbox inbox) {
                List<Chain> list = inbox.getList();
                // A reply without a list leaves whatever is on screen unchanged.
                if (list == null) return;
                adapter.set(list.size() > LAST ? list.subList(0, LAST) : list);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when ReadActivity finishes without a result intent, so only an explicit
        // "reload" extra triggers a new load.
        if (requestCode == 1 && data != null && data.getBooleanExtra("reload", false)) {
            loadData();
        }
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
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing here keeps a late reply or error from reaching an activity that is already
        // destroyed.
        subscription.unsubscribe();
    }
}
