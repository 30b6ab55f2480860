/*
 * Passes the "handleId" property to a manager implementing PropertyHandleInterface, turning a null
 * value into a null string. Any other property name goes to the base delegate.
 */
package svg.delegate;

import android.view.View;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;

public class PropertyHandleDelegate extends BaseViewManagerDelegate {
  public PropertyHandleDelegate(BaseViewManager viewManager) {
    super(viewManager);
  }

  @Override
  public void setProperty(View view, String propName, Object value) {
    switch (propName) {
      case "handleId":
        ((PropertyHandleInterface) mViewManager).setHandleId(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
