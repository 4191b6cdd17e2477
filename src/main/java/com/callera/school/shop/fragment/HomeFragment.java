/*
 * Runs the home tab. Views are looked up in initViews, clicks and scroll callbacks are wired in
 * initListeners, and loading starts from lazyLoad, which calls the presenter's start and then
 * loadHome. The presenter answers through the HomeView methods showHome and showCity, and showHome
 * hands each part of HomeData to its own section method, which shows, hides or leaves that
 * section. Taps open other activities, passing goods ids or a list type as extras, and a pull to
 * refresh runs the same load again. The presenter is created in onCreate and also handed to
 * BaseFragment, which cancels it on destroy.
 */
package com.callera.school.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callera.school.shop.R;
import com.callera.school.shop.activity.CouponListActivity;
import com.callera.school.shop.activity.GoodsDetailsActivity;
import com.callera.school.shop.activity.GoodsListActivity;
import com.callera.school.shop.activity.GoodsSlideActivity;
import com.callera.school.shop.activity.LocationActivity;
import com.callera.school.shop.activity.MsGoodsActivity;
import com.callera.school.shop.activity.PingPaiListActivity;
import com.callera.school.shop.activity.SearchActivity;
import com.callera.school.shop.api.ImageDisplay;
import com.callera.school.shop.api.PriceFormatter;
import com.callera.school.shop.bean.Goods;
import com.callera.school.shop.bean.Image;
import com.callera.school.shop.data.GoodsListType;
import com.callera.school.shop.data.HomeData;
import com.callera.school.shop.home.presenter.HomePresenterImpl;
import com.callera.school.shop.home.view.HomeView;
import com.callera.school.shop.support.ImageLoaderManager;
import com.callera.school.shop.view.GoodsAdapter;
import com.callera.school.shop.view.GoodsClickListener;
import com.callera.school.shop.view.NetImageLinearLayout;
import com.callera.school.shop.view.RushBuyCountDownTimerView;
import com.callera.school.shop.view.SlideShowView;
import com.callera.school.shop.view.pulltorefresh.OnScrollChangedListener;
import com.callera.school.shop.view.pulltorefresh.XScrollView;
import com.callera.school.shop.view.pulltorefresh.XScrollViewListener;
import com.common.util.CollectionUtils;
import com.common.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the HomeView the presenter reports to. It is also the GoodsClickListener given to every
 * GoodsAdapter built here, and both listeners of the scroll view.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeView, GoodsClickListener, OnScrollChangedListener, XScrollViewListener {
    private XScrollView scrollView;

    private View scrollToTopView;
    private View locationLayout;
    private TextView locationText;
    private ImageView searchView;

    private SlideShowView slideShow;
    private ImageView bannerView;
    private View todayTehuiLayout;
    private View pinPaiLayout;
    private View newPersonLayout;
    private View youHuiQuanLayout;
    private TextView toutiaoTitle;
    private ImageView promotionView;

    private View miaoShaRoot;
    private NetImageLinearLayout miaoShaLayout;
    private View miaoShaMoreText;
    private View miaoShaMoreIcon;
    private RushBuyCountDownTimerView miaoShaTimer;

    private View teBieRoot;
    private View teBieLayout;
    private ImageView teBieOne;
    private ImageView teBieTwo;
    private ImageView teBieThree;
    private View jiangJiaMore;
    private NetImageLinearLayout jiangJiaOne;
    private NetImageLinearLayout jiangJiaTwo;

    private LinearLayout dianNaoList;
    private View dianNaoMore;

    /**
     * Same object as the base class's presenter, kept with its concrete type so loadData can call
     * start and loadHome.
     */
    private HomePresenterImpl homePresenter;

    public HomeFragment() {
        super(MainTab.SHOU_YE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with this fragment as its view. setPresenter registers the same instance so
        // BaseFragment.onDestroy can cancel it.
        homePresenter = new HomePresenterImpl(this);
        setPresenter(homePresenter);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentLayout(R.layout.shouye_fragment);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);

        scrollView = (XScrollView) findView(R.id.xc_scrollview);
        // The section views come from a second layout, inflated with no parent and given to the
        // scroll view through setView; the section lookups below follow this call.
        scrollView.setView(LayoutInflater.from(getActivity()).inflate(R.layout.shouye_fragment_content, null));

        scrollToTopView = findView(R.id.iv_scroll_to_top);
        // Starts hidden. onScrollChanged shows it once the scroll passes the offset, and tapping
        // it hides it again.
        scrollToTopView.setVisibility(View.GONE);

        locationLayout = findView(R.id.ll_header_location_layout);
        locationText = (TextView) findView(R.id.tv_header_location);
        searchView = (ImageView) findView(R.id.iv_header_search_view);

        todayTehuiLayout = findView(R.id.ll_shouye_today_tehui);
        pinPaiLayout = findView(R.id.ll_shouye_pin_pai_ri);
        newPersonLayout = findView(R.id.ll_shouye_new_person);
        youHuiQuanLayout = findView(R.id.ll_shouye_you_hui_quan);

        slideShow = (SlideShowView) findView(R.id.sv_nearly_slideshowView);
        bannerView = (ImageView) findView(R.id.iv_banner);
        toutiaoTitle = (TextView) findView(R.id.tv_toutiao_title);
        promotionView = (ImageView) findView(R.id.iv_promotion);

        miaoShaRoot = findView(R.id.tab_home_miao_sha_root);
        miaoShaLayout = (NetImageLinearLayout) findView(R.id.ll_miao_sha_layout);
        miaoShaMoreText = findView(R.id.tv_shouye_miao_sha_more_text);
        miaoShaMoreIcon = findView(R.id.iv_shouye_miao_sha_more_icon);
        miaoShaTimer = (RushBuyCountDownTimerView) findView(R.id.rct_miao_sha_timerView);

        teBieRoot = findView(R.id.tab_home_te_bie_root);
        teBieLayout = findView(R.id.rl_shouye_te_bie_layout);
        teBieOne = (ImageView) findView(R.id.tab_shouye_te_bie_layout_one);
        teBieTwo = (ImageView) findView(R.id.tab_shouye_te_bie_layout_two);
        teBieThree = (ImageView) findView(R.id.tab_shouye_te_bie_layout_three);
        jiangJiaMore = findView(R.id.tab_shouye_jiang_jia_more);
        jiangJiaOne = (NetImageLinearLayout) findView(R.id.tab_shouye_jiang_jia_layout_one);
        jiangJiaTwo = (NetImageLinearLayout) findView(R.id.tab_shouye_jiang_jia_layout_two);

        dianNaoList = (LinearLayout) findView(R.id.rv_dian_nao_list);
        dianNaoMore = findView(R.id.tab_shouye_dian_nao_more);
    }

    @Override
    protected void initListeners() {
        scrollView.setPullRefreshEnable(true);
        // Only pull to refresh is on. With load more and auto load off, onLoadMore is left empty.
        scrollView.setPullLoadEnable(false);
        scrollView.setAutoLoadEnable(false);
        scrollView.setIxScrollListener(this);
        scrollView.setIXScrollViewListener(this);
        // Seeds the last-refresh label; finishRefresh replaces it after every refresh.
        scrollView.setRefreshTime(formatCurrentTime());

        scrollToTopView.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        searchView.setOnClickListener(this);

        todayTehuiLayout.setOnClickListener(this);
        pinPaiLayout.setOnClickListener(this);
        newPersonLayout.setOnClickListener(this);
        youHuiQuanLayout.setOnClickListener(this);

        miaoShaMoreText.setOnClickListener(this);
        miaoShaMoreIcon.setOnClickListener(this);

        teBieLayout.setOnClickListener(this);
        teBieOne.setOnClickListener(this);
        teBieTwo.setOnClickListener(this);
        teBieThree.setOnClickListener(this);
        jiangJiaMore.setOnClickListener(this);

        dianNaoMore.setOnClickListener(this);
    }

    private String formatCurrentTime() {
        // Month, day, hour and minute, zero-padded, with a 24-hour clock, in the default locale.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
                .format(new Date());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    protected void loadData() {
        // Runs on the first lazy load and again on every pull to refresh, so each refresh asks for
        // the whole home page.
        homePresenter.start();
        homePresenter.loadHome();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadData();
    }

    @Override
    public void showCity(String city) {
        locationText.setText(city);
    }

    @Override
    public void showHome(HomeData data) {
        // Each section gets its own part of the data and decides alone whether to show, hide or
        // leave its views.
        showBanners(data.carouselAds, data.banners, data.heads, data.promotions);
        showSeckills(data.seckills, data.sectime);
        showSpecials(data.specials);
        showSales(data.sales);
        showCategories(data.categorys);
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is still attached to an activity.
        return isAdded();
    }

    public void showBanners(List<Image> slideShowImages, List<Image> bannerImages, List<Image> headAds, List<Image> promotionAds){
        // The slideshow gets the whole list unchecked. The other three places use only the first
        // item of their list and keep their old content when that list is empty.
        slideShow.setItems(slideShowImages);

        if(CollectionUtils.isNotEmpty(bannerImages)){
            ImageDisplay.display(bannerView, bannerImages.get(0).getImgUrl());
        }

        if(CollectionUtils.isNotEmpty(headAds)){
            toutiaoTitle.setText(headAds.get(0).getTitle());
        }

        if(CollectionUtils.isNotEmpty(promotionAds)){
            ImageDisplay.display(promotionView, promotionAds.get(0).getImgUrl());
        }
    }

    public void showSeckills(List<Goods> list, long sectime){
        if(CollectionUtils.isNotEmpty(list)) {
            // Marks each item as TYPE_MIAO_SHA so that onGoodsClick, reached through the adapter,
            // adds key_new_or_ms as true.
            for (Goods goods : list){
                goods.setType(Goods.TYPE_MIAO_SHA);
            }
            miaoShaRoot.setVisibility(View.VISIBLE);
            miaoShaLayout.setAdapter(new GoodsAdapter(getActivity(), list, this));
            // The timer is set from sectime and then started. With an empty list the whole section
            // is hidden and the timer is not touched.
            miaoShaTimer.setTime(sectime);
            miaoShaTimer.startTimer();
        } else {
            miaoShaRoot.setVisibility(View.GONE);
        }
    }

    public void showSpecials(List<Goods> list){
        // Needs exactly three items, one per image; with any other count the section is hidden.
        // Each image's tag holds its Goods so onClick can open it.
        if(CollectionUtils.size(list) == 3) {
            teBieRoot.setVisibility(View.VISIBLE);
            teBieOne.setTag(list.get(0));
            ImageDisplay.display(teBieOne, list.get(0).getFirstImgUrl());
            teBieTwo.setTag(list.get(1));
            ImageDisplay.display(teBieTwo, list.get(1).getFirstImgUrl());
            teBieThree.setTag(list.get(2));
            ImageDisplay.display(teBieThree, list.get(2).getFirstImgUrl());
        } else {
            teBieRoot.setVisibility(View.GONE);
        }
    }

    public void showSales(List<Goods> list){
        // Needs exactly four items. With any other count both rows keep whatever adapters they
        // had, and nothing is hidden.
        if(CollectionUtils.size(list) == 4) {
            // Items are split across the two rows: 0 and 2 in the first, 1 and 3 in the second.
            List<Goods> goodsList01 = new ArrayList<>();
            goodsList01.add(list.get(0));
            goodsList01.add(list.get(2));
            List<Goods> goodsList02 = new ArrayList<>();
            goodsList02.add(list.get(1));
            goodsList02.add(list.get(3));
            jiangJiaOne.setAdapter(new GoodsAdapter(getActivity(), goodsList01, this));
            jiangJiaTwo.setAdapter(new GoodsAdapter(getActivity(), goodsList02, this));
        }
    }

    public void showCategories(List<Goods> dianNaoList){
        // The parameter shadows the field, hence this.dianNaoList. Old rows are removed first so a
        // refresh replaces the list instead of adding to it, and an empty list leaves no rows.
        this.dianNaoList.removeAllViews();
        if(CollectionUtils.isNotEmpty(dianNaoList)){
            int count = dianNaoList.size();
            for(int i = 0; i < count; i++){
                addDianNaoItem(dianNaoList.get(i), i);
            }
        }
    }

    private void addDianNaoItem(final Goods goods, int pos){
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.goods_horizontal_layout_dian_nao_item, dianNaoList, false);
        // Shows a rank one higher than the index, and only the first row gets the red badge. For
        // example, pos 0 shows 1 on red and pos 2 shows 3 on grey.
        ViewUtils.setText(itemView, R.id.tv_common_point, String.valueOf(pos + 1));
        ViewUtils.setBackgroundResource(itemView, R.id.tv_common_point, pos == 0 ? R.drawable.common_point_red_bg : R.drawable.common_point_grey_bg);

        ImageLoaderManager imageLoaderManager= ImageLoaderManager.getInstance();
        // Unlike the other sections, these images go through ImageLoaderManager with its shared
        // display options rather than ImageDisplay.
        imageLoaderManager.getImageLoader().displayImage(goods.getFirstImgUrl(), (ImageView) ViewUtils.findView(itemView, R.id.image), imageLoaderManager.getDisplayOptions());

        // The ll_dian_nao_layout part of the item layout is hidden in every row.
        ViewUtils.setVisibility(itemView, R.id.ll_dian_nao_layout, View.GONE);
        ViewUtils.setText(itemView, R.id.name, goods.getTitle());
        ViewUtils.setText(itemView, R.id.desc, goods.getMap());

        ViewUtils.setText(itemView, R.id.price, PriceFormatter.format(goods.getAgentPrice()));
        // Opens the details screen with only the goods id; unlike onGoodsClick, it never adds
        // key_new_or_ms.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                intent.putExtra("key_goods_id", goods.getId());
                startActivity(intent);
            }
        });
        dianNaoList.addView(itemView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_scroll_to_top:
                // Hides the button at once instead of waiting for onScrollChanged to report the
                // top.
                scrollView.smoothScrollTo(0,0);
                scrollToTopView.setVisibility(View.GONE);
                break;

            case R.id.ll_shouye_today_tehui:
                startActivity(new Intent(getActivity(), GoodsSlideActivity.class));
                break;

            case R.id.ll_shouye_pin_pai_ri:
                startActivity(new Intent(getActivity(), PingPaiListActivity.class));
                break;

            case R.id.ll_shouye_new_person:
                openGoodsList(GoodsListType.NEW_PERSON);
                break;

            case R.id.ll_shouye_you_hui_quan:
                startActivity(new Intent(getActivity(), CouponListActivity.class));
                break;

            case R.id.ll_header_location_layout:
                startActivity(new Intent(getActivity(), LocationActivity.class));
                break;

            case R.id.iv_header_search_view:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;

            case R.id.tab_shouye_dian_nao_more:
                openGoodsList(GoodsListType.DIAN_NAO);
                break;

            case R.id.tab_shouye_jiang_jia_more:
                openGoodsList(GoodsListType.JIANG_JIA_ZUI_DUO);
                break;
            case R.id.iv_shouye_miao_sha_more_icon:
            case R.id.tv_shouye_miao_sha_more_text:
                startActivity(new Intent(getActivity(), MsGoodsActivity.class));
                break;

            case R.id.rl_shouye_te_bie_layout:
                openGoodsList(GoodsListType.TE_BIE_TUI_JIAN);
                break;

            case R.id.tab_shouye_te_bie_layout_one:
            case R.id.tab_shouye_te_bie_layout_two:
            case R.id.tab_shouye_te_bie_layout_three:
                // Tags are set only when showSpecials got three items, so a tap before then does
                // nothing.
                if(v.getTag() instanceof Goods){
                    onGoodsClick((Goods) v.getTag());
                }
                break;
            default:

                break;
        }
    }

    private void openGoodsList(GoodsListType type){
        Intent intent = new Intent(getActivity(), GoodsListActivity.class);
        // The type is sent as its ordinal, so reordering GoodsListType changes the number sent for
        // each type.
        intent.putExtra("key_list_type", type.ordinal());
        startActivity(intent);
    }

    @Override
    public void onGoodsClick(Goods goods) {
        Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
        intent.putExtra("key_goods_id", goods.getId());
        // key_new_or_ms is added only when the goods has a type: true for items marked in
        // showSeckills, false for other types. Untyped goods send the id alone.
        if (goods.getType()!=null){
            intent.putExtra("key_new_or_ms", goods.getType() == Goods.TYPE_MIAO_SHA);
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        loadData();
        // The spinner is stopped after a fixed 400 ms, not when the presenter answers, so it may
        // close before the new data is shown.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, 400);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Stops both indicators, though load more is off, and stamps the label with the current time.
     */
    final void finishRefresh() {
        scrollView.stopRefresh();
        scrollView.stopLoadMore();
        scrollView.setRefreshTime(formatCurrentTime());
    }

    @Override
    public void onScrollChanged(int scrollY) {
        // The offset is read from resources on every call. For example, with an offset of 300 px,
        // scrollY 301 shows the button and 300 hides it.
        int scrollToTopOffset = getResources().getDimensionPixelSize(R.dimen.tab_shouye_scroll_to_top_offset);
        scrollToTopView.setVisibility(scrollY > scrollToTopOffset ? View.VISIBLE : View.GONE);
    }
}
