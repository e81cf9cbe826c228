/*
 * Collects a review for an order: each product's comment level and text from the list adapter,
 * plus four 1-to-5 star ratings entered by tapping on star rows. initView builds the content view
 * and inflates one star row per rating. The setGradualLayout methods size each row and attach a
 * touch listener that turns the tap position into a score. On submit, onLoadConfirmInfo checks
 * that every product and all four rows are rated, then posts everything to the add-comment
 * endpoint. AddCommentHandler closes the page on success.
 */
package com.ixdazo.activity.user_shopping_info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterComment;
import com.ixdazo.bean.BeanOrder;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.XScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单评论页面
 */
public class OrderCommentActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private ListView listView;
    private View viewContentOne, viewContenTwo, viewContentThree, viewContentFour;
    private ImageView fiveStartOne, fiveStartTwo, fiveStartThree, fiveStartFour;
    private LinearLayout fourStartContent, firstStartContent,
            secondStartContent, thirdStartContent;
    /**
     * The products under review, taken from the "judge" intent extra. Each item carries its own
     * comment level and comment text, and the submit step reads both back.
     */
    private List<BeanOrder> orderList;
    private AdapterComment adapter;
    private TextView confirmEvaluate;
    private ImageView imgBack;
    private XScrollView scrollView;
    /**
     * Scores for the four star rows. Each becomes 1 to 5 once its row is pressed. The field
     * default 0 means the row has not been rated, and that blocks submission.
     */
    int scoreOne, scoreTwo, scoreThree, scoreFour;
    private DialogProgress progress;
    //五星评分
    private int fiveAverageOne, fiveAverageTwo, fiveAverageThree, fiveAverageFour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_display_goods);
        /** 修改状态栏颜色  */
        StatusBarUtils.setStatusBarTrans(this);
        Intent intent = getIntent();
        // Views are set up only when the extra is present. Without it, initView never runs and no
        // click or touch listener is attached.
        if (intent != null && intent.getSerializableExtra("judge") != null) {
            orderList = intent.getParcelableArrayListExtra("judge");
            initView();
        }
    }

    private void initView() {

        scrollView = (XScrollView) findViewById(R.id.scrollView_discuss);
        // Pull-to-refresh and load-more are turned off, so the scroll view only hosts the static
        // content view set at the end of initView.
        scrollView.setPullRefreshEnable(false);
        scrollView.setPullLoadEnable(false);

        // This content view is inflated without a parent and handed to the scroll view by setView.
        // The list, the star containers and the confirm button are all looked up inside it, not in
        // the activity layout.
        View view = LayoutInflater.from(this).inflate(R.layout.content_commentactivity_scrollview, null);

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.listView_discuss_goods);
        adapter = new AdapterComment(this, orderList);
        listView.setAdapter(adapter);


        firstStartContent = (LinearLayout) view.findViewById(R.id.first_start_content);
        secondStartContent = (LinearLayout) view.findViewById(R.id.second_start_content);
        thirdStartContent = (LinearLayout) view.findViewById(R.id.three_start_content);
        fourStartContent = (LinearLayout) view.findViewById(R.id.four_start_content);

        // Four separate inflations are needed because one view instance can be added to only one
        // parent container.
        viewContentOne = LayoutInflater.from(this).inflate(R.layout.content_evaluatedisplaygoods_start, null);
        viewContenTwo = LayoutInflater.from(this).inflate(R.layout.content_evaluatedisplaygoods_start, null);
        viewContentThree = LayoutInflater.from(this).inflate(R.layout.content_evaluatedisplaygoods_start, null);
        viewContentFour = LayoutInflater.from(this).inflate(R.layout.content_evaluatedisplaygoods_start, null);

        fiveStartOne = (ImageView) viewContentOne.findViewById(R.id.five_start);
        fiveStartTwo = (ImageView) viewContenTwo.findViewById(R.id.five_start);
        fiveStartThree = (ImageView) viewContentThree.findViewById(R.id.five_start);
        fiveStartFour = (ImageView) viewContentFour.findViewById(R.id.five_start);

        firstStartContent.addView(viewContentOne);
        secondStartContent.addView(viewContenTwo);
        thirdStartContent.addView(viewContentThree);
        fourStartContent.addView(viewContentFour);

        // Each row gets its own slice width and its own touch listener, so the four ratings are
        // tracked independently in scoreOne to scoreFour.
        setGradualLayoutOne(viewContentOne);
        setGradualLayoutTwo(viewContenTwo);
        setGradualLayoutThree(viewContentThree);
        setGradualLayoutFour(viewContentFour);

        confirmEvaluate = (TextView) view.findViewById(R.id.confirm_evaluate);
        confirmEvaluate.setClickable(true);
        confirmEvaluate.setOnClickListener(this);
        scrollView.setView(view);
    }

    @Override
    public void adapterScreen() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                OrderCommentActivity.this.finish();
                break;
            case R.id.confirm_evaluate:
                onLoadConfirmInfo();
                break;
        }
    }

    private void onLoadConfirmInfo() {
        boolean isComment = true;
        // A comment level of -2 on any item stops submission before any request is sent. The loop
        // bound comes from the adapter count while the items are read from orderList, so the two
        // must stay the same length.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (-2 == orderList.get(i).getCommentLevel()) {
                isComment = false;
                break;
            }
        }

        // Submission also requires all four star rows to have been pressed. Otherwise a toast asks
        // for a complete review and nothing is posted.
        if (isComment && (scoreOne != 0 && scoreTwo != 0 && scoreThree != 0 && scoreFour != 0)) {
            // A new progress dialog is created for each submission; AddCommentHandler dismisses it
            // when the reply arrives.
            progress = new DialogProgress(OrderCommentActivity.this);
            progress.show();
            Map<String, String> map = new HashMap<>();
            // The order id is taken from the first item only, so all items are expected to belong
            // to one order.
            map.put("order_id", String.valueOf(orderList.get(0).getOrderId()));
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                // Per-item fields are numbered by list position: g0 and comment_text0 for the
                // first item, g1 and comment_text1 for the second, and so on.
                map.put("g" + i, orderList.get(i).getCommentLevel() + "");
                map.put("comment_text" + i, String.valueOf(orderList.get(i).getComment()));
            }

            // The four star scores are sent as snuma to snumd, in row order one to four.
            map.put("snuma", String.valueOf(scoreOne));
            map.put("snumb", String.valueOf(scoreTwo));
            map.put("snumc", String.valueOf(scoreThree));
            map.put("snumd", String.valueOf(scoreFour));
            HttpPostMap postMap = new HttpPostMap(OrderCommentActivity.this, "api.php?ctl=Goods&met=addComment&typ=json", map);
            postMap.postBackInMain(new AddCommentHandler());
        } else {
            Contants.showToast(OrderCommentActivity.this, "请输入完整评价");
        }
    }

    /**
     * Measures the row with unspecified specs, which gives its natural content width even before
     * layout, then splits that width into six equal integer slices. OneOnTouch maps the first five
     * slices to scores. For example, a 300 px row gives 50 px slices, and a 305 px row also gives
     * 50 because the division truncates.
     */
    private void setGradualLayoutOne(View view) {
        if (view != null) {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            int searchWidthOne = view.getMeasuredWidth();
            fiveAverageOne = searchWidthOne / 6;
            view.setOnTouchListener(new OneOnTouch());
        }

    }

    /**
     * Same measurement as setGradualLayoutOne, applied to the second row and feeding TwoOnTouch.
     */
    private void setGradualLayoutTwo(View view) {
        if (view != null) {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            int searchWidthTwo = view.getMeasuredWidth();
            fiveAverageTwo = searchWidthTwo / 6;
            view.setOnTouchListener(new TwoOnTouch());

        }
    }

    /**
     * Same measurement as setGradualLayoutOne, applied to the third row and feeding ThreeOnTouch.
     */
    private void setGradualLayoutThree(View view) {
        if (view != null) {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            int searchWidthThree = view.getMeasuredWidth();
            fiveAverageThree = searchWidthThree / 6;
            view.setOnTouchListener(new ThreeOnTouch());
        }
    }

    /**
     * Same measurement as setGradualLayoutOne, applied to the fourth row and feeding FourOnTouch.
     */
    private void setGradualLayoutFour(View view) {
        if (view != null) {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            int searchWidthFour = view.getMeasuredWidth();
            fiveAverageFour = searchWidthFour / 6;
            view.setOnTouchListener(new FourOnTouch());
        }
    }

    /**
     * Turns a press on the first row into a score by slice. With a 50 px slice, an x of 0 to 49
     * gives 1, 100 to 149 gives 3, and 200 to 249 gives 5. A press at or beyond five slices
     * matches no branch, so the previous score and image stay. Only ACTION_DOWN changes anything,
     * but every event is consumed by returning true.
     */
    private class OneOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                if (x < fiveAverageOne) {
                    fiveStartOne.setBackgroundResource(R.mipmap.start_one_red);
                    scoreOne = 1;
                } else if (x < fiveAverageOne * 2 && x >= fiveAverageOne) {
                    fiveStartOne.setBackgroundResource(R.mipmap.start_two_red);
                    scoreOne = 2;
                } else if (x < fiveAverageOne * 3 && x >= fiveAverageOne * 2) {
                    fiveStartOne.setBackgroundResource(R.mipmap.start_three_red);
                    scoreOne = 3;
                } else if (x < fiveAverageOne * 4 && x >= fiveAverageOne * 3) {
                    fiveStartOne.setBackgroundResource(R.mipmap.start_four_red);
                    scoreOne = 4;
                } else if (x < fiveAverageOne * 5 && x >= fiveAverageOne * 4) {
                    fiveStartOne.setBackgroundResource(R.mipmap.start_five_red);
                    scoreOne = 5;
                }
                // Redraws the star image after its background resource may have been swapped to
                // the one matching the new score.
                fiveStartOne.invalidate();
            }
            return true;
        }
    }

    /**
     * Uses the same slice mapping as OneOnTouch, but with fiveAverageTwo, writing scoreTwo and the
     * second row's star image.
     */
    private class TwoOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                if (x < fiveAverageTwo) {
                    fiveStartTwo.setBackgroundResource(R.mipmap.start_one_red);
                    scoreTwo = 1;
                } else if (x < fiveAverageTwo * 2 && x >= fiveAverageTwo) {
                    fiveStartTwo.setBackgroundResource(R.mipmap.start_two_red);
                    scoreTwo = 2;
                } else if (x < fiveAverageTwo * 3 && x >= fiveAverageTwo * 2) {
                    fiveStartTwo.setBackgroundResource(R.mipmap.start_three_red);
                    scoreTwo = 3;
                } else if (x < fiveAverageTwo * 4 && x >= fiveAverageTwo * 3) {
                    fiveStartTwo.setBackgroundResource(R.mipmap.start_four_red);
                    scoreTwo = 4;
                } else if (x < fiveAverageTwo * 5 && x >= fiveAverageTwo * 4) {
                    fiveStartTwo.setBackgroundResource(R.mipmap.start_five_red);
                    scoreTwo = 5;
                }
                fiveStartTwo.invalidate();
            }
            return true;
        }
    }

    /**
     * Uses the same slice mapping as OneOnTouch, but with fiveAverageThree, writing scoreThree and
     * the third row's star image.
     */
    private class ThreeOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                if (x < fiveAverageThree) {
                    fiveStartThree.setBackgroundResource(R.mipmap.start_one_red);
                    scoreThree = 1;
                } else if (x < fiveAverageThree * 2 && x >= fiveAverageThree) {
                    fiveStartThree.setBackgroundResource(R.mipmap.start_two_red);
                    scoreThree = 2;
                } else if (x < fiveAverageThree * 3 && x >= fiveAverageThree * 2) {
                    fiveStartThree.setBackgroundResource(R.mipmap.start_three_red);
                    scoreThree = 3;
                } else if (x < fiveAverageThree * 4 && x >= fiveAverageThree * 3) {
                    fiveStartThree.setBackgroundResource(R.mipmap.start_four_red);
                    scoreThree = 4;
                } else if (x < fiveAverageThree * 5 && x >= fiveAverageThree * 4) {
                    fiveStartThree.setBackgroundResource(R.mipmap.start_five_red);
                    scoreThree = 5;
                }
                fiveStartThree.invalidate();
            }
            return true;
        }
    }

    /**
     * Uses the same slice mapping as OneOnTouch, but with fiveAverageFour, writing scoreFour and
     * the fourth row's star image.
     */
    private class FourOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                if (x < fiveAverageFour) {
                    fiveStartFour.setBackgroundResource(R.mipmap.start_one_red);
                    scoreFour = 1;
                } else if (x < fiveAverageFour * 2 && x >= fiveAverageFour) {
                    fiveStartFour.setBackgroundResource(R.mipmap.start_two_red);
                    scoreFour = 2;
                } else if (x < fiveAverageFour * 3 && x >= fiveAverageFour * 2) {
                    fiveStartFour.setBackgroundResource(R.mipmap.start_three_red);
                    scoreFour = 3;
                } else if (x < fiveAverageFour * 4 && x >= fiveAverageFour * 3) {
                    fiveStartFour.setBackgroundResource(R.mipmap.start_four_red);
                    scoreFour = 4;
                } else if (x < fiveAverageFour * 5 && x >= fiveAverageFour * 4) {
                    fiveStartFour.setBackgroundResource(R.mipmap.start_five_red);
                    scoreFour = 5;
                }
                fiveStartFour.invalidate();
            }
            return true;
        }
    }

    /**
     * Consumes every event passed to it without acting on it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Dismisses the progress dialog whatever the outcome, then checks the reply status with
     * ParseJson.parseStatus. On success it sets the shared flag Contants.FRESH_ORDER_LIST and
     * closes the page. On failure it shows a toast and leaves the page and its ratings in place
     * for another attempt.
     */
    private class AddCommentHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (progress != null)
                progress.dismiss();
            if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
                Contants.showToast(getApplicationContext(), "评论成功");
                Contants.FRESH_ORDER_LIST = true;
                OrderCommentActivity.this.finish();
            } else
                Contants.showToast(getApplicationContext(), "评论失败");
        }
    }
}
