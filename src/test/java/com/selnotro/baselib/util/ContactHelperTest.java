/*
 * A fake contacts provider, registered under the contacts authority, serves two contacts and their
 * phone rows to ContactHelper.getPhoneContact. The returned list is flattened into "name number;"
 * pairs and compared in order, which checks both the number filtering and the duplicate removal.
 */
package com.selnotro.baselib.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactHelperTest {

	/** Two contacts and their phone rows. */
	public static class Contacts extends ContentProvider {
		/**
		 * Each row pairs a contact id with one raw phone number, in the order the provider returns
		 * them.
		 */
		private static final String[][] PHONES = {{"1", "+86-138-0013-8000"}, {"1", "123-45"}, {"2", "13800138000"},
				{"2", "139 0013 9000"}, {"2", "13900139001"}};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The contacts list gets both contacts. Any other query is answered as a phone lookup
			// for the contact id in selectionArgs[0], so that query must pass the id as its first
			// argument.
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
				cursor.addRow(new Object[] {1, "Ann"});
				cursor.addRow(new Object[] {2, "Bob"});
				return cursor;
			}
			MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
			for (String[] phone : PHONES) {
				if (phone[0].equals(selectionArgs[0])) {
					cursor.addRow(new Object[] {phone[1]});
				}
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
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
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void listsEachElevenDigitNumberOnce() {
		// Registers the fake under ContactsContract.AUTHORITY, so the application's content
		// resolver queries reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		List<ContactHelper.ContactData> list = ContactHelper.getPhoneContact(RuntimeEnvironment.getApplication());
		// For example, "+86-138-0013-8000" becomes 8613800138000, 13 digits, whose last 11 are
		// 13800138000. Bob's "13800138000" is then skipped as already held.
		StringBuilder sb = new StringBuilder();
		for (ContactHelper.ContactData data : list) {
			sb.append(data.name).append(' ').append(data.number).append(';');
		}
		// "-" and "+" dropped and the last 11 digits kept; short numbers, numbers with spaces and
		// numbers an earlier contact holds are left out
		assertEquals("Ann 13800138000;Bob 13900139001;", sb.toString());
	}
}
