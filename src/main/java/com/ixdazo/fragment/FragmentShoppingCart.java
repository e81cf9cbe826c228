/*
 * Shopping cart fragment: inflates the cart layout, binds the list, totals, select-all box and
 * guess-you-like strip, and leaves cart logic to a PresenterShoppingCart built with this fragment
 * as its ViewShoppingCart. Pull-to-refresh on the XListView and the "reLoadData" event bus tag
 * both go to the presenter's onRefresh. A tap on the empty view asks the presenter to reload
 * everything. adapterScreen sizes the horizontal recommendation RecyclerView once per instance,
 * and onDestroy clears the static cart order list in Contants.
 */
package com.ixdazo.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdazo.presenter.PresenterShoppingCart;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.EmptyViewUtil;
import com.ixdazo.utils.StartAnimation;
import com.ixdazo.view.ViewShoppingCart;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.AutoFitSizeTextView;
import com.ixdazo.widget.XListView;

import org.simple.eventbus.Subscriber;

public class FragmentShoppingCart extends BaseFragment implements ViewShoppingCart, XListView.IXListViewListener{

    /**
     * Built from contentLayout and the empty view's image and text. The presenter reaches it
     * through getEmptyViewUtil.
     */
    private EmptyViewUtil mEmptyViewUtil;
    private AutoFitSizeTextView emptyTxt;
    private ImageView emptyImg;
    private ViewGroup emptyView;
    private View back;
    private TextView totalMoney;
    private View cartLayout;
    private View contentLayout;
    private View progress;
    private View waitLayout;
    private View nullShoppingCartLayout;
    private GridView guessYouLikeGridView;
    private View delete;
    private XListView shoppingCartList;
    private CheckBox allCheck;
    private TextView balance;
    private PresenterShoppingCart presenterShoppingCart;
    private View moreClick;
    private RecyclerView recyclerView;
    private TextView lookElse;

    @Override
    public View prepareView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_shoppong_cart,container,false);
        waitLayout = view.findViewById(R.id.wait_progress_layout);
        progress = view.findViewById(R.id.progress);
        contentLayout = view.findViewById(R.id.content_layout);

        emptyView = (ViewGroup) view.findViewById(R.id.empty_view_ll);
        emptyImg = (ImageView) view.findViewById(R.id.empty_view_img);
        emptyTxt = (AutoFitSizeTextView) view.findViewById(R.id.empty_view_txt);
        // The listener runs only on a later tap, by which time prepareData should have created the
        // presenter.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenterShoppingCart.reLoadALLData();
            }
        });

        mEmptyViewUtil = new EmptyViewUtil((ViewGroup) contentLayout, emptyView, emptyImg, emptyTxt);

        shoppingCartList = (XListView) view.findViewById(R.id.shopping_cart_list);
        allCheck = (CheckBox) view.findViewById(R.id.select_all);
        balance = (TextView) view.findViewById(R.id.balance);
        delete = view.findViewById(R.id.delete);
        nullShoppingCartLayout = view.findViewById(R.id.null_shopping_cart);
        cartLayout = view.findViewById(R.id.cart_layout);
        totalMoney = (TextView) view.findViewById(R.id.total_money);
        back = view.findViewById(R.id.back);
        moreClick = view.findViewById(R.id.right_1_img_click);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_guess_you_like);
        // Hidden when the host is MainActivity and shown in any other activity.
        back.setVisibility(getActivity() instanceof MainActivity?View.GONE:View.VISIBLE);
        lookElse = (TextView) view.findViewById(R.id.look_else);
        // Pull-down refresh is on and pull-up loading is off, which is why onLoadMore has no body.
        shoppingCartList.setPullRefreshEnable(true);
        shoppingCartList.setPullLoadEnable(false);
        shoppingCartList.setXListViewListener(FragmentShoppingCart.this);
        return view;
    }

    @Override
    public void prepareData() {
        presenterShoppingCart = new PresenterShoppingCart(this);
    }

    /**
     * Invoked by the simple eventbus for posts tagged "reLoadData". The string argument is
     * ignored.
     */
    @Subscriber(tag = "reLoadData")
    public void refresh(String tag) {
        presenterShoppingCart.onRefresh();
    }

    @Override
    public void onloadData(View view) {
        // Starts the spinner before the presenter begins loading, so it shows during the first
        // fetch.
        StartAnimation.startRotate(getActivity(),progress);
        presenterShoppingCart.initiData();
        presenterShoppingCart.setOnClickListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenterShoppingCart.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Makes adapterScreen lay out the strip only on its first call for this instance.
     */
    private boolean isFirstIn = true;

    @Override
    public void adapterScreen() {
        // Returns early once the strip has been laid out and the screen size is known. If the
        // width is still unset, it is measured from the activity first.
        if (Contants.WIDTH_SCREEN>0&&!isFirstIn)return;
        if (Contants.WIDTH_SCREEN<=0)
            Contants.initiScreenParam(getActivity());

        // The cast applies to the whole expression, so the subtraction and /2 are integer and the
        // *1.6 is not. If dip2px(15) gives 45 on a 1080-pixel screen: (1080-45)/2 = 517, and
        // 517*1.6 truncates to 827.
        int width = (int)((Contants.WIDTH_SCREEN - Contants.dip2px(getActivity(), 15)) / 2*1.6);
        RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,width);
        int margin = Contants.dip2px(getActivity(), 5);
        // The side margins are 5 dp converted to pixels, but the bottom margin is a raw 5 pixels.
        params.setMargins(margin, 0, margin, 5);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        isFirstIn = false;
        // Recommendations scroll horizontally, and the strip is pinned to the bottom of its
        // RelativeLayout parent.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterShoppingCart.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Contants.cartSubmitOrderList is static, so it is nulled here for any code that reads it
        // after this fragment is gone.
        Contants.cartSubmitOrderList = null;
    }

    public View getMoreClick() {
        return moreClick;
    }

    public EmptyViewUtil getEmptyViewUtil() {
        return mEmptyViewUtil;
    }

    public View getBack() {
        return back;
    }

    public TextView getTotalMoney() {
        return totalMoney;
    }

    public View getCartLayout() {
        return cartLayout;
    }

    public BaseFragment getFragment() {
        return this;
    }

    public View getProgress() {
        return progress;
    }

    public View getWaitLayout() {
        return waitLayout;
    }

    public View getContentLayout() {
        return contentLayout;
    }

    @Override
    public View getNullShoppingCartLayout() {
        return nullShoppingCartLayout;
    }

    @Override
    public GridView getGuessYouLikeGridView() {
        return guessYouLikeGridView;
    }

    @Override
    public RecyclerView getGuessYouLikeRecycleView() {
        return recyclerView;
    }

    public View getDelete() {
        return delete;
    }

    public XListView getShoppingCartList() {
        return shoppingCartList;
    }

    public CheckBox getAllCheck() {
        return allCheck;
    }

    public TextView getBalance() {
        return balance;
    }

    public PresenterShoppingCart getPresenterShoppingCart() {
        return presenterShoppingCart;
    }

    public TextView getLookElse() {
        return lookElse;
    }

    /**
     * Called on a pull-down of the cart list. It does the same as the "reLoadData" event.
     */
    @Override
    public void onRefresh() {
        presenterShoppingCart.onRefresh();
    }

    /**
     * Pull-up loading is disabled in prepareView, so nothing is done here.
     */
    @Override
    public void onLoadMore() {

    }
}
