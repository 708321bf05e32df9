/*
 * Backs a network detail list of node cells. It keeps the nodes in order, marks which cell indexes
 * draw the top and bottom line ends, and places each cell before, at or after a chosen middle
 * node. setData sorts the nodes by sequence and resets the end indexes. setCurrentMidSLNd looks
 * the node up by its system, layer and node ids and stores that index for getCellState.
 */
package com.obvitix.transitia.model.object.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.node.Node;
import com.obvitix.transitia.model.object.node.NodeSequence;

import view.NetworkDetailViewHolder.InterchangePosition;
import view.NetworkDetailViewHolder.LineStyle;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetworkDetailCellData {

  @NonNull private List<NodeSequence> data = new ArrayList<>();

  @NonNull private List<Integer> topNodeIndexes = new ArrayList<>();
  @NonNull private List<Integer> bottomNodeIndexes = new ArrayList<>();

  /**
   * -1 means no middle node is selected. getCellState then reports every non-negative index as
   * after the interchange.
   */
  private int middleNodeIndex = -1;

  @Nullable public SystemLayerNetworkId currentHeaderSLNt;

  private void setupIndex() {
    // Top is always index 0 and bottom the last index, so with empty data the bottom becomes -1.
    // Arrays.asList gives fixed-size lists, so callers of the getters cannot add to them.
    topNodeIndexes = Arrays.asList(0);
    bottomNodeIndexes = Arrays.asList(count() - 1);
  }

  @NonNull
  public List<NodeSequence> getData() {
    return this.data;
  }

  public void setData(@NonNull List<NodeSequence> data) {
    // Builds a new list sorted by sequence instead of sorting the caller's list, then recomputes
    // the end indexes from its size.
    this.data = Stream
      .of(data)
      .sortBy(NodeSequence::getSequence)
      .toList();

    setupIndex();
  }

  @NonNull
  public List<Integer> getTopNodeIndexes() {
    return topNodeIndexes;
  }

  @NonNull
  public List<Integer> getBottomNodeIndexes() {
    return bottomNodeIndexes;
  }

  public void setCurrentHeaderSLNt(@Nullable SystemLayerNetworkId currentHeaderSLNt) {
    this.currentHeaderSLNt = currentHeaderSLNt;
  }

  @Nullable
  public SystemLayerNetworkId getCurrentHeaderSLNt() {
    return currentHeaderSLNt;
  }

  /**
   * If currentMidSLNd is null, index -1 will be returned.
   */
  public int setCurrentMidSLNd(@Nullable SystemLayerNodeId currentMidSLNd) {
    this.middleNodeIndex = getIndex(currentMidSLNd);
    return this.middleNodeIndex;
  }

  public int count() {
    return this.data.size();
  }

  /**
   * return index of node if mid node has been selected or -1 otherwise.
   */
  public int getMiddleNodeIndex() {
    return middleNodeIndex;
  }

  public NetworkDetailCellData(@NonNull List<NodeSequence> data) {
    // Stores the list as given, without sorting and without setupIndex. The end-index lists
    // therefore stay empty, and getCellType returns LINE for every cell until setData is called.
    this.data = data;
  }

  public NetworkDetailCellData() {
  }

  public LineStyle getCellType(int cellIndex) {
    // Indexes past the end draw a plain line. Top is tested before bottom, so with a single node,
    // where both are 0, that cell is TOP.
    if(cellIndex > this.count() - 1) return LineStyle.LINE;

    if(topNodeIndexes.contains(cellIndex)) return LineStyle.TOP;

    if(bottomNodeIndexes.contains(cellIndex)) return LineStyle.BOTTOM;

    return LineStyle.LINE;
  }

  public InterchangePosition getCellState(int cellIndex) {
    // Example with middle index 3: cell 2 is before the interchange, cell 3 is at it, and cell 4
    // is after it.
    if(cellIndex < this.middleNodeIndex) {
      return InterchangePosition.BEFORE_INTERCHANGE;
    } else if(cellIndex == this.middleNodeIndex) {
      return InterchangePosition.AT_INTERCHANGE;
    } else {
      return InterchangePosition.AFTER_INTERCHANGE;
    }
  }

  public int getIndex(@Nullable SystemLayerNodeId currentMidSLNd) {
    if(currentMidSLNd != null) {
      // Linear scan that returns the first match, reading each NodeSequence through its Node ids.
      for (int i = 0; i < this.data.size(); i++) {
        Node node = data.get(i);
        if(node.getSystemId() == currentMidSLNd.getSystemId() &&
          node.getLayerId() == currentMidSLNd.getLayerId() &&
          node.getId() == currentMidSLNd.getNodeId()) {
          return i;
        }
      }
    }
    return -1;
  }

  @Nullable
  public NodeSequence getItem(int location) {
    // Only the upper bound is checked, so a negative location reaches List.get and throws.
    if(location < this.data.size()) {
      return this.data.get(location);
    }
    return null;
  }

}
