package com.fenrorex.travel3.common.mvp;

/**
 * Stand-in for the maker's common library: the presenter type of a page.
 */
public interface IPresenter {
}
