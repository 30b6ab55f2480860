/*
 * Checks the three prop delegates against ExampleViewManager, which logs each setter and command
 * it receives. Each delegate must forward only its own props and pass null through to clear one.
 * Any other prop, here opacity, goes to the base delegate, which sets the view's alpha. The asset
 * delegate must pass registerAsset's double 3.0 on as the int 3 and must ignore an unknown
 * command.
 */
package svg.delegate;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.facebook.react.bridge.Arguments;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DelegatesTest {
  /**
   * JUnit builds a new instance for each test, so calls starts empty every time.
   */
  private final ExampleViewManager manager = new ExampleViewManager();
  private final View view = new View(RuntimeEnvironment.getApplication());

  @Test
  public void imageManagerDelegateSetsResponseIdAndResizeMode() {
    ImageManagerDelegate delegate = new ImageManagerDelegate(manager);
    delegate.setProperty(view, "responseId", "r1");
    delegate.setProperty(view, "resizeMode", "cover");
    delegate.setProperty(view, "resizeMode", null);
    delegate.setProperty(view, "opacity", 0.25);
    assertEquals(List.of("responseId=r1", "resizeMode=cover", "resizeMode=null"), manager.calls);
    assertEquals(0.25f, view.getAlpha(), 0f);
  }

  @Test
  public void propertyHandleDelegateSetsHandleId() {
    PropertyHandleDelegate delegate = new PropertyHandleDelegate(manager);
    delegate.setProperty(view, "handleId", "h1");
    delegate.setProperty(view, "handleId", null);
    // responseId is not this delegate's prop, so it must not reach the manager.
    delegate.setProperty(view, "responseId", "r1");
    delegate.setProperty(view, "opacity", 0.5);
    assertEquals(List.of("handleId=h1", "handleId=null"), manager.calls);
    assertEquals(0.5f, view.getAlpha(), 0f);
  }

  @Test
  public void assetCommandDelegateSetsResponseIdAndRegistersAssets() {
    AssetCommandDelegate delegate = new AssetCommandDelegate(manager);
    delegate.setProperty(view, "responseId", "r1");
    delegate.setProperty(view, "responseId", null);
    delegate.receiveCommand(view, "registerAsset", Arguments.fromJavaArgs("name", 3.0));
    delegate.receiveCommand(view, "unknownCommand", Arguments.fromJavaArgs("x"));
    delegate.setProperty(view, "opacity", 0.75);
    assertEquals(List.of("responseId=r1", "responseId=null", "registerAsset(name, 3)"), manager.calls);
    assertEquals(0.75f, view.getAlpha(), 0f);
  }
}
