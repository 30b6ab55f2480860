/*
 * Forwards the "responseId" and "resizeMode" properties of a view to its manager through
 * ImageManagerInterface, and leaves every other property to the base React Native delegate.
 */
package svg.delegate;

import android.view.View;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;

public class ImageManagerDelegate extends BaseViewManagerDelegate {
  public ImageManagerDelegate(BaseViewManager viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(View view, String propName, Object value) {
    switch (propName) {
      case "responseId":
        ((ImageManagerInterface) mViewManager).setResponseId(view, value == null ? null : (String) value);
        break;
      case "resizeMode":
        ((ImageManagerInterface) mViewManager).setResizeMode(view, value == null ? null : (String) value);
        break;
      default:
        // Names not matched above reach the base delegate, so the manager still receives its
        // common view properties.
        super.setProperty(view, propName, value);
    }
  }
}
