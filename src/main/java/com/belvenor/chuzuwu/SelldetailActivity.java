/*
 * Shows one brand's detail page and lets the user collect its items into a shopping cart. initView
 * reads the brand and the navigation flags from the launching intent, wires every view and builds
 * the single Handler, and initData then fills the header and asks for the brand's groups. Each
 * background request is made by constructing a thread object with that handler and a message code.
 * The callback later reads the result back from the same thread field, so that field must still
 * hold the thread whose code arrives. Group results feed the group list and photo grid, and the
 * chosen group's items feed the item list; adapters report cart changes with CART_QTY so
 * initBotton can recompute the totals and the confirm button.
 */
package com.belvenor.chuzuwu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.juhuishi.adapter.ItemGroupAdapter;
import com.belvenor.juhuishi.adapter.SellDetailAdapter;
import com.belvenor.juhuishi.adapter.SellDetailForPhotoAdapter;
import com.belvenor.juhuishi.beans.OrderDetailBean;
import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.beans.PItemBean;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.AddCollectionThread;
import com.belvenor.juhuishi.thread.DeleteCollectionThread;
import com.belvenor.juhuishi.thread.PGetItemGroupByNameThread;
import com.belvenor.juhuishi.thread.PGetItemGroupThread;
import com.belvenor.juhuishi.thread.PGetItemsThread;
import com.belvenor.juhuishi.views.HeaderGridView;
import com.renlelio.ccih.jhs.model.CartModel;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Every button and both tabs register this activity as their click listener, so all their clicks
 * arrive in onClick and are told apart by view id.
 */
public class SelldetailActivity extends BaseActivity implements View.OnClickListener
{
    private Button btnPhone;
    private ImageButton btnBack;
    private TextView tvTitle, tvContent, tvTel, tvSendTime, tvAddress, tvClass,
            tvMonthNum, tvRest, tvMsg, tvQty,
            tvAmount;
    private ImageButton btnAddCollection,btnConfirm;
    private Button btnUnCollection;

    private ListView itemListView;
    private ListView groupListView;
    private ImageView restView,imageView;
    private Button btnSerch;
    private EditText etSerch;
    private RadioButton sell_tab_menu, sell_tab_photo;
    private HeaderGridView phontLayout;
    private RelativeLayout menuLayout;
    /**
     * Brand shown on this page, taken from the intent extra "object"; initView sets it before
     * anything else reads it.
     */
    private PBrandBean bean;
    /**
     * Currently selected group, null until the first group result or a group click. Its custom2 is
     * sent as the group key of each item request, and its custom3 switches initBotton and the
     * confirm button between unlimited ("0") and limited mode.
     */
    private PItemBean groupBean;
    /**
     * Handed back to SellerActivity on back navigation so that screen can reopen with the same
     * filter values and list position.
     */
    private String areaStr = "", typeStr = "";
    private int sellerPosition = 0;
    /**
     * isCollection swaps the add button for the remove button and makes back return to
     * BrandCollectionActivity; isItemDetail opens the page on the photo tab.
     */
    private boolean isCollection = false, isItemDetail = false;
    /**
     * When set, back only finishes this activity and opens no other screen.
     */
    private boolean isFragment;
    private int brandID;
    /**
     * Message codes for the handler's switch; each request thread is given one of them, so the
     * values must stay distinct.
     */
    private static final int GET_ITEMS_RESULT = 2;
    private static final int GET_IMG_RESULT = 1;
    private static final int GET_ITEM_BY_NAME_RESULT = 0;
    private static final int GET_ITEM_GROUP_RESULT = 5;
    private static final int CART_QTY = 4;
    private static final int LOAD_MORE_ITEMS = 3;

    private static final int ADD_COLLECTION_RESULT = 6;
    private static final int DEL_COLLECTION_RESULT = 7;

    /**
     * Created at the end of initView and shared by every request thread and adapter; all result
     * handling runs in its callback.
     */
    private Handler handler;
    private PGetItemsThread itemsThread;
    /**
     * list holds the groups from the items request and backs the group list and photo grid;
     * itemList holds the items of the selected group.
     */
    private ArrayList<PItemBean> list,itemList;
    private ItemGroupAdapter groupAdapter;
    private SellDetailForPhotoAdapter adapterForPhoto;
    private SellDetailAdapter adapter;
    private PGetItemGroupByNameThread itemGroupByNameThread;
    private PGetItemGroupThread itemGroupThread;
    private AddCollectionThread addCollectionThread;
    private AddCollectionThread.AddCollectionParams addParams;
    private DeleteCollectionThread delCollectionThread;
    private DeleteCollectionThread.DeleteCollectionParams delParams;

    /**
     * Set true in onCreate and cleared when a loaded page comes back empty or with fewer than 10
     * items.
     */
    private boolean needMoreData;
    public Handler mainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sell_detail);
        needMoreData = true;
        // initView must run before initData, because it reads bean and creates handler, and
        // initData dereferences the first and passes the second to the request thread.
        initView();
        initData();
    }

    /**
     * view中的内容赋值
     */
    private void initData()
    {
        // The drawable is decoded only to take its width and height, which become the target size
        // for the logo loader.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.sellerdetail_famous);
        ImageLoaderWithParams.ImageLoadParams itemImgParams = new ImageLoaderWithParams.ImageLoadParams(
                bitmap.getWidth(), bitmap.getHeight());
        ImageLoaderWithParams sellImgLoader = new ImageLoaderWithParams(
                SelldetailActivity.this, itemImgParams);
        sellImgLoader.DisplayImage(bean.getLogoImage(), imageView,
                itemImgParams);
        tvTitle.setText(bean.getName());
        tvContent.setText(bean.getMainMarket());
        tvTel.setText(bean.getTel());
        tvSendTime.setText(bean.getNumber());// 派送时间
        tvAddress.setText(bean.getAddress());
        tvClass.setText(bean.getCompanyName());
        tvMonthNum.setText(bean.getMainMarket());
        PGetItemsThread.GetItemsParams params = new PGetItemsThread.GetItemsParams(bean.getId(), 0);
        // The request is made only when a network connection exists; otherwise a toast is shown
        // and the group list and photo grid stay empty.
        if (NetworkMessage.isConnected(this.getApplicationContext()))
        {
            showProgressDialog();
            // Constructing the thread is the only step here; its group list is read back in the
            // handler when GET_ITEMS_RESULT arrives.
            itemsThread = new PGetItemsThread(handler, GET_ITEMS_RESULT,
                    params);
        }
        else
        {
            Toast.makeText(this.getApplicationContext(),
                    R.string.network_fail_to_connect, Toast.LENGTH_SHORT)
                    .show();// 网络无法连接
        }

    }

    /**
     * View初始化
     */
    private void initView()
    {
        // Both the brand and later the handler come from the extras bundle; if the intent carried
        // no extras, getExtras() returns null and this line throws.
        bean = (PBrandBean) getIntent().getExtras().get("object");
        areaStr = getIntent().getStringExtra("areaStr");
        typeStr = getIntent().getStringExtra("typeStr");
        sellerPosition = getIntent().getIntExtra("position", 0);
        isCollection = getIntent().getBooleanExtra("collection", false);
        isItemDetail = getIntent().getBooleanExtra("isPhoto", false);
        isFragment = getIntent().getBooleanExtra("isFragment", false);
        mainHandler = (Handler) getIntent().getExtras().get("handler");
        brandID = bean.getId();
        btnAddCollection = (ImageButton) findViewById(R.id.selldetail_btnCollection);
        btnUnCollection = (Button) findViewById(R.id.selldetail_btnUnCollection);
        restView = (ImageView) findViewById(R.id.item_brand_rest);
        // Only the collection case changes the buttons; otherwise their visibility stays as the
        // layout defines it.
        if (isCollection)
        {
            btnAddCollection.setVisibility(View.GONE);
            btnUnCollection.setVisibility(View.VISIBLE);
        }

        this.tvMsg = (TextView) findViewById(R.id.selldetail_tvMsg);
        this.tvRest = (TextView) findViewById(R.id.selldetail_tvRestMoney);
        this.tvQty = (TextView) findViewById(R.id.selldetail_tvNumQty);
        this.tvAmount = (TextView) findViewById(R.id.selldetail_tvAmountPrice);

        this.imageView = (ImageView) findViewById(R.id.selldetail_imageview);
        this.menuLayout = (RelativeLayout) findViewById(R.id.sell_memu_layout);
        this.phontLayout = (HeaderGridView) findViewById(R.id.selldetail_gridview);

        this.groupListView = (ListView) findViewById(R.id.sell_group_listView);
        this.etSerch = (EditText) findViewById(R.id.selldetail_etSearch);
        // Makes the keyboard show a search action, which is the first case the listener below
        // checks.
        this.etSerch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.etSerch
                .setOnEditorActionListener(new TextView.OnEditorActionListener()
                {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                            KeyEvent event)
                    {

                        // Accepts either the IME search action or a hardware Enter key; event is
                        // null for plain IME actions, hence the null check.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        // 键盘为右侧有部分文字的提交按钮
                                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        {// 此处为响应回车键
                            String serch = etSerch.getText().toString().trim();
                            hiddenSoftKeyboard(SelldetailActivity.this, v);

                            // An empty query reloads the selected group's full item list instead
                            // of searching; this path reads groupBean, which is set only after the
                            // first group result or a group click.
                            if (serch == null || serch.equals(""))
                            {
                                PGetItemGroupThread.GetItemsParams params = new PGetItemGroupThread.GetItemsParams(
                                        bean.getId(), groupBean.getCustom2());
                                itemGroupThread = new PGetItemGroupThread(
                                        handler, GET_ITEM_GROUP_RESULT, params);

                            }
                            else
                            {

                                // Any earlier search thread is destroyed and cleared first, so the
                                // handler reads the results of the newest query from
                                // itemGroupByNameThread.
                                if (itemGroupByNameThread != null)
                                {
                                    itemGroupByNameThread.destory();
                                    itemGroupByNameThread = null;
                                }
                                PGetItemGroupByNameThread.GetItemGroupByNameParams params = new PGetItemGroupByNameThread.GetItemGroupByNameParams(
                                        brandID, serch, 0, groupBean
                                                .getCustom2());
                                // Sets the page size of the search to 100 items.
                                params.setPPageSize(100);
                                itemGroupByNameThread = new PGetItemGroupByNameThread(
                                        handler, GET_ITEM_BY_NAME_RESULT,
                                        params);

                            }
                        }
                        // Returning false does not consume the action, so the editor's default
                        // handling still runs after the search starts.
                        return false;
                    }
                });
        this.btnBack = (ImageButton) findViewById(R.id.selldetail_btnBack);
        this.btnConfirm = (ImageButton) findViewById(R.id.selldetail_btnConfirm);
        btnConfirm.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnAddCollection.setOnClickListener(this);
        btnUnCollection.setOnClickListener(this);
        this.tvTitle = (TextView) findViewById(R.id.selldetail_tvTitle);
        this.tvContent = (TextView) findViewById(R.id.selldetail_tvContent);
        this.tvTel = (TextView) findViewById(R.id.selldetail_tvTel);
        this.tvSendTime = (TextView) findViewById(R.id.selldetail_tvSendTime);
        this.tvAddress = (TextView) findViewById(R.id.selldetail_tvAddress);
        this.tvClass = (TextView) findViewById(R.id.selldetail_tvClass);
        this.tvMonthNum = (TextView) findViewById(R.id.selldetail_tvMonthNum);
        this.btnPhone = (Button) findViewById(R.id.selldetail_btnPhone);
        this.sell_tab_menu = (RadioButton) findViewById(R.id.selldetail_tab_menu);
        this.sell_tab_photo = (RadioButton) findViewById(R.id.selldetail_tab_photo);
        btnPhone.setOnClickListener(this);
        sell_tab_menu.setOnClickListener(this);
        sell_tab_photo.setOnClickListener(this);
        // getIsRight must not be null here, as equals is called on it directly.
        if (bean.getIsRight().equals("0"))
        {
            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT)
                    .show();
        }
        itemListView = (ListView) findViewById(R.id.sell_item_listView);
        // Selecting a group marks it in the group adapter, resets cart state that belongs to the
        // previous group, and requests the new group's items.
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                showProgressDialog();
                // Positions map straight into list because groupAdapter was built from that same
                // list.
                groupBean = list.get(position);
                groupAdapter.setSelectItem(position);
                groupAdapter.updateView(list);

                if (adapter != null)
                {
                    // Selections held by the item adapter belong to the old group and are dropped
                    // before the new group's items load.
                    adapter.getCartLists().clear();
                }
                // In unlimited mode the totals are not reset here, since initBotton reads them
                // from CartModel for the whole brand.
                if (!groupBean.getCustom3().equals("0"))// 有价格限制
                {
                    tvQty.setText("0");
                    tvAmount.setText("0");
                }
                // Clearing the search box keeps the item list and the box in step with the newly
                // loaded group.
                etSerch.setText("");
                PGetItemGroupThread.GetItemsParams params = new PGetItemGroupThread.GetItemsParams(
                        bean.getId(), groupBean.getCustom2());
                itemGroupThread = new PGetItemGroupThread(
                        handler, GET_ITEM_GROUP_RESULT, params);
            }
        });
        // Entry from a photo item opens on the photo tab, hiding the menu layout and the search
        // box.
        if (isItemDetail)
        {
            etSerch.setVisibility(View.GONE);
            sell_tab_photo.setChecked(true);
            sell_tab_menu.setChecked(false);
            menuLayout.setVisibility(View.GONE);
            phontLayout.setVisibility(View.VISIBLE);
        }

        // One callback serves every request and adapter message; each case reads its result from
        // the thread field the request was stored in.
        handler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case GET_ITEMS_RESULT:
                        // The progress dialog stays up on success and is dismissed only when
                        // GET_ITEM_GROUP_RESULT arrives for the follow-up request below.
                        list = (ArrayList<PItemBean>) itemsThread.getItemList();
                        if (list == null || list.isEmpty())
                        {
                            dismissProgressDialog();
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.product_brand_search_result), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        else
                        {
                            // Keeps an earlier group selection if one exists; otherwise the first
                            // group becomes selected and its items are requested.
                            if (groupBean == null)
                            {
                                groupBean = list.get(0);
                            }
                            PGetItemGroupThread.GetItemsParams params = new PGetItemGroupThread.GetItemsParams(
                                    bean.getId(), groupBean.getCustom2());
                            itemGroupThread = new PGetItemGroupThread(
                                    handler, GET_ITEM_GROUP_RESULT, params);

                            // The group list and photo grid adapters share the same list, so both
                            // show the same groups.
                            groupAdapter = new ItemGroupAdapter(list,
                                    SelldetailActivity.this);
                            groupListView.setAdapter(groupAdapter);
                            adapterForPhoto = new SellDetailForPhotoAdapter(
                                    list, SelldetailActivity.this, handler,
                                    CART_QTY, brandID, bean);
                            phontLayout.setAdapter(adapterForPhoto);
                        }

                        break;
                    case GET_ITEM_GROUP_RESULT:
                        // Dismissed before the result check, so the dialog closes for empty and
                        // non-empty results alike.
                        dismissProgressDialog();
                        itemList = (ArrayList<PItemBean>) itemGroupThread.getItemList();
                        if (itemList == null || itemList.isEmpty())
                        {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.product_brand_search_result), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        else
                        {
                            // A new adapter is built for each group result, so cart selections
                            // held by the previous adapter are not carried over.
                            adapter = new SellDetailAdapter(itemList,
                                    SelldetailActivity.this, handler, CART_QTY,
                                    brandID, bean, groupBean);
                            itemListView.setAdapter(adapter);
                            // Runs after the adapter is set because limited mode in initBotton
                            // reads its count and cart list.
                            initBotton();
                        }
                        break;
                    // Appends a further page of results; an empty page or one shorter than 10
                    // items stops further loading. For example, a page of 7 items is appended and
                    // needMoreData becomes false.
                    case LOAD_MORE_ITEMS:// 加载更多数据

                        dismissProgressDialog();
                        ArrayList<PItemBean> listLM = (ArrayList<PItemBean>) itemsThread
                                .getItemList();

                        if (listLM != null)
                        {
                            if (listLM.isEmpty())
                            {
                                Toast.makeText(
                                        SelldetailActivity.this,
                                        "", Toast.LENGTH_SHORT)
                                        .show();
                                needMoreData = false;
                                // An empty page leaves the switch here, before anything is
                                // appended.
                                break;
                            }
                            // The new page is appended to list and the item adapter is refreshed
                            // with the combined list.
                            list.addAll(listLM);
                            adapter.updateView(list);
                            if (listLM.size() < 10)
                            {
                                Toast.makeText(
                                        SelldetailActivity.this,
                                        "", Toast.LENGTH_SHORT)
                                        .show();
                                needMoreData = false;
                            }
                        }

                        break;
                    // Search results go to the existing item adapter when there is one; otherwise
                    // a new adapter is built with the current brand and group.
                    case GET_ITEM_BY_NAME_RESULT:
                        ArrayList<PItemBean> listByName = (ArrayList<PItemBean>) itemGroupByNameThread
                                .getItemList();
                        if (listByName == null || listByName.isEmpty())
                        {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.product_brand_search_result), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        else
                        {
                            if (adapter == null)
                            {
                                adapter = new SellDetailAdapter(listByName,
                                        SelldetailActivity.this, handler, CART_QTY,
                                        brandID, bean, groupBean);
                            }
                            // updateView runs in both paths, so a new adapter receives the same
                            // list twice before it is set on the list view.
                            adapter.updateView(listByName);
                            itemListView.setAdapter(adapter);
                        }
                        break;

                    // A result counts as success only when the response bean exists and its flag
                    // is true; a null bean is shown as a network failure, otherwise the server's
                    // message is shown.
                    case ADD_COLLECTION_RESULT:
                        dismissProgressDialog();
                        if (addCollectionThread.getBean() != null && addCollectionThread.getBean().isFlg())
                        {
                            Toast.makeText(
                                    getApplicationContext(),
                                    "",
                                    Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(
                                    getApplicationContext(),
                                    addCollectionThread.getBean() == null ? getString(R.string.network_fail_to_connect)
                                            : addCollectionThread.getBean().getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case DEL_COLLECTION_RESULT:
                        dismissProgressDialog();
                        if (delCollectionThread.getBean() != null && delCollectionThread.getBean().isFlg())
                        {
                            Toast.makeText(
                                    getApplicationContext(),
                                    "",
                                    Toast.LENGTH_SHORT).show();
                            // A successful removal closes the page.
                            finish();
                        }
                        else
                        {
                            Toast.makeText(
                                    getApplicationContext(),
                                    delCollectionThread.getBean() == null ? getString(R.string.network_fail_to_connect)
                                            : delCollectionThread.getBean().getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Sent by the item and photo adapters whenever the cart changes, so the totals
                    // and confirm button are refreshed.
                    case CART_QTY:
                        initBotton();
                        break;
                }
                // Returning false lets the Handler also run its own handleMessage, which does
                // nothing by default.
                return false;
            }
        });
    }

    /**
     * Recomputes the quantity, amount and remaining text and decides whether confirm is shown. In
     * unlimited mode ("0") it uses the whole brand's cart against a minimum amount; in limited
     * mode it compares the adapter's selected count with the group's required count.
     */
    private void initBotton()
    {
        CartModel cartModel;
        double price = 0;
        int num = 0, limit = 0;
        // Unlimited mode totals every cart line stored for this brand, not only the current
        // group's items.
        if (groupBean.getCustom3().equals("0"))// 无限制
        {
            cartModel = new CartModel();
            List<OrderDetailBean> list = cartModel
                    .getByBrandID(bean.getId());
            // The loop variable shadows the bean field; after the loop, bean again refers to the
            // brand field.
            for (OrderDetailBean bean : list)
            {
                price += bean.getFAmount();
                num += bean.getFQty().intValue();
            }
            try
            {
                // The brand's minimum amount is parsed from getMainProduct; if parsing fails a
                // toast is shown and limit stays 0.
                limit = Integer.parseInt(bean.getMainProduct());
            }
            catch (Exception e)
            {
                Toast.makeText(
                        getApplicationContext(),
                        "",
                        Toast.LENGTH_SHORT).show();
            }
            tvQty.setText(num + "");
            tvAmount.setText(price + "");
            // Confirm appears only once the cart reaches the minimum. For example, with limit 50
            // and a cart total of 32.5, the remaining 17.5 is shown and confirm is hidden; at 50
            // or more, or when limit is 0, confirm is shown.
            if (limit - price > 0)
            {
                tvRest.setVisibility(View.VISIBLE);
                tvRest.setText("\ufffd\ufffd\ufffd\ufffd" + (limit - price) + "\ufffd\ufffd\ufffd\ufffd");
                btnConfirm.setVisibility(View.GONE);
            }
            else
            {
                tvRest.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // This branch has no try, so a non-numeric custom3 makes parseInt throw
            // NumberFormatException.
            limit = Integer.parseInt(groupBean.getCustom3());
            num = adapter.getNum();
            double listPrice = 0, groupPirce = groupBean.getSalePrice();
            for (PItemBean item : adapter.getCartLists())
            {
                listPrice += item.getSalePrice();
            }
            // The amount is the larger of the selected items' total and the group price. For
            // example, with custom3 "3", 3 items priced 10, 12 and 8 against a group price of 25,
            // the amount shown is 30; with only 2 items selected, confirm stays hidden.
            if (limit != 0)// 价格限制为0时为不限制，不做处理
            {
                if (num != limit)
                {
                    tvRest.setVisibility(View.VISIBLE);
                    tvRest.setText("" + limit + "");
                    btnConfirm.setVisibility(View.GONE);
                }
                else
                {
                    if (listPrice > groupPirce)
                    {
                        tvAmount.setText(listPrice + "");
                    }
                    else
                    {
                        tvAmount.setText(groupPirce + "");
                    }
                    tvRest.setVisibility(View.GONE);
                    btnConfirm.setVisibility(View.VISIBLE);
                }
                // The quantity text is written only when the limit is non-zero.
                tvQty.setText(num + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            }
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.selldetail_btnCollection:
                showProgressDialog();
                // Sends the brand id with 0; the outcome arrives as ADD_COLLECTION_RESULT.
                addParams = new AddCollectionThread.AddCollectionParams(bean
                        .getId(), 0);
                addCollectionThread = new AddCollectionThread(handler,
                        ADD_COLLECTION_RESULT, addParams);
                break;
            case R.id.selldetail_btnPhone:
                // A custom event is recorded with the statistics service before the phone dialog
                // is shown.
                Properties prop = new Properties();
                prop.setProperty("name", "phone");
                StatService.trackCustomKVEvent(this, "1", prop);
                new AlertDialog.Builder(SelldetailActivity.this)
                        .setTitle("")
                        .setMessage(bean.getSMSPhone())
                        .setPositiveButton(
                                "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog,
                                            int whichButton)
                                    {
                                        // ACTION_CALL places the call directly rather than opening
                                        // the dialer, which the platform allows only when the app
                                        // holds the CALL_PHONE permission.
                                        Intent intent = new Intent(
                                                Intent.ACTION_CALL, Uri
                                                        .parse("tel:"
                                                                + bean.getSMSPhone()));
                                        startActivity(intent);
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog,
                                            int whichButton)
                                    {

                                    }
                                }).show();
                break;

            // In limited mode, confirming bundles the selected items into one cart line; in every
            // mode it then asks Controller to show the cart and closes the page.
            case R.id.selldetail_btnConfirm:// 判断数量是否达到要求
                if (!groupBean.getCustom3().equals("0"))// 有价格限制
                {
                    // 判断已经选择的数量以及费用
                    if (adapter.getCartLists().size() > 0)
                    {
                        String remark = "";
                        double listPrice = 0, groupPirce = groupBean
                                .getSalePrice();
                        String ids = "";

                        // Gathers the item names into the remark, sums their prices and joins
                        // their ids with no separator. For example, ids 12 and 7 give "127", so
                        // the line id becomes groupId-127.
                        for (PItemBean item : adapter.getCartLists())
                        {
                            remark += " " + item.getName();
                            listPrice += item.getSalePrice();
                            ids += item.getId();
                        }
                        // The bundle costs at least the group price; the item sum is used only
                        // when it is larger.
                        if (listPrice > groupPirce)
                        {
                            groupPirce = listPrice;
                        }

                        groupBean.setNum(1);
                        OrderDetailBean detail = new OrderDetailBean();
                        detail.setFItemID(groupBean.getId() + "-" + ids);
                        detail.setFItemName(groupBean.getName() + "("
                                + remark + ")");
                        detail.setFItemNumber(groupBean.getBrandName());
                        detail.setFPrice(groupPirce);
                        // Quantity 1 with amount equal to the price makes the whole bundle count
                        // as one cart line.
                        detail.setFQty(1d);
                        detail.setPicUrl(groupBean.getImageUrl());
                        detail.setFNote(groupBean.getBrandId() + "");
                        detail.setRemark(remark);
                        detail.setFAmount(groupPirce);
                        new CartModel().add(detail);
                        Toast.makeText(getApplicationContext(),
                                "" + bean.getName() + "(" + remark
                                        + ")\ufffd\ufffd\ufffd\ufffd\ufffd\ufcf5\ufffd\ufffd",
                                Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),
                                "",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // Controller's handler may be null, in which case no cart request is sent and the
                // page just closes.
                if (Controller.handler != null)
                {
                    Controller.handler.obtainMessage(Controller.SHOW_CART).sendToTarget();
                }
                finish();
                break;
            // Back follows the same rules as the hardware back key in onKeyDown.
            case R.id.selldetail_btnBack:
                if (isFragment)
                {
                    finish();
                }
                else
                {
                    if (isCollection)
                    {
                        // A page opened from the collection list returns there; otherwise
                        // SellerActivity is reopened with the saved filter values and position.
                        openActivity(BrandCollectionActivity.class);
                    }
                    else
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("typeStr", typeStr);
                        bundle.putString("areaStr", areaStr);
                        bundle.putInt("position", sellerPosition);
                        openActivity(SellerActivity.class, bundle);
                    }
                    finish();
                }
                break;
            // The tabs only toggle visibility; the search box is shown only with the menu layout.
            case R.id.selldetail_tab_menu:
                menuLayout.setVisibility(View.VISIBLE);
                etSerch.setVisibility(View.VISIBLE);
                phontLayout.setVisibility(View.GONE);
                break;
            case R.id.selldetail_tab_photo:
                menuLayout.setVisibility(View.GONE);
                etSerch.setVisibility(View.GONE);
                phontLayout.setVisibility(View.VISIBLE);
                break;
            // Removal starts only after the user confirms the dialog; the outcome arrives as
            // DEL_COLLECTION_RESULT.
            case R.id.selldetail_btnUnCollection:
                new AlertDialog.Builder(SelldetailActivity.this)
                        .setTitle("")
                        .setMessage("")
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog,
                                            int whichButton)
                                    {
                                        showProgressDialog();
                                        delParams = new DeleteCollectionThread.DeleteCollectionParams(
                                                bean.getId());
                                        delCollectionThread = new DeleteCollectionThread(
                                                handler, DEL_COLLECTION_RESULT,
                                                delParams);
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog,
                                            int whichButton)
                                    {

                                    }
                                }).show();
                break;
        }
    }


    /**
     * Hides the soft keyboard for the window that holds the given view; v must be attached to a
     * window for its token to be valid.
     */
    public static void hiddenSoftKeyboard(Context context, View v)
    {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Back opens BrandCollectionActivity or SellerActivity unless the page was opened as a
     * fragment, and finishes in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {// 点击返回上键时
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (!isFragment)
            {
                if (isCollection)
                {
                    openActivity(BrandCollectionActivity.class);
                }
                else
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("typeStr", typeStr);
                    bundle.putString("areaStr", areaStr);
                    bundle.putInt("position", sellerPosition);
                    openActivity(SellerActivity.class, bundle);
                }
            }
            finish();
        }
        // True is returned for every key code, so all key-down events are reported as handled, not
        // only back.
        return true;
    }

    /**
     * Lifecycle callbacks log their own name at error level, with the same text as tag and
     * message.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        Log.e("SellerDetailResume", "SellerDetailResume");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.e("SellerDetailDestroy", "SellerDetailDestroy");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.e("SellerDetailPause", "SellerDetailPause");
    }
}
