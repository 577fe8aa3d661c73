/*
 * Checks that the user-search screen reads the phone book through a fake contacts provider, both
 * when contacts may already be read before the phone-book row is tapped and when the permission
 * arrives through the request result. PhoneBook is registered under the contacts authority before
 * the screen opens, so any contacts query reaches it. The tests never look at names or numbers:
 * they read the "contacts" log tag, where the screen writes how many entries it read.
 */
package com.fentania.module.circle.activity;

import com.fentania.module.Kit;
import static com.fentania.module.Kit.click;
import static com.fentania.module.Kit.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.fentania.module.circle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchUsersActivityTest {

    /** The device's phone book, with two numbers. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; it holds no state to set up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are the caller's projection, and each row fills exactly two
            // values, so a query must ask for exactly two columns or addRow throws
            // IllegalArgumentException.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"林小画", "13800000001"});
            c.addRow(new Object[]{"陈墨", "13800000002"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: no type, no inserted uri, and zero rows for delete and
            // update.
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

    @Test
    public void readsThePhoneBookOnceContactsMayBeRead() {
        // Registered before the screen opens, so a query from the screen against the contacts
        // authority is answered by PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        SearchUsersActivity a = open(SearchUsersActivity.class);
        // The grant comes before the tap, so the click finds contacts readable and reads at once
        // instead of asking.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(a, R.id.ll_phonebook);
        // Only the newest entry is checked, so any earlier "contacts" logs do not matter.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("contacts");
        // how many were read, and no name or number
        assertEquals("2", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void readsThePhoneBookWhenTheDialogGrantsContacts() {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        SearchUsersActivity a = open(SearchUsersActivity.class);
        click(a, R.id.ll_phonebook);
        // Without the grant, the tap asks for the permission; the last request recorded by the
        // shadow holds the request code and names the screen expects back.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        // The grant is made before the result is delivered, so a permission check inside the
        // callback finds contacts readable.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Exactly one entry: the read happens once, after the result, and not also at the tap.
        assertEquals(1, ShadowLog.getLogsForTag("contacts").size());
    }
}
