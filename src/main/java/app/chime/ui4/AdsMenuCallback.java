package app.chime.ui4;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.lang.ref.WeakReference;

import compat.OptionsMenuListener;
import dialogs.InfoDialogFragment;
import app.helpers.ObjectUtils;
import res.LayoutIds2;
import res.StringIds;
import res.ViewIds;

/**
 * Menu for the category editor. The fragment is held weakly so this callback does not keep it
 * alive after it is gone.
 */
public final class AdsMenuCallback implements OptionsMenuListener {
   public final boolean hideAds;
   public final WeakReference<CategoryEditorFragment> activityRef;

   public AdsMenuCallback(boolean hideAds, CategoryEditorFragment fragment) {
      this.hideAds = hideAds;
      this.activityRef = new WeakReference(fragment);
   }

   @Override
   public final void inflateMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(LayoutIds2.qmxaq_bzxm_qhjmrqfissjgtvaph_vpcsw, menu);
   }

   @Override
   public final void prepareMenu(Menu menu) {
      MenuItem infoItem = menu.findItem(ViewIds.MjciCcxhoCxhehoem_ssxziz);
      int titleRes = StringIds.ajci_DtgolbChjmrCfissjgt;
      WeakReference ref = this.activityRef;
      // Every get() result here is dereferenced directly, so the fragment must still be reachable
      // whenever the menu is prepared or clicked.
      infoItem.setTitle(ObjectUtils.getAppHelperString(titleRes, ((CategoryEditorFragment)ref.get()).getContext()));
      MenuItem saveItem = menu.findItem(ViewIds.MjciCcxhoCxhehoem_rcbt);
      saveItem.setTitle(ObjectUtils.getAppHelperString(StringIds.qmxaq_bzxm_Coqy, ((CategoryEditorFragment)ref.get()).getContext()));
      // With hideAds both items stay in the menu but are hidden, so users cannot click them.
      if(this.hideAds) {
         saveItem.setVisible(false);
         infoItem.setVisible(false);
      }

   }

   @Override
   public final boolean handleItemClick(MenuItem item) {
      WeakReference ref = this.activityRef;
      if(item.getItemId() == ViewIds.MjciCcxhoCxhehoem_ssxziz) {
         String message = ObjectUtils.getAppHelperString(StringIds.qmxaqCpooylfy_iatt_raYdpWskhTpDrzjisTcxnCzfaeGrbiu, ((CategoryEditorFragment)ref.get()).getContext());
         InfoDialogFragment dialog = new InfoDialogFragment();
         Bundle args = new Bundle(1);
         args.putString("KEY_Message", message);
         dialog.setArguments(args);
         dialog.negativeText = ObjectUtils.getAppHelperString(StringIds.qc_pgoijx_aslftr, ((CategoryEditorFragment)ref.get()).getContext());
         // The existing arguments are read back and extended, so the message stored above stays
         // next to the category id.
         args = dialog.getArguments();
         // The id is read from a static field of CategoryEditorFragment, not from the fragment
         // instance.
         args.putLong("Key_ChimeCategoryId", CategoryEditorFragment.categoryId);
         dialog.setArguments(args);
         dialog.show(((CategoryEditorFragment)ref.get()).getActivity().getSupportFragmentManager(), "b");
         return true;
      } else if(item.getItemId() == ViewIds.MjciCcxhoCxhehoem_rcbt) {
         // The save runs on a later turn of the current thread's looper, after this click callback
         // returns.
         CategoryEditorFragment fragment = (CategoryEditorFragment)ref.get();
         (new Handler()).post(new SaveCategoryTask(fragment));
         return true;
      } else {
         return false;
      }
   }
}
