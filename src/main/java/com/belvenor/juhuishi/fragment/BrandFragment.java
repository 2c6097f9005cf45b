/*
 * Shows a paged, searchable list of brand items that can be filtered by area and type, with all
 * loading done by request threads that report back through one shared handler. onCreateView builds
 * the view once, wires the search box, list and the two filter buttons, and calls initData.
 * initData makes the first page request plus the lookups that fill the area and type pick lists.
 * Each request gets the handler and a message code, and handleMessage reads the result back from
 * the matching thread field. A fresh query replaces the adapter, while a LOAD_MORE result is
 * appended. Search, area and type changes all edit the one classesParams, so filters stack, and
 * they need initData to have created it first.
 */
package com.belvenor.juhuishi.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.chuzuwu.R;
import com.belvenor.chuzuwu.SelldetailActivity;
import com.belvenor.juhuishi.adapter.ProductBrandDivAdapter;
import com.belvenor.juhuishi.adapter.SellerAdapter;
import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.beans.PSeriesBean;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.PGetBrandByClassesThread;
import com.belvenor.juhuishi.thread.PGetBrandSeriesThread;
import com.belvenor.juhuishi.views.ErrorView;

import java.util.ArrayList;
import java.util.List;

public class BrandFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private Button btnArea, btnType;// 地区、类型
    private ImageButton btnBack;
    private PopupWindow popwin_num;// 地区 (北京，天津...)
    private PopupWindow popwin_mark;// 类型
    private TextView tv;
    private ListView lv,listView;
    private ProductBrandDivAdapter adapter_div;
    private SellerAdapter adapter;
    private PGetBrandSeriesThread getTypeSeriesThread,getAreaSeriesThread;
    private PGetBrandByClassesThread getBrandByClassesThread;
    /**
     * Made by initData and then edited in place by every later search, filter and load-more, so it
     * carries the current filters and offset.
     */
    private PGetBrandByClassesThread.GetBrandByClassesParams classesParams;
    private PGetBrandSeriesThread.GetBrandSeriesParams typeSeriesParams,areaSeriesParams;
    private EditText etSerch;

    private List<String> areaList;
    private List<String> typeList;
    /**
     * Message codes handed to the request threads; handleMessage switches on them to tell a fresh
     * list from an appended page or a pick-list result.
     */
    private final static int GET_SELLER_RESULT = 101;
    private final static int LOAD_MORE = 102;
    private final static int GET_AREA_RESULT = 103;
    private final static int GET_TYPE_RESULT = 104;
    /**
     * Null until the first list result arrives; replaced by each GET_SELLER_RESULT and grown by
     * each LOAD_MORE.
     */
    private ArrayList<PBrandBean> itemList;
    private ErrorView errorView;
    /**
     * "全部" is the default filter value and is sent as is in the first request.
     */
    private String areaStr = "全部";// 地区搜索内容
    private String typeStr = "全部";// 类型搜索内容
    private Handler handler;
    /**
     * initData also uses this to size the first request so the list can scroll back to the row
     * that was opened.
     */
    private int pposition = 0;//点击某一条的position
    private String searchStr = "";

    /**
     * Gates scroll-triggered paging; set false once a page comes back with fewer than 10 rows, and
     * back to true when a new query starts.
     */
    private boolean needMoreData=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view, handler and listeners are built only on the first call; later calls return the
        // cached view without starting a new request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_brand, null);
            btnArea = (Button) view.findViewById(R.id.brand_area);
            btnType = (Button) view.findViewById(R.id.brand_style);
            btnBack = (ImageButton) view.findViewById(R.id.brand_btnBack);
            btnArea.setOnClickListener(this);
            btnType.setOnClickListener(this);
            btnBack.setOnClickListener(this);
            btnBack.setVisibility(View.GONE);
            // Button labels are changed only when a filter already differs from the default "全部".
            if (areaStr!=null&&!areaStr.equals("全部")) {
                btnArea.setText(areaStr);
            }
            if (typeStr!=null&&!typeStr.equals("全部")) {
                btnType.setText(typeStr);
            }

            etSerch = (EditText) view.findViewById(R.id.brand_etSearch);
            etSerch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            etSerch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Accepts either the keyboard's search action or a hardware Enter key; for the
                    // search action, event may be null, hence the null check.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        searchStr = etSerch.getText().toString().trim();
                        // An empty search goes through initData, which builds new params with an
                        // empty search string and the current area and type.
                        if (searchStr==null||searchStr.equals("")) {
                            hiddenSoftKeyboard(getActivity(),v);
                            initData();
                        }else {
                            hiddenSoftKeyboard(getActivity(), v);
                            showProgressDialog();
                            needMoreData=true;
                            // Old rows are cleared before the new query so results from the
                            // previous search are not shown; there are none before a load
                            // succeeds or after a failed one.
                            if (itemList != null) {
                                itemList.clear();
                                adapter.updateView(itemList);
                            }
                            // A new search restarts from offset 0 while keeping the area and type
                            // already set on classesParams.
                            classesParams.setPPosition(0);
                            classesParams.setPSearchContent(searchStr);
                            // The handler reads the result from this field, so it must point at
                            // the newest request.
                            getBrandByClassesThread = new PGetBrandByClassesThread(handler, GET_SELLER_RESULT, classesParams);
                        }
                    }
                    // Returning false leaves the event to the editor's default handling.
                    return false;
                }
            });

            listView = (ListView) view.findViewById(R.id.fmBrand_listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Saved so that a later initData sizes the first page to reach this row; see
                    // the worked example there.
                    pposition = position;

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("object", itemList.get(position));
                    bundle.putString("typeStr", typeStr);
                    bundle.putString("areaStr", areaStr);
                    bundle.putInt("position",pposition);
                    bundle.putBoolean("isFragment",true);

                    Intent intent = new Intent(getActivity(), SelldetailActivity.class);
                    // NO_HISTORY keeps the detail screen off the back stack once the user leaves
                    // it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);

                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    //滑动到底部后加载更多
                    if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            if (needMoreData) {
                                loadMore();
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });

            // The error view overlays the list; its reload button calls initData again.
            errorView = new ErrorView(getActivity(), reloadClickListener);
            errorView.attachView(listView);

            handler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    // A result that arrives after the fragment has left its activity is dropped,
                    // since the Toasts and dialogs below need a live activity.
                    if (getActivity() == null) {// 已离开界面
                        return false;
                    }
                    switch (msg.what) {
                        case GET_SELLER_RESULT:
                            dismissProgressDialog();
                            // Read from whichever thread the field holds now, which is the latest
                            // GET_SELLER_RESULT request.
                            itemList = (ArrayList<PBrandBean>) getBrandByClassesThread.getItemList();
                            if (itemList != null) {
                                if (itemList.isEmpty()) {
                                    Toast.makeText(getActivity(), R.string.result_is_empty, Toast.LENGTH_SHORT).show();
                                    needMoreData=false;
                                    // the shown rows follow the (empty) list
                                    adapter = new SellerAdapter(itemList);
                                    listView.setAdapter(adapter);
                                } else {
                                    errorView.loadSucceed();
                                    adapter = new SellerAdapter(itemList);
                                    listView.setAdapter(adapter);
                                    // When a row had been opened, the list jumps back to it, and
                                    // the page size goes back to 10 so later load-more pages are
                                    // 10 rows again.
                                    if (pposition!=0) {
                                        listView.setSelection(pposition);
                                        classesParams.setPPageSize(10);
                                    }
                                    // A page shorter than 10 rows is taken as the last one. For
                                    // example, 7 rows stops further paging.
                                    if (itemList.size()<10) {
                                        needMoreData=false;
                                    }
                                }
                            } else {
                                // A null list means the request failed, so the error view is shown
                                // instead of rows.
                                errorView.loadError();
                                Toast.makeText(getActivity(), "GET_SELLER_RESULT 获取失败", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case LOAD_MORE:
                            dismissProgressDialog();
                            // Appends to the existing list. A null result leaves the rows and
                            // needMoreData unchanged.
                            List<PBrandBean> listLM = getBrandByClassesThread.getItemList();
                            if (listLM != null) {
                                if (listLM.isEmpty()) {
                                    Toast.makeText(getActivity(), "已经到底部了！", Toast.LENGTH_SHORT).show();
                                    needMoreData = false;
                                } else {
                                    itemList.addAll(listLM);
                                    adapter.updateView(itemList);
                                    // As with the first page, a short page such as 4 rows ends
                                    // paging.
                                    if (listLM.size()<10) {
                                        Toast.makeText(getActivity(), "已经到底部了！", Toast.LENGTH_SHORT).show();
                                        needMoreData=false;
                                    }
                                }
                            }
                            break;
                        case GET_AREA_RESULT:
                            // A new list is built on each result, so a null series list leaves the
                            // picker empty rather than stale.
                            areaList = new ArrayList<String>();
                            List<PSeriesBean> areaSeries = getAreaSeriesThread.getSeriesList();
                            if (areaSeries != null) {
                                for (PSeriesBean serise : areaSeries) {
                                    areaList.add(serise.getName());
                                }
                            }
                            break;
                        case GET_TYPE_RESULT:
                            typeList = new ArrayList<String>();
                            List<PSeriesBean> typeSeries = getTypeSeriesThread.getSeriesList();
                            if (typeSeries != null) {
                                for (PSeriesBean serise : typeSeries) {
                                    typeList.add(serise.getName());
                                }
                            }
                            break;
						default:
							break;
                    }
                    return false;
                }
            });

            initData();

        }

        return view;
    }

    /**
     * Starts a full reload from offset 0 with the current area, type and search values, and
     * refreshes both pick lists. When offline, only the error view and a Toast are shown.
     */
    private void initData() {
        if (NetworkMessage.isConnected(getActivity())) {
            showProgressDialog();
            needMoreData=true;
            // The first constructor argument is (times+1)*10. For pposition 23, times is 2 and the
            // request size is 30, which is enough to include row 23 again.
            int times = 0;
            if (pposition!=0) {
                times=pposition/10;
            }
            classesParams = new PGetBrandByClassesThread.GetBrandByClassesParams((times+1)*10, 0, areaStr, typeStr, searchStr);
            // This result comes back as GET_SELLER_RESULT, so the handler replaces the adapter
            // rather than appending.
            getBrandByClassesThread = new PGetBrandByClassesThread(handler, GET_SELLER_RESULT, classesParams);


            // Series lookup 0 feeds areaList through GET_AREA_RESULT, and lookup 1 below feeds
            // typeList through GET_TYPE_RESULT.
            areaSeriesParams = new PGetBrandSeriesThread.GetBrandSeriesParams(0);
            getAreaSeriesThread = new PGetBrandSeriesThread(handler, GET_AREA_RESULT, areaSeriesParams);

            typeSeriesParams = new PGetBrandSeriesThread.GetBrandSeriesParams(1);
            getTypeSeriesThread = new PGetBrandSeriesThread(handler, GET_TYPE_RESULT, typeSeriesParams);


        } else {
            errorView.loadError();
            Toast.makeText(getActivity(), R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the next page from the shared classesParams, so the current filters carry over. The
     * result arrives as LOAD_MORE.
     */
    private void loadMore() {
        if (NetworkMessage.isConnected(getActivity())) {
            getActivity();
            // The offset is the number of rows already shown. With 20 rows listed, the next
            // request starts at 20.
            classesParams.setPPosition(listView.getCount());
            getBrandByClassesThread = new PGetBrandByClassesThread(handler, LOAD_MORE, classesParams);
        } else {
            errorView.loadError();
            Toast.makeText(getActivity(), R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each filter button opens its popup picker. Choosing an entry resets paging and runs a fresh
     * GET_SELLER_RESULT query with that filter changed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.brand_area:
                /**启动地区(北京.天津....)*/
                if (popwin_num == null) {

                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.brand_popwin, null);
                    tv = (TextView) view.findViewById(R.id.product_brand_tv_title);
                    lv = (ListView) view.findViewById(R.id.product_brand_lv);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View v,int position,
                                long id) {
                            needMoreData=true;
                            popwin_num.dismiss();
                            // The clicked row's id is used as the index into areaList.
                            areaStr = areaList.get((int) id);
                            btnArea.setText(areaStr);

                            showProgressDialog();
                            // Old rows are cleared before the request so results from the previous
                            // filter are not shown while it loads.
                            if (itemList != null) {
                                itemList.clear();
                                adapter.updateView(itemList);
                            }
                            // Offset goes back to 0 for the new area, while the search text and
                            // type stay as they were.
                            classesParams.setPPosition(0);
                            classesParams.setPArea(areaStr);
                            getBrandByClassesThread = new PGetBrandByClassesThread(handler, GET_SELLER_RESULT, classesParams);
                        }
                    });

                    popwin_num = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    popwin_num.setFocusable(true);// 是否获取焦点
                    popwin_num.setTouchable(true);// 是否可以激活
                    popwin_num.setOutsideTouchable(true);// 是否可以点击外部退出
                    popwin_num.setBackgroundDrawable(new BitmapDrawable());// 设置点击空白处点击一下关闭

                }

                // The adapter is rebuilt on each open so the picker shows the latest areaList.
                // Until the area lookup returns, no new adapter is set.
                if (areaList != null) {
                    adapter_div = new ProductBrandDivAdapter(getActivity(),
                            areaList);
                    lv.setAdapter(adapter_div);
                }
                // The title depends on whether the current results have any rows.
                if (itemList!=null&&!itemList.isEmpty()) {
                    tv.setText(R.string.product_brand_area_title);
				}else {
					tv.setText(R.string.product_brand_mark_title_has_no_item);
				}
                int[] xy2 = new int[2];

                v.getLocationInWindow(xy2);

                 // 设置弹窗的偏移

                popwin_num.showAsDropDown(v, -Math.abs((v.getWidth() - popwin_num.getWidth()))/2, 0);

                break;

            case R.id.brand_style:
                /**启动类型*/
                if (popwin_mark == null) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.brand_popwin, null);
                    tv = (TextView) view.findViewById(R.id.product_brand_tv_title);
                    lv = (ListView) view.findViewById(R.id.product_brand_lv);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View v, int position,
                                long id) {
                            needMoreData=true;
                            popwin_mark.dismiss();
                            // The type choice is stored through setPCompanyName on the shared
                            // params.
                            typeStr = typeList.get((int) id);
                            btnType.setText(typeStr);

                            showProgressDialog();
                            if (itemList != null) {
                                itemList.clear();
                                adapter.updateView(itemList);
                            }
                            classesParams.setPPosition(0);
                            classesParams.setPCompanyName(typeStr);
                            getBrandByClassesThread = new PGetBrandByClassesThread(handler, GET_SELLER_RESULT, classesParams);
                        }
                    });

                    popwin_mark = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    popwin_mark.setFocusable(true);// 是否获取焦点
                    popwin_mark.setTouchable(true);// 是否可以激活
                    popwin_mark.setOutsideTouchable(true);// 是否可以点击外部退出
                    popwin_mark.setBackgroundDrawable(new BitmapDrawable());// 设置点击空白处点击一下关闭

                }

                // As with the area picker, the adapter is rebuilt on each open from the latest
                // typeList.
                if (typeList != null) {
                    adapter_div = new ProductBrandDivAdapter(getActivity(),
                            typeList);
                    lv.setAdapter(adapter_div);
                }
                if (itemList!=null&&!itemList.isEmpty()) {
                    tv.setText(R.string.product_brand_mark_title_has_item);
                }else {
                    tv.setText(R.string.product_brand_mark_title_has_no_item);
                }
                int[] xy = new int[2];

                v.getLocationInWindow(xy);

                // 设置弹窗的偏移

                popwin_mark.showAsDropDown(v, (v.getWidth()) / 2, 0);

                break;

			default:
				break;
        }
    }

    /**
     * Reload after an error repeats the whole initData sequence, including both pick-list lookups.
     */
    private ErrorView.OnReloadClickListener reloadClickListener = new ErrorView.OnReloadClickListener() {

        @Override
        public void onReloadClick() {
            initData();
        }
    };

    /**
     * 隐藏虚拟键盘
     */
    public static void hiddenSoftKeyboard(Context context,View v){
        // Hides the keyboard attached to v's window. The context must be non-null, because it is
        // used to get the input method service.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
    }

}
