/*
 * Drives the account-book filter drop-down: initPopWindow wires the header of a given view, a tap
 * on the filter row builds the popup once and shows it below that view, and the search box inside
 * it hands the collected filters to a FilterListener. All choices accumulate in one params map,
 * which starts as a three-month range ending today. The time boxes rewrite startTime and endTime,
 * while the payment-type and status boxes edit two sets that are stored into the map by reference.
 * initPopWindow must run before any click reaches onClick, and setFilterListener must be called
 * before the search box is tapped.
 */
package com.fenvetix.qcodeapp.module.accoutbook.filter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.module.accoutbook.AccBookSearchActivity;
import com.fenvetix.qcodeapp.util.DateUtil;
import com.fenvetix.qcodeapp.widget.DropDownPopWindow;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 交易记录内部过滤条件对象
 *
 */
public class AccountBookFilter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

  /**
   * Keys under which the two sets are placed in params; the record loader reads the same names
   * back from the map.
   */
  private static final String TRADE_TYPE_KEY = "tradeType";
  private static final String STATUS_KEY = "status";


  private RelativeLayout topLayout;
  private DropDownPopWindow dropDown;

  private TextView emptyText;


  private LinearLayout tradeTypeLayout;
  private LinearLayout tradeTimeLayout;
  private LinearLayout tradeStateLayout;

  private CheckBox tradeTypeCheck;
  private CheckBox tradeTimeCheck;
  private CheckBox tradeStateCheck;

  private CheckBox payCheck;
  private CheckBox wxCheck;
  private CheckBox bankCardCheck;

  private CheckBox perWeekCheck;
  private CheckBox perMonthCheck;
  private CheckBox per3MonthCheck;

  private CheckBox tradeOkCheck;
  private CheckBox tradeFailCheck;

  private CheckBox searchCheck;

  /**
   * Handed to the listener as this same instance, so later edits here are visible to whoever kept
   * it.
   */
  private final HashMap<String, Object> params = new HashMap<>();

  /**
   * Codes of the checked payment-type and status boxes; they are edited in onCheckedChanged and
   * put into params as live references, not copies.
   */
  private final Set<String> tradeTypes = new HashSet<>();
  private final Set<String> statuses = new HashSet<>();

  private final Activity activity;
  private FilterListener listener;
  private View anchorView;

  public AccountBookFilter(Activity activity) {
    this.activity = activity;
  }

  public void initPopWindow(View v) {
    anchorView = v;
    RelativeLayout filterLayout = (RelativeLayout) v.findViewById(R.id.rel_filter);
    topLayout = (RelativeLayout) v.findViewById(R.id.rel_ac_book_top);
    emptyText = (TextView) v.findViewById(R.id.tvNoAcBook);

    filterLayout.setOnClickListener(this);
    // Default range that holds until a time box changes it.
    params.put("startTime", DateUtil.getCurr3Mon());
    params.put("endTime", DateUtil.getToday());
    TextView searchView = (TextView) v.findViewById(R.id.tv_acc_book_search);
    searchView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openSearch();
      }
    });
  }

  private void openSearch() {
    activity.startActivity(new Intent(activity, AccBookSearchActivity.class));
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rel_filter:
        emptyText.setVisibility(View.GONE);
        showFilterPopup();
        break;
      case R.id.btnTradeType:
        // A CheckBox toggles before its click listener runs, so isChecked being true means the tab
        // was just selected; it becomes the only checked tab and its panel the only one shown.
        // Otherwise the user tapped the tab that was already selected, and re-checking it keeps
        // one tab active.
        if (tradeTypeCheck.isChecked()) {
          tradeTypeCheck.setChecked(true);
          tradeTimeCheck.setChecked(false);
          tradeStateCheck.setChecked(false);

          tradeTypeLayout.setVisibility(View.VISIBLE);
          tradeTimeLayout.setVisibility(View.GONE);
          tradeStateLayout.setVisibility(View.GONE);
          params.put(TRADE_TYPE_KEY, tradeTypes);
        } else {
          tradeTypeCheck.setChecked(true);
        }
        break;
      case R.id.btnTradeTime:
        if (tradeTimeCheck.isChecked()) {
          tradeTypeCheck.setChecked(false);
          tradeStateCheck.setChecked(false);
          tradeTimeCheck.setChecked(true);

          tradeTypeLayout.setVisibility(View.GONE);
          tradeTimeLayout.setVisibility(View.VISIBLE);
          tradeStateLayout.setVisibility(View.GONE);
          // Opening the time tab with neither week nor month chosen restores the three-month
          // default.
          if (!perWeekCheck.isChecked() && !perMonthCheck.isChecked()) {
            params.put("startTime", DateUtil.getCurr3Mon());
            params.put("endTime", DateUtil.getToday());
          }
        } else {
          tradeTimeCheck.setChecked(true);
        }
        break;
      case R.id.btnTradeState:
        if (tradeStateCheck.isChecked()) {
          tradeStateCheck.setChecked(true);
          tradeTypeCheck.setChecked(false);
          tradeTimeCheck.setChecked(false);

          tradeTypeLayout.setVisibility(View.GONE);
          tradeTimeLayout.setVisibility(View.GONE);
          tradeStateLayout.setVisibility(View.VISIBLE);
          params.put(STATUS_KEY,statuses);
        } else {
          tradeStateCheck.setChecked(true);
        }
        break;
      // Tapping the area below the panels closes the popup; the default case that follows only
      // breaks.
      case R.id.vw_acc_pop_bottom:
        if (dropDown != null) {
          dropDown.dismiss();
        }
      default:
        break;
    }
  }

  /**
   * The popup and every box field are created on the first call only. Later calls reuse them, so
   * the sets and box states persist between openings.
   */
  private void showFilterPopup() {
    if (dropDown == null) {
      dropDown = new DropDownPopWindow(activity, R.layout.widget_accbook_popdown) {

        @Override
        protected void ViewInit(View contentView) {
          tradeTypeLayout = (LinearLayout) contentView.findViewById(R.id.ll_trade_type);
          tradeTimeLayout = (LinearLayout) contentView.findViewById(R.id.ll_trade_time);
          tradeStateLayout = (LinearLayout) contentView.findViewById(R.id.ll_trade_state);

          tradeTypeCheck = (CheckBox) contentView.findViewById(R.id.btnTradeType);
          tradeTimeCheck = (CheckBox) contentView.findViewById(R.id.btnTradeTime);
          tradeStateCheck = (CheckBox) contentView.findViewById(R.id.btnTradeState);

          bankCardCheck = (CheckBox) contentView.findViewById(R.id.CbBankCard);
          payCheck = (CheckBox) contentView.findViewById(R.id.CbPay);
          wxCheck = (CheckBox) contentView.findViewById(R.id.CbWX);

          tradeOkCheck = (CheckBox) contentView.findViewById(R.id.btnTradeOk);
          tradeFailCheck = (CheckBox) contentView.findViewById(R.id.btnTradeFail);

          perWeekCheck = (CheckBox) contentView.findViewById(R.id.btnPerWeek);
          perMonthCheck = (CheckBox) contentView.findViewById(R.id.btnPerMonth);
          per3MonthCheck = (CheckBox) contentView.findViewById(R.id.btnPer3Month);

          searchCheck = (CheckBox) contentView.findViewById(R.id.btnSearch);

          View bottomView = contentView.findViewById(R.id.vw_acc_pop_bottom);
          bottomView.setOnClickListener(AccountBookFilter.this);

          bindCheckListeners();
        }
      };
    }
    // The header is hidden while the popup is open and shown again by the dismiss listener.
    anchorView.findViewById(R.id.rel_ac_book_top).setVisibility(View.GONE);
    dropDown.setFocusable(false);
    dropDown.setOutsideTouchable(false);
    dropDown.showAsDropDown(anchorView, 0, 0);
    dropDown.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        topLayout.setVisibility(View.VISIBLE);
      }
    });

    // Re-registered on every show, replacing whatever listener searchCheck had. It refreshes both
    // set entries and passes the whole map to the listener.
    searchCheck.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dropDown.hide();
        searchCheck.setChecked(true);
        params.put(TRADE_TYPE_KEY, tradeTypes);
        params.put(STATUS_KEY,statuses);
        listener.onFilter(params);
      }
    });
  }

  /**
   * Tabs use click listeners so onClick sees the state after the toggle. Filter boxes use
   * checked-change listeners, which also fire when code calls setChecked.
   */
  private void bindCheckListeners() {
    tradeTypeCheck.setOnClickListener(this);
    tradeStateCheck.setOnClickListener(this);
    tradeTimeCheck.setOnClickListener(this);
    searchCheck.setOnClickListener(this);

    perWeekCheck.setOnCheckedChangeListener(this);
    perMonthCheck.setOnCheckedChangeListener(this);
    per3MonthCheck.setOnCheckedChangeListener(this);
    bankCardCheck.setOnCheckedChangeListener(this);
    payCheck.setOnCheckedChangeListener(this);
    wxCheck.setOnCheckedChangeListener(this);
    tradeOkCheck.setOnCheckedChangeListener(this);
    tradeFailCheck.setOnCheckedChangeListener(this);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
    switch (buttonView.getId()) {
      // The three time boxes act like radio buttons. Example: with month checked, checking week
      // unchecks month, whose callback resets the range to three months; the week range is then
      // written last, so it wins. Unchecking week or month by hand falls back to the three-month
      // range.
      case R.id.btnPerWeek:
        if (checked) {
          perWeekCheck.setChecked(true);
          per3MonthCheck.setChecked(false);
          perMonthCheck.setChecked(false);
          params.put("startTime", DateUtil.getCurrWeek());
          params.put("endTime", DateUtil.getToday());
        } else {
          params.put("startTime", DateUtil.getCurr3Mon());
          params.put("endTime", DateUtil.getToday());
        }
        break;
      case R.id.btnPerMonth:
        if (checked) {
          perMonthCheck.setChecked(true);
          perWeekCheck.setChecked(false);
          per3MonthCheck.setChecked(false);
          params.put("startTime", DateUtil.getCurrMon());
          params.put("endTime", DateUtil.getToday());
        } else {
          params.put("startTime", DateUtil.getCurr3Mon());
          params.put("endTime", DateUtil.getToday());
        }
        break;
      // The three-month box writes the default range whether it is checked or unchecked.
      case R.id.btnPer3Month:
        if (checked) {
          per3MonthCheck.setChecked(true);
          perWeekCheck.setChecked(false);
          perMonthCheck.setChecked(false);
        }
        params.put("startTime", DateUtil.getCurr3Mon());
        params.put("endTime", DateUtil.getToday());
        break;
      // Each payment-type box adds its code to tradeTypes when checked and removes it when
      // unchecked, so the set mirrors the checked boxes.
      case R.id.CbBankCard:
        if (checked) {
          tradeTypes.add("3");
        } else {
          if (tradeTypes.contains("3")){
            tradeTypes.remove("3");
          }
        }
        break;
      case R.id.CbWX:
        if (checked) {
          tradeTypes.add("2");
        } else {
          if (tradeTypes.contains("2")){
            tradeTypes.remove("2");
          }
        }
        break;
      case R.id.CbPay:
        if (checked) {
          tradeTypes.add("1");
        } else {
          if (tradeTypes.contains("1")){
            tradeTypes.remove("1");
          }
        }
        break;
      // Status boxes keep statuses in step the same way.
      case R.id.btnTradeOk:
        if (checked) {
          statuses.add("S");
        } else {
          if (statuses.contains("S")){
            statuses.remove("S");
          }
        }
        break;
      case R.id.btnTradeFail:
        if (checked) {
          statuses.add("F");
        } else {
          if (statuses.contains("F")){
            statuses.remove("F");
          }
        }
        break;
      default:
        break;
    }
  }

  public void setFilterListener(FilterListener listener) {
    this.listener = listener;
  }

  /**
   * Receives the shared params map itself, including startTime, endTime and the two sets.
   */
  public interface FilterListener {
    void onFilter(HashMap filters);
  }
}
