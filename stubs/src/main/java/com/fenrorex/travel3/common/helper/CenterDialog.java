package com.fenrorex.travel3.common.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.fenrorex.travel3.common.R;

/**
 * Stand-in for the maker's common library: a centred dialog over one of the common dialog
 * layouts. A click on its buttons (tv_delete_ok, tv_cancel) hands the dialog and the clicked
 * view to the listener, which decides whether to dismiss.
 */
public class CenterDialog extends Dialog {

    public interface onCenterItemClickListener {
        void OnCenterItemClick(CenterDialog dialog, View view);
    }

    private final View mContentView;

    CenterDialog(Context context, int layoutResId, final onCenterItemClickListener listener) {
        super(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        mContentView = LayoutInflater.from(context).inflate(layoutResId, null);
        setContentView(mContentView);
        View.OnClickListener click = view -> listener.OnCenterItemClick(CenterDialog.this, view);
        for (int id : new int[]{R.id.tv_delete_ok, R.id.tv_cancel}) {
            View button = mContentView.findViewById(id);
            if (button != null) {
                button.setOnClickListener(click);
            }
        }
    }

    public View getContentView() {
        return mContentView;
    }

    /** The text typed into the edit field (et_center_content). */
    public String getEditextContent() {
        EditText editText = mContentView.findViewById(R.id.et_center_content);
        return editText.getText().toString();
    }
}
