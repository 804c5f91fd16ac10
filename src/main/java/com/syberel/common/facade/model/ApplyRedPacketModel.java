/*
 * Serializable result holder for claiming a red packet; it declares only its serialVersionUID.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 领取红包返回数据
 */
public class ApplyRedPacketModel implements Serializable {

	private static final long serialVersionUID = -324912263388363116L;
}
