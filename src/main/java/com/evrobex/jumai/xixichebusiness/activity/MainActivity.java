/*
 * Hosts two bottom tabs that switch between a ticket fragment and a user-centre fragment inside
 * R.id.main_content. Both fragments are built once in onCreate. showFragment hides the current
 * fragment and shows or adds the chosen one, so each keeps its views and state. The current field
 * and the tabs' selected flags record which fragment is shown.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.base.BaseActivity;
import com.evrobex.jumai.xixichebusiness.fragment.TicketFragment;
import com.evrobex.jumai.xixichebusiness.fragment.UserCenterFragment;

/**
 * 主页面：底部两个标签，验券(TicketFragment) 与 商户中心(UserCenterFragment)
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TextView ticketTab;
    private TextView userTab;
    private Fragment ticketFragment;
    private Fragment userCenterFragment;
    /**
     * Null until the first showFragment call, then always one of the two fragments.
     */
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        ticketTab = (TextView) findViewById(R.id.main_tab_ticket);
        userTab = (TextView) findViewById(R.id.main_tab_user);
        ticketTab.setOnClickListener(this);
        userTab.setOnClickListener(this);
        ticketFragment = new TicketFragment();
        userCenterFragment = new UserCenterFragment();
        // The ticket tab is the first page shown.
        showFragment(ticketFragment);
    }

    @Override
    public void onClick(View v) {
        // Any click other than the ticket tab, which here can only be the user tab, selects the
        // user centre.
        showFragment(v.getId() == R.id.main_tab_ticket ? ticketFragment : userCenterFragment);
    }

    /**
     * 显示选中的页面，其它页面隐藏（不销毁，保留其状态）
     */
    private void showFragment(Fragment fragment) {
        // Tapping the tab already shown does nothing; on the first call current is null, so
        // nothing is hidden.
        if (fragment == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            ft.hide(current);
        }
        // A fragment is added to the container only the first time and is only shown after that,
        // so it is never added twice.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.main_content, fragment);
        }
        ft.commit();
        current = fragment;
        // Exactly one of the two tabs ends up in the selected state.
        ticketTab.setSelected(fragment == ticketFragment);
        userTab.setSelected(fragment == userCenterFragment);
    }
}
