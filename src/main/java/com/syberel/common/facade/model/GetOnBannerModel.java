/*
 * Returned by getOnBanner for one city; Serializable with an explicit version id.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 城市首页banner
 */
public class GetOnBannerModel implements Serializable {

	private static final long serialVersionUID = 315160897302758458L;
}
