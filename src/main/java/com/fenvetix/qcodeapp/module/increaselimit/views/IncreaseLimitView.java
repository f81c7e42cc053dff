/*
 * Drives a two-tab limit-upgrade screen: a radio group sits above a pager that holds an acquiring
 * page and a drawing page, each inflated from its own layout, and a transition layout can be shown
 * in the pager's place. The constructor binds the views, builds both pages and then attaches
 * listeners. Checking a tab moves the pager and sets currentTab. Selecting a page recolours the
 * tabs, checks the matching radio button and asks the listener to refresh "acquires" or "drawing".
 * The host sends data through updateAcquires and updateDrawing. These turn quota strings, upgrade
 * status and upgrade way into texts and colours, and when step is "58" they set each face and card
 * entry to authenticate, upgrade or upgraded.
 */
package com.fenvetix.qcodeapp.module.increaselimit.views;

import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.increaselimit.models.net.bean.AcquiresBean;
import com.fenvetix.qcodeapp.module.increaselimit.models.net.bean.DrawingBean;
import com.fenvetix.qcodeapp.module.merchantentry.views.ViewPagerAdapter;
import com.fenvetix.qcodeapp.widget.CustomViewPager;
import com.fenvetix.qcodeapp.widget.TransitionLayout;

import java.util.ArrayList;
import java.util.List;

public class IncreaseLimitView {
    @BindView(R.id.activity_increase_limit_transition)
    TransitionLayout transition;
    @BindView(R.id.activity_increase_limit_rg)
    RadioGroup rgIncreaseLimit;
    @BindView(R.id.activity_increase_limit_acquires)
    RadioButton rbAcquires;
    @BindView(R.id.activity_increase_limit_drawing)
    RadioButton rbDrawing;
    @BindView(R.id.activity_increase_limit_viewpager)
    CustomViewPager vpIncreaseLimit;
    private final BaseActivity activity;
    private final LayoutInflater inflater;

    /**
     * The fields from here to drawingNod0 point into the two inflated pages and stay null until
     * bindViews runs from initView.
     */
    private TextView acquiresMerName;
    private LinearLayout acquiresChange;
    private TextView acquiresQuota;
    private TextView acquiresStatus;
    private LinearLayout acquiresMerType;
    private LinearLayout acquiresFace;
    private LinearLayout acquiresCredit;
    private TextView acquiresFaceText;
    private TextView acquiresCreditText;
    private TextView drawingMerName;
    private LinearLayout drawingChange;
    private TextView drawingQuota;
    private TextView drawingStatus;
    private LinearLayout drawingMerType;
    private LinearLayout drawingFace;
    private LinearLayout drawingCredit;
    private TextView drawingFaceText;
    private TextView drawingCreditText;
    private TextView drawingNod0;
    /**
     * Holds 1 for the acquiring tab and 2 for the drawing tab. It starts at 1 to match the page
     * and radio button chosen in initView, and getCurrentTab returns it as a string.
     */
    private int currentTab = 1;


    /**
     * The order matters. ButterKnife.bind fills transition before its reload listener is set.
     * initView must run before bindListeners, because bindListeners attaches click handlers to
     * acquiresFace and the other page widgets, which bindViews only assigns inside initView;
     * swapping the two calls would throw a NullPointerException.
     */
    public IncreaseLimitView(BaseActivity activity, IncreaseLimitListener listener, TransitionLayout.ReloadListener reloadListener) {
        ButterKnife.bind(this, activity);
        this.activity = activity;
        this.listener = listener;
        inflater = activity.getLayoutInflater();
        transition.setReloadListener(reloadListener);
        initView();
        bindListeners();
    }

    private void initView() {
        activity.setTitle(activity.getString(R.string.title_increase_limit));
        // Inflating with attachToRoot false returns detached views. ButterKnife.bind on the
        // activity cannot reach their children, so bindViews looks them up by hand.
        final View acquiresView = inflater.inflate(R.layout.viewpager_increase_limit_acquires, vpIncreaseLimit, false);
        final View drawingView = inflater.inflate(R.layout.viewpager_increase_limit_drawing, vpIncreaseLimit, false);
        List<View> views = new ArrayList<View>();
        views.add(acquiresView);
        views.add(drawingView);
        bindViews(acquiresView, drawingView);
        // The list order fixes the page indexes: 0 is acquiring and 1 is drawing. onPageSelected
        // and tabCheckListener rely on these same indexes.
        vpIncreaseLimit.setAdapter(new ViewPagerAdapter(views));
        // These two calls run before bindListeners attaches the page and tab listeners. As a
        // result, construction neither triggers onPageSelected nor calls listener.refresh, and
        // currentTab keeps its initial 1.
        vpIncreaseLimit.setCurrentItem(0);
        rgIncreaseLimit.check(R.id.activity_increase_limit_acquires);
    }

    private void bindListeners() {
        rgIncreaseLimit.setOnCheckedChangeListener(tabCheckListener);
        vpIncreaseLimit.addOnPageChangeListener(pageChangeListener);
        acquiresFace.setOnClickListener(onClickListener);
        acquiresCredit.setOnClickListener(onClickListener);
        acquiresChange.setOnClickListener(onClickListener);
        drawingFace.setOnClickListener(onClickListener);
        drawingCredit.setOnClickListener(onClickListener);
        drawingChange.setOnClickListener(onClickListener);
    }

    private void bindViews(View acquiresView, View drawingView) {
        acquiresMerName = (TextView) acquiresView.findViewById(R.id.viewpager_increase_limit_acquires_mer_name);
        acquiresChange = (LinearLayout) acquiresView.findViewById(R.id.viewpager_increase_limit_acquires_change);
        acquiresQuota = (TextView) acquiresView.findViewById(R.id.viewpager_increase_limit_acquires_quota);
        acquiresStatus = (TextView) acquiresView.findViewById(R.id.viewpager_increase_limit_acquires_status);
        acquiresMerType = (LinearLayout) acquiresView.findViewById(R.id.viewpager_increase_limit_acquire_mer_type);
        acquiresFace = (LinearLayout) acquiresView.findViewById(R.id.viewpager_increase_limit_acquires_face);
        acquiresCredit = (LinearLayout) acquiresView.findViewById(R.id.viewpager_increase_limit_acquires_credit);
        acquiresFaceText = (TextView) acquiresView.findViewById(R.id.viewpager_increase_limit_acquires_face_text);
        acquiresCreditText = (TextView) acquiresView.findViewById(R.id.viewpager_increase_limit_acquires_credit_text);
        drawingMerName = (TextView) drawingView.findViewById(R.id.viewpager_increase_limit_drawing_mer_name);
        drawingChange = (LinearLayout) drawingView.findViewById(R.id.viewpager_increase_limit_drawing_change);
        drawingQuota = (TextView) drawingView.findViewById(R.id.viewpager_increase_limit_drawing_quota);
        drawingStatus = (TextView) drawingView.findViewById(R.id.viewpager_increase_limit_drawing_status);
        drawingMerType = (LinearLayout) drawingView.findViewById(R.id.viewpager_increase_limit_drawing_mer_type);
        drawingFace = (LinearLayout) drawingView.findViewById(R.id.viewpager_increase_limit_drawing_face);
        drawingCredit = (LinearLayout) drawingView.findViewById(R.id.viewpager_increase_limit_drawing_credit);
        drawingFaceText = (TextView) drawingView.findViewById(R.id.viewpager_increase_limit_drawing_face_text);
        drawingCreditText = (TextView) drawingView.findViewById(R.id.viewpager_increase_limit_drawing_credit_text);
        drawingNod0 = (TextView) drawingView.findViewById(R.id.viewpager_increase_limit_drawing_nod0);
    }

    /**
     * Fills the acquiring page. The quota shows in red only when both limits are non-empty. For
     * example, a single limit of "500" and a day limit of "5000" display as "500" plus the
     * one-times text, then "5000" plus the one-day text. Otherwise the page shows the null text in
     * grey. step must not be null, because equals is called on it.
     */
    public void updateAcquires(AcquiresBean acquiresBean, String step) {
        //收款限额
        String receivPerSingleLimit = acquiresBean.getReceivPerSingleLimit();
        String receivPerDayLimit = acquiresBean.getReceivPerDayLimit();
        if (!StringUtils.isEmpty(receivPerDayLimit) && !StringUtils.isEmpty(receivPerSingleLimit)) {
            acquiresQuota.setTextColor(ContextCompat.getColor(activity, R.color.red_fc));
            acquiresQuota.setText(receivPerSingleLimit
                    + getString(R.string.increase_limit_one_times)
                    + receivPerDayLimit
                    + getString(R.string.increase_limit_one_day));
        } else {
            acquiresQuota.setText(getString(R.string.increase_limit_null));
            acquiresQuota.setTextColor(Color.parseColor("#999999"));
        }
        //升级状态
        String acquiresStatusValue = acquiresBean.getAcquiresStatus();
        //判断3种升级状态，（升级中，升级成功，升级失败）
        //升级方式
        String upGradeWay = acquiresBean.getUpGradeWay();

        // A missing status and the literal text "null" both take the else branch. A status other
        // than the three handled values, or any status with a null upGradeWay, leaves
        // acquiresStatus text unchanged from the previous update.
        if (acquiresStatusValue != null && !acquiresStatusValue.equals("null")) {
            if (acquiresStatusValue.equals("UPGRADE_SUCCESS")) {
                //升级成功
                if (upGradeWay != null) {
                    // An unknown upgrade way falls to default and gets the generic message for
                    // that status.
                    switch (upGradeWay) {
                        case "CARD":
                            //升级方式 (如果方式为信用卡)
                            acquiresStatus.setText(getString(R.string.increase_limit_credit_success));
                            break;
                        //升级方式 (如果方式为人脸识别)
                        case "FACE":
                            acquiresStatus.setText(getString(R.string.increase_limit_face_success));
                            break;
                        //升级方式 (如果方式为人脸识别和信用卡一起升级)
                        case "FACE_PLUS_CARD":
                            acquiresStatus.setText(getString(R.string.increase_limit_face_and_credit_success));
                            break;
                        default:
                            acquiresStatus.setText(getString(R.string.increase_limit_success));
                            break;
                    }
                }
            } else if (acquiresStatusValue.equals("UPGRADING")) {
                //升级中
                if (upGradeWay != null) {
                    switch (upGradeWay) {
                        case "CARD":
                            //升级方式 (如果方式为信用卡)
                            acquiresStatus.setText(getString(R.string.increase_limit_credit_upgrading));
                            break;
                        //升级方式 (如果方式为人脸识别)
                        case "FACE":
                            acquiresStatus.setText(getString(R.string.increase_limit_face_upgrading));
                            break;
                        //升级方式 (如果方式为人脸识别和信用卡一起升级)
                        case "FACE_PLUS_CARD":
                            acquiresStatus.setText(getString(R.string.increase_limit_face_and_credit_upgrading));
                            break;
                        default:
                            acquiresStatus.setText(getString(R.string.increase_limit_upgrading));
                            break;
                    }
                }
            } else if (acquiresStatusValue.equals("UPGRADE_FAIL")) {
                //升级失败
                if (upGradeWay != null) {
                    switch (upGradeWay) {
                        case "CARD":
                            acquiresStatus.setText(getString(R.string.increase_limit_credit_up_grad_fail));
                            //升级方式 (如果方式为信用卡)
                            break;
                        //升级方式 (如果方式为人脸识别)
                        case "FACE":
                            acquiresStatus.setText(getString(R.string.increase_limit_face_up_grad_fail));
                            break;
                            //升级方式 (如果方式为人脸识别和信用卡一起升级)
                        case "FACE_PLUS_CARD":
                            acquiresStatus.setText(getString(R.string.increase_limit_face_and_credit_up_grad_fail));
                            break;
                        default:
                            acquiresStatus.setText(getString(R.string.increase_limit_up_grad_fail));
                            break;
                    }
                }
            }

        } else {
            acquiresStatus.setText(getString(R.string.increase_limit_null));
            //升级状态为空时按 "null" 处理，避免后续比较时空指针
            if (acquiresStatusValue == null) {
                acquiresStatusValue = "null";
            }
        }
        //仅当 step 为 "58" 时更新人脸识别、信用卡入口状态
        if (step.equals("58")) {
            // Each entry has three states. If not authenticated it goes to authenticate (enabled,
            // blue). If authenticated and upgraded it shows upgraded (disabled, grey). If
            // authenticated but not upgraded it goes to upgrade (enabled, blue).
            if (!acquiresBean.isFaceAuth()) {
                setToAuthenticate(acquiresFace, acquiresFaceText);
            } else if (acquiresBean.isFaceUpgrade()) {
                setUpgraded(acquiresFace, acquiresFaceText);
            } else {
                setToUpgrade(acquiresFace, acquiresFaceText);
            }
            if (!acquiresBean.isCardAuth()) {
                setToAuthenticate(acquiresCredit, acquiresCreditText);
            } else if (acquiresBean.isCardUpgrade()) {
                setUpgraded(acquiresCredit, acquiresCreditText);
            } else {
                setToUpgrade(acquiresCredit, acquiresCreditText);
            }

            // This runs after the per-entry states, so while the status is upgrading it overrides
            // them and disables both entries even if setToAuthenticate or setToUpgrade has just
            // enabled them.
            if (acquiresStatusValue.equals("UPGRADING")) {
                //升级中
                //设置是否置灰（开通，信用卡）
                acquiresCredit.setEnabled(false);
                acquiresFace.setEnabled(false);
                acquiresCreditText.setTextColor(Color.parseColor("#999999"));
                acquiresFaceText.setTextColor(Color.parseColor("#999999"));
            }

        }
    }

    public void hideAcquiresMerType() {
        acquiresMerType.setVisibility(View.GONE);
    }

    public void showAcquiresMerType() {
        acquiresMerType.setVisibility(View.VISIBLE);
    }

    public void setMerName(String merName) {
        acquiresMerName.setText(merName);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden view's layout space, so swapping the pager and
     * the transition layout does not shift the screen.
     */
    public void showTransition() {
        vpIncreaseLimit.setVisibility(View.INVISIBLE);
        transition.setVisibility(View.VISIBLE);
    }

    public void showViewPager() {
        vpIncreaseLimit.setVisibility(View.VISIBLE);
        transition.setVisibility(View.INVISIBLE);
    }

    /**
     * With step "57", this shows the null text in grey for both quota and status and never reads
     * drawingBean. The step "58" entry update sits inside the other branch, so it is skipped for
     * "57".
     */
    public void updateDrawing(DrawingBean drawingBean, String step) {
        if (step.equals("57")) {
            drawingQuota.setTextColor(Color.parseColor("#999999"));
            // drawingStatus colour is only set in this branch, so after a "57" update the status
            // text stays grey through later updates.
            drawingStatus.setTextColor(Color.parseColor("#999999"));
            drawingQuota.setText(getString(R.string.increase_limit_null));
            drawingStatus.setText(getString(R.string.increase_limit_null));

        } else {
            //提现限额
            String drawingPerSingleLimit = drawingBean.getDrawingPerSingleLimit();
            String drawingPerDayLimit = drawingBean.getDrawingPerDayLimit();
            // This uses the same both-limits rule and text layout as the acquiring quota.
            if (!StringUtils.isEmpty(drawingPerDayLimit) && !StringUtils.isEmpty(drawingPerSingleLimit)) {
                drawingQuota.setTextColor(ContextCompat.getColor(activity, R.color.red_fc));
                drawingQuota.setText(drawingPerSingleLimit
                        + getString(R.string.increase_limit_one_times)
                        + drawingPerDayLimit
                        + getString(R.string.increase_limit_one_day));
            } else {
                drawingQuota.setText(getString(R.string.increase_limit_null));
                drawingQuota.setTextColor(Color.parseColor("#999999"));
            }

            //升级状态
            String drawingStatusValue = drawingBean.getD0UpdateStatus();
            //升级方式
            String upGradeWay = drawingBean.getUpGradeWay();

            // StringUtils.isEmpty decides the missing case here. Unlike updateAcquires, the
            // literal text "null" is not treated as missing, so it matches none of the branches
            // and leaves the status text as it was.
            if (StringUtils.isEmpty(drawingStatusValue)) {
                drawingStatus.setText(getString(R.string.increase_limit_null));
                //升级状态为空时按 "null" 处理，避免后续比较时空指针
                if (drawingStatusValue == null) {
                    drawingStatusValue = "null";
                }
            } else if (drawingStatusValue.equals("UPGRADE_SUCCESS")) {
                //升级成功
                if (upGradeWay != null) {
                    switch (upGradeWay) {
                        case "CARD":
                            //升级方式 (如果方式为信用卡)
                            drawingStatus.setText(getString(R.string.increase_limit_credit_success));
                            break;
                        //升级方式 (如果方式为人脸识别)
                        case "FACE":
                            drawingStatus.setText(getString(R.string.increase_limit_face_success));
                            break;
                        //升级方式 (如果方式为人脸识别和信用卡一起升级)
                        case "FACE_PLUS_CARD":
                            drawingStatus.setText(getString(R.string.increase_limit_face_and_credit_success));
                            break;
                        default:
                            drawingStatus.setText(getString(R.string.increase_limit_success));
                            break;
                    }
                }
            } else if (drawingStatusValue.equals("UPGRADING")) {
                //升级中
                if (upGradeWay != null) {
                    switch (upGradeWay) {
                        case "CARD":
                            //升级方式 (如果方式为信用卡)
                            drawingStatus.setText(getString(R.string.increase_limit_credit_upgrading));
                            break;
                        //升级方式 (如果方式为人脸识别)
                        case "FACE":
                            drawingStatus.setText(getString(R.string.increase_limit_face_upgrading));
                            break;
                        //升级方式 (如果方式为人脸识别和信用卡一起升级)
                        case "FACE_PLUS_CARD":
                            drawingStatus.setText(getString(R.string.increase_limit_face_and_credit_upgrading));
                            break;
                        default:
                            drawingStatus.setText(getString(R.string.increase_limit_upgrading));
                            break;
                    }
                }
            } else if (drawingStatusValue.equals("UPGRADE_FAIL")) {
                //升级失败
                if (upGradeWay != null) {
                    switch (upGradeWay) {
                        case "CARD":
                            //升级方式 (如果方式为信用卡)
                            drawingStatus.setText(getString(R.string.increase_limit_credit_up_grad_fail));
                            break;
                        //升级方式 (如果方式为人脸识别)
                        case "FACE":
                            drawingStatus.setText(getString(R.string.increase_limit_face_up_grad_fail));
                            break;
                        //升级方式 (如果方式为人脸识别和信用卡一起升级)
                        case "FACE_PLUS_CARD":
                            drawingStatus.setText(getString(R.string.increase_limit_face_and_credit_up_grad_fail));
                            break;
                        default:
                            drawingStatus.setText(getString(R.string.increase_limit_up_grad_fail));
                            break;
                    }
                }
            }
            //仅当 step 为 "58" 时更新人脸识别、信用卡入口状态
            if (step.equals("58")) {
                if (!drawingBean.isFaceAuth()) {
                    setToAuthenticate(drawingFace, drawingFaceText);
                } else if (drawingBean.isFaceUpgrade()) {
                    setUpgraded(drawingFace, drawingFaceText);
                } else {
                    setToUpgrade(drawingFace, drawingFaceText);
                }
                if (!drawingBean.isCardAuth()) {
                    setToAuthenticate(drawingCredit, drawingCreditText);
                } else if (drawingBean.isCardUpgrade()) {
                    setUpgraded(drawingCredit, drawingCreditText);
                } else {
                    setToUpgrade(drawingCredit, drawingCreditText);
                }

                // As on the acquiring page, this override comes last so that an upgrading status
                // disables both entries whatever state was just set.
                if (drawingStatusValue.equals("UPGRADING")) {
                    drawingCredit.setEnabled(false);
                    drawingFace.setEnabled(false);
                    drawingCreditText.setTextColor(Color.parseColor("#999999"));
                    drawingFaceText.setTextColor(Color.parseColor("#999999"));
                }

            }
        }
    }

    public void hideDrawingMerType() {
        drawingMerType.setVisibility(View.GONE);
    }

    public void showDrawingMerType() {
        drawingMerType.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the empty state of the drawing page and reveals the nod0 notice. The status text
     * colour is left untouched, and hideDrawingNod0 is the only shown way to hide the notice
     * again.
     */
    public void showDrawingEmpty() {
        hideDrawingMerType();
        drawingQuota.setText(getString(R.string.increase_limit_null));
        drawingStatus.setText(getString(R.string.increase_limit_null));
        drawingQuota.setTextColor(Color.parseColor("#999999"));
        drawingNod0.setVisibility(View.VISIBLE);
    }

    public void hideDrawingNod0() {
        drawingNod0.setVisibility(View.GONE);
    }

    /**
     * Enabled entries fire onClickListener. The disabled state set by setUpgraded and by the
     * upgrading override stops those clicks from reaching the listener.
     */
    private void setToAuthenticate(final LinearLayout linearLayout, final TextView textView) {
        linearLayout.setEnabled(true);
        textView.setText(getString(R.string.increase_limit_to_authenticate));
        textView.setTextColor(ContextCompat.getColor(activity, R.color.blue_59a7fa));
    }

    private void setToUpgrade(final LinearLayout linearLayout, final TextView textView) {
        linearLayout.setEnabled(true);
        textView.setText(getString(R.string.increase_limit_to_upgrade));
        textView.setTextColor(ContextCompat.getColor(activity, R.color.blue_59a7fa));
    }

    private void setUpgraded(final LinearLayout linearLayout, final TextView textView) {
        linearLayout.setEnabled(false);
        textView.setText(getString(R.string.increase_limit_upgraded));
        textView.setTextColor(Color.parseColor("#999999"));
    }

    public void setDrawingMerName(String drawingMerName) {
        this.drawingMerName.setText(drawingMerName);
    }

    /**
     * Returns "1" or "2", the only values currentTab is given.
     */
    public String getCurrentTab() {
        return String.valueOf(currentTab);
    }

    private final IncreaseLimitListener listener;

    /**
     * Tab taps set the pager page, which fires onPageSelected. That call re-checks the
     * already-checked button, and RadioGroup.check ignores an id that is already checked, so the
     * loop ends there. A swipe takes the reverse path and updates currentTab through this
     * listener.
     */
    private final RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
            switch (i) {
                case R.id.activity_increase_limit_acquires:
                    vpIncreaseLimit.setCurrentItem(0);
                    currentTab = 1;
                    break;
                case R.id.activity_increase_limit_drawing:
                    vpIncreaseLimit.setCurrentItem(1);
                    currentTab = 2;
                    break;
            }
        }
    };

    /**
     * Each case passes the bound field, which is the same view as v, so the listener can compare
     * against the widgets this class holds.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.viewpager_increase_limit_acquires_change:
                    listener.onClick(acquiresChange);
                    break;
                case R.id.viewpager_increase_limit_acquires_face:
                    listener.onClick(acquiresFace);
                    break;
                case R.id.viewpager_increase_limit_acquires_credit:
                    listener.onClick(acquiresCredit);
                    break;
                case R.id.viewpager_increase_limit_drawing_change:
                    listener.onClick(drawingChange);
                    break;
                case R.id.viewpager_increase_limit_drawing_face:
                    listener.onClick(drawingFace);
                    break;
                case R.id.viewpager_increase_limit_drawing_credit:
                    listener.onClick(drawingCredit);
                    break;
            }
        }
    };

    /**
     * Resolves string resources through the host activity.
     */
    private String getString(int id) {
        return activity.getString(id);
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Every page selection also hides the transition layout and calls refresh, including
            // when the selection comes from a tab tap.
            if (position == 0) {
                showViewPager();
                //收款额度字体设为白色
                rbAcquires.setTextColor(Color.parseColor("#ffffff"));
                //提现额度字体设为蓝色
                rbDrawing.setTextColor(ContextCompat.getColor(activity, R.color.blue_59a7fa));
                rgIncreaseLimit.check(R.id.activity_increase_limit_acquires);
                listener.refresh("acquires");
            } else if (position == 1) {
                showViewPager();
                //收款额度字体设为蓝色
                rbAcquires.setTextColor(Color.parseColor("#59a7fa"));
                //提现额度字体设为白色
                rbDrawing.setTextColor(Color.parseColor("#ffffff"));
                rgIncreaseLimit.check(R.id.activity_increase_limit_drawing);
                listener.refresh("drawing");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * onClick receives one of the six page widgets. refresh receives "acquires" or "drawing" when
     * the matching page is selected.
     */
    public interface IncreaseLimitListener {
        void onClick(View v);

        void refresh(String limitType);
    }
}
