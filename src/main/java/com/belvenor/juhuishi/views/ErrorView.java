/*
 * Wraps a content view in a frame that also holds an error panel, an icon above a text button, and
 * switches which of the two is shown. attachView moves the content view into this frame, puts the
 * frame into the content's old slot in its parent, and hides the panel. loadError and loadSucceed
 * then flip visibility, so both need attachView to have run first. Clicks on the icon or the
 * button go to the reload listener, if one is set.
 */
package com.belvenor.juhuishi.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvenor.chuzuwu.R;

public class ErrorView extends FrameLayout {
    private OnReloadClickListener reloadClickListener;
    private ErrorTipView errorView;
    private View contentView;

    private ImageView icon;
    private Button retryBtn;

    /**
     * Being a non-static inner class, it writes the outer icon and retryBtn fields and uses the
     * outer clickListener.
     */
    private class ErrorTipView extends LinearLayout {

        public ErrorTipView(Context context) {
            super(context);
            init(context);
        }

        private void init(Context context) {
            this.setGravity(Gravity.CENTER);
            this.setOrientation(LinearLayout.VERTICAL);
            icon = new ImageView(context);
            icon.setImageResource(R.drawable.error_icon);
            this.addView(icon);

            retryBtn = new Button(context);
            retryBtn.setBackgroundColor(Color.TRANSPARENT);
            retryBtn.setTextSize(16.0f);
            retryBtn.setTextColor(Color.argb(200, 100, 100, 100));
            retryBtn.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            this.addView(retryBtn);


            // clickListener is a field initializer of ErrorView, which runs before the constructor
            // calls init, so it is already set here.
            icon.setOnClickListener(clickListener);
            retryBtn.setOnClickListener(clickListener);
        }

    }


    public interface OnReloadClickListener {
        public void onReloadClick();
    }

    /**
     * Reads reloadClickListener when the click happens, so setOnReloadClickListener can swap it
     * later; with null, clicks do nothing.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (reloadClickListener != null)
                reloadClickListener.onReloadClick();
        }
    };


    public ErrorView(Context context, OnReloadClickListener reloadClickListener) {
        super(context);
        init(context, reloadClickListener);
    }

    private void init(Context context, OnReloadClickListener reloadClickListener) {
        errorView = new ErrorTipView(context);
        this.addView(errorView);

        this.reloadClickListener = reloadClickListener;
    }

    public void attachView(View scrollContentView) {
        contentView = scrollContentView;
        ViewGroup parent = (ViewGroup) contentView.getParent();

        if (parent != null) {
            // Index and params are read before removal so the frame takes the content's exact slot
            // and sizing, e.g. content at index 2 with weight params leaves the frame at index 2
            // with those params.
            int index = parent.indexOfChild(contentView);
            parent.removeView(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();

            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                    LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);

            this.addView(contentView, contentParams);
            parent.addView(this, index, params);
        } else {
            // With no parent, the content is added with default params and the frame itself is
            // left for the caller to place.
            this.addView(contentView);
        }

        // Content shows first; the panel appears only after loadError.
        errorView.setVisibility(View.GONE);
    }

    public void loadError() {
        errorView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    public void loadSucceed() {
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    public void setIcon(int iconId) {
        this.icon.setImageResource(iconId);
    }

    public ImageView getIcon() {
        return icon;
    }

    public void setTips(String tips) {
        this.retryBtn.setText(tips);
    }

    public Button getTeps() {
        return this.retryBtn;
    }

    public void setOnReloadClickListener(OnReloadClickListener reloadClickListener) {
        this.reloadClickListener = reloadClickListener;
    }

    /**
     * Builds only the empty frame: errorView, icon and retryBtn stay null and no listener is set.
     */
    public ErrorView(Context context) {
        super(context);
    }
}
