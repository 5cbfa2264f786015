/*
 * Builds a list of name and number pairs from the device contacts. For each contact row it queries
 * that contact's phone entries, normalizes each number with getNumber, and adds it only when the
 * result is non-null and not already listed. Duplicates are judged by number alone, so a number
 * shared by two contacts keeps the first name found.
 */
package com.selnotro.baselib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ContactHelper {
    /**
     * 获得手机联系人信息
     */
    public static List<ContactData> getPhoneContact(Context ctx){
        List<ContactData> contactList = new ArrayList<ContactData>();
        ContentResolver resolver = ctx.getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null,null,null);
        // Each inner phone cursor is closed before moving to the next contact, and the outer
        // cursor after the loop.
        while (phoneCursor.moveToNext()) {
            //得到联系人名称
            String contactName = phoneCursor.getString(phoneCursor .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            //得到联系人ID
            int contactId = phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Binds the contact ID as a selection argument, so only phone rows with this
            // CONTACT_ID are returned.
            Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?" , new String[]{Integer.toString(contactId)}, null);
            while (phones.moveToNext()) {
                //得到手机号码
                String phoneNumber = getNumber(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));

                // isContain scans the list linearly, so each number costs a pass over everything
                // added so far.
                if (phoneNumber != null && !isContain(contactList, phoneNumber)) {
                    ContactData cData = new ContactData();
                    cData.name = contactName;
                    cData.number = phoneNumber;
                    contactList.add(cData);
                }
            }
            phones.close();

        }
        phoneCursor.close();
        return contactList;
    }

    /**
     * 去掉"-"和"+"后取末尾11位数字,不足11位或含非数字时返回null
     */
    private static String getNumber(String rawNumber) {
        String num = null ;
        if(rawNumber != null) {
            String formatNum = rawNumber.replace("-","");
            num = formatNum.replace("+", "");
            if(isNumberic(num)) {
                // Example: "+86-12345678901" becomes "8612345678901" (13 digits), and the last 11
                // give "12345678901"; spaces or brackets fail the digit check and give null.
                if (num.length()>= 11) {
                    num = num.substring(num.length() - 11);
                }else {
                    num = null ;
                }
            }else {
                num = null ;
            }
        }
        return num;
    }


    /**
     * Throws for a null number; a null list counts as empty and returns false.
     */
    private static boolean isContain(List<ContactData> contactDataList, String num) {
        if (num == null) {
            throw new IllegalArgumentException("Arg num cannot be null");
        }
        int len = (contactDataList == null ? 0 : contactDataList.size());
        for (int i = 0; i < len; i++) {
            if (num.equals(contactDataList.get(i).number)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNumberic(String num) {
        if (num == null) {
            return false;
        }
        // Matches one or more ASCII digits only; the pattern is compiled anew on each call.
        Pattern pattern = Pattern.compile("^([0-9]+)$");
        return pattern.matcher(num).matches();
    }


    /**
     * number always holds the 11-digit form from getNumber, since only non-null results are
     * stored.
     */
    public static class ContactData {
        public String name;
        public String number;
    }
}
