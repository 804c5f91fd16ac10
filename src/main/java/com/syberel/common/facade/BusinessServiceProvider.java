package com.syberel.common.facade;

import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.model.BannerAdvertisementModel;
import com.syberel.common.facade.model.BusinessActivitiesModel;
import com.syberel.common.facade.model.CityListModel;
import com.syberel.common.facade.model.GetOnBannerModel;
import com.syberel.common.facade.model.ReviewsModel;
import com.syberel.common.facade.model.VehicleCleaningAndProductList;
import com.syberel.common.facade.model.VehicleCleaningInfo;

import java.util.List;

/**
 * 业务接口（洗车店、评论、城市、广告、活动）
 */
public interface BusinessServiceProvider {
    /**
     * 获取附近洗车店及产品列表
     *
     * @param lat       纬度
     * @param lon       经度
     * @param city      城市
     * @param price     价格
     * @param searchkey 搜索关键字
     * @param Sorttype  排序方式
     * @param range     范围
     * @param pageIndex 当前页
     * @param pageSize  分页大小
     * @return
     * @throws DxException
     */
    public VehicleCleaningAndProductList getVehicleCleaningAndProductList(double lat, double lon,
            String city, double price, String searchkey, String Sorttype, int range,
            int pageIndex, int pageSize) throws DxException;

    /**
     * 获取洗车店详情
     *
     * @param vcid 洗车店id
     * @return
     * @throws DxException
     */
    public VehicleCleaningInfo getVehicleCleaningInfo(int vcid) throws DxException;

    /**
     * 获取评论列表
     *
     * @param objectId  评论对象id
     * @param type      评论类型
     * @param pageIndex 当前页
     * @param pageSize  分页大小
     * @return
     * @throws DxException
     */
    public ReviewsModel getReviewList(int objectId, int type, int pageIndex, int pageSize)
            throws DxException;

    /**
     * 添加评论
     *
     * @param objectID     评论对象id
     * @param scope        评分
     * @param title        标题
     * @param content      内容
     * @param CreateUserId 评论用户id
     * @param type         评论类型
     * @param couponNumber 卡券密码
     * @return
     * @throws DxException
     */
    public boolean addReview(int objectID, int scope, String title, String content,
                             int CreateUserId, int type, String couponNumber) throws DxException;

    /**
     * 报错（洗车店信息有误）
     *
     * @return 服务端返回的data文字
     * @throws DxException
     */
    public String reportErrors(String userPhone, int washRoomId, int IsAddressError,
                               String address, int IsPhoneError, int IsMapError, double position_X,
                               double position_y, int IsBusinessClose, int IsBusinessSame,
                               int SubmitUserId) throws DxException;

    /**
     * 获取城市列表
     *
     * @param AreaId 区域id
     * @return
     * @throws DxException
     */
    public List<CityListModel> getAllCityList(int AreaId) throws DxException;

    /**
     * 提交未找到的洗车店
     *
     * @param name    店名
     * @param tel     电话
     * @param address 地址
     * @param userId  用户id
     * @return
     * @throws DxException
     */
    public boolean addUnFindVehicleCleaning(String name, String tel, String address, int userId)
            throws DxException;

    /**
     * 获取城市的首页banner
     *
     * @param city 城市
     * @return
     * @throws DxException
     */
    public GetOnBannerModel getOnBanner(String city) throws DxException;

    /**
     * 获取评论热门标签
     *
     * @return
     * @throws DxException
     */
    public List<String> getReviewHotLabelList() throws DxException;

    /**
     * 获取广告列表
     *
     * @return
     * @throws DxException
     */
    public List<BannerAdvertisementModel> getAdvertisement() throws DxException;

    /**
     * 分页获取商家活动
     *
     * @param pageIndex 当前页
     * @param pageSize  分页大小
     * @return
     * @throws DxException
     */
    public List<BusinessActivitiesModel> getListPage(int pageIndex, int pageSize)
            throws DxException;
}
