/*
 * Holds the nearby car-wash list returned by getVehicleCleaningAndProductList. The outer object
 * only wraps listVC, and each VehicleCleaning carries a shop's identity, region, coordinates,
 * prices, rating figures and contact data. Fields are filled one by one through setters, since
 * none of the classes here has a constructor that takes values.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;
import java.util.List;

/**
 * 附近洗车店及产品列表（data.listVC）
 */
public class VehicleCleaningAndProductList implements Serializable {

	private static final long serialVersionUID = 2130961578306922461L;

	private List<VehicleCleaning> listVC;

	/**
	 * Stores the list as given; null stays null.
	 */
	public void setListVC(List<VehicleCleaning> listVC) {
		this.listVC = listVC;
	}

	/**
	 * 洗车店（listVC 中的一项）
	 */
	public static class VehicleCleaning implements Serializable {

		private static final long serialVersionUID = -2137071685478474616L;

		/**
		 * Shop id, distinct from userId below.
		 */
		private int id;
		private int userId;
		private String nickName;
		private String photo;
		/**
		 * Each region level comes as a numeric id plus a display name: province, city, area and
		 * town.
		 */
		private int province;
		private String provinceName;
		private int city;
		private String cityName;
		private int area;
		private String areaName;
		private int town;
		private String townName;
		private String address;
		/**
		 * Coordinates as doubles; the mixed case in position_X and position_y is carried into the
		 * setter names.
		 */
		private double position_X;
		private double position_y;
		private String content;
		private String cardNo;
		private String level;
		/**
		 * Three separate prices, each a double.
		 */
		private double mPrice;
		private double aPrice;
		private double sPrice;
		/**
		 * Shop status as an int code; its values are not interpreted here.
		 */
		private int status;
		private double ran;
		/**
		 * Review count and average score; as a double, an average such as 4.5 is held exactly.
		 */
		private int totalReviewCount;
		private double avgScope;
		/**
		 * Total number of services recorded for the shop.
		 */
		private int totalServerCount;
		private String produ;
		private String tel;
		private String settlement;
		private String bank;
		private String smallPhoto;

		public void setId(int id) {
			this.id = id;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public void setProvince(int province) {
			this.province = province;
		}

		public void setProvinceName(String provinceName) {
			this.provinceName = provinceName;
		}

		public void setCity(int city) {
			this.city = city;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public void setArea(int area) {
			this.area = area;
		}

		public void setAreaName(String areaName) {
			this.areaName = areaName;
		}

		public void setTown(int town) {
			this.town = town;
		}

		public void setTownName(String townName) {
			this.townName = townName;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setPosition_X(double position_X) {
			this.position_X = position_X;
		}

		public void setPosition_y(double position_y) {
			this.position_y = position_y;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		/**
		 * A lower-case m after set keeps the JavaBeans property name mPrice; setMPrice would
		 * instead yield MPrice.
		 */
		public void setmPrice(double mPrice) {
			this.mPrice = mPrice;
		}

		public void setaPrice(double aPrice) {
			this.aPrice = aPrice;
		}

		public void setsPrice(double sPrice) {
			this.sPrice = sPrice;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setRan(double ran) {
			this.ran = ran;
		}

		public void setTotalReviewCount(int totalReviewCount) {
			this.totalReviewCount = totalReviewCount;
		}

		public void setAvgScope(double avgScope) {
			this.avgScope = avgScope;
		}

		public void setTotalServerCount(int totalServerCount) {
			this.totalServerCount = totalServerCount;
		}

		public void setProdu(String produ) {
			this.produ = produ;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public void setSettlement(String settlement) {
			this.settlement = settlement;
		}

		public void setBank(String bank) {
			this.bank = bank;
		}

		public void setSmallPhoto(String smallPhoto) {
			this.smallPhoto = smallPhoto;
		}
	}
}
