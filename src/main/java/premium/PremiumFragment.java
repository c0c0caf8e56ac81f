/*
 * A purchase screen built on TtsSettings whose overrides return its product map, product types,
 * purchase entries, header text and purchase handler. onCreate copies two boolean arguments into
 * fields before super.onCreate, and those flags then choose the handler and gate extra steps in
 * onResume and onPurchasesUpdated. createPurchaseItems puts a promo entry first. After it comes
 * either one tablet tab chosen from shared preferences, or a three-plan set chosen by screen size
 * or by a Remote Config number.
 */
package premium;

import utils.DeviceUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.billing.purchase.BillingPurchaseHandler;
import app.billing.purchase.FinishingPurchaseHandler;
import app.billing.purchase.FirstSubscriptionFlagTab;
import app.billing.purchase.InAppPromoTab;
import app.billing.purchase.NonRedirectingPurchaseHandler;
import app.billing.purchase.SecondSubscriptionFlagTab;
import app.billing.purchase.SubscriptionTabBaseWithFlags;
import app.billing.purchase.SubscriptionTableTab;
import app.billing.purchase.SubscriptionTextTab;
import app.billing.purchase.SubscriptionTextTableTab;
import app.billing.purchase.ThirdSubscriptionFlagTab;
import app.billing.purchase.FourthSubscriptionFlagTab;
import app.billing.purchase.SubsItemFirst;
import app.billing.purchase.SubsItemKeyA;
import app.billing.purchase.SubsItemKeyB;
import app.billing.purchase.SubsItemBase;

import app.helpers.ActionSink;
import app.helpers.ObjectUtils;

import res.ColorRes;
import res.StringIds;

import callback.ResumeCallback;

import com.android.billingclient.api.Purchase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;



import callbacks.ScreenHost;

import java.util.LinkedHashMap;
import java.util.List;

import products.ItemContext;
import products.TtsSettings;

import subscription.SubsHelper;

import app.ui.theme.ThemeAttributes;

import app.media2.ThemedActivity;
import app.fragment.Version;

@Version(12)
public class PremiumFragment extends TtsSettings
{
	/**
	 * Read from EXTRA_LoadProViewOnly in onCreate; createPresenter tests it first, so when true it
	 * wins over the other flag.
	 */
	public boolean loadProViewOnly;
	/**
	 * Also read in onCreate; besides choosing NonRedirectingPurchaseHandler, it enables the
	 * ScreenHost refresh in onResume and, on TV devices, the extra purchase query.
	 */
	public boolean loadProViewOnlyInAdsConsentOnResume;

	/**
	 * Each of the three keys is also the second element of its own array, and each array lists its
	 * strings in the order addSinglePlans, addDoublePlans and addTriplePlans put them. Keys that
	 * resolve to the same text would leave fewer than three entries.
	 */
	@Override
	public final LinkedHashMap<String, String[]> createProductMap()
	{

		LinkedHashMap<String, String[]> hashMap = new LinkedHashMap<>();
		hashMap.put(ObjectUtils.getAppHelperString(StringIds.gpj_bmd_6elbtis, getActivity()),// NON-NLS
				new String[] {
						ObjectUtils.getAppHelperString(StringIds.gpj_bmd_3elbtis, getActivity()),// NON-NLS
						ObjectUtils.getAppHelperString(StringIds.gpj_bmd_6elbtis, getActivity()),// NON-NLS
						ObjectUtils.getAppHelperString(StringIds.gpj_bmd_1qbor, getActivity()),// NON-NLS
				});

		hashMap.put(ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_6jcnuhf, getActivity()),// NON-NLS
				new String[] {
						ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_3jcnuhf, getActivity()),// NON-NLS
						ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_6jcnuhf, getActivity()),// NON-NLS
						ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_1vsas, getActivity()),// NON-NLS
				});

		hashMap.put(ObjectUtils.getAppHelperString( StringIds.gpj_bmd3_6jcnuhf, getActivity()),// NON-NLS
		        new String[] {
						ObjectUtils.getAppHelperString( StringIds.gpj_bmd3_3jcnuhf, getActivity()),// NON-NLS
						ObjectUtils.getAppHelperString( StringIds.gpj_bmd3_6jcnuhf, getActivity()),// NON-NLS
						ObjectUtils.getAppHelperString( StringIds.gpj_bmd3_1vsas, getActivity()),// NON-NLS
				});

		return hashMap;
	}

    /**
     * Both billing product types are declared: one-time products and subscriptions.
     */
    @Override
    public final String[] getProductTypes() {
		return new String[] {
				"inapp",
				"subs" };
	}

	/**
	 * Every value is built around the given ActionSink, which the plan helpers receive as their
	 * ItemContext; insertion order is kept, so the promo entry comes first.
	 */
	@Override
	public final LinkedHashMap createPurchaseItems(final ActionSink actionSink)
	{
		// The value read here only steers addPlansForDevice, and only when no screen-size check
		// matches.
		// Remote Config's activated value, else its default, else 0 (which gives the single-plan set).
		long was = FirebaseRemoteConfig.getInstance().getLong(ObjectUtils.getAppHelperString(StringIds.qmxaq_gzwgqsCpnswl_bqrPmsubMumtvdqxsd, getActivity()));
		LinkedHashMap itemBases = new LinkedHashMap<>();
		// Runs after the config read.
		if (app.update.AppExpirationChecker.checkExpiration(getParentFragmentManager(), getActivity())) { return itemBases; }

		// Reached only when the expiration check returns false; otherwise the map comes back
		// empty, without even this entry.
		itemBases.put(ObjectUtils.getAppHelperString(StringIds.qmr_uve_xgArs, getActivity()), new InAppPromoTab(actionSink));

		// On tablets a preference, default false, chooses between one tablet-only tab and the
		// shared plan selection; other devices always use the shared selection.
		if (DeviceUtils.isTablet(getActivity()))
		{
			boolean isTableTextFinished = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(ObjectUtils.getAppHelperString(StringIds.qmxaq_kzbkfcnCozdfgwejc_Olesr_ShdudffSjw, getActivity()), false);
			if (isTableTextFinished)
			{
				// bi is checked before bk, so with both true the table tab wins; with neither true
				// the text-table tab is added, one entry in every case.
				if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("bi", false))
				{
					itemBases.put(ObjectUtils.getAppHelperString(StringIds.gpj_bmd100_guc, getActivity()), new SubscriptionTableTab(actionSink));
				}
				else if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("bk", false))
				{
					itemBases.put(ObjectUtils.getAppHelperString(StringIds.gpj_bmd300_guc, getActivity()), new SubscriptionTextTab(actionSink));
				}
				else
				{
					itemBases.put(ObjectUtils.getAppHelperString(StringIds.gpj_bmd200_guc, getActivity()), new SubscriptionTextTableTab(actionSink));
				}
			}
			else
			{
				addPlansForDevice(was, itemBases, actionSink);
			}
		}
		else
		{
			addPlansForDevice(was, itemBases, actionSink);
		}

		return itemBases;
	}

	@Override
	public final ActionSink.PurchaseHeader getPurchaseHeader()
	{
		// Five strings joined in numeric order, with no separator added between them.
		String sPeroforma = ObjectUtils.getAppHelperString(StringIds.LnrszntKoq1, getActivity()) +
				ObjectUtils.getAppHelperString(StringIds.LnrszntKoq2, getActivity()) +
				ObjectUtils.getAppHelperString(StringIds.LnrszntKoq3, getActivity()) +
				ObjectUtils.getAppHelperString(StringIds.LnrszntKoq4, getActivity()) +
				ObjectUtils.getAppHelperString(StringIds.LnrszntKoq5, getActivity());
		return new ActionSink.PurchaseHeader(sPeroforma);
	}

	@Override
	public final BillingPurchaseHandler createPresenter()
	{
		// With both flags false, the plain BillingPurchaseHandler is used.
		if (loadProViewOnly)
			return new FinishingPurchaseHandler(getActivity());
		if (loadProViewOnlyInAdsConsentOnResume)
			return new NonRedirectingPurchaseHandler(getActivity());
		else
			return new BillingPurchaseHandler(getActivity());
    }

	/**
	 * Key order follows the first group's array in createProductMap; a key already in the map
	 * keeps its original position and only its value is replaced.
	 */
	public final void addSinglePlans(LinkedHashMap itemBases, ItemContext itemContext)
	{
		itemBases.put(ObjectUtils.getAppHelperString(StringIds.gpj_bmd_3elbtis, getActivity()), new SubsItemKeyB(itemContext));
		itemBases.put(ObjectUtils.getAppHelperString(StringIds.gpj_bmd_6elbtis, getActivity()), new SubsItemBase(itemContext));
		itemBases.put(ObjectUtils.getAppHelperString(StringIds.gpj_bmd_1qbor, getActivity()), new SubsItemKeyA(itemContext));
	}

	/**
	 * Same pattern for the second group's keys.
	 */
	public final void addDoublePlans(LinkedHashMap itemBases, ItemContext itemContext)
	{
		itemBases.put(ObjectUtils.getAppHelperString( StringIds.gpj_bmd2_3jcnuhf, getActivity()), new SecondSubscriptionFlagTab(itemContext));
		itemBases.put(ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_6jcnuhf, getActivity()), new SubscriptionTabBaseWithFlags(itemContext));
		itemBases.put(ObjectUtils.getAppHelperString( StringIds.gpj_bmd2_1vsas, getActivity()), new FirstSubscriptionFlagTab(itemContext));
	}

	/**
	 * Same pattern for the third group's keys.
	 */
	public final void addTriplePlans(LinkedHashMap itemBases, ItemContext itemContext)
	{
		itemBases.put(ObjectUtils.getAppHelperString( StringIds.gpj_bmd3_3jcnuhf, getActivity()), new FourthSubscriptionFlagTab(itemContext));
		itemBases.put(ObjectUtils.getAppHelperString(StringIds.gpj_bmd3_6jcnuhf, getActivity()), new SubsItemFirst(itemContext));
		itemBases.put(ObjectUtils.getAppHelperString(StringIds.gpj_bmd3_1vsas, getActivity()), new ThirdSubscriptionFlagTab(itemContext));
	}

	/**
	 * The first matching screen check decides, tried in the order small, normal, large; was
	 * matters only when none matches. Then 2 gives the double set, 3 or more the triple set, and 1
	 * or any negative value the single set. Example: no size match with was = 5 gives
	 * addTriplePlans.
	 */
	public final void addPlansForDevice(long was, LinkedHashMap itemBases, ItemContext itemContext)
	{
		if (DeviceUtils.isSmallScreen(getActivity()))
			addSinglePlans(itemBases, itemContext);
		else if (DeviceUtils.isNormalScreen(getActivity()))
			addDoublePlans(itemBases, itemContext);
		else if (DeviceUtils.isLargeScreen(getActivity()))
			addTriplePlans(itemBases, itemContext);
		else if (was == 2) addDoublePlans(itemBases, itemContext);
		else if(was >= 3) addTriplePlans(itemBases,itemContext);
		else addSinglePlans(itemBases, itemContext);
	}

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		// The window background is set before the arguments are read; getActivity() must be
		// non-null here or this throws.
		int themeColor= ThemeAttributes.getThemeAttributeData(ColorRes.chc_app_background , getActivity());
		getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(themeColor));
		// Without arguments both flags keep their values, false for a fresh instance.
		if(getArguments()!=null) {
			loadProViewOnly = getArguments().getBoolean("EXTRA_LoadProViewOnly", false);
			loadProViewOnlyInAdsConsentOnResume= getArguments().getBoolean("EXTRA_LoadProViewOnlyInAdsConsentOnResume", false);
		}
		// The flags are set before super.onCreate, so any code it reaches already sees them.
		super.onCreate(savedInstanceState);
		// subsHelper is inherited; it gets the application context rather than the activity.
		subsHelper = new SubsHelper(getContext().getApplicationContext());
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		if(getActivity()instanceof ThemedActivity) {
			((ThemedActivity) getActivity()).applyTheme();
		}
		if (getActivity() != null && getActivity() instanceof ResumeCallback) {
			ResumeCallback resumeCallback = (ResumeCallback) getActivity();
		}
		// The refresh needs both the flag and a ScreenHost host; otherwise it is skipped.
		if(loadProViewOnlyInAdsConsentOnResume&&getActivity()instanceof ScreenHost) {
           ((ScreenHost) getActivity()).refresh();
		}
		// Assumes the host is an AppCompatActivity, since the cast throws otherwise; without an
		// action bar nothing is set, otherwise the subtitle is cleared.
		if(((AppCompatActivity)getActivity()).getSupportActionBar()!=null) {
			((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ObjectUtils.getAppHelperString(StringIds.qc_wmk_kkaaOfgeeg, getActivity()));
			((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle( "");
		}
	}

	@Override
	public final void onPurchasesUpdated(List<Purchase> purchases)
	{
		super.onPurchasesUpdated(purchases);
		// Runs after the superclass has handled the update, only when the flag is set on a TV
		// device, and then the host must be a BaseChimeActivity or the cast throws.
		if(loadProViewOnlyInAdsConsentOnResume&&DeviceUtils.isTvDevice(getActivity()))
				((com.drabedex.cymevik.BaseChimeActivity)getActivity()).adManager.queryPurchases();
	}
}
