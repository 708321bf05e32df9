package uri;

import android.net.Uri;

import app.usecase.UseCase;

import com.google.zxing.j_2;

import us.e;

public final class StringToUriConverter extends UseCase {

    public Object convert(j_2 result, e continuation){
        // A null result or a null text both yield null rather than an empty Uri.
        if(result != null){
            String resultString = result.f();
            if(resultString != null){
                return Uri.parse(resultString);
            }
        }
        return null;
    }
}
