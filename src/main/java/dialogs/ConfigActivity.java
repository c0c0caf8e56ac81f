/*
 * Supplies a new ChangelogLoader as the controller each time the inherited EULA dialog asks for
 * one.
 */
package dialogs;

import app.eula.EulaDialogFragment;
import app.update.ChangelogLoader;

public class ConfigActivity extends EulaDialogFragment {

  @Override
  public ChangelogLoader createEulaController() {
    return new ChangelogLoader();
  }
}
