package com.fenrorex.travel3.common.helper;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrorex.travel3.common.R;

/**
 * Stand-in for the maker's common library: builds the common dialogs. The caller shows them.
 */
public class DialogHelper {

    private final Context mContext;

    public DialogHelper(Context context) {
        mContext = context;
    }

    /** A message with an OK button (tv_delete_ok) and a cancel button (tv_cancel). */
    public CenterDialog createCommonHitDialog(CenterDialog.onCenterItemClickListener listener,
                                              String content, String okText, String cancelText) {
        CenterDialog dialog = new CenterDialog(mContext, R.layout.common_module_dialog_hit, listener);
        setText(dialog, R.id.common_dialog_content, content);
        setText(dialog, R.id.tv_delete_ok, okText);
        setText(dialog, R.id.tv_cancel, cancelText);
        return dialog;
    }

    /** A message with one button (tv_delete_ok). */
    public CenterDialog createCommonHitSingleDialog(CenterDialog.onCenterItemClickListener listener,
                                                    String content, String buttonText) {
        CenterDialog dialog = new CenterDialog(mContext, R.layout.common_module_dialog_hit, listener);
        setText(dialog, R.id.common_dialog_content, content);
        setText(dialog, R.id.tv_delete_ok, buttonText);
        dialog.getContentView().findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        dialog.getContentView().findViewById(R.id.common_dialog_button_divider).setVisibility(View.GONE);
        return dialog;
    }

    /** A title, an edit field (et_center_content) holding defaultText, and an OK button (tv_delete_ok). */
    public CenterDialog createEditSignButtonDialog(CenterDialog.onCenterItemClickListener listener,
                                                   String title, String defaultText) {
        CenterDialog dialog = new CenterDialog(mContext, R.layout.common_module_dialog_edit, listener);
        setText(dialog, R.id.common_dialog_title, title);
        EditText editText = dialog.getContentView().findViewById(R.id.et_center_content);
        editText.setText(defaultText);
        return dialog;
    }

    private static void setText(CenterDialog dialog, int id, String text) {
        TextView textView = dialog.getContentView().findViewById(id);
        textView.setText(text);
    }
}
