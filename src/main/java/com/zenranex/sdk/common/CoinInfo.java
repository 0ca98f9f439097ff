/*
 * Lazily created process-wide holder for a coin count, a rate and a loaded flag, shared by every
 * caller of getInstance.
 */
package com.zenranex.sdk.common;

public class CoinInfo {
	private int coin;
	private int rate;
	private boolean loadCoin = false;

	private CoinInfo() {
	}

	private static CoinInfo coinInfo = null;

	public static synchronized CoinInfo getInstance() {
		if (coinInfo == null) {
			coinInfo = new CoinInfo();
		}
		return coinInfo;
	}


	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}
	
	public boolean isLoadCoin() {
		return loadCoin;
	}


	public void setLoadCoin(boolean loadCoin) {
		this.loadCoin = loadCoin;
	}


	/**
	 * Returns the singleton to its first state, with coin and rate zero and the flag cleared,
	 * without dropping the instance.
	 */
	public void destory() {
		coin = 0 ;
		rate = 0 ;
		loadCoin = false;
	}
}
