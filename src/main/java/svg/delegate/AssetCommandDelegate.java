/*
 * Routes React Native property updates and commands for a view to its manager, which is cast to
 * AssetCommandInterface. Only "responseId" and the "registerAsset" command are handled here, and
 * other properties fall through to the base delegate.
 */
package svg.delegate;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;

public class AssetCommandDelegate extends BaseViewManagerDelegate {
  public AssetCommandDelegate(BaseViewManager viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(View view, String propName, Object value) {
    switch (propName) {
      case "responseId":
        ((AssetCommandInterface) mViewManager).setResponseId(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }

  @Override
  public void receiveCommand(View view, String commandName, ReadableArray args) {
    // Unknown commands are ignored
    switch (commandName) {
      case "registerAsset":
        ((AssetCommandInterface) mViewManager).registerAsset(view, args.getString(0), args.getInt(1));
        break;
    }
  }
}
