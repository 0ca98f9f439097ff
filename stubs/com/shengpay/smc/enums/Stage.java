package com.shengpay.smc.enums;

/**
 * Stand-in for the Shengpay SDK's Stage.
 */
public enum Stage {
	PROD
}
