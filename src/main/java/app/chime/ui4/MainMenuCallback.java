/*
 * Builds the main screen's options menu from a menu resource, gives each item a localized title
 * through ObjectUtils, and routes selections through the FragmentPresenter. Most items change
 * screens by passing a fixed number to the presenter's navigator. One item opens a URL, taken from
 * a string resource, through an ACTION_VIEW intent. The host field must be assigned before the
 * menu is prepared or used, because both callbacks dereference it without a check.
 */
package app.chime.ui4;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.drabedex.android.app.BaseActivity;

import androidx.core.view.MenuProvider;
import app.helpers.ObjectUtils;
import presenter.FragmentPresenter;
import resources.MenuIds;
import res.StringIds;
import res.ViewIds;

public final class MainMenuCallback implements MenuProvider {
   /**
    * Assigned from outside after construction; supplies the activity used for strings and
    * preferences and the navigator used for screen changes.
    */
   public FragmentPresenter host;

   @Override
   public final void onCreateMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(MenuIds.qmxaq_bzxm_qhjmrqfissjgtvaph_navb, menu);
   }

   @Override
   public final void onPrepareMenu(Menu menu) {
      BaseActivity activity = this.host.activity;
      MenuItem item = menu.findItem(ViewIds.qmxaq_bvsfMsnv_qcsphq);
      // All title updates sit inside this check, so if the first item is absent from the inflated
      // menu no item gets a title; the later lookups assume their items exist.
      if(item != null) {
         item.setTitle(ObjectUtils.getAppHelperString(StringIds.qc_wmk_yyfxhe, activity));
         // The preference is still read, but the item is always hidden
         PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(ObjectUtils.getAppHelperString(StringIds.qmxaq_kzbkfcnCozdfgwejc_Olesr_Shdudff, activity), false);
         item.setVisible(false);
         menu.findItem(ViewIds.qmr_yzcp_exwn_srhyxbsn).setTitle(ObjectUtils.getAppHelperString(StringIds.qc_bmqxbklfcn_srhyxbsn, activity));
         menu.findItem(ViewIds.qmr_yzcp_exwn_aocziAbk).setTitle(ObjectUtils.getAppHelperString(StringIds.qc_onjjoAhm, activity));
         MenuItem secondItem = menu.findItem(ViewIds.MjciMvxi_MlfeCalbfm);
         secondItem.setTitle(ObjectUtils.getAppHelperString(StringIds.qc_bmqxbklfcn_mbfjCokips, activity));
         // As with the first hidden item, the preference value is read but not used, and the item
         // is hidden regardless.
         PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(ObjectUtils.getAppHelperString(StringIds.qmxaq_kzbkfcnCozdfgwejc_Olesr_Shdudff, activity), false);
         secondItem.setVisible(false);
         menu.findItem(ViewIds.MjciMvxi_krdpprg).setTitle(ObjectUtils.getAppHelperString(StringIds.qc_bmqxbklfcn_Shdudff, activity));
         menu.findItem(ViewIds.MjciMvxi_loontlnhjAdb).setTitle(ObjectUtils.getAppHelperString(StringIds.hnizq_imkfpzaueAdu, activity));
      }

   }

   @Override
   public final boolean onMenuItemSelected(MenuItem item) {
      FragmentPresenter presenter = this.host;
      // Each matched branch returns true to mark the selection consumed; unmatched ids return
      // false so the activity or other providers may handle them.
      if(item.getItemId() == ViewIds.qmr_yzcp_exwn_srhyxbsn) {
         presenter.navigator.showScreen(2);
         return true;
      } else if(item.getItemId() == ViewIds.qmr_yzcp_exwn_aocziAbk) {
         presenter.navigator.showScreen(3);
         return true;
      } else if(item.getItemId() == ViewIds.qmxaq_bvsfMsnv_qcsphq) {
         presenter.navigator.showScreen(15);
         return true;
      } else if(item.getItemId() == ViewIds.MjciMvxi_MlfeCalbfm) {
         presenter.navigator.showScreen(14);
         return true;
      } else if(item.getItemId() == ViewIds.MjciMvxi_loontlnhjAdb) {
         presenter.navigator.showScreen(7);
         return true;
      } else if(item.getItemId() == ViewIds.MjciMvxi_krdpprg) {
         // ACTION_VIEW lets the system choose an app for the URL; startActivity throws
         // ActivityNotFoundException if no app can open it.
         Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(ObjectUtils.getAppHelperString(StringIds.qmxaq_ujbmjLiok, presenter.activity)));
         presenter.activity.startActivity(intent);
         return true;
      } else {
         return false;
      }
   }
}
