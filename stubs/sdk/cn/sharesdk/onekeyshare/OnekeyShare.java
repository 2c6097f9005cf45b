/*
 * Stand-in for cn.sharesdk.onekeyshare.OnekeyShare, the one-key share panel of ShareSDK (not
 * served by any registry). It keeps what a share screen reads back (title, links, picture, the
 * custom button's listener); show() records the share in lastShown instead of opening the panel.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class OnekeyShare {
	/** The last share passed to show(). */
	public static OnekeyShare lastShown;

	public String title;
	public String imagePath;
	public String url;
	public String siteUrl;
	public View.OnClickListener customerListener;
	/** The context show() was given. */
	private Context context;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
		customerListener = listener;
	}

	public void show(Context context) {
		this.context = context;
		lastShown = this;
	}

	public Context getContext() {
		return context;
	}

	public void finish() {
	}
}
