package com.fenrorex.travel3.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrorex.travel3.common.mvp.IPresenter;

/**
 * Stand-in for the maker's common library: a fragment whose view comes from initView and which
 * is filled by initData once the view exists. getTitle is read once per instance, in onCreate.
 */
public abstract class BaseFragment<P extends IPresenter> extends Fragment {

    protected Context mContext;
    protected P mPresenter;

    private View mRootView;

    public abstract String getTitle();

    public abstract void setData(Object data);

    public abstract P initPresenter();

    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitle();
        mPresenter = initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = initView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
    }

    /** Finds a view in this fragment's view (null before initView has run). */
    public <T extends View> T findViewById(int id) {
        return mRootView == null ? null : mRootView.<T>findViewById(id);
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
    }
}
