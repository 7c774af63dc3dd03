package com.fenrorex.travel3.common.helper

import com.fenrorex.travel3.common.mvp.IPresenter

/**
 * Stand-in for the maker's common library: the presenter of pages that have no presenter of their own.
 */
class PresenterHelper : IPresenter
