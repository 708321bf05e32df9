/*
 * Pairs one transit node with the map marker drawn for it and keeps a visibility flag for that
 * pair. The node can be swapped later without replacing the marker. The three icon getters share
 * one rule: each wraps its held bitmap in a new descriptor, or returns null while that bitmap is
 * unset.
 */
package app.map.marker;

import android.graphics.Bitmap;

import com.obvitix.transitia.model.object.node.Node;

import org.xms.g.maps.model.BitmapDescriptor;
import org.xms.g.maps.model.BitmapDescriptorFactory;
import org.xms.g.maps.model.Marker;

public class NodeMarker {
  private Node node;
  private Marker marker;
  /**
   * Only a stored flag: setVisible here does not change the marker's own visibility on the map.
   */
  private boolean visible = true;
  private float alpha = 0f;
  private Bitmap mainBitmap = null;
  private Bitmap subBitmap = null;
  private Bitmap focusBitmap = null;

  public NodeMarker(Node node, Marker marker) {
    this.node = node;
    this.marker = marker;
  }

  /**
   * A new descriptor is built from the bitmap on every call, so callers should not expect the same
   * descriptor instance twice.
   */
  public BitmapDescriptor getMainIcon() {
    if (mainBitmap != null) {
      return BitmapDescriptorFactory.fromBitmap(mainBitmap);
    } else {
      return null;
    }
  }

  public Marker getMarker() {
    return marker;
  }

  public Node getNode() {
    return node;
  }

  public BitmapDescriptor getSubIcon() {
    if (subBitmap != null) {
      return BitmapDescriptorFactory.fromBitmap(subBitmap);
    } else {
      return null;
    }
  }

  public BitmapDescriptor getFocusIcon() {
    if (focusBitmap != null) {
      return BitmapDescriptorFactory.fromBitmap(focusBitmap);
    } else {
      return null;
    }
  }

  public boolean isVisible() {
    return visible;
  }

  public void setNode(Node node) {
    this.node = node;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

}
