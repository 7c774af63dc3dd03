package com.fenrorex.travel3.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorex.travel3.common.R;
import com.fenrorex.travel3.common.mvp.IPresenter;

/**
 * Stand-in for the maker's common library: an activity with a header (back, title, right image,
 * right text) above the layout named by initContextView. onCreate calls initTitle,
 * initPresenter and initData in that order.
 */
public abstract class BaseActivity<P extends IPresenter> extends FragmentActivity {

    protected Context mContext;
    protected P mPresenter;

    private View mBackView;
    private TextView mTitleView;
    private ImageView mRightImage;
    private TextView mRightText;
    private View.OnClickListener mBackListener;

    public abstract P initPresenter();

    public abstract int initContextView(Bundle savedInstanceState);

    public abstract String initTitle();

    public abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.common_module_base_activity);
        mBackView = findViewById(R.id.common_header_back);
        mTitleView = findViewById(R.id.common_header_title);
        mRightImage = findViewById(R.id.common_header_right_image);
        mRightText = findViewById(R.id.common_header_right_text);
        mBackView.setOnClickListener(view -> onBackPressed());
        ViewGroup content = findViewById(R.id.common_content);
        LayoutInflater.from(this).inflate(initContextView(savedInstanceState), content, true);
        initHeader(initTitle());
        mPresenter = initPresenter();
        initData(savedInstanceState);
    }

    public void initHeader(String title) {
        mTitleView.setText(title);
    }

    public void initRightImage(int resId, View.OnClickListener listener) {
        mRightImage.setImageResource(resId);
        mRightImage.setOnClickListener(listener);
        mRightImage.setVisibility(View.VISIBLE);
    }

    /** A null listener changes only the text and keeps the click handler already set. */
    public void initRightText(String text, View.OnClickListener listener) {
        mRightText.setText(text);
        // Set while the page is measured (a ViewPager builds its pages then), the text would keep the old width.
        mRightText.post(mRightText::requestLayout);
        if (listener != null) {
            mRightText.setOnClickListener(listener);
        }
        mRightText.setVisibility(View.VISIBLE);
    }

    /** The listener serves both the header's back button and the system back key. */
    public void initBackListeners(View.OnClickListener listener) {
        mBackListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (mBackListener != null) {
            mBackListener.onClick(mBackView);
        } else {
            super.onBackPressed();
        }
    }

    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void killMyself() {
        finish();
    }
}
