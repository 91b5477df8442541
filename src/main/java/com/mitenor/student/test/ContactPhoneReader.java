/*
 * Reads the phone numbers of a contact picked in the system contacts screen. readContacts resolves
 * the intent's data URI to a contact ID, queries that contact's phone rows, normalises each number
 * and passes valid ones to handlePhone. The constructor must be given the picker's result intent,
 * because readContacts reads its data URI. When the URI matches no row, a failure dialog about
 * contacts permission is built instead.
 */
package com.mitenor.student.test;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mitenor.student.ui.widget.LoadingView2;
import com.mitenor.student.ui.widget.MessageDialog;
import com.mitenor.student.utils.PhoneUtils;

/**
 * 通讯录读取工具
 *
 */
public class ContactPhoneReader {
	private Intent intent; // 从联系人页面返回回来的intent数据
	/**
	 * Overwritten on each loop pass, so it holds the latest number read, valid or not.
	 */
	private String phone; // 电话号码
	private Context context;
	private LoadingView2 loadingView;
	private RequestQueue requestQueue;
	public ContactPhoneReader(Context context, Intent intent,ViewGroup rootView){
        this.context = context;
        this.intent = intent;
        this.loadingView = new LoadingView2(rootView,context);
	}
    public void readContacts(){
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        Uri uri = intent.getData();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if(cursor.moveToFirst()){//联系人存在
            // The contact's _ID links it to the rows in the phone data table that are queried
            // next.
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            //根据联系人的ID获取此人的电话号码
            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            //有可能存在多个号码，遍历电话号码
            while (phones.moveToNext()) {
                phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                /**
                 * 去掉号码中中间的间隔
                 */
                phone = phone.replaceAll("\\s*","");
                // Whitespace is stripped first so spaces don't count toward the length; e.g. "+86
                // 139 1234 5678" becomes "+8613912345678" (14 chars) and is cut to its last 11,
                // "13912345678".
                if (phone.length() > 11) { // 只保留最后11位
                    phone = phone.substring(phone.length() - 11);
                }
                // An invalid number only triggers a toast and is skipped; the loop goes on to the
                // contact's next number.
                if (!PhoneUtils.isPhoneValid(phone)) {
                    Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    continue;
                }
                handlePhone();
            }
            phones.close();
        } else {//联系人不存在
            showReadFailedDialog();
        }
        cursor.close();

    }

    private void handlePhone() {
    }
    private void showReadFailedDialog(){
        final MessageDialog dialog = new MessageDialog(context, 1, "确定", "");
        dialog.setTitleText("读取联系人失败！");
        dialog.setMessageText("请重新设置访问通讯录权限");
        dialog.setConfirmButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.close();
            }
        });
    }
}
