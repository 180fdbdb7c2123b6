/*
 * Builds and shows a license application form as an AlertDialog. The form holds a phone number, a
 * contact, a project number, province and city spinners, and two linked department spinners.
 * Picking a province loads its cities from string-array resources. The top-level departments are
 * fetched in the background for company code "101", and the sub-departments for whichever
 * department is chosen. The submit button checks the fields in a fixed order and uses reflection
 * on the dialog's mShowing flag to keep the form open when a check fails. Once the codes are
 * verified remotely, it registers the license through the SDK and saves the entries to the
 * "licenseInfo" preferences so the next opening can refill them.
 */
package com.chinamobile.ots.homebb.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.ots.core.OTSSdk;
import com.chinamobile.ots.homebb.BaseApplication;
import com.chinamobile.ots.homebb.adapter.DepartmentSpinnerAdapter;
import com.chinamobile.ots.homebb.domain.Department;
import com.chinamobile.ots.homebb.liscense.AsyncSendCode;
import com.chinamobile.ots.homebb.liscense.AsyncVisitDepartment;
import com.chinamobile.ots.homebb.liscense.DepartCallBack;
import com.chinamobile.ots.homebb.liscense.DepartmentResponse;
import com.chinamobile.ots.homebb.util.ClickableSpinner;
import com.chinamobile.ots.homebb.util.FileUtil2;
import com.chinamobile.ots.homebb.util.FormEditText;
import com.chinamobile.ots.homebb.util.LanguageManager2;
import com.chinamobile.ots.homebb.util.LogUtils;
import com.chinamobile.ots.homebb.util.ToastUtil2;
import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.otshomebb.R;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds all view, adapter and selection state for one form instance; openLicenseApplyDialog must
 * be called after construction, because every view and list field stays null until it runs.
 */
public class LicenseApplyDialog {
	/**
	 * Used with matches(), so the whole text must be an optional leading plus sign followed by at
	 * least three digits: "+123" and "1234" pass, while "12" and "12a3" fail.
	 */
	static final Pattern p_phoneNum = Pattern.compile("^(\\+){0,1}\\d{3,}");// 电话号码格式
	/**
	 * The string constants below are keys or the file name for the SharedPreferences store opened
	 * in the constructor.
	 */
	public static final String DISTRICTINFO = "DISTRICTINFO";
	public static final String DESCRIPTIONINFO = "DESCRIPTIONINFO";
	public static final String PROVINCEINFO = "PROVINCEINFO";
	public static final String DEPARTMENT1INFO = "department1info";
	public static final String DEPARTMENT2INFO = "department2info";
	public static final String ISLICENSEAPPLYINFOSEND_PUBLIC = "islicenseapplyinfosend_public";
	public static final String LICENSECONFIGFILENAME = "licenseInfo";
	/**
	 * Read by the cancel button: when the stored open type is 0, cancelling writes true under
	 * LICENSEAPPLYACTIVITYCANCELED.
	 */
	public static final String LICENSEAPPLYACTIVITYOPENTYPE = "licenseapplyactivityopentype";// licenseapplyactivity的打开类型
	public static final String LICENSEAPPLYACTIVITYCANCELED = "licenseapplyactivitycancled";// licenseapplyactivity是否被取消
	public static final String TEST_GROUP = "test_group";
	/**
	 * Reflection handle to the Dialog superclass field mShowing; judgeInput reassigns it on every
	 * submit click, while the other listeners use their own local handles.
	 */
	Field field;
	Activity mActivity = null;
	Context context = null;
	private LinearLayout licenseApplyDialogView;// 布局
	ClickableSpinner belongCityInfoSpinner;// 对应的城市所属单位
	ArrayAdapter<String> belongInfoAdapter;// 所属单位Adapter
	List<String> belongInfoAdapterData;// 所属单位下拉内容
	List<String> depart1NameList;// 业务部下拉内容
	ArrayAdapter<String> department2Adapter;// 子部门Adapter
	Spinner belongInfoSpinner;// 所属单位
	SpinnerAdapter typeSpinnerAdapter;// 业务部Adapter
	private int defaultIndex;// 业务部默认显示
	EditText et_cellNum;
	FormEditText et_item_number;
	EditText desc_et;// 联系人

	private String pSelectedItem;// 省选中的城市
	Spinner sp_department1;// 业务部
	Spinner sp_department2;// 子部门
	private TextView tv_signOrUpdate;
	Department lastDepartment;// 最后选择的部门
	Department department1Selected;// 选中的业务部
	Department department2Selected;// 选中的子部门
	/**
	 * Device identifier from FileUtil2; it is the preference key under which the last submitted
	 * phone number is stored.
	 */
	String imei = "";
	SharedPreferences licenseSP = null;
	
	/**
	 * Code of the department chosen in the first department spinner; it is both the parent code
	 * for the sub-department fetch and the first argument of the code check.
	 */
	String departmentSelectCode;//选择的部门的号码

	private List<String> temp_list;// 省份对应的城市的临时容器
	private List<String> belongCityAdapterData;// 城市下拉内容
	private ArrayAdapter<String> belongCityAdapter;// 对应的城市Adapter
	private ArrayList<String> teamNames;
	private Department project_team_selected;
	/**
	 * Last sub-department response; it stays null until the first sub-department fetch succeeds,
	 * and the second spinner refuses to open while it is null.
	 */
	DepartmentResponse subdepartment;// 子部门
	private PopupWindow pop;
	/**
	 * Company code passed to the first department fetch.
	 */
	private String cmpcode = "101";
	private String citycode = "";// 真正的对应的城市
	/**
	 * Department objects from the first fetch; a spinner position indexes this list directly to
	 * find the chosen department's code.
	 */
	ArrayList<Department> departmentOnes;// 业务部列表
	ArrayList<String> depart2NameList;

	/**
	 * JSON copy of the first fetch's response; the touch listener of the first department spinner
	 * treats a null or empty value as "not loaded yet".
	 */
	String department1Json;
	DepartmentResponse responseDone;

	/**
	 * Only stores the activity, reads the device identifier and opens the private "licenseInfo"
	 * preferences; no views are built here.
	 */
	public LicenseApplyDialog(Activity act) {
		this.mActivity = act;
		context = mActivity;
		imei = FileUtil2.getImei(mActivity);
		licenseSP = mActivity.getSharedPreferences(LICENSECONFIGFILENAME, Activity.MODE_PRIVATE);
	}

	//将获取到的Id转换成String
	private String getProvince(int id) {
		// Returns an empty string when the resource lookup throws, so a missing id makes that
		// province branch never match.
		String res = "";
		try {
			res = mActivity.getResources().getString(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 将字符串数组转换为List<String>
	 * 传递了指定的R.array下的数组,对应不同的区信息
	 * @param id
	 * @return
	 */
	final List<String> getDistrict(int id) {
		List<String> result = null;
		try {
			// On failure it falls back to an empty mutable list instead of null, so callers can
			// always clear and addAll with the result.
			result = Arrays.asList(mActivity.getResources().getStringArray(id));
		} catch (Exception e) {
			result = new ArrayList<String>();
		}
		return result;
	}
	
/**
 * 打开licenseApplyDialog
 * 仅仅打开了dialog,并没有针对弹出之后的方法
 * @return  Dialog
 */
	public Dialog openLicenseApplyDialog() {
		// Prefill comes from the preferences: the phone number is stored under the device
		// identifier, and the contact text under that phone number.
		String cellNum = getApplyCellNum();
		licenseSP.getString(PROVINCEINFO, "");
		licenseSP.getString(DISTRICTINFO, "");
		licenseSP.getString(DESCRIPTIONINFO, "");
		licenseSP.getString(DEPARTMENT1INFO, "");
		licenseSP.getString(DEPARTMENT2INFO, "");

		// Order matters here: views must exist before the adapter lists are created, and the lists
		// must exist before the spinners and listeners are wired to them.
		initView(); 						//获取所在页面
		
		initAdapterData(); 					//设置省份和城市spinner的默认数据
		
		setProvinceAdapterAndListener(); 	//更新province的spinner内容数据

		setCityAdapterAndListener(); 		//更新city的spinner内容数据
		// 业务部数据
		((DepartmentSpinnerAdapter) typeSpinnerAdapter).setUseCustomText(false);
		// Custom text is switched off before the fetch, and switched back on only when a default
		// department is found below or the user touches the spinner.
		initDepartment1();
		// Scans the current names for the default department: a name equal to default_department
		// is chosen when the language is "zh", and "CMPAK" is chosen when it is "en". The last
		// match wins.
		for (int i = 0; i < depart1NameList.size(); i++) {
			if (context.getString(R.string.default_department).equals(depart1NameList.get(i))) {
				if ("zh".equals(LanguageManager2.getInstance(context).getLanguage2())) {
					defaultIndex = i;
					sp_department1.setSelection(defaultIndex);
					((DepartmentSpinnerAdapter) typeSpinnerAdapter).setUseCustomText(true);
					((BaseAdapter) typeSpinnerAdapter).notifyDataSetChanged();
				}
			}
			if ("CMPAK".equals(depart1NameList.get(i))) {
				if ("en".equals(LanguageManager2.getInstance(context).getLanguage2())) {
					defaultIndex = i;
					sp_department1.setSelection(defaultIndex);
					((DepartmentSpinnerAdapter) typeSpinnerAdapter).setUseCustomText(true);
					((BaseAdapter) typeSpinnerAdapter).notifyDataSetChanged();
				}
			}
		}
		
		//初始化部门2以及监听器
		initDepartment2();

		// Only non-empty saved values are written into the fields, so a first-time user sees the
		// layout's empty inputs.
		if (!cellNum.equals("")) {
			et_cellNum.setText(cellNum);
		}
		// The contact text was saved with the phone number as its key, so an empty phone number
		// looks up the key "".
		String description = getApplyDescription(cellNum);
		if (!description.equals("")) {
			desc_et.setText(description);
		}

		String signOrupdate = "";
		// The "IsRegister" flag picks the verb (update or apply) that is formatted into the
		// register_title heading.
		if (licenseSP.getBoolean("IsRegister", false)) {
			signOrupdate = context.getString(R.string.update);
		} else {
			signOrupdate = context.getString(R.string.apply_for);
		}
		tv_signOrUpdate.setText(context.getString(R.string.register_title,
				signOrupdate));

/**
 * 确定提交按钮的提交操作内容
 */
		OnClickListener onPositiveBtnClickListener = getOnPositiveClickListener();

		// Sets mShowing back to true before calling dismiss, because a failed submit leaves it
		// false and dismiss would then do nothing.
		OnClickListener cancleBtnListener = new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, true);
					dialog.dismiss();
				} catch (Exception e) {
				}

				// 打开类型为0时记录已被取消
				SharedPreferences preferences = mActivity.getSharedPreferences(LICENSECONFIGFILENAME, Context.MODE_PRIVATE);
				// -1 is the default when no open type was stored, so the cancelled flag is written
				// only for an explicit open type of 0.
				int openCode = preferences.getInt(LICENSEAPPLYACTIVITYOPENTYPE, -1);
				if (openCode == 0) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean(LICENSEAPPLYACTIVITYCANCELED, true);
					editor.commit();
				}
			}
		};

		/**
		 *LicenseApplyDialog  的创建
		 */
		final AlertDialog submitDialog = new AlertDialog.Builder(mActivity)
				.setView(licenseApplyDialogView)
				.setPositiveButton(context.getString(R.string.submit),
						onPositiveBtnClickListener)
				.setNegativeButton(context.getString(R.string.cancel),
						cancleBtnListener).create();
		//创建的Dialog( submitDialog) 的监听器,对于 keycode返回键的监听,
		submitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			// Only the back key's ACTION_UP is consumed and forces a dismiss (mShowing set true
			// first, as in cancel); every other key event returns false and goes through normal
			// handling.
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean flag = true;
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					try {
						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
						dialog.dismiss();
					} catch (Exception e) {
					}
				} else
					flag = false;
				return flag;
			}
		});
		// The dialog is already shown when it is returned to the caller.
		submitDialog.show();
		return submitDialog;
	}

	/**
	 * licenseApplyDialog点击确定之后的操作
	 */
	private OnClickListener getOnPositiveClickListener() {
		// Anonymous listener whose fields carry the form values from onClick into judgeInput and
		// into the asynchronous success callback, so they must be captured before validation
		// starts.
		OnClickListener onPositiveBtnClickListener = new OnClickListener() {
			// Shared with the code-check callback: only a successful check sets it true, which
			// makes the finally blocks dismiss the dialog.
			boolean isSubmit = false;// 为true时在finally中关闭dialog
			int belongInfo_index;// 当前ProvinceSpinner的位置
			int belongCityInfo_index;// 对应的CitySpinner的位置,一个位置在初始化时为0,随着Province的点击和Spinner内容的变化,而变化

			String belongSelectedItem, belongCityInfoSelectedItem,
					d1SelectedItem, d2SelectedItem, cellNum, description,
					pro_number;

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The spinner and text values are read fresh on every click; trimming means a
				// number typed with spaces around it is still checked by the regex.
				belongSelectedItem = (String) belongInfoSpinner
						.getSelectedItem();// 当前PROVINCE的选择项
				belongCityInfoSelectedItem = (String) belongCityInfoSpinner
						.getSelectedItem();// 当前CITY的选择项
				d1SelectedItem = (String) sp_department1
						.getSelectedItem();// 业务部选择项
				d2SelectedItem = (String) sp_department2
						.getSelectedItem();// 子部门选择项
				
				cellNum = et_cellNum.getText().toString()
						.trim();// 手机号
				
				description = desc_et.getText().toString()
						.trim();// 描述
				
				pro_number = et_item_number.getText()
						.toString().trim();// 项目编号
				
				

				// 如果字段出现空白或者不合法,则提交失败
				// 如果DIALOG信息合法,则提交信息并关闭DIALOG
				belongInfo_index = belongInfoSpinner.getSelectedItemPosition();
				// The two positions are kept so a successful submit can save them as the province
				// and city indexes.
				belongCityInfo_index = belongCityInfoSpinner
						.getSelectedItemPosition();
				
				// The first department spinner's selected view is found by the tag "bumen"; when
				// the view is absent the department check is skipped.
				judgeInput(dialog,
						(TextView) sp_department1.findViewWithTag("bumen"));
				
			}
/**
 * 对编辑的申请的合法性进行判定,如果不合格则提示
 * @param dialog		LicenseApplyDialog
 * @param tv			textView
 */
			private void judgeInput(DialogInterface dialog, TextView tv) {
				try {
						
					// Each failed check below sets mShowing to false before returning, so the
					// dialog's automatic dismiss after this click does nothing and the form stays
					// open next to the error dialog.
					field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");// 反射拿到的父类的指定变量
					field.setAccessible(true);//这个定义是忽略java的一些语言特性
					
					// Checks run in a fixed order (phone, province, department, sub-department,
					// project number, contact), and only the first failure is reported.
					Matcher matcher = p_phoneNum.matcher(cellNum);
		
				   //校验手机号是否正确
				       if (!matcher.matches()) {
							showErrorDialog(context.getString(R.string.enter_a_phone_number_is_wrong),context.getString(R.string.plz_enter_a_valid_phone_number)); 
							field.set(dialog, false);
							isSubmit = false;
						   
							return;
					}
					//校验是否选择了省份信息
					if (context.getString(R.string.province).equals(belongSelectedItem)) {
						// A province equal to the placeholder text means none was chosen.
						showErrorDialog(
								context.getString(R.string.not_choose_ownership_provinces),
								context.getString(R.string.plz_choose_ownership_provinces));
						field.set(dialog, false);
						isSubmit = false;
						return;
					}
					//校验是否选择了部门信息
					if(tv!=null){
						// The department is judged by the displayed text of the tagged view, not
						// by the selected item, because the custom adapter controls what that view
						// shows.
						if (tv.getText().toString().equals(context.getString(R.string.department))) {
							showErrorDialog(
									context.getString(R.string.not_choose_department),
									context.getString(R.string.plz_choose_department_message));
							field.set(dialog, false);
							isSubmit = false;
							return;
						}
					}
					//校验是否选择了子部门信息
					if (context.getString(R.string.sub_department)
							.equals(d2SelectedItem)) {
						showErrorDialog(context.getString(R.string.Not_choose_subdepartment),
								context.getString(R.string.plz_choose_subdepartment));
						field.set(dialog, false);
						isSubmit = false;
						return;
					}
					
					//校验是否填写了项目编号
					if (TextUtils.isEmpty(pro_number)) {
						showErrorDialog(context.getString(R.string.not_enter_the_item_number),
								context.getString(R.string.plz_enter_the_item_number));
						field.set(dialog, false);
						isSubmit = false;
						return;
					}
					
					//校验是否填写了联系人资料
					if(TextUtils.isEmpty(description)&&description.getBytes().length>=4) {
						showErrorDialog(context.getString(R.string.not_fill_in_the_contact),
								context.getString(R.string.plz_input_contact));
						field.set(dialog, false);
						isSubmit = false;
						return;
					}

					//以选中的子部门作为最后选择的部门
					if(department2Selected!=null){
						// When no sub-department is chosen, lastDepartment keeps whatever value it
						// already had.
						lastDepartment = department2Selected;
					}
						
					//未选择的占位项置为空串
					if (context.getString(R.string.department).equals(
							d1SelectedItem)) {
						// Placeholder entries are sent as empty strings; the else-if means the
						// sub-department is tested only when the department is not the
						// placeholder.
						d1SelectedItem = "";
					} else if (context.getString(R.string.sub_department)
							.equals(d2SelectedItem)) {
						d2SelectedItem = "";
					}

					// A null here means no sub-department has ever been chosen, so there is no
					// code for the check.
					if (lastDepartment == null) {
						ToastUtil2
								.getInstance(context)
								.showToast(
										context
												.getString(R.string.not_get_the_sub_department_code_coding),
										Toast.LENGTH_SHORT);
						field.set(dialog, false);
						isSubmit = false;
						return;
					} 
					// 由子部门验证部门码是否正确
					verifyApplication(dialog);
					// The code check runs in the background, so the dialog is held open here and
					// is closed later only by the success callback.
					field.set(dialog, false);
					isSubmit = false;
				} catch (Exception exception) {
					exception.printStackTrace();
					ToastUtil2.getInstance(mActivity).showToast(
							context.getString(R.string.net_anomalies),
							Toast.LENGTH_SHORT);
				} finally {
					// isSubmit is false on every path through this method, so this block dismisses
					// only if a callback has already set it true.
					if (isSubmit) {

						dialog.dismiss();
					}
				}
			}

			/**
			 * 校验部门码并提交信息
			 * @param dialog
			 */
			private void verifyApplication(final DialogInterface dialog) {
				// The code check gets three arguments in order: the department code, the chosen
				// sub-department's code, and the project number.
				AsyncSendCode async = new AsyncSendCode(context,
						new DepartCallBack() {
							@Override
							public void success(DepartmentResponse model) {
								ToastUtil2
										.getInstance(context)
										.showToast(
												context.getString(R.string.code_check_success),
												0);
								// Saving happens only after the remote check reports success;
								// fail() does nothing, so the form simply stays open.
								submitAndSaveData();
							}

							private void submitAndSaveData() {
								try {
									// mShowing is set true again so the dismiss in finally really
									// closes the dialog.
									Field field = dialog.getClass().getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
									field.set(dialog, true);
									isSubmit = true;
									// Registration uses lastDepartment's code and name as the
									// organisation, which is the sub-department copied in
									// judgeInput.
									submitCellNum(mActivity, cellNum,
											belongSelectedItem,
											belongCityInfoSelectedItem,
											description, d1SelectedItem,
											d2SelectedItem, pro_number,
											lastDepartment.getCode(),
											lastDepartment.getName());
									// Saved keys, for example with phone "12345", province
									// position 3 and city position 2: device id -> "12345",
									// "<id>,12345" -> 3, "3" -> 2, and "12345" -> the contact
									// text.
									SharedPreferences.Editor editor = licenseSP
											.edit();
									editor.putString(imei, cellNum);
									editor.putInt(imei + "," + cellNum,
											belongInfo_index);
									editor.putInt(belongInfo_index + "",
											belongCityInfo_index);
									editor.putString(cellNum, description);
									editor.apply();
								} catch (Exception e) {
									e.printStackTrace();
								}

								finally {
									// If registration or saving throws before isSubmit is set, the
									// flag keeps its earlier value and the dialog stays open.
									if (isSubmit) {
										dialog.dismiss();
									}
								}
							}

							@Override
							public void fail() {

							}
						});

				async.execute(new String[] { departmentSelectCode, department2Selected.getCode(),
						pro_number });
			}
		};
		return onPositiveBtnClickListener;
	}

	private void initApplyHelp() {
	}

/**
 * 初始化部门2的数据以及监听器
 */
	private void initDepartment2() {
		// The list starts with only the sub-department placeholder; the real names are filled in
		// by the fetch started when a department is selected.
		depart2NameList = new ArrayList<String>();
		depart2NameList.add(context.getString(R.string.sub_department));
		// The adapter wraps depart2NameList itself, so clearing and refilling that list changes
		// what the spinner shows once the adapter is set or notified again.
		department2Adapter = new ArrayAdapter<String>(mActivity,
				android.R.layout.simple_spinner_item, depart2NameList);
		department2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_department2.setAdapter(department2Adapter);
		initDepartment2Listener();
	}
/**
 * 初始化部门2的监听器
 */
	private void initDepartment2Listener() {
		// 为部门2Spinner设置OnTouch监听器
		sp_department2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN is inspected; returning true on a failed check swallows the
				// touch so the dropdown never opens.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 如果部门1仍未选择,则提示"请先选择部门"
					TextView view = (TextView) sp_department1.findViewWithTag("bumen");
					// The gates are checked in order: a department must be chosen, a
					// sub-department response must exist, and the list must hold more than the
					// lone placeholder.
					if (view != null) {
						if (context.getString(R.string.department).equals(view.getText().toString())) {
							ToastUtil2.getInstance(context).showToast(context.getString(R.string.plz_select_a_department_first),Toast.LENGTH_SHORT);
							return true;
						}
					}
					if(subdepartment ==null){
						ToastUtil2.getInstance(context).showToast(context.getString(R.string.has_not_obtained_the_sub_department_info),Toast.LENGTH_SHORT);
						return true;
					}
						
					// 如果下拉框中的项目中只有"子部门"一项,则提示子部门信息为空
					if (depart2NameList.size() == 1 && context.getString(R.string.sub_department).equals(depart2NameList.get(0))) {
						// This toast text is a literal instead of a string resource, so it does
						// not follow the language setting.
						ToastUtil2.getInstance(context).showToast("子部门信息为空", Toast.LENGTH_SHORT);
						return true;
					}
					//除了上面的异常状况外,则获取子部门信息,重新设置更新数据源list
					ArrayList<Department> temp_Department = subdepartment.getDetail();
					depart2NameList.clear();
					for (Department department_t : temp_Department) {
						depart2NameList.add(department_t.getName());
					}
					// 重新设置适配器以显示最新的数据
					sp_department2.setAdapter(department2Adapter);
				// ACTION_DOWN falls through to here after refreshing the list, so the touch still
				// returns false and the spinner opens normally.
				default:
					return false;
				}
			}

		});
		// Picking the placeholder clears the chosen sub-department, while any other position
		// indexes the response's detail list directly, so the name list is expected to keep the
		// detail list's order.
		sp_department2.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String imformation = (String) parent.getItemAtPosition(position);
				if (context.getString(R.string.sub_department).equals(imformation)) {
					department2Selected = null;
				} else if (subdepartment != null) {     //防止NullPoint的操作类,设置Selected的地方
					ArrayList<Department> temp_bumen2 = subdepartment.getDetail();
					department2Selected = temp_bumen2.get(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
	}
/**
 *  初始化Department1的下拉列表以及监听器
 */
	private void initDepartment1() {
		// 为部门1spinner设置监听器
		initDepartment1Listener();
		// The adapter is set with only the placeholder before the fetch, so the spinner has
		// something to show at once.
		sp_department1.setAdapter(typeSpinnerAdapter);
		// 获取业务部列表(公司代码cmpcode下的部门)
		new AsyncVisitDepartment(mActivity, cmpcode, new DepartCallBack() {
			@Override
			public void success(DepartmentResponse response) {
				// The response and its JSON are kept so the touch listener can tell whether the
				// department list has loaded.
				responseDone = response;
				department1Json = new Gson().toJson(response);
				departmentOnes = response.getDetail();
				// The placeholder is removed as the fetched names replace the list's contents.
				depart1NameList.clear();
				for (Department department : departmentOnes) {
					depart1NameList.add(department.getName());
				}
				// 重新设置适配器,选中项随之回调,按所选业务部获取子部门
				sp_department1.setAdapter(typeSpinnerAdapter);
			}

			@Override
			public void fail() {
			}
		}).execute();
	}
/**
 * 初始化Department1的监听器
 */
	private void initDepartment1Listener() {
		// 设置Department1的TouchListener
		sp_department1.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
					// Opening is refused with a toast until the fetch has produced a non-empty
					// JSON, a response with detail, and a list that is more than the lone
					// placeholder.
					if (department1Json == null || TextUtils.isEmpty(department1Json) 
							|| responseDone == null || responseDone.getDetail() == null 
							|| ((depart1NameList.size() == 1) && (context.getString(R.string.department).equals(depart1NameList.get(0)))))
				{
					ToastUtil2.getInstance(context).showToast(context.getString(R.string.connection_fail_please_try_again3),Toast.LENGTH_LONG);
					return true;
				}
				((DepartmentSpinnerAdapter) typeSpinnerAdapter).setUseCustomText(true);
				((BaseAdapter) typeSpinnerAdapter).notifyDataSetChanged();
				// Returning false lets the spinner handle the touch and open its dropdown.
				return false;
			}
		});
		
		//部门1 Department1的监听器
		sp_department1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				//根据选择的业务部门来更新子部门的选项
				String cItem = (String) parent.getItemAtPosition(position);
				//如果是部门,则把部门设置为null
				if (context.getString(R.string.department).equals(cItem)) {
					department1Selected = null;
				} 

				// 取到部门代码 NullPoint
				try{
				// When departmentOnes is still null or the position is out of range, the exception
				// is caught and a toast is shown, and the sub-department fetch below still runs
				// with the previous code.
				departmentSelectCode = departmentOnes.get(position).getCode();
				}catch(Exception e){
					ToastUtil2.getInstance(context).showToast(context.getString(R.string.department_information_error),Toast.LENGTH_SHORT);
				}
				//根据选择的部门,来获取部门2信息
				getDepartment2AndParseJson();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
			
		});
		
	}
	/**
	 * 根据选择的部门,来获取部门2信息
	 */
	final void getDepartment2AndParseJson() {
		// Fetches the children of departmentSelectCode; each call replaces subdepartment and
		// rebuilds the second spinner's list.
		new AsyncVisitDepartment(mActivity, departmentSelectCode, new DepartCallBack(){

			@Override
			public void success(DepartmentResponse response) {
				// The tagged view of the first spinner is read now so that a placeholder
				// department can stop the update after the list is rebuilt.
				TextView view = (TextView) sp_department1.findViewWithTag("bumen");
				subdepartment  = response;
				ArrayList<Department> temp_bumen2 = subdepartment.getDetail();
				// Clearing first means a failed parse leaves an empty list behind.
				depart2NameList.clear();
				// A null detail list throws inside the loop; that is caught, a toast is shown, and
				// the method returns with the list empty.
				try {
					for (Department department : temp_bumen2) {
						if (!TextUtils.isEmpty(department.getName())) {
							depart2NameList.add(department.getName());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil2
							.getInstance(context)
							.showToast(
									context
											.getString(R.string.has_not_obtained_department_information_to_register),
									Toast.LENGTH_SHORT);
					return;
				}
				// If the first spinner still shows its placeholder, the rebuilt list is kept but
				// the spinner's adapter is not reset.
				if (view != null) {
					if (context.getString(R.string.department).equals(view.getText().toString())) {
						return;
					}
				}
				// An empty result gets the placeholder back, so the touch listener's "only
				// placeholder" check then reports an empty sub-department list.
				if (depart2NameList.size() == 0) {
					depart2NameList.add(context.getString(R.string.sub_department));
				}
				sp_department2.setAdapter(department2Adapter);
				// Only when the language is "zh", an entry equal to public_client or to "CMPAK" is
				// selected; if both exist, the later one wins.
				for (int i = 0; i < depart2NameList.size(); i++) {
					if (depart2NameList.get(i).equals(context.getString(R.string.public_client))
							&& "zh".equals(LanguageManager2.getInstance(context)
									.getLanguage2())) {
						sp_department2.setSelection(i);
						department2Adapter.notifyDataSetChanged();
					} else if (depart2NameList.get(i).equals("CMPAK")
							&& "zh".equals(LanguageManager2.getInstance(context)
									.getLanguage2())) {
						sp_department2.setSelection(i);
						department2Adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void fail() {
				ToastUtil2.getInstance(context).showToast(context.getString(R.string.net_anomalies_department_info_was_not_available),
						Toast.LENGTH_SHORT);
			}
			
		}).execute();
	}
/**设置CitySpinner的Adapter以及监听器
 * 
 * */
	private void setCityAdapterAndListener() {
		// 设置 对应的城市
		belongCityAdapter = new ArrayAdapter<String>(mActivity,
				android.R.layout.simple_spinner_item, belongCityAdapterData);
		// The adapter wraps belongCityAdapterData, which notifyDataForChangebelongCityInfoSpinner
		// refills in place.
		belongCityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		belongCityInfoSpinner.setAdapter(belongCityAdapter);
		belongCityInfoSpinner
				.setOnSpinnerClickListener(new ClickableSpinner.OnSpinnerClickListener() {

					@Override
					public void onClick() {
						// The city spinner opens only after a real province is chosen; otherwise a
						// toast asks for the province first.
						String cSelectedItem = (String) belongInfoSpinner
								.getSelectedItem();
						if (context.getString(R.string.province).equals(
								cSelectedItem)) {
							ToastUtil2
									.getInstance(context)
									.showToast(
											context
													.getString(R.string.plz_select_a_province_information),
											Toast.LENGTH_SHORT);
						} else {
							belongCityInfoSpinner.performClick();
						}
					}
				});
	}
/**
 * 设置所属单位
 */
	private void setProvinceAdapterAndListener() {
		// 设置所属单位
		belongInfoAdapter = new ArrayAdapter<String>(mActivity,
				android.R.layout.simple_spinner_item, belongInfoAdapterData);
		// The adapter wraps belongInfoAdapterData, which starts with only the province
		// placeholder.
		belongInfoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		belongInfoSpinner.setAdapter(belongInfoAdapter);
		
		belongInfoSpinner.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On every ACTION_DOWN the province list is replaced with the pakistanBelongInfo
				// array, and the spinner then opens normally because false is returned.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// While the placeholder is still selected, a background poll waits for the
					// first real choice and then refreshes the cities for it.
					checkSpinnerDataHelper(belongInfoSpinner, context.getString(R.string.province), new CheckSpinnerDataListener() {

						@Override
						public void onCheckData(String msg) {
							notifyDataForChangebelongCityInfoSpinner(msg,belongInfoAdapter.getPosition(msg));
						}
					});
					belongInfoAdapterData.clear();
					belongInfoAdapterData.addAll(getDistrict(R.array.pakistanBelongInfo));
					belongInfoAdapter.notifyDataSetChanged();
				}
				return false;
			}

		});
		belongInfoSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String selectedItem = (String) parent.getItemAtPosition(position);
				// Every province selection, including the placeholder, rebuilds the city list and
				// resets the city selection to its first entry.
				notifyDataForChangebelongCityInfoSpinner(selectedItem, position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
/**
 * 初始化BelongInfo和CityInfoSpinner的默认显示
 */
	private void initAdapterData() {
		// belongInfoAdapter
		belongInfoAdapterData = new ArrayList<String>();
		// Each list starts with a single placeholder string; validation and the touch checks
		// compare against these same resources to detect "nothing chosen".
		belongInfoAdapterData
				.add(context.getString(R.string.province));
		// belongCityAdapter
		belongCityAdapterData = new ArrayList<String>();
		belongCityAdapterData
				.add(context.getString(R.string.the_city));
		// typeSpinnerAdapter
		depart1NameList = new ArrayList<String>();
		depart1NameList.add(context.getString(R.string.department));
		// The custom adapter shares depart1NameList, so later changes to that list show through
		// it.
		typeSpinnerAdapter = new DepartmentSpinnerAdapter(mActivity, depart1NameList);
	}

	/**
	 * Inflates the form with a null parent and looks up each input by id; it must run before any
	 * adapter or listener is attached.
	 */
	private void initView() {
		// 布局
		licenseApplyDialogView = (LinearLayout) LayoutInflater.from(mActivity)
				.inflate(R.layout.license_apply_dialog_submit_layout, null);
		// /手机号
		et_cellNum = (EditText) licenseApplyDialogView
				.findViewById(R.id.license_submit_telephonenum_text);
		// /所属单位

		belongInfoSpinner = (Spinner) licenseApplyDialogView
				.findViewById(R.id.license_belong_spinner);

		// /对应的城市
		belongCityInfoSpinner = (ClickableSpinner) licenseApplyDialogView
				.findViewById(R.id.license_belong_city_spinner);
		// /项目编号
		et_item_number = (FormEditText) licenseApplyDialogView
				.findViewById(R.id.et_item_number);

		sp_department1 = (Spinner) licenseApplyDialogView
				.findViewById(R.id.sp_department1);

		sp_department2 = (Spinner) licenseApplyDialogView
				.findViewById(R.id.sp_department2);

		// /联系人
		desc_et = (EditText) licenseApplyDialogView
				.findViewById(R.id.license_submit_description_text);

		tv_signOrUpdate = (TextView) licenseApplyDialogView
				.findViewById(R.id.tv_signOrUpdate);

	}

	/**
	 * Copies the form values into an OTSRegister and hands it to OTSSdk.registerLicense; the
	 * success and failure results are only written to the debug log.
	 */
	final void submitCellNum(Context context, String cellNum,
			String belongInfo, String belongCityInfo, String description,
			String d1SelectedItem, String d2SelectedItem, String pro_number,
			String departmentCode, String departmentName) {
		BaseApplication application = (BaseApplication) mActivity
				.getApplication();
		OTSRegister ctpInfo = new OTSRegister();
		ctpInfo.setPhoneNum(cellNum);
		ctpInfo.setProvince(belongInfo);
		ctpInfo.setCity(belongCityInfo);
		ctpInfo.setDescription(description);
		ctpInfo.setDepartment(d1SelectedItem);
		ctpInfo.setSubDepartment(d2SelectedItem);
		ctpInfo.setProjectCode(pro_number);
		ctpInfo.setOrgCode(departmentCode);
		ctpInfo.setOrgName(departmentName);
		OTSSdk.registerLicense(ctpInfo, true, new LicenseListener() {
			@Override
			public void onSuccess(String message) {
				LogUtils.debug("LicenseApplyDialog_register", "onSuccess--" + message);
			}

			@Override
			public void onFailure(String message) {
				LogUtils.debug("LicenseApplyDialog_register", "onFailure--" + message);
			}
		});
	}

	/**
	 * Returns "" when no number was saved for this device identifier.
	 */
	private String getApplyCellNum() {
		return licenseSP.getString(imei, "");

	}

	/**
	 * The contact text is looked up using the phone number as its key.
	 */
	private String getApplyDescription(String cellNum) {
		return licenseSP.getString(cellNum, "");
	}

	/**
	 * Reads an int saved under the given key, defaulting to 0 when it is absent.
	 */
	private int getApplyBelongInfo(String value) {
		int key = 0;
		key = licenseSP.getInt(value, 0);
		return key;
	}

	/**
	 * Same lookup as getApplyBelongInfo: an int under the given key, 0 when absent.
	 */
	private int getApplyCityBelongInfo(String value) {
		int key = 0;
		key = licenseSP.getInt(value, 0);
		return key;
	}

	/**
	 * Shows a titled warning box whose only button has an empty handler, so pressing it just
	 * closes the box.
	 */
	final void showErrorDialog(String title, String msg) {
		AlertDialog notifyContactDialog = new AlertDialog.Builder(mActivity)
				.setTitle(title).setMessage(msg)
				.setIcon(android.R.drawable.stat_sys_warning)
				.setPositiveButton(context.getString(R.string.sure), new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		// The window type is set to system-alert level before show, so the box is raised as a
		// separate window above the form dialog.
		notifyContactDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		notifyContactDialog.show();
	}

	/**
	 * The province is matched by its display text: each branch compares against a string resource
	 * and loads the matching district array, the placeholder maps to the city placeholder, and an
	 * unmatched name leaves the city list empty.
	 */
	final void notifyDataForChangebelongCityInfoSpinner(String belongInfo,
			int belongInfo_index) {
		// 根据省份选择对应的城市
		temp_list = new ArrayList<String>();
		if (context.getString(R.string.province).equals(belongInfo)) {
			temp_list.add(context.getString(R.string.the_city));
		} else if (belongInfo.equals(getProvince(R.string.qt_beijing))) {
			temp_list = getDistrict(R.array.district_Beijing);
		} else if (belongInfo.equals(getProvince(R.string.qt_guangdong))) {
			temp_list = getDistrict(R.array.district_Guangdong);
		} else if (belongInfo.equals(getProvince(R.string.qt_jiangxi))) {
			temp_list = getDistrict(R.array.district_Jiangxi);
		} else if (belongInfo.equals(getProvince(R.string.qt_henan))) {
			temp_list = getDistrict(R.array.district_Henan);
		} else if (belongInfo.equals(getProvince(R.string.fujian))) {
			temp_list = getDistrict(R.array.district_Fujian);
		} else if (belongInfo.equals(getProvince(R.string.sichuan))) {
			temp_list = getDistrict(R.array.district_Sichuan);
		} else if (belongInfo.equals(getProvince(R.string.anhui))) {
			temp_list = getDistrict(R.array.district_Anhui);
		} else if (belongInfo.equals(getProvince(R.string.tianjin))) {
			temp_list = getDistrict(R.array.district_Tianjin);
		} else if (belongInfo.equals(getProvince(R.string.hebei))) {
			temp_list = getDistrict(R.array.district_Hebei);
		} else if (belongInfo.equals(getProvince(R.string.shanxi))) {
			temp_list = getDistrict(R.array.district_Shanxi);
		} else if (belongInfo.equals(getProvince(R.string.neimenggu))) {
			temp_list = getDistrict(R.array.district_Neimeng);
		} else if (belongInfo.equals(getProvince(R.string.liaoning))) {
			temp_list = getDistrict(R.array.district_Liaoning);
		} else if (belongInfo.equals(getProvince(R.string.jilin))) {
			temp_list = getDistrict(R.array.district_Jilin);
		} else if (belongInfo.equals(getProvince(R.string.heilongjiang))) {
			temp_list = getDistrict(R.array.district_Heilongjiang);
		} else if (belongInfo.equals(getProvince(R.string.shanghai))) {
			temp_list = getDistrict(R.array.district_Shanghai);
		} else if (belongInfo.equals(getProvince(R.string.jiangsu))) {
			temp_list = getDistrict(R.array.district_Jiangsu);
		} else if (belongInfo.equals(getProvince(R.string.zhejiang))) {
			temp_list = getDistrict(R.array.district_Zhejiang);
		} else if (belongInfo.equals(getProvince(R.string.shandong))) {
			temp_list = getDistrict(R.array.district_Shandong);
		} else if (belongInfo.equals(getProvince(R.string.hubei))) {
			temp_list = getDistrict(R.array.district_Hubei);
		} else if (belongInfo.equals(getProvince(R.string.hunan))) {
			temp_list = getDistrict(R.array.district_Hunan);
		} else if (belongInfo.equals(getProvince(R.string.hainan))) {
			temp_list = getDistrict(R.array.district_Hainan);
		} else if (belongInfo.equals(getProvince(R.string.guangxi))) {
			temp_list = getDistrict(R.array.district_Guangxi);
		} else if (belongInfo.equals(getProvince(R.string.chongqing))) {
			temp_list = getDistrict(R.array.district_Chongqing);
		} else if (belongInfo.equals(getProvince(R.string.guizhou))) {
			temp_list = getDistrict(R.array.district_Guizhou);
		} else if (belongInfo.equals(getProvince(R.string.yunnan))) {
			temp_list = getDistrict(R.array.district_Yunnan);
		} else if (belongInfo.equals(getProvince(R.string.shan3xi))) {
			temp_list = getDistrict(R.array.district_Shanxi_Province);
		} else if (belongInfo.equals(getProvince(R.string.gansu))) {
			temp_list = getDistrict(R.array.district_Gansu);
		} else if (belongInfo.equals(getProvince(R.string.qinghai))) {
			temp_list = getDistrict(R.array.district_Qinghai);
		} else if (belongInfo.equals(getProvince(R.string.ningxia))) {
			temp_list = getDistrict(R.array.district_Ningxia);
		} else if (belongInfo.equals(getProvince(R.string.xinjiang))) {
			temp_list = getDistrict(R.array.district_Xinjiang);
		} else if (belongInfo.equals(getProvince(R.string.xizang))) {
			temp_list = getDistrict(R.array.district_Xizang);
		} else if (belongInfo.equals(getProvince(R.string.qita))) {
			temp_list = getDistrict(R.array.district_QiTa);
		} else if (belongInfo.equals(getProvince(R.string.qt_central_region))) {
			temp_list = getDistrict(R.array.central_region);
		} else if (belongInfo.equals(getProvince(R.string.qt_north_region))) {
			temp_list = getDistrict(R.array.north_region);
		} else if (belongInfo.equals(getProvince(R.string.qt_south_region))) {
			temp_list = getDistrict(R.array.south_region);
		}

		// The list that belongCityAdapter wraps is refilled in place rather than replaced, so the
		// adapter keeps seeing the new contents.
		belongCityAdapterData.clear();
		belongCityAdapterData.addAll(temp_list);

		belongCityAdapter.notifyDataSetChanged();

		// Selection returns to the first entry, so a city chosen under a different province never
		// remains selected.
		belongCityInfoSpinner.setSelection(0);
	}

	/**
	 * If the spinner currently shows belongInfo4Show, a background thread polls until a different
	 * non-null selection appears and then delivers it to the listener.
	 */
	final void checkSpinnerDataHelper(final Spinner spinner,
			final String belongInfo4Show,
			final CheckSpinnerDataListener listener) {
		String selectedItem = (String) spinner.getSelectedItem();
		// A Handler built with no arguments is bound to the calling thread's Looper, here the UI
		// thread of the touch event, so onCheckData runs on that thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String item = (String) msg.obj;
				listener.onCheckData(item);
			}
		};

		// When the spinner already shows a real value, no thread starts and the listener is never
		// called.
		if (belongInfo4Show.equals(selectedItem)) {
			new Thread() {
				Spinner sp = spinner;
				String belongInfo4current = "";
				{
					sp = spinner;
				}

				@Override
				public void run() {
					// Waits 30 ms first, then re-reads the selection every 20 ms; a null or
					// placeholder value keeps the loop going.
					belongInfo4current = (String) sp.getSelectedItem();
					FileUtil2.sleepQuietly(30);
					while (belongInfo4current == null
							|| belongInfo4current.equals(belongInfo4Show)) {
						FileUtil2.sleepQuietly(20);
						belongInfo4current = (String) sp.getSelectedItem();
						if (belongInfo4current != null
								&& !belongInfo4current.equals(belongInfo4Show)) {
							break;
						}
					}

					// The chosen text is sent through the handler because the listener touches
					// views and must not run on this background thread.
					Message notifyMsg = Message.obtain();
					notifyMsg.obj = belongInfo4current;
					handler.sendMessage(notifyMsg);

				}

			}.start();
		}
	}

	/**
	 * Callback for checkSpinnerDataHelper: it receives the first non-placeholder selection seen
	 * after polling begins.
	 */
	public interface CheckSpinnerDataListener {
		void onCheckData(String msg);
	}
}
