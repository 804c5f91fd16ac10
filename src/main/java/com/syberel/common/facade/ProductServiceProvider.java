package com.syberel.common.facade;

import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.model.CouponModel;
import com.syberel.common.facade.model.ProductDetailModel;

/**
 * 产品及卡券接口
 */
public interface ProductServiceProvider {
    /**
     * 获取洗车产品列表
     *
     * @param pageIndex 当前页
     * @param pageSize  分页大小
     * @param orderBy   排序方式
     * @param citys     城市
     * @param typeid    产品类型
     * @param price     价格
     * @param keys      搜索关键字
     * @return
     * @throws DxException
     */
    public CouponModel getCouponList(int pageIndex, int pageSize, String orderBy, String citys,
                                     int typeid, int price, String keys) throws DxException;

    /**
     * 获取产品详细信息
     *
     * @param productId 产品id
     * @return
     * @throws DxException
     */
    public ProductDetailModel getProductDetail(int productId) throws DxException;

    /**
     * 赠送卡券
     *
     * @param CardId     卡券id
     * @param PhoneNum   赠送人手机号
     * @param ReceiveNum 接收人手机号
     * @return
     * @throws DxException
     */
    public boolean gift(int CardId, String PhoneNum, String ReceiveNum) throws DxException;

    /**
     * 兑换（使用）卡券
     *
     * @param merchantId 商户id
     * @param cardPwd 卡券密码
     * @return
     * @throws DxException
     */
    public boolean useCoupons(int merchantId, String cardPwd) throws DxException;
}
