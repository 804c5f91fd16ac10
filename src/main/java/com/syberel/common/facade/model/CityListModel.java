/*
 * Serializable city entry, the element type of the list that getAllCityList returns.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 城市
 */
public class CityListModel implements Serializable {

	private static final long serialVersionUID = -2691826288822253682L;
}
