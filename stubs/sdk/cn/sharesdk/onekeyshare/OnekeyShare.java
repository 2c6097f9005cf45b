/*
 * Stand-in for cn.sharesdk.onekeyshare.OnekeyShare, the one-key share panel of ShareSDK (not
 * served by any registry). It keeps what it was given; show() records the share in lastShown
 * instead of opening the panel, finish() records that the panel was closed.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class OnekeyShare {
	/** The last share passed to show(). */
	public static OnekeyShare lastShown;

	public boolean ssoDisabled;
	public String title;
	public String titleUrl;
	public String text;
	public String imagePath;
	public String imageUrl;
	public String url;
	public String comment;
	public String site;
	public String siteUrl;
	public Bitmap customerLogo;
	public String customerLabel;
	public View.OnClickListener customerListener;
	public boolean finished;
	/** The context show() was given. */
	private Context context;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
		customerLogo = logo;
		customerLabel = label;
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
		finished = true;
	}
}
