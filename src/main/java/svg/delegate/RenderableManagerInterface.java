/*
 * Declares the setters a view manager exposes for drawable shape properties, each taking the
 * target view followed by the value. Parameter types follow how values arrive from JavaScript:
 * strings for names such as markers, masks and clip paths, floats for opacities and viewBox
 * numbers, ints for enumerated settings, and the bridge Dynamic or ReadableArray types where the
 * shape of the value is not fixed.
 */
package svg.delegate;

import android.view.View;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface RenderableManagerInterface extends ViewManagerWithGeneratedInterface {
  void setName(View view, String value);
  /**
   * Dynamic lets one setter accept a value whose type varies, so the implementation must check its
   * type before reading it.
   */
  void setFill(View view, Dynamic value);
  void setMarkerMid(View view, String value);
  void setMarkerStart(View view, String value);
  void setMarkerEnd(View view, String value);
  void setFillOpacity(View view, float value);
  void setFillRule(View view, int value);
  void setFont(View view, Dynamic font);
  void setStroke(View view, Dynamic strokeColor);
  void setStrokeWidth(View view, Dynamic strokeWidth);
  void setStrokeOpacity(View view, float opacity);
  void setStrokeMiterlimit(View view, float miterLimit);
  void setStrokeDasharray(View view, Dynamic strokeDasharray);
  void setStrokeDashoffset(View view, float dashOffset);
  void setStrokeLinecap(View view, int linecap);
  void setStrokeLinejoin(View view, int linejoin);
  void setPointerEvents(View view, String value);
  void setClipRule(View view, int value);
  void setFilter(View view, String value);
  void setMask(View view, String value);
  void setResponsible(View view, boolean value);
  void setFontSize(View view, Dynamic value);
  void setFontWeight(View view, Dynamic value);
  void setPropList(View view, ReadableArray value);
  void setClipPath(View view, String value);
  /**
   * This is a boxed Integer rather than an int, so null can be passed.
   */
  void setColor(View view, Integer value);
  void setDisplay(View view, String value);
  void setAlign(View view, String value);
  void setMinX(View view, float value);
  void setVectorEffect(View view, int value);
  void setVbHeight(View view, float value);
  void setVbWidth(View view, float value);
  void setMatrix(View view, ReadableArray value);
  void setMinY(View view, float value);
  void setMeetOrSlice(View view, int value);
}
