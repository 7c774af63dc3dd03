package com.fenrorex.travel3.common.mvp;

/**
 * Stand-in for the maker's common library: base of a presenter with model type M and view type V.
 */
public abstract class BasePresenter<M, V> implements IPresenter {
}
