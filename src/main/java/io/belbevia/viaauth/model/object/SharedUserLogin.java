/*
 * The username and password cross processes as a Parcel. writeToParcel and the Parcel constructor
 * must keep the same order, username then password, because CREATOR rebuilds the object by reading
 * the fields back in sequence.
 */
package io.belbevia.viaauth.model.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The login an app of the same signer hands over by broadcast (ViaAuthObj's shared-user receivers).
 */
public class SharedUserLogin implements Parcelable {

    private final String username;
    private final String password;

    public SharedUserLogin(String username, String password) {
        this.username = username;
        this.password = password;
    }

    protected SharedUserLogin(Parcel in) {
        // The fields are read in the order writeToParcel wrote them, and either may be null, since
        // writeString accepts null.
        username = in.readString();
        password = in.readString();
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(password);
    }

    @Override
    public int describeContents() {
        // There are no file descriptors among the contents, so no flags are set.
        return 0;
    }

    public static final Creator<SharedUserLogin> CREATOR = new Creator<SharedUserLogin>() {
        @Override
        public SharedUserLogin createFromParcel(Parcel in) {
            return new SharedUserLogin(in);
        }

        @Override
        public SharedUserLogin[] newArray(int size) {
            return new SharedUserLogin[size];
        }
    };
}
