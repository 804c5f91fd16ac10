/*
 * Coupon-check screen: the merchant types or scans a coupon number, which is shown in
 * space-separated groups of four and sent without spaces to ProductServiceProviderImpl.useCoupons
 * with the vehicle id from SharePresUtil. The request runs on a worker thread. Its boolean result
 * reaches the main thread through useCouponsHandler, while a DxException opens ResultActivity from
 * the worker itself. onTextChanged keeps the spacing while typing and enables the confirm button
 * only for non-empty text, and onActivityResult fills the field from the scanner that onClick
 * starts.
 */
package com.evrobex.jumai.xixichebusiness.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.activity.MipcaActivityCapture;
import com.evrobex.jumai.xixichebusiness.activity.ResultActivity;
import com.evrobex.jumai.xixichebusiness.common.GlobalConstants;
import com.evrobex.jumai.xixichebusiness.common.base.BaseFragment;
import com.evrobex.jumai.xixichebusiness.common.util.SharePresUtil;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.ProductServiceProviderImpl;

/**
 * 验券页面
 */

public class TicketFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    /**
     * Inflated once and reused across onCreateView calls, so the views and listeners set in
     * initView survive view recreation.
     */
    private View rootView;

    EditText ticketNumEt;
    Button sureBtn;
    private int mId;

    private static final int SCANNIN_GREQUEST_CODE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (null == rootView) {
            rootView = inflater.inflate(R.layout.main_ticket_frag, null);
            initView();
        }

        // A cached rootView may still be attached to an earlier container, and a view that has a
        // parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {

        mId = SharePresUtil.getInstance().getVehicleId();

        sureBtn = (Button) rootView.findViewById(R.id.main_ticket_sure_btn);
        sureBtn.setEnabled(false);
        sureBtn.setOnClickListener(this);

        ticketNumEt = (EditText) rootView.findViewById(R.id.main_ticket_et);
        // The limit counts the spaces that onTextChanged inserts: typing the 14th character of
        // "1234 5678 9012" appends a space and reaches exactly 15.
        ticketNumEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

        ticketNumEt.addTextChangedListener(this);

        rootView.findViewById(R.id.capture_qrcode).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_ticket_sure_btn) {
            showProgressDialog();

            new Thread() {
                @Override
                public void run() {
                    try {
                        ProductServiceProviderImpl productService = new ProductServiceProviderImpl();
                        // The display spaces are stripped, so "1234 5678 9012" is sent as
                        // "123456789012".
                        boolean result = productService.useCoupons(mId, ticketNumEt.getText().toString().replaceAll(" ", ""));

                        Message message = new Message();
                        message.obj = result;
                        useCouponsHandler.sendMessage(message);
                    } catch (DxException e) {
                        dismissProgressDialog();
                        // A failure opens ResultActivity with RESULT_CODE 2 and the message mapped
                        // from the error's key, while the fragment is still attached.
                        if (isAdded()) {
                            startActivity(new Intent(getActivity(), ResultActivity.class).putExtra(GlobalConstants.ResultCode.RESULT_CODE, GlobalConstants.ResultCode.USE_COUPONS_ERROR).putExtra(GlobalConstants.ResultCode.USE_COUPONS_ERROR_MSG, getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg()))));
                        }
                    }
                }
            }.start();
        } else if (R.id.capture_qrcode == v.getId()) {
            // 打开扫描界面扫描条形码或二维码
            Intent openCameraIntent = new Intent();
            openCameraIntent.setClass(getActivity(), MipcaActivityCapture.class);
            openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(openCameraIntent, SCANNIN_GREQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCANNIN_GREQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                String result = data.getStringExtra("result");
                // Only a 12-character scan is accepted and shown as three groups, e.g.
                // "123456789012" becomes "1234 5678 9012" with the cursor at 12 + 2 = 14, the end.
                if (null != result && result.length() == 12) {
                    ticketNumEt.setText(result);
                    ticketNumEt.setText(result.substring(0,4) + " " + result.substring(4,8) + " " + result.substring(8));
                    ticketNumEt.setSelection(result.length() + 2);
                } else {
                    // Any other scan, including a missing result, clears the field and shows a
                    // toast.
                    ticketNumEt.setText("");
                    Toast.makeText(requireContext(),"请扫描正确的洗车券",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 验券操作后处理
     */
    private final Handler useCouponsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            // The worker thread posts the service result here. Only true opens ResultActivity with
            // RESULT_CODE 1, and only while the fragment is still attached. False just clears the
            // field.
            boolean result = (Boolean) msg.obj;
            // Clearing the field runs onTextChanged on empty text, which disables the confirm
            // button again.
            ticketNumEt.setText("");
            if (result && isAdded()) {
                startActivity(new Intent(getActivity(), ResultActivity.class).putExtra(GlobalConstants.ResultCode.RESULT_CODE, GlobalConstants.ResultCode.USE_COUPONS_SUCESS));
            }
        }
    };


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        sureBtn.setEnabled(s.length() > 0);
        // A count of 1 means one character was typed. When that makes the length 4, 9 or 14
        // ((length + 1) % 5 == 0), a space is appended and the cursor put after it, so "1234"
        // becomes "1234 " with the cursor at 5. The nested setText reports the whole new length as
        // count, so it enters neither branch.
        if (count == 1) {//手动输入
            if ((s.length() + 1) % 5 == 0) {
                ticketNumEt.setText(s + " ");
                ticketNumEt.setSelection(s.length() + 1);
            }
        } else if (count == 0) {
            if ( s.length() > 0 && s.length() % 5 == 0) {
                ticketNumEt.setText(s.subSequence(0, s.length() - 1));
                ticketNumEt.setSelection(s.length() - 1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
