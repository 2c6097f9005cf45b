/*
 * Shows a searchable, paged list of article headings. Each load (initData, a search, or loadMore)
 * builds a GetArticleHeadParams of an offset and title and passes it, the shared handler and a
 * result code to a new GetArticleHeadThread kept in getArticleThread. The handler callback then
 * reads that thread's item list and either replaces the adapter or appends to itemList.
 * needMoreData, set from page sizes, decides whether scrolling asks for more. initView must run
 * before any load, because it creates the handler the threads receive.
 */
package com.belvenor.juhuishi.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.chuzuwu.AddArticleActivity;
import com.belvenor.chuzuwu.ArticleBodyActivity;
import com.belvenor.chuzuwu.LoginActivity;
import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.adapter.ArticleHeadAdapter;
import com.belvenor.juhuishi.beans.ArticleHeadBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.GetArticleHeadThread;
import com.belvenor.juhuishi.thread.LoginThread;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章Fragment
 */
@SuppressLint("SetJavaScriptEnabled")
public class ArticleFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Result codes sent as msg.what, so the one handler can tell a fresh load (replace the list)
	 * from an appended page or a login reply.
	 */
	private static final int GET_ARTICLE_RESULT = 0;
	private static final int MORE_RESULT = 1;
	private static final int LOGIN_RESULT = 2;

	private View view;
	public Handler mainHandler;
	private TextView tvTitle;
	private ImageButton btnAdd;
	private ImageButton btnRefresh;
	private EditText etSearch;
	private ListView listView;
	private Handler handler;
	private GetArticleHeadThread.GetArticleHeadParams getParams;
	private GetArticleHeadThread getArticleThread;
	private ArrayList<ArticleHeadBean> itemList;
	private ArticleHeadAdapter adapter;
	/**
	 * Set false when a page returns fewer than 20 rows or none, and reset by each fresh load, so
	 * scrolling to the end stops requesting once the last page is in.
	 */
	private boolean needMoreData = true;
	/**
	 * Last search term, empty by default; initData and loadMore both reuse it, so refresh and
	 * paging keep the filter until an empty search sets it back to empty.
	 */
	private String title = "";
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Boolean autologin;
	private String username;
	private String password;
	private LoginThread loginThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads the list each time the fragment becomes visible, on top of the load in
		// onCreateView. A pager may say so before the view exists; onCreateView loads then.
		if (isVisibleToUser && view != null)// 显示的时候做操作
		{
			initData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and wired only once, so a recreated view reuses the same widgets
		// and listeners, while initData still runs on every call.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_article, null);
			initView();
		}
		initData();
		return view;
	}

	private void initView() {
		tvTitle = (TextView) view.findViewById(R.id.article_tvtitle);
		tvTitle.setOnClickListener(this);
		
		btnAdd = (ImageButton) view.findViewById(R.id.article_btnAdd);
		btnAdd.setOnClickListener(this);

		btnRefresh = (ImageButton) view.findViewById(R.id.article_btnRefresh);
		btnRefresh.setOnClickListener(this);
		
		etSearch = ((EditText) view.findViewById(R.id.article_etSearch));
		etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Covers both the keyboard's search action and a hardware Enter key; event can be
				// null for editor actions, hence the null check.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH)
						|| ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					title = etSearch.getText().toString().trim();
					if (title != null && !(title.equals(""))) {
						hiddenSoftKeyboard(getActivity(), v);
						showProgressDialog();
						// The list is cleared first so the search results replace the current rows
						// instead of being appended; there is none before a load succeeds or after
						// a failed one.
						if (itemList != null) {
							itemList.clear();
							adapter.updateView(itemList);
						}
						// Offset 0 starts from the first match; GET_ARTICLE_RESULT makes the
						// results replace the adapter.
						getParams = new GetArticleHeadThread.GetArticleHeadParams(0, title);
						getArticleThread = new GetArticleHeadThread(handler, GET_ARTICLE_RESULT, getParams);
					} else {
						// An empty term has already been stored in title, so this reload fetches
						// the unfiltered list.
						hiddenSoftKeyboard(getActivity(), v);
						initData();
					}
				}
				return false;
			}
		});

		listView = (ListView) view.findViewById(R.id.article_listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes itemList directly, so itemList must be the same list the
				// adapter is showing.
				ArticleHeadBean bean = itemList.get(position);
				// The detail page address is built from the article ID, and the ID is also passed
				// separately in the bundle.
				String url = "http://www.lease-portal.example:90/lease/bbs.html#/bbsDetail/" + bean.getID();
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putInt("ID", bean.getID());
				
				Intent intent = new Intent(getActivity(), ArticleBodyActivity.class);
				// NO_HISTORY drops the detail activity from the back stack once the user leaves
				// it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Asks for the next page only when scrolling settles with the last row visible and
				// more data is expected, e.g. 20 rows with the last visible position at 19.
				if (listView.getLastVisiblePosition() == (listView.getCount() - 1)
						&& SCROLL_STATE_IDLE == scrollState && needMoreData) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				;
			}
		});

		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// A reply can arrive after the fragment has left its activity; with getActivity()
				// null the toasts and intents below would fail, so the message is dropped.
				if (getActivity() == null) {// 已离开界面
					return false;
				}
				switch (msg.what) {
				case GET_ARTICLE_RESULT:
					dismissProgressDialog();
					needMoreData = true;// 新列表可再翻页
					// The list is read from whichever thread the field holds when the message is
					// handled.
					itemList = (ArrayList<ArticleHeadBean>) getArticleThread.getItemList();
					// A null list leaves the previous adapter and rows in place.
					if (itemList != null) {
						if (itemList.isEmpty()) {
							Toast.makeText(getActivity(), R.string.result_is_empty, Toast.LENGTH_SHORT).show();
							needMoreData = false;
							// the shown rows follow the (empty) list
							adapter = new ArticleHeadAdapter(itemList);
							listView.setAdapter(adapter);
							break;
						} else {
							adapter = new ArticleHeadAdapter(itemList);
							listView.setAdapter(adapter);
							// A full page is 20 rows; a shorter one is the last, e.g. 13 rows turn
							// paging off.
							if (itemList.size() < 20) {
								needMoreData = false;
							}
						}
					}
					break;

				case MORE_RESULT:
					dismissProgressDialog();
					List<ArticleHeadBean> listLM = getArticleThread.getItemList();
					if (listLM != null) {
						if (listLM.isEmpty()) {
							Toast.makeText(getActivity(), "已经到底部了！", Toast.LENGTH_SHORT).show();
							needMoreData = false;
							break;
						} else {
							// New rows go into the same itemList the adapter already holds, and
							// the adapter is refreshed instead of replaced.
							itemList.addAll(listLM);
							adapter.updateView(itemList);
							// Same 20-row rule as a fresh load: a short page means the end was
							// reached.
							if (listLM.size() < 20) {
								Toast.makeText(getActivity(), "已经到底部了！", Toast.LENGTH_SHORT).show();
								needMoreData = false;
							}
						}
					}
					break;
				case LOGIN_RESULT:
					dismissProgressDialog();
					// LoginActivity opens only when login info exists and reports not logged in;
					// null login info does nothing here.
					if (UserInfo.getLoginInfo() != null) {
						if (!UserInfo.getLoginInfo().isLogin()) {
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							startActivity(intent);
						}
					}
					break;
				}
				return false;
			}
		});

	}

	private void initData() {
		// Offset 0 with the current title is a full reload that replaces the adapter through
		// GET_ARTICLE_RESULT; without a connection only a toast is shown and the list stays as it
		// is.
		if (NetworkMessage.isConnected(getActivity())) {
			showProgressDialog();
			getParams = new GetArticleHeadThread.GetArticleHeadParams(0, title);
			getArticleThread = new GetArticleHeadThread(handler, GET_ARTICLE_RESULT, getParams);
		} else {
			Toast.makeText(getActivity(), R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
		}
	}

	private void loadMore() {
		if (NetworkMessage.isConnected(getActivity())) {
			getActivity();
			
			// The offset is the number of rows already shown, e.g. 40 rows after two full pages
			// asks for rows from 40 on.
			getParams = new GetArticleHeadThread.GetArticleHeadParams(listView.getCount(), title);
			getArticleThread = new GetArticleHeadThread(handler, MORE_RESULT, getParams);
		} else {
			Toast.makeText(getActivity(), R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.article_tvtitle:
			initData();
			break;
		case R.id.article_btnRefresh:
			initData();
			break;
		// Adding an article needs a login: with no login info or not logged in, the user is sent
		// to LoginActivity with a toast; otherwise AddArticleActivity opens without staying in
		// history.
		case R.id.article_btnAdd:
			if (UserInfo.getLoginInfo() != null) {
				if (!UserInfo.getLoginInfo().isLogin()) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
					Toast.makeText(getActivity(), "请先登录，谢谢！", Toast.LENGTH_SHORT).show();
				} else {
					Intent intentRecord = new Intent(getActivity(), AddArticleActivity.class);
					intentRecord.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					getActivity().startActivity(intentRecord);
				}
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				Toast.makeText(getActivity(), "请先登录，谢谢！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Hides the soft keyboard for the window that holds v; being static, it takes the context as a
	 * parameter.
	 */
	public static void hiddenSoftKeyboard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	/**
	 * Reads the saved user name and password from preferences, null when absent, and hands them to
	 * a new LoginThread, whose reply comes back under LOGIN_RESULT.
	 */
	private void login() {
		if (NetworkMessage.isConnected(getActivity())) {
			username = preferences.getString("user_name", null);
			password = preferences.getString("user_pwd", null);
			LoginThread.LoginParams params = new LoginThread.LoginParams(username, password);
			loginThread = new LoginThread(handler, LOGIN_RESULT, params);
		} else {
			Toast.makeText(getActivity(), R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
		}
	}

}
