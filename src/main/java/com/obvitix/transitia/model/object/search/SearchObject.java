/*
 * Holds one search-result entry: a node, a network or neither, together with the text that was
 * searched and a content type telling callers how to treat the entry. SearchContent gives each
 * type a fixed integer and can map that integer back to the type.
 */
package com.obvitix.transitia.model.object.search;

import androidx.annotation.Nullable;

import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.node.Node;

import java.util.HashMap;
import java.util.Map;

public class SearchObject {

    private Node node;
    private SearchContent contentType;
    private String searchText;
    private Network network;

    /**
     * Each constant's integer is its key in map; valueOf(int) returns null for an integer not
     * listed, e.g. 6.
     */
    public enum SearchContent {
        NODE(0),
        NETWORK(1),
        MAP(2),
        CURRENT_NODE(3),
        RECENT_NODE(4),
        RECENT_NETWORK(5);

        private final int value;
        private static Map<Integer, SearchContent> map = new HashMap<>();

        SearchContent(int value) {
            this.value = value;
        }

        static {
            for (SearchContent searchContent : SearchContent.values()) {
                map.put(searchContent.value, searchContent);
            }
        }

        public int getValue() {
            return value;
        }

        public static SearchContent valueOf(int searchContentValue) {
            return map.get(searchContentValue);
        }
    }

    public SearchObject() {
        // With neither a node nor a network, getName returns the empty string;
        // SearchManager.addMap changes the type to MAP.
        this.contentType = SearchContent.NODE;
        this.searchText = "";
    }

    public SearchObject(Node node) {
        this(node, "");
    }

    public SearchObject(Node node, String searchText) {
        this.node = node;
        this.searchText = searchText;
        this.contentType = SearchContent.NODE;
    }

    public SearchObject(Network network) {
        this(network, "");
    }
    public SearchObject(Network network, String searchText) {
        // The type ends as NETWORK because the later assignment overwrites this one.
        this.contentType = SearchContent.NODE;
        this.network = network;
        this.searchText = searchText;
        this.contentType = SearchContent.NETWORK;
    }
    private void setNetwork(Network network) {
        this.network = network;
    }

    public SearchContent getContentType() {
        return contentType;
    }

    public String getName() {
        // The node is checked first, so an object holding both reports the node's name.
        if (this.node != null) {
            return this.node.getName();
        } else if (this.network != null) {
            return this.network.getName();
        }
        return "";
    }

    public @Nullable Network getNetwork() {
        return network;
    }

    public Node getNode() {
        return node;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setContentType(SearchContent contentType) {
        this.contentType = contentType;
    }

    public void setNode(Node node) {
        this.node = node;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
