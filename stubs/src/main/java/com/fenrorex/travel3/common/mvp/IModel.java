package com.fenrorex.travel3.common.mvp;

/**
 * Stand-in for the maker's common library: the model type of a presenter.
 */
public interface IModel {
}
