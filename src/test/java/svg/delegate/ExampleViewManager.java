/*
 * Implements the three delegate interfaces by appending one string per call to calls, in arrival
 * order, so tests can compare the whole list. Null values print as null, and registerAsset's int
 * id prints without a decimal point. calls is never cleared, so it spans every call made on one
 * instance.
 */
package svg.delegate;

import android.view.View;

import com.facebook.react.uimanager.BaseViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A caller's view manager for the delegates; it records each prop and command that reaches it.
 */
public class ExampleViewManager extends BaseViewManager<View, Object>
    implements ImageManagerInterface, PropertyHandleInterface, AssetCommandInterface {
  public final List<String> calls = new ArrayList<>();

  @Override
  public void setResponseId(View view, String value) {
    calls.add("responseId=" + value);
  }

  @Override
  public void setResizeMode(View view, String value) {
    calls.add("resizeMode=" + value);
  }

  @Override
  public void setHandleId(View view, String value) {
    calls.add("handleId=" + value);
  }

  @Override
  public void registerAsset(View view, String name, int id) {
    calls.add("registerAsset(" + name + ", " + id + ")");
  }
}
