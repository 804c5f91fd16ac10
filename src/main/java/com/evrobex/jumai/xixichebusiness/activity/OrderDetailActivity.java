/*
 * Shows month-by-month and day-by-day service counts: a horizontal strip of months, a header with
 * the month's total and settlement state, and an expandable list whose groups are days and whose
 * children are service times. Each period is read first from the FinalDb cache, filtered by month
 * or day and by the SharePresUtil getTel value. It is then fetched from the user service on a
 * worker thread when it is the current period or the cache lacks it. Replies come back through
 * UsedCouponMonthHandler, which applies only those matching the still-selected mouthStr or dayStr,
 * refreshes the views and rewrites the cache. groupList is handed to the adapter once and
 * afterwards only cleared and refilled, never reassigned.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.adapter.OrderDetailsAdapter;
import com.evrobex.jumai.xixichebusiness.adapter.OrderDetailsMouthAdapter;
import com.evrobex.jumai.xixichebusiness.common.base.BaseActivity;
import com.evrobex.jumai.xixichebusiness.common.util.CustomToast;
import com.evrobex.jumai.xixichebusiness.common.util.DateUtil;
import com.evrobex.jumai.xixichebusiness.common.util.SharePresUtil;
import com.evrobex.jumai.xixichebusiness.common.widget.HorizontalListView;
import com.evrobex.jumai.xixichebusiness.common.widget.pulltorefresh.PullToRefreshBase;
import com.evrobex.jumai.xixichebusiness.common.widget.pulltorefresh.PullToRefreshScrollView;
import com.evrobex.jumai.xixichebusiness.model.OrderDetailModel;
import com.evrobex.jumai.xixichebusiness.model.OrderMouthModel;
import com.evrobex.jumai.xixichebusiness.model.OrederDetailsYearModel;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.UserServiceProviderImpl;
import com.syberel.common.facade.model.DayRecordDetailModel;
import com.syberel.common.facade.model.DayRecordModel;
import com.syberel.common.facade.model.MonthRecordModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalDb;

/**
 * Description:订单详情管理
 * 
 */
public class OrderDetailActivity extends BaseActivity
{
    /**
     * Adapter for the day list; its groups come from groupList, its children are set through
     * setChildArray.
     */
    private OrderDetailsAdapter mOrderDetailsAdapter;

    /**
     * Adapter for the month strip, built in initView with the measured strip width.
     */
    private OrderDetailsMouthAdapter mOrderDetailsMouthAdapter;

    /**
     * Selected month in yyyy-MM form; a month reply is applied only if it carries this same value.
     */
    private String mouthStr;

    /**
     * The month at index 0 when the screen opened, in yyyy-MM form; this month is fetched from the
     * network every time it is loaded.
     */
    private String currentMouthStr;

    /**
     * Today's date from DateUtil; a day equal to it is fetched from the network even when cached
     * rows exist.
     */
    private String currentDayStr;

    /**
     * Year part of mouthStr, prefixed to day keys to build dayStr and to work out weekdays.
     */
    private String yearStr;

    private TextView allCountTv;

    private TextView payStateTv;

    private LinearLayout topLl;

    private TextView arrawRightTv;

    private TextView arrawLeftTv;

    private HorizontalListView orderDetailsHlv;

    /**
     * Pull-to-refresh container; every reply and every failed request ends its refresh state.
     */
    private PullToRefreshScrollView pscv;

    /**
     * Day rows of the selected month, in the order the adapter shows them.
     */
    private final List<OrderDetailModel> groupList = new ArrayList<OrderDetailModel>();

    /**
     * Service-time rows of the single expanded day.
     */
    private final List<OrderDetailModel> childList = new ArrayList<OrderDetailModel>();

    /**
     * Local cache holding month summaries, day rows and time rows, each tagged with the user value
     * from getTel.
     */
    private FinalDb mFinalDb;

    /**
     * Created in initView on the UI thread, so its handleMessage runs there although the requests
     * run on worker threads.
     */
    private UsedCouponMonthHandler usedCouponMonthHandler;

    /**
     * The last day clicked. handlerDayInfo files a reply under it, and only the reply requested
     * for it reaches handlerDayInfo.
     */
    private String dayStr;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity);
        // The cache must exist before initView, whose last step reads the starting month from it.
        mFinalDb = FinalDb.create(this);
        setTitleText("详细账单");
        hideRightView();
        initView();

    }

    /**
     * 描述：初始化数据.
     */
    private void initView()
    {
        usedCouponMonthHandler = new UsedCouponMonthHandler();
        final List<OrderMouthModel> list = DateUtil.getList6Moth();
        // After the reverse, index 0 supplies both currentMouthStr and the starting mouthStr.
        Collections.reverse(list);
        // Strip labels use the yyyy年MM月 form; converting to yyyy-MM gives the key stored in the
        // cache and sent to the server.
        currentMouthStr = DateUtil.changeDateFormat(list.get(0).getMouth(), "yyyy年MM月", "yyyy-MM");
        currentDayStr=DateUtil.getCurrentDate();
        mouthStr = DateUtil.changeDateFormat(list.get(0).getMouth(), "yyyy年MM月", "yyyy-MM");// 获得当月
        // Keeps everything before the first hyphen, which in yyyy-MM form is the four-digit year.
        yearStr = mouthStr.substring(0, mouthStr.indexOf("-"));// 获得年份
        dayStr=currentDayStr;

        topLl = (LinearLayout) findViewById(R.id.order_details_top_ll);
        allCountTv = (TextView) findViewById(R.id.order_details_count_tv);
        payStateTv = (TextView) findViewById(R.id.order_details_pay_tv);
        arrawRightTv = (TextView) findViewById(R.id.order_details_arraw_right);
        arrawLeftTv = (TextView) findViewById(R.id.order_details_arraw_left);
        orderDetailsHlv = (HorizontalListView) findViewById(R.id.order_details_hlv);
        final ExpandableListView elv = (ExpandableListView) findViewById(R.id.order_details_elv);
        mOrderDetailsAdapter = new OrderDetailsAdapter(this, groupList);
        elv.setAdapter(mOrderDetailsAdapter);

        // Measuring with UNSPECIFIED specs yields each arrow's natural width now, before layout
        // has run and while getWidth would still return zero.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        arrawRightTv.measure(w, h);
        arrawLeftTv.measure(w, h);
        int rightArrowWidth = arrawRightTv.getMeasuredWidth();
        int leftArrowWidth = arrawLeftTv.getMeasuredWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The strip gets the screen width left between the arrows, e.g. 1080 − 90 − 90 = 900
        // pixels, which is passed to the month adapter.
        int orderDetailsHlvWidth = dm.widthPixels - rightArrowWidth - leftArrowWidth;
        mOrderDetailsMouthAdapter = new OrderDetailsMouthAdapter(this, list, orderDetailsHlvWidth);
        orderDetailsHlv.setAdapter(mOrderDetailsMouthAdapter);
        mOrderDetailsMouthAdapter.notifyDataSetChanged();
        // The list is newest first, so the strip opens on the current month at position 0.
        orderDetailsHlv.setSelection(0);// 左右滑动
        orderDetailsHlv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The first and last positions are ignored, so only inner entries can become the
                // selected (mid) month.
                if (position == 0)// 点击最左边的数据不进行回调处理
                {
                    return;
                }
                if (position == list.size() - 1)
                {
                    return;
                }
                // Clearing every mid flag before setting the clicked one leaves exactly one month
                // highlighted.
                for (OrderMouthModel model : list)
                {
                    model.setMid(false);
                }
                final OrderMouthModel model = mOrderDetailsMouthAdapter.getItem(position);
                model.setMid(true);
                mOrderDetailsMouthAdapter.notifyDataSetChanged();
                mouthStr = DateUtil.changeDateFormat(model.getMouth(), "yyyy年MM月", "yyyy-MM");
                yearStr=mouthStr.substring(0, mouthStr.indexOf("-"));
                // Loading the month refills groupList from the cache and may start a network
                // request for it.
                getMouthDataByDborNet(mouthStr);
                // Collapses open days so no children from the previous month stay on screen.
                for (int i = 0; i < groupList.size(); i++)
                {
                    elv.collapseGroup(i);
                }
            }
        });
        elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
        {
            @Override
            public void onGroupExpand(int groupPosition)
            {
                // Keeps at most one day expanded, so the single childList only ever serves one
                // group.
                for (int i = 0; i < mOrderDetailsAdapter.getGroupCount(); i++)
                {
                    if (groupPosition != i)
                    {
                        elv.collapseGroup(i);
                    }
                }
            }
        });
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                // Children are loaded only on the click that will expand a group; the collapsing
                // click loads nothing. Returning false lets the list expand or collapse the group
                // itself.
                if (!elv.isGroupExpanded(groupPosition))
                {
                    childList.clear();
                    OrderDetailModel dayModel = mOrderDetailsAdapter.getGroup(groupPosition);
                    // Day labels carry no year, so the selected month's year is prefixed to form
                    // the key used by the cache and the day request.
                    dayStr = yearStr + "-" + dayModel.getDay();
                    getDayDataByDborNet(dayStr);
                }
                return false;
            }
        });
        pscv = (PullToRefreshScrollView) findViewById(R.id.order_details_prsv);
        pscv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                // A pull always requests the selected month from the network, skipping the cache
                // checks.
                getUsedCouponMonthDataByNet(mouthStr);
            }
        });

        // Starting load; the starting month equals currentMouthStr, so this also sends a network
        // request.
        getMouthDataByDborNet(mouthStr);
    }

    /**
     * 描述：通过当月的时间读取数据库的数据.
     * 
     * @param mouthStr
     * @return void
     */
    private void getMouthDataByDborNet(String mouthStr)
    {
        // Stays empty unless exactly one cached summary is found, which makes the later comparison
        // fail and triggers a fetch.
        String tempMouth = "";
        // The summary and the day rows below are both filtered by month and user.
        final List<OrederDetailsYearModel> mouthsList = mFinalDb.findAllByWhere(OrederDetailsYearModel.class, "mouthStr = '" + mouthStr
                + "' and userId = '" + SharePresUtil.getInstance().getTel() + "'");
        // Zero or several matching rows are treated alike: the header is not filled from the
        // cache.
        if (mouthsList.size() == 1)
        {
            final OrederDetailsYearModel yearModel = mouthsList.get(0);
            setMouthData(yearModel);
            tempMouth = yearModel.getMouthStr();
        }

        final List<OrderDetailModel> list = mFinalDb.findAllByWhere(OrderDetailModel.class, "mouthStr = '" + mouthStr
                + "' and userId = '" + SharePresUtil.getInstance().getTel() + "'");
        // Cached day rows are shown at once; a later reply may replace them.
        groupList.clear();
        groupList.addAll(list);
        //当前月份是最新月份
        if (TextUtils.equals(mouthStr, currentMouthStr))
        {
            // Fetched even when a cached summary was shown.
            getUsedCouponMonthDataByNet(mouthStr);//重新加载当月的信息
        }
        else
        {
            // For any other month, a matching tempMouth means a cached summary exists, so no
            // request is sent; e.g. an earlier month with one cached summary row is served from
            // the cache alone.
            if (TextUtils.equals(mouthStr, tempMouth))
            {
                // Nothing to do
            }
            else
            {
                getUsedCouponMonthDataByNet(mouthStr);
            }
        }
        mOrderDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * 描述：通过日期从数据库读取数据.
     * 
     * @param dayStr
     * @return void
     */
    private void getDayDataByDborNet(String dayStr)
    {
        // Time rows are found by the full dayStr and user, independent of the month.
        final List<OrderDetailModel> list = mFinalDb.findAllByWhere(OrderDetailModel.class, "dayStr = '" + dayStr
                + "' and userId = '" + SharePresUtil.getInstance().getTel() + "'");
        childList.clear();
        childList.addAll(list);
        // Cached times are shown before any network reply arrives.
        mOrderDetailsAdapter.setChildArray(childList);
        mOrderDetailsAdapter.notifyDataSetChanged();
        // Today is refetched every time; another day only when the cache has no rows for it, e.g.
        // a past day with three cached times shows those three and sends no request.
        if (TextUtils.equals(currentDayStr, dayStr) || childList.size() == 0)
        {
            getUsedCouponDayByDate(dayStr);
        }
        else
        {
            // Nothing to do
        }
        mOrderDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * 描述：从网络获取月份的统计信息.
     * 
     * @param mouthsStr
     * @return void
     */
    private void getUsedCouponMonthDataByNet(final String mouthsStr)
    {       
        // The dialog is closed by the handler on a reply, or in the catch block on failure.
        showProgressDialog();
        // The service call runs off the UI thread and its result travels back as a Message to
        // usedCouponMonthHandler.
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    UserServiceProviderImpl userService = new UserServiceProviderImpl();
                    // The request is keyed by the vehicle id, while cache rows are filtered by the
                    // getTel value.
                    MonthRecordModel model = userService.getUsedCouponMonthByCleanId(SharePresUtil.getInstance().getVehicleId(), mouthsStr);
                    Message message = new Message();
                    // what = 1 marks a month reply; the month string goes into the data bundle so
                    // the handler can drop replies for a month no longer selected.
                    message.what = 1;
                    message.obj = model;
                    message.getData().putString("mouthStr", mouthsStr);
                    usedCouponMonthHandler.sendMessage(message);
                }
                catch (DxException e)
                {
                    dismissProgressDialog();
                    pscv.onRefreshComplete();
                    // The server's error text is mapped through MESSAGEMAP to a string resource
                    // id, shown as a long toast.
                    int code = ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg());
                    CustomToast.longShowOnUI(getString(code));
                }
            }
        }.start();
    }

    /**
     * 描述：从网络获取日期的统计信息.
     * 
     * @param time
     * @return void
     */
    private void getUsedCouponDayByDate(final String time)
    {        
        showProgressDialog();
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    UserServiceProviderImpl userService = new UserServiceProviderImpl();
                    DayRecordDetailModel model = userService.getUsedCouponDayByCleanId(SharePresUtil.getInstance().getVehicleId(), time);
                    Message message = new Message();
                    // what = 2 marks a day reply; the handler compares the bundled day with dayStr
                    // before applying it.
                    message.what = 2;
                    message.obj = model;
                    message.getData().putString("dayStr", time);
                    usedCouponMonthHandler.sendMessage(message);
                }
                catch (DxException e)
                {
                    // Failure handling matches the month request: close the dialog, end the
                    // refresh and show the mapped error text.
                    dismissProgressDialog();
                    pscv.onRefreshComplete();
                    int code = ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg());
                    CustomToast.longShowOnUI(getString(code));
                }
            }
        }.start();
    }

    /**
     * 描述：处理月份数据.
     * 
     * @param obj
     * @return void
     */
    private void handlerMouthInfo(MonthRecordModel obj)
    {
        // A null result changes nothing, so the cached view stays as it was.
        if (obj != null)
        {
            OrederDetailsYearModel yearModel = new OrederDetailsYearModel();
            yearModel.setIsSettlement(obj.getIsSettlement());
            yearModel.setMonthServerCount(obj.getMonthServerCount());
            // Uses the mouthStr field, which the handler has already checked equals the requested
            // month.
            yearModel.setMouthStr(mouthStr);
            yearModel.setUserId(SharePresUtil.getInstance().getTel());
            setMouthData(yearModel);
            // Delete, then save, so each month keeps one summary row per user.
            mFinalDb.deleteByWhere(OrederDetailsYearModel.class, "mouthStr = '" + mouthStr + "' and userId = '"
                    + SharePresUtil.getInstance().getTel() + "'");
            mFinalDb.save(yearModel);
            
            MonthRecordModel.EreryDay ereryDay = obj.getEreryDay();//每月消费数据
            if (ereryDay != null)
            {
                final Map<String, DayRecordModel> tempMap = ereryDay.getMap();
                List<String> dateList = new ArrayList<String>();// 时间集合
                List<DayRecordModel> dayList = new ArrayList<DayRecordModel>();
                // Each key is a day label and its value holds that day's count; both lists are
                // filled in the same pass, so index i pairs a key with its value.
                Set<String> set = tempMap.keySet();
                for (final String key : set)
                {
                    dateList.add(key);
                    dayList.add(tempMap.get(key));
                }
                // Cleared only when a day map is present; without one, groupList keeps the cached
                // rows, which are then written back below.
                groupList.clear();
                for (int i = 0; i < dateList.size(); i++)
                {
                    OrderDetailModel dayModel = new OrderDetailModel();
                    dayModel.setCount(String.valueOf(dayList.get(i).getServerCount()));
                    dayModel.setDay(dateList.get(i));
                    // The weekday comes from the year plus the day key, the same form used for
                    // dayStr.
                    dayModel.setWeek(DateUtil.getWeekOfDate(yearStr+"-"+dateList.get(i)));//设置当前星期
                    dayModel.setUserId(SharePresUtil.getInstance().getTel());
                    groupList.add(dayModel);
                }
            }
            // With no rows the month's cached day rows are left untouched; otherwise rows are
            // sorted newest day first.
            if(groupList.size()>0){
                Collections.sort(groupList, new OrderDetailsComp());
                // Old day rows for the month are deleted before saving, so a refresh replaces them
                // rather than adding duplicates.
                mFinalDb.deleteByWhere(OrderDetailModel.class, "mouthStr = '" + mouthStr + "' and userId = '"
                        + SharePresUtil.getInstance().getTel() + "'");
                for (OrderDetailModel dayModel : groupList)
                {
                    // Each row is tagged with mouthStr so getMouthDataByDborNet can find it by
                    // month.
                    dayModel.setMouthStr(mouthStr);
                    dayModel.setUserId(SharePresUtil.getInstance().getTel());
                    mFinalDb.save(dayModel);
                }
            }

            mOrderDetailsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据月份的数据刷新相关界面
     * 
     * @param yearModel
     */
    private void setMouthData(final OrederDetailsYearModel yearModel)
    {
        // Shared by the cache path and the network path, so the header looks the same whichever
        // source supplied the summary.
        allCountTv.setText(String.valueOf(yearModel.getMonthServerCount()));
        // Only the value 1 counts as settled; any other value, including 0, shows the
        // needs-payment text with blue styling.
        if (1 == yearModel.getIsSettlement())//已经支付
        {
            topLl.setBackgroundResource(R.drawable.big_gray_oval);
            payStateTv.setText(R.string.paymented);
            // The day-group background colour follows the settlement state.
            mOrderDetailsAdapter.setGroupBg(R.color.text_bg_cfcfcf);
        }
        else
        {
            topLl.setBackgroundResource(R.drawable.big_blue_oval);
            payStateTv.setText(R.string.need_payment);
            mOrderDetailsAdapter.setGroupBg(R.color.top_bar_bg);
        }
    }

    /**
     * 描述：处理日期统计数据.
     * 
     * @param obj
     * @return void
     */
    private void handlerDayInfo(DayRecordDetailModel obj)
    {
        if (obj != null)
        {
            List<String> usedTimeList = obj.getListUsedTime();// 日账单具体时间列表
            // A null or empty list leaves childList and the cached rows as they were.
            if (usedTimeList != null && usedTimeList.size() > 0)
            {
                childList.clear();
                for (final String time : usedTimeList)
                {
                    OrderDetailModel childModel = new OrderDetailModel();
                    childModel.setTime(time);
                    // Each listed time counts as one service.
                    childModel.setCount("+1");// 当日计数
                    childList.add(childModel);
                }
                // Uses the dayStr field, which the handler has already matched against the
                // requested day.
                mFinalDb.deleteByWhere(OrderDetailModel.class, "dayStr = '" + dayStr + "' and userId = '"
                        + SharePresUtil.getInstance().getTel() + "'");
                // Times are compared as text, ascending, before being saved.
                Collections.sort(childList, new OrderDetailsTimeComp());
                for (OrderDetailModel model : childList)
                {
                    model.setDayStr(dayStr);
                    model.setUserId(SharePresUtil.getInstance().getTel());
                    mFinalDb.save(model);
                }
                // The adapter is handed the refilled childList.
                mOrderDetailsAdapter.setChildArray(childList);
            }
            mOrderDetailsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dispatches month replies (what 1) and day replies (what 2) on the UI thread, where the views
     * and adapters can be changed.
     */
    private class UsedCouponMonthHandler extends Handler
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Both message kinds close the dialog and end the pull refresh before the data is
            // applied. A reply for a month or day that is no longer selected is dropped.
            dismissProgressDialog();
            pscv.onRefreshComplete();
            if (1 == msg.what && TextUtils.equals(mouthStr, msg.getData().getString("mouthStr")))
            {
                MonthRecordModel mouthModel = (MonthRecordModel) msg.obj;
                handlerMouthInfo(mouthModel);
            }
            else if (2 == msg.what && TextUtils.equals(dayStr, msg.getData().getString("dayStr")))
            {
                DayRecordDetailModel dayModel = (DayRecordDetailModel) msg.obj;
                handlerDayInfo(dayModel);
            }
        }

    }

    /**
     * 时间进行排序
     * 
     */
    public class OrderDetailsTimeComp implements Comparator<OrderDetailModel>
    {

        @Override
        public int compare(OrderDetailModel arg0, OrderDetailModel arg1)
        {
            // Plain text order: "09:30" sorts before "10:15", but "9:30" would sort after "10:15"
            // because '9' is greater than '1'.
            return arg0.getTime().compareTo(arg1.getTime());
        }

    }

    /**
     * 描述：组的数据按日期倒序排序.
     */
    public class OrderDetailsComp implements Comparator<OrderDetailModel>
    {

        @Override
        public int compare(OrderDetailModel arg0, OrderDetailModel arg1)
        {
            // The arguments are swapped to give descending order; as text, "12" sorts before "05".
            return arg1.getDay().compareTo(arg0.getDay());
        }

    }
}
