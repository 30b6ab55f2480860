/*
 * Lists the setters that ImageManagerDelegate casts its manager to and calls, one per string
 * property, each receiving the target view.
 */
package svg.delegate;

import android.view.View;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface ImageManagerInterface extends ViewManagerWithGeneratedInterface {
  void setResponseId(View view, String value);
  void setResizeMode(View view, String value);
}
