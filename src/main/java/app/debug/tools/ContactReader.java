/*
 * Reads display names and phone numbers from the device contacts, optionally filtered by a
 * selection clause, and turns each row into a ContactEntry with a digits-only number. The cursor
 * is closed in the finally block. Any exception is logged, and the rows read up to that point are
 * returned.
 */
package app.debug.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import app.debug.tools.DisplayUtils;
import app.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContactReader {

    public static List<ContactEntry> queryPhoneContacts(Context context, String selection) {
        List<ContactEntry> list = new ArrayList<>();
        // The projection order fixes the column indexes read below: 0 is the name and 1 is the
        // number.
        String[] projection = {Phone.DISPLAY_NAME, Phone.NUMBER};

        Cursor phone = null;
        try {
            ContentResolver cr = context.getContentResolver();

            phone = cr.query(Phone.CONTENT_URI, projection,
                    selection, null, null);

            while (phone.moveToNext()) {
                String name = phone.getString(0);
                String number = phone.getString(1);
                // keep digits only; longer numbers are cut to their last 11 digits unless a leading 0 remains
                StringBuilder temp = new StringBuilder();
                for (int i = 0; i < number.length(); i++) {
                    char c = number.charAt(i);
                    if (c >= '0' && c <= '9') {
                        temp.append(c);
                    }
                }
                number = temp.toString();
                // Example: "+86 0755 1234 5678" becomes 86075512345678; its last 12 digits,
                // 075512345678, start with 0 and are kept. 8613812345678 gives 613812345678, and
                // dropping the leading 6 leaves 13812345678.
                if (number.length() > 11) {
                    number = number.substring(number.length() - 12);
                    if (number.charAt(0) != '0') {
                        number = number.substring(1);
                    }
                }
                ContactEntry contact = new ContactEntry();
                contact.setName(name);
                contact.setPhone(number);
                list.add(contact);
            }
        } catch (Exception e) {
            Logger.error("默认替换", e);
        } finally {
            DisplayUtils.closeQuietly(phone);
        }
        return list;
    }

    public static class ContactEntry {

        public void setName(String name) {

        }

        public void setPhone(String phone) {

        }
    }
}
