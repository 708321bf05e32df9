package com.obvitix.transitia.model.object.encapsulator;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.SystemLayerNodeId;

import org.parceler.ParcelWrapper;

/**
 * The Parcelable that Parceler's annotation processor generates for the @Parcel NetworkEncapsulator
 * (written by hand: the build runs no Parceler processor). Parcels.wrap/unwrap find it by this name;
 * it carries the constructor's two properties: the network id (Parcelable) and the stop id (Serializable).
 */
public class NetworkEncapsulator$$Parcelable implements Parcelable, ParcelWrapper<NetworkEncapsulator> {

  private final NetworkEncapsulator networkEncapsulator;

  public NetworkEncapsulator$$Parcelable(NetworkEncapsulator networkEncapsulator) {
    this.networkEncapsulator = networkEncapsulator;
  }

  @Override
  public NetworkEncapsulator getParcel() {
    return networkEncapsulator;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    if (networkEncapsulator == null) {
      parcel.writeInt(-1);
      return;
    }
    parcel.writeInt(1);
    parcel.writeParcelable(networkEncapsulator.getCurrentSLNt(), flags);
    parcel.writeSerializable(networkEncapsulator.getCurrentSLNd());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<NetworkEncapsulator$$Parcelable> CREATOR = new Creator<NetworkEncapsulator$$Parcelable>() {
    @Override
    public NetworkEncapsulator$$Parcelable createFromParcel(Parcel parcel) {
      if (parcel.readInt() == -1) {
        return new NetworkEncapsulator$$Parcelable(null);
      }
      ClassLoader classLoader = NetworkEncapsulator.class.getClassLoader();
      SystemLayerNetworkId networkId = parcel.readParcelable(classLoader);
      SystemLayerNodeId nodeId = (SystemLayerNodeId) parcel.readSerializable();
      return new NetworkEncapsulator$$Parcelable(new NetworkEncapsulator(networkId, nodeId));
    }

    @Override
    public NetworkEncapsulator$$Parcelable[] newArray(int size) {
      return new NetworkEncapsulator$$Parcelable[size];
    }
  };
}
