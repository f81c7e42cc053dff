/*
 * Dialog fragment with a title, a message or custom middle view, and up to three buttons. Builder
 * is an inner class whose setters write straight into the enclosing dialog's title, message and
 * button-text fields. setBuilder stores it for its click listener and reapplies it if the view
 * already exists. onCreateView inflates the layout once; initView then looks up the views,
 * useBuilder applies texts, visibilities, backgrounds, enabled flags and click handlers, and
 * initMiddleView inserts any custom view. Clicks reach the builder's listener with the button
 * type, and onDestroy tells that listener the dialog is going away.
 */
package com.fenvetix.qcodeapp.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvetix.foundation.util.DensityUtil;
import com.fenvetix.koalaui.actionsheet.BaseDialogFragment;
import com.fenvetix.platform.R;

/**
 * 描述：通用弹框（标题、提示语或中间视图、左中右按钮），也用于下载
 */
@SuppressLint("ValidFragment")
public class CommDialog extends BaseDialogFragment{
    /**
     * Passes the manager, the no-title style and the dialog_normal theme to BaseDialogFragment.
     */
    public CommDialog(FragmentManager fragmentManager) {
        super(fragmentManager,STYLE_NO_TITLE,R.style.dialog_normal);
    }

    /**
     * When the dialog is made this way, message and builder stay null and every button slot is
     * empty, so useBuilder hides the message and the whole button bar.
     */
    public CommDialog(){

    }

    /**
     * Not static: each Builder is tied to one dialog and changes it directly, so its setters take
     * effect even before setBuilder is called.
     */
    public class Builder{

        AlertDialogClickListener alertDialogClickListener;

        /**
         * Sets the dialog's title immediately, which is why callers create a Builder through the
         * dialog instance.
         */
        public Builder(String title) {
            CommDialog.this.title = title;
        }

        public Builder setButtonClickListener(AlertDialogClickListener alertDialogClickListener){
            this.alertDialogClickListener = alertDialogClickListener;
            return this;
        }

        /**
         * Also inner to Builder, so it is created as builder.new AlertDialogClickListener(). Both
         * methods do nothing by default. clickCallBack receives the pressed button and this
         * dialog; onDestroy is invoked from CommDialog.onDestroy.
         */
        public class AlertDialogClickListener{
            public void clickCallBack(ButtonTypeEnum buttonType, CommDialog dialog){}
            public void onDestroy() {
            }
        }

        /**
         * Only stores the text; it is converted and rendered when useBuilder runs.
         */
        public Builder setMessage(String message) {
            CommDialog.this.message = message;
            return this;
        }

        public Builder setLeftButtonText(String leftButtonText){
            // Button text slots are 0 left, 1 middle, 2 right. A slot left empty hides its button.
            CommDialog.this.buttonTextString[0]=leftButtonText;
            return this;
        }

        public Builder setMiddleButtonText(String middleButtonText){
            CommDialog.this.buttonTextString[1] = middleButtonText;
            return this;
        }

        public Builder setRightButtonText(String rightButtonText){
            CommDialog.this.buttonTextString[2] = rightButtonText;
            return this;
        }

        /**
         * Read at click time and in onDestroy, so replacing the builder changes where later clicks
         * go.
         */
        AlertDialogClickListener getAlertDialogClickListener(){
            return alertDialogClickListener;
        }
    }

    /**
     * Inflated once and kept across onCreateView calls, so every view field below is looked up
     * once and then reused.
     */
    private View rootView ;
    // title
    private LinearLayout title_linear;
    private ImageView titleIconImageView;
    private TextView titleTextView;
    private View topDividerLine;
    // content
    private TextView messageTextView;

    // buttons
    private LinearLayout bottom_linear;
    private Button leftButton;
    private Button rightButton;
    private Button middleButton;
    // three buttons layout
    private ViewGroup left_button_linear;
    private ViewGroup middle_button_linear;
    private ViewGroup right_button_linear;

    private FrameLayout middle_layout;
    private View middleLayoutDividerView;

    private View middleView;
    private ViewGroup.LayoutParams middleParams;


    private Builder builder;
    private String title;
    private String message;
    /**
     * Filled only through the Builder setters, and read again each time useBuilder runs.
     */
    private final String[] buttonTextString = new String[3];
    public enum ButtonTypeEnum{
        LEFT_BUTTON,RIGHT_BUTTON,MIDDLE_BUTTON
    }


    // dividerLine
    private View middleDividerLine;
    private View leftDividerLine;
    /**
     * Per-slot enabled flags in left, middle, right order, all true to start with. useBuilder
     * applies them through setButtonEnable, which writes the same value back.
     */
    private final boolean[] discardButtonType = {true,true,true};
    /**
     * Per-slot visibility override in left, middle, right order, where -1 means no override.
     * Otherwise View.GONE hides the slot's container and drops it from the count, View.INVISIBLE
     * hides only the button, and any other value shows the button. An override applies only when
     * the slot has text.
     */
    private final int[] buttonVisibility = {-1,-1,-1};

    /**
     * Any exception thrown by the superclass here is printed and swallowed, so it does not
     * propagate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and fills the views. Later calls reuse rootView, detaching it
        // from its previous parent first, because a View can have only one parent when the
        // framework adds it again.
        if (rootView == null) {
            rootView = inflater.inflate(com.fenvetix.cloudpos.qcodeapp.R.layout.dialog_download,container,false);
            initView();
            useBuilder();
            initMiddleView();
        }else {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }


    /**
     * Looks up each view by id, mixing the app's R and the platform's R, and sets fake bold text
     * on the three buttons.
     */
    private void initView() {
        titleIconImageView = rootView.findViewById(com.fenvetix.cloudpos.qcodeapp.R.id.alert_dialog_title_iv);
        titleTextView = rootView.findViewById(com.fenvetix.cloudpos.qcodeapp.R.id.alert_dialog_title_text_view);
        messageTextView = rootView.findViewById(com.fenvetix.cloudpos.qcodeapp.R.id.alert_dialog_message_text_view);
        leftButton = rootView.findViewById(R.id.alert_dialog_left_button);
        rightButton = rootView.findViewById(R.id.alert_dialog_right_button);
        middleButton = rootView.findViewById(R.id.alert_dialog_middle_button);

        leftButton.getPaint().setFakeBoldText(true);
        rightButton.getPaint().setFakeBoldText(true);
        middleButton.getPaint().setFakeBoldText(true);

        topDividerLine = rootView.findViewById(R.id.ui_alert_dialog_top_title_divider);
        middleDividerLine = rootView.findViewById(R.id.alert_dialog_middle_divider_line);
        leftDividerLine = rootView.findViewById(R.id.alert_dialog_left_divider_view);
        middleLayoutDividerView = rootView.findViewById(R.id.alter_dialog_bottom_horizontal_line);

        middle_layout = rootView.findViewById(R.id.alert_dialog_middle_layout);

        left_button_linear = rootView.findViewById(R.id.alter_dialog_left_button_linear);
        middle_button_linear = rootView.findViewById(R.id.alert_dialog_middle_button_linear);
        right_button_linear = rootView.findViewById(R.id.alert_dialog_right_button_linear);

        title_linear = rootView.findViewById(R.id.alert_dialog_title_linear);
        bottom_linear = rootView.findViewById(R.id.alert_dialog_bottom_linear);

        // 提示语居中
        messageTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs once after the first layout pass, when the message view's width is known,
            // because the listener removes itself straight away.
            @Override
            public void onGlobalLayout() {
                messageTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //屏幕减去边界距离后textview的宽度
                int textViewWidget = messageTextView.getWidth();
                // Estimates the text width as 15sp per character, truncated to whole pixels. With
                // scaledDensity 2.0 each character counts as 30 px, so a 10-character message
                // counts as 300 px. Both outcomes of the comparison below set horizontal
                // centering.
                float textSize = 15;
                //textview实际宽度
                float textWidget = (int)(textSize * messageTextView.getResources().getDisplayMetrics().scaledDensity) * messageTextView.getText().length();
                if(textViewWidget - textWidget - messageTextView.getPaddingLeft()*2 > 5){
                    messageTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                }else{
                    // 居中
                    messageTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        });
    }

    /**
     * Runs on every resume. It centers the window with p.y reset to 0, sets the width to 280dp
     * converted to pixels and lets the height wrap the content, which also undoes the offset that
     * onPause applies.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                //设置窗口位置
                WindowManager.LayoutParams p = window.getAttributes();
                p.gravity = Gravity.CENTER;
                p.y = 0;
                window.setAttributes(p);
                //设置宽度
                int width = DensityUtil.dip2px(getContext(), 280);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Before pausing, lowers the window's y offset by a tenth of the screen height. On a 1920 px
     * tall screen vh is 192, so p.y goes from 0 to -192; onResume sets it back to 0.
     */
    @Override
    public void onPause() {
        if(getDialog() != null && getDialog().getWindow() != null){
            int vh;
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            int height = metric.heightPixels;
            vh = height/10;
            p.y = p.y - vh;
            getDialog().getWindow().setAttributes(p);
        }
        super.onPause();
    }

    /**
     * Notifies the builder's listener before the fragment is torn down; DownloadDialogManager's
     * listener dismisses the dialog from here.
     */
    @Override
    public void onDestroy() {
        if(builder!=null&&builder.getAlertDialogClickListener()!=null){
            builder.getAlertDialogClickListener().onDestroy();
        }
        super.onDestroy();
    }


    /**
     * Before onCreateView, the builder is only stored and is applied when the view is created.
     * After that, useBuilder runs again at once.
     */
    public void setBuilder(Builder builder) {
        this.builder = builder;
        if(rootView!=null){
            useBuilder();
        }
    }


    /**
     * Only stores the title; an existing view shows it after the next useBuilder, for example one
     * triggered by setBuilder.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Drops any previous custom view, then stores the new one to fill the middle area. It is added
     * at once if the view exists, otherwise by initMiddleView in onCreateView.
     */
    public void setMiddleView(View middleView){
        removeMiddleView();
        this.middleView=middleView;
        middleParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if(rootView!=null){
            initMiddleView();
        }
    }

    private void removeMiddleView(){
        // Acts only when the view exists and middle_layout has more than one child. The current
        // middleView is then detached from whatever parent holds it and removed from
        // middle_layout.
        if (rootView!=null&&middle_layout.getChildCount() > 1){
            if(middleView.getParent()!=null) {
                ((ViewGroup) (middleView.getParent())).removeView(middleView);
            }
            middle_layout.removeView(middleView);
        }
    }

    /**
     * Must run after initView, because it writes to the views found there.
     */
    private void useBuilder(){
        //初始化title
        titleIconImageView.setVisibility(View.GONE);
        // The title is parsed as HTML; when isTitleNull reports no title, the title row and its
        // divider are hidden.
        if (!isTitleNull(title)) {
            titleTextView.setText(Html.fromHtml(title));
            title_linear.setVisibility(View.VISIBLE);
        } else {
            title_linear.setVisibility(View.GONE);
            topDividerLine.setVisibility(View.GONE);
        }
        //初始化message
        if (!TextUtils.isEmpty(message)) {
            // setMessage converts the text and renders it as HTML; a null or empty message hides
            // the message view instead.
            setMessage(message);
            messageTextView.setVisibility(View.VISIBLE);
        } else {
            messageTextView.setVisibility(View.GONE);
        }
        //初始化按钮
        int buttonCount = 3;
        // The count starts at 3, and each slot is subtracted when its text is empty or its
        // override is View.GONE. For example, only right text and no override gives 1, so
        // computeButtonVisibility gives the right button the single-button background.
        if (!TextUtils.isEmpty(buttonTextString[0])) {
            if(buttonVisibility[0] != -1){
                if(buttonVisibility[0] == View.GONE) {
                    left_button_linear.setVisibility(View.GONE);
                    buttonCount--;
                }else if(buttonVisibility[0] == View.INVISIBLE){
                    leftButton.setVisibility(View.INVISIBLE);
                }else{
                    leftButton.setVisibility(View.VISIBLE);
                }
            }
            leftButton.setText(buttonTextString[0]);
        } else {
            left_button_linear.setVisibility(View.GONE);
            buttonCount--;
        }
        if (!TextUtils.isEmpty(buttonTextString[1])) {
            if(buttonVisibility[1] != -1){
                if(buttonVisibility[1] == View.GONE) {
                    middle_button_linear.setVisibility(View.GONE);
                    buttonCount--;
                }else if(buttonVisibility[1] == View.INVISIBLE){
                    middleButton.setVisibility(View.INVISIBLE);
                }else{
                    middleButton.setVisibility(View.VISIBLE);
                }
            }
            middleButton.setText(buttonTextString[1]);
        }else {
            middle_button_linear.setVisibility(View.GONE);
            buttonCount--;
        }
        if (!TextUtils.isEmpty(buttonTextString[2])) {
            if(buttonVisibility[2] != -1){
                if(buttonVisibility[2] == View.GONE) {
                    right_button_linear.setVisibility(View.GONE);
                    buttonCount--;
                }else if(buttonVisibility[2] == View.INVISIBLE){
                    rightButton.setVisibility(View.INVISIBLE);
                }else{
                    rightButton.setVisibility(View.VISIBLE);
                }
            }
            rightButton.setText(buttonTextString[2]);
        }else {
            right_button_linear.setVisibility(View.GONE);
            buttonCount--;
        }
        // Must run after the three slot checks, because it reads the container visibilities they
        // have just set.
        computeButtonVisibility(buttonCount);

        // 设置按钮是否可用
        for (int i = 0; i < 3; i++) {
            // Maps index 0, 1 and 2 to left, middle and right, the same order as the flag and text
            // arrays.
            ButtonTypeEnum buttonTypeEnum=null;
            switch (i) {
                case 0:
                    buttonTypeEnum = ButtonTypeEnum.LEFT_BUTTON;
                    break;
                case 1:
                    buttonTypeEnum = ButtonTypeEnum.MIDDLE_BUTTON;
                    break;
                case 2:
                    buttonTypeEnum = ButtonTypeEnum.RIGHT_BUTTON;
                    break;
                default:
                    break;
            }
            setButtonEnable(buttonTypeEnum, discardButtonType[i]);
        }

        // Listeners are attached only to VISIBLE buttons while the bar is shown, so a button made
        // INVISIBLE by its override gets none. Each listener looks up the builder at click time
        // and does nothing if there is no builder or listener.
        if (bottom_linear.getVisibility() != View.GONE) {
            if (leftButton.getVisibility() == View.VISIBLE) {
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(CommDialog.this.builder!=null&&CommDialog.this.builder.getAlertDialogClickListener()!=null) {
                            CommDialog.this.builder.getAlertDialogClickListener().clickCallBack(ButtonTypeEnum.LEFT_BUTTON, CommDialog.this);
                        }
                    }
                });
            }
            if (rightButton.getVisibility() == View.VISIBLE) {
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(CommDialog.this.builder!=null&&CommDialog.this.builder.getAlertDialogClickListener()!=null) {
                            CommDialog.this.builder.getAlertDialogClickListener().clickCallBack(ButtonTypeEnum.RIGHT_BUTTON, CommDialog.this);
                        }
                    }
                });
            }
            if(middleButton.getVisibility() == View.VISIBLE){
                middleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(CommDialog.this.builder!=null&&CommDialog.this.builder.getAlertDialogClickListener()!=null) {
                            CommDialog.this.builder.getAlertDialogClickListener().clickCallBack(ButtonTypeEnum.MIDDLE_BUTTON,CommDialog.this);
                        }
                    }
                });
            }
        }
    }

    /**
     * Styles the bar by how many buttons remain. 0 hides the bar and the line above it. 1 gives
     * the single-button background to the first visible container, checked left, then middle, then
     * right. 2 gives the left background to the first of the visible pair and the right background
     * to the other, and adjusts the dividers. 3 shows all containers and dividers.
     */
    private void computeButtonVisibility(int buttonCount){
        switch (buttonCount){
            case 0:
                bottom_linear.setVisibility(View.GONE);
                middleLayoutDividerView.setVisibility(View.GONE);
                break;
            case 1:
                if(left_button_linear.getVisibility() == View.VISIBLE){
                    leftButton.setBackgroundResource(R.drawable.ui_dialog_single_button_bg_drawable);
                    leftDividerLine.setVisibility(View.INVISIBLE);
                } else if(middle_button_linear.getVisibility() == View.VISIBLE){
                    middleButton.setBackgroundResource(R.drawable.ui_dialog_single_button_bg_drawable);
                    middleDividerLine.setVisibility(View.INVISIBLE);
                } else if(right_button_linear.getVisibility() == View.VISIBLE){
                    rightButton.setBackgroundResource(R.drawable.ui_dialog_single_button_bg_drawable);
                }
                middleLayoutDividerView.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (left_button_linear.getVisibility() == View.VISIBLE && middle_button_linear.getVisibility() == View.VISIBLE) {
                    leftButton.setBackgroundResource(R.drawable.ui_dialog_left_button_bg_drawable);
                    middleButton.setBackgroundResource(R.drawable.ui_dialog_right_button_bg_drawable);
                    middleDividerLine.setVisibility(View.INVISIBLE);
                    leftDividerLine.setVisibility(View.VISIBLE);
                } else if (middle_button_linear.getVisibility() == View.VISIBLE && right_button_linear.getVisibility() == View.VISIBLE) {
                    middleButton.setBackgroundResource(R.drawable.ui_dialog_left_button_bg_drawable);
                    rightButton.setBackgroundResource(R.drawable.ui_dialog_right_button_bg_drawable);
                    middleDividerLine.setVisibility(View.VISIBLE);
                } else if (left_button_linear.getVisibility() == View.VISIBLE && right_button_linear.getVisibility() == View.VISIBLE) {
                    leftButton.setBackgroundResource(R.drawable.ui_dialog_left_button_bg_drawable);
                    rightButton.setBackgroundResource(R.drawable.ui_dialog_right_button_bg_drawable);
                    leftDividerLine.setVisibility(View.VISIBLE);
                }
                middleLayoutDividerView.setVisibility(View.VISIBLE);
                break;
            case 3:
                left_button_linear.setVisibility(View.VISIBLE);
                middle_button_linear.setVisibility(View.VISIBLE);
                right_button_linear.setVisibility(View.VISIBLE);
                leftDividerLine.setVisibility(View.VISIBLE);
                middleDividerLine.setVisibility(View.VISIBLE);
                middleLayoutDividerView.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Removes any earlier copy first, then adds middleView with its full-size params and brings it
     * in front of the other children. With no title, meaning null, empty or the text "null", the
     * middle area gets a top padding of dimen_20 and 5 px on each side.
     */
    private void initMiddleView(){
        if(middleView != null){
            removeMiddleView();
            middle_layout.addView(middleView, middleParams);
            if(title == null || title.equals("") || title.equals("null")){
                middle_layout.setPadding(5, (int)(getActivity().getResources().getDimension(R.dimen.dimen_20)), 5, 0);
            }
            middle_layout.bringChildToFront(middleView);
            middle_layout.postInvalidate();
        }
    }

    /**
     * Records the flag for the slot and sets both enabled and clickable, so a disabled button
     * ignores taps.
     */
    private void setButtonEnable(ButtonTypeEnum button, boolean enable) {
        Button button1=null;
        switch (button){
            case LEFT_BUTTON:
                button1 = leftButton;
                discardButtonType[0] = enable;
                break;
            case MIDDLE_BUTTON:
                button1=middleButton;
                discardButtonType[1] = enable;
                break;
            case RIGHT_BUTTON:
                button1=rightButton;
                discardButtonType[2] = enable;
                break;
            default:
                break;
        }

        if (button1!= null) {
            button1.setEnabled(enable);
            button1.setClickable(enable);
        }
    }

    /**
     * Before initView the text is only stored. Once messageTextView exists, the text is converted
     * by toDBCString and set as HTML.
     */
    private void setMessage(String message) {
        this.message = message;
        if (messageTextView != null) {
            String messageTemp = toDBCString(message);
            messageTextView.setText(Html.fromHtml(messageTemp));
        }
    }

    /**
     * Maps each char 12288 to 32 and shifts each char strictly between 65280 and 65375 down by
     * 65248, so 65281 becomes 33 and 65374 becomes 126; all other chars are kept. input must not
     * be null, and useBuilder reaches this method only with non-empty text.
     */
    private static String toDBCString(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i< c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i]>65280&& c[i]<65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

}
