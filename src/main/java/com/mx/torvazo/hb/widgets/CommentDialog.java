/*
 * Shows a full-width comment input dialog anchored to the bottom of the screen, and passes
 * trimmed, non-empty text to a SendListener. onCreateDialog builds the Dialog, then adjusts its
 * window, then wires the input and send views, in that order because the later two steps read the
 * dialog field that the first sets. Typing enables or disables the send view and changes its
 * colour. Tapping send validates the text, calls the listener and dismisses. On dismissal the soft
 * keyboard is hidden after a short delay, and the listener is dropped when the fragment is
 * destroyed.
 */
package com.mx.torvazo.hb.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.mx.torvazo.hb.R;

public class CommentDialog extends DialogFragment implements TextWatcher, View.OnClickListener {
    private EditText inputText;
    private TextView sendView;
    private Dialog  dialog;
    /**
     * May be null; the listener is called only when it is set.
     */
    public SendListener mSendListener;

    /**
     * The framework re-creates fragments through this constructor, so a listener passed to the
     * other constructor is not there after re-creation and must be assigned to mSendListener
     * again.
     */
    public CommentDialog() {}

    public CommentDialog(SendListener onCommentSend) {
        mSendListener = onCommentSend;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // initDialog must run first, because setLayoutParams and initView both dereference the
        // dialog field that it assigns.
        View view = initDialog();
        setLayoutParams();
        initView(view);
        return dialog;
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        inputText = (EditText) view.findViewById(R.id.edittext_input_comment);
        sendView = (TextView) view.findViewById(R.id.textview_comment_send);
        // The fragment itself is both the text watcher and the click listener, so afterTextChanged
        // and onClick below handle these events.
        inputText.addTextChangedListener(this);
        sendView.setOnClickListener(this);
        inputText.setFocusable(true);
        inputText.setFocusableInTouchMode(true);
        inputText.requestFocus();
        // The Handler binds to the looper of the thread calling onCreateDialog, so the delayed
        // hide runs on that same thread.
        final Handler handler = new Handler();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // By the time this runs 200 ms later, the fragment may be detached and
                        // getActivity() may return null; hideSoftKeyBoard returns early in that
                        // case.
                        hideSoftKeyBoard(getActivity());
                    }
                }, 200);
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyBoard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        View focus = activity.getCurrentFocus();
        // The keyboard is hidden through the window token of the activity's currently focused
        // view; with no focused view nothing happens.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 初始化dialog
     */
    private View initDialog() {
        // A new Dialog is created on every onCreateDialog call and stored in the field used by the
        // other setup steps.
        dialog = new Dialog(getActivity(), R.style.Comment_Dialog);
        // 无标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_comment, null);
        dialog.setContentView(view);
        // Cancelling by an outside tap also dismisses, so the dismiss listener's keyboard hide
        // runs in that case too.
        dialog.setCanceledOnTouchOutside(true);
        return view;
    }

    /**
     * 设置窗口布局参数
     */
    private void setLayoutParams() {
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // 透明度
        params.alpha = 1;
        // 背景昏暗度
        params.dimAmount = 0;
        // 宽度占满
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The attributes are written back before the dim flag is added, so the gravity, alpha, dim
        // amount and width changes take effect.
        win.setAttributes(params);
        // 背景变暗
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 清除输入框内容
     */
    public void cleanText() {
        // Requires initView to have run; before the dialog is created inputText is still null.
        inputText.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The raw length counts whitespace, so "  " enables send; checkContent then trims it to
        // empty and rejects it.
        if (s.length() > 0) {
            sendView.setEnabled(true);
            sendView.setTextColor(getResources().getColor(R.color.get_code_color));
        } else {
            sendView.setEnabled(false);
            sendView.setTextColor(getResources().getColor(R.color.comment_text_hint_color));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the send view registers this listener, so this case is the only action taken.
            case R.id.textview_comment_send:
                checkContent();
                break;
        }
    }

    /**
     * 检查输入框内容是否合法
     */
    private void checkContent() {
        // Example: "  hi " becomes "hi", and that trimmed value is what the listener receives.
        String desText = inputText.getText().toString().trim();
        if (TextUtils.isEmpty(desText)) {
            // Blank input shows a short toast and returns, so the dialog stays open.
            Toast.makeText(getContext(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mSendListener != null) {
            mSendListener.sendComment(desText);
        }
        // Runs even when no listener is set, so valid text is discarded in that case.
        dismiss();
    }

    public interface SendListener {
        void sendComment(String text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference means no callback is held once the fragment is destroyed.
        if (mSendListener != null) {
            mSendListener = null;
        }
    }
}
