package svg.delegate;

import android.view.View;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

/**
 * Called by AssetCommandDelegate; value is null when the responseId prop is cleared.
 */
public interface AssetCommandInterface extends ViewManagerWithGeneratedInterface {
  void setResponseId(View view, String value);
  void registerAsset(View view, String name, int id);
}
