/*
 * Hosts the list of chime categories, which a LoaderManager loader feeds into a
 * ChimeCategoryAdapter, together with a bottom app bar, an add button, a selection bar and four
 * banners. onCreate builds the adapter and the menu callback and starts the loader. onCreateView
 * finds and wires the views, and onViewCreated attaches the adapter. onLoadFinished swaps the
 * adapter's data and switches between contentView and emptyView. onResume re-checks each banner,
 * reattaches the click listeners that onPause removes, reschedules the next alarm and restarts the
 * loader on every resume after the first. Small listener classes in this package reach back into
 * the public fields to do their work.
 */
package app.chime.ui4;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chime.alarm.ChimeAlarmScheduler;
import app.chime.list.ItemClickCallback;
import app.chime.screens.BaseFragment;
import app.chime.ui2.CategoryLoader;
import app.chime.ui2.ChimeCategoryAdapter;
import app.fragment.Version;
import app.helpers.ObjectUtils;
import app.time.CalendarUtils;
import app.ui.BatteryWarningDialog;
import app.ui.theme.ThemeAttributes;

import startup.AppVersion;

import com.drabedex.cymevik.application.ChimeApplication;
import com.drabedex.view.text.TextViewExtended;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import utils.DeviceUtils;

import dialogs.InfoDialogFragment;

import app.ui.InsetsConfig;

import java.util.List;

import androidx.loader.content.Loader;

import androidx.loader.app.LoaderManager;

import app.chime.model.ChimeCategory;

import presenter.FragmentPresenter;

import androidx.core.app.NotificationManagerCompat;

import res.ColorRes;
import resources.DimenIds;
import resources.DrawableIds;
import res.LayoutIds;
import resources.MenuIds;
import res.StringIds;
import res.ViewIds;


import androidx.core.content.ContextCompat;

import state.AlarmStateStore;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * The annotation carries 6, the same number onCreate stores in AppVersion.startScreen.
 */
@Version(6)
public class ChimeListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<ChimeCategory>> {
    /**
     * Menu provider created in onCreate with the controller as its host. onCreateView registers it
     * with the activity.
     */
    public MainMenuCallback chimeObserver;

    public View contentView;
    public View emptyView;
    public View statusBanner;
    public View batteryBanner;
    public View notificationBanner;
    public View exactAlarmBanner;
    public MaterialButton actionButton;
    public TextViewExtended descriptionView;

    public MenuItem toggleMenuItem;
    public MenuItem deleteMenuItem;

    public FloatingActionButton addFab;
    public BottomAppBar bottomAppBar;

    public Button leftButton;
    public Button middleButton;
    public Button rightButton;

    public ViewGroup selectionBar;

    public RecyclerView recyclerView;
    public ChimeCategoryAdapter adapter;

    /**
     * Records which view switchContentView last showed: true means emptyView is visible and
     * contentView is gone. It starts as true so that the call with false in onViewCreated actually
     * takes effect.
     */
    public boolean isContentShown = true;
    /**
     * Lets onResume skip the loader restart on the first resume, when the loader started in
     * onCreate is already running.
     */
    public boolean firstResume = true;
    /**
     * Bottom inset of the system bars, set only by the recycler view's insets listener. It stays 0
     * where that listener is not installed.
     */
    public int bottomPadding;

    /**
     * Opens screen 4 for an existing category: the bundle carries the category's id and create
     * mode false.
     */
    public final ItemClickCallback categoryListener = new ItemClickCallback() {
        @Override
        public final void onItemClick(long categoryId) {
            Bundle bundle = new Bundle(2);
            bundle.putLong("Key_ChimeCategoryId", categoryId);
            bundle.putBoolean("Key_IsInCreateMode", false);
            getController().navigator.showScreen(4, bundle);
        }
    };

    /**
     * Dispatches bottom app bar items by id. It returns false for any other id, so the click is
     * not treated as handled.
     */
    public final Toolbar.OnMenuItemClickListener menuListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public final boolean onMenuItemClick(MenuItem menuItem) {
            if (menuItem.getItemId() == ViewIds.MjciMvxi_tlhtpm_ujiPdj) {
                getController().navigator.showScreen(12);
                return true;
            }
            if (menuItem.getItemId() == ViewIds.MjciMvxi_tlhtpm_anvfmoxjxNlhide) {
                getController().navigator.showScreen(16);
                return true;
            }
            // The item held in deleteMenuItem enters selection mode. The FAB and bottom bar hide,
            // the selection bar shows, and the adapter redraws its rows with inSelectionMode set.
            if (menuItem.getItemId() == ViewIds.qmr_yzcp_uxhehoemLxgf_szvwqs) {
                addFab.setVisibility(View.GONE);
                selectionBar.setVisibility(View.VISIBLE);
                bottomAppBar.setVisibility(View.GONE);
                adapter.inSelectionMode = true;
                adapter.notifyDataSetChanged();
                // The bottom padding is the selection bar's height plus a margin dimension, so the
                // last rows can scroll clear of the bar. exitSelectionMode puts bottomPadding
                // back.
                recyclerView.setPadding(0, 0, 0, (int) (selectionBar.getHeight() + getResources().getDimension(DimenIds.chime_settings_pageBottomMargin)));
                return true;
            }
            if (menuItem.getItemId() == ViewIds.qmr_yzcp_uxhehoemLxgf_ipbfObOgfCvnbse) {
                getController().navigator.showScreen(17);
                return true;
            }
            return false;
        }
    };

    /**
     * onResume wires this to the middle selection button. It leaves selection mode and redraws the
     * list.
     */
    public final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            exitSelectionMode(true);
        }
    };

    /**
     * Left selection button: shows an info dialog with an empty title and the message string, with
     * a label as the negative button text, under tag "c".
     */
    public final View.OnClickListener firstButtonListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            String resString = ObjectUtils.getAppHelperString(StringIds.qc_pgoijx_aslftrAqa, getActivity());
            InfoDialogFragment dialog = InfoDialogFragment.newInstance("", resString);
            dialog.negativeText = getResString(StringIds.qc_pgoijx_aslftr);
            dialog.show(getFragmentManager(), "c");
        }
    };

    /**
     * Right selection button: same dialog shape as the left one, with a different message, under
     * tag "d".
     */
    public final View.OnClickListener secondButtonListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            String resString = ObjectUtils.getAppHelperString(StringIds.qc_pgoijx_aslftrSjasooty, getActivity());
            InfoDialogFragment dialog = InfoDialogFragment.newInstance("", resString);
            dialog.negativeText = getResString(StringIds.qc_pgoijx_aslftr);
            dialog.show(getFragmentManager(), "d");
        }
    };

    /**
     * Opens screen 4 in create mode with no category id. List rows open the same screen in edit
     * mode.
     */
    public final View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            Bundle bundle = new Bundle(1);
            bundle.putBoolean("Key_IsInCreateMode", true);
            getController().navigator.showScreen(4, bundle);
        }
    };

    /**
     * The launcher is registered in a field initializer, so registration happens while the
     * fragment is being constructed, before onCreate, as registerForActivityResult requires.
     * NotificationPermissionClickListener launches it.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            granted -> {
                // Granted hides the banner. A refusal the system will no longer ask about leaves
                // only the app's notification settings.
                if (granted) {
                    this.notificationBanner.setVisibility(View.GONE);
                } else if (!shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                    AppVersion.openNotificationSettings(this.getContext());
                }
            });

    /**
     * Uses the same string that onResume logs as the analytics screen name.
     */
    @Override
    public final String getScreenName() {
        return this.getResString(StringIds.qmxaq_SxbwbbNbmr_CwwyzCvdwdcrjefLnhh);
    }

    /**
     * Shows the exact alarm banner only when the device-protected preference "w" is false and more
     * than a week has passed since the time stored under "ch" in the default preferences. If "ch"
     * is unset it reads 0, so the week is long past and "w" alone decides. If "ch" holds the
     * current time, the banner stays hidden for the next seven days.
     */
    public final void updateExactAlarmBanner() {
        View view = this.exactAlarmBanner;
        FragmentActivity activity = this.getActivity();
        view.setVisibility(!ChimeApplication.getDeviceProtectedPrefs(activity)
                .getBoolean("w", true)
                && System.currentTimeMillis() > PreferenceManager.getDefaultSharedPreferences(activity).getLong("ch", 0L) + DateUtils.WEEK_IN_MILLIS
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Undoes what the menu listener does when entering selection mode and restores bottomPadding
     * as the list's bottom padding. Passing false skips the adapter redraw.
     */
    public final void exitSelectionMode(boolean refresh) {
        this.addFab.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the bar in layout, so its getHeight() is still measured
        // when selection mode is entered again.
        this.selectionBar.setVisibility(View.INVISIBLE);
        this.bottomAppBar.setVisibility(View.VISIBLE);
        this.adapter.inSelectionMode = false;
        if (refresh) {
            this.adapter.notifyDataSetChanged();
        }
        this.recyclerView.setPadding(0, 0, 0, this.bottomPadding);
    }

    /**
     * Shows exactly one of contentView and emptyView. showList true leaves emptyView visible and
     * contentView gone, and false does the reverse. Nothing happens when isContentShown already
     * equals showList. With animate, the outgoing view fades out and the incoming one fades in.
     * Without it, any running animations on both views are cleared before the switch.
     */
    public final void switchContentView(boolean showList, boolean animate) {
        // Precondition: onCreateView must have assigned contentView before this method is called.
        if (this.contentView == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        if (this.isContentShown != showList) {
            this.isContentShown = showList;
            if (showList) {
                if (animate) {
                    this.contentView.startAnimation(AnimationUtils.loadAnimation(this.getActivity(), android.R.anim.fade_out));
                    this.emptyView.startAnimation(AnimationUtils.loadAnimation(this.getActivity(), android.R.anim.fade_in));
                } else {
                    this.contentView.clearAnimation();
                    this.emptyView.clearAnimation();
                }
                this.contentView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                if (animate) {
                    this.contentView.startAnimation(AnimationUtils.loadAnimation(this.getActivity(), android.R.anim.fade_in));
                    this.emptyView.startAnimation(AnimationUtils.loadAnimation(this.getActivity(), android.R.anim.fade_out));
                } else {
                    this.contentView.clearAnimation();
                    this.emptyView.clearAnimation();
                }
                this.contentView.setVisibility(View.VISIBLE);
                this.emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The loader's data is no longer valid, so the adapter drops its list and redraws.
     */
    @Override
    public final void onLoaderReset(Loader<List<ChimeCategory>> loader) {
        ChimeCategoryAdapter adapter = this.adapter;
        adapter.categories = null;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onLoadFinished(Loader<List<ChimeCategory>> loader, List<ChimeCategory> list) {
        ChimeCategoryAdapter adapter = this.adapter;
        adapter.categories = list;
        adapter.notifyDataSetChanged();
        this.emptyView.setVisibility(View.VISIBLE);
        this.contentView.setVisibility(View.GONE);
        if (!list.isEmpty()) {
            if (this.isResumed()) {
                this.switchContentView(true, false);
            } else {
                this.switchContentView(true, true);
            }
        }
        // deleteMenuItem is shown only when there is at least one category.
        this.deleteMenuItem.setVisible(adapter.categories.size() > 0);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Paints the window with the card background colour from the theme before super.onCreate
        // runs.
        int backgroudColor = ThemeAttributes.getThemeAttributeData(ColorRes.chc_app_background_with_cards, this.getActivity());
        this.getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(backgroudColor));
        super.onCreate(bundle);
        this.getResString(StringIds.qmxaq_CvdwdcrzLvgy_czCgzklb);
        this.getActivity();
        this.getController();
        FragmentActivity activity = this.getActivity();
        ItemClickCallback itemClickCallback = this.categoryListener;
        // The adapter reports row taps to categoryListener.
        this.adapter = new ChimeCategoryAdapter(itemClickCallback, activity);

        FragmentPresenter controller = this.getController();
        // The callback keeps the controller as its host. onCreateView adds it as a menu provider.
        MainMenuCallback consentStatusStore = new MainMenuCallback();
        consentStatusStore.host = controller;
        ChimeApplication.instance.appHelper.getClass();
        this.chimeObserver = consentStatusStore;

        // Loader id 0 with no arguments: onCreateLoader builds the loader, and its results arrive
        // in onLoadFinished. onResume restarts the same id.
        LoaderManager.getInstance(this).initLoader(0, null, this);
        // Keeps the previous screen number before storing 6, this class's @Version value.
        AppVersion.previousVersion = AppVersion.startScreen;
        AppVersion.startScreen = 6;

        // Ask for the exact alarm permission when it has not been granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !ContextCompat.getSystemService(getActivity(), AlarmManager.class).canScheduleExactAlarms()) {
            // On API 31 and later, when exact alarms cannot be scheduled, an info dialog under tag
            // "aj" shows the message and uses the grant label as its negative button text.
            String resString2 = ObjectUtils.getAppHelperString(StringIds.qc_gqoidxyp_rfmvbitf_zcvldbReniarjg_uiuj_Amw31, getActivity());
            String resString3 = ObjectUtils.getAppHelperString(StringIds.cx_button_grant, getActivity());
            InfoDialogFragment dialog = InfoDialogFragment.newInstance("", resString2);
            dialog.negativeText = resString3;
            dialog.show(getActivity().getSupportFragmentManager(), "aj");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates the layout and finds every view the other methods use. It then sets labels and
        // listeners and the starting state of the banners and the bottom bar menu. The selection
        // buttons and the FAB get their click listeners only in onResume.
        ViewGroup root = (ViewGroup) layoutInflater.inflate(LayoutIds.qmxaq_umkyjsnu_pvnbsovizqgomljsg, viewGroup, false);
        this.contentView = root.findViewById(ViewIds.dwdudzhnCgkhajnrf);
        this.emptyView = root.findViewById(ViewIds.qmxaqCpooylfyLifh_agfCdidsfbes);
        this.statusBanner = root.findViewById(ViewIds.afxb_gptCzfaetWrfjTidityOxc);

        this.actionButton = (MaterialButton) root.findViewById(ViewIds.afxb_omoTmobeeOaCmxaqnAxdalb);
        this.actionButton.setText(this.getResString(StringIds.qmxaq_ipbfOtfChvajh_fpgiOf));
        // ClearHistoryClickListener resets the stored alarm state and hides this banner.
        this.actionButton.setOnClickListener(new ClearHistoryClickListener(this));

        this.descriptionView = (TextViewExtended) root.findViewById(ViewIds.afxb_omoCzfaetWrfjTidityOxc);
        this.descriptionView.setText(ObjectUtils.getAppHelperString(StringIds.axv_CcxhokWsrfThfstrOau, this.getActivity()));

        this.recyclerView = (RecyclerView) root.findViewById(ViewIds.qmxaqCpooylfyLifh_agfRtxiuisr);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity());
        // 1 is the vertical orientation constant.
        linearLayoutManager.setOrientation(1);
        this.recyclerView.setLayoutManager(linearLayoutManager);

        this.leftButton = (Button) root.findViewById(ViewIds.qmxaqCpooylfyLifh_qhzDtgolbAlm);
        this.leftButton.setText(ObjectUtils.getAppHelperString(StringIds.qc_pgoijx_aslftrAqa, this.getActivity()));

        this.middleButton = (Button) root.findViewById(ViewIds.qmxaqCpooylfyLifh_qhzDtgolbNooe);
        this.middleButton.setText(ObjectUtils.getAppHelperString(StringIds.qc_pgoijx_zondey, this.getActivity()));

        this.rightButton = (Button) root.findViewById(ViewIds.qmxaqCpooylfyLifh_qhzDtgolbSemephjs);
        this.rightButton.setText(ObjectUtils.getAppHelperString(StringIds.qc_pgoijx_aslftrSjasooty, this.getActivity()));

        this.selectionBar = (ViewGroup) root.findViewById(ViewIds.qmxaqCpooylfyLifh_aokDtgolbPaoey);

        this.addFab = (FloatingActionButton) root.findViewById(ViewIds.qmxaqCpooylfyLifh_uonAsyCzfaeGrbiu);
        this.addFab.setContentDescription(ObjectUtils.getAppHelperString(StringIds.qmxaq_ivvcyocl_nriCvuhtGbgrd, this.getActivity()));

        this.bottomAppBar = (BottomAppBar) root.findViewById(ViewIds.qmxaqCpooylfyLifh_qodBdodgj);
        this.bottomAppBar.replaceMenu(MenuIds.qmxaq_bzxm_qhjmrqfissjgt_tlhtpm);
        this.bottomAppBar.setOnMenuItemClickListener(this.menuListener);

        // Applies only on API 30 and later. The two conditions are exact opposites, so either the
        // bottom bar takes the navigation bar inset, or the list and the selection bar take the
        // insets. Below API 30 no listener is set and bottomPadding stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (InsetsConfig.isEdgeToEdgeEnabled() && !DeviceUtils.isLargeScreen(this.getActivity())) {
                // The bottom bar takes the navigation bar's height as its bottom padding.
                ViewCompat.setOnApplyWindowInsetsListener(this.bottomAppBar, (v, insets) -> {
                    v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(),
                            insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
                    return insets;
                });
            }
            if (!InsetsConfig.isEdgeToEdgeEnabled() || DeviceUtils.isLargeScreen(this.getActivity())) {
                // The list keeps clear of the system bars: the inset becomes bottomPadding, which
                // exitSelectionMode restores.
                ViewCompat.setOnApplyWindowInsetsListener(this.recyclerView, (v, insets) -> {
                    this.bottomPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
                    // In selection mode the padding set by the menu listener is kept, but the new
                    // inset is still stored for exitSelectionMode.
                    if (!this.adapter.inSelectionMode) {
                        v.setPadding(0, 0, 0, this.bottomPadding);
                    }
                    return insets;
                });
                ViewCompat.setOnApplyWindowInsetsListener(this.selectionBar, (v, insets) -> {
                    // Pads the selection bar by the navigation bar height so its buttons sit above
                    // that bar.
                    v.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
                    return insets;
                });
            }
        }

        TextView textView = (TextView) root.findViewById(ViewIds.qmxaqCpooylfyLifh_ilfAekNgqSuqpbfytr);
        textView.setVisibility(View.GONE);

        this.notificationBanner = root.findViewById(ViewIds.qfr_eziosfdg_daerEcongtNylftidagwtcgPzghskpwoo);
        Button button = (Button) root.findViewById(ViewIds.qmxaq_hzdlfbgt_ohsEbmwazNgqwfjcnhndbePtmwapgipn);
        button.setText(getResString(StringIds.qc_dqmbdckfcn_eaogasNjidpazotjoag));
        // On API 33 and later the button requests POST_NOTIFICATIONS; on older versions it opens
        // the notification settings.
        button.setOnClickListener(new NotificationPermissionClickListener(this));

        boolean areNotificationsEnabled = NotificationManagerCompat.from(this.getContext()).areNotificationsEnabled();
        // The banner shows while notifications are disabled. onResume checks again, so a change
        // made in the settings shows up on return.
        this.notificationBanner.setVisibility(areNotificationsEnabled ? View.GONE : View.VISIBLE);

        this.batteryBanner = root.findViewById(ViewIds.qfr_eziosfdg_daerBphfzgtOhqwmjznhndbe);
        Button button2 = (Button) root.findViewById(ViewIds.qmxaq_hzdlfbgt_ohsTidiOapBxhtfrlOuiwydovdalbs);
        button2.setText(getResString(StringIds.qmxaq_ipbfOtfDoms));
        button2.setOnClickListener(new BatteryOptimizationClickListener(this));
        // Shown while BatteryWarningDialog.isBatteryOptimized reports true. onResume re-checks it.
        this.batteryBanner.setVisibility(BatteryWarningDialog.isBatteryOptimized(this.getActivity()) ? View.VISIBLE : View.GONE);

        this.exactAlarmBanner = root.findViewById(ViewIds.qmxaqCpooylfyLifh_rodySzdCewmfAfAqpfyCajmc);
        Button button3 = (Button) root.findViewById(ViewIds.qmxaq_hzdlfbgt_ohsSsfCwdwwAgAmaeaCacof);
        button3.setText(this.getResString(StringIds.hnizq_SzdCewmfAfAqpfyCajmc));
        button3.setOnClickListener(new HintAcknowledgeListener(this));

        Button button4 = (Button) root.findViewById(ViewIds.qmxaq_hzdlfbgt_ohsCozxtgSwqhiogCvnbsAnAgkjjClpcx);
        button4.setText(this.getResString(StringIds.qc_pgoijx_zzote));
        button4.setOnClickListener(new HintTimestampListener(this));
        // Must run after exactAlarmBanner is assigned, because the method reads that field.
        this.updateExactAlarmBanner();

        // Tied to the view lifecycle owner, so the provider is removed when this view is destroyed
        // and added again with each new view.
        this.requireActivity().addMenuProvider(this.chimeObserver, this.getViewLifecycleOwner());

        // onLoadFinished sets this item's visibility, so the field has to be filled here.
        this.deleteMenuItem = this.bottomAppBar.getMenu().findItem(ViewIds.qmr_yzcp_uxhehoemLxgf_szvwqs);
        this.deleteMenuItem.setTitle(ObjectUtils.getAppHelperString(StringIds.qc_pgoijx_aslftr, this.getContext()));

        this.toggleMenuItem = this.bottomAppBar.getMenu().findItem(ViewIds.qmr_yzcp_uxhehoemLxgf_ipbfObOgfCvnbse);
        this.toggleMenuItem.setTitle(ObjectUtils.getAppHelperString(StringIds.ajci_TjmxOkOfgCuwrtg, this.getContext()));

        // The icon follows the stored active flag. ClearHistoryClickListener makes the same choice
        // after it changes the flag.
        if (AlarmStateStore.isActive(this.getContext())) {
            this.toggleMenuItem.setIcon(DrawableIds.btiwrdrvdalbs_ost_24bs);
        } else {
            this.toggleMenuItem.setIcon(DrawableIds.btiwrdrvdalbs_aphnks_24kh);
        }

        // The menu listener still maps this item to screen 16, but the item is hidden here.
        MenuItem hiddenMenuItem = this.bottomAppBar.getMenu().findItem(ViewIds.MjciMvxi_tlhtpm_anvfmoxjxNlhide);
        hiddenMenuItem.setTitle(this.getResString(StringIds.qmxaq_MdqjxhipnNcyxqq));
        hiddenMenuItem.setVisible(false);

        MenuItem prefMenuItem = this.bottomAppBar.getMenu().findItem(ViewIds.MjciMvxi_tlhtpm_ujiPdj);
        prefMenuItem.setTitle(this.getResString(StringIds.qc_wmk_kkaaOfgeeg));

        FragmentActivity activity = this.getActivity();
        PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(ObjectUtils.getAppHelperString(StringIds.qmxaq_kzbkfcnCozdfgwejc_Olesr_Shdudff, activity), false);

        // The item stays hidden whatever the preference holds.
        prefMenuItem.setVisible(false);

        return root;
    }

    @Override
    public final void onDestroy() {
        this.getResString(StringIds.qmxaq_CvdwdcrzLvgy_czDtndjlm);
        this.getActivity();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        this.getResString(StringIds.qmxaq_CvdwdcrzLvgy_czPppcw);
        this.getActivity();
        if (!this.isActivityAlive()) {
            super.onPause();
        } else {
            this.leftButton.setOnClickListener(null);
            this.middleButton.setOnClickListener(null);
            this.rightButton.setOnClickListener(null);
            this.addFab.setOnClickListener(null);
            super.onPause();
        }
    }

    @Override
    public final void onResume() {
        this.getResString(StringIds.qmxaq_CvdwdcrzLvgy_czRtneeb);
        this.getActivity();
        if (!this.isActivityAlive()) {
            super.onResume();
        } else {
            this.leftButton.setOnClickListener(this.firstButtonListener);
            this.middleButton.setOnClickListener(this.cancelClickListener);
            this.rightButton.setOnClickListener(this.secondButtonListener);
            this.addFab.setOnClickListener(this.addClickListener);
            if (this.getActivity() instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) this.getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(false);
                }
            }
            this.updateExactAlarmBanner();
            boolean areNotificationsEnabled = NotificationManagerCompat.from(this.getContext()).areNotificationsEnabled();
            this.notificationBanner.setVisibility(areNotificationsEnabled ? View.GONE : View.VISIBLE);
            this.batteryBanner.setVisibility(BatteryWarningDialog.isBatteryOptimized(this.getActivity()) ? View.VISIBLE : View.GONE);
            super.onResume();
            // Reschedules on every resume, using the application context.
            ChimeAlarmScheduler.scheduleNextAlarm(this.getActivity().getApplicationContext());
            // Reload the list when coming back to the screen.
            if (this.isResumed() && !this.firstResume) {
                // Shows contentView and hides emptyView while the restarted loader works.
                // onLoadFinished switches back when the list is non-empty.
                this.switchContentView(false, false);
                LoaderManager.getInstance(this).restartLoader(0, null, this);
            }
            this.setActionBarSubtitle(ObjectUtils.getAppHelperString(StringIds.qmxaq_pkz_komf, this.getActivity()));
            this.setActionBarTitle("");

            if (AlarmStateStore.isActive(this.getActivity())) {
                this.statusBanner.setVisibility(View.VISIBLE);
                long timestamp = AlarmStateStore.getTimestamp(this.getActivity());
                // A timestamp of 0 means none is stored, and ClearHistoryClickListener writes 0.
                // Any other value becomes the label, a colon, then the formatted date and time.
                if (timestamp != 0) {
                    this.descriptionView.setText(ObjectUtils.getAppHelperString(StringIds.axv_CcxhokWsrfThfstrOauUxlfz, this.getActivity())
                            + ": " + CalendarUtils.formatDate(timestamp, this.getActivity())
                            + " " + CalendarUtils.formatTime(timestamp, this.getActivity()));
                } else {
                    this.descriptionView.setText(ObjectUtils.getAppHelperString(StringIds.axv_CcxhokWsrfThfstrOau, this.getActivity()));
                }
            } else {
                this.statusBanner.setVisibility(View.GONE);
            }

            // Cleared only after the first full resume, so the reload above is skipped exactly
            // once.
            this.firstResume = false;
            // Logs a screen_view event with the screen name in both screen_name and screen_class.
            FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this.getActivity());
            String screenName = this.getResString(StringIds.qmxaq_SxbwbbNbmr_CwwyzCvdwdcrjefLnhh);
            Bundle bundle = new Bundle(2);
            bundle.putString("screen_name", screenName);
            bundle.putString("screen_class", screenName);
            instance.logEvent("screen_view", bundle);
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        this.getResString(StringIds.qmxaq_CvdwdcrzLvgy_czArosnfhyCrroytr);
        this.getActivity();
        super.onViewCreated(view, bundle);
        // The adapter built in onCreate is attached here, once onCreateView has found the recycler
        // view.
        this.recyclerView.setAdapter(this.adapter);
        // Starts with contentView visible and emptyView gone until onLoadFinished delivers a list.
        this.switchContentView(false, false);
    }

    @Override
    public final Loader<List<ChimeCategory>> onCreateLoader(int id, Bundle bundle) {
        return new CategoryLoader(this.getActivity());
    }
}
