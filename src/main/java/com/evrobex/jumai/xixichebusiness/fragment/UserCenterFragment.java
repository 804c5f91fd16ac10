/*
 * Personal-center screen: it shows the store name, a menu list, and today's and this month's
 * service counts from UserServiceProviderImpl. The first load and every pull-to-refresh call
 * getUsedCouponByCleanIdData. That method fetches on a worker thread and posts a TotalRecordModel
 * to totalRecordHandler, which runs on the main thread and closes the progress dialog, ends the
 * refresh and fills the counts. Menu clicks open the item's activity or, for the contact item, a
 * call dialog. A RESULT_OK returning from SettingActivity sends the user to LoginActivity.
 */
package com.evrobex.jumai.xixichebusiness.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.activity.EditPhotosActivity;
import com.evrobex.jumai.xixichebusiness.activity.LoginActivity;
import com.evrobex.jumai.xixichebusiness.activity.MessageActivity;
import com.evrobex.jumai.xixichebusiness.activity.OrderDetailActivity;
import com.evrobex.jumai.xixichebusiness.activity.SettingActivity;
import com.evrobex.jumai.xixichebusiness.activity.WebViewActivity;
import com.evrobex.jumai.xixichebusiness.adapter.UserCenterAdapter;
import com.evrobex.jumai.xixichebusiness.common.base.BaseFragment;
import com.evrobex.jumai.xixichebusiness.common.base.BaseListView;
import com.evrobex.jumai.xixichebusiness.common.util.CustomToast;
import com.evrobex.jumai.xixichebusiness.common.util.SharePresUtil;
import com.evrobex.jumai.xixichebusiness.common.widget.AlertDialog;
import com.evrobex.jumai.xixichebusiness.common.widget.pulltorefresh.PullToRefreshBase;
import com.evrobex.jumai.xixichebusiness.common.widget.pulltorefresh.PullToRefreshScrollView;
import com.evrobex.jumai.xixichebusiness.model.UserCenterModel;
import com.evrobex.jumai.xixichebusiness.utils.PhoneUtils;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.UserServiceProviderImpl;
import com.syberel.common.facade.model.TotalRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心页面
 */

public class UserCenterFragment extends BaseFragment {

    /**
     * Ties the SettingActivity launch in the item click handler to the check in onActivityResult.
     */
    private static final int SETTING_REQUEST_CODE = 0x01;
    /**
     * Set as the id of the contact-service item; the click handler matches it because that item
     * has no target class.
     */
    private static final int CONTACT_SERVICE_MENU_ID = 0x03;
    private View rootView;

    /**
     * Menu entries filled by addListInfo before the adapter is built around this same list in
     * initView.
     */
    private final List<UserCenterModel> list = new ArrayList<>();
    private UserCenterAdapter adapter;

    private TextView todayServerCountTv;
    private TextView monthServerCountTv;

    private PullToRefreshScrollView prsv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (null == rootView) {
            rootView = inflater.inflate(R.layout.user_center_frag, null);
            initView();
        }

        // The view is inflated once and reused. A cached view still attached to an old parent is
        // detached first, because a view with a parent cannot be added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    private void initView() {

        ((TextView) rootView.findViewById(R.id.wash_room_name_tv)).setText(SharePresUtil.getInstance().getVehicleName());

        todayServerCountTv = (TextView) rootView.findViewById(R.id.user_cnter_today_money_tv);
        monthServerCountTv = (TextView) rootView.findViewById(R.id.user_cnter_this_month_money_tv);

        addListInfo();
        BaseListView listView = (BaseListView) rootView.findViewById(R.id.user_center_lv);
        listView.setAdapter(adapter = new UserCenterAdapter(getActivity(), list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items with a target class open it. SettingActivity is started for a result so
                // that RESULT_OK can lead to login. WebViewActivity gets the item name as its
                // title and a fixed help page address.
                UserCenterModel currenModel = adapter.getItem(position);
                Class<?> skipClass = currenModel.getNewClass();
                if (null != skipClass) {
                    Intent intent = new Intent(getActivity(), skipClass);
                    if (skipClass == SettingActivity.class) {
                        startActivityForResult(intent, SETTING_REQUEST_CODE);
                    } else if (skipClass == WebViewActivity.class) {
                        intent.putExtra("TitleName", currenModel.getName());
                        intent.putExtra("URL", "http://help.example/merchant.htm");
                        startActivity(intent);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    // Of the items without a class, only CONTACT_SERVICE_MENU_ID does anything; the others
                    // ignore clicks.
                    if (currenModel.getId() == CONTACT_SERVICE_MENU_ID) {
                        showContactUsDialog();
                    }
                }
            }
        });

        prsv = (PullToRefreshScrollView) rootView.findViewById(R.id.user_center_prsv);
        prsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull reruns the same request as the first load; onRefreshComplete in the
                // handler or in the catch ends the refresh.
                getUsedCouponByCleanIdData();
            }
        });

        // The first load runs only after the count views and prsv are found, because the handler
        // and the error path both use them; either path closes this dialog.
        showProgressDialog();
        getUsedCouponByCleanIdData();
    }

    private void addListInfo() {
        UserCenterModel model;

        model = new UserCenterModel();
        model.setIconId(R.drawable.icon_message);
        model.setMessageCount("101");
        model.setShowCount(true);
        model.setName("消息");
        model.setNewClass(MessageActivity.class);

        model = new UserCenterModel();
        model.setIconId(R.drawable.icon_detail);
        model.setName("详细账单");
        model.setNewClass(OrderDetailActivity.class);
        list.add(model);

        model = new UserCenterModel();
        model.setIconId(R.drawable.icon_image);
        model.setName("编辑店面照片");
        model.setNewClass(EditPhotosActivity.class);

        model = new UserCenterModel();
        model.setIconId(R.drawable.icon_help);
        model.setName("常见问题帮助");
        model.setNewClass(WebViewActivity.class);
        list.add(model);

        // The contact item has no target class, only CONTACT_SERVICE_MENU_ID, which routes its
        // click to the call dialog.
        model = new UserCenterModel();
        model.setIconId(R.drawable.icon_call_out);
        model.setName("联系客服");
        model.setId(CONTACT_SERVICE_MENU_ID);
        list.add(model);

        model = new UserCenterModel();
        model.setIconId(R.drawable.icon_setting);
        model.setName("设置");
        model.setNewClass(SettingActivity.class);
        list.add(model);
    }

    private void getUsedCouponByCleanIdData(){
        new Thread(){
            @Override
            public void run() {
                try {
                    UserServiceProviderImpl userService = new UserServiceProviderImpl();
                    // Counts are fetched for the vehicle id stored in SharePresUtil and passed to
                    // the main thread through totalRecordHandler.
                    TotalRecordModel result = userService.getUsedCouponByCleanId(SharePresUtil.getInstance().getVehicleId());

                    Message message = new Message();
                    message.obj = result;
                    totalRecordHandler.sendMessage(message);
                } catch (DxException e) {
                    // On failure the handler never runs, so the dialog and the refresh are ended
                    // here. The error key is mapped through MESSAGEMAP to a string resource for
                    // the toast, and the counts keep their previous text.
                    dismissProgressDialog();
                    prsv.onRefreshComplete();
                    CustomToast.longShowOnUI(getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
                }
            }
        }.start();
    }

    private final Handler totalRecordHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            prsv.onRefreshComplete();
            TotalRecordModel data = (TotalRecordModel) msg.obj;

            // Each count is converted with String.valueOf and replaces the value shown before.
            todayServerCountTv.setText(String.valueOf(data.getTodayServerCount()));
            monthServerCountTv.setText(String.valueOf(data.getMonthServerCount()));
        }
    };

    private void showContactUsDialog(){
        // The positive button dials the same number shown as the message; the negative button's
        // listener does nothing.
        new AlertDialog(getActivity()).builder().setMsg("000-0000-0000")
                .setPositiveButton("呼叫", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneUtils.INSTANCE.call(getActivity(), "000-0000-0000");
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from SettingActivity acts here: LoginActivity starts and the host
        // activity is finished, so it leaves the back stack.
        if(resultCode == Activity.RESULT_OK && requestCode == SETTING_REQUEST_CODE ){
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
    }

}
