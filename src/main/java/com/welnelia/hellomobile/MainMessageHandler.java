/*
 * Runs on the looper of the thread that created it and turns the arg1 codes posted by
 * MainActivity's worker threads into UI work. That work covers toggling locked or network-error
 * views, showing MessageDialog tips, opening TagActivity or RegActivity, refreshing the cash view,
 * and saving login data to preferences before calling initHome. In msg.obj, OPENTAG carries a
 * JSONArray, REGSUCCESS and REGERROR carry a string, and REGPASS carries a JSONObject.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welnelia.hellomobile.ad.AdUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MainMessageHandler extends Handler {
    final MainActivity activity;

    MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.arg1 == MainActivity.LOCKEDSTATEUPDATE) {
            // The cash and setting content views may not exist yet; the state is then dropped
            // rather than applied.
            if (activity.cash_contextView == null || activity.setting_contextView == null) {
                return;
            }

            // arg2 comes from CashCheckThread: 0 shows the normal content, 1 hides it behind the
            // locked views.
            if (msg.arg2 == 0) {
                activity.cash_contextView.setVisibility(View.VISIBLE);
                activity.cash_errorAcountLockedView.setVisibility(View.GONE);
                activity.setting_contextView.setVisibility(View.VISIBLE);
                activity.setting_errorAcountLockedView.setVisibility(View.GONE);
            } else {
                activity.cash_contextView.setVisibility(View.GONE);
                activity.cash_errorAcountLockedView.setVisibility(View.VISIBLE);
                activity.setting_contextView.setVisibility(View.GONE);
                activity.setting_errorAcountLockedView.setVisibility(View.VISIBLE);
            }
        }

        if (msg.arg1 == MainActivity.NETERROR) {
            if (activity.findViewById(R.id.load_tip) != null) {
                activity.findViewById(R.id.load_tip).setVisibility(View.GONE);
            }

            // Reuses the locked-account views to show the network message in both the cash and
            // setting tabs.
            activity.cash_errorAcountLockedView.setVisibility(View.VISIBLE);
            activity.cash_errorAcountLockedView.setText(R.string.p_cash_gotnet);
            activity.setting_errorAcountLockedView.setVisibility(View.VISIBLE);
            activity.setting_errorAcountLockedView.setText(R.string.p_cash_gotnet);
        }

        // Posted by RecordsFetchThread and RegisterThread2 when no reply arrived; re-enabling
        // regBtn undoes the disable done before registration started.
        if (msg.arg1 == MainActivity.TIPNETERROR) {
            MessageDialog alert = new MessageDialog(activity, "网络不给力，请确认网络状态后再试", false, null, null);
            alert.show();

            if (activity.findViewById(R.id.load_tip) != null) {
                activity.findViewById(R.id.load_tip).setVisibility(View.GONE);
            }

            if (activity.regBtn != null) {
                activity.regBtn.setEnabled(true);
            }
        }

        // RecordsFetchThread's list is passed to TagActivity as its JSON text under "taglist".
        if (msg.arg1 == MainActivity.OPENTAG) {
            final JSONArray list = (JSONArray) msg.obj;

            Intent i = new Intent();
            i.putExtra("taglist", list.toString());
            i.setClass(activity, TagActivity.class);
            activity.startActivity(i);
        }

        if (msg.arg1 == MainActivity.UPDATECASHVALUE) {
            activity.updateCashView();
        }

        // Only REGSUCCESS and REGERROR form the if-else chain; every other code is tested inside
        // the final else, which works because arg1 holds one value.
        if (msg.arg1 == MainActivity.REGSUCCESS) {
            activity.regBtn.setEnabled(true);
            if (activity.findViewById(R.id.load_tip) != null) {
                activity.findViewById(R.id.load_tip).setVisibility(View.GONE);
            }

            SharedPreferences.Editor e = activity.sp.edit();

            final String respData = msg.obj.toString();
            // The reply is underscore-separated. For "X_42_12345678901_name" the user id is 42,
            // the phone number 12345678901 and the username name, with quotes removed; index 0 is
            // not read.
            final String phoneNumber = respData.split("_")[2];
            final String username = respData.split("_")[3].replaceAll("\"", "");
            e.putString("phoneNumber", phoneNumber);
            e.putString("username", username);
            e.putInt("userid", Integer.valueOf(respData.split("_")[1]));

            e.commit();

            // Runs after commit, so the stored user data is already written when the home screen
            // is set up.
            activity.initHome();

        } else if (msg.arg1 == MainActivity.REGERROR) {
            activity.regBtn.setEnabled(true);
            if (activity.findViewById(R.id.load_tip) != null) {
                activity.findViewById(R.id.load_tip).setVisibility(View.GONE);
            }

            MessageDialog alert = new MessageDialog(activity, msg.obj.toString(), false, null, null);
            alert.show();
        } else {

            // Sent by RegisterThread2 when the reply's phone number is exactly 11 characters.
            if (msg.arg1 == MainActivity.REGOVER) {
                activity.regBtn.setEnabled(true);
                if (activity.findViewById(R.id.load_tip) != null) {
                    activity.findViewById(R.id.load_tip).setVisibility(View.GONE);
                }

                MessageDialog alert = new MessageDialog(activity, "您的这台手机设备已经绑定过手机号码，请点击「已有账号登录」", false, null, null);
                alert.show();
            }

            // No usable phone number in the reply, so this opens RegActivity for a result with
            // request code 1.
            if (msg.arg1 == MainActivity.REGUNPASS) {
                if (activity.findViewById(R.id.load_tip) != null) {
                    activity.findViewById(R.id.load_tip).setVisibility(View.GONE);
                }

                activity.regBtn.setEnabled(true);

                Intent i = new Intent();
                i.setClass(activity, RegActivity.class);

                activity.startActivityForResult(i, 1);
            }

            // Reply phone number longer than 11 characters; the JSON fields are copied to
            // preferences and the home screen is set up.
            if (msg.arg1 == MainActivity.REGPASS) {
                if (activity.findViewById(R.id.load_tip) != null) {
                    activity.findViewById(R.id.load_tip).setVisibility(View.GONE);
                }

                final JSONObject respData = (JSONObject) msg.obj;

                SharedPreferences.Editor e = activity.sp.edit();

                try {
                    final String phoneNumber = respData.getString("phoneNumber");
                    final String username = respData.getString("username");
                    e.putString("phoneNumber", phoneNumber);
                    e.putString("username", username);
                    e.putInt("userid", respData.getInt("userid"));
                    e.putString("sex", respData.getString("sex"));
                    // Keeps only the part before the first dash, so "1990-05-01" is stored as
                    // "1990".
                    e.putString("birthday", respData.getString("birthday").split("-")[0]);

                    e.commit();

                    activity.initHome();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            if (msg.arg1 == MainActivity.TIPFIRST) {
                MessageDialog alert = new MessageDialog(activity, "<p>「微封面」将在手机屏幕下一次亮起时出现。</p>" +
                        "<p>「微封面」已经为您打开了「仅在WiFi更新图片」的选项，不会消耗任何的手机流量，请放心使用。</p>" +
                        "<p>如果较长时间没有出现Hello首屏图片，请点击APP图标重新激活程序。</p>", false, null, null);
                alert.show();
            }
        }
    }
}
