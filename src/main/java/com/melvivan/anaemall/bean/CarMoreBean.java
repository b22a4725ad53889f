/*
 * Wraps a single list of CarMoreGoodsBean items, which stays null until setGuess_you_like supplies
 * one.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;

public class CarMoreBean {
	public ArrayList<CarMoreGoodsBean> getGuess_you_like() {
		return guess_you_like;
	}
	public void setGuess_you_like(ArrayList<CarMoreGoodsBean> guess_you_like) {
		this.guess_you_like = guess_you_like;
	}
	private ArrayList<CarMoreGoodsBean> guess_you_like;

}
