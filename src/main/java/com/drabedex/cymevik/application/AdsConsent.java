/*
 * Supplies the texts of the ads consent dialog for the base AdsConsent class, each looked up by a
 * resource id through the app helper string lookup. Every getter is final, so subclasses can't
 * change the texts, and the app name is read from the ServiceRegistry that
 * ChimeApplication.onCreate publishes in AppHelper.instance.
 */
package com.drabedex.cymevik.application;

import android.content.Context;

import app.helpers.ObjectUtils;

import data.store.AppHelper;

import app.update.ServiceRegistry;

import res.StringIds;

public abstract class AdsConsent extends com.drabedex.utils.system.android.eula.ads.AdsConsent {
  @Override public final String getAppName(Context context) {
    ServiceRegistry registry = AppHelper.instance;
    // Fails fast when the registry was never set, instead of failing later inside the settings
    // lookup.
    if (registry == null) {
      throw new NullPointerException("Add AppHelperProvider.setDefault() in aplication class");
    }
    return registry.settings.getString(StringIds.qc_opnCjxkbbt_AqgNdhAgajgwa, context);
  }

  @Override public final String getTitle(Context context) {
    return ObjectUtils.getAppHelperString(StringIds.qc_opnCjxkbbt_cushzPmdsOpxbfs, context);
  }

  @Override public final String getAcceptButtonText(Context context) {
    return ObjectUtils.getAppHelperString(StringIds.qc_pgoijx_zcnuiaij, context);
  }

  @Override public final String getMessage(Context context) {
    return ObjectUtils.getAppHelperString(StringIds.qc_opnCjxkbbt_cbbytbfMpdx, context) + "\n" + ObjectUtils.getAppHelperString(StringIds.qc_opnCjxkbbt_cbbytbf_vzdPoc,
        context);
  }

  @Override public final String getDeclineButtonText(Context context) {
    return ObjectUtils.getAppHelperString(StringIds.qmr_myh_mgkgeot_dwxjmot_zgiwcz, context);
  }

  @Override public final String getPrivacyPolicyText(Context context) {
    return ObjectUtils.getAppHelperString(StringIds.qc_opnCjxkbbt_tvhqt, context);
  }
}
