/*
 * Lets the user pick several targets from three lists (Adb entries, IM contacts and IM groups) and
 * forwards either an incoming XMessage or a list of picture paths to each of them. Every pick or
 * unpick goes through an addChooseItem or removeChooseItem overload. Each call updates three
 * things together: the horizontal choose bar, the selection set of the matching list adapter, and
 * the OK button label. The OK button opens a confirm dialog, and only its positive button runs
 * doForward, which sends to every selection and then finishes with RESULT_OK.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.AnimatableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.adapter.anim.HorizontalAnimationAdapter;
import com.garbenor.core.NameObject;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;
import com.garbenor.im.XMessage;
import com.garbenor.im.extention.roster.IMContact;
import com.garbenor.im.extention.roster.IMGroup;
import com.garbenor.im.extention.roster.RosterServicePlugin;
import com.garbenor.im.ui.LocalAvatar;
import com.garbenor.im.ui.simpleimpl.ForwardActivity;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.wrapper.LetterSortInterfaceTopWrapper;
import com.garbenor.waiqing.addressbooks.InternalAddressBooksActivity;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.a.dialog.PositveButtonDialogClickListener;
import com.garbenor.waiqing.utils.WUtils;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.Collection;
import java.util.List;

public class ForwardFromAdbActivity extends InternalAddressBooksActivity implements AdapterView.OnItemClickListener{
	
	
	/**
	 * Backs the horizontal choose bar, drawing one avatar per chosen item plus a trailing dashed
	 * add cell; both getItem and getView treat position == super.getCount() as that extra cell.
	 */
	private static class ChooseItemAdapter extends SetBaseAdapter<NameObject>{
		
		// The last position is an extra "add" placeholder item
		public Object getItem(int position){
			if(position == super.getCount()){
				// The bar's onItemClick skips null items, so tapping the add cell removes nothing.
				return null;
			}else{
				return super.getItem(position);
			}
		}
		
		@Override
		public int getCount() {
			// With two chosen items super.getCount() is 2, so the bar shows three cells and
			// position 2 is the add cell.
			return super.getCount() + 1;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_horizontal_choose_item);
			}
			
			ImageView iv = (ImageView) convertView.findViewById(R.id.ivAvatar);
			// Every branch calls setAvatar; it passes null wherever this method sets the image
			// itself, and passes an id only for a BaseUser whose avatar string is empty.
			if(position == super.getCount()){
				iv.setImageResource(R.drawable.mychat_add_dashed);
				
				VCardProvider.getInstance().setAvatar(iv, null);
			}else{
				NameObject u = (NameObject) getItem(position);
				if(u instanceof BaseUser){
					BaseUser user = (BaseUser) u;
					if(TextUtils.isEmpty(user.avatar)){
						VCardProvider.getInstance().setAvatar(iv, user.getId());
					}else{
						VCardProvider.getInstance().setAvatar(iv, null);
						// A non-empty avatar string is loaded through XApplication, with
						// avatar_user passed as the drawable resource.
						XApplication.setBitmap(iv, user.avatar, R.drawable.avatar_user);
					}
				}else if(u instanceof IMGroup){
					VCardProvider.getInstance().setAvatar(iv, null);
					iv.setImageResource(LocalAvatar.getAvatarResId(2));
				}else{
					VCardProvider.getInstance().setAvatar(iv, null);
					iv.setImageResource(LocalAvatar.getAvatarResId(3));
				}
			}
			return convertView;
		}
	}
	
	/**
	 * Adb rows with a check mark that is filled when the row is in this adapter's selection set.
	 */
	private static class ChooseAdbAdapter extends AdbAdapter{
		
		protected void updateView(ViewHolder holder,Adb adb){
			super.updateView(holder, adb);
			// Visibility is set on every bind, so a recycled row always shows the check.
			holder.mImageViewCheck.setVisibility(View.VISIBLE);
			if(isSelected(adb)){
				holder.mImageViewCheck.setImageResource(R.drawable.gen_icon_check_s);
			}else{
				holder.mImageViewCheck.setImageResource(R.drawable.gen_icon_check);
			}
		}
	}
	
	/**
	 * The base GroupAdapter hides ivCheck when it inflates a row; this subclass shows it again on
	 * every bind and picks the icon from the selection set.
	 */
	private static class ChooseGroupAdapter extends IMGroupActivity.GroupAdapter{
		
		protected void onUpdateView(View view,IMGroup group){
			super.onUpdateView(view, group);
			
			ImageView ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
			ivCheck.setVisibility(View.VISIBLE);
			if(isSelected(group)){
				ivCheck.setImageResource(R.drawable.gen_icon_check_s);
			}else{
				ivCheck.setImageResource(R.drawable.gen_icon_check);
			}
		}
	}
	
	/**
	 * Same check handling as ChooseGroupAdapter, applied to contact rows from OrgGroupAdapter.
	 */
	private static class ChooseOrgGroupAdapter extends IMGroupActivity.OrgGroupAdapter{
		
		protected void onUpdateView(View view,IMContact group){
			super.onUpdateView(view, group);
			
			ImageView ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
			ivCheck.setVisibility(View.VISIBLE);
			if(isSelected(group)){
				ivCheck.setImageResource(R.drawable.gen_icon_check_s);
			}else{
				ivCheck.setImageResource(R.drawable.gen_icon_check);
			}
		}
	}
	
	private TextView mBtnOK;
	/**
	 * Holds the chosen items of all three kinds, mirroring the union of the three list adapters'
	 * selection sets.
	 */
	private ChooseItemAdapter mChooseItemAdapter;
	/**
	 * Created in onAddSection and filled with the roster's friends; its selection set holds the
	 * chosen contacts.
	 */
	private ChooseOrgGroupAdapter mOrgGroupAdapter;
	/**
	 * Created in onAddSection and filled with the roster's groups; its selection set holds the
	 * chosen groups.
	 */
	private ChooseGroupAdapter mGroupAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag is already in the intent during the base class's
		// setup.
		getIntent().putExtra("choose", true);
		super.onCreate(savedInstanceState);
		mBtnAdapter.setIsShow(false);
		
		WUtils.hideView(this, R.id.btnBack);
		onInitChooseBar();
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.adb_activity_internal_choose;
		// A non-empty "title" extra replaces the default forwardmessage title; a null or empty
		// extra falls back to it.
		String title = getIntent().getStringExtra("title");
		if(TextUtils.isEmpty(title)){
			ba.mTitleTextStringId = R.string.forwardmessage;
		}else{
			ba.mTitleText = title;
		}
		ba.mAddBackButton = true;
	}
	
	protected void onInitChooseBar(){
		HListView lv = (HListView) findViewById(R.id.lvChoose);
		lv.setDivider(null);
		lv.setSelector(new ColorDrawable(0));
		lv.setCacheColorHint(Color.TRANSPARENT);
		// This listener is the sephiroth AdapterView overload of onItemClick, which is separate
		// from the android one used by the main list.
		lv.setOnItemClickListener(this);
		
		mChooseItemAdapter = new ChooseItemAdapter();
		AnimatableAdapter aa = new HorizontalAnimationAdapter(mChooseItemAdapter);
		mChooseItemAdapter.setAnimatableAdapter(aa);
		aa.setAbsListView(getListView());
		lv.setAdapter(aa);
		
		mBtnOK = (TextView) findViewById(R.id.btnOK);
		mBtnOK.setOnClickListener(this);
		// The first call shows the OK label with a count of 0 and disables the button; updateOKBtn
		// reads all three list adapters, so they must already exist at this point.
		updateOKBtn();
	}
	
	/**
	 * Adds contact and group sections below the letter-sorted list, both in multi-select mode so
	 * that isSelected and addSelectItem track the user's picks.
	 */
	protected void onAddSection(SectionAdapter adapter){
		
		mOrgGroupAdapter = new ChooseOrgGroupAdapter();
		mGroupAdapter = new ChooseGroupAdapter();
		
		Collection<? extends IMGroup> groups = RosterServicePlugin.getInterface().getGroups();
		Collection<? extends IMContact> friends = RosterServicePlugin.getInterface().getFriends();
		
		mOrgGroupAdapter.addAll(friends);
		mOrgGroupAdapter.setMultiSelectMode();
			
		mGroupAdapter.addAll(groups);
		mGroupAdapter.setMultiSelectMode();
		
		mLetterSortAdapter.addAdapter(new LetterSortInterfaceTopWrapper(mOrgGroupAdapter));
		mLetterSortAdapter.addAdapter(new LetterSortInterfaceTopWrapper(mGroupAdapter));
		mLetterSortAdapter.setTopName(getString(R.string.groups));
	}
	
	@Override
	protected SetBaseAdapter<Adb> onCreateSetAdapter() {
		ChooseAdbAdapter adapter = new ChooseAdbAdapter();
		// Multi-select lets the Adb list keep any number of picks at once.
		adapter.setMultiSelectMode();
		return adapter;
	}
	
	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,long id) {
		super.onItemClick(parent, view, position, id);
		Object o = parent.getItemAtPosition(position);
		if(o != null){
			if(o instanceof IMGroup){
				IMGroup group = (IMGroup) o;
				if(mGroupAdapter.isSelected(group)){
					removeChooseItem(group);
				}else{
					addChooseItem(group);
				}
			}else if(o instanceof IMContact){
				IMContact c = (IMContact) o;
				if(mOrgGroupAdapter.isSelected(c)){
					removeChooseItem(c);
				}else{
					addChooseItem(c);
				}
			}
		}
	}
	
	
	@Override
	protected void onAdbClicked(Adb adb) {
		if(mAdbAdapter.isSelected(adb)){
			removeChooseItem(adb);
		}else{
			addChooseItem(adb);
		}
	}

	// Clicks on the horizontal choose bar remove the chosen item
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
		// Each type goes to its own overload, so the matching list adapter also drops the
		// selection and the count is refreshed.
		Object o = adapterView.getItemAtPosition(position);
		if(o != null){
			if(o instanceof Adb){
				removeChooseItem((Adb)o);
			}else if(o instanceof IMGroup){
				removeChooseItem((IMGroup)o);
			}else if(o instanceof IMContact){
				removeChooseItem((IMContact)o);
			}
		}
	}
	
	/**
	 * Each add or remove pairs the bar change with the list adapter's selection change, then
	 * refreshes the button; changing only one side would let the bar and the count disagree.
	 */
	protected void addChooseItem(Adb adb){
		mChooseItemAdapter.addItem(adb);
		mAdbAdapter.addSelectItem(adb);
		updateOKBtn();
	}
	
	protected void addChooseItem(IMGroup group){
		mChooseItemAdapter.addItem(group);
		mGroupAdapter.addSelectItem(group);
		updateOKBtn();
	}
	
	protected void addChooseItem(IMContact group){
		mChooseItemAdapter.addItem(group);
		mOrgGroupAdapter.addSelectItem(group);
		updateOKBtn();
	}
	
	protected void removeChooseItem(Adb adb){
		mChooseItemAdapter.removeItem(adb);
		mAdbAdapter.removeSelectItem(adb);
		updateOKBtn();
	}
	
	protected void removeChooseItem(IMGroup group){
		mChooseItemAdapter.removeItem(group);
		mGroupAdapter.removeSelectItem(group);
		updateOKBtn();
	}
	
	protected void removeChooseItem(IMContact group){
		mChooseItemAdapter.removeItem(group);
		mOrgGroupAdapter.removeSelectItem(group);
		updateOKBtn();
	}
	
	/**
	 * The count is the sum of the three selection sets, not the bar's size; two Adb picks and one
	 * group give a count of 3 and an enabled button, while zero disables it.
	 */
	protected void updateOKBtn(){
		int count = mAdbAdapter.getAllSelectItem().size()
				+ mGroupAdapter.getAllSelectItem().size()
				+ mOrgGroupAdapter.getAllSelectItem().size();
		if(count <= 0){
			WUtils.setViewEnable(mBtnOK, false);
		}else{
			WUtils.setViewEnable(mBtnOK, true);
		}
		
		mBtnOK.setText(getString(R.string.ok) + "(" + count + ")");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if(id == R.id.btnOK){
			// Recomputed at click time; the dialog message is formatted with the current title
			// text and this count.
			int count = mAdbAdapter.getAllSelectItem().size()
					+ mGroupAdapter.getAllSelectItem().size()
					+ mOrgGroupAdapter.getAllSelectItem().size();
			showYesNoDialog(R.string.ok, R.string.cancel, getString(R.string.forward_multi_choose_dialog_msg, mTextViewTitle.getText(), count), new PositveButtonDialogClickListener(){
				@Override
				public void onPositiveButtonClicked(DialogInterface dialog) {
					doForward();
				}
			});
		}
	}
	
	@SuppressWarnings("unchecked")
	private void doForward(){
		XMessage msg = ForwardActivity.getIncomingXMessage(this);
		if(msg != null){
			for(Adb adb : mAdbAdapter.getAllSelectItem()){
				IMKernel.forwardMessage(msg, 1, adb.getId(), adb.getName());
			}
			
			for(IMGroup group : mGroupAdapter.getAllSelectItem()){
				IMKernel.forwardMessage(msg, 2, group.getId(), group.getName());
			}
			
			for(IMContact contact : mOrgGroupAdapter.getAllSelectItem()){
				IMKernel.forwardMessage(msg, 3, contact.getId(), contact.getName());
			}
		}else{
			// This unchecked cast of the serializable extra is why the method carries
			// @SuppressWarnings.
			List<String> pics = (List<String>) getIntent().getSerializableExtra("pics");
			if(pics != null){
				for(String pic : pics){
					for(Adb adb : mAdbAdapter.getAllSelectItem()){
						IMKernel.forwardMessage(pic, 1, adb.getId(), adb.getName());
					}
					
					for(IMGroup group : mGroupAdapter.getAllSelectItem()){
						IMKernel.forwardMessage(pic, 2, group.getId(), group.getName());
					}
					
					for(IMContact contact : mOrgGroupAdapter.getAllSelectItem()){
						IMKernel.forwardMessage(pic, 3, contact.getId(), contact.getName());
					}
				}
			}
		}
		// Runs after either branch: the title plus success text is shown, RESULT_OK is set and the
		// activity finishes.
		mToastManager.show(mTextViewTitle.getText() + getString(R.string.success));
		setResult(RESULT_OK);
		finish();
	}
}
