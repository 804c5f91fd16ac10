/*
 * Result type of getVehicleCleaningInfo; Serializable with an explicit version id.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 洗车店详情
 */
public class VehicleCleaningInfo implements Serializable {

	private static final long serialVersionUID = 547604532872155472L;
}
