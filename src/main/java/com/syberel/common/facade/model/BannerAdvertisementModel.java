/*
 * Serializable advertisement entry, the element type that getAdvertisement returns.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 广告
 */
public class BannerAdvertisementModel implements Serializable {

	private static final long serialVersionUID = -2316268418330593043L;
}
