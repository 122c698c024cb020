/*
 * Collects a co-tenant's name, phone, certificate type and certificate number, checks them, and
 * hands the result back over EventBus under "update_contenantinfo" before popping the back stack.
 * initListeners finds the views and loads cardList. initData attaches the click listeners to views
 * that initListeners set, so initListeners must run first. An existing co-tenant can arrive
 * through the "update_args_contenantinfo" subscriber and is copied into the fields by
 * fillCotenantInfo. selectedCertIndex links the wheel picker, the certificate-number input rules
 * and the submit check.
 */
package com.velvetec.main.mvp.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.bean.CertCardInfo;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.FragmentUtil;
import com.velvetec.main.common.util.IdCardValidator;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.PhoneUtil;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.util.bean.IDValidateResult;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.common.widget.CommCursorRightEditText;
import com.velvetec.main.listener.Validator;
import com.velvetec.main.mvp.home.widget.WheelDialog;
import com.velvetec.main.mvp.usercenter.bean.ContenantInfo;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class addrRentalSharetFrament extends BaseFragment implements View.OnClickListener, Validator{

  LinearLayout certTypeLayout;
  Button submitButton;
  /**
   * Null when adding a new co-tenant. When editing, it is the object received from the subscriber,
   * and submitCotenant writes the edited values into that same instance before posting it.
   */
  ContenantInfo.DataBean cotenantInfo;
  CommCursorRightEditText cotenantNameInput;
  CommCursorRightEditText cotenantPhoneInput;
  CommCursorRightEditText certNoInput;
  TextView certTypeText;
  /**
   * Certificate types from FormatUtils. The wheel picker lists them in this order, so a picker
   * position is directly an index into this list.
   */
  List<CertCardInfo.DataBean.CardListBean> cardList;
  /**
   * -1 means no certificate type is chosen yet, and submitCotenant refuses to continue. Otherwise
   * it is set by a type match in fillCotenantInfo or by the picker's onSelected.
   */
  private volatile int selectedCertIndex = -1;

  /**
   * Arguments are attached only when non-null, so a null bundle leaves the fragment with no
   * arguments set.
   */
  public static addrRentalSharetFrament newInstance(Bundle args) {
    addrRentalSharetFrament fragment = new addrRentalSharetFrament();
    if (args != null) {
      fragment.setArguments(args);
    }
    return fragment;
  }


  @Override
  protected void initViews(View rootView) {

  }

  @Override
  protected void initListeners(View rootView) {

    // Loaded before any lookup in fillCotenantInfo or the picker, both of which read it.
    cardList = FormatUtils.getCertCardList();

    TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout)
            findView(rootView, R.id.refresh);
    BezierLayout header = new BezierLayout(getContext());
    refreshLayout.setHeaderView(header);
    BaseFooterView footerView = new BaseFooterView(getContext());
    refreshLayout.setBottomView(footerView);
    refreshLayout.setBottomHeight(getResources().
            getDimensionPixelOffset(R
                    .dimen.padding_50dp));
    // Pure scroll mode makes the refresh layout give only overscroll bounce; no refresh or
    // load-more handler is set here.
    refreshLayout.setPureScrollModeOn(true);

    cotenantNameInput = findView(rootView, R.id.cet_sharer_user_name);
    cotenantNameInput.getEditText().setMaxLines(1);
    cotenantNameInput.getEditText().setSingleLine(true);
    cotenantNameInput.getEditText().setLines(1);
    // Name length is capped by the integer resource max_length_18; the actual limit comes from
    // resources, not from this code.
    int nameMaxLen = getResources().getInteger(R.integer
            .max_length_18);
    cotenantNameInput.getEditText().setFilters(new InputFilter[]{new InputFilter
            .LengthFilter(nameMaxLen)});
    cotenantNameInput.getEditText().setFocusable(true);
    cotenantNameInput.getEditText().setFocusableInTouchMode(true);

    cotenantPhoneInput = (CommCursorRightEditText)
            findView(rootView, R.id.cet_sharer_phone);
    cotenantPhoneInput.getEditText().setMaxLines(1);
    cotenantPhoneInput.getEditText().setSingleLine(true);
    cotenantPhoneInput.getEditText().setLines(1);
    cotenantPhoneInput.getEditText().setInputType(InputType
            .TYPE_CLASS_NUMBER);
    int phoneMaxLen = getResources().getInteger(R.integer
            .phone_max_length);
    // The digits-only key listener and the numeric input type together keep the phone field to
    // 0–9, and the length is capped by phone_max_length.
    cotenantPhoneInput.getEditText().setKeyListener(DigitsKeyListener.getInstance
            ("1234567890"));
    cotenantPhoneInput.getEditText().setFilters(new InputFilter[]{new InputFilter
            .LengthFilter(phoneMaxLen)});
    cotenantPhoneInput.getEditText().setFocusable(true);
    cotenantPhoneInput.getEditText().setFocusableInTouchMode(true);

    certTypeLayout = (LinearLayout)
            findView(rootView, R.id.ll_cert_type);
    certTypeText = (TextView)
            findView(rootView, R.id.tv_cet_auth_type_selector);

    certNoInput = (CommCursorRightEditText)
            findView(rootView, R.id.cet_input_sharer_cert_no);
    certNoInput.getEditText().setMaxLines(1);
    certNoInput.getEditText().setSingleLine(true);
    certNoInput.getEditText().setLines(1);
    certNoInput.getEditText().setFocusable(true);
    certNoInput.getEditText().setFocusableInTouchMode(true);

    // An empty card type takes the non-"10" branch, so until a type is picked the number field
    // accepts letters and digits up to max_length_20.
    applyCertNoRules("");

    submitButton = (Button)
            findView(rootView, R.id.btn_submit);
  }

  // 设置界面布局
  @Override
  protected int getLayoutId() {
    return R.layout.fragment_add_rental_sharer;
  }

  @Override
  protected void initData() {
    // Depends on initListeners having already found these two views.
    certTypeLayout.setOnClickListener(this);
    submitButton.setOnClickListener(this);
  }

  @Override
  protected void afterViewCreated() {

  }

  @Override
  protected void releaseViews() {

  }

  @Override
  public void onClick(View v) {
    // Only the type row and the submit button are handled; clicks from any other view id are
    // ignored.
    switch (v.getId()) {
      case R.id.ll_cert_type:
        showCertTypePicker();
        break;
      case R.id.btn_submit:
        submitCotenant();
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Posts the title string id under the "update_title" tag each time the fragment resumes, so
    // the title follows this screen when returning to it.
    EventBus.getDefault().post(
            R.string.add_rental_sharer, "update_title");
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    fillCotenantInfo(cotenantInfo, cardList);
  }


  /**
   * Receives the co-tenant to edit, restores the title, and removes the sticky copy so a later
   * registration does not get the same info again. It then refills the fields.
   */
  @Subscriber(tag = "update_args_contenantinfo")
  public void updateArgsContenantInfo(ContenantInfo.DataBean info) {
    cotenantInfo = info;
    EventBus.getDefault().post(
            R.string.add_rental_sharer, "update_title");
    EventBus.getDefault().removeStickyEvent(ContenantInfo.DataBean.class,
            "update_args_contenantinfo");
    fillCotenantInfo(cotenantInfo, cardList);
  }

  /**
   * Restores the payment_details title and pops this fragment. It then returns whatever
   * FragmentUtil.handleBackPressed reports for this fragment.
   */
  @Override
  public boolean isValid() {
    EventBus.getDefault().post(
            R.string.payment_details, "update_title");
    getFragmentManager().popBackStack();
    return FragmentUtil.handleBackPressed(this);
  }

  /**
   * Every view is null-checked, so a call before initListeners has bound them does nothing to that
   * view. With null info, all fields are reset to empty with their hints. Otherwise it selects the
   * first card whose type equals the info's type. For example, cards typed ["10","11"] and info
   * type "11" give index 1 and show that card's name.
   */
  private void fillCotenantInfo(ContenantInfo.DataBean contenantInfo,
                                List<CertCardInfo.DataBean.CardListBean> cards) {
    if (contenantInfo == null) {
      if (cotenantNameInput != null) {
        // Both the wrapper text and its inner EditText are cleared, and the hint is restored so
        // the empty field still prompts for input.
        cotenantNameInput.setText("");
        cotenantNameInput.getEditText().setText("");
        cotenantNameInput.getHinView().setText(R.string.input_cotenant_name);
      }
      if (cotenantPhoneInput != null) {
        cotenantPhoneInput.setText("");
        cotenantPhoneInput.getEditText().setText("");
        cotenantPhoneInput.getHinView().setText(R.string.input_cotenant_phone);
      }
      if (certNoInput != null) {
        certNoInput.setText("");
        certNoInput.getEditText().setText("");
        certNoInput.getHinView().setText(R.string.auth_input_cert_no);
      }
      if (certTypeText != null) {
        certTypeText.setText("");
        certTypeText.setHint(R.string.auth_cert_type_selector);
      }
    } else {
      if (cotenantNameInput != null) {
        cotenantNameInput.setText(contenantInfo.getRealName());
      }
      if (cotenantPhoneInput != null) {
        cotenantPhoneInput.setText(contenantInfo.getMobileNo());
      }
      if (certNoInput != null) {
        certNoInput.setText(contenantInfo.getCardNo());
      }
      // The type text is reset to its hint before searching. If no card type matches, the
      // placeholder stays and selectedCertIndex keeps its previous value.
      if (cards != null && cards.size() != 0 && certTypeText != null) {
        certTypeText.setText("");
        certTypeText.setHint(R.string.auth_cert_type_selector);
        for (int i = 0; i < cards.size(); i++) {
          final CertCardInfo.DataBean.CardListBean card = cards.get(i);
          if (TextUtils.equals(card.getCardType(), contenantInfo.getCardType())) {
            selectedCertIndex = i;
            certTypeText.setText(card.getCardName());
            break;
          }
        }
      }
    }
  }

  /**
   * Card type "10" allows digits plus X/x up to max_length_18. Any other value, including null or
   * an empty string, allows ASCII letters and digits up to max_length_20. The new filter array
   * replaces any earlier filters on the field.
   */
  private void applyCertNoRules(String cardId) {
    if (certNoInput != null) {
      int maxLen;
      String    ruleMatcher;
      if (TextUtils.equals(cardId, "10")) {
        maxLen = getResources().getInteger(R.integer.max_length_18);
        ruleMatcher = "1234567890Xx";
        certNoInput.getEditText().setKeyListener(
                DigitsKeyListener.getInstance(ruleMatcher));
      } else {
        maxLen = getResources().getInteger(R.integer.max_length_20);
        ruleMatcher = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
      }
      certNoInput.getEditText().setKeyListener(DigitsKeyListener.getInstance(ruleMatcher));
      certNoInput.getEditText().setFilters(new InputFilter[]{new InputFilter
              .LengthFilter(maxLen)});
    }
  }

  /**
   * Checks run in order: name, phone present, phone format, a type chosen, a non-empty card list,
   * an in-range index, a certificate number present, then the per-type check. The first failure
   * shows a toast (or the validator's own message) and returns without posting anything.
   */
  private void submitCotenant() {
    final String cotenantName = cotenantNameInput.getText();
    if (TextUtils.isEmpty(cotenantName)) {
      ToastUtil.showShort(getContext(), R.string.input_cotenant_name);
      return;
    }
    final String cotenantPhone = cotenantPhoneInput.getText();
    if (TextUtils.isEmpty(cotenantPhone)) {
      ToastUtil.showShort(getContext(), R.string.input_cotenant_phone);
      return;
    }
    boolean phoneLegal = PhoneUtil.isPhoneNumber(cotenantPhone);
    if (!phoneLegal) {
      ToastUtil.showShort(getContext(), R.string.input_phone_number_lawful);
      return;
    }
    // A chosen type is required before the certificate number is looked at.
    if (selectedCertIndex == -1) {
      ToastUtil.showShort(getContext(), R.string.auth_cert_type_selector);
      return;
    }
    if (cardList != null && cardList.size() != 0) {
      // An index outside the list ends the method without a toast or a post.
      if (selectedCertIndex >= 0 && selectedCertIndex < cardList.size()) {
        final String cotenantCertId = certNoInput.getText();
        if (TextUtils.isEmpty(cotenantCertId)) {
          ToastUtil.showShort(getContext(), R.string.auth_input_cert_no);
          return;
        } else {
          CertCardInfo.DataBean.CardListBean cb = cardList.get(selectedCertIndex);
          // Type "10" numbers go through IdCardValidator, which shows its own failure message. All
          // other types use PhoneUtil.isValidCertNo and the auth_input_cert_no_5_20_len toast.
          if (TextUtils.equals(cb.getCardType(), "10")) {
            if (TextUtils.isEmpty(cotenantCertId)) {
              ToastUtil.showShort(getContext(), R.string.auth_input_cert_no);
              return;
            }
            IDValidateResult result = IdCardValidator.validate(cotenantCertId);
            if (!result.isLegal()) {
              result.show(getContext());
              return;
            }
          } else {
            if (!PhoneUtil.isValidCertNo(cotenantCertId)) {
              ToastUtil.showShort(getContext(), R.string.auth_input_cert_no_5_20_len);
              return;
            }
          }
        }
        // Reusing the received object means an edit is posted as the same instance; a new object
        // is created only when adding.
        if (cotenantInfo == null) {
          cotenantInfo = new ContenantInfo.DataBean();
        }
        cotenantInfo.setRealName(cotenantName);
        cotenantInfo.setMobileNo(cotenantPhone);
        cotenantInfo.setCardNo(cotenantCertId);
        cotenantInfo.setCardType(cardList.get(selectedCertIndex).getCardType());
        // The filled info is posted for subscribers on "update_contenantinfo". The title is then
        // switched back to payment_details and this fragment is popped.
        EventBus.getDefault().post(cotenantInfo, "update_contenantinfo");
        EventBus.getDefault().post(
                R.string.payment_details, "update_title");
        getFragmentManager().popBackStack();
      }
    } else {
      ToastUtil.showShort(getContext(), R.string.auth_cert_type_selector);
      return;
    }
  }

  private void showCertTypePicker() {
    // With a null or empty card list, no picker is shown.
    if (cardList != null && cardList.size() != 0) {
      List<String> itemsString = new ArrayList<>();
      for (CertCardInfo.DataBean.CardListBean certCardInfo : cardList) {
        if (AppUtil.isDebuggable()) {
          LogUtils.debug("addrRentalSharetFrament >>> mCardListBeanList item name " +
                  certCardInfo.getCardName());
        }
        itemsString.add(certCardInfo.getCardName());
      }

      final String title = getString(R.string.auth_cert_type_selector);

      // Item positions match cardList indices. The current selection, possibly -1, is passed as
      // the default index.
      WheelDialog dialog = new WheelDialog.Builder(getActivity())
              .setTitle(title)
              .setOffset(1)
              .setItems(itemsString)
              .setDefaultIndex(selectedCertIndex)
              .setListener(new WheelDialog.WheelListener() {
                @Override
                public void onSelected(int position, String item) {
                  // Picking a different type clears the number because it was typed under the
                  // previous type's input rules. Picking the same position keeps it.
                  if (position != selectedCertIndex && certNoInput != null) {
                    // 清除数据
                    certNoInput.setText("");
                    certNoInput.getEditText().setText("");
                    certNoInput.getHinView().setText(R.string.auth_input_cert_no);
                  }
                  selectedCertIndex = position;
                  if (certTypeText != null) {
                    certTypeText.setText(item);
                  }
                  // Re-applies the allowed characters and maximum length for the newly chosen card
                  // type.
                  applyCertNoRules(cardList.get(selectedCertIndex).getCardType());
                }
                @Override
                public void onCancel() {
                }
              })
              .create();
      // Back or an outside touch dismisses the picker. onCancel is empty, so the selection stays
      // unchanged.
      dialog.setCancelable(true);
      dialog.setCanceledOnTouchOutside(true);
      dialog.show();
    }
  }
}
