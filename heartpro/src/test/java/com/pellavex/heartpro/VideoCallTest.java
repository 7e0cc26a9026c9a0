package com.pellavex.heartpro;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.core.event.SendVideoTelephoneMsgEvent;
import com.pellavex.heartpro.ui.activity.agora.ContactsListActivity;
import com.pellavex.heartpro.ui.activity.agora.VideoHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.heartpro.AccountApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video calls: the phone's contacts with those who have an account first, a call to one of them, and the call in the
 * history.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    static int runs;

    /** The phone's address book (name, number, contact id). */
    public static class AddressBook extends ContentProvider {
        static final List<Object[]> contacts = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] row : contacts) c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The calls the app places, as the chat screen would hear of them. */
    public static class Calls {
        final List<String> to = new ArrayList<>();

        public void onEvent(SendVideoTelephoneMsgEvent e) {
            to.add(e.getMessage().getPartName());
        }
    }

    AppRunner run;
    String friend;

    @Before
    public void signedIn() {
        run = new AppRunner();
        HomeTest.signedIn("1390000064" + runs, "郑十");
        friend = "1390000065" + runs++;
        AccountApi.Account a = new AccountApi.Account();
        a.phone = friend;
        a.fullname = "王阿姨";
        a.imIdentity = "im" + friend;
        AccountApi.accounts.put(friend, a);
        AddressBook.contacts.clear();
        AddressBook.contacts.add(new Object[]{"李叔", "137 0000 0001", 1L});
        AddressBook.contacts.add(new Object[]{"王阿姨", friend, 2L});
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        shadowOf(run.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void contactWithAnAccountIsCalledAndTheCallKeptInTheHistory() {
        Calls calls = new Calls();
        EventBus.getDefault().register(calls);
        Activity history = run.start(VideoHistoryActivity.class);
        // no call yet: the history, read from the database in the background, hides the first place
        assertTrue(run.waitFor(() -> history.findViewById(R.id.tv_first).getVisibility() == View.GONE, 5000));
        history.findViewById(R.id.iv_goto_history_list).performClick();
        ContactsListActivity contacts = run.await(ContactsListActivity.class, 5000);
        assertNotNull(contacts);
        RecyclerView list = contacts.findViewById(R.id.recycler_contacts_list);
        // those with an account come first, without the invitation
        assertTrue(AppRunner.texts(contacts).toString(), run.waitFor(() -> list.getChildCount() == 2
                && "王阿姨".equals(((TextView) list.getChildAt(0).findViewById(R.id.contact_name)).getText().toString()), 5000));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.contact_yaoqing).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.contact_yaoqing).getVisibility());
        assertEquals("13700000001", ((TextView) list.getChildAt(1).findViewById(R.id.contact_number)).getText().toString());

        list.getChildAt(0).performClick();
        assertEquals("王阿姨", calls.to.get(0));
        contacts.finish();
        run.resumeTop();
        TextView first = history.findViewById(R.id.tv_first);
        assertTrue(run.waitFor(() -> { run.resumeTop(); return "王阿姨".equals(first.getText().toString()); }, 5000));
        history.findViewById(R.id.iv_first).performClick();
        assertEquals(2, calls.to.size());
    }
}
