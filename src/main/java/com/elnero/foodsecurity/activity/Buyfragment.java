/*
 * Shows one tab page of a buy screen, where the tab position read from the fragment arguments
 * decides what the page shows. Pages 0 and 1 load products over HTTP into a pull-to-refresh list
 * through ProductsAdapter, with 0 asking for regular products and 1 for family packs. Page 2 shows
 * either a tappable ad image or a "no activity" text, depending on the configured server. Page 3
 * loads point-exchange grades into ScoresAdapter. A tapped product opens a detail screen, and
 * promotions are first checked with the server. A tapped grade is checked against the score text
 * held in static fields of the parent BuyActivity and confirmed before the exchange request is
 * sent.
 */
package com.elnero.foodsecurity.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.AppManager;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.adapter.ProductsAdapter;
import com.elnero.foodsecurity.adapter.ScoresAdapter;
import com.elnero.foodsecurity.advertise.AdvShowActivityNew;
import com.elnero.foodsecurity.bean.ExchangeScoreResponse;
import com.elnero.foodsecurity.bean.GetScoreInfo;
import com.elnero.foodsecurity.bean.OrderInfos;
import com.elnero.foodsecurity.bean.Product;
import com.elnero.foodsecurity.bean.Products;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.Toasty;
import com.elnero.foodsecurity.utils.UIHelper;
import com.elnero.foodsecurity.widget.pulltorefresh.PullToRefreshListView;

import org.xutils.http.RequestParams;

public class Buyfragment extends Fragment {
    private PullToRefreshListView mListView = null;
    private ProductsAdapter mAdapter;
    /**
     * Page number sent as pageIndex with each product request; nothing shown here changes it from
     * 1.
     */
    private int pageIndex = 1;
    /**
     * Tab position within the pager, set in onViewCreated and read again by getProductsInfoList.
     */
    private int page;

    private ScoresAdapter scoresAdapter;
    private ImageView advImage;
    private TextView noActivity;
    private TextView noScore;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        page = FragmentPagerItem.getPosition(getArguments());
        // The cast requires the host to be a BuyActivity, whose badge, dialog and static score
        // fields are used below.
        final BuyActivity activity = (BuyActivity) getActivity();
        advImage = (ImageView) view.findViewById(R.id.adv_image);
        noActivity = (TextView) view.findViewById(R.id.no_activity);
        noScore = (TextView) view.findViewById(R.id.no_score);

        advImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, AdvShowActivityNew.class));
            }
        });

        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_buy);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so the
                // real adapter is unwrapped and the header row is subtracted from the position;
                // tapping the first data row gives position 1, which reads list index 0.
                Adapter adapter = ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
                Object item;
                if (adapter instanceof ProductsAdapter) {
                    item = ((ProductsAdapter) adapter).getList().get(position - 1);
                } else {
                    item = ((ScoresAdapter) adapter).getList().get(position - 1);
                }
                if (item instanceof Product) {
                    final Product product = (Product) item;
                    Intent intent = null;
                    // Family packs open BuyFamily and all other products open BuyDetailsActivity.
                    if (!product.isFamilyPack()) {
                        intent = new Intent(activity, BuyDetailsActivity.class);
                    } else if (product.isFamilyPack()) {
                        intent = new Intent(activity, BuyFamily.class);
                    }
                    // Promotional products go through checkIsPay, which only starts the intent if
                    // the server reports no earlier order; other products start at once with the
                    // product as a serializable extra.
                    if (product.isPromotion()) {
                        checkIsPay(intent, product);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("product", product);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    final GetScoreInfo.ExchangeGrades grade = (GetScoreInfo.ExchangeGrades) item;
                    //判断用户积分
                    int userPoint = Integer.parseInt((String) BuyActivity.userScore.getText());
                    // The user's points are parsed from the text of BuyActivity.userScore, so that
                    // view must hold a plain integer or parseInt throws NumberFormatException;
                    // with 80 points and a 100-point grade the toast is shown and no dialog opens.
                    if (userPoint < grade.getPoint()) {
                        Toasty.normal(getActivity(), "积分不足，无法兑换！").show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("确定要兑换" + grade.getPoint() + "积分?");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // Confirming sends the grade's point value as a string to exchangeScore;
                        // cancelling only dismisses the dialog.
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //去兑换
                                exchangeScore("" + grade.getPoint());
                            }
                        });
                        builder.setCancelable(true);
                        builder.show();
                    }
                }
            }
        });

        mAdapter = new ProductsAdapter(activity);
        scoresAdapter = new ScoresAdapter(activity);

        // Page 0 requests regular products and page 1 family packs; other pages keep false but do
        // not request products.
        boolean isFamilyPack = false;
        if (page == 0) {
            isFamilyPack = false;
        } else if (page == 1) {
            isFamilyPack = true;
        }

        if (page == 0 || page == 1) {
            mListView.setVisibility(View.VISIBLE);
            advImage.setVisibility(View.GONE);
            noActivity.setVisibility(View.GONE);
            noScore.setVisibility(View.GONE);
            getProductsInfoList(isFamilyPack);
        } else if (page == 2) {
            mListView.setVisibility(View.GONE);
            noScore.setVisibility(View.GONE);
            // The ad image, which opens AdvShowActivityNew when tapped, appears only when
            // AppConfig.SERVER equals ADVSERVER; otherwise the placeholder text is shown.
            if (AppConfig.SERVER.equals(AppConfig.ADVSERVER)) {
                //特殊处理
                noActivity.setVisibility(View.GONE);
                advImage.setVisibility(View.VISIBLE);
            } else {
                noActivity.setVisibility(View.VISIBLE);
                advImage.setVisibility(View.GONE);
            }
        } else if (page == 3) {
            // The list's visibility is left as laid out here and set to visible only once
            // getScoreExchangeInfo receives grades.
            noActivity.setVisibility(View.GONE);
            getScoreExchangeInfo();
        }
    }

    //查询该优惠是否已经参与过
    private void checkIsPay(final Intent intent, final Product product) {
        // Asks whether this parent user already has an order for the product's code; the query
        // needs a login, so without one the user is sent to the login screen instead.
        String url = AppConfig.SERVER + "OrderInfoWcfService.svc/QueryPromotionOrder";
        if (AppConfig.isLogin) {
            RequestParams requestParams = new RequestParams(url);
            requestParams.addQueryStringParameter("parentUserId", MyApplication.instance.getParentUser().getId() + "");
            requestParams.addQueryStringParameter("productCode", product.getCode());
            MyHttpUtils.get(getActivity(), requestParams, OrderInfos.class, true, new MyRequestCallBack<OrderInfos>() {
                @Override
                public void onSuccess(OrderInfos orderInfos) {
                    // Only a non-null, empty order list counts as not yet taken part, which adds
                    // the product and isSafe=true and starts the screen; a null response or null
                    // list falls to the already-joined message.
                    if (orderInfos != null && orderInfos.getOrderInfos() != null && orderInfos.getOrderInfos().size() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("product", product);
                        intent.putExtra("isSafe", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (getActivity() != null) {
                        Toasty.error(getActivity(), "已经参与了该优惠活动,不能重复参加...").show();
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {

                }
            });
        } else {
            // Without a login the user is sent to the login screen and every activity tracked by
            // AppManager is finished.
            UIHelper.ToastMessage(getActivity(), "请登录");
            startActivity(new Intent(getActivity(), LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();

        }


    }

    //查询积分兑换信息
    private void getScoreExchangeInfo() {

        // Fetches the exchange grades without the extra flag passed to the promotion query.
        RequestParams params = new RequestParams(AppConfig.SERVER + AppConfig.CHANGE_POINTS_INFO);
        MyHttpUtils.get(getActivity(), params, GetScoreInfo.class, false, new MyRequestCallBack<GetScoreInfo>() {
            @Override
            public void onSuccess(GetScoreInfo getScoreInfo) {
                if (getScoreInfo != null) {
                    // A total count of zero changes nothing, so the page keeps the visibility set
                    // in onViewCreated.
                    if (getScoreInfo.getTotalCount() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        noActivity.setVisibility(View.GONE);
                        noScore.setVisibility(View.GONE);

                        mListView.onRefreshComplete();
                        // Grades are appended to the adapter, then the adapter is set on the list.
                        scoresAdapter.addList(getScoreInfo.getExchangeGrades());
                        mListView.setAdapter(scoresAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {

            }
        });
    }


    private void exchangeScore(String point) {
        // Sends the parent user's user name as phone together with the chosen point value.
        RequestParams params = new RequestParams(AppConfig.SERVER + AppConfig.GOTO_EXCHANGE);
        params.addQueryStringParameter("phone", MyApplication.instance.getParentUser().getUserName());
        params.addQueryStringParameter("point", point);

        MyHttpUtils.get(getActivity(), params, ExchangeScoreResponse.class, false, new MyRequestCallBack<ExchangeScoreResponse>() {
            @Override
            public void onSuccess(ExchangeScoreResponse exchangeScoreResponse) {
                // On any non-null response, success is shown, the score is reloaded through the
                // static BuyActivity.getUserScore, and the static tv_time view shows the returned
                // end date.
                if (exchangeScoreResponse != null) {
                    Toasty.normal(getActivity(), "兑换成功!").show();
                    BuyActivity.getUserScore();
                    BuyActivity.tv_time.setText(exchangeScoreResponse.getEndDate());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {

            }
        });
    }

    @SuppressWarnings("unchecked")
    private void getProductsInfoList(boolean isFamilyPacket) {
        // Regular and family products share this query and differ only by the isFamilyPack
        // parameter; page 2 would use the promotion list query instead.
        String url = AppConfig.SERVER + "ProductWcfService.svc/QueryByNameAndType";
        if (AppConfig.isLogin) {

            RequestParams requestParams;
            if (page == 2) {
                requestParams = new RequestParams(AppConfig.SERVER + "ProductWcfService.svc/QueryPromotionList");
            } else {
                requestParams = new RequestParams(url);
                requestParams.addQueryStringParameter("isFamilyPack", isFamilyPacket + "");
            }
            requestParams.addQueryStringParameter("pageIndex", pageIndex + "");
            // Pages hold 10 items each.
            requestParams.addQueryStringParameter("pageSize", "" + 10);
            MyHttpUtils.get(getActivity(), requestParams, Products.class, false, new MyRequestCallBack<Products>() {
                @Override
                public void onSuccess(Products products) {
                    // The refresh header is closed before the results are handled.
                    mListView.onRefreshComplete();
                    // When nothing is loaded yet and the response is empty, a centered "no
                    // products" text becomes the list's empty view before the empty result is
                    // attached.
                    if (mAdapter.getCount() == 0 && products.getProducts().size() == 0) {
                        TextView noShop = new TextView(mListView.getContext());
                        noShop.setGravity(Gravity.CENTER);
                        noShop.setTextSize(18F);
                        noShop.setText("目前还没有商品");
                        mListView.setEmptyView(noShop);
                        mAdapter.addList(products.getProducts());
                        mListView.setAdapter(mAdapter);
                    } else if (page == 2) {
                        if (getActivity() != null) {
                            // On the promotion page, only the first product decides whether the ad
                            // is shown.
                            Product product = products.getProducts().get(0);
                            //1.查看广告是否存在,如果存在则显示广告,否则不显示
                            if (product != null && product.isEnabled()) {
                                //显示广告
                                BuyActivity activity = (BuyActivity) getActivity();
                                activity.showBadge();
                                // Each double line break in the remark becomes one newline, so
                                // "A<br/><br/>B" shows as two lines in the dialog.
                                String adText = product.getRemark().replace("<br/><br/>", "\n");
                                activity.showSafeDialog(adText);
                                mAdapter.addList(products.getProducts());
                                mListView.setAdapter(mAdapter);
                            } else {
                                // A disabled or null first product clears the response, so nothing
                                // is added to the list.
                                products.getProducts().clear();
                                mAdapter.addList(products.getProducts());
                                mListView.setAdapter(mAdapter);

                            }
                        }
                    } else {
                        // Other results are appended to what the adapter already holds, and the
                        // adapter is set on the list again.
                        mAdapter.addList(products.getProducts());
                        mListView.setAdapter(mAdapter);
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {

                }
            });
        } else {
            UIHelper.ToastMessage(getActivity(), "请登录");
            startActivity(new Intent(getActivity(), LoginActivity.class));
            AppManager.getAppManager().finishAllActivity();
        }

    }


}
