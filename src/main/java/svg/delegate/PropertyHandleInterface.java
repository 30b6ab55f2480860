/*
 * Declares the single setter that PropertyHandleDelegate calls when "handleId" changes.
 */
package svg.delegate;

import android.view.View;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface PropertyHandleInterface extends ViewManagerWithGeneratedInterface {
  void setHandleId(View view, String value);
}
