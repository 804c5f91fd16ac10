/*
 * Serializable red packet record, declaring only its serialVersionUID.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 红包记录
 */
public class RedPacketModel implements Serializable {

	private static final long serialVersionUID = 2906761691520264884L;
}
