package com.obvitix.transitia.model.object.encapsulator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.parceler.ParcelWrapper;

/**
 * The Parcelable that Parceler's annotation processor generates for the @Parcel RouteEncapsulator
 * (written by hand: the build runs no Parceler processor). Parcels.wrap/unwrap find it by this name;
 * the encapsulator travels as its JSON, the form the route came from the server in (without the models'
 * lazily computed values, which their constructors set up again).
 */
public class RouteEncapsulator$$Parcelable implements Parcelable, ParcelWrapper<RouteEncapsulator> {

  private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
    @Override
    public boolean shouldSkipField(FieldAttributes field) {
      return field.getDeclaredClass() == kotlin.Lazy.class;
    }

    @Override
    public boolean shouldSkipClass(Class<?> type) {
      return false;
    }
  }).create();

  private final RouteEncapsulator routeEncapsulator;

  public RouteEncapsulator$$Parcelable(RouteEncapsulator routeEncapsulator) {
    this.routeEncapsulator = routeEncapsulator;
  }

  @Override
  public RouteEncapsulator getParcel() {
    return routeEncapsulator;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(GSON.toJson(routeEncapsulator));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<RouteEncapsulator$$Parcelable> CREATOR = new Creator<RouteEncapsulator$$Parcelable>() {
    @Override
    public RouteEncapsulator$$Parcelable createFromParcel(Parcel parcel) {
      return new RouteEncapsulator$$Parcelable(GSON.fromJson(parcel.readString(), RouteEncapsulator.class));
    }

    @Override
    public RouteEncapsulator$$Parcelable[] newArray(int size) {
      return new RouteEncapsulator$$Parcelable[size];
    }
  };
}
