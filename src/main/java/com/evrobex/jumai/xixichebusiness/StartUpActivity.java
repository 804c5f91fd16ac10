/*
 * Splash screen that waits two seconds after creation, then opens LoginActivity with
 * isNotAginLogin set to true and finishes itself, so Back does not return here.
 */
package com.evrobex.jumai.xixichebusiness;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evrobex.jumai.xixichebusiness.activity.LoginActivity;
import com.evrobex.jumai.xixichebusiness.common.base.BaseActivity;

public class StartUpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startup_activity);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(StartUpActivity.this,LoginActivity.class);
                // LoginActivity reads this flag and auto-logs in with saved credentials only when
                // it is true.
                intent.putExtra("isNotAginLogin",true);
                startActivity(intent);
                finish();
            }
        },2000);


    }
}
