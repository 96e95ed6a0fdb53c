/*
 * Shows a fixed, non-refreshing list of party-building entries and opens the matching screen when
 * one is tapped. createActions walks the stored child modules and keeps those whose ids it
 * recognises, mapping each to an icon, a title (the module alias or a fallback string) and a
 * target activity. createActionItem then attaches a bundle carrying the module id and name.
 * onInitAttribute sets layout and title, onCreateAdapter creates mAdapter, and onCreate fills it,
 * so the adapter must already exist when onCreate runs replaceAll.
 */
package com.garbenor.party;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;
import com.garbenor.party.place.constructions.PartyBuildingPlaceListActivity;
import com.garbenor.party.report.CasePartyReportListActivity;
import com.garbenor.party.task.TaskListActivity;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.work.Module;

import java.util.ArrayList;
import java.util.List;

public class PartyBuildingActivity extends PullToRefreshActivity {

    /**
     * One row: its icon, title, target activity class and optional extras; setBundle returns the
     * item itself so it can be chained after a constructor.
     */
    public static class ActionItem {
        public int mIconResId;
        public String mTitle;
        public Class<? extends Activity> mActivityClass;
        public Bundle mBundle;

        public ActionItem(int iconResId, String title,
                          Class<? extends Activity> activityClass) {
            mIconResId = iconResId;
            mTitle = title;
            mActivityClass = activityClass;
        }

        /**
         * The title string id is resolved to text at once, so the item stores only the resolved
         * string.
         */
        public ActionItem(int iconResId, int titleStrId,
                          Class<? extends Activity> activityClass) {
            this(iconResId, WUtils.getString(titleStrId), activityClass);
        }

        public ActionItem setBundle(Bundle bundle) {
            mBundle = bundle;
            return this;
        }
    }

    /**
     * Uses the same row layout as FunctionItemAdapter, but binds from ActionItem fields instead of
     * FunctionItem getters.
     */
    public static class PartyBuildingAdapter extends SetBaseAdapter<ActionItem>{

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are built only when none is recycled; the icon and title ids set below are what
            // the binding step finds again.
            if (convertView == null) {
                Context context = parent.getContext();
                convertView = new FrameLayout(context);
                convertView.setPadding(WUtils.dipToPixel(8), WUtils.dipToPixel(10),
                        WUtils.dipToPixel(8), 0);
                LinearLayout llContent = new LinearLayout(context);
                llContent.setBackgroundResource(R.drawable.work_item_bg);
                llContent.setPadding(WUtils.dipToPixel(5), 0, WUtils.dipToPixel(15), 0);
                llContent.setGravity(Gravity.CENTER_VERTICAL);
                llContent.setOrientation(LinearLayout.HORIZONTAL);
                llContent.setMinimumHeight(WUtils.dipToPixel(75));
                ((FrameLayout) convertView).addView(llContent, new FrameLayout.LayoutParams(-1, -2));

                View ivIcon = new ImageView(context);
                ivIcon.setId(R.id.iv_icon);
                llContent.addView(ivIcon, new LinearLayout.LayoutParams(-2, -2));

                //标题
                TextView tvTitle = new TextView(context);
                tvTitle.setId(R.id.tv_title);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                tvTitle.setTextColor(WUtils.getColor(R.color.black));
                // Zero width with weight 1 gives the title the space between icon and arrow.
                llContent.addView(tvTitle, new LinearLayout.LayoutParams(0, -2, 1));

                ImageView ivArrow = new ImageView(context);
                ivArrow.setImageResource(R.drawable.btn_icon_arrow);
                llContent.addView(ivArrow, new LinearLayout.LayoutParams(-2, -2));
            }

            ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            // Every item here comes from createActions, so the cast holds for items placed through
            // replaceAll.
            ActionItem module = (ActionItem) getItem(position);
            ivIcon.setImageResource(module.mIconResId);
            tvTitle.setText(module.mTitle);
            return convertView;
        }
    };

    private PartyBuildingAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is built locally from stored modules, so pull-to-refresh is switched off.
        disableRefresh();

        // mAdapter is assigned only in onCreateAdapter; this line needs that call to have happened
        // during super.onCreate, or it throws NullPointerException.
        mAdapter.replaceAll(createActions());
        getListView().setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, Object item, View view) {
        super.onItemClick(parent, item, view);
        // Clicks on items that are not ActionItems are left to the superclass handler alone.
        if (item instanceof ActionItem) {
            // Any failure starting the target, such as an ActivityNotFoundException, is shown as a
            // toast with the exception text instead of ending the activity.
            try {
                ActionItem actionItem = (ActionItem) item;
                Intent intent = new Intent(PartyBuildingActivity.this,
                        actionItem.mActivityClass);
                // Extras are optional on ActionItem, though every item built by createActionItem
                // carries a bundle.
                if (actionItem.mBundle != null) {
                    intent.putExtras(actionItem.mBundle);
                }
                startActivity(intent);
            } catch (Throwable e) {
                ToastManager.getInstance().show(e.toString());
            }
        }
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
        super.onInitAttribute(baseAttribute);
        baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
        baseAttribute.mAddBackButton = true;
        // A caller can set the screen title through the "title" extra; a missing or empty value
        // falls back to R.string.party_leading.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            baseAttribute.mTitleText = title;
        } else {
            baseAttribute.mTitleTextStringId = R.string.party_leading;
        }
    }

    @Override
    public ListAdapter onCreateAdapter() {
        mAdapter = new PartyBuildingAdapter();
        return mAdapter;
    }

    /**
     * Rows follow the order of the stored module list; unknown ids are skipped and a repeated id
     * gives a repeated row. For example, a module with id "party_building_assignment" and an empty
     * alias becomes a row titled with R.string.party_task that opens TaskListActivity.
     */
    private List<ActionItem> createActions() {
        List<ActionItem> list = new ArrayList<ActionItem>();
        List<Module> partyModuleList = PartyBuildingUtils.getPartyModuleList();
        // getPartyModuleList can hand back a module's childs list as it is, so it may be null and
        // is checked here.
        if (partyModuleList != null) {
            for (Module pModule : partyModuleList) {
                if (TextUtils.equals(pModule.getId(), "party_member_report")) {
                    String title = TextUtils.isEmpty(pModule.alias) ?
                            WUtils.getString(R.string.unit_personnel_report) : pModule.alias;
                    // This row opens FindActivityGroup; the bundle built by
                    // FindActivityGroup.buildBundle for CasePartyReportListActivity becomes the
                    // base bundle that the module keys are added to.
                    ActionItem item = createActionItem(R.drawable.partyb_bt_report,
                            title,
                            FindActivityGroup.class,
                            FindActivityGroup.buildBundle(CasePartyReportListActivity.class),
                            pModule);
                    list.add(item);

                } else if (TextUtils.equals(pModule.getId(), "party_building_assignment")) {
                    String title = TextUtils.isEmpty(pModule.alias) ?
                            WUtils.getString(R.string.party_task) : pModule.alias;
                    ActionItem item = createActionItem(R.drawable.partyb_bt_mission,
                            title,
                            TaskListActivity.class,
                            pModule);
                    list.add(item);

                } else if (TextUtils.equals(pModule.getId(), "party_organization_place")) {
                    String title = TextUtils.isEmpty(pModule.alias) ?
                            WUtils.getString(R.string.party_place_manage) : pModule.alias;
                    ActionItem item = createActionItem(R.drawable.partyb_bt_place,
                            title,
                            PartyBuildingPlaceListActivity.class,
                            pModule);
                    list.add(item);

                } else if (TextUtils.equals(pModule.getId(), "party_organization_management")) {
                    String title = TextUtils.isEmpty(pModule.alias) ?
                            WUtils.getString(R.string.party_org_info) : pModule.alias;
                    ActionItem item = createActionItem(R.drawable.partyb_bt_manage,
                            title,
                            MultiLevelListActivity.class,
                            pModule);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * The four-argument overloads pass a null extraBundle to the five-argument forms, which then
     * start from an empty Bundle.
     */
    public ActionItem createActionItem(int iconResId, int titleResId,
                                       Class activityClass,
                                       Module module) {
        return createActionItem(iconResId, titleResId, activityClass, null, module);
    }

    public ActionItem createActionItem(int iconResId, String title,
                                       Class activityClass,
                                       Module module) {
        return createActionItem(iconResId, title, activityClass, null, module);
    }

    public ActionItem createActionItem(int iconResId, String title,
                                       Class activityClass,
                                       Bundle extraBundle, Module module) {
        // Every item's extras gain "module_id" and "title" from the module, so module must be
        // non-null. The "title" extra is the module name, which can differ from the row title when
        // an alias is set. It uses the same key that onInitAttribute reads here.
        Bundle bundle = new BundleBuilder(extraBundle != null ? extraBundle : new Bundle())
                .putString("module_id", module.id())
                .putString("title", module.name())
                .build();
        return new ActionItem(iconResId, title,
                activityClass).setBundle(bundle);
    }

    /**
     * Same bundle assembly as the String-title variant, but the title id is resolved through
     * ActionItem's int constructor.
     */
    public ActionItem createActionItem(int iconResId, int titleResId,
                                       Class activityClass,
                                       Bundle extraBundle, Module module) {
        Bundle bundle = new BundleBuilder(extraBundle != null ? extraBundle : new Bundle())
                .putString("module_id", module.id())
                .putString("title", module.name())
                .build();
        return new ActionItem(iconResId, titleResId,
                activityClass).setBundle(bundle);
    }
}
