package com.syberel.common.facade;

import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.model.ApplyRedPacketModel;
import com.syberel.common.facade.model.BossLoginResp;
import com.syberel.common.facade.model.CreateOrder;
import com.syberel.common.facade.model.DayRecordDetailModel;
import com.syberel.common.facade.model.MonthRecordModel;
import com.syberel.common.facade.model.MyCouponDetail;
import com.syberel.common.facade.model.RedPacketModel;
import com.syberel.common.facade.model.TotalRecordModel;
import com.syberel.common.facade.model.UserModel;

import java.util.List;

/**
 * 用户接口
 */
public interface UserServiceProvider {
    /**
     * 用户登录
     *
     * @param account
     * @param pwd
     * @param deviceId
     * @param apply_name
     * @return
     */
    public UserModel login(String account, String pwd, String deviceId, String apply_name)
            throws DxException;

    /**
     * Phone-number login. It returns a String rather than the UserModel that login returns, and
     * like every method here it reports failure through DxException.
     */
    public String loginWithPhone(String phone) throws DxException;

    /**
     * Sends the feedback text together with a contact phone number. The boolean tells whether the
     * submission was accepted.
     */
    public boolean addProblemFeedback(String opinion, String phone)
            throws DxException;

    /**
     * 用户下单接口
     *
     * @param cartlist  商品id 集合
     * @param paymethod 支付方式
     * @param quantity  商品数量
     * @param useRed   红包金额
     * @param conment   订单备注
     * @param userId    用户id
     * @return
     */
    public CreateOrder createOrder(List<Integer> cartlist, int paymethod,
                                   int quantity, int useRed, String conment, String userId)
            throws DxException;

    /**
     * 获取我的优惠券list
     *
     * @param userId 用户id
     * @param pageIndex 当前页
     * @param pageSize  分页大小
     * @param orderType 优惠券状态
     * @return
     * @throws DxException
     */
    public List<MyCouponDetail> getMyCouponList(int userId, int pageIndex,
                                                int pageSize, int orderType) throws DxException;

    /**
     * 获取优惠券详情数据
     *
     * @param couponId
     * @return
     * @throws DxException
     */
    public MyCouponDetail getModel(int couponId) throws DxException;

    /**
     * 确认收货
     *
     * @param orderId
     * @param userId
     * @return
     * @throws DxException
     */
    public boolean finishOrder(String orderId, String userId) throws DxException;

    /**
     * 老板管理端
     *
     * @param id
     * @param pwd
     * @return
     */
    public BossLoginResp bossLogin(String id, String pwd) throws DxException;

    /**
     * Boss-side counterpart of loginWithPhone. It returns a String, unlike bossLogin, which
     * returns BossLoginResp.
     */
    public String bossLoginWithPhone(String phone) throws DxException;

    /**
     * 修改老板登录密码
     *
     * @param id
     * @param curPwd
     * @param newPwd
     * @param rePwd
     * @return
     */
    public boolean bossChangePwd(String id, String curPwd, String newPwd,
                                 String rePwd) throws DxException;

    /**
     * 获取领取优惠券明细
     *
     * @param cleanId
     * @return
     * @throws DxException
     */
    public TotalRecordModel getUsedCouponByCleanId(int cleanId)
            throws DxException;

    /**
     * 获取领取优惠券月统计
     *
     * @param cleanId
     * @param month
     * @return
     * @throws DxException
     */
    public MonthRecordModel getUsedCouponMonthByCleanId(int cleanId,
                                                        String month) throws DxException;

    /**
     * 获取领取优惠券日统计
     *
     * @param cleanId
     * @param day
     * @return
     * @throws DxException
     */
    public DayRecordDetailModel getUsedCouponDayByCleanId(int cleanId,
                                                          String day) throws DxException;

    /**
     * 用户输入密码后，获取优惠券供用户领取
     *
     * @param pwd
     * @return
     * @throws DxException
     */
    public ApplyRedPacketModel getRedPacketByCouponPwd(String pwd)
            throws DxException;

    /**
     * 上传图片
     *
     * @param userId
     * @param path
     * @param photo
     * @return
     * @throws DxException
     */
    public String insertPicture(int userId, String path, byte[] photo)
            throws DxException;

    /**
     * 领取赠品
     *
     * @param userId
     * @param cleanId
     * @param couponId
     * @param couponPwd
     * @return
     * @throws DxException
     */
    public ApplyRedPacketModel applyRedPacket(int userId, int cleanId,
                                              int couponId, String couponPwd) throws DxException;

    /**
     * Paged with a page index and page size like getMyCouponList, with state as a filter. userId
     * is an int here, while createOrder and finishOrder take it as a String.
     */
    public RedPacketModel getRedPacketLogsListByUserId(int userId, int page,
                                                       int pageSize, int state) throws DxException;

    /**
     * Takes exactly the parameters of createOrder and returns the same CreateOrder type.
     */
    public CreateOrder createUnionPay(List<Integer> cartlist, int paymethod,
                                             int quantity, int useRed, String conment, String userId) throws DxException;

    /**
     * Same shape as finishOrder: String orderId and String userId in, boolean result out.
     */
    public boolean finishUnionPayOrder(String orderId, String userId) throws DxException;
}
