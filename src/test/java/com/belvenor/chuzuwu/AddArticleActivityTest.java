package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.belvenor.juhuishi.beans.ArticleHeadBean;
import com.belvenor.juhuishi.forum.Bimp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** D3: a logged-in user posts from the forum tab with a picked picture; the post, with its picture, heads the list. */
@RunWith(RobolectricTestRunner.class)
public class AddArticleActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void postWithPictureShowsInTheForumList() throws Exception {
		Backend.login("13800000002", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_loacl).performClick();
		ListView list = (ListView) main.findViewById(R.id.article_listView);
		Backend.idleUntil(() -> list.getAdapter() != null);
		main.findViewById(R.id.article_btnAdd).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		AddArticleActivity add = Robolectric.buildActivity(AddArticleActivity.class, next).setup().get();

		((EditText) add.findViewById(R.id.addArticle_etTitle)).setText("新帖标题");
		((EditText) add.findViewById(R.id.addArticle_etContent)).setText("新帖内容");
		add.findViewById(R.id.addArticle_btnAddPic).performClick();
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File pic = new File(add.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		assertEquals(1, Bimp.drr.size());

		add.findViewById(R.id.addArticle_btnSubmit).performClick();
		Backend.idleUntil(() -> add.isFinishing());
		assertTrue(Bimp.drr.isEmpty());

		main.findViewById(R.id.article_btnRefresh).performClick();
		Backend.idleUntil(() -> "新帖标题".equals(((ArticleHeadBean) list.getAdapter().getItem(0)).getTitle()));
		assertTrue(((ArticleHeadBean) list.getAdapter().getItem(0)).PicUrl.contains("/img/up"));
	}
}
