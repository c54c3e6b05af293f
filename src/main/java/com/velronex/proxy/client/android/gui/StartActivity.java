/*
 * Chooses the first screen at launch and then finishes: a stored access token leads to
 * ChatOverviewActivity, and every other case leads to LoginActivity.
 */
package com.velronex.proxy.client.android.gui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velronex.proxy.client.android.gui.chatoverview.ChatOverviewActivity;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;

import org.apache.commons.lang3.StringUtils;

public class StartActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        // isEmpty counts both null and "" as missing.
        if(!StringUtils.isEmpty(SharedPreferencesUtil.getString(this, SharedPreferenceConstants.ACCESS_TOKEN))) {
            intent = new Intent(this, ChatOverviewActivity.class);
        } else if(!StringUtils.isEmpty(SharedPreferencesUtil.getString(this, SharedPreferenceConstants.USERNAME)) &&
                !StringUtils.isEmpty(SharedPreferencesUtil.getString(this, SharedPreferenceConstants.PASSWORD))) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        // Finishing removes this routing screen, so Back does not return to it.
        this.finish();
    }
}
