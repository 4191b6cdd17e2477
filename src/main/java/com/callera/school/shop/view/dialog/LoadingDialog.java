package com.callera.school.shop.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callera.school.shop.R;

/**
 * 加载中对话框: a spinner with a short message on a rounded dark box. It can be shown and
 * dismissed again and again; the message may be changed before or while it shows.
 */
public class LoadingDialog extends Dialog {

    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.view_loading_dialog_style);

        // With no parent given, the layout_ attributes of the XML root are not applied; the dialog
        // window sizes the view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_loading_dialog, null);
        // The rounded box is built here from the resource colour and radius, and it replaces any
        // background the layout sets.
        GradientDrawable background = new GradientDrawable();
        background.setColor(context.getResources().getColor(R.color.view_loading_dialog_background));
        background.setCornerRadius(context.getResources().getDimension(R.dimen.view_loading_dialog_corner));
        contentView.setBackgroundDrawable(background);
        messageView = (TextView) contentView.findViewById(R.id.view_loading_dialog_message);

        // The view is set here, not in onCreate, so setMessage works before the first show.
        setContentView(contentView);
    }

    /**
     * An empty message hides the text and leaves only the spinner.
     */
    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // The text is set even when it is hidden; null and empty count the same.
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
