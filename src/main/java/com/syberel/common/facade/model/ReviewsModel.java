/*
 * Result type of getReviewList; Serializable with a fixed version id.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 评论列表
 */
public class ReviewsModel implements Serializable {

	private static final long serialVersionUID = 1409152033047625162L;
}
