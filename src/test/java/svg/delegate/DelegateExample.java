package svg.delegate;

import android.view.View;

import com.facebook.react.bridge.Arguments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * README's example: a caller's view manager handed to the three delegates. Not one of the tests;
 * run it with mvn -B -q test -Dtest=DelegateExample.
 */
@RunWith(RobolectricTestRunner.class)
public class DelegateExample {
  @Test
  public void run() {
    ExampleViewManager manager = new ExampleViewManager();
    View view = new View(RuntimeEnvironment.getApplication());

    ImageManagerDelegate images = new ImageManagerDelegate(manager);
    images.setProperty(view, "resizeMode", "cover");
    images.setProperty(view, "responseId", null);         // null clears the prop
    new PropertyHandleDelegate(manager).setProperty(view, "handleId", "handle-1");

    AssetCommandDelegate assets = new AssetCommandDelegate(manager);
    assets.setProperty(view, "responseId", "response-1");
    assets.receiveCommand(view, "registerAsset", Arguments.fromJavaArgs("name", 3.0));
    assets.receiveCommand(view, "unknownCommand", Arguments.fromJavaArgs());   // ignored
    assets.setProperty(view, "opacity", 0.5);             // not its own: goes to the base delegate

    System.out.println("View manager got: " + manager.calls);
    System.out.println("Base delegate set opacity: " + view.getAlpha());
  }
}
