/*
 * Shows one of two kinds of other-party information for a contract, chosen by an infoType string
 * from the launching intent. In cert_info mode it shows the logged-in user's identity card
 * details; in cotenant_info mode it shows a co-tenant's details. One five-row layout is reused and
 * relabelled per kind in bindContractInfo. For cert_info, values come from the current account and
 * a locally cached card-type list, and a CommonPresenter then reloads the list to replace the type
 * name. For cotenant_info, a ContenantInfoPresenterImpl loads the co-tenant by contract id and
 * onLoad fills the rows.
 */
package com.velvetec.main.mvp.usercenter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.CertCardInfo;
import com.velvetec.main.bean.IndustryDirection;
import com.velvetec.main.bean.RealNameAuthInfo;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.presenter.UserPresenter;
import com.velvetec.main.common.presenter.impl.CommonPresenter;
import com.velvetec.main.common.view.ContractOtherInfoView;
import com.velvetec.main.common.util.ACache;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.usercenter.presenter.ContenantInfoPresenterImpl;
import com.velvetec.main.mvp.usercenter.bean.ContenantInfo;
import com.velvetec.main.mvp.usercenter.callback.ListLoader;
import com.velvetec.main.mvp.usercenter.callback2.ContenantInfoCallback;
import com.velvetec.main.mvp.usercenter.entity.ContractEntity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;

import java.util.List;
import java.util.Map;

/**
 *
 *合同其他方信息
 */
public class ShowContractOtherInfoActivity extends BaseActivity implements
				ContractOtherInfoView, ContenantInfoCallback
{

	Toolbar toolbar;
	TextView pageTitleView;

	//拖动刷新控件
    TwinklingRefreshLayout refreshLayout;
	
	/**
	 * Field names follow the cert_info meaning. In cotenant_info mode the sex row shows the phone,
	 * the phone row shows the card type and the cert-type row shows the card number.
	 */
	TextView nameLabelView;
	TextView nameValueView;
	
	TextView sexLabelView;
	TextView sexValueView;
	
	TextView phoneLabelView;
	TextView phoneValueView;
	
	TextView certTypeLabelView;
	TextView certTypeValueView;
	
	View row4DividerView;
	
	/**
	 * Row 5 and the divider above it are shown only in cert_info mode.
	 */
	RelativeLayout row5Layout;
	TextView certContentLabelView;
	TextView certContentValueView;
	
	/**
	 * Read from the intent in both modes, but used only in cotenant_info mode, for its contract
	 * id.
	 */
	ContractEntity contractEntity = null;
	/**
	 * Only the presenter that matches infoType is created; the other stays null.
	 */
	ListLoader cotenantPresenter;
	UserPresenter certPresenter;

	/**
	 * Expected to be cert_info or cotenant_info. With any other value or no bundle, no title is
	 * set, no presenter is created and no rows are bound.
	 */
	private String infoType;

	@Override
	protected boolean isFullScreen()
	{
		return false;
	}
	
	@Override
	public boolean isSupportSwipeBack() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_show_info_by_contract;
	}

	@Override
    protected void initData(Bundle savedInstanceState) {
		//初始化拖动控件
        refreshLayout = findView(R.id.refresh);
        BezierLayout headerView=new BezierLayout(this);
        refreshLayout.setHeaderView(headerView);
		refreshLayout.setPureScrollModeOn(true);

		nameLabelView = findView(R.id.tv_row_1_left_content);
		nameValueView = findView(R.id.tv_row_1_right_content);
		
		sexLabelView = findView(R.id.tv_row_2_left_content);
		sexValueView = findView(R.id.tv_row_2_right_content);
		
		phoneLabelView = findView(R.id.tv_row_3_left_content);
		phoneValueView = findView(R.id.tv_row_3_right_content);
		
		certTypeLabelView = findView(R.id.tv_row_4_left_content);
		certTypeValueView = findView(R.id.tv_row_4_right_content);
		
		row4DividerView = findView(R.id.view_row_4_dividing_line);
		
		row5Layout = findView(R.id.rl_row_5);
		certContentLabelView = findView(R.id.tv_row_5_left_content);
		certContentValueView = findView(R.id.tv_row_5_right_content);
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	@Override
	protected void initTitleBar() {
		toolbar = findView(R.id.toolbar);
		setTitle("");
		pageTitleView = findView(R.id.tv_page_title);
		setSupportActionBar(toolbar);

		if(getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		// The title depends on infoType, so initIntentData must run before this method.
		if(TextUtils.equals(infoType, "cert_info")) {
			pageTitleView.setText(R.string.cert_card_info);
		} else if(TextUtils.equals(infoType, "cotenant_info")) {
			pageTitleView.setText(R.string.flat_share_info);
		}

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitPage();
			}
		});
	}

	@Override
	protected void setListeners() {
		// certPresenter takes this activity as a ContractOtherInfoView and cotenantPresenter takes
		// it as a ContenantInfoCallback, which is why the class implements both interfaces.
		if(TextUtils.equals(infoType, "cert_info")) {
			certPresenter = new CommonPresenter(getApplicationContext(), this);
		}else if(TextUtils.equals(infoType, "cotenant_info")) {
			cotenantPresenter = new ContenantInfoPresenterImpl(getApplicationContext(), this);
		}
	}

	@Override
	protected void initIntentData()
	{
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("extra_bundle_key");
		if(bundle != null){
			// A missing bundle leaves both infoType and contractEntity null.
			infoType = bundle.getString("extra_bundle_key_str");
			contractEntity = (ContractEntity) bundle.getSerializable("extra_serializable_bundle_key");
		}
	}

	@Override
	protected void releaseResources() {
		if(cotenantPresenter != null)
		{
			cotenantPresenter.load();
			cotenantPresenter.refresh();
			cotenantPresenter = null;
		}
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		//根据信息类型绑定不同的"其他方"信息
		bindContractInfo();
		//加载合同其他方信息
		if(TextUtils.equals(infoType, "cert_info")) {
			//加载证件类型列表
			certPresenter.loadCardList(null);
		}else if(TextUtils.equals(infoType, "cotenant_info")) {
			// The contract id is sent as an extra entry on top of the base request headers, so
			// contractEntity must be non-null in this mode or getContractId throws.
			Map<String, String> header = ApiConstants.buildBaseHeaders(this);
			header.put("contractId", contractEntity.getContractId());
			cotenantPresenter.loadWithParams(header);
		}
	}

	/**
	 * 根据信息类型绑定不同的"其他方"信息
	 */
	private void bindContractInfo() {
		// userEntity itself is dereferenced without a check, so an account must be loaded; only
		// its data part is null-checked before each field.
		UserEntity userEntity = AccountManager.getInstance().getUserEntity();
		Resources resources = this.getResources();

		if(TextUtils.equals(infoType, "cert_info")) {
			row4DividerView.setVisibility(View.VISIBLE);
			row5Layout.setVisibility(View.VISIBLE);

			//姓名
			nameLabelView.setText(resources.getString(R.string.name));
			if(userEntity.getData()!=null) {
				nameValueView.setText(userEntity.getData().getRealName());
			}

			//性别
			sexLabelView.setText(resources.getString(R.string.sex));
			if(userEntity.getData()!=null) {
				// Sex code "0" and any other code, including null, show the same label. Only code
				// "1" shows the second label.
				String sexValue = "男";
				if(TextUtils.equals("0", userEntity.getData().getSex())) {
					sexValue = "男";
				}else if(TextUtils.equals("1", userEntity.getData().getSex())) {
					sexValue = "女";
				}
				sexValueView.setText(sexValue);
			}

			//电话
			phoneLabelView.setText(resources.getString(R.string.phone));
			if(userEntity.getData()!=null) {
				phoneValueView.setText(userEntity.getData().getMobileNo());
			}

			//证件类型
			certTypeLabelView.setText(resources.getString(R.string.cert_type));
			if(userEntity.getData()!=null) {
				// First pass at the card type. The card-type list cached as JSON under a
				// resource-named key is parsed and turned into a map from type to name, then
				// looked up by the user's card type as text. With no cache or no matching key, the
				// value stays empty until onCardListLoaded.
				String certcardsKey = getResources().getString(R.string.pre_certcards_key);
				CertCardInfo certCardInfo = JSON.parseObject((ACache.getInstance(this)).getAsString(certcardsKey), CertCardInfo.class);
				Map<String, String> certcardsMap = null;
				if(certCardInfo != null) {
					certcardsMap = FormatUtils.toCardTypeMap(certCardInfo.getData().getCardList());
					if(certcardsMap != null && certcardsMap.containsKey(""+userEntity.getData().getCardType())) {
						certTypeValueView.setText(certcardsMap.get(""+userEntity.getData().getCardType()));
					}
				}
			}

			//证件内容
			certContentLabelView.setText(resources.getString(R.string.cert_content));
			if(userEntity.getData()!=null) {
				certContentValueView.setText(userEntity.getData().getCardNo());
			}
			
		} else if(TextUtils.equals(infoType, "cotenant_info")) {
			// Co-tenant mode hides row 5 and relabels rows 1 to 4 as name, phone, card type and
			// card content. The values stay unset until onLoad.
			row4DividerView.setVisibility(View.GONE);
			row5Layout.setVisibility(View.GONE);
			//"合租人"姓名
			nameLabelView.setText(resources.getString(R.string.cotenant_name));
			//"合租人"电话
			sexLabelView.setText(resources.getString(R.string.cotenant_phone));
			//"合租人"证件类型
			phoneLabelView.setText(resources.getString(R.string.cotenant_cert_type));
			//"合租人"证件内容
			certTypeLabelView.setText(resources.getString(R.string.cotenant_cert_content));
		}
	}

	public void onLoadFinish(int requestCode)
	{
		
	}

	/**
	 * The industry-direction, real-name and load-state hooks of ContractOtherInfoView are left
	 * empty; only the card-list result is used.
	 */
	@Override
	public void onIndustryDirectionLoaded(IndustryDirection industryDirection) {

	}

	@Override
	public void onLoadFinished() {

	}

	@Override
	public void onIndustryDirectionFailed() {

	}

	@Override
	public void onRealNameAuthFailed() {

	}

	@Override
	public void onCardListFailed() {

	}

	public void onLoadStarted() {

	}

	@Override
	public void onRealNameAuthInfoLoaded(RealNameAuthInfo.DataBean dataBean) {

	}

	/**
	 * Second pass at the card type, after the presenter reloads the list. The first entry whose
	 * type, as text, equals the user's card type sets the displayed name and overrides the cached
	 * lookup. With no match, the earlier value is kept.
	 */
	@Override
	public void onCardListLoaded(List<CertCardInfo.DataBean.CardListBean> cardList)
	{
		//将证件类型转换成中文
		UserEntity userEntity = AccountManager.getInstance().getUserEntity();
		if(userEntity!=null && userEntity.getData()!=null) {
			for(CertCardInfo.DataBean.CardListBean certcard : cardList) {
				if(TextUtils.equals(userEntity.getData().getCardType(), ""+certcard.getCardType())) {
					certTypeValueView.setText(""+certcard.getCardName());
					break;
				}
			}
		}
	}

	@Override
	public void onLoadStart(int requestCode) {}

    /**
     * Fills rows 1 to 4 in the co-tenant order set by bindContractInfo: real name, mobile number,
     * card type description and card number. A null result changes nothing.
     */
    @Override
    public void onLoad(int requestCode, ContenantInfo.DataBean dataBean)
    {
		if(dataBean!=null) {
			nameValueView.setText(dataBean.getRealName());
			sexValueView.setText(dataBean.getMobileNo());
			phoneValueView.setText(dataBean.getCardTypeDesc());
			certTypeValueView.setText(dataBean.getCardNo());
		}
    }

    /**
     * Errors and failures are only logged, so the rows keep their labels with no values and
     * nothing is shown to the user.
     */
    @Override
    public void onLoadError(int requestCode, String message)
    {
		LogUtils.debug("ShowContractOtherInfoActivity >>> loadContenantInfoError(2 args) what = "+requestCode+" >>> msg = "+message);
    }

    @Override
    public void onLoadFailure(int requestCode, String code, String message)
    {
		LogUtils.debug("ShowContractOtherInfoActivity >>> loadContenantInfoError(3 args) what = "+requestCode+" >>> resultCode = "+code+" >>> msg = "+message);
    }

}
